/*
 * Wraps a dialog that has no message or state of its own. The constructor builds it as
 * non-cancelable, and it appears only when show() is called. The close icon and the confirm button
 * both just dismiss it.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

public class TestOrderSuccessDialog {

	BaseActivity activity;
	Dialog dialog;

	public TestOrderSuccessDialog(BaseActivity baseActivity) {
		this.activity = baseActivity;
		dialog = new Dialog(baseActivity, R.style.dialog_trade);
		View view = View.inflate(baseActivity, R.layout.dialog_optiontrade_test_order_checkout_success, null);
		dialog.setContentView(view);
		// The width and height are changed on the window's current attributes object, so the
		// dialog wraps its content.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		bindButtons(dialog);
		dialog.setCancelable(false);
	}

	private void bindButtons(Dialog dialog) {
		dialog.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(dialog, v));
		dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirmClick(dialog, v));
	}

	/**
	 * Uses the same WindowUtils calls around dialog.show() as the other dialogs in this package.
	 */
	public void show(){
		WindowUtils.beforeShow(dialog.getWindow());
		dialog.show();
		WindowUtils.afterShow(dialog.getWindow());
		WindowUtils.finishShow(dialog.getWindow());

	}

	/**
	 * Both handlers are static and act only on the dialog passed in, so they keep no instance
	 * state.
	 */
	private static void onCloseClick(Dialog dialog, View v) {
		dialog.dismiss();
	}

	private static void onConfirmClick(Dialog dialog, View v) {
		dialog.dismiss();
	}
}
