package com.landaria.echatsdk.ui.browser.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The web view inside a bottom sheet: while the page is scrolled down, it keeps its touches, so the
 * sheet does not move; at the top, the sheet may be dragged if the sheet's {@link MoveCallback}
 * agrees.
 */
public class EChatCustomWebview extends WebView {

    /** Asked whether the sheet may move now. */
    public interface MoveCallback {
        boolean canMove();
    }

    private MoveCallback moveCallback;
    private boolean openTouchInject;
    private BottomSheetBehavior<?> behavior;

    public EChatCustomWebview(Context context) {
        super(context);
    }

    public void setMoveCallbak(MoveCallback callback) {
        this.moveCallback = callback;
    }

    /** On: the view decides, touch by touch, whether the sheet may move. */
    public void setOpenTouchInject(boolean open) {
        this.openTouchInject = open;
    }

    public void attachBottomSheet(View sheet) {
        behavior = sheet == null ? null : BottomSheetBehavior.from(sheet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (openTouchInject && behavior != null) {
            boolean atTop = getScrollY() == 0;
            behavior.setDraggable(atTop && (moveCallback == null || moveCallback.canMove()));
            if (!atTop) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
