/*
 * Shows a one-off message dialog as soon as it is constructed, and nothing needs to be called
 * afterwards. The constructor builds the layout, sizes the window and wires the views, then shows
 * the dialog between the three WindowUtils calls. Back presses cannot close it. The close icon
 * only dismisses it, while the trade button also ends the calling activity.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class GuideToNormalDialog {

	BaseActivity activity;
	Dialog dialog;
	String message;
	ImageView closeImage;
	TextView messageText;
	Button gotoTradeButton;

	public GuideToNormalDialog(BaseActivity baseActivity, String optionFKNoUSDTAcc) {
		this.activity = baseActivity;
		// Stored before bindListeners runs, because bindListeners reads this field to fill the
		// message text.
		this.message = optionFKNoUSDTAcc;
		dialog = new Dialog(baseActivity, R.style.dialog_trade);
		View view = View.inflate(baseActivity, R.layout.dialog_optiontrade_fk_guidetonormal, null);
		dialog.setContentView(view);
		DialogHelper.setStandardWindowWidth(dialog.getWindow());
		// Must follow setContentView, since the findViewById calls inside search the content view
		// that was just set.
		bindListeners(dialog);
		dialog.setCancelable(false);

		WindowUtils.beforeShow(dialog.getWindow());
		dialog.show();
		WindowUtils.afterShow(dialog.getWindow());
		WindowUtils.finishShow(dialog.getWindow());

	}

	private void bindListeners(final Dialog dialog) {
		closeImage = (ImageView)dialog.findViewById(R.id.img_close);
		messageText = (TextView)dialog.findViewById(R.id.text_msg);
		messageText.setText(message);
		gotoTradeButton = (Button)dialog.findViewById(R.id.btn_gotrade);
		closeImage.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View view) {
				dialog.dismiss();
			}
		});
		gotoTradeButton.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View view) {
				dialog.dismiss();
				// Runs after dismiss, so the dialog is gone before the activity that owns it
				// exits.
				activity.exitCurrentActivity();
			}
		});
	}

}
