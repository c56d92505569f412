/*
 * Wraps Google Identity One Tap sign-in. init builds the client and request, beginSignIn fetches a
 * pending intent and launches it with RC_SIGN_IN, and the host activity must forward its
 * onActivityResult to handleSignInResult, which reads the credential and reports to a
 * SignInListener. If init fails, both fields stay null and beginSignIn returns without doing
 * anything. isPlayServicesAvailable is a separate check the caller can run first.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.flashtrade.R;

public class GoogleSignInHelper {
    private static final String TAG = "h";

    private SignInClient signInClient;
    private BeginSignInRequest signInRequest;
    /**
     * Request code used to launch One Tap; handleSignInResult acts only on this value, so the host
     * must pass its result code through unchanged.
     */
    public static final int RC_SIGN_IN = 2;

    /**
     * Holds the last ID token received in handleSignInResult.
     */
    private String idToken = null;

    /**
     * Returns true only for SUCCESS; resolvable and other errors are logged and return false. The
     * check runs against the application instance, not the passed activity.
     */
    public boolean isPlayServicesAvailable(BaseActivity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(MyApplication.getInstance());
        if (resultCode == ConnectionResult.SUCCESS) {
            // 服务可用
            return true;
        } else if (googleApiAvailability.isUserResolvableError(resultCode)) {
            Log.e(TAG, "可修复的错误，尝试解决");
        } else {
            Log.e(TAG, "在此处采取适当的操作");
        }
        return false;
    }

    /**
     * Any exception here is printed and swallowed, leaving signInClient and signInRequest null.
     */
    public void init(Activity activity) {
        try {
            // Initialize the Google Sign-In API
            String google_server_client_id = activity.getResources().getString(R.string.google_server_client_id);
            signInClient = Identity.getSignInClient(activity);
            signInRequest = BeginSignInRequest.builder()
                    .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                            .setSupported(true)
                            .setServerClientId(google_server_client_id)
                            .setFilterByAuthorizedAccounts(false)
                            .build())
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void beginSignIn(Activity activity) {
        // Returns silently, with no toast or callback, when init has not succeeded or no activity
        // is given.
        if (signInClient == null || signInRequest == null)
            return;
        if (activity == null)
            return;
        signInClient
                .beginSignIn(signInRequest)
                .addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        // Launch the One Tap UI
                        try {
                            // The result comes back to the activity's onActivityResult under
                            // RC_SIGN_IN, with no fill-in intent and zero flags.
                            activity.startIntentSenderForResult(
                                    result.getPendingIntent().getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            // If the intent cannot be started, the failure is only logged; no
                            // listener is called and no toast appears.
                            Log.e(TAG, "google 登录失败 Couldn't start One Tap UI: " + e.getLocalizedMessage());
                            if (activity instanceof BaseActivity)
                                return;
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Google Sign In failure
                        Log.d(TAG, "google 登录失败：" + e.getLocalizedMessage());
                        // A toast with s6_118 appears only when the activity is a BaseActivity;
                        // otherwise the failure is only logged.
                        if (activity instanceof BaseActivity)
                            ((BaseActivity)activity).showToast(activity.getResources().getString(R.string.s6_118));
                    }
                });
    }

    /**
     * Request codes other than RC_SIGN_IN fall through the switch untouched, so the host can
     * forward every activity result here. init must have run first, because signInClient is used
     * directly.
     */
    public void handleSignInResult(int requestCode, int resultCode, @Nullable Intent data, SignInListener listener) {
        switch (requestCode) {

            case RC_SIGN_IN:
                try {
                    // Throws ApiException when the intent carries no credential, such as when the
                    // user closes the One Tap dialog.
                    SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();

                    // The credential's account identifier is passed to the listener as openID.
                    String openID = credential.getId();

                    Log.e(TAG, "google DisplayName==" + credential.getDisplayName() + "  GivenName==" + credential.getGivenName());
                    // A credential without an ID token is reported as onSignInFailed.
                    if (idToken !=  null) {
                        // Got an ID token from Google. Use it to authenticate with backend servers...
                        Log.d(TAG, "google Sign Got ID token.");
                        this.idToken = idToken;
                        if (listener != null) {
                            listener.onSignInSuccess(idToken, openID);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSignInFailed();
                        }
                    }
                } catch (ApiException e) {
                    // The listener is told of the failure first; the status code only chooses the
                    // log message.
                    if (listener != null) {
                        listener.onSignInFailed();
                    }
                    switch (e.getStatusCode()) {
                        case CommonStatusCodes.CANCELED:
                            Log.d(TAG, "One-tap dialog was closed.");
                            break;
                        case CommonStatusCodes.NETWORK_ERROR:
                            Log.d(TAG, "One-tap encountered a network error.");
                            break;
                        default:
                            Log.d(TAG, "Couldn't get credential from result."
                                    + e.getLocalizedMessage());
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Callbacks for the sign-in outcome; success carries the ID token and account id, and failure
     * carries no detail.
     */
    public interface SignInListener {
        public void onSignInSuccess(String  token, String openID);
        public void onSignInFailed();
    }



}
