// Stand-in for Google Play services' com.google.android.gms.auth.api.identity.Identity (One Tap
// sign-in). Play services are not here, so the client never signs anyone in: beginSignIn gives a
// failed task and reading a credential throws, the failure paths the app already handles.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Identity {

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient() {
            @Override
            public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
                return Tasks.forException(new ApiException(CommonStatusCodes.API_NOT_CONNECTED,
                        "Google Play services are not available"));
            }

            @Override
            public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
                throw new ApiException(CommonStatusCodes.CANCELED, "No One Tap sign-in ran");
            }
        };
    }
}
