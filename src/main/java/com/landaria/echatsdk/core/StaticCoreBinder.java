/*
 * Implements ICoreFactoryBinder by returning the EChatCore singleton; either constructor holds the
 * given context only through a WeakReference, so the binder does not keep it alive.
 */
package com.landaria.echatsdk.core;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public class StaticCoreBinder implements ICoreFactoryBinder {
    public WeakReference<Context> contextRef;

    public StaticCoreBinder(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public StaticCoreBinder(Application application) {
        this.contextRef = new WeakReference<>(application.getApplicationContext());
    }

    @Override
    public ICore getCoreFactory() {
        return EChatCore.getInstance();
    }
}
