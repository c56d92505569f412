package com.brilaria.fastxtrend.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

/**
 * A dialog fragment without a title over a transparent window that fills the screen and keeps
 * the app's system bars hidden; subclasses give the content in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String KEY_STYLE = "base_dialog_fragment_style";

    private int style = STYLE_NO_TITLE;

    public BaseDialogFragment() {
    }

    // style: one of DialogFragment's STYLE_* values
    public BaseDialogFragment(int style) {
        this.style = style;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            style = savedInstanceState.getInt(KEY_STYLE, style);
        }
        setStyle(style, R.style.single_center_dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STYLE, style);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        WindowUtils.beforeShow(window);
        super.onStart();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        WindowUtils.afterShow(window);
        WindowUtils.finishShow(window);
    }
}
