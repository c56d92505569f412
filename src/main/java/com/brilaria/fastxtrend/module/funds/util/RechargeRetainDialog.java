/*
 * Shows a non-cancellable prompt meant to keep the user on the recharge screen, either as a coupon
 * offer built from a RechargeActivityCard or as a plain subtitle with an HTML message. The
 * constructor sets the layout, binds the views and then fills them, so fillContent depends on
 * bindViews having run. The close icon dismisses the prompt and also exits the host activity,
 * while the deposit button only dismisses it and leaves the user on the current screen. Each of
 * the two taps logs its own analytics event.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class RechargeRetainDialog {

	private BaseActivity activity;
	private Dialog dialog;
	private ImageView closeIcon;
	private TextView titleView;
	private TextView subTitleView;

	private TextView depositView;
	private RechargeActivityCard retainDialog;
	private String subTitle ;
	private String content ;
	private LinearLayout couponLayout;
	private TextView percentageView,couponContentView,rewardView,contentView;
	boolean visible = false;
	/**
	 * dialogObj may be null, in which case subTitle and content drive the text;
	 * setCancelable(false) stops back presses from closing it, so the two buttons are the only
	 * ways out.
	 */
	public RechargeRetainDialog(BaseActivity mActivity,
								RechargeActivityCard dialogObj,
								String subTitle, String content){
		activity = mActivity;
		retainDialog = dialogObj;
		this.subTitle = subTitle;
		this.content = content;
		dialog = new Dialog(activity, R.style.dialog_trade);
		dialog.setContentView(R.layout.dialog_recharge_detain);
		dialog.setCancelable(false);
		bindViews();
		fillContent();
	}
	private void bindViews() {
		closeIcon = (ImageView)dialog.findViewById(R.id.iv_close);
		titleView = (TextView)dialog.findViewById(R.id.tv_title);
		subTitleView = (TextView)dialog.findViewById(R.id.tv_sub_title);
		contentView = (TextView) dialog.findViewById(R.id.tv_content);
		depositView = dialog.findViewById(R.id.tv_deposit);
		couponLayout = dialog.findViewById(R.id.ll_coupon);
		percentageView = dialog.findViewById(R.id.tv_percentage);
		couponContentView = dialog.findViewById(R.id.tv_coupon_content);
		rewardView = dialog.findViewById(R.id.tv_reward);
	}

	/**
	 * With a card present, the plain content view is hidden and the coupon block appears only when
	 * a send amount exists. The subtitle takes the recharge amount, the send amount and the
	 * currency symbol; the coupon line takes the recharge amount and the reward line takes the
	 * send amount, each with the symbol.
	 */
	private void fillContent(){
		if(retainDialog != null) {
			contentView.setVisibility(View.GONE);
			// An empty send amount hides the coupon block and leaves the subtitle as the layout
			// sets it.
			if (StringUtils2.isEmpty(retainDialog.getSendAmount())) {
				couponLayout.setVisibility(View.GONE);
			} else {
				couponLayout.setVisibility(View.VISIBLE);
				percentageView.setText(retainDialog.getStrength());
				subTitleView.setText(activity.getString(R.string.s5_46,
						retainDialog.getRechargeAmount(),
						retainDialog.getSendAmount(),
						AppSettings.getInstance().getCurrencySymbol())
				);
				couponContentView.setText(
						activity.getString(
								R.string.s5_36,
								retainDialog.getRechargeAmount(),
								AppSettings.getInstance().getCurrencySymbol()));
				rewardView.setText(
						activity.getString(
								R.string.s5_37,
								retainDialog.getSendAmount(),
								AppSettings.getInstance().getCurrencySymbol()));
			}
		}else{
			// Without a card, the message view shows only when content is non-empty, and the
			// content is parsed as HTML so its markup renders as styled text.
			couponLayout.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			subTitleView.setText(subTitle);
			if(!StringUtils2.isEmpty(content)){
				contentView.setText(Html.fromHtml(content));
			}else {
				contentView.setVisibility(View.GONE);
			}

		}
		// The deposit caption is set in both cases.
		depositView.setText(activity.getString(R.string.s5_47));
		closeIcon.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				AnalyticsTracker.logEvent(activity,"exit_dialog_exit_perfect_information");
				dialog.dismiss();
				// Runs after dismiss, so the dialog is closed before its host activity goes away.
				activity.exitCurrentActivity();
			}
		});
		depositView.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				AnalyticsTracker.logEvent(activity,"deposit_dialog_exit_perfect_information");
				dialog.dismiss();
			}
		});
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
