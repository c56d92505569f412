/*
 * Builds the result dialog for a closed option order and fills it from an OptionOrder. What it
 * shows depends on three things: the account kind from getIsTest (2, 9, or anything else), the
 * close type (4 or 5), and whether the order is leverage or quick. The constructor builds and
 * fills the dialog without showing it. Callers then call show(), and may adjust texts with
 * setAllDemoNum or setDialogCount. The close and confirm buttons both dismiss the dialog, stop the
 * profit sound, log analytics, may post a check-in popup event, and may fetch a loss-compensation
 * tip that opens a second dialog. The static dismissEventPending flag makes the next dismissal
 * post a DialogDismissEvent.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.CheckInDialog2;
import com.brilaria.fastxtrend.module.checkin.event.CheckInPopupEvent;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeRefreshEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ToRealAccountEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeDialogEvent;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AgreementLinkHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.view.RoateByAngleTextView;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.HashMap;

public class OptionTradeCloseDialog {

	BaseActivity activity;
	Dialog dialog;

	/**
	 * Kept so the tip dialog callbacks and getOrderData can read the order after construction.
	 */
	private OptionOrder orderData;

	/**
	 * Set by playCloseSound. It is cleared by the completion listener, or by the close and confirm
	 * handlers when they stop playback early.
	 */
	private MediaPlayer mediaPlayer;
	private boolean isLeverage;
	/**
	 * Set only for a quick demo order with close type 4. onConfirmClick then posts an
	 * OptionTradeRefreshEvent.
	 */
	boolean shouldPostCompensation = false;

	public OptionTradeCloseDialog(final BaseActivity baseActivity, final OptionOrder data, boolean isLeverage) {
		this.activity = baseActivity;
		this.isLeverage = isLeverage;
		// With no activity the dialog field stays null, so show() and dismissDialog() return
		// without doing anything.
		if(baseActivity == null) return;

		// dismiss is overridden so that, while the shared static flag is set, one
		// DialogDismissEvent of type 2 is posted after the real dismissal. The flag is then reset,
		// so later dismissals post nothing until it is set again.
		dialog = new Dialog(baseActivity, R.style.dialog_trade) {
			@Override
			public void dismiss() {
				super.dismiss();
				if(dismissEventPending) {
					EventBus.getDefault().post(new DialogDismissEvent().setType(2));
					dismissEventPending = false;
				}
			}
		};
		View view = View.inflate(baseActivity, R.layout.dialog_option_trade_close, null);
		dialog.setContentView(view);
		DialogHelper.setWindowSizeMatch(dialog.getWindow(), R.dimen.margin_800dp, true);
		// Assigned before populateDialog, although populateDialog itself reads its own parameter.
		orderData = data;

		populateDialog(dialog, data);
		dialog.setCancelable(false);
		// 顶图未显示时发送卡片事件
		if(dialog.findViewById(R.id.iv_top) != null && dialog.findViewById(R.id.iv_top).getVisibility() != View.VISIBLE){
			// This check must run after populateDialog, which decides whether iv_top is visible.
			// For example, a profit/loss of "-3" hides iv_top, and this card event is then posted.
			EventBus.getDefault().post(new CardTypeEvent().setType(1).setEnable(true));
		}
	}

	/**
	 * Any exception from creating or starting the player is caught and printed, so a failed sound
	 * never stops the dialog from being built.
	 */
	private void playCloseSound() {
		try {
			mediaPlayer = MediaPlayer.create(activity, R.raw.option_trade_close_sound);
			mediaPlayer.setOnCompletionListener(mp -> {
				mp.release();
				// Clears the field only if it still holds this player, so a newer player stored
				// later is not lost.
				if (mediaPlayer == mp) {
					mediaPlayer = null;
				}
			});
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void populateDialog(final Dialog dialog, final OptionOrder data) {
		final TextView tvContent = dialog.findViewById(R.id.tv_content);
		TextView tvInvestmentAmountText = dialog.findViewById(R.id.tv_investment_amount_text);
		TextView tvServiceFeeText = dialog.findViewById(R.id.tv_service_fee_text);
		TextView tvStopProfitAndStopLossPriceText = dialog.findViewById(R.id.tv_stop_profit_and_stop_loss_price_text);
		TextView tvProfitOrLoss = dialog.findViewById(R.id.tv_profit_or_loss);
		TextView tvInvestmentAmount = dialog.findViewById(R.id.tv_investment_amount);
		TextView tvServiceFee = dialog.findViewById(R.id.tv_service_fee);
		ImageView tvCloseTypeEWallet = dialog.findViewById(R.id.iv_close_type_e_wallet);
		TextView tvStopProfitAndStopLossPrice = dialog.findViewById(R.id.tv_stop_profit_and_stop_loss_price);
		LottieAnimationView profitAnimation = dialog.findViewById(R.id.profit_animation);
		TextView tvEWalletProfitStatement = dialog.findViewById(R.id.tv_e_wallet_profit_statement);
		TextView toRealAccount = dialog.findViewById(R.id.tv_to_real_account);
		TextView textView = dialog.findViewById(R.id.tv_confirm);
		View relLossCompensate = dialog.findViewById(R.id.rel_loss_compensate);
		TextView textRewardCredit = dialog.findViewById(R.id.text_reward_credit);
		TextView labelDialogCount = dialog.findViewById(R.id.label_dialog_count);
		TextView tvCloseDialog = dialog.findViewById(R.id.tv_close_demo_dialog);
		RoateByAngleTextView roateTextView = dialog.findViewById(R.id.roate_type);
		ImageView ivCardType = dialog.findViewById(R.id.iv_card_type);
		// The close-demo text is shown only for demo accounts (isTest 2).
		if(data.getIsTest() == 2){
			tvCloseDialog.setVisibility(View.VISIBLE);
		} else {
			tvCloseDialog.setVisibility(View.GONE);
		}
		// Without a listener from setClickListener, a click only dismisses the dialog. With one,
		// it logs an analytics event by close type and forwards the click with a placeholder
		// object.
		tvCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.trackClick(v);
				dialog.dismiss();
				if(clickListener != null){
					if(data.getCloseType()==4){ // 4=顶格盈利
						AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_profit_popup_close");
					} else if(data.getCloseType()==5) {
						AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_loss_popup_close");
					}
					clickListener.onItemBound(v,new Object());
				}
			}
		});
		// The top image starts visible, and later branches may hide or re-show it, so the last
		// assignment wins.
		dialog.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
		// The sign is detected by text, not by number. For example, "-12.5" becomes "12.5" and is
		// shown in red with the loss format. "0.00" goes to the profit branch.
		if (data.getProfitLoss().contains("-")) { // '-'表示负数
			tvProfitOrLoss.setTextColor(activity.getResources().getColor(R.color.color_FF4063));
			String profitOrLoss = data.getProfitLoss().replace("-", "");
			tvProfitOrLoss.setText(activity.getString(R.string.s2_49,
					DecimalUtils.formatAmountByMode(profitOrLoss),
					AppSettings.getInstance().getCurrencyUnit()));
			// 负金额，则没有顶图
			dialog.findViewById(R.id.iv_top).setVisibility(View.GONE);
		} else {
			// Only a strictly positive amount plays the sound and the animation. Resetting the
			// progress to 0 makes the animation start from its beginning.
			if(DecimalUtils.parseAmount(data.getProfitLoss())>0){
				playCloseSound();
				profitAnimation.setVisibility(View.VISIBLE);
				profitAnimation.setProgress(0);
				profitAnimation.playAnimation();
			}
			tvProfitOrLoss.setTextColor(activity.getResources().getColor(R.color.color_00be7c));
			tvProfitOrLoss.setText(activity.getString(R.string.s2_48,
					DecimalUtils.formatAmountByMode(data.getProfitLoss()),
					AppSettings.getInstance().getCurrencyUnit()));
		}

		// The card icon, the e-wallet views and the real-account link are all hidden first, and
		// only the branches below turn them back on.
		tvContent.setText(activity.getString(R.string.s2_159));
		ivCardType.setVisibility(View.GONE);
		//E钱包
		tvCloseTypeEWallet.setVisibility(View.GONE);
		tvEWalletProfitStatement.setVisibility(View.GONE);
		toRealAccount.setVisibility(View.GONE);
		// This may be null. Every later use checks it before reading eWalletSupported.
		OptionTradeMainEChatAct eMainAct = BaseActivity.getOptionTradeMainAct();
		if (isLeverage) {   //杠杆
			tvInvestmentAmountText.setText(activity.getString(
					R.string.createsucc_product));
			tvServiceFeeText.setText(activity.getString(R.string.createsucc_amount));
			tvStopProfitAndStopLossPriceText.setText(
					activity.getString(R.string.s2_55));
			// In leverage mode the value views are reused for contract name, then amount, then
			// fee, under the labels product, amount and s2_55.
			tvInvestmentAmount.setText(data.getContractName());
			tvServiceFee.setText(activity.getString(R.string.s2_9,
					DecimalUtils.formatAmountByMode(data.getAmount()),
					AppSettings.getInstance().getCurrencyUnit()));
			tvStopProfitAndStopLossPrice.setText(activity.getString(R.string.s2_9,
					DecimalUtils.formatAmountByMode(data.getFee()),
					AppSettings.getInstance().getCurrencyUnit()));
			//E钱包提示
			if(data.getIsTest() == 9){
				// The e-wallet icon appears only when the main activity exists and supports
				// e-wallet.
				if(eMainAct != null && eMainAct.eWalletSupported){
					tvCloseTypeEWallet.setVisibility(View.VISIBLE);
				}
				//盈利声明
				if (DecimalUtils.parseAmount(data.getProfitLoss()) > 0) {
					// For an e-wallet leverage order, a positive profit shows the statement link
					// and the top image. Zero or a loss hides the top image, overriding the
					// earlier default.
					tvEWalletProfitStatement.setVisibility(View.VISIBLE);
					AgreementLinkHelper.setLinkText(tvEWalletProfitStatement,R.string.s2_333, R.color.app_btn_bgcolor_v3,"",new Handler.Callback(){
						@Override
						public boolean handleMessage(@NonNull Message msg) {
							return false;
						}
					});
					dialog.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
				}else {
					dialog.findViewById(R.id.iv_top).setVisibility(View.GONE);
				}
			}
		} else {  //快速
			if (data.getCloseType() == 4){
				// A quick demo order with close type 4 changes the confirm text, shows the
				// real-account link, and arms the refresh event for confirm.
				if(data.getIsTest() == 2){
					shouldPostCompensation = true;
					textView.setText(activity.getString(R.string.s1_16));
					toRealAccount.setVisibility(View.VISIBLE);
				} else if(data.getIsTest() == 9){
					//E钱包提示
					tvEWalletProfitStatement.setVisibility(View.VISIBLE);
					// The e-wallet profit statement is shown here regardless of the amount. The
					// top image keeps whatever state the sign check gave it.
					AgreementLinkHelper.setLinkText(tvEWalletProfitStatement,R.string.s2_333, R.color.app_btn_bgcolor_v3,"",new Handler.Callback(){
						@Override
						public boolean handleMessage(@NonNull Message msg) {
							return false;
						}
					});
				}
			} else {
				// 非顶格盈利，则没有顶图
				dialog.findViewById(R.id.iv_top).setVisibility(View.GONE);
				//补偿弹框
				if(data.isCompensateStatus()){ // 是否展示补偿dialog
					// The same isCompensateStatus flag later makes onConfirmClick open the trade
					// scheme, so the changed button text matches that action.
					relLossCompensate.setVisibility(View.VISIBLE);
					textRewardCredit.setText(activity.getString(R.string.s3_28, DecimalUtils.formatAmountByMode(data.getCompensateAmount()),
							AppSettings.getInstance().getCurrencyUnit()));
					textView.setText(activity.getString(R.string.s2_103)); //按钮文案
				}
			}
			// Quick orders show amount and fee with the currency unit, and the stop-profit and
			// stop-loss prices joined by "/".
			tvInvestmentAmount.setText(activity.getString(R.string.s3_28, DecimalUtils.formatAmountByMode(data.getAmount()), AppSettings.getInstance().getCurrencyUnit()));
			tvServiceFee.setText(activity.getString(R.string.s3_28, DecimalUtils.formatAmountByMode(data.getFee()), AppSettings.getInstance().getCurrencyUnit()));
			tvStopProfitAndStopLossPrice.setText(DecimalUtils.trimTrailingZeros(data.getStopProfitPrice())+"/"+DecimalUtils.trimTrailingZeros(data.getStopLossPrice()));

			//E钱包提示
			if(data.getIsTest() == 9){
				if(eMainAct != null && eMainAct.eWalletSupported){
					// In quick mode the e-wallet marker is the card-type icon, not the close-type
					// icon used in leverage mode.
					ivCardType.setVisibility(View.VISIBLE);
					ivCardType.setBackgroundResource(R.mipmap.icon_close_type_e_wallet);
				}
			}
		}
		dialog.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(dialog, data, v));
		// This link is made visible only for a quick demo order with close type 4.
		// ToRealAccountEvent is posted even when the activity is not an OptionTradeMainAct.
		toRealAccount.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View view0) {
				dialog.dismiss();
				if (activity instanceof OptionTradeMainAct) {
					// 显示提示条，2秒后隐藏
					final OptionTradeMainAct mainAct = (OptionTradeMainAct) activity;
					if(mainAct.accountType!=0){
						mainAct.tipLayout.setVisibility(View.VISIBLE);
						mainAct.tipText.setText(mainAct.getString(R.string.s2_142));
						// The tip grows from half size to full size around pivot (0,0), the view's
						// top-left corner, over 200 ms. A Handler posts the hide 2000 ms later.
						Animation scaleAnimation = new ScaleAnimation(
								0.5f, 1.0f, 0.5f, 1.0f,
								0, 0);
						scaleAnimation.setDuration(200);
						mainAct.tipLayout.startAnimation(scaleAnimation);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mainAct.tipLayout.setVisibility(View.GONE);
							}
						}, 2000);
					}

					OptionTradeMainAct tradeAct = (OptionTradeMainAct) activity;
					// The tab switch happens whatever the value of accountType.
					tradeAct.switchToHomeTab(true);
				}
				EventBus.getDefault().post(new ToRealAccountEvent());
			}
		});
		textView.setOnClickListener(v -> onConfirmClick(dialog, data, v));
		// Runs last, so the rotated label reflects the same account type as the rest of the view.
		updateRotateLabel(data);

		// Only two combinations log a show event here: a demo order with close type 5, and a real
		// order with close type 4. Every other case logs nothing.
		if(2 == data.getIsTest()){ //模拟账户
			if(5 == data.getCloseType()){
				AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_loss_popup_show" );
			} else if(4 == data.getCloseType()){
			}
		} else if(0 == data.getIsTest()){
			if(5 == data.getCloseType()){ //顶格亏损

			} else if(4 == data.getCloseType()){ //顶格盈利
				AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_real_profit_popup_show" );
			}
		}
	}

	/**
	 * Dismisses first, so a pending DialogDismissEvent is posted before the analytics and any
	 * follow-up requests.
	 */
	private void onCloseClick(Dialog dialog, OptionOrder data, View view) {
		dialog.dismiss();
		if(data.isCompensateStatus()){ // 是否展示补偿dialog
			//补偿弹框退出统计
			AnalyticsTracker.logEvent(activity, "exit_dialog_loss_compensation_quick_mode" );  //弹框-补偿-退出快速交易
		} else {
          AnalyticsTracker.logEvent(activity, "exit_close_position_notice_quick_mode_trade" );  //弹框-快速交易平仓完成退出
		}

		// Every close type other than 4 is logged as the stop-loss exit.
		if (data.getCloseType() == 4) {//顶格盈利
			AnalyticsTracker.logEvent(activity,"exit_dialog_take_profit_trade");
		} else {
			AnalyticsTracker.logEvent(activity,"exit_dialog_stop_loss_trade");
		}
		// E钱包(弹框x)
		if(data.getIsTest() == 9){
			AnalyticsTracker.logEvent(activity, "qk_ewallet_close_x" );
		}
		// If playback already finished, the completion listener has released the player and
		// cleared the field, so it is not released twice.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 关闭时候请求弹签到
		requestCheckinIfNeeded(data);
		DebugLog.debug("Log","activity/  关闭按钮 test:"+data.getIsTest()+" - close:"+data.getCloseType());
		// Tip stage by account: a demo order with close type 4 asks for stage two, and a real
		// order with close type 5 asks for stage three. Other cases request no tip.
		if(2 == data.getIsTest()){
			if(data.getCloseType()==4){ //顶格盈利
				requestLossCompensateTip(TradeDialogEvent.STAGE_TWO,data.getIsTest());
			}
		} else if(data.getIsTest() == 0){
			if(5 == data.getCloseType()){ //顶格亏损
				requestLossCompensateTip(TradeDialogEvent.STAGE_THREE,data.getIsTest());
			}
		}
	}

	/**
	 * Follows the same steps as onCloseClick, but requests a tip only for real accounts with close
	 * type 5. Instead of a demo tip, it posts a refresh event and may open the trade scheme.
	 */
	private void onConfirmClick(Dialog dialog, OptionOrder data, View view) {
		dialog.dismiss();
		if (data.getCloseType()==4) {//顶格盈利
			AnalyticsTracker.logEvent(activity, "confirm_dialog_take_profit_trade" );
		} else {
			AnalyticsTracker.logEvent(activity, "confirm_dialog_stop_loss_trade" );
		}
		// E钱包（弹框ok）
		if(data.getIsTest() == 9){
			AnalyticsTracker.logEvent(activity, "qk_ewallet_close_ok" );
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// True only for a quick demo order with close type 4, as set in populateDialog.
		if(shouldPostCompensation){
			EventBus.getDefault().post(new OptionTradeRefreshEvent());
		}
		if(data.isCompensateStatus()){ // 是否展示补偿dialog
			AnalyticsTracker.logEvent(activity, "trade__dialog_loss_compensation_quick_mode" );   //弹框-补偿-去交易
			ActivityRouter.openScheme(activity,"bkfxgo://trade");
		}
		// 关闭时候请求弹签到
		requestCheckinIfNeeded(data);
		DebugLog.debug("Log","activity/ 确定按钮  test:"+data.getIsTest()+" - close:"+data.getCloseType());
		if(data.getIsTest() == 0){ // 仅实盘账户
			if(5 == data.getCloseType()){ //顶格亏损
				requestLossCompensateTip(TradeDialogEvent.STAGE_THREE,data.getIsTest());
			}
		}
	}
	/**
	 * A null listener leaves any listener set earlier in place. With no dialog, nothing is shown.
	 */
	public void show(DialogInterface.OnDismissListener onDismissListener){
		if (dialog == null) {
			return;
		}
		if (onDismissListener != null) {
			dialog.setOnDismissListener(onDismissListener);
		}
		WindowUtils.beforeShow(dialog.getWindow());
		dialog.show();
		WindowUtils.afterShow(dialog.getWindow());
		WindowUtils.finishShow(dialog.getWindow());
	}

	// 关闭时候请求弹签到
	private void requestCheckinIfNeeded(OptionOrder data) {
		// 仅模拟账户弹出签到
		if(data.getIsTest() != 2) {
			return;
		}
		// 判断是否已经弹出签到
		UserInfo userInfo = UserInfoDao.getInstance().getUser();
		if(userInfo != null){
			// The shown flag is stored per user by appending the user id to the key. Without a
			// logged-in user this check is skipped, and the popup may still be requested.
			if(PreferenceUtils.getBoolean(activity, CheckInDialog2.DIALOG_SHOWN.getKey()+userInfo.getUserId())){
				return;
			}
		}
		// 引导
		if(OptionTradeGuide.currentStep>0 && OptionTradeGuide.currentStep<11){
			return;
		}
		EventBus.getDefault().post(new CheckInPopupEvent());
	}

	/**
	 * 手动关闭弹框
	 */
	public void dismissDialog() {
		// The lvg analytics event is logged only when a visible dialog was actually dismissed.
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
				if(lvgDemoCloseTrack){
					AnalyticsTracker.logEvent(MyApplication.instance, "lvg_demo_close_close_all_click");
				}
			}
		}
	}


	/**
	 * Set by callers. It only affects dismissDialog.
	 */
	public boolean lvgDemoCloseTrack=false;
	/**
	 * Static, so it is shared by every instance. Whichever close dialog is dismissed next posts
	 * the event and clears the flag.
	 */
	public static boolean dismissEventPending;
	private ViewObjectListener clickListener;

	/**
	 * Skips the request when no user is logged in. It sends the stage as "source", and in the
	 * response shows a confirm dialog only if the call succeeded, data is present, isTip is true,
	 * the tip type equals TIP_SHOW, and the activity is still alive.
	 */
	public void requestLossCompensateTip(final int source, final int accountType){
		if(!UserInfoDao.isLoggedIn())return;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("source",String.valueOf(source));
		HttpRequests.enqueue("/activity/loss/compensate/tip", hashMap, new HttpCallback<TradeDialogEvent>(){
			@Override
			public void handleResponse(HttpResult<TradeDialogEvent> result) {
				if(result.isSuccess()){
					if(result.getData() != null){
						final TradeDialogEvent tip = result.getData();
						if(tip.isTip()){
							if(TradeDialogEvent.TIP_SHOW.equals(tip.getTipType())){
								// 判断当前activity是否展示装填
								if(ActivityUtils2.isActivityAlive(activity)){
                                    // accountType is the isTest value passed by the caller. The
                                    // event name gets the server's stage appended, so stage three
                                    // for a real order would log "quick_real_loss_popup_show"
                                    // followed by that stage value.
                                    if(0 == accountType){
                                        AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_real_loss_popup_show"+tip.getStage() );
                                    } else if(2 == accountType ){
                                        AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_profit_popup_show"+tip.getStage());
                                    }
									DialogHelper.createNewStyleConfirmDialog(activity, tip.getTitle(), tip.getMessage(), tip.getButton1(), tip.getButton2(), new DialogHelper.DialogActionCallback() {
										@Override
										public void onPositive(Object data) {
                                            // The protocol to open comes from the server response,
                                            // not from the order.
                                            ActivityRouter.openProtocol(activity,tip.getProtocol());
											if(0 == accountType){
												// orderData is read when the button is clicked, so
												// it uses the order this dialog was built for.
												if(4 == orderData.getCloseType()){
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_real_profit_popup_get"+tip.getStage() );
												} else {
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_real_loss_popup_get"+tip.getStage() );
												}
											} else if(2 == accountType){
												if(5 == orderData.getCloseType()){
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_loss_popup_get"+tip.getStage() );
												} else {
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_profit_popup_get"+tip.getStage() );
											    }
											}
										}
										@Override
										public void onNegative() {
											if(0 == accountType){
												if(4 == orderData.getCloseType()){
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_real_profit_popup_x"+tip.getStage() );
												} else {
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_real_loss_popup_x"+tip.getStage() );
												}
											} else if(2 == accountType){
												if(5 == orderData.getCloseType()){
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_loss__popup_x"+tip.getStage() );
												} else {
													AnalyticsTracker.logEvent(activity.getBaseContext(), "quick_demo_profit_popup_x"+tip.getStage() );
												}
											}
										}
									}).show();
								}
							}
						}
					}
				}
			}

			@Override
			protected boolean shouldCallOnMain() {
				return true;
			}
		});
	}

	public OptionOrder getOrderData() {
		return orderData;
	}

	/**
	 * Only the close-demo text handler uses this listener.
	 */
	public void setClickListener(ViewObjectListener clickListener){
		this.clickListener = clickListener;
	}

	 public void setAllDemoNum(String allDemoNum) {
		// Needs a dialog that was built. The count is wrapped in an orange font tag and parsed as
		// HTML into s2_257, so "3" becomes an orange 3 inside that text.
		TextView tvCloseDemoDialog = (TextView)dialog.findViewById(R.id.tv_close_demo_dialog);
		tvCloseDemoDialog.setText(Html.fromHtml(dialog.getContext().getString(R.string.s2_257,
                "<font color='#F5A623'>"+allDemoNum+"</font>")));
	}

	/**
	 * Produces "1/" followed by the given value, for example "1/5" for "5".
	 */
	public void setDialogCount(String allDemoNum) {
		((TextView)dialog.findViewById(R.id.label_dialog_count)).setText("1/"+allDemoNum);
	}

	/**
	 * Every branch uses 8sp text. A demo order gets a yellow background with s2_256. An e-wallet
	 * order gets a green background with s2_255 or s10_46, depending on support, and keeps its old
	 * text if no main activity exists. All other orders get green with s2_255.
	 */
	public void updateRotateLabel(OptionOrder data){
		RoateByAngleTextView roateTextView = dialog.findViewById(R.id.roate_type);
		roateTextView.setVisibility(View.VISIBLE);
		if(data.getIsTest() == 2){
			roateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
			roateTextView.setText(dialog.getContext().getString(R.string.s2_256));
			roateTextView.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.mipmap.close_ic_yellow));
		} else if(data.getIsTest() == 9){ //e钱包
			roateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
			OptionTradeMainEChatAct eMainAct = BaseActivity.getOptionTradeMainAct();
			if(eMainAct != null){
				if(eMainAct.eWalletSupported){
					roateTextView.setText(dialog.getContext().getString(R.string.s2_255));
				}else {
					roateTextView.setText(dialog.getContext().getString(R.string.s10_46));
				}
			}
			roateTextView.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.mipmap.close_ic_green));
		} else { //实盘 close_ic_green
			roateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
			roateTextView.setText(dialog.getContext().getString(R.string.s2_255));
			roateTextView.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.mipmap.close_ic_green));
		}
	}
}
