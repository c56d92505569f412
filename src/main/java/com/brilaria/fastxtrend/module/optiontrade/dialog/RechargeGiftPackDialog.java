/*
 * Shows a gift-pack recharge offer whose texts all come from one pipe-separated string in the gift
 * pack data, plus an optional countdown. The constructor looks up the views, wires the recharge
 * button and fills the views in that order, because the later steps use the views found first.
 * Field 2 drives the countdown area: mode "1" reads it as a millisecond value, subtracts
 * giftPackTime and ticks a CountDownHelper, and mode "2" shows it as plain text. dismissDialog
 * stops the timer before the base dismissal.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

public class RechargeGiftPackDialog extends BaseGiftPackDialog {
	private TextView titleHintView;
	private TextView countDownView;
	private TextView rechargeAmountHintView;
	private TextView giveAmountHintView;
	private TextView rechargeAmountView;
	private TextView giveAmountView;
	private TextView rechargeHintView;
	private TextView rechargeButton;

	private CountDownHelper countDownTimer;

	public RechargeGiftPackDialog(BaseActivity activity, GiftPackInfo giftPackObj) {
		super(activity, giftPackObj, R.layout.dialog_recharge_activity_04);

		initCloseButton();
		bindListeners();
		bindData();

		AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup4_show");
	}

	private void initCloseButton() {
		Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}
		titleHintView = dialog.findViewById(R.id.tv_title_hint);
		countDownView = dialog.findViewById(R.id.tv_count_down);
		rechargeAmountHintView = dialog.findViewById(R.id.tv_recharge_amount_hint);
		giveAmountHintView = dialog.findViewById(R.id.tv_give_amount_hint);
		rechargeAmountView = dialog.findViewById(R.id.tv_recharge_amount);
		giveAmountView = dialog.findViewById(R.id.tv_give_amount);
		rechargeHintView = dialog.findViewById(R.id.tv_recharge_hint);
		rechargeButton = dialog.findViewById(R.id.btn_recharge);

		// Both start hidden but keep their space; bindData reveals the hint only for a non-empty
		// field 7 and sets the countdown's final state itself.
		rechargeHintView.setVisibility(View.INVISIBLE);
		countDownView.setVisibility(View.INVISIBLE);
	}

	private void bindData() {
		if (getDialog() == null) {
			return;
		}
		// String.split drops trailing empty strings, so the array is empty only when the data
		// consists solely of pipes, e.g. "|||"; an empty string yields one empty element and
		// binding goes on.
		String[] titleContents = StringUtils2.nullToEmpty(giftPack.getData()).split("\\|");
		if (titleContents.length == 0) {
			return;
		}

		// Stops any earlier timer so a new one does not tick alongside it on the same view.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// Fields 1, 3 to 6 and 8 map to the labels and button; field 0 is not shown by this
		// dialog.
		titleHintView.setText(fromHtmlText(getSplitItem(titleContents, 1)));
		rechargeAmountHintView.setText(fromHtmlText(getSplitItem(titleContents, 3)));
		giveAmountHintView.setText(fromHtmlText(getSplitItem(titleContents, 4)));
		rechargeAmountView.setText(fromHtmlText(getSplitItem(titleContents, 5)));
		giveAmountView.setText(fromHtmlText(getSplitItem(titleContents, 6)));
		rechargeButton.setText(fromHtmlText(getSplitItem(titleContents, 8)));

		String hintText = getSplitItem(titleContents, 7);
		if (StringUtils2.isNotEmpty(hintText)) {
			rechargeHintView.setVisibility(View.VISIBLE);
			rechargeHintView.setText(fromHtmlText(hintText));
		}

		// GONE is the default: a getDataTimeOpen value other than "1" or "2", or a mode-1 time
		// already passed, leaves the area hidden.
		countDownView.setVisibility(View.GONE);
		if ("1".equals(giftPack.getDataTimeOpen())) {
			// Example: field 2 "90000" with giftPackTime 30000 gives 60000 ms, a one-minute
			// countdown ticking every 1000 ms; an unparsable field counts as 0.
			long countDownMillis = NumberUtils.parseLong(getSplitItem(titleContents, 2), 0) - giftPackTime;
			if (countDownMillis > 0) {
				countDownView.setVisibility(View.VISIBLE);
				countDownTimer = new CountDownHelper(getActivity(), countDownView, countDownMillis, 1000) {
					@Override
					public String format(int secondsLeft) {
						// The parts from TimeUtils2.splitCountDown are joined as a:b:c; fewer than
						// three parts show empty text.
						String[] countDownText = TimeUtils2.splitCountDown(secondsLeft);
						if (countDownText.length >= 3) {
							return countDownText[0] + ":" + countDownText[1] + ":" + countDownText[2];
						}
						return "";
					}

					@Override
					public void onFinish() {
						// Once finished, the view shows a fixed zero time instead of the last
						// formatted tick.
						super.onFinish();
						if (countDownView != null) {
							countDownView.setText("00:00:00");
						}
					}
				};
				countDownTimer.setTextColor(R.color.color_FF4164);
				countDownTimer.start();
			}
		} else if ("2".equals(giftPack.getDataTimeOpen())) {
			countDownView.setVisibility(View.VISIBLE);
			countDownView.setText(fromHtmlText(getSplitItem(titleContents, 2)));
		}
	}

	/**
	 * Cancels and clears the timer before the base dismissal so no tick writes to a closed dialog,
	 * and a second dismiss skips the cancel.
	 */
	@Override
	public void dismissDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.dismissDialog();
	}

	private void bindListeners() {
		rechargeButton.setOnClickListener(rechargeClickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists when
	 * bindListeners attaches it; only the recharge button id leads to onConfirm.
	 */
	private final View.OnClickListener rechargeClickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v.getId() == R.id.btn_recharge) {
				onConfirm();
			}
		}
	};
}
