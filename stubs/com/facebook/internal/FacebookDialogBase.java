// Stand-in for the Facebook SDK's com.facebook.internal.FacebookDialogBase, the base of the share
// dialogs. Neither the Facebook app nor the SDK's web dialog runs here: canShow answers false,
// and show ends in the registered callback's onError, the failure path the app handles.
package com.facebook.internal;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public boolean canShow(CONTENT content) {
        return false;
    }

    public void show(CONTENT content) {
        if (callback != null) {
            callback.onError(new FacebookException(getClass().getSimpleName() + " is not available on this device"));
        }
    }
}
