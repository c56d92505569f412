package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A message box shown over a web screen: subclasses give the title and the text. */
public abstract class BaseWebAction {

    public abstract String getTitle();

    public abstract String getMessage();

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
