// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. There is no Facebook app or
// login page here, so a login never signs anyone in: it ends in the registered callback's
// onError, the failure path the app already handles.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The callback registered last receives the result of the next login. */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target;
        synchronized (this) {
            target = callback;
        }
        if (target != null) {
            target.onError(new FacebookException("Facebook login is not available on this device"));
        }
    }
}
