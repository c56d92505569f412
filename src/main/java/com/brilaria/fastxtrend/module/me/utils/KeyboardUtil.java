package com.brilaria.fastxtrend.module.me.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.WeakHashMap;

/**
 * Watches the soft keyboard of a window: the part of the decor view the keyboard covers is its
 * height. A window gets one listener; adding one switches the window to adjustResize, removing
 * it (or resetSoftInputMode) puts the window's own soft input mode back.
 */
public final class KeyboardUtil {

    public interface OnKeyboardChangedListener {
        void onKeyboardChanged(int height);
    }

    private static final WeakHashMap<Window, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();
    private static final WeakHashMap<Window, Integer> SOFT_INPUT_MODES = new WeakHashMap<>();

    private KeyboardUtil() {
    }

    public static void addKeyboardListener(Window window, OnKeyboardChangedListener listener) {
        removeKeyboardListener(window);
        if (!SOFT_INPUT_MODES.containsKey(window)) SOFT_INPUT_MODES.put(window, window.getAttributes().softInputMode);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View decorView = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(decorView);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardChanged(height);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(window, layoutListener);
    }

    public static void removeKeyboardListener(Window window) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(window);
        if (layoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /** Removes the listener and gives the window back the soft input mode it had before. */
    public static void resetSoftInputMode(Window window) {
        removeKeyboardListener(window);
        Integer mode = SOFT_INPUT_MODES.remove(window);
        if (mode != null) {
            window.setSoftInputMode(mode);
        }
    }

    /** The keyboard counts as shown when it covers more than a sixth of the window. */
    public static boolean isKeyboardShown(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return keyboardHeight(decorView) > decorView.getRootView().getHeight() / 6;
    }

    private static int keyboardHeight(View decorView) {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight() - visible.bottom;
        return Math.max(height, 0);
    }
}
