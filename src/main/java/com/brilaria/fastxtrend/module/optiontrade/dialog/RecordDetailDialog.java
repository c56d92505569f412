/*
 * Shows the details of a purchased card order: a name built from its card type, the paid amount
 * and time, and a list of its records through PurchaseRecordDetailAdapter. The adapter reports two
 * kinds of taps. A record click with status 4 closes the dialog, sets the buy controller's
 * animation flags and posts OptionTradeEvent 12. A detail action closes the dialog and calls
 * requestReceive, whose HTTP response returns through a Handler.Callback and ends in a
 * RewardSuccessDialog or a toast. show attaches an optional dismiss listener and wraps the show in
 * WindowUtils calls.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeBuyController;
import com.brilaria.fastxtrend.module.optiontrade.entity.AnimationFlags;
import com.brilaria.fastxtrend.module.optiontrade.entity.CardOrderInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.vipcard.adapter.PurchaseRecordDetailAdapter;
import com.brilaria.fastxtrend.module.vipcard.dialog.RewardSuccessDialog;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.UserCardRecord;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;
import com.jjshome.mobile.datastatistics.ClickTracker;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RecordDetailDialog {
	Dialog dialog;
	Context context;
	private String currency;

	/**
	 * The dialog is built, sized and bound here, but nothing appears until show is called; staying
	 * cancelable lets back press close it.
	 */
	public RecordDetailDialog(Context context, CardOrderInfo cashOutDetailsObj) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.dialog_trade);
		View view = View.inflate(context, R.layout.dialog_record_detail, null);
		dialog.setContentView(view);

		DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);

		bindDetails(dialog, cashOutDetailsObj);
		dialog.setCancelable(true);
	}

	@SuppressLint("StringFormatInvalid")
	private void bindDetails(Dialog dialog, CardOrderInfo cardOrderInfo) {
		ImageView ivClose = dialog.findViewById(R.id.iv_close);
		TextView tvDetail = dialog.findViewById(R.id.text_details);
		TextView tvName = dialog.findViewById(R.id.tv_name);
		TextView tvPaymentAmount = dialog.findViewById(R.id.tv_payment_amount);
		TextView tvTimeOfPayment = dialog.findViewById(R.id.tv_time_of_payment);
		TextView tvTotalProfit = dialog.findViewById(R.id.tv_total_profit);
		dialog.findViewById(R.id.ll_reason);
		TextView tvAmountToBeClaimed = dialog.findViewById(R.id.tv_amount_to_be_claimed);
		TextView tvConvertedCash = dialog.findViewById(R.id.tv_converted_cash);
		TextView tvFormula = dialog.findViewById(R.id.tv_formula);
		TextView tvReason = dialog.findViewById(R.id.tv_reason);
		RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);

		// The currency symbol is read once and reused for the card name, the payment amount and
		// every adapter row.
		this.currency = AppSettings.getInstance().getCurrencySymbol();

		String cardName = "";
		// Only card types 1, 2 and 11 get a name, each from its own format string filled with
		// currency, equivalent price and formatted start and end dates, and each logs the same
		// show event; any other type leaves the name empty.
		if (cardOrderInfo.getCardType() == 1){
			//week
			cardName = context.getString(R.string.s6_147,this.currency,cardOrderInfo.getEqPrice(),
					TimeUtils2.formatDate(context,cardOrderInfo.getStarTime()),
					TimeUtils2.formatDate(context,cardOrderInfo.getEndTime()));
			AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_show");
		} else if (cardOrderInfo.getCardType() == 2) {
			//month
			cardName = context.getString(R.string.s6_189,this.currency,cardOrderInfo.getEqPrice(),
					TimeUtils2.formatDate(context,cardOrderInfo.getStarTime()),
					TimeUtils2.formatDate(context,cardOrderInfo.getEndTime()));
			AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_show");
		} else if (cardOrderInfo.getCardType() == 11) {
			cardName = context.getString(R.string.s6_290,this.currency,cardOrderInfo.getEqPrice(),
					TimeUtils2.formatDate(context,cardOrderInfo.getStarTime()),
					TimeUtils2.formatDate(context,cardOrderInfo.getEndTime()));
			AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_show");
		}


		tvName.setText(cardName);
		// The symbol is prefixed with no space, e.g. "$" and "25" give "$25".
		tvPaymentAmount.setText(this.currency + cardOrderInfo.getAmount());
		tvTimeOfPayment.setText(TimeUtils2.formatDateTime(context,cardOrderInfo.getCreateTime()));

		PurchaseRecordDetailAdapter purchaseRecordDetailAdapter = new PurchaseRecordDetailAdapter(context, cardOrderInfo.getUserCardRecordModels(), this.currency);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(purchaseRecordDetailAdapter);

		// Taps on rows whose status is not 4 do nothing.
		purchaseRecordDetailAdapter.setOnItemClickListener(new PurchaseRecordDetailAdapter.OnDetailItemClickListener() {
			@Override
			public void onItemClick(int position, UserCardRecord userCardRecord) {
				if(userCardRecord.getStatus() == 4){
					//can claim
					dialog.dismiss();

					// Only types 1 and 2 set sCurrentCard; for type 11 the static flags keep
					// whatever value they had, while event 12 is posted for every status-4 row.
					if (cardOrderInfo.getCardType() == 1){
						//week
						OptionTradeBuyController.sCurrentCard = new AnimationFlags().setAnim(true).setWeekAnim(true);
					} else if (cardOrderInfo.getCardType() == 2) {
						//month
						OptionTradeBuyController.sCurrentCard = new AnimationFlags().setAnim(true).setMonthAnim(true);
					}

					EventBus.getDefault().post(new OptionTradeEvent(12));
					AnalyticsTracker.logEvent(context, "buy_record_detail_trade_click");

					AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_click");
				}
			}
		});

		purchaseRecordDetailAdapter.setCallback(new PurchaseRecordDetailAdapter.OnDetailActionListener() {
			@Override
			public void onDetailAction(UserCardRecord userCardRecord) {
				// The isShowing check makes the action run once: after the first dismiss, further
				// taps on the same dialog are ignored.
				if(dialog.isShowing()){
					dialog.dismiss();
					final Activity topActivity = BaseActivity.getTopActivity();
					// With no BaseActivity on top or no login, the dialog still closes but no
					// request is sent; the loading dialog appears only when the request goes out,
					// since requestReceive checks login again.
					if (cardOrderInfo != null && topActivity instanceof BaseActivity && UserInfoDao.isLoggedIn()) {
						final BaseActivity baseActivity = (BaseActivity) topActivity;
						baseActivity.showLoadingDialogDefault();
						requestReceive(userCardRecord.getId(), "1", new Handler.Callback() {
							@Override
							public boolean handleMessage(@NonNull Message msg) {
								// If the activity is no longer alive when the response arrives,
								// nothing is done, not even hiding the loading dialog; otherwise
								// the UI work goes through runOnUiThread so it runs on the main
								// thread whatever thread calls handleMessage.
								if (ActivityUtils2.isAlive(baseActivity)) {
									baseActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											baseActivity.dismissLoadingDialog();
											Object obj = msg.obj;
											if (obj instanceof HttpResult) {
												HttpResult response = (HttpResult) obj;
												if (response.isSuccess()) {
													// Only a successful response opens
													// RewardSuccessDialog, with its data cast to
													// ClaimInfo; a failure shows the error text, and an
													// obj that is not an HttpResult only hides the
													// loading dialog.
													new RewardSuccessDialog(baseActivity, (ClaimInfo) response.getData()).show();
												} else {
													baseActivity.showToast(response.getErrorInfo());
												}
											}
										}
									});
								}
								// requestReceive ignores this return value.
								return false;
							}
						});
					}
				}
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.trackClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends the claim request with the record id as "id" and the status as "type"; when not logged
	 * in it returns before any request, so the callback is never called.
	 */
	public void requestReceive(String ids, String status, final Handler.Callback callback) {
		if (!UserInfoDao.isLoggedIn()) return;
		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("id", StringUtils2.nullToEmpty(ids));
		// String.valueOf turns a null status into the text "null".
		requestData.put("type", String.valueOf(status));
		HttpRequests.enqueue("/user/ewallet/receive", requestData, new HttpCallback<ClaimInfo>() {
			@Override
			public void handleResponse(HttpResult<ClaimInfo> response) {
				// The response is wrapped in a Message so callers receive it through
				// Handler.Callback; with a null callback the response is dropped.
				if (callback != null) {
					Message msg = Message.obtain();
					msg.obj = response;
					callback.handleMessage(msg);
				}
			}
		});
	}

	/**
	 * A null listener keeps any listener already set. The WindowUtils calls run before and after
	 * dialog.show in this order, with the flags applied last.
	 */
	public void show(DialogInterface.OnDismissListener onDismissListener) {
		if (onDismissListener != null) {
			dialog.setOnDismissListener(onDismissListener);
		}
		WindowUtils.beforeShow(dialog.getWindow());
		dialog.show();
		WindowUtils.afterShow(dialog.getWindow());
		WindowUtils.applyFlags(dialog.getWindow());
	}
}
