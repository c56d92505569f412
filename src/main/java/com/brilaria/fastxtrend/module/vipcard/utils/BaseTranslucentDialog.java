/*
 * Provides a base dialog that sits at the bottom of the screen at full display width with a slide
 * animation. The constructor applies the translucent style, sets the subclass's layout, configures
 * the window and then calls initViews. Both abstract methods run from inside the superclass
 * constructor, so subclass fields with initializers are not yet set when they execute.
 */
package com.brilaria.fastxtrend.module.vipcard.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brilaria.flashtrade.R;

public abstract class BaseTranslucentDialog extends Dialog {

    protected Context context;

    public BaseTranslucentDialog(@NonNull Context context) {
        super(context, R.style.dialog_Translucent_NoTitle);

        this.context = context;
        // The layout is set before window setup and initViews so that views exist for lookups in
        // initViews.
        setContentView(getLayoutResId());
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getDisplayWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.dialog_trade_ani);
        // Tapping outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);

        initViews();
    }

    @Override
    public void show() {
        super.show();

    }

    public abstract int getLayoutResId();

    public abstract void initViews();
}
