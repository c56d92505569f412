/*
 * Wraps a view in a weak reference, so countdown bookkeeping does not keep it alive, and supplies
 * the key used to index it.
 */
package com.brilaria.fastxtrend.module.timer;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
class ViewAware {
    private static final String TAG_VIEW_AWARE = "ViewAware";
    public ViewAware(View view) {
        if (view == null) throw new IllegalArgumentException("view must not be null");
        viewRef = new WeakReference<View>(view);
    }
    protected Reference<View> viewRef;

    public int viewHashCode() {
        View view = viewRef.get();
        // After the view is collected this falls back to the wrapper's own hash, so it no longer
        // matches keys stored for that view.
        int value = view == null ? super.hashCode() : view.hashCode();
        return value;
    }

    public View getView() {
        return viewRef.get();
    }

    public boolean isCollected() {
        return viewRef.get() == null;
    }

}
