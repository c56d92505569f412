// Stand-in for Google Play services' com.google.android.gms.auth.api.identity.SignInClient. The
// only implementation is Identity's, which never signs anyone in.
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public interface SignInClient {
    Task<BeginSignInResult> beginSignIn(BeginSignInRequest request);

    SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException;
}
