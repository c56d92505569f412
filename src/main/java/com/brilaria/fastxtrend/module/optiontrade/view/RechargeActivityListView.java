/*
 * Shows at most one of four recharge promotion tiles, chosen by a GiftPackInfo style type. The
 * tile is filled from the pack's pipe-separated data string and can show a live countdown. The
 * host calls showGiftPack with each pack: it hides every tile, cancels the running countdown and
 * shows the matching tile. Tapping the visible tile opens that style's dialog with the stored pack
 * and controller. The countDown field is shared by showGiftPack, startCountdown and
 * onDetachedFromWindow; a new timer replaces the old reference.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeGiftPackController;
import com.brilaria.fastxtrend.module.optiontrade.dialog.BaseGiftPackDialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeActivity01Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeActivity02Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeActivity03Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeGiftPackDialog;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

public class RechargeActivityListView extends LinearLayout implements View.OnClickListener {

	private ConstraintLayout activityLayout1;
	private ConstraintLayout activityLayout2;
	private ConstraintLayout activityLayout3;
	private ConstraintLayout activityLayout4;
	private TextView amountText1;
	private TextView countdownText1;
	private TextView amountText2;
	private TextView getAmountText2;
	private TextView countdownText2;
	private TextView rateText3;
	private TextView rateHintText3;
	private TextView countdownText3;
	private TextView amountText4;

	/**
	 * Last non-null gift pack. Tile clicks open it, and the countdown writes its elapsed time into
	 * it.
	 */
	private GiftPackInfo giftPack;
	private OptionTradeGiftPackController giftPackHelper;
	/**
	 * Current timer. startCountdown replaces it, and the next showGiftPack or a detach from the
	 * window cancels it.
	 */
	private CountDownHelper countDown;

	public RechargeActivityListView(Context context) {
		super(context);
		initViews();
	}

	public RechargeActivityListView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RechargeActivityListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public RechargeActivityListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Every constructor calls this, so the child views and click listeners are set up however the
	 * view is built.
	 */
	private void initViews() {
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.view_recharge_activity_list, this);

		activityLayout1 = view.findViewById(R.id.ll_recharge_activity_01);
		activityLayout2 = view.findViewById(R.id.ll_recharge_activity_02);
		activityLayout3 = view.findViewById(R.id.ll_recharge_activity_03);
		activityLayout4 = view.findViewById(R.id.ll_recharge_activity_04);
		amountText1 = view.findViewById(R.id.tv_recharge_activity_01_amount);
		countdownText1 = view.findViewById(R.id.tv_recharge_activity_01_countdown);
		amountText2 = view.findViewById(R.id.tv_recharge_activity_02_amount);
		countdownText2 = view.findViewById(R.id.tv_recharge_activity_02_countdown);
		countdownText3 = view.findViewById(R.id.tv_recharge_activity_03_countdown);
		rateText3 = view.findViewById(R.id.tv_recharge_activity_03_rate);
		amountText4 = view.findViewById(R.id.tv_recharge_activity_04_amount);
		getAmountText2 = view.findViewById(R.id.tv_recharge_activity_02_amount_get);
		rateHintText3 = view.findViewById(R.id.tv_recharge_activity_03_rate_hint);

		activityLayout1.setOnClickListener(this);
		activityLayout2.setOnClickListener(this);
		activityLayout3.setOnClickListener(this);
		activityLayout4.setOnClickListener(this);
	}

	public void showGiftPack(BaseActivity activity, OptionTradeGiftPackController giftPackHelp, GiftPackInfo giftPackObj) {
		// Hides every tile first, so a style type other than 4 to 7 leaves nothing visible.
		activityLayout1.setVisibility(GONE);
		activityLayout2.setVisibility(GONE);
		activityLayout3.setVisibility(GONE);
		activityLayout4.setVisibility(GONE);

		// A null pack returns with every tile hidden, so no tile can be tapped; the previous pack
		// and controller stay in their fields.
		if (giftPackObj == null) {
			return;
		}

		if (countDown != null) {
			countDown.cancel();
		}

		giftPack = giftPackObj;
		giftPackHelper = giftPackHelp;

		String dataStr = StringUtils2.nullToEmpty(giftPackObj.getData());
		// Splits on a literal pipe: "50|3600" gives two items. Java drops trailing empty strings,
		// so data made only of pipes, such as "||", gives length 0 and stops here, while an empty
		// string gives one empty item.
		String[] list = dataStr.split("\\|");
		if (list.length == 0) {
			return;
		}
		// Style 4 takes item 0 as the amount and item 1 as the countdown. IconTimeOpen "2" shows
		// item 1 as static text, "1" starts a live countdown from it, and any other value leaves
		// it invisible.
		if (giftPackObj.getStyleType() == 4) {
			activityLayout1.setVisibility(VISIBLE);
			amountText1.setText(BaseGiftPackDialog.fromHtmlText(list[0]));
			countdownText1.setVisibility(INVISIBLE);
			if ("2".equals(giftPackObj.getIconTimeOpen())) {
				countdownText1.setVisibility(VISIBLE);
				countdownText1.setText(BaseGiftPackDialog.getSplitItem(list, 1));
			} else if ("1".equals(giftPackObj.getIconTimeOpen())) {
				startCountdown(activity, giftPackHelp, countdownText1, BaseGiftPackDialog.getSplitItem(list, 1), R.color.color_874d18, R.color.color_874d18);
			}
		} else if (giftPackObj.getStyleType() == 5) {
			// Style 5 shows two amounts from items 0 and 1, and its countdown value sits in item
			// 2.
			activityLayout2.setVisibility(VISIBLE);
			amountText2.setText(BaseGiftPackDialog.fromHtmlText(list[0]));
			getAmountText2.setText(BaseGiftPackDialog.fromHtmlText(BaseGiftPackDialog.getSplitItem(list, 1)));
			countdownText2.setVisibility(INVISIBLE);
			if ("2".equals(giftPackObj.getIconTimeOpen())) {
				countdownText2.setVisibility(VISIBLE);
				countdownText2.setText(BaseGiftPackDialog.getSplitItem(list, 2));
			} else if ("1".equals(giftPackObj.getIconTimeOpen())) {
				startCountdown(activity, giftPackHelp, countdownText2, BaseGiftPackDialog.getSplitItem(list, 2), R.color.white, R.color.white);
			}
		} else if (giftPackObj.getStyleType() == 6) {
			// Style 6 takes its hint from item 1, its rate from item 2 and its countdown from item
			// 0.
			activityLayout3.setVisibility(VISIBLE);
			rateHintText3.setText(BaseGiftPackDialog.fromHtmlText(BaseGiftPackDialog.getSplitItem(list, 1)));
			rateText3.setText(BaseGiftPackDialog.fromHtmlText(BaseGiftPackDialog.getSplitItem(list, 2)));
			countdownText3.setVisibility(INVISIBLE);
			if ("2".equals(giftPackObj.getIconTimeOpen())) {
				countdownText3.setVisibility(VISIBLE);
				countdownText3.setText(BaseGiftPackDialog.getSplitItem(list, 0));
			} else if ("1".equals(giftPackObj.getIconTimeOpen())) {
				startCountdown(activity, giftPackHelp, countdownText3, BaseGiftPackDialog.getSplitItem(list, 0), R.color.color_FF4164, R.color.color_FF4164);
			}
		} else if (giftPackObj.getStyleType() == 7) {
			// Style 7 shows only the amount and never starts a countdown.
			activityLayout4.setVisibility(VISIBLE);
			amountText4.setText(BaseGiftPackDialog.fromHtmlText(list[0]));
		}
	}

	/**
	 * Parses the value and starts a timer only when it is at least the 1000 tick interval. "5000"
	 * starts one, while a smaller parsed value such as 500 leaves the text invisible and starts no
	 * timer.
	 */
	public void startCountdown(BaseActivity activity, OptionTradeGiftPackController giftPackHelp, TextView textView, String second, int tickColor, int finishColor) {
		textView.setVisibility(View.INVISIBLE);
		long seconds = NumberUtils.toLong(second, 0L);
		long interval = 1000L;
		if (seconds >= interval) {
			textView.setVisibility(View.VISIBLE);
			countDown = new CountDownHelper(activity, textView, seconds, interval) {
				@Override
				public String formatTime(int sec) {
					// Joins the first three parts from toTimeParts with colons; fewer than three
					// parts give an empty string.
					String[] arr = TimeUtils2.toTimeParts(sec);
					if (arr.length >= 3) {
						return arr[0] + ":" + arr[1] + ":" + arr[2];
					}
					return "";
				}

				@Override
				public void onFinish() {
					// When the timer expires, all four tiles are hidden, so the promotion
					// disappears from the view.
					super.onFinish();
					if (activityLayout1 != null) {
						activityLayout1.setVisibility(View.GONE);
						activityLayout2.setVisibility(View.GONE);
						activityLayout3.setVisibility(View.GONE);
						activityLayout4.setVisibility(View.GONE);
					}
				}
			};
			countDown.setListener(new CountDownHelper.CountDownListener() {
				@Override
				public void onTick(long millisUntilFinished) {
					if (giftPack != null && millisUntilFinished > 0) {
						// Stores the elapsed time on the pack: a start value of 60000 with 45000
						// left stores 15000.
						long out = seconds - millisUntilFinished;
						giftPack.setCountDownOut(out);
					}
				}

				@Override
				public void onFinish() {

				}
			});
			// Each style passes the same color for ticking and for finishing.
			countDown.setTickColor(tickColor).setFinishColor(finishColor);
			countDown.start();
		}

	}

	@Override
	public void onClick(View v) {
		ClickTracker.trackClick(v);
		if (v.getId() == R.id.ll_recharge_activity_01) {
			// Each tile opens only when a pack is stored and the context is a BaseActivity, which
			// the dialog constructor takes. The stored controller becomes the dialog's callback.
			if (giftPack != null && getContext() instanceof BaseActivity) {
				BaseGiftPackDialog dialog = new RechargeActivity01Dialog((BaseActivity) getContext(), giftPack);
				dialog.setCallback(giftPackHelper);
				dialog.showDialog();
				AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon1_click");
			}
		} else if (v.getId() == R.id.ll_recharge_activity_02) {
			if (giftPack != null && getContext() instanceof BaseActivity) {
				BaseGiftPackDialog dialog = new RechargeActivity02Dialog((BaseActivity) getContext(), giftPack);
				dialog.setCallback(giftPackHelper);
				dialog.showDialog();
				AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon2_click");
			}
		} else if (v.getId() == R.id.ll_recharge_activity_03) {
			if (giftPack != null && getContext() instanceof BaseActivity) {
				BaseGiftPackDialog dialog = new RechargeActivity03Dialog((BaseActivity) getContext(), giftPack);
				dialog.setCallback(giftPackHelper);
				dialog.showDialog();
				AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon3_click");
			}
		} else if (v.getId() == R.id.ll_recharge_activity_04) {
			if (giftPack != null && getContext() instanceof BaseActivity) {
				BaseGiftPackDialog dialog = new RechargeGiftPackDialog((BaseActivity) getContext(), giftPack);
				dialog.setCallback(giftPackHelper);
				dialog.showDialog();
				AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon4_click");
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Cancels the timer when the view leaves the window, so it stops updating a detached text
		// view.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDetachedFromWindow();
	}
}
