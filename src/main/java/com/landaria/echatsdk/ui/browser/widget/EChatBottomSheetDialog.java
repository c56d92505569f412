package com.landaria.echatsdk.ui.browser.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet whose content may scroll: the sheet may be dragged only while its content is at
 * the top ({@link #canMove()}).
 */
public class EChatBottomSheetDialog extends BottomSheetDialog {

    private boolean contentAtTop = true;

    public EChatBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public EChatBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /** The sheet's frame (null before the dialog is shown). */
    public FrameLayout getBottomSheet() {
        return findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    public boolean canMove() {
        return contentAtTop;
    }

    /** Told by the content whether it is scrolled to its top. */
    public void setContentAtTop(boolean atTop) {
        contentAtTop = atTop;
        getBehavior().setDraggable(atTop);
    }

    @Override
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return super.getBehavior();
    }
}
