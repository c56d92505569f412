package com.brilaria.fastxtrend.tools;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog over the full-screen (immersive) app without bringing the system bars back:
 * before show() the window is made not focusable, after show() the bars are hidden on its
 * decor view, and then the window takes focus again. The many names are the steps as the
 * callers call them.
 */
public class WindowUtils {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    // ---- step 1, before show() ----

    public static void beforeShow(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public static void prepareShow(Window window) { beforeShow(window); }
    public static void prepareWindow(Window window) { beforeShow(window); }
    public static void prepareBeforeShow(Window window) { beforeShow(window); }
    public static void preShow(Window window) { beforeShow(window); }
    public static void setNotFocusable(Window window) { beforeShow(window); }
    public static void applyBeforeShow(Window window) { beforeShow(window); }
    public static void prepareImmersive(Window window) { beforeShow(window); }
    public static void applyDialogStyle(Window window) { beforeShow(window); }

    // ---- step 2, after show() ----

    public static void afterShow(Window window) {
        setSystemUiVisible(window, false);
    }

    public static void applyAfterShow(Window window) { afterShow(window); }
    public static void postShow(Window window) { afterShow(window); }
    public static void hideSystemUi(Window window) { afterShow(window); }
    public static void adjustWindow(Window window) { afterShow(window); }
    public static void adjustWindowAfterShow(Window window) { afterShow(window); }
    public static void applyWindowChanges(Window window) { afterShow(window); }
    public static void adjustAfterShow(Window window) { afterShow(window); }
    public static void applyWindowStyle(Window window) { afterShow(window); }

    // ---- step 3, the window takes input again ----

    public static void finishShow(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public static void finishAfterShow(Window window) { finishShow(window); }
    public static void restoreAfterShow(Window window) { finishShow(window); }
    public static void clearNotFocusable(Window window) { finishShow(window); }
    public static void restoreWindow(Window window) { finishShow(window); }
    public static void finishImmersive(Window window) { finishShow(window); }
    public static void finishWindow(Window window) { finishShow(window); }
    public static void afterShowFinish(Window window) { finishShow(window); }
    public static void lockWindowSize(Window window) { finishShow(window); }
    public static void applyFlags(Window window) { finishShow(window); }
    public static void completeShow(Window window) { finishShow(window); }
    public static void completeAfterShow(Window window) { finishShow(window); }
    public static void decorateWindow(Window window) { finishShow(window); }

    // ---- system bars of a screen ----

    /** Shows (true) or hides (false, immersive) the status and navigation bars of the window. */
    public static void setSystemUiVisible(Window window, boolean visible) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : IMMERSIVE_FLAGS);
    }

    public static void setWindowStyle(Window window, boolean visible) {
        setSystemUiVisible(window, visible);
    }
}
