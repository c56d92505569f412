/*
 * Drives the bank-card withdrawal screen. It loads the account balance and the withdrawal config
 * through a ViewModel shared with the host activity, lists the user's cards, and checks each
 * amount change against the minimum, the account balance, the per-withdrawal limit and the
 * combined card balance the activity tracks. When the amount fits, cards are picked in list order
 * until their balances cover it, and a fee preview is shown. Submitting builds a parameter map and
 * asks the server for a split check. It then prompts for the trade password, encrypts it into the
 * same map and sends the withdrawal; on success the result screen opens. Sibling withdrawal
 * fragments in the activity's list are used to redirect the user when card balances fall short,
 * and EventBus delivers margin-notice and card-selection events while the view exists.
 */
package com.brilaria.fastxtrend.module.funds.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutCreditCardAdapter;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;
import com.brilaria.fastxtrend.module.funds.event.BankCardSelectEvent;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashoutLimitDialog;
import com.brilaria.fastxtrend.module.funds.util.SplitCashoutDialog;
import com.brilaria.fastxtrend.module.funds.vm.CashOutCreditViewModel;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.flashtrade.R;

import app.funds.FundsCallback;
import de.greenrobot.event.EventBus;
import app.logging.DebugLog;
import model.CashOutBankRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 提现-银行卡界面
public class CashOutBankCardFragment extends BaseFragment implements View.OnClickListener {

	private String logTag = "CashOutBankCardFrag";

	/**
	 * Host activity, cast from the context in onCreateView. The code reads its totalBankBalance,
	 * fragmentList and pendingInput, so this fragment only works inside CashOutAct.
	 */
	CashOutAct activity;

	public TextView inputTipsView;
	public TextView dollarView;
	TextView feeTipsView;
	TextView cashOutAmountView;
	TextView arrivalAmountView;
	TextView cashOutTimeView;
	TextView getAllButton;
	TextView totalMoneyView;
	public EditText moneyInput;
	public View inputLineView;
	View moreBankView;
	View emptyBanksView;
	private View limitExplainView;
	public View addWalletView;
	private View noticeLayout;
	private TextView rateText;
	private View closeNoticeView;
	private View splitOrderPromptView;

	private UserInfo userInfo;

	View clearView;
	ListView bankListView;

	/**
	 * Withdrawable account balance as the server sends it, possibly with commas. It is empty until
	 * the first successful account load, and the text watcher skips validation while it is empty.
	 */
	String balance = "";
	/**
	 * Set by fillAllBalance when the balance is not loaded yet; handleAccountInfoResult clears it
	 * and fills the input once the balance arrives.
	 */
	boolean fillAllPending = false;

	/**
	 * Request parameters shared across the submit flow. onSubmitClick clears and fills the map,
	 * the split check sends it, and the password callback adds the encrypted password to the same
	 * map before submitCashOut. The split check therefore has to run before submission.
	 */
	HashMap<String, String> submitParams = new HashMap<>();

	private int cashOutType;

	public View submitButton;

	public CashOutCreditCardAdapter bankAdapter;

	String minAmount = "";

	List<WithdrawMethod.BankCardInfo> cardList;

	/**
	 * Fee mode from config. With 1, feeRate is multiplied by the amount; with 2, feeRate is
	 * subtracted as a fixed amount and feeDescription is shown as the fee. Any other value leaves
	 * the preview texts as they were.
	 */
	private int feeMode;

	private double feeRate;
	private String singleLimit;
	private String feeDescription;

	public View feeDetailView;
	public TextView addCardOrWireView;
    public String cashoutExplain;
	private SplitResult withdrawCheckResult;

	public CashOutCreditViewModel cashOutViewModel;

	private FundsCallback callback;

	/**
	 * True from submitCashOut until handleSubmitResult. It blocks a second password prompt while a
	 * withdrawal request is in flight.
	 */
	boolean submitting = false;
	Dialog errorDialog;
	/**
	 * Sibling fragments, found by type in the activity's fragment list when config loads and null
	 * until then. They are used to redirect the user when card balances cannot cover the amount.
	 */
	public CashOutAutoFragment autoFragment;
	public CashOutWireTransferFragment wireTransferFragment;

	public static final int MAX_INPUT_LENGTH = 200;

	View rootView;

	public CashOutBankCardFragment() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				onSubmitClick();
				AnalyticsTracker.logEvent(v.getContext(), "whdw_bank_submit_click");
				break;

			// Appends every card from index 6 on in the stored list to the adapter, then hides the
			// row so the same cards are not appended twice. With six or fewer cards nothing is
			// added.
			case R.id.line_morebank:
				if (cardList != null && cardList.size() > 6) {
					for (int i = 6; i < cardList.size(); i++) {
						bankAdapter.addCard(cardList.get(i));
					}
					moreBankView.setVisibility(View.GONE);
				}
				AnalyticsTracker.logEvent(v.getContext(), "more_credit_card_withdraw");
				break;

