/*
 * Base for non-cancelable dialogs built from a layout id, with a width capped against the screen
 * width. The constructor creates the dialog and then passes the window's decor view to the
 * subclass's initContent to bind its views. Because initContent runs inside this constructor,
 * subclass field initializers have not yet run when it is called. Subclasses and callers reach the
 * dialog through getDialog to show or dismiss it.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

/**
 * 半透明弹窗-基类
 */
public abstract class BaseTranslucentDialog {
    protected Activity activity;
    private Dialog dialog;

    /**
     * @param layoutId dialog的layout
     */
    public BaseTranslucentDialog(Activity activity, int layoutId) {
        this.activity = activity;
        createDialog(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            View view = window.getDecorView();
            initContent(view);
        }
    }

    protected void createDialog(int layoutId) {
        dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(layoutId);
        // The back key and outside taps do not close the dialog, so the subclass must dismiss it
        // itself.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int dialogWidth = (int) activity.getResources().getDimension(R.dimen.margin_400dp);
            double screenWidth = ListUtils.getScreenWidth(activity);
            //超过屏幕宽度的90%时改用屏幕宽度的75%
            lp.width = dialogWidth >= 0.9 * screenWidth ? (int) (screenWidth * 0.75) : dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 创建dialog视图
     */
    abstract void initContent(View view);
}
