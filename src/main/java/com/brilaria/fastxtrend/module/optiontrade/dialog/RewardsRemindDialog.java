/*
 * Shows a reward reminder whose title, button label and up to three content lines come from a
 * TradeDialogInfo. The dialog can't be cancelled by back press, so it closes only through its
 * close or trade button or a call to dismiss. The trade button also posts a DialogDismissEvent of
 * type 3 on the EventBus. The constructor creates the dialog before binding the views, since
 * bindViews reads its views from it.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeDialogInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RewardsRemindDialog {
	private BaseActivity activity;
	private TradeDialogInfo rewardsRemind;
	private Dialog dialog;

	public RewardsRemindDialog(BaseActivity topActivity, TradeDialogInfo rewardsRemind) {
		this.activity = topActivity;
		this.rewardsRemind = rewardsRemind;

		createDialog();
		bindViews();

		AnalyticsTracker.logEvent(MyApplication.instance, "receive_credit_popup_show");
	}

	/**
	 * Logs the close event only when called here; the close button inside the dialog calls
	 * Dialog.dismiss directly and logs nothing.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();

			AnalyticsTracker.logEvent(MyApplication.instance, "receive_credit_popup_x");
		}
	}

	public void createDialog() {
		dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
		dialog.setContentView(R.layout.dialog_main_rewards_remind);
		dialog.setCancelable(false);

		// Width rule: if the 400dp dimension is at least 90% of the screen width, the dialog takes
		// 75% of the screen, otherwise the dimension itself. E.g. with a 1000 px screen, 950 px
		// becomes 750 px while 800 px stays 800 px.
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			int width = (int) activity.getResources().getDimension(R.dimen.margin_400dp);
			double screenWidth = ListUtils.getScreenWidth(activity);
			lp.width = width >= 0.9 * screenWidth ? (int) (screenWidth * 0.75) : width;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
	}

	public void bindViews() {
		ImageView ivClose = dialog.findViewById(R.id.iv_close);
		TextView tvTrade = dialog.findViewById(R.id.btn_trade);
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		TextView tvRemindAmount = dialog.findViewById(R.id.tv_remind_amount);
		TextView tvDescText = dialog.findViewById(R.id.tv_desc_text);
		TextView tvProfitAccount = dialog.findViewById(R.id.tv_profit_account);

		// A null rewardsRemind leaves every text as the layout defines it.
		if (rewardsRemind != null) {
			tvTitle.setText(StringUtils2.nullToEmpty(rewardsRemind.getTitle()));
			tvTrade.setText(StringUtils2.nullToEmpty(rewardsRemind.getButton()));

			List<String> contentList = rewardsRemind.getContentList();
			// Entries 0, 1 and 2 fill amount, description and profit account. A missing entry
			// leaves its view as it is.
			if (ListUtils.isNotEmpty(contentList)) {
				tvRemindAmount.setText(StringUtils2.nullToEmpty(contentList.get(0)));
				if (contentList.size() > 1) tvDescText.setText(StringUtils2.nullToEmpty(contentList.get(1)));
				if (contentList.size() > 2) tvProfitAccount.setText(StringUtils2.nullToEmpty(contentList.get(2)));
			}
		}

		// The isShowing checks skip dismissing an already closed dialog; the trade branch still
		// posts its event and logs in that case.
		ViewClickListener listener = new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				switch (v.getId()) {
					case R.id.iv_close: {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					break;
					case R.id.btn_trade: {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						EventBus.getDefault().post(new DialogDismissEvent().setType(3));

						AnalyticsTracker.logEvent(MyApplication.instance, "receive_credit_popup_trade");
					}
					break;
				}
			}
		};
		ivClose.setOnClickListener(listener);
		tvTrade.setOnClickListener(listener);
	}

	/**
	 * The WindowUtils calls wrap dialog.show in the same order as in the other dialogs here.
	 */
	public void show() {
		if (dialog != null) {
			WindowUtils.beforeShow(dialog.getWindow());
			dialog.show();
			WindowUtils.afterShow(dialog.getWindow());
			WindowUtils.applyFlags(dialog.getWindow());
		}
	}
}