			case R.id.text_limit_explain:
				new CashoutLimitDialog(activity);
				AnalyticsTracker.logEvent(v.getContext(), "whdw_detail_limit_click");
				break;
			// Switches the activity to a sibling withdrawal fragment, preferring the wire one when
			// both exist. The wire branch opens that fragment's add-card flow if it has no cards.
			// The other branch first copies the entered amount and cursor position across, then
			// opens add-card the same way.
			case R.id.tv_add_card_or_wiretransfer:
				if (wireTransferFragment != null) {
					activity.toggleFragment();
					AnalyticsTracker.logEvent(v.getContext(), "whdw_bank_toast3_wire");
					// 银行卡
					if (wireTransferFragment.cardList.size() == 0) {
						// 添加银行卡
						wireTransferFragment.addNewCardLayout.performClick();
					}
				} else if (autoFragment != null) {
					activity.toggleFragment();
					AnalyticsTracker.logEvent(v.getContext(), "whdw_bank_toast3_wire");
					autoFragment.moneyInput.setText(moneyInput.getText().toString());
					autoFragment.moneyInput.setSelection(moneyInput.getText().toString().length());
					if (autoFragment.bankCards.size() == 0) {
						autoFragment.addNewCardLine.performClick();
					}
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (CashOutAct) getContext();
		View view = LayoutInflater.from(activity).inflate(R.layout.frag_cash_out_bank_card, container, false);

		UserInfoDao UserInfoDao = new UserInfoDao(activity);
		userInfo = UserInfoDao.getUser();

		// Observers are registered before initViews binds the views. This works because LiveData
		// only delivers once the view lifecycle is started, which happens after onCreateView
		// returns.
		bindViewModel();
		initViews(view);
		// onResume requests account info too, so two loads are issued on first display.
		cashOutViewModel.loadAccountInfo();

		// 只允许一个小数点，且最多两位小数
		InputFilter inputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Typing "." into an empty field becomes "0.", so the amount never starts with a
				// bare point; a second point is rejected when one already exists.
				if (dest.length() == 0 && source.equals(".")) {
					return "0.";
				}
				if (dest.length() > 0 && dest.toString().contains(".")) {
					if (source.equals(".")) {
						return "";
					}
				}
				// Once two decimal digits exist, insertions after the "." are dropped. The whole
				// number part can still be edited.
				String[] split = dest.toString().split("\\.");
				// For dest "12.34", a digit typed at position 5 is dropped, while one typed at
				// position 0 gives "312.34".
				if (split.length > 1 && split[1].length() == 2 && dstart > dest.toString().indexOf(".")) {
					return "";
				}
				return null;
			}
		};
		moneyInput.setFilters(new InputFilter[] { inputFilter });

		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				activity.pendingInput = moneyInput.getText().toString();
				// Each change first hides the redirect link and shows the fee area; the validation
				// below may swap them back.
				addCardOrWireView.setVisibility(View.GONE);
				feeDetailView.setVisibility(View.VISIBLE);
				if (StringUtils2.isEmpty(moneyInput.getText().toString())) {
					moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					updateAmountPreview();
					clearView.setVisibility(View.GONE);
					inputTipsView.setVisibility(View.GONE);
					dollarView.setTextColor(getContext().getResources().getColor(R.color.white));
					inputLineView.setBackgroundResource(R.drawable.bg_cashin_moneyinput);
					submitButton.setClickable(false);
					submitButton.setEnabled(false);
					bankAdapter.clearSelected();
					bankAdapter.clearDisabled();
					return;
				} else {
					// A lone "." is rewritten to "0.". Because setText re-enters this listener
					// with the new text, this pass returns.
					if (".".equals(moneyInput.getText().toString())) {
						moneyInput.setText("0.");
						return;
					}
					moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

					if (clearView.getVisibility() == View.GONE) {
						AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_show");
					}
					clearView.setVisibility(View.VISIBLE);
					submitButton.setClickable(true);
					submitButton.setEnabled(true);
				}

				// Validation waits for the balance; until it loads, a non-empty amount keeps
				// submit enabled without any check.
				if (!StringUtils2.isEmpty(balance)) {
					// On failure validateAndSelectDefault has already set the tip text and reset
					// card selections. Here the failure only switches the input to the error look
					// and blanks both preview values.
					if (!validateAndSelectDefault()) {
						submitButton.setClickable(false);
						submitButton.setEnabled(false);
						inputTipsView.setVisibility(View.VISIBLE);
						dollarView.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
						moneyInput.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
						inputLineView.setBackgroundResource(R.drawable.bg_cashout_inputerror);
						arrivalAmountView.setText(" -");
						cashOutAmountView.setText(" -");
						return;
					}
					// The filter only inspects text already in the field, so a whole string
					// inserted at once, such as the balance from fillAllBalance, can carry more
					// than two decimals. This call cuts it to two.
					trimDecimalPlaces();
					inputLineView.setBackgroundResource(R.drawable.bg_cashin_moneyinput);
					inputTipsView.setVisibility(View.GONE);
					dollarView.setTextColor(getContext().getResources().getColor(R.color.white));
					moneyInput.setTextColor(getContext().getResources().getColor(R.color.white));
					updateAmountPreview();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearView.setOnClickListener(v -> onClearClick(v));
		// Registered per view and unregistered in onDestroyView, because the event handlers write
		// to views.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The callback is optional, and every use checks it for null.
		if (context instanceof FundsCallback) {
			callback = (FundsCallback) context;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(MarginNoticeEvent event) {
		if (noticeLayout == null) {
			return;
		}

		if (event.shouldShowNotice) {
			noticeLayout.setVisibility(View.VISIBLE);
			// The ratio from the event is inserted into a string resource that is rendered as
			// HTML, with StyleTagHandler for its custom tags.
			rateText.setText(Html.fromHtml(getContext().getResources().getString(R.string.s10_75, event.marginRatio), null, new StyleTagHandler()));
		} else {
			noticeLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.error(logTag, "onResume");
		// Reloads both the balance and the card list on every resume, so changes made on other
		// screens, such as a newly added card, appear here.
		cashOutViewModel.loadAccountInfo();
		cashOutViewModel.loadCreditCardList();
	}

	/**
	 * An event without a card keeps the previous selectedCard. Revalidation then passes isAll
	 * false, so the adapter's current selections are kept rather than re-picked.
	 */
	public void onEventMainThread(BankCardSelectEvent event) {
		WithdrawMethod.BankCardInfo selectedCard = event.getBankCard();
		if (selectedCard != null) {
			this.selectedCard = selectedCard;
		}

		DebugLog.error(logTag, "CashOutCreditCardSelectEvent");
		DebugLog.error(logTag, "CashOutCreditCardSelectEvent====" + singleLimit);
		if (StringUtils2.isEmpty(moneyInput.getText().toString().trim())) {
			return;
		}

		submitButton.setClickable(true);
		submitButton.setEnabled(true);
		if (!validateAndSelectCards(false)) {
			submitButton.setClickable(false);
			submitButton.setEnabled(false);
			inputTipsView.setVisibility(View.VISIBLE);
			dollarView.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
			moneyInput.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
			inputLineView.setBackgroundResource(R.drawable.bg_cashout_inputerror);
			return;
		}
		// A selected card with audit status 1 or 3 keeps submit disabled even when the amount is
		// valid.
		if (this.selectedCard != null && (this.selectedCard.getAuditStatus() == 1 || this.selectedCard.getAuditStatus() == 3)) {
			submitButton.setClickable(false);
			submitButton.setEnabled(false);
		}

		trimDecimalPlaces();
		inputLineView.setBackgroundResource(R.drawable.bg_cashin_moneyinput);
		inputTipsView.setVisibility(View.GONE);
		dollarView.setTextColor(getContext().getResources().getColor(R.color.white));
		moneyInput.setTextColor(getContext().getResources().getColor(R.color.white));
		updateAmountPreview();
	}

	// 初始化View
	private void initViews(View view) {
		rootView = view.findViewById(R.id.rootView);
		inputTipsView = (TextView) view.findViewById(R.id.tv_input_tips);
		dollarView = (TextView) view.findViewById(R.id.tv_dollar);
		feeTipsView = (TextView) view.findViewById(R.id.text_fee_tips);
		cashOutAmountView = (TextView) view.findViewById(R.id.tv_cashout_jn);
		arrivalAmountView = (TextView) view.findViewById(R.id.tv_arrival_amount);
		cashOutTimeView = (TextView) view.findViewById(R.id.tv_cashouttime_jn);
		getAllButton = (TextView) view.findViewById(R.id.bt_getall);
		addCardOrWireView = (TextView) view.findViewById(R.id.tv_add_card_or_wiretransfer);
		feeDetailView = view.findViewById(R.id.line_feeinfo_detail);
		totalMoneyView = (TextView) view.findViewById(R.id.tv_totalMoney);
		moneyInput = (EditText) view.findViewById(R.id.ed_inputMoney);
		inputLineView = view.findViewById(R.id.line_input_money);
		clearView = view.findViewById(R.id.et_clear_cashout);
		bankListView = (ListView) view.findViewById(R.id.list_bank);

		// The fill-all button is hidden here, and this class attaches no listener to it.
		getAllButton.setVisibility(View.GONE);
		dollarView.setText(AppSettings.getInstance().getCurrencySymbol());
		bankAdapter = new CashOutCreditCardAdapter((CashOutAct) getActivity(), this, 0, new ArrayList<>());
		bankListView.setAdapter(bankAdapter);
		moreBankView = view.findViewById(R.id.line_morebank);
		emptyBanksView = view.findViewById(R.id.text_empty_banks);
		limitExplainView = view.findViewById(R.id.text_limit_explain);
		addWalletView = view.findViewById(R.id.text_add_newwallet);
		noticeLayout = view.findViewById(R.id.rel_notice_percent);
		rateText = (TextView) view.findViewById(R.id.text_show_rate);
		closeNoticeView = view.findViewById(R.id.img_close_notice);

		splitOrderPromptView = view.findViewById(R.id.line_split_order_prompt);
		closeNoticeView.setOnClickListener(v -> onCloseNoticeClick(v));

		submitButton = view.findViewById(R.id.btn_submit);
		limitExplainView.setOnClickListener(this);
		addWalletView.setOnClickListener(this);
		moreBankView.setOnClickListener(this);
		addCardOrWireView.setOnClickListener(this);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	private void bindViewModel() {
		// The ViewModel is scoped to the activity, so any fragment requesting it from the same
		// activity gets the same instance. The observers use the view lifecycle and are dropped
		// when the view is destroyed.
		cashOutViewModel = ViewModelProviders.of(getActivity()).get(CashOutCreditViewModel.class);
		cashOutViewModel.getCreditCardListLiveData().observe(getViewLifecycleOwner(), v -> handleConfigResult(v));
		cashOutViewModel.getAccountInfoLiveData().observe(getViewLifecycleOwner(), v -> handleAccountInfoResult(v));
		cashOutViewModel.getCreditInsertLiveData().observe(getViewLifecycleOwner(), v -> handleSubmitResult(v));
		cashOutViewModel.getSplitListLiveData().observe(getViewLifecycleOwner(), v -> handleWithdrawCheckResult(v));
	}

	private void handleConfigResult(HttpResult result) {
		// On success the config fills the minimum, maximum, fee and arrival fields before the
		// preview and validation run, because both read those fields.
		if (result.isSuccess()) {
			WithdrawMethod data = (WithdrawMethod) result.getData();
			if (data != null) {
				// 填入配置信息
				cashoutExplain = data.getCashoutExplain();
				cashOutType = data.getPayType();
				minAmount = data.getCashMinAmount();
				singleLimit = data.getCashMaxAmount();
				showBankCards(data.getBankInfo());

				moneyInput.setHint(activity.getResources().getString(R.string.s4_4, NumberUtils.orDefault(data.getCashMinAmount(), ""), activity.getResources().getString(R.string.dollar)));
				cashOutTimeView.setText(data.getArrivalTime());

				feeMode = data.getFeeType();

				feeRate = data.getFee();
				feeDescription = data.getCashFeeText();
				feeTipsView.setText(activity.getResources().getString(R.string.s2_55) + feeDescription);

				updateAmountPreview();

				// The callback first gets only the minimum, with the other slots null, and then
				// the card list.
				if (callback != null) {
					callback.onAccountUpdated(minAmount, null, null, null);
					callback.onFundsLoaded(data.getBankInfo()); // 银行卡列表
				}

				validateAndSelectDefault();
				// By type, wireTransferFragment holds the CashOutWireTransferFragment and
				// autoFragment holds the CashOutAutoFragment.
				for (int i = 0; i < activity.fragmentList.size(); i++) {
					BaseFragment fragment = activity.fragmentList.get(i);
					if (fragment instanceof CashOutWireTransferFragment) {
						wireTransferFragment = ((CashOutWireTransferFragment) fragment);
					} else if (fragment instanceof CashOutAutoFragment) {
						autoFragment = ((CashOutAutoFragment) fragment);
					}
				}
			}
		} else {
			// Errors go through common handling, then business handling. Only when neither handles
			// the code does the server message appear as a toast.
			if (!ApiRequestHelper.handleCommonError(activity, result.getErrorCode(), result.getErrorInfo())) {

				if (!ApiRequestHelper.handleBusinessError(activity, result.getErrorCode(), result.getErrorInfo())) {
					String message = result.getErrorInfo();
					showToast(message);
				}
			}

		}
	}

	private void showBankCards(List<WithdrawMethod.BankCardInfo> cards) {

		// Returns before touching views if the activity is finishing.
		if (activity.isFinishing())
			return;
		// With cards, the first one with a positive balance (a missing balance counts as 0)
		// becomes selectedCard. With no cards, the empty text shows and the add-wallet link hides.
		if (cards != null && cards.size() != 0) {
			bankListView.setVisibility(View.VISIBLE);
			emptyBanksView.setVisibility(View.GONE);
			moreBankView.setVisibility(View.GONE);
			cardList = cards;
			for (WithdrawMethod.BankCardInfo card : cards) {
				if (Double.parseDouble(NumberUtils.orDefault(card.getBalance(), "0")) > 0) {
					selectedCard = card;
					break;
				}
			}
			bankAdapter.replaceCards(cards);
		} else {
			bankListView.setVisibility(View.GONE);
			emptyBanksView.setVisibility(View.VISIBLE);
			addWalletView.setVisibility(View.GONE);
		}
	}

	/**
	 * A success without data keeps the previous balance but still refreshes the label, reveals
	 * rootView and reports the balance to the callback.
	 */
	private void handleAccountInfoResult(HttpResult result) {
		if (result.isSuccess()) {
			if (result.getData() != null) {
				AccountInfoObj data = (AccountInfoObj) result.getData();
				balance = data.getBalance();
			}
			totalMoneyView.setText(getString(R.string.s4_2, balance, AppSettings.getInstance().getCurrencySymbol()));
			if (fillAllPending) {
				fillAllPending = false;
				// 点击全部
				moneyInput.setText(balance);
				moneyInput.setSelection(moneyInput.getText().length());
			}
			rootView.setVisibility(View.VISIBLE);
			if (callback != null) {
				callback.onAccountUpdated(null, balance, null, null);
			}
		} else {
			if (!ApiRequestHelper.handleCommonError(activity, result.getErrorCode(), result.getErrorInfo())) {

				if (!ApiRequestHelper.handleBusinessError(activity, result.getErrorCode(), result.getErrorInfo())) {
					String message = result.getErrorInfo();
					showToast(message);
				}
			}
		}
	}

	/**
	 * Clearing the text fires the watcher's empty branch, which resets card selection and disables
	 * submit.
	 */
	private void onClearClick(View v) {
		AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_click");
		moneyInput.setText("");
		setLoadingVisible(false);
	}

	/**
	 * Used by the dialog shown for error code 20002; it opens the reset-password screen with the
	 * forget flag set.
	 */
	private boolean onResetPasswordClick(Message message) {
		ResetPwdIndexAct.startWithForgetFlag(activity, true);
		return false;
	}

	/**
	 * Posts a hide event instead of hiding the view directly, so this fragment's own handler, and
	 * any other subscriber, hides the notice.
	 */
	private static void onCloseNoticeClick(View v) {
		EventBus.getDefault().post(new MarginNoticeEvent(false, ""));
	}

	/**
	 * Card set by showBankCards (the first with a positive balance) or by a BankCardSelectEvent.
	 * onEventMainThread reads it to block submit for audit status 1 or 3.
	 */
	WithdrawMethod.BankCardInfo selectedCard;
	/**
	 * Label in the form name(card) of the last card in the submitted selection; each loop pass
	 * overwrites it.
	 */
	String selectedCardName;

	/**
	 * Prompts for the trade password again and resubmits with the existing submitParams, unless a
	 * submission is already in flight.
	 */
	private boolean onPasswordPrompt(Message message) {
		if (submitting) {
			return false;
		}

		DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				try {
					// The entered password is encrypted before it goes into the map.
					submitParams.put("password", CryptoUtils.encrypt((String) message.obj));
					submitCashOut(submitParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		return false;
	}

	public boolean validateAndSelectDefault() {
		return validateAndSelectCards(true);
	}

	/**
	 * Runs the checks in order and stops at the first failure, which sets inputTipsView's text;
	 * callers apply the error styling when it returns false. With isAll true the adapter's
	 * selections and disabled marks are cleared and re-picked; with false they are kept.
	 */
	boolean validateAndSelectCards(boolean isAll) {

		addCardOrWireView.setVisibility(View.GONE);
		feeDetailView.setVisibility(View.VISIBLE);

		setLoadingVisible(false);

		// All four values default to 0. Commas are stripped before parsing, so "1,250.50" becomes
		// 1250.5. Parsing stops at the first exception, which leaves that value and every later
		// one at 0.
		double money = 0;
		double maxQuentity = 0;
		double minQuentity = 0;
		double cashOutCreditBal = 0;

		try {
			String moneyText = moneyInput.getText().toString().trim();

			if (isAll) {
				bankAdapter.clearSelected();
				bankAdapter.clearDisabled();
			}

			if (StringUtils2.isEmpty(moneyText)) {
				return false;
			}
			money = Double.parseDouble(moneyText.replaceAll(",", ""));
			cashOutCreditBal = Double.parseDouble(balance.replaceAll(",", ""));
			maxQuentity = Double.parseDouble(singleLimit.replaceAll(",", ""));
			minQuentity = Double.parseDouble(minAmount.replaceAll(",", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no withdrawable card balance and a sibling fragment present, the user is pointed at
		// that sibling. The tip and the link text depend on whether the sibling has any cards yet.
		if (activity.totalBankBalance == 0) {
			if (wireTransferFragment != null) {
				// 银行卡
				if (wireTransferFragment.cardList.size() == 0) {
					inputTipsView.setText(getString(R.string.s4_105));
					AnalyticsTracker.logEvent(activity, "whdw_wire_toast3");
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(getString(R.string.s4_106));
					AnalyticsTracker.logEvent(activity, "whdw_bank_toast3");
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
				return false;
			} else if (autoFragment != null) {
				if (autoFragment.bankCards.size() == 0) {
					inputTipsView.setText(getString(R.string.s4_105));
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(getString(R.string.s4_106));
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
				return false;
			}
		}

		// Range checks come in this order: below the minimum, above the account balance, above the
		// per-withdrawal limit. Each one disables all cards in the adapter.
		if (money < minQuentity) {
			inputTipsView.setText(getString(R.string.s4_12, minAmount, AppSettings.getInstance().getCurrencySymbol()));
			bankAdapter.disableAll();
			addWalletView.setVisibility(View.GONE);
			return false;
		}

		if (money > cashOutCreditBal) {
			inputTipsView.setText(getString(R.string.s4_114, balance, AppSettings.getInstance().getCurrencySymbol()));
			bankAdapter.disableAll();
			return false;
		}

		if (money > maxQuentity) {
			inputTipsView.setText(getString(R.string.s4_113, singleLimit, AppSettings.getInstance().getCurrencySymbol()));
			bankAdapter.disableAll();
			addWalletView.setVisibility(View.GONE);
			return false;
		}

		// With only this fragment in the activity there is nowhere to redirect, so any amount
		// above the card total simply fails.
		if (money - activity.totalBankBalance > 0 && activity.fragmentList.size() == 1) {
			inputTipsView.setText(getString(R.string.s4_130));
			return false;
		}

		if (activity.totalBankBalance == 0 && activity.fragmentList.size() > 1) {
			if (wireTransferFragment != null) {
				AnalyticsTracker.logEvent(activity, "whdw_bank_toast3");
				// 银行卡
				if (wireTransferFragment.cardList.size() == 0) {
					inputTipsView.setText(getString(R.string.s4_105));
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(getString(R.string.s4_106));
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
				return false;
			} else if (autoFragment != null) {
				if (autoFragment.bankCards.size() == 0) {
					inputTipsView.setText(getString(R.string.s4_105));
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(getString(R.string.s4_106));
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
				return false;
			}
			inputTipsView.setText(getString(R.string.s4_130));
			return false;
		}

		// A shortfall of 100 or more redirects to a sibling. With isAll, the adapter also selects
		// what is available before all cards are disabled.
		if (money - activity.totalBankBalance >= 100) {
			inputTipsView.setText(activity.getString(R.string.s4_130));
			if (wireTransferFragment != null) {
				// 银行卡
				if (wireTransferFragment.cardList.size() == 0) {
					inputTipsView.setText(getString(R.string.s4_105));
					AnalyticsTracker.logEvent(activity, "whdw_wire_toast3");
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(getString(R.string.s4_106));
					AnalyticsTracker.logEvent(activity, "whdw_bank_toast3");
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
			} else if (autoFragment != null) {
				if (autoFragment.bankCards.size() == 0) {
					inputTipsView.setText(getString(R.string.s4_105));
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(getString(R.string.s4_106));
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
			}
			if (isAll) {
				bankAdapter.selectAvailable();
			}
			bankAdapter.disableAll();
			return false;
		}

		// A shortfall under 100 with the wire fragment present shows the card total, 100 and their
		// sum. For example, a total of 500 and an amount of 560 put 500, 100 and 600 into the
		// message.
		if (money - activity.totalBankBalance > 0) {
			AnalyticsTracker.logEvent(activity, "whdw_bank_toast2");
			inputTipsView.setText(activity.getString(R.string.s4_130));
			if (money - activity.totalBankBalance < 100 && wireTransferFragment != null) {
				inputTipsView.setText(activity.getString(R.string.s4_104, AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain(activity.totalBankBalance), AppSettings.getInstance().getCurrencySymbol() + "100", AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain(DecimalUtils.add2(activity.totalBankBalance, 100))));
				// 银行卡
				if (wireTransferFragment.cardList.size() == 0) {
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
			} else if (autoFragment != null) {
				if (autoFragment.bankCards.size() == 0) {
					inputTipsView.setText(activity.getString(R.string.s4_105));
					addCardOrWireView.setText(getString(R.string.s4_110) + ">");
				} else {
					inputTipsView.setText(activity.getString(R.string.s4_106));
					addCardOrWireView.setText(getString(R.string.s4_111) + ">");
				}
				feeDetailView.setVisibility(View.GONE);
				addCardOrWireView.setVisibility(View.VISIBLE);
			}
			return false;
		}

		addWalletView.setVisibility(View.GONE);

		// Every earlier branch returns false when the amount exceeds totalBankBalance, so here
		// money is at most the card total.
		List<WithdrawMethod.BankCardInfo> bankCards = bankAdapter.getCards();
		if (isAll) {
			double cashOutMoney = activity.totalBankBalance;
			if (money > cashOutMoney) {
				money = money - cashOutMoney;
				bankAdapter.selectAvailable();
			}

			// 依次选中可用的银行卡，直到覆盖输入金额
			for (int i = 0; i < bankCards.size(); i++) {
				// Disabled positions and cards with audit status 1 or 3 are skipped. A
				// zero-balance card is not selected, but the loop still checks the remaining
				// amount. For example, 300 over balances 200, 0 and 150 selects the first and
				// third cards and stops at -50.
				if (bankAdapter.getDisabledPositions().contains(i)) {
					continue;
				}

				double cashoutableBalance = Double.parseDouble(NumberUtils.orDefault(bankCards.get(i).getBalance(), "0"));

				if (cashoutableBalance == 0) {
				} else if (bankCards.get(i).getAuditStatus() == 1 || bankCards.get(i).getAuditStatus() == 3) {
					continue;
				} else {
					money = money - cashoutableBalance;
					bankAdapter.toggleSelection(i, isAll);
				}

				if (money <= 0) {
					break;
				}
			}

			// Both branches hand the adapter the full entered amount, not the remainder left by
			// the loop.
			if (bankAdapter.getSelectedCards().size() == 1) {
				String moneyTextTemp = moneyInput.getText().toString().trim();
				double moneyTemp = Double.parseDouble(moneyTextTemp.replaceAll(",", ""));
				bankAdapter.updateAmount(moneyTemp);
			} else {
				bankAdapter.updateAmount(Double.parseDouble(moneyInput.getText().toString().trim().replaceAll(",", "")));
			}
		}
		bankAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Cuts the text to two decimals and moves the cursor to the end, so "12.345" becomes "12.34".
	 * Text without a point is left as it is.
	 */
	void trimDecimalPlaces() {

		String moneyText = moneyInput.getText().toString().trim();
		int indexOf = moneyText.indexOf(".");

		if (indexOf == -1) {
		} else {
			int length = moneyText.length();
			if (length - (indexOf + 1) > 2) {
				String substring = moneyText.substring(0, indexOf + 3);
				moneyInput.setText(substring);
				moneyInput.setSelection(substring.length());
			}
		}
	}

	/**
	 * Fills the input with the whole balance. If the balance is not loaded yet, the fill waits
	 * until handleAccountInfoResult sees fillAllPending.
	 */
	void fillAllBalance() {
		if (StringUtils2.isEmpty(balance)) {
			fillAllPending = true;
			cashOutViewModel.loadAccountInfo();
		} else {
			moneyInput.setText(balance);
			moneyInput.setSelection(moneyInput.getText().length());
		}
	}

	/**
	 * Only disabling is applied, so a true argument leaves the button unchanged. The null check
	 * covers calls made before initViews.
	 */
	public void setSubmitEnabled(boolean enabled) {
		if (!enabled) {
			if (submitButton == null)
				return;
			submitButton.setClickable(enabled);
			submitButton.setEnabled(enabled);
		}

	}

	private void updateAmountPreview() {
		// Both preview lines show " -" while a tip is visible or the input is empty.
		if (inputTipsView.getVisibility() == View.VISIBLE) {
			cashOutAmountView.setText(" -");
			arrivalAmountView.setText(" -");
		} else {

			String inputText = moneyInput.getText().toString();
			double inputMoney = DecimalUtils.parseDoubleSafe(inputText);
			if (StringUtils2.isEmpty(inputText)) {
				cashOutAmountView.setText(" -");
				arrivalAmountView.setText(" -");
			} else {
				// The fee is amount times rate, formatted to two decimals. The net is rounded up
				// with Math.ceil, and the shown fee is the amount minus the net. For example, 100
				// at rate 0.015 gives fee 1.5 and net 98.5, rounded to 99, so 1.00 and 99.00 are
				// shown.
				if (feeMode == 1) {
					double fee = DecimalUtils.multiply2(inputMoney, feeRate);
					try {
						fee = Double.parseDouble(DecimalUtils.formatDecimal(fee, 2));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					double realMoney = DecimalUtils.subtract2(inputMoney, fee);
					realMoney = Math.ceil(realMoney);
					cashOutAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal(inputMoney - realMoney, 2)));
					arrivalAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal(realMoney, 2)));
				} else if (feeMode == 2) {
					cashOutAmountView.setText(feeDescription);
					arrivalAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatDecimal(DecimalUtils.subtract2(inputMoney, feeRate), 2));
				}
			}
		}

	}

	/**
	 * Sets submitting and shows the loading dialog before sending; handleSubmitResult undoes both.
	 */
	void submitCashOut(final HashMap<String, String> params) {
		submitting = true;
		activity.showLoadingDialog(getString(R.string.s10_98));
		cashOutViewModel.insertCredit(params);
	}

	private void handleSubmitResult(HttpResult result) {
		// The loading dialog is dismissed and submitting cleared before anything else, so any
		// result, including null, allows a new attempt.
		activity.dismissLoadingDialog();
		submitting = false;
		if (result != null) {
			if (result.isSuccess()) {
				DebugLog.error(logTag, "银行卡取现==="+new Gson().toJson(result));
				CashOutBankRes data = (CashOutBankRes) result.getData();
				// The activity is checked after the data cast and before the result screen opens
				// and this screen closes.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				CashOutResultAct.start(activity, data);
				activity.exitCurrentActivity();
			} else {

				if (errorDialog != null && errorDialog.isShowing()) {
					return;
				}

				// Error code 20002 opens a dialog whose two callbacks either open password reset
				// or prompt for the password again. Other codes go to the common handler, then the
				// business handler, then a toast.
				if ("20002".equals(result.getErrorCode())) {
					DialogHelper.createMessageDialog(activity, activity.getString(R.string.s1_17), activity.getString(R.string.s1_19), activity.getString(R.string.s1_16), true, errorTipsMessage -> onResetPasswordClick(errorTipsMessage), errorTipsMessage -> onPasswordPrompt(errorTipsMessage));
				} else if (!ApiRequestHelper.handleCommonError(activity, result.getErrorCode(), result.getErrorInfo())) {

					if (!ApiRequestHelper.handleBusinessError(activity, result.getErrorCode(), result.getErrorInfo())) {

						String message = result.getErrorInfo();
						showToast(message);

					}
				}

			}
		}
	}

	/**
	 * Validates the input and builds submitParams, then requests the split check instead of
	 * submitting directly; handleWithdrawCheckResult continues the flow.
	 */
	void onSubmitClick() {

		double money = 0;
		try {
			String moneyText = moneyInput.getText().toString().trim();
			money = Double.parseDouble(moneyText.replaceAll(",", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unparsable text leaves money at 0, which is rejected here.
		if (money <= 0) {
			showToast(getString(R.string.s10_63));
			return;
		}
		if (StringUtils2.isNotEmpty(minAmount)) {
			if (money < Double.parseDouble(minAmount.replaceAll(",", ""))) {
				// Below the minimum, a dialog appears whose callback clears the input.
				DialogHelper.createMessageDialog((Activity) getContext(), getString(R.string.s10_72, minAmount), null, getString(R.string.s1_41), false, null, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message message) {
						moneyInput.setText("");
						return false;
					}
				});
				return;
			}
		}

		List<WithdrawMethod.BankCardInfo> selectedCards = null;
		try {
			selectedCards = bankAdapter.getSelectedCards();
		} catch (Exception e) {
			e.printStackTrace();
		}

		UserInfoDao UserInfoDao = new UserInfoDao(activity);
		// Requires a stored user and at least one selected card. This also keeps the
		// trailing-comma trims below from running on empty strings.
		if (!UserInfoDao.hasUser() || selectedCards == null || selectedCards.size() == 0) {
			showToast(getString(R.string.s10_66));
			return;
		}

		AnalyticsTracker.logEvent(activity, "modify_withdraw");
		submitParams.clear();
		// The amount is written with Java's double-to-string, so an input of 100 is sent as
		// "100.0".
		submitParams.put("amount", money + "");

		String cardIds = "";
		String methodIds = "";
		// Card and method ids are joined with commas in selection order; ids 11 and 12 become
		// "11,12" once the trailing comma is cut.
		for (int i = 0; i < selectedCards.size(); i++) {
			cardIds += selectedCards.get(i).getCardId() + ",";
			selectedCardName = selectedCards.get(i).getCardName() +"("+selectedCards.get(i).getBankCard()+")";
			methodIds += selectedCards.get(i).getMethodId() + ",";
		}
		submitParams.put("methodIds", methodIds.substring(0, methodIds.length() - 1));
		submitParams.put("cardIds", cardIds.substring(0, cardIds.length() - 1));
		submitParams.put("payType", "6");
		cashOutViewModel.loadSplitList(submitParams);

	}

	public void setLoadingVisible(boolean visible) {
	}

	/**
	 * With data, the split dialog shows the server's split result, and its confirm click leads to
	 * the password prompt. Without data, the password prompt opens directly. Both prompts do
	 * nothing while a submission is in flight.
	 */
	private void handleWithdrawCheckResult(HttpResult result) {

		if (result != null) {
			if (result.isSuccess()) {
				if (result.getData() != null) {
					withdrawCheckResult = (SplitResult) result.getData();
					new SplitCashoutDialog(activity, (SplitResult) result.getData(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (submitting) {
								return;
							}

							DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
								@Override
								public boolean handleMessage(Message message) {
									try {
										submitParams.put("password", CryptoUtils.encrypt((String) message.obj));
										submitCashOut(submitParams);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return false;
								}
							});
						}
					});
				} else {
					// 直接弹出输入密码

					if (submitting) {
						return;
					}

					DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message message) {
							try {
								submitParams.put("password", CryptoUtils.encrypt((String) message.obj));
								submitCashOut(submitParams);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					});
				}

			} else {
				// This path passes only the error code to handleErrorCode, where the other
				// handlers in this class call handleCommonError.
				if (!ApiRequestHelper.handleErrorCode(activity, result.getErrorCode())) {
					if (!ApiRequestHelper.handleBusinessError(activity, result.getErrorCode(), result.getErrorInfo())) {
						String message = result.getErrorInfo();
						showToast(message);
					}
				}
			}
		}
	}
}
