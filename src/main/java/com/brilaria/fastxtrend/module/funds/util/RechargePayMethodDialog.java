/*
 * Shows a non-cancelable chooser of payment channels for a recharge package, then asks the server
 * for a payment page and opens it. The constructor builds the dialog, shows a loading indicator
 * and requests the channel types; the response stores the list and currency, preselects the first
 * channel and shows the dialog. An empty list still shows the dialog, but Continue then does
 * nothing; a single channel skips the dialog and submits at once. The pay response closes the
 * chooser and opens the web payment page or routes the error code to a follow-up screen, a support
 * prompt or a toast. Closing through the button re-enables the gift pack dialog and posts a
 * dismissal event.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInInfoWriteAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.funds.adapter.RechargeTypeAdapter;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeGiftPackController;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.module.vipcard.entity.CardOrderInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargePayMethodDialog {
	Context context;

	Dialog dialog;
	List<RechargeChannel> amountItems;
	RechargeTypeAdapter adapter;

	/**
	 * Stays null when the channel list is empty, which onContinueClick checks before submitting.
	 */
	private RechargeChannel selectedItem = null;

	Button closeButton;
	ListView listView;

	Button continueButton;

	RechargeActivityCard rechargeGift;
	String rechargeSource;
	int selectedIndex;
	String currency;
	private int layoutId;

	List<String> webCallbacks;

	/**
	 * Outer dialog from setCashInDialog, closed on a successful pay response only if it is still
	 * showing.
	 */
	Dialog cashInDialog;

	/**
	 * initDialog must come before loadPayMethods, because the response uses listView and
	 * continueButton created there.
	 */
	public RechargePayMethodDialog(Context context, String rechargeSource, RechargeActivityCard rechargeGiftObj ) {
		this.context = context;
		rechargeGift = rechargeGiftObj;
		this.rechargeSource = rechargeSource;
		this.layoutId = R.layout.dialog_cashin_choosepay_method;
		initDialog();
		((BaseActivity) context).showLoadingDialogDefault();
		loadPayMethods();

	}


	/**
	 * Needs a non-null selectedItem, which onContinueClick ensures; optional fields are sent only
	 * when non-empty.
	 */
	private void submitPayment() {

			((BaseActivity) context).showLoadingDialogDefault();
			Map<String, String> map = new HashMap<String, String>();
			map.put("amount", rechargeGift.getRechargeAmount());
			map.put("methodId", String.valueOf(selectedItem.getPayType()));

			if (!StringUtils2.isEmpty(currency)) {
				map.put("currency", currency);
			}
			if (StringUtils2.isNotEmpty(rechargeSource)) {
				map.put("rechargeSource", rechargeSource);
			}
			if (StringUtils2.isNotEmpty(rechargeGift.getPackageId())) {
				map.put("packageId", rechargeGift.getPackageId());
			}
			if (StringUtils2.isNotEmpty(rechargeGift.getParentId())) {
				map.put("parentId", rechargeGift.getParentId());
			}

			HttpRequests.enqueue("/app/recharge/pay/h5/v2", map, new HttpCallback<PayResult>() {
				@Override
				protected boolean shouldCallOnMain() {
					return true;
				}

				@Override
				public void handleResponse(HttpResult<PayResult> httpResponse) {
					((BaseActivity)context).dismissLoadingDialog();
					if (dialog != null) {
						dialog.dismiss();
					}
					// For a null response, only the loading indicator and chooser are dismissed;
					// no message is shown.
					if (httpResponse != null) {
						if (httpResponse.isSuccess() && httpResponse.getData() != null) {
							//goto payment web page
							if(null != cashInDialog && cashInDialog.isShowing()){
								cashInDialog.dismiss();
							}

							PayResult data = httpResponse.getData();
							((BaseActivity) context).pendingRelaunch = true;
							RechargeWebAct.openWithResultUrls((BaseActivity) context, httpResponse.getData().getUrl(), httpResponse.getData().getCallback(), httpResponse.getData().getTipModel(), webCallbacks);



						} else {
							// Shared handling runs first; once it claims the code, the codes below
							// are not checked.
							if (ApiRequestHelper.handleKnownError((BaseActivity) context, httpResponse.getErrorCode(), httpResponse.getErrorInfo())) {
								return;
							}

							// 10052 opens the info form with the amount, channel and package so
							// the deposit can resume; 72000 and 72022 open the profile screen;
							// 10107 opens phone binding.
							if ("10052".equals(httpResponse.getErrorCode())) {
								//need to complete personal info
								CashInInfoWriteAct.startWithRetention((BaseActivity) context,  rechargeGift.getRechargeAmount(),
										selectedItem.getPayName(),
										String.valueOf(selectedItem.getPayType()),
										currency,
										rechargeGift.getPackageId(),
										rechargeSource,
										rechargeGift,
										true,
										null
								);
							}
							else if ("72000".equals(httpResponse.getErrorCode()) || "72022".equals(httpResponse.getErrorCode())) {
								//need to complete personal info
								AboutYouAct.startForRecharge((BaseActivity) context,
										rechargeGift.getRechargeAmount(),
										selectedItem.getPayType() + "",
										currency,
										rechargeGift.getPackageId(),
										rechargeSource,
										null,
										true,
										null,
										"deposit_all_ay");
							}  else if ("10107".equals(httpResponse.getErrorCode())) {
								BindMobileAct.start(context);
							} else if ("10108".equals(httpResponse.getErrorCode())) {

								UserInfo userInfo = UserInfoDao.getInstance().getUser();

								if(null != userInfo){
									CreatePwdAct.startFromBind(context, userInfo.getTelCode(), userInfo.getMobileNum(), true);
								}

							} else if ("50054".equals(httpResponse.getErrorCode())) {
								//show contact customer service dialog
								DialogHelper.createAuthenticationGuideDialog(
										BaseActivity.getTopActivity(),
										httpResponse.getErrorInfo(),
										context.getString(R.string.s2_158),
										context.getString(R.string.s4_41),
										new DialogHelper.DialogActionCallback() {
											@Override
											public void onPositive(Object param) {
												Activity topActivity = BaseActivity.getTopActivity();
												if (ActivityUtils2.isActivityAlive(topActivity)
														&& topActivity instanceof BaseActivity) {
													OnLineHelper.getInstance().openCustomerService((BaseActivity) topActivity);
												}
											}

											@Override
											public void onNegative() {
											}
										}).show();
							} else {
								((BaseActivity) context).showToast(httpResponse.getErrorInfo());
							}
						}
					}
				}
			});
	}

	/**
	 * Recreates the dialog and rebinds its views on every call; the width works out like 1200px on
	 * a 1080px screen becoming 810px centered, while a 2400px screen keeps 1200px and moves it to
	 * the top.
	 */
	private void initDialog() {

		dialog = new Dialog(context, R.style.dialog_trade);
		dialog.setContentView(layoutId);

		dialog.setCancelable(false);

		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

        // Fit the dialog width to the screen; on wide screens keep it near the top
        lp.width = (int) (context.getResources().getDimension(R.dimen.margin_400dp));
		window.setGravity(Gravity.CENTER);
		if(lp.width >= ListUtils.getScreenWidth(context)*0.9){
            lp.width = (int) (ListUtils.getScreenWidth(context)*0.75);
        }else{
            lp.verticalMargin = 0.08f;
            window.setGravity(Gravity.NO_GRAVITY | Gravity.TOP);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(lp);


		closeButton = (Button) dialog.findViewById(R.id.btn_close);
		listView = (ListView) dialog.findViewById(R.id.listView);
		continueButton = (Button) dialog.findViewById(R.id.btn_continue);

		closeButton.setOnClickListener((v) -> onCloseClick(v));
		continueButton.setOnClickListener((v) -> onContinueClick(v));

	}

	/**
	 * Only this close path sets the gift pack flag and posts the type-2 dismissal event; dismissal
	 * after a pay response does neither.
	 */
	private void onCloseClick(View v) {
		dialog.dismiss();
		AnalyticsTracker.logEvent(context, "close_dialog_payment_method_deposit");

		// Allow the gift pack dialog to show again
		OptionTradeGiftPackController.canShow = true;
		EventBus.getDefault().post(new DialogDismissEvent().setType(2));
	}

	private void onContinueClick(View v) {

		// Null when the list came back empty, so pressing Continue on an empty chooser has no
		// effect.
		if (selectedItem == null) {
			return;
		}
		submitPayment();
		AnalyticsTracker.logEvent(context, "continue_dialog_payment_method_deposit");
	}


	/**
	 * Disabled rows are ignored; the selection is read back from the adapter after setting its
	 * position, then the list is redrawn.
	 */
	private void onItemClick(AdapterView parent, View view, final int position, long id) {
		if (!view.isEnabled()) {
			return;
		}
		adapter.setSelectedPosition(position);
		selectedItem = adapter.getSelectedItem();

		adapter.notifyDataSetChanged();
	}

	/**
	 * Unlike the amount list, this response carries one flat channel list with a single currency.
	 */
	private void loadPayMethods() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("versionNo", String.valueOf(CashInNewAct.VERSION_NO));

		HttpRequests.enqueue("/app/recharge/types", map, new HttpCallback<CardOrderInfo>() {
			@Override
			protected boolean shouldCallOnMain() {
				return true;
			}

			@Override
			public void handleResponse(HttpResult<CardOrderInfo> response) {
				((BaseActivity) context).dismissLoadingDialog();
				if (response.isSuccess()) {

					CardOrderInfo data = response.getData();

					// Null data shows nothing, and the loading indicator is already gone.
					if(data != null ){
						// A null or empty server list becomes an empty ArrayList, so setupList and
						// show can run without null checks.
						amountItems = ListUtils.isEmpty(data.getList())?new ArrayList<>():data.getList();
						currency = data.getCurrency();
						// setupList must run before show, since the direct-pay path needs
						// selectedItem.
						setupList();
						show();
					}

				} else {
					((BaseActivity) context).showToast(response.getErrorInfo());
				}
			}
		});
	}


	/**
	 * Creates a fresh adapter on each call; the first channel is preselected only when the list is
	 * non-empty.
	 */
	public void setupList() {

		adapter = new RechargeTypeAdapter(context, 0, amountItems);
		listView.setAdapter(adapter);

		if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			ListUtils.limitVisibleItems(context, listView, 3);
		}

		if (!amountItems.isEmpty()) {
			selectedItem = amountItems.get(0);
		}

		listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
	}

	/**
	 * With one channel, the preselected one is submitted directly and the dialog never appears;
	 * with zero, the dialog shows no rows.
	 */
	public void show() {

		// A single pay method needs no choice: pay with it directly
		if (amountItems != null && amountItems.size() == 1) {
			continueButton.performClick();
			return;
		}

		WindowUtils.prepareImmersive(dialog.getWindow());

		dialog.show();

		WindowUtils.hideSystemUi(dialog.getWindow());
		WindowUtils.finishImmersive(dialog.getWindow());
	}

	public void setCashInDialog(Dialog dialog4CashInDlg){
	    this.cashInDialog = dialog4CashInDlg;
    }

    /**
     * Rebuilds the dialog with the new layout; the list is refilled only once setupList has run,
     * which the adapter's presence indicates; returns this for chaining.
     */
    public RechargePayMethodDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        initDialog();
        if (adapter != null) {
            setupList();
        }
        return this;
    }

}
