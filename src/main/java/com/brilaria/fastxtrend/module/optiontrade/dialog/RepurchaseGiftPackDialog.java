/*
 * Offers a repurchase gift pack: the constructor connects to an activity-scoped
 * RechargeGiftViewModel, observes its pop status and asks it to fetch, then looks up the views and
 * wires the recharge button. Pressing recharge with a callback set dismisses the dialog, which
 * stops the timer and detaches the observer, and then hands the gift pack to the callback.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.common.lib.language.AppButton;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.PlaceholderModel;
import com.brilaria.fastxtrend.module.optiontrade.vm.RechargeGiftViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

public class RepurchaseGiftPackDialog extends BaseGiftPackDialog {

	private TextView giveAmountView;
	private View countDownLayout;
	private TextView giveRechargeAmountView;
	private TextView getAmountView;
	private TextView amountPercentView;
	private AppButton rechargeButton;

	private CountDownTimer countDownTimer;

	private RechargeGiftViewModel viewModel;

	private Observer<HttpResult<PlaceholderModel>> popStatusObserver;

	/**
	 * initCloseButton has to run before bindListeners, which reads the rechargeButton found there.
	 */
	public RepurchaseGiftPackDialog(BaseActivity activity, GiftPackInfo giftPackObj) {
		super(activity, giftPackObj, R.layout.dialog_repurchase_gift_pack);

		initViewModel();
		initCloseButton();
		bindListeners();
		bindData(giftPackObj);
	}

	private void initCloseButton() {
		Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}
		giveAmountView = dialog.findViewById(R.id.tv_give_amount);
		countDownLayout = dialog.findViewById(R.id.rlt_count_down);
		giveRechargeAmountView = dialog.findViewById(R.id.tv_give_recharge_amount);
		getAmountView = dialog.findViewById(R.id.tv_get_amount);
		amountPercentView = dialog.findViewById(R.id.tv_amount_percent);
		rechargeButton = dialog.findViewById(R.id.btn_recharge);
	}

	private void initViewModel() {
		// The view model is scoped to the activity, so its state is shared with other users in
		// that activity. The observer is bound to the activity lifecycle and removed on dismiss.
		viewModel = ViewModelProviders.of(getActivity()).get(RechargeGiftViewModel.class);
		popStatusObserver = new Observer<HttpResult<PlaceholderModel>>() {
			@Override
			public void onChanged(HttpResult<PlaceholderModel> response) {
				if(response.isSuccess()) {
				}
			}
		};
		viewModel.getPopStatus().observe(getActivity(), popStatusObserver);
		viewModel.fetchGiftPopStatus();
	}

	/**
	 * Clearing both fields makes a repeated dismiss skip both steps; viewModel is set by then
	 * because initViewModel runs first in the constructor.
	 */
	@Override
	public void dismissDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (popStatusObserver != null) {
			viewModel.getPopStatus().removeObserver(popStatusObserver);
			popStatusObserver = null;
		}
		super.dismissDialog();
	}

	private void bindData(GiftPackInfo item) {
	}

	private void bindListeners() {
		rechargeButton.setOnClickListener(rechargeClickListener);
	}

	private final View.OnClickListener rechargeClickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View v) {
			// With no callback the button does nothing; dismissing first runs the cleanup in
			// dismissDialog before the callback receives the gift pack.
			if (v.getId() == R.id.btn_recharge && callback != null) {
				dismissDialog();
				callback.onGiftPackConfirm(giftPack);
			}
		}
	};

}
