/*
 * Runs the side panel where a leverage order is entered. The user types an investment amount on an
 * in-layout keyboard, picks a leverage ratio, can set stop-profit and stop-loss on a seek bar, can
 * switch to the credit balance, and then buys or sells. onCreateView calls initViews, which binds
 * views, runs loadProduct to pick the product and prefill the amount, then attaches listeners;
 * bindViewModels then wires the order and balance observers. Each amount change passes through
 * updateAmountState and checkCreditAmount, which set the tip and the enabled rows. State is shared
 * with the host OptionTradeMainAct, the OptionTradeState product and the static
 * TradeGuideHelper.guideStep, whose value 4 switches many handlers to guide behaviour.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.entity.trade.TradeCommonObj;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.FreeMarginInfo;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.TextItemContent;
import com.brilaria.fastxtrend.module.optiontrade.entity.TitledContentGroup;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductCurrencyEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductHolderEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RefreshStateEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventNB;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.view.LeverageYKSelectView;
import com.brilaria.fastxtrend.module.optiontrade.view.SeekBarUtilV4;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.module.profile.activity.FVPoiFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPorFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FvProfileReviewAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.DialogHelper2;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.leverageKeyBoard.LeverageKeyboardView;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import app.model.CardVerifyInfo;
import listener.ViewClickListener;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("StringFormatInvalid")
public class OptionLeverageAmountFragment extends BaseFragment {
    /**
     * The checked state decides in placeOrder whether an order is created at once (off) or shown
     * on LeverageOrderConfirmFragment first (on). A toggle only sticks once the confirm request
     * succeeds.
     */
    private Switch openOrderSwitch;
    private View sellLayout;
    private ImageView dialogCloseImage;
    private ImageView couponHelpImage;
    private TextView profitPipText;
    private TextView tipText;
    private View stopLossProfitLayout;
    private TextView stopProfitText;
    private TextView stopProfitAmountText;
    private TextView stopLossText;
    private TextView stopLossAmountText;
    private ImageView editIcon;
    private View leverageSelectLayout;
    private TextView amountEndText;
    private View stopLossProfitPanel;
    /**
     * Product being traded. loadProduct takes it from OptionTradeState and then swaps in the entry
     * of the product list that has the same contract. Its stop points, stop rates, point value and
     * investment amount are written by this fragment and read back when an order is placed.
     */
    private LeverageTradeProduct leverageProduct;
    private String currencySymbol;
    private TextView productNameText;
    private TextView buyPriceText;
    private TextView sellPriceText;
    private TextView priceBuyText;
    private TextView priceSellText;
    private GridView keyboardGridView;
    private LeverageYKSelectView leverageSelectView;
    private TextView feeTitleText;
    private TextView profitPipLabelText;
    /**
     * Set by loadProduct. The confirm route reads stop points from its leverageTradeProduct and
     * returns early while it is still null.
     */
    private OptionTradeState productManager;
    private View depositLayout;
    private View buyLayout;
    private OptionTradeMainAct tradeMainActivity;
    private TextView cannotUseCouponText;
    private View couponLine;
    private CheckBox useCouponCheckBox;
    private TextView balanceCouponText;
    private TextView couponText;
    private View balanceCouponLine;
    /**
     * Suffix taken from the product. It is appended to every amount read from amountEditText and
     * shown after the field in amountEndText, so the typed digits are the amount without it. With
     * a suffix of 00, typing 50 means 5000.
     */
    String zeroNum = "";
    private EditText amountEditText;
    private View editLayout;
    private View dividerLine;
    /**
     * Created only at the end of loadProduct, so it stays null if loadProduct returned early.
     * afterTextChanged and updateAmountState check it for null before detaching its listener.
     */
    private SeekBarUtilV4 seekBarUtil;
    SeekBarUtilV4.StopProfitLossSeekBar stopProfitLossSeekBar;
    /**
     * Parsed from balanceType0 only when accountType is 0. updateAmountState compares amounts
     * against it only for that account type.
     */
    private double availableBalance = 0.0;
    // other余额
    private double otherBalance = 0.0;

    /**
     * Leverage ratios split from the product's comma-separated credit or normal leverage string.
     * loadProduct, the leverage row click and the coupon checkbox rebuild it, and
     * leverageSelectView positions index into it.
     */
    private List<String> leverageOptions = new ArrayList<>();
    /**
     * Ratio sent with orders and shown as "1 : x". loadProduct and the coupon checkbox reset it to
     * the first option when it is empty or missing from the current list.
     */
    private String selectedLeverage = "";
    /**
     * Key descriptors from the keyboard view. The "name" value of each map is the text that key
     * inserts, looked up by grid position.
     */
    private ArrayList<Map<String, String>> keyboardItems;
    OptionTradeViewModel viewModel;
    SimulatedAccountViewModel accountViewModel;
    String leverageType;

    /**
     * Stops the system soft keyboard from opening when the field gains focus. The in-layout
     * LeverageKeyboardView is then the only way to type, while the caret still shows.
     */
    public void disableSoftInput(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * Both directions of the toggle send the same confirm request. onInstantOrderResult flips
     * tradeMainActivity.instantOrderOn on success and resets the switch on failure, so the switch
     * itself does not hold the setting.
     */
    private void onOpenOrderCheckedChanged(CompoundButton button, boolean isChecked) {
        viewModel.fetchOrderConfirm();
    }

    /**
     * Inflates with the container's context, so it needs a non-null container. The host is cast to
     * OptionTradeMainAct without a check, so it must be of that type. initViews reads the host's
     * account fields before bindViewModels registers observers on the view lifecycle owner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_leverage_amount_choose, container, false);
        // The registration is guarded because EventBus throws when the same subscriber registers
        // twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AnalyticsTracker.logEvent(getActivity(), "show_leverage");
        // Asks the leverage page to make room for this panel at the 350dp margin. The close,
        // deposit and error paths undo it with layoutRightPanel(false, 0).
        Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
        if (leverageFragment instanceof LeverageTradeFragment)
            ((LeverageTradeFragment) leverageFragment).layoutRightPanel(true, R.dimen.margin_350dp);
        tradeMainActivity = (OptionTradeMainAct) getActivity();
        initViews(view);
        bindViewModels();
        return view;
    }

    /**
     * Binds views, fills the balance line for the account type, loads the product and then
     * attaches listeners. loadProduct runs before the TextWatcher is added, so its setText of the
     * prefilled amount does not fire afterTextChanged. loadProduct calls updateAmountState itself
     * instead.
     */
    private void initViews(View view) {
        View amountContainer = view.findViewById(R.id.ll_right);
        dividerLine = view.findViewById(R.id.view_line);
        feeTitleText = view.findViewById(R.id.tv_title_and_fee);
        depositLayout = view.findViewById(R.id.optiontrade_deposit);
        buyLayout = view.findViewById(R.id.optiontrade_buy);
        sellLayout = view.findViewById(R.id.optiontrade_sell);
        TextView titleText = view.findViewById(R.id.tv_title);
        TextView accountTypeText = view.findViewById(R.id.tv_account_type);
        TextView freeMarginText = view.findViewById(R.id.tv_free_margin);
        TextView symbolText = view.findViewById(R.id.tv_symbol);
        amountEndText = view.findViewById(R.id.tv_amount_end);
        editLayout = view.findViewById(R.id.ll_edit);
        // 贷金金额
        couponLine = view.findViewById(R.id.line_option_coupon);
        // 余额贷金
        balanceCouponLine = view.findViewById(R.id.line_option_balance_coupon);
        couponText = view.findViewById(R.id.tv_coupon_text);
        couponHelpImage = view.findViewById(R.id.iv_coupon_qa);
        balanceCouponText = view.findViewById(R.id.tv_balance_coupon);
        cannotUseCouponText = view.findViewById(R.id.tv_can_not_check_coupon_text);
        useCouponCheckBox = view.findViewById(R.id.cb_use_coupon);
        tipText = view.findViewById(R.id.tv_tip);
        stopLossProfitLayout = view.findViewById(R.id.ll_set_stop_loss_or_profit);
        stopProfitText = view.findViewById(R.id.tv_stop_profit);
        stopProfitAmountText = view.findViewById(R.id.tv_stop_profit_amount);
        stopLossText = view.findViewById(R.id.tv_stop_loss);
        stopLossAmountText = view.findViewById(R.id.tv_stop_loss_amount);
        editIcon = view.findViewById(R.id.iv_stop_loss_or_profit_edit);
        profitPipLabelText = view.findViewById(R.id.tv_profit_pip_text);
        leverageSelectLayout = view.findViewById(R.id.ll_select_lever);
        profitPipText = view.findViewById(R.id.tv_profit_pip);
        priceBuyText = view.findViewById(R.id.tv_price_buy);
        priceSellText = view.findViewById(R.id.tv_price_sell);
        openOrderSwitch = view.findViewById(R.id.switch_open_order);
        stopLossProfitPanel = view.findViewById(R.id.ll_stop_loss_or_profit);
        dialogCloseImage = view.findViewById(R.id.iv_dialog_close);
        productNameText = view.findViewById(R.id.tv_product_name);
        buyPriceText = view.findViewById(R.id.tv_buy_price);
        sellPriceText = view.findViewById(R.id.tv_sell_price);
        leverageSelectView = view.findViewById(R.id.AmoutSelectView);
        stopProfitLossSeekBar = view.findViewById(R.id.stopProfitLossSeekBar);
        LeverageKeyboardView keyboardView = view.findViewById(R.id.keyboard_view);
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        amountEditText = view.findViewById(R.id.et_amount);
        disableSoftInput(amountEditText);
        // 默认设置按钮不可点击
        buyLayout.setEnabled(false);
        sellLayout.setEnabled(false);
        keyboardGridView = keyboardView.getGridView();
        keyboardGridView.setOnItemClickListener(keyboardItemClickListener);
        keyboardItems = keyboardView.getKeyList();
        currencySymbol = AppSettings.getInstance().getCurrencySymbol();
        symbolText.setText(currencySymbol);
        // Account type 0 shows balanceType0 and keeps it as availableBalance. Type 9 shows
        // balanceType9 without keeping it. Every other type shows balanceType2 and keeps it as
        // otherBalance.
        if (getActivity() instanceof OptionTradeMainAct) {
            if (tradeMainActivity.accountType == 0) {
                if (AppSettings.getInstance().isDecimalFormat()) {
                    freeMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(tradeMainActivity.balanceType0), AppSettings.getInstance().getCurrencySymbol()).trim());
                } else {
                    freeMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(tradeMainActivity.balanceType0), AppSettings.getInstance().getCurrencySymbol()).trim());
                }
                accountTypeText.setText("(" + getString(R.string.s2_21) + ")");
                freeMarginText.setTextColor(getResources().getColor(R.color.color_00be7c));
                availableBalance = DecimalUtils.parseAmount(tradeMainActivity.balanceType0);
            } else if(tradeMainActivity.accountType == 9) {
                if (AppSettings.getInstance().isDecimalFormat()) {
                    freeMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(tradeMainActivity.balanceType9), AppSettings.getInstance().getCurrencySymbol()).trim());
                } else {
                    freeMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(tradeMainActivity.balanceType9), AppSettings.getInstance().getCurrencySymbol()).trim());
                }
                accountTypeText.setText("(" + getString(R.string.s10_46) + ")");
                freeMarginText.setTextColor(getResources().getColor(R.color.color_00be7c));
            } else {
                if (AppSettings.getInstance().isDecimalFormat()) {
                    freeMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(tradeMainActivity.balanceType2), AppSettings.getInstance().getCurrencySymbol()).trim());
                } else {
                    freeMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(tradeMainActivity.balanceType2), AppSettings.getInstance().getCurrencySymbol()).trim());
                }
                accountTypeText.setText("(" + getString(R.string.s2_22) + ")");
                freeMarginText.setTextColor(getResources().getColor(R.color.white));
                otherBalance = DecimalUtils.parseAmount(tradeMainActivity.balanceType2);
            }
        }
        // 刷新产品
        loadProduct();
        // 设置即时下单监听
        openOrderSwitch.setOnCheckedChangeListener((button, isChecked) -> onOpenOrderCheckedChanged(button, isChecked));
        // 输入框监听
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, typed or inserted by the keyboard. Open pickers are closed
            // and the seek bar listener is detached, so old stop values are not written back.
            // Non-empty text is checked with zeroNum appended. Empty text resets the fee, the
            // ratio label and the stops, and enables buy and sell with the credit range tip only
            // when credit is enabled and the box is ticked.
            @Override
            public void afterTextChanged(Editable s) {
                leverageSelectView.setVisibility(View.GONE);
                stopLossProfitPanel.setVisibility(View.GONE);
                if (seekBarUtil != null) seekBarUtil.setProgressListener(null);
                // Example: the text 50 with the suffix 00 becomes 5000 before the limit checks
                // run.
                if (!StringUtils2.isEmpty(s.toString())) {
                    updateAmountState(s.toString() + zeroNum);
                } else {
                    if (tradeMainActivity.creditEnabled && useCouponCheckBox.isChecked()) {
                        tipText.setText(getString(R.string.s2_379, currencySymbol + leverageProduct.getCreditMinAmount(), currencySymbol + leverageProduct.getCreditMaxAmount()));
                        tipText.setVisibility(View.VISIBLE);
                        dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
                        buyLayout.setEnabled(true);
                        sellLayout.setEnabled(true);
                    } else {
                        tipText.setVisibility(View.GONE);
                        dividerLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                        buyLayout.setEnabled(false);
                        sellLayout.setEnabled(false);
                    }
                    profitPipText.setText("--");
                    feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
                    leverageSelectLayout.setEnabled(false);
                    profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (leverageProduct != null) {
                        leverageProduct.setStopProfitPoint(0);
                        leverageProduct.setStopLossPoint(0);
                        leverageProduct.setStopProfitRate(0);
                        leverageProduct.setStopLossRate(0);
                        stopProfitText.setText(getString(R.string.s2_155, "--"));
                        stopProfitAmountText.setText(currencySymbol + " --");
                        stopLossText.setText(getString(R.string.s2_155, "--"));
                        stopLossAmountText.setText(currencySymbol + " --");
                        editIcon.setVisibility(View.INVISIBLE);
                        stopLossProfitLayout.setEnabled(false);
                    }
                }
                DebugLog.error(tag, "getSelectionStart----" + amountEditText.getSelectionStart());
                DebugLog.error(tag, "getSelectionEnd------" + amountEditText.getSelectionEnd());
            }
        });
        // Has no effect during guide step 4. Otherwise it collapses the leverage page's right
        // panel and then removes this fragment.
        closeIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (TradeGuideHelper.guideStep == 4) return;
                Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                if (leverageFragment instanceof LeverageTradeFragment)
                    ((LeverageTradeFragment) leverageFragment).layoutRightPanel(false, 0);
                getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
                AnalyticsTracker.logEvent(getActivity(), "closed_icon_drawers_leverage");
            }
        });
        // This row replaces buy and sell when a real-account amount is above availableBalance. It
        // opens the deposit screen tagged with a source string, then collapses the right panel and
        // removes this fragment.
        depositLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                CashInNewAct.start(getActivity(), "leverage_trade_insufficient_deposit1");
                AnalyticsTracker.logEvent(getActivity(), "leverage_trade_deposit_click");
                Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                if (leverageFragment instanceof LeverageTradeFragment)
                    ((LeverageTradeFragment) leverageFragment).layoutRightPanel(false, 0);
                getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
            }
        });
        // Type 2 is buy. In guide step 4 the guide moves to step 8 and the panel closes without
        // trading, unless a trade dialog is pending, the user is not flagged new and the guide
        // overlay is hidden. In that remaining case the switch chooses between placeOrder and the
        // confirm screen. Outside the guide, placeOrder makes every decision.
        buyLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.logEvent(getActivity(), "buy_keyboard_drawers_leverage");
                if (TradeGuideHelper.guideStep == 4) {
                    if (!TradeGuideHelper.tradeDialogPending || tradeMainActivity.newUserFlag || tradeMainActivity.guideView.getVisibility() == View.VISIBLE) {
                        TradeGuideHelper.showMarketGuideStep8((BaseActivity) getActivity(), getActivity().findViewById(R.id.rel_optiontrade_guide));
                        getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
                        return;
                    }
                    // 判断是否是即时下单
                    boolean on = openOrderSwitch.isChecked();
                    if (!on) {
                        placeOrder(2);
                    } else {
                        // The confirm route bundles the amount with zeroNum, the stop points of
                        // OptionTradeState's product, the account type and the ratio. The
                        // product's price field is overwritten with the amount string before it is
                        // bundled. Guide step 7 is then shown for side 2.
                        if (productManager == null) return;
                        Bundle bundle = new Bundle();
                        leverageProduct.setPrice(amountEditText.getText().toString() + zeroNum);
                        bundle.putSerializable("leverageTradeProduct", leverageProduct);
                        bundle.putSerializable("type", 2);
                        bundle.putSerializable("amount", amountEditText.getText().toString() + zeroNum);
                        bundle.putSerializable("stopProfit", productManager.leverageTradeProduct.getStopProfitPoint());
                        bundle.putSerializable("stopLoss", productManager.leverageTradeProduct.getStopLossPoint());
                        bundle.putSerializable("simulation", tradeMainActivity.accountType);
                        bundle.putString("leverageRatio", selectedLeverage);
                        LeverageOrderConfirmFragment leverageOrderConfirmFragment = LeverageOrderConfirmFragment.newInstance(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_leverage_right_content_2, leverageOrderConfirmFragment).commit();
                        TradeGuideHelper.showMarketGuideStep7((BaseActivity) getActivity(), getActivity().findViewById(R.id.rel_optiontrade_guide), 2);
                    }
                } else {
                    placeOrder(2);
                }
            }
        });
        // Same guide and confirm logic as the buy handler, but with type 1 (sell) and the matching
        // analytics event.
        sellLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.logEvent(getActivity(), "sell_keyboard_drawers_leverage");
                if (TradeGuideHelper.guideStep == 4) {
                    if (!TradeGuideHelper.tradeDialogPending || tradeMainActivity.newUserFlag || tradeMainActivity.guideView.getVisibility() == View.VISIBLE) {
                        TradeGuideHelper.showMarketGuideStep8((BaseActivity) getActivity(), getActivity().findViewById(R.id.rel_optiontrade_guide));
                        getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
                        return;
                    }
                    // 判断是否是即时下单
                    boolean on = openOrderSwitch.isChecked();
                    if (!on) {
                        placeOrder(1);
                    } else {
                        if (productManager == null) return;
                        Bundle bundle = new Bundle();
                        leverageProduct.setPrice(amountEditText.getText().toString() + zeroNum);
                        bundle.putSerializable("leverageTradeProduct", leverageProduct);
                        bundle.putSerializable("type", 1);
                        bundle.putSerializable("amount", amountEditText.getText().toString() + zeroNum);
                        bundle.putSerializable("stopProfit", productManager.leverageTradeProduct.getStopProfitPoint());
                        bundle.putSerializable("stopLoss", productManager.leverageTradeProduct.getStopLossPoint());
                        bundle.putSerializable("simulation", tradeMainActivity.accountType);
                        bundle.putString("leverageRatio", selectedLeverage);
                        LeverageOrderConfirmFragment leverageOrderConfirmFragment = LeverageOrderConfirmFragment.newInstance(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_leverage_right_content_2, leverageOrderConfirmFragment).commit();
                        TradeGuideHelper.showMarketGuideStep7((BaseActivity) getActivity(), getActivity().findViewById(R.id.rel_optiontrade_guide), 1);
                    }
                } else {
                    placeOrder(1);
                }
            }
        });
        // Does nothing during guide step 4 or when there is no product. collapseStopLossPanel runs
        // first, so open stop values are saved. Opening the picker rebuilds the options from
        // credit leverages when credit is not locked and the box is ticked, and from normal
        // leverages otherwise.
        leverageSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (TradeGuideHelper.guideStep == 4) return;
                if (leverageProduct == null) return;
                collapseStopLossPanel();
                AnalyticsTracker.logEvent(getContext(), "lvg_trade_lvg_click");
                if (leverageSelectView.getVisibility() == View.VISIBLE) {
                    leverageSelectView.setVisibility(View.GONE);
                } else {
                    AnalyticsTracker.logEvent(getContext(), "lvg_float_show");
                    // 过渡显示杠杆选择视图
                    String credit = "";
                    if (!tradeMainActivity.creditLocked && useCouponCheckBox.isChecked())
                        credit = leverageProduct.getCreditLeverages();
                    else
                        credit = leverageProduct.getLeverages();
                    String[] items = credit.split(",");
                    leverageOptions.clear();
                    for (int i = 0; i < items.length; i++) {
                        leverageOptions.add(items[i]);
                    }
                    if (StringUtils2.isEmpty(selectedLeverage)) {
                        leverageOptions.get(0);
                    } else if (!leverageOptions.contains(selectedLeverage)) {
                        leverageOptions.get(0);
                    }
                    // 设置默认选中的索引
                    int selectedIndex = 0;
                    for (int i = 0; i < leverageOptions.size(); i++) {
                        if (selectedLeverage.equals(leverageOptions.get(i))) {
                            selectedIndex = i;
                        }
                    }
                    // The point value is refreshed only when the leverage fragment is present,
                    // using its currencyCode as the rate. Example: amount 1000, ratio 100, rate 1
                    // and sell price 2000 give a volume of 1000*100*1/2000 = 50. With point step
                    // 0.01 and calculate point 1 the point value is 50*0.01/1 = 0.5. The dot-count
                    // strings must parse as integers or Integer.parseInt throws.
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                    if (fragment instanceof LeverageTradeFragment) {
                        String usdCnhRate = ((LeverageTradeFragment) fragment).currencyCode;
                        double selectedLeverageValue = DecimalUtils.parseAmount(selectedLeverage);
                        double amount = DecimalUtils.parseAmount(amountEditText.getText().toString() + zeroNum);
                        double tickPrice = DecimalUtils.parseAmount(leverageProduct.getSell());
                        double hkPrice = DecimalUtils.multiply2(amount, selectedLeverageValue);
                        double sellPrice = DecimalUtils.divideWithScale(DecimalUtils.multiply2(hkPrice, DecimalUtils.parseAmount(usdCnhRate)), tickPrice, Integer.parseInt(leverageProduct.getVolDotCount()));
                        double pointStepF = DecimalUtils.multiply2(leverageProduct.getPointStep(), leverageProduct.getCalculatePoint());
                        double scaledValue = DecimalUtils.multiplyToBigDecimal(sellPrice, pointStepF).doubleValue();
                        double rateValue = DecimalUtils.parseAmount(usdCnhRate);
                        double pointValue = DecimalUtils.divideWithScale(scaledValue, rateValue, Integer.parseInt(leverageProduct.getPointPlDotCount()));
                        leverageProduct.setPointValue(pointValue);
                        if (leverageSelectView != null)
                            leverageSelectView.updateValueTexts(sellPrice, pointValue, leverageProduct.getUnit());
                    }
                    leverageSelectView.setAmountListAndSelectIndex(leverageOptions, selectedIndex);
                    leverageSelectView.setVisibility(View.VISIBLE);
                    // Posts the product's currency to subscribers each time the picker opens.
                    EventBus.getDefault().post(new ProductCurrencyEvent(leverageProduct.getProductCurrency()));
                }
            }
        });
        // Closes the picker. Choosing a different ratio clears the stops on the product and in the
        // rows, then recomputes the point value. The ratio label and the fee are refreshed even
        // when the same option is tapped. The fee is the amount times the product's sxf, rounded
        // to 2 places; for example 5000 * 0.001 = 5.00.
        leverageSelectView.setOnItemClick(new LeverageYKSelectView.LeverageItemClickListener() {
            @Override
            public void onItemClick(Object parent, View view, int position) {
                leverageSelectView.setVisibility(View.GONE);
                if (!selectedLeverage.equals(leverageOptions.get(position))) {
                    selectedLeverage = leverageOptions.get(position);
                    stopProfitText.setText(getString(R.string.s2_155, "--"));
                    stopProfitAmountText.setText(currencySymbol + "--");
                    stopLossText.setText(getString(R.string.s2_155, "--"));
                    stopLossAmountText.setText(currencySymbol + "--");
                    leverageProduct.setStopProfitPoint(0);
                    leverageProduct.setStopLossPoint(0);
                    leverageProduct.setStopProfitRate(0);
                    leverageProduct.setStopLossRate(0);

                    String usdCnhRate = "";
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                    if (fragment instanceof LeverageTradeFragment)
                        usdCnhRate = ((LeverageTradeFragment) fragment).currencyCode;

                    double selectedLeverageValue = DecimalUtils.parseAmount(selectedLeverage);
                    double amount = DecimalUtils.parseAmount(amountEditText.getText().toString() + zeroNum);
                    double tickPrice = DecimalUtils.parseAmount(leverageProduct.getSell());
                    double hkPrice = DecimalUtils.multiply2(amount, selectedLeverageValue);
                    double sellPrice = DecimalUtils.divideWithScale(DecimalUtils.multiply2(hkPrice, DecimalUtils.parseAmount(usdCnhRate)), tickPrice, Integer.parseInt(leverageProduct.getVolDotCount()));
                    double pointStepF = DecimalUtils.multiply2(leverageProduct.getPointStep(), leverageProduct.getCalculatePoint());
                    double scaledValue = DecimalUtils.multiplyToBigDecimal(sellPrice, pointStepF).doubleValue();
                    double rateValue = DecimalUtils.parseAmount(usdCnhRate);
                    double pointValue = DecimalUtils.divideWithScale(scaledValue, rateValue, Integer.parseInt(leverageProduct.getPointPlDotCount()));
                    leverageProduct.setPointValue(pointValue);
                    if (leverageSelectView != null)
                        leverageSelectView.updateValueTexts(sellPrice, pointValue, leverageProduct.getUnit());
                }
                profitPipText.setText("1 : " + selectedLeverage);
                feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, DecimalUtils.formatAmountByMode(
                        DecimalUtils.formatDecimal(DecimalUtils.multiply2(NumberUtils.parseDouble(amountEditText.getText().toString() + zeroNum, 0), NumberUtils.parseDouble(leverageProduct.getSxf(), 0)), 2)
                )));
            }
        });
        // The stop panel's close icon goes through collapseStopLossPanel, which commits the seek
        // bar values to the product and rows.
        dialogCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                AnalyticsTracker.logEvent(getContext(), "trade_tpsl_float_x");
                collapseStopLossPanel();
            }
        });

        // Has no effect during guide step 4. Tapping while the panel is open commits and folds it.
        // Opening it seeds the seek bar from the buy price and the product's balance, chooses
        // credit or normal stop maxima, and attaches a listener that copies live values into the
        // row texts.
        stopLossProfitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (TradeGuideHelper.guideStep == 4) return;
                leverageSelectView.setVisibility(View.GONE);
                AnalyticsTracker.logEvent(getContext(), "lvg_trade_tpsl_click");
                if (stopLossProfitPanel.getVisibility() == View.VISIBLE) {
                    collapseStopLossPanel();
                } else {
                    EventBus.getDefault().post(new ProductCurrencyEvent(leverageProduct.getProductCurrency()));
                    AnalyticsTracker.logEvent(getContext(), "trade_tpsl_float_show");
                    //设置seekBar
                    seekBarUtil.refreshDisplay(leverageProduct, leverageProduct.getBuy(), 2);
                    stopProfitLossSeekBar.setBalance(leverageProduct);
                    // Credit maxima apply when credit is enabled and the box is ticked, or when
                    // credit is not enabled and the account type is 9. The seek bar's coupon mode
                    // follows the same choice. The product's current stop points are passed in, so
                    // the bars start where they were left.
                    if (tradeMainActivity.creditEnabled) {
                        seekBarUtil.setCouponMode(useCouponCheckBox.isChecked());
                        if (useCouponCheckBox.isChecked()) {
                            // 开启贷金
                            seekBarUtil.setCouponMode(true);
                            applyStopProfitLoss(leverageProduct, leverageProduct.getStopProfitPoint(), leverageProduct.getStopLossPoint(), leverageProduct.getCreditMaxStopProfit(), leverageProduct.getCreditMaxStopLoss());
                        } else {
                            // 未开启贷金
                            seekBarUtil.setCouponMode(false);
                            applyStopProfitLoss(leverageProduct, leverageProduct.getStopProfitPoint(), leverageProduct.getStopLossPoint(), leverageProduct.getMaxStopProfit(), leverageProduct.getMaxStopLoss());
                        }
                    } else if (tradeMainActivity.accountType == 9) {
                        seekBarUtil.setCouponMode(true);
                        applyStopProfitLoss(leverageProduct, leverageProduct.getStopProfitPoint(), leverageProduct.getStopLossPoint(), leverageProduct.getCreditMaxStopProfit(), leverageProduct.getCreditMaxStopLoss());
                    } else {
                        seekBarUtil.setCouponMode(false);
                        applyStopProfitLoss(leverageProduct, leverageProduct.getStopProfitPoint(), leverageProduct.getStopLossPoint(), leverageProduct.getMaxStopProfit(), leverageProduct.getMaxStopLoss());
                    }
                    stopLossProfitPanel.setVisibility(View.VISIBLE);
                    // Values are only shown here. They reach the product when
                    // collapseStopLossPanel runs. A money string that parses as zero, once the
                    // symbol and a space are removed, is shown as "--".
                    seekBarUtil.setProgressListener(new SeekBarUtilV4.ProgressListener() {
                        @Override
                        public void onSettingsChanged(String stopProfitLossMoney, double stopProfitLossPoint, String stopProfitLossRate, String stopLossMoney, double stopLossPoint, String stopLossRate) {
                            stopProfitText.setText(getString(R.string.s2_155, stopProfitLossPoint == 0 ? "--" : DecimalUtils.formatPlain(stopProfitLossPoint)));
                            if (DecimalUtils.parseAmount(stopProfitLossMoney.replace(currencySymbol + " ", "")) == 0) {
                                stopProfitAmountText.setText(currencySymbol + " --");
                            } else {
                                stopProfitAmountText.setText(currencySymbol + stopProfitLossMoney);
                            }
                            stopLossText.setText(getString(R.string.s2_155, stopLossPoint == 0 ? "--" : DecimalUtils.formatPlain(stopLossPoint)));
                            if (DecimalUtils.parseAmount(stopLossMoney.replace(currencySymbol + " ", "")) == 0) {
                                stopLossAmountText.setText(currencySymbol + " --");
                            } else {
                                stopLossAmountText.setText(currencySymbol + stopLossMoney);
                            }
                        }
                    });
                }
            }
        });
        // Tapping the field hides the leverage picker and commits and folds the stop panel, so
        // only one editor is open at a time.
        amountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                leverageSelectView.setVisibility(View.GONE);
                collapseStopLossPanel();
            }
        });
        /**
         * 输入框布局点击
         */
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                leverageSelectView.setVisibility(View.GONE);
                collapseStopLossPanel();
            }
        });
        // Has no effect in guide step 4. Otherwise it shows a slide-in sheet with one titled
        // explanation item.
        profitPipLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (TradeGuideHelper.guideStep == 4) return;
                AnalyticsTracker.logEvent(getContext(), "lvg_trade_lvg_icon");
                AnalyticsTracker.logEvent(getContext(), "lvg_popup_show");
                TitledContentGroup titledContentGroup = new TitledContentGroup().setTitle(getString(R.string.s2_245));
                ArrayList<TextItemContent> itemContents = new ArrayList<>();
                itemContents.add(
                        new TextItemContent().setSubTitle(getString(R.string.s2_345)).setContent(getString(R.string.s2_346))
                );
                titledContentGroup.setItemContents(itemContents);
                LeftSlideAnimFragment.show((BaseActivity) requireActivity(), titledContentGroup);
            }
        });
        // A tick passes only if the amount lies within the inclusive credit range and is not above
        // balanceType9. Otherwise the box is unticked and the host's placeOrder gets the amount
        // with isChecked still true. CompoundButton skips listener calls made from inside its own
        // listener, so unticking here does not run this handler again, and the leverage list and
        // amount state are left as they were.
        if (useCouponCheckBox != null)
            useCouponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ClickTracker.trackClick(buttonView);
                    String credit = "";
                    // amount is the raw text plus zeroNum, so it is empty only when both are
                    // empty.
                    String amount = amountEditText.getText() + zeroNum;
                    if (isChecked) {
                        credit = leverageProduct.getCreditLeverages();
                        String creditMaxAmount = leverageProduct.getCreditMaxAmount();
                        String creditMinAmount = leverageProduct.getCreditMinAmount();
                        AnalyticsTracker.logEvent(tradeMainActivity, "lv_real_tab_credit_on");
                        AnalyticsTracker.logEvent(tradeMainActivity, "lv_real_tab_credit_off_click");
                        // Both bounds are inclusive: with min 100 and max 1000, an amount of 1000
                        // passes and 1001 fails.
                        boolean flag = (DecimalUtils.parseAmount(creditMaxAmount) >= DecimalUtils.parseAmount(amount)) && (DecimalUtils.parseAmount(creditMinAmount) <= DecimalUtils.parseAmount(amount));
                        if (!flag) {
                            useCouponCheckBox.setChecked(false);
                            tradeMainActivity.placeOrder(isChecked, amount);
                            return;
                        }
                        if (DecimalUtils.parseAmount(amount) > DecimalUtils.parseAmount(tradeMainActivity.balanceType9)) {
                            useCouponCheckBox.setChecked(false);
                            tradeMainActivity.placeOrder(isChecked, amount);
                            return;
                        }
                    } else {
                        credit = leverageProduct.getLeverages();
                        AnalyticsTracker.logEvent(tradeMainActivity, "lv_real_tab_credit_off");
                        AnalyticsTracker.logEvent(tradeMainActivity, "lv_real_tab_credit_on_click");
                    }
                    // On an accepted tick or an untick, the options switch to the matching
                    // leverage list. The ratio falls back to the first option if it is missing,
                    // and the stops and both open pickers are cleared.
                    String[] items = credit.split(",");
                    leverageOptions.clear();
                    for (int i = 0; i < items.length; i++) {
                        leverageOptions.add(items[i]);
                    }
                    if (StringUtils2.isEmpty(selectedLeverage)) {
                        selectedLeverage = leverageOptions.get(0);
                    } else if (!leverageOptions.contains(selectedLeverage)) {
                        selectedLeverage = leverageOptions.get(0);
                    }
                    profitPipText.setText("1 : " + selectedLeverage);
                    leverageProduct.setStopProfitPoint(0);
                    leverageProduct.setStopLossPoint(0);
                    leverageProduct.setStopProfitRate(0);
                    leverageProduct.setStopLossRate(0);
                    stopProfitText.setText(getString(R.string.s2_155, "--"));
                    stopProfitAmountText.setText(currencySymbol + " --");
                    stopLossText.setText(getString(R.string.s2_155, "--"));
                    stopLossAmountText.setText(currencySymbol + " --");
                    stopLossProfitPanel.setVisibility(View.GONE);
                    leverageSelectView.setVisibility(View.GONE);
                    // A non-empty amount is checked again under the new mode. Otherwise the same
                    // reset as for an empty field is applied.
                    if (!StringUtils2.isEmpty(amount)) {
                        updateAmountState(amount);
                    } else {
                        tipText.setVisibility(View.GONE);
                        dividerLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                        buyLayout.setEnabled(false);
                        sellLayout.setEnabled(false);
                        profitPipText.setText("--");
                        feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
                        leverageSelectLayout.setEnabled(false);
                        profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (leverageProduct != null) {
                            leverageProduct.setStopProfitPoint(0);
                            leverageProduct.setStopLossPoint(0);
                            leverageProduct.setStopProfitRate(0);
                            leverageProduct.setStopLossRate(0);
                            stopProfitText.setText(getString(R.string.s2_155, "--"));
                            stopProfitAmountText.setText(currencySymbol + " --");
                            stopLossText.setText(getString(R.string.s2_155, "--"));
                            stopLossAmountText.setText(currencySymbol + " --");
                            editIcon.setVisibility(View.INVISIBLE);
                            stopLossProfitLayout.setEnabled(false);
                        }
                    }
                }
            });
        // The whole row toggles the checkbox, which runs the checkbox listener above. It does
        // nothing when credit is locked or the cannot-use text is visible.
        balanceCouponLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (tradeMainActivity.creditLocked) return;
                if (cannotUseCouponText.getVisibility() != View.GONE) {
                    return;
                }
                useCouponCheckBox.setChecked(!useCouponCheckBox.isChecked());
            }
        });
        // Shared by the coupon text and its help icon. Builds a three-section credit explanation,
        // with the bodies joined by HTML line-break tags, and shows it in a slide-in sheet.
        ViewClickListener listener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TitledContentGroup titledContentGroup = new TitledContentGroup().setTitle(getString(R.string.s10_46));
                ArrayList<TextItemContent> itemContents = new ArrayList<>();
                String crebitDes = getString(R.string.s2_351, AppSettings.getInstance().getCurrencySymbol());
                String crebitUseDetail = getString(R.string.s2_352) + "<br>" + getString(R.string.s2_353) + "<br>" + getString(R.string.s2_354) + "<br>" + getString(R.string.s2_355) + "<br>" + getString(R.string.s2_356) + "<br>" + getString(R.string.s2_357) + "<br>" + getString(R.string.s2_358) + "<br>" + getString(R.string.s2_359);
                String crebitNotUnable = getString(R.string.s2_361) + "<br>" + getString(R.string.s2_362) + "<br>" + getString(R.string.s2_363) + "<br>" + getString(R.string.s2_364) + "<br>" + getString(R.string.s2_365) + "<br>" + getString(R.string.s2_366) + "<br>" + getString(R.string.s2_367);
                itemContents.add(
                        new TextItemContent().setSubTitle(getString(R.string.s2_350)).setContent(crebitDes)
                );
                itemContents.add(
                        new TextItemContent().setSubTitle(getString(R.string.s2_352)).setContent(crebitUseDetail)
                );
                itemContents.add(
                        new TextItemContent().setSubTitle(getString(R.string.s2_360)).setContent(crebitNotUnable)
                );
                titledContentGroup.setItemContents(itemContents);
                LeftSlideAnimFragment.show(tradeMainActivity, titledContentGroup);
            }
        };
        couponText.setOnClickListener(listener);
        couponHelpImage.setOnClickListener(listener);
        // An empty listener makes the view clickable, so taps on the stop panel and on the amount
        // column end there and do not reach views beneath.
        stopLossProfitPanel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
        amountContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
        // Focus and a visible caret are forced because the soft keyboard is suppressed and the
        // custom keyboard edits at the selection.
        amountEditText.requestFocus();
        amountEditText.setCursorVisible(true);
        // 添加监听器
        ListUtils.adjustForKeyboard(getActivity(), amountContainer);
    }

    /**
     * 键盘点击监听
     */
    private AdapterView.OnItemClickListener keyboardItemClickListener = new AdapterView.OnItemClickListener() {
        // Positions below 11 insert their key's name, position 11 deletes, and higher positions
        // are ignored. Positions 9 and 10 are refused while the field is empty, so the amount
        // cannot start with those keys. Each edit goes through the Editable, so afterTextChanged
        // runs just as for typed input.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClickTracker.trackItemClick(parent, view, position);
            if (position < 11) {
                String amountSt = amountEditText.getText().toString().trim();
                if (position == 9 || position == 10) {
                    if (StringUtils2.isEmpty(amountSt)) return;
                }
                int start = amountEditText.getSelectionStart();
                int end = amountEditText.getSelectionEnd();
                Editable editable = amountEditText.getEditableText();
                // With no selection the text is inserted at the caret, or appended when the caret
                // is at the end or unset (-1). A selection is replaced.
                if (end - start == 0) {
                    if (start >= 0 && start < editable.length()) {
                        editable.insert(start, keyboardItems.get(position).get("name"));
                    } else {
                        editable.append(keyboardItems.get(position).get("name"));
                    }
                } else {
                    editable.replace(start, end, keyboardItems.get(position).get("name"));
                }
                AnalyticsTracker.logEvent(getActivity(), "keyboard_" + keyboardItems.get(position).get("name") + "_drawers_leverage");
            } else if (position == 11) {
                int start = amountEditText.getSelectionStart();
                int end = amountEditText.getSelectionEnd();
                Editable editable = amountEditText.getEditableText();
                // Delete removes the character before a caret at position 1 or later, or removes
                // the whole selection. A caret at 0 does nothing. Example: the text 125 with the
                // caret at 2 becomes 15.
                if (start >= 1 && end - start == 0) {
                    editable.delete(start - 1, start);
                } else if (end - start > 0) {
                    editable.delete(start, end);
                }
                AnalyticsTracker.logEvent(getActivity(), "del_keyboard_drawers_leverage");
            }
        }
    };

    /**
     * 更新金额的状态
     */
    private void updateAmountState(String amount) {
        // The amount passed in already includes zeroNum. Limits are the normal min and max unless
        // credit is disabled and the account type is 9, in which case the credit limits apply.
        // Every call clears the stops and stores the investment amount, so any amount change drops
        // the stop settings. Checks run in this order: credit, balance, minimum, maximum. The
        // first failure sets the tip, disables the leverage and stop rows and returns.
        String minAmount = "";
        String creditMaxAmount = "";
        String creditMinAmount = "";
        if (leverageProduct != null) {
            if (tradeMainActivity.creditEnabled || tradeMainActivity.accountType != 9) {
                minAmount = leverageProduct.getMinAmount();
                creditMaxAmount = leverageProduct.getMaxAmount();
            } else {
                minAmount = leverageProduct.getCreditMinAmount();
                creditMaxAmount = leverageProduct.getCreditMaxAmount();
            }
            leverageProduct.setStopProfitPoint(0);
            leverageProduct.setStopLossPoint(0);
            leverageProduct.setStopProfitRate(0);
            leverageProduct.setStopLossRate(0);
            stopProfitText.setText(getString(R.string.s2_155, "--"));
            stopProfitAmountText.setText(currencySymbol + " --");
            stopLossText.setText(getString(R.string.s2_155, "--"));
            stopLossAmountText.setText(currencySymbol + " --");
            stopLossProfitPanel.setVisibility(View.GONE);
            if (seekBarUtil != null) seekBarUtil.setProgressListener(null);
            leverageProduct.setInvestmentAmount(DecimalUtils.parseAmount(amount));
        }
        // 入金布局显示,默认不显示
        depositLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.VISIBLE);
        sellLayout.setVisibility(View.VISIBLE);
        // 贷金金额
        boolean isCredit = checkCreditAmount(amount);
        if (isCredit) return;
        // Real-account check: an amount above availableBalance, with the credit box unticked and
        // outside guide step 4, swaps buy and sell for the deposit row. For example, a balance of
        // 300 and an amount of 500 shows the deposit row.
        if (tradeMainActivity.accountType == 0) {
            // 可用余额不足
            if ((NumberUtils.parseDouble(amount, 0) > availableBalance) && !useCouponCheckBox.isChecked() && TradeGuideHelper.guideStep != 4) {
                tipText.setText(getString(R.string.s2_119));
                tipText.setVisibility(View.VISIBLE);
                depositLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                sellLayout.setVisibility(View.GONE);
                AnalyticsTracker.logEvent(getActivity(), "leverage_trade_deposit_show");
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
                buyLayout.setEnabled(false);
                sellLayout.setEnabled(false);
                profitPipText.setText("--");
                leverageSelectLayout.setEnabled(false);
                profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                editIcon.setVisibility(View.INVISIBLE);
                stopLossProfitLayout.setEnabled(false);
                feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
                return;
            }
        } else {
            // For account type 9 with credit not enabled, the amount is compared with
            // balanceType9. Buy and sell stay visible but disabled, and no deposit row is offered.
            if (tradeMainActivity.accountType == 9 && (NumberUtils.parseDouble(amount, 0) > DecimalUtils.parseAmount(tradeMainActivity.balanceType9)) && !tradeMainActivity.creditEnabled && TradeGuideHelper.guideStep != 4) {
                tipText.setText(getString(R.string.s4_54));
                tipText.setVisibility(View.VISIBLE);
                depositLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                sellLayout.setVisibility(View.VISIBLE);
                AnalyticsTracker.logEvent(getActivity(), "leverage_trade_deposit_show");
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
                buyLayout.setEnabled(false);
                sellLayout.setEnabled(false);
                profitPipText.setText("--");
                leverageSelectLayout.setEnabled(false);
                profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                editIcon.setVisibility(View.INVISIBLE);
                stopLossProfitLayout.setEnabled(false);
                feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
                return;
            }
        }
        // Minimum check, skipped when the product gives no minimum. An amount below it shows the
        // minimum tip with the formatted limit.
        if (!StringUtils2.isEmpty(minAmount) && (NumberUtils.parseDouble(amount, 0) < DecimalUtils.parseAmount(minAmount))) {
            // 贷金金额
            boolean isCredit1 = checkCreditAmount(amount);
            if (isCredit1) return;
            tipText.setText(getString(R.string.s2_222, currencySymbol + DecimalUtils.formatAmountByMode(minAmount)));
            tipText.setVisibility(View.VISIBLE);
            dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            buyLayout.setEnabled(false);
            sellLayout.setEnabled(false);
            profitPipText.setText("--");
            leverageSelectLayout.setEnabled(false);
            profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            editIcon.setVisibility(View.INVISIBLE);
            stopLossProfitLayout.setEnabled(false);
            feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
            return;
        }
        tipText.setVisibility(View.GONE);
        // The maximum check runs only for a positive maximum, so a maximum of 0 sets no upper
        // limit.
        if (!StringUtils2.isEmpty(creditMaxAmount) && (DecimalUtils.parseAmount(creditMaxAmount) > 0) && (NumberUtils.parseDouble(amount, 0) > DecimalUtils.parseAmount(creditMaxAmount))) {
            // 贷金金额
            boolean isCredit1 = checkCreditAmount(amount);
            if (isCredit1) return;
            tipText.setText(getString(R.string.s2_223, currencySymbol + DecimalUtils.formatAmountByMode(creditMaxAmount)));
            tipText.setVisibility(View.VISIBLE);
            dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            buyLayout.setEnabled(false);
            sellLayout.setEnabled(false);
            profitPipText.setText("--");
            leverageSelectLayout.setEnabled(false);
            profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            editIcon.setVisibility(View.INVISIBLE);
            stopLossProfitLayout.setEnabled(false);
            feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
        } else {
            // A passing amount in the new-user guide enables buy and sell but keeps the leverage
            // and stop rows disabled. Outside the guide all of them are enabled. In both cases the
            // credit row is shown only for unlocked, enabled credit on account type 0.
            if (tradeMainActivity.newUserFlag && TradeGuideHelper.guideStep == 4) {//引导走这里
                if (!tradeMainActivity.creditLocked && tradeMainActivity.creditEnabled && tradeMainActivity.accountType == 0) {
                    couponLine.setVisibility(View.VISIBLE);
                    useCouponCheckBox.setVisibility(View.VISIBLE);
                    cannotUseCouponText.setVisibility(View.GONE);
                    balanceCouponText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    couponLine.setVisibility(View.GONE);
                }
                tipText.setVisibility(View.GONE);
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                buyLayout.setEnabled(true);
                sellLayout.setEnabled(true);
                profitPipText.setText("1 : " + selectedLeverage);
                leverageSelectLayout.setEnabled(false);
                profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_fund_eidt, 0);
                editIcon.setVisibility(View.VISIBLE);
                stopLossProfitLayout.setEnabled(false);
                if (leverageProduct != null) {
                    feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, DecimalUtils.formatAmountByMode(
                            DecimalUtils.formatDecimal(DecimalUtils.multiply2(NumberUtils.parseDouble(amount, 0), NumberUtils.parseDouble(leverageProduct.getSxf(), 0)), 2)
                    )));
                } else {
                    feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, DecimalUtils.formatAmountByMode(
                            DecimalUtils.formatDecimal(DecimalUtils.multiply2(NumberUtils.parseDouble(amount, 0), 0), 2)
                    )));
                }
            } else {
                if (!tradeMainActivity.creditLocked && tradeMainActivity.creditEnabled && tradeMainActivity.accountType == 0) {
                    couponLine.setVisibility(View.VISIBLE);
                    useCouponCheckBox.setVisibility(View.VISIBLE);
                    cannotUseCouponText.setVisibility(View.GONE);
                    balanceCouponText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    couponLine.setVisibility(View.GONE);
                }
                tipText.setVisibility(View.GONE);
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                buyLayout.setEnabled(true);
                sellLayout.setEnabled(true);
                profitPipText.setText("1 : " + selectedLeverage);
                leverageSelectLayout.setEnabled(true);
                profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_fund_eidt, 0);
                editIcon.setVisibility(View.VISIBLE);
                stopLossProfitLayout.setEnabled(true);
                // The fee is the amount times sxf, or 0 when there is no product, rounded to 2
                // places before formatting.
                if (leverageProduct != null) {
                    feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, DecimalUtils.formatAmountByMode(
                            DecimalUtils.formatDecimal(DecimalUtils.multiply2(NumberUtils.parseDouble(amount, 0), NumberUtils.parseDouble(leverageProduct.getSxf(), 0)), 2)
                    )));
                } else {
                    feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, DecimalUtils.formatAmountByMode(
                            DecimalUtils.formatDecimal(DecimalUtils.multiply2(NumberUtils.parseDouble(amount, 0), 0), 2)
                    )));
                }
            }
            // Only an amount that passes is saved. loadProduct reuses it to prefill the next
            // opening.
            MyApplication.getInstance().saveAmount(amount);
        }
    }

    /**
     * 检查贷金金额
     *
     * @return 贷金金额是否可用 true:不可用  false:可用
     */
    private boolean checkCreditAmount(String amount) {
        // Active only when credit is unlocked, enabled and the box is ticked; otherwise it returns
        // false. A true result means a credit tip was shown and the leverage and stop rows were
        // disabled. Buy and sell keep their enabled state, and placeOrder repeats the range and
        // balance checks.
        OptionTradeMainEChatAct act = (OptionTradeMainEChatAct) tradeMainActivity;
        if (!tradeMainActivity.creditLocked && tradeMainActivity.creditEnabled && useCouponCheckBox.isChecked()) {
            // First case: the amount lies within the inclusive credit range but is above
            // balanceType9, so the balance tip is shown. For example, range 100 to 1000, balance
            // 200, amount 500.
            if ((NumberUtils.parseDouble(tradeMainActivity.balanceType9, 0) < NumberUtils.parseDouble(amount, 0)) && !StringUtils2.isEmpty(leverageProduct.getCreditMinAmount()) && (NumberUtils.parseDouble(amount, 0) >= DecimalUtils.parseAmount(leverageProduct.getCreditMinAmount())) && !StringUtils2.isEmpty(leverageProduct.getCreditMaxAmount()) && (NumberUtils.parseDouble(amount, 0) <= DecimalUtils.parseAmount(leverageProduct.getCreditMaxAmount()))) {
                // 可用余额不足
                tipText.setText(getString(R.string.s2_373));
                tipText.setVisibility(View.VISIBLE);
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
                profitPipText.setText("--");
                leverageSelectLayout.setEnabled(false);
                profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                editIcon.setVisibility(View.INVISIBLE);
                stopLossProfitLayout.setEnabled(false);
                feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
                return true;
            } else if ((!StringUtils2.isEmpty(leverageProduct.getCreditMinAmount()) && (NumberUtils.parseDouble(amount, 0) < DecimalUtils.parseAmount(leverageProduct.getCreditMinAmount())))
                    || (!StringUtils2.isEmpty(leverageProduct.getCreditMaxAmount()) && (NumberUtils.parseDouble(amount, 0) > DecimalUtils.parseAmount(leverageProduct.getCreditMaxAmount())))) {
                tipText.setText(getString(R.string.s2_379, currencySymbol + leverageProduct.getCreditMinAmount(), currencySymbol + leverageProduct.getCreditMaxAmount()));
                tipText.setVisibility(View.VISIBLE);
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
                profitPipText.setText("--");
                leverageSelectLayout.setEnabled(false);
                profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                editIcon.setVisibility(View.INVISIBLE);
                stopLossProfitLayout.setEnabled(false);
                feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
                return true;
            }
        }
        return false;
    }

    /**
     * Both view models are scoped to this fragment and observed with the view lifecycle owner, so
     * results stop arriving once the view is destroyed. The free-margin request is sent at once
     * and fills the credit balance text.
     */
    private void bindViewModels() {
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(OptionTradeViewModel.class);
        accountViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(SimulatedAccountViewModel.class);
        viewModel.getCreateOrderLiveData().observe(getViewLifecycleOwner(), result -> onOpenOrderResult(result));
        viewModel.getConfirmLiveData().observe(getViewLifecycleOwner(), result -> onInstantOrderResult(result));
        accountViewModel.getFreeMargin().observe(getViewLifecycleOwner(), result -> onBalanceCouponResult(result));
        accountViewModel.fetchFreeMargin();
    }

    /**
     * 即时下单返回
     */
    private void onInstantOrderResult(HttpResult result) {
        // On success the host's instantOrderOn is flipped rather than read from the switch. The
        // first enable and the first disable each show an explanation dialog once, tracked by
        // separate preference flags.
        if (result.isSuccess()) {
            tradeMainActivity.instantOrderOn = !tradeMainActivity.instantOrderOn;
            if (tradeMainActivity.instantOrderOn) {
                AnalyticsTracker.logEvent(getActivity(), "on_instant_order_placing_drawers_leverage");
            } else {
                AnalyticsTracker.logEvent(getActivity(), "off_instant_order_placing_drawers_leverage");
            }
            // 是否展示Dialog
            if (tradeMainActivity.instantOrderOn) {
                boolean isFull = PreferenceUtils.getBoolean(getActivity(), "isHideFristOpenDialog");
                if (!isFull) {
                    DialogHelper.createTitleContentSingleDialog(getActivity(), true, getString(R.string.s2_234), getString(R.string.s2_235), "OK", null);
                    PreferenceUtils.putBoolean(getActivity(), "isHideFristOpenDialog", true);
                }
            } else {
                boolean isFull = PreferenceUtils.getBoolean(getActivity(), "isHideFristCloseDialog");
                if (!isFull) {
                    DialogHelper.createTitleContentSingleDialog(getActivity(), true, getString(R.string.s2_232), getString(R.string.s2_233), "OK", null);
                    PreferenceUtils.putBoolean(getActivity(), "isHideFristCloseDialog", true);
                }
            }
        } else {
            // The listener is removed while the switch is reset to the host's state. Otherwise
            // setChecked would fire onOpenOrderCheckedChanged and send another confirm request.
            openOrderSwitch.setOnCheckedChangeListener(null);
            openOrderSwitch.setChecked(tradeMainActivity.instantOrderOn);
            openOrderSwitch.setOnCheckedChangeListener((button, isChecked) -> onOpenOrderCheckedChanged(button, isChecked));
            // Errors that the request helper recognises are handled there. Any other message is
            // shown as a toast.
            if (!ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * 贷金余额
     *
     * @param result 响应数据
     */
    private void onBalanceCouponResult(HttpResult result) {
        // Shows the credit free margin with the currency symbol, using 0 when the value is
        // missing.
        if (result.isSuccess() && result.getData() != null) {
            FreeMarginInfo info = (FreeMarginInfo) result.getData();
            balanceCouponText.setText(AppSettings.getInstance().getCurrencySymbol() + NumberUtils.valueOrDefault(info.getEwalletFreeMargin(), "0"));
        }
    }

    /**
     * 开仓结果
     */
    private void onOpenOrderResult(HttpResult result) {
        // The loading dialog opened by placeOrder is dismissed for every result.
        tradeMainActivity.dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            OptionOrder order = (OptionOrder) result.getData();
            Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
            // A summary order with the contract, buy money, symbol-prefixed create price and side
            // is bound into the leverage page's success view. The view scales from half size to
            // full over 200 ms around its top-left corner.
            if (leverageFragment instanceof LeverageTradeFragment) {
                OptionOrder newOrder = new OptionOrder();
                newOrder.setContract(leverageProduct.getContract());
                newOrder.setAmount(order.getBuyMoney());
                newOrder.setStopProfitPrice(currencySymbol + order.getCreatePrice());
                newOrder.setType(order.getType());
                // 显示开仓成功
                ((LeverageTradeFragment) leverageFragment).createSuccessView.setVisibility(View.VISIBLE);
                Animation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 0.0f, 0.0f);
                scaleAnimation.setDuration(200);
                ((LeverageTradeFragment) leverageFragment).createSuccessView.startAnimation(scaleAnimation);
                ((LeverageTradeFragment) leverageFragment).createSuccessView.bindOrder(newOrder, true);
            }
            // The filled buy money replaces the saved amount, so the next panel opens prefilled
            // with it.
            MyApplication.getInstance().saveAmount(order.getBuyMoney());
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            // This fragment is still registered, so ReservedEventNB also reaches its own
            // onEventMainThread. That repeats the removal and collapses the leverage page's right
            // panel.
            EventBus.getDefault().post(new RefreshStateEvent(true, null));
            EventBus.getDefault().post(new ReservedEventNB());
            // 刷新余额
            tradeMainActivity.refreshSimulation(tradeMainActivity.accountType);
            if (TradeGuideHelper.guideStep == 4) {
                TradeGuideHelper.showMarketGuideStep8((BaseActivity) getActivity(), getActivity().findViewById(R.id.rel_optiontrade_guide));
            }
            AnalyticsTracker.logEvent(getActivity(), "open_table_leverage_trade");
            // 是否开启推送
            if (order.isPushMsgFlag()) {
                Activity activity = getActivity();
                DialogHelper2.INSTANCE.showConfirmDialog(activity, getString(R.string.s8_184), getString(R.string.s8_170), getString(R.string.s2_92), new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onPositive(Object obj) {
                        AnalyticsTracker.logEvent(activity, "push_close_popup_open");
                        ActivityRouter.openPage(activity, "pushSetting");
                    }

                    @Override
                    public void onNegative() {
                        AnalyticsTracker.logEvent(activity, "push_close_popup_cancel");
                    }
                });
                AnalyticsTracker.logEvent(activity, "push_close_popup_show");
            }
            // The first-credit dialog is shown at most once per user, keyed by user id in
            // preferences, and only for orders whose isTest is 9.
            String userId = UserInfoDao.getCurrentUserId();
            String firstReward = PreferenceUtils.getString(tradeMainActivity, "key_leverage_first_reward_open_success" + userId);
            if (order.getIsTest() == 9 && StringUtils2.isEmpty(firstReward)) {
                DialogHelper.createHyperlinkContentDialog(getActivity(), true, false, getString(R.string.s2_370), "", getString(R.string.s2_20), false, null, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        AnalyticsTracker.logEvent(tradeMainActivity, "lv_first_credit_popup_ok");
                        return false;
                    }
                });
                PreferenceUtils.putString(tradeMainActivity, "key_leverage_first_reward_open_success" + userId, "1");
                AnalyticsTracker.logEvent(tradeMainActivity, "lv_first_credit_popup_show");
            }
            String firstOpenOrder = PreferenceUtils.getString(tradeMainActivity, "KEY_EVERYDAY_FRIST_OPEN_ORDER" + UserInfoDao.getCurrentUserId());
            // Once per calendar day per user, except for isTest 2 orders, the main screen
            // requests gift info of type 2 and today's date is stored.
            if (!TimeUtils2.isToday(firstOpenOrder) && order.getIsTest() != 2) {
                tradeMainActivity.optionTradeViewModel.fetchGiftInfo("2");
                PreferenceUtils.putString(tradeMainActivity, "KEY_EVERYDAY_FRIST_OPEN_ORDER" + UserInfoDao.getCurrentUserId(), TimeUtils2.formatDate(new Date()));
            }
        } else {
            // Errors that are not handled elsewhere branch by code. 30026 shows a deposit prompt
            // for account type 0 and a top-up prompt otherwise. 10071 and 50054 offer customer
            // service. 31000 to 31003 open a verification screen. Any other code becomes a toast.
            if (!ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                if ("30026".equals(result.getErrorCode())) {
                    // 可用余额不足
                    if (tradeMainActivity.accountType == 0) {
                        DialogHelper.createNewStyleConfirmDialog(getActivity(), getString(R.string.s2_156), getString(R.string.s2_157), getString(R.string.s4_41), getString(R.string.s3_2), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                // getActivity is checked before the panel is closed. The deposit
                                // screen is then opened with different source tags for new and
                                // existing users.
                                if (getActivity() != null) {
                                    Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                                    if (leverageFragment instanceof LeverageTradeFragment)
                                        ((LeverageTradeFragment) leverageFragment).layoutRightPanel(false, 0);
                                    getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
                                }
                                if (tradeMainActivity.newUserFlag) {
                                    CashInNewAct.start(getActivity(), CashInNewAct.LEVERAGE_INSUFFICIENT_DEPOSIT_EVENT);
                                } else {
                                    CashInNewAct.start(getActivity(), CashInNewAct.LEVERAGE_INSUFFICIENT_FUND_DEPOSIT_EVENT);
                                }
                                AnalyticsTracker.logEvent(getActivity(), "deposit_low_equity_trade");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getActivity(), "later_low_equity_trade");
                            }
                        }).show();
                    } else {
                        // 模拟账户可用余额不足
                        DialogHelper.createNewStyleConfirmDialog(getActivity(), getString(R.string.s2_238), getString(R.string.s2_239), getString(R.string.s4_41), getString(R.string.s2_237), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                // Simulated account: the panel is closed and the top-up screen is
                                // opened.
                                Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                                if (leverageFragment instanceof LeverageTradeFragment)
                                    ((LeverageTradeFragment) leverageFragment).layoutRightPanel(false, 0);
                                getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
                                AddSimulationAmountAct.start(getActivity());
                                AnalyticsTracker.logEvent(getActivity(), "topup_underfunded_dialog_demo_leverage");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getActivity(), "later_low_equity_demo_trade");
                            }
                        }).show();
                    }
                } else if ("10071".equals(result.getErrorCode())) {
                    DialogHelper.createSimpleAuthenticationGuideDialog(getActivity(), result.getErrorInfo(), getString(R.string.s2_158), new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object obj) {
                            OnLineHelper.getInstance().openCustomerService((BaseActivity) getActivity());
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                } else if ("31000".equals(result.getErrorCode()) || "31001".equals(result.getErrorCode()) || "31002".equals(result.getErrorCode()) || "31003".equals(result.getErrorCode())) {
                    DialogHelper.createSimpleAuthenticationGuideDialog(getActivity(), result.getErrorInfo(), getString(R.string.s5_73), new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object obj) {
                            // Code 31000 opens FVPorFirstAct and 31002 opens FVPoiFirstAct. 31001
                            // opens the profile review with the passed status and 31003 with the
                            // pending status.
                            if ("31000".equals(result.getErrorCode())) {
                                FVPorFirstAct.start(getActivity());
                            } else if ("31001".equals(result.getErrorCode())) {
                                FvProfileReviewAct.start(getActivity(), CardVerifyInfo.STATUS_PASSED);
                            } else if ("31002".equals(result.getErrorCode())) {
                                FVPoiFirstAct.start(getActivity());
                            } else if ("31003".equals(result.getErrorCode())) {
                                FvProfileReviewAct.start(getActivity(), CardVerifyInfo.STATUS_PENDING);
                            }
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                } else if ("50054".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(getContext(), "trade_id_limit_popup_show");
                    DialogHelper.createAuthenticationGuideDialog(getActivity(), result.getErrorInfo(), getString(R.string.s2_158), getString(R.string.s4_41), new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object obj) {
                            OnLineHelper.getInstance().openCustomerService((BaseActivity) getActivity());
                            AnalyticsTracker.logEvent(getContext(), "trade_id_limit_popup_spt");
                        }

                        @Override
                        public void onNegative() {
                            AnalyticsTracker.logEvent(getContext(), "trade_id_limit_popup_later");
                        }
                    }).show();
                } else {
                    // Code 40008 is logged under the first-credit event before the toast.
                    if ("40008".equals(result.getErrorCode()))
                        AnalyticsTracker.logEvent(getContext(), "lv_first_credit_popup_ok");
                    showToast(result.getErrorInfo());
                }
            }
        }
    }

    /**
     * 下单
     *
     * @param type 1:SELL 2:BUY
     */
    private void placeOrder(int type) {
        // Type 1 sells at the displayed sell quote and type 2 buys at the buy quote. Exits when
        // there is no product, or when the field is empty while credit is enabled and the box is
        // unticked. Pickers are closed first, so stop values are committed before they are read. A
        // ticked box sends account 9 whatever the real account type.
        if (leverageProduct == null) return;
        if (StringUtils2.isEmpty(amountEditText.getText().toString()) && tradeMainActivity.creditEnabled && !useCouponCheckBox.isChecked())
            return;
        leverageSelectView.setVisibility(View.GONE);
        collapseStopLossPanel();
        String price = "";

        if (type == 1) {
            price = priceSellText.getText().toString();
        } else {
            price = priceBuyText.getText().toString();
        }
        int simulation = 0;
        if (useCouponCheckBox.isChecked()) {
            simulation = 9;
        } else {
            simulation = tradeMainActivity.accountType;
        }
        // In guide step 4 the order is created directly, skipping the switch and the credit
        // checks. The notification flag is "0" when notifications are enabled and "1" otherwise.
        // Stop rates are sent as fractions, so a rate of 5 percent goes as 0.05.
        if (TradeGuideHelper.guideStep == 4) {
            boolean enabled = androidx.core.app.NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
            viewModel.createOrder(leverageProduct.getProductId(), amountEditText.getText().toString() + zeroNum, leverageProduct.getStopLossPoint(), leverageProduct.getStopProfitPoint(), type, simulation, enabled ? "0" : "1", selectedLeverage, price, leverageProduct.getStopProfitRate() / 100, leverageProduct.getStopLossRate() / 100);
            tradeMainActivity.showLoadingDialogWithFlag(null, true);
        } else {
            if (!openOrderSwitch.isChecked()) {
                String state = amountEditText.getText() + zeroNum;
                // 贷金金额
                if (tradeMainActivity.creditEnabled && useCouponCheckBox.isChecked()) {
                    String creditMaxAmount = leverageProduct.getCreditMaxAmount();
                    String creditMinAmount = leverageProduct.getCreditMinAmount();
                    boolean flag = (DecimalUtils.parseAmount(creditMaxAmount) >= DecimalUtils.parseAmount(state)) && (DecimalUtils.parseAmount(creditMinAmount) <= DecimalUtils.parseAmount(state));
                    if (!flag) {
                        tradeMainActivity.placeOrder(useCouponCheckBox.isChecked(), state);
                        return;
                    }
                    if (DecimalUtils.parseAmount(state) > DecimalUtils.parseAmount(tradeMainActivity.balanceType9)) {
                        tradeMainActivity.placeOrder(useCouponCheckBox.isChecked(), state);
                        return;
                    }
                }
                boolean enabled = androidx.core.app.NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                viewModel.createOrder(leverageProduct.getProductId(), state, leverageProduct.getStopLossPoint(), leverageProduct.getStopProfitPoint(), type, simulation, enabled ? "0" : "1", selectedLeverage, price, leverageProduct.getStopProfitRate() / 100, leverageProduct.getStopLossRate() / 100);
                tradeMainActivity.showLoadingDialogWithFlag(null, true);
            } else {
                // With the switch on, no order is sent. LeverageOrderConfirmFragment replaces the
                // second right-hand container, with the same bundle the guide path builds.
                if (productManager == null) return;
                Bundle bundle = new Bundle();
                leverageProduct.setPrice(amountEditText.getText().toString() + zeroNum);
                bundle.putSerializable("leverageTradeProduct", leverageProduct);
                bundle.putSerializable("type", type);
                bundle.putSerializable("amount", amountEditText.getText().toString() + zeroNum);
                bundle.putSerializable("stopProfit", productManager.leverageTradeProduct.getStopProfitPoint());
                bundle.putSerializable("stopLoss", productManager.leverageTradeProduct.getStopLossPoint());
                bundle.putSerializable("simulation", tradeMainActivity.accountType);
                bundle.putString("leverageRatio", selectedLeverage);
                LeverageOrderConfirmFragment leverageOrderConfirmFragment = LeverageOrderConfirmFragment.newInstance(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_leverage_right_content_2, leverageOrderConfirmFragment).commit();
            }
        }
    }


    /**
     * Same point-value calculation as the leverage picker, but with the rate and opening price
     * from the caller. The result is written to the given product, while the unit shown comes from
     * leverageProduct. Example: amount 200, ratio 50, rate 7.8 and opening price 1560 give a
     * volume of 200*50*7.8/1560 = 50.
     */
    public void refreshPointValue(String usdhk, String openingPrice, LeverageTradeProduct leverageTradeProduct) {
        double selectedLeverageValue = DecimalUtils.parseAmount(selectedLeverage);
        double amount = DecimalUtils.parseAmount(amountEditText.getText().toString() + zeroNum);
        double tickPrice = DecimalUtils.parseAmount(openingPrice);
        double hkPrice = DecimalUtils.multiply2(amount, selectedLeverageValue);
        double sellPrice = DecimalUtils.divideWithScale(DecimalUtils.multiply2(hkPrice, DecimalUtils.parseAmount(usdhk)), tickPrice, Integer.parseInt(leverageTradeProduct.getVolDotCount()));
        double pointStepF = DecimalUtils.multiply2(leverageTradeProduct.getPointStep(), leverageTradeProduct.getCalculatePoint());
        double scaledValue = DecimalUtils.multiplyToBigDecimal(sellPrice, pointStepF).doubleValue();
        double rateValue = DecimalUtils.parseAmount(usdhk);
        double pointValue = DecimalUtils.divideWithScale(scaledValue, rateValue, Integer.parseInt(leverageTradeProduct.getPointPlDotCount()));
        leverageTradeProduct.setPointValue(pointValue);
        if (leverageSelectView != null)
            leverageSelectView.updateValueTexts(sellPrice, pointValue, leverageProduct.getUnit());
    }

    /**
     * 加载产品
     */
    public void loadProduct() {
        // Takes the current product from OptionTradeState and swaps in the list entry with the
        // same contract, so later edits go to the list object. If the list is null it returns
        // before prices, ratio, prefill and seek bar are set, and seekBarUtil stays null.
        productManager = OptionTradeState.getInstance();
        leverageProduct = productManager.getLeverageTradeProduct();
        List<LeverageTradeProduct> leverageTradeProducts = productManager.leverageTradeProducts;
        if (leverageTradeProducts == null) return;
        for (int i = 0; i < leverageTradeProducts.size(); i++) {
            if (leverageTradeProducts.get(i).getContract().equals(leverageProduct.getContract())) {
                leverageProduct = leverageTradeProducts.get(i);
                break;
            }
        }
        // zeroNum is read before any amount is parsed, because each later amount has it appended.
        zeroNum = leverageProduct.getZeroNum();
        amountEndText.setText(zeroNum);
        leverageType = leverageProduct.getLeverageType();
        priceBuyText.setText(leverageProduct.getBuy());
        priceSellText.setText(leverageProduct.getSell());
        buyPriceText.setText(leverageProduct.getBuy());
        sellPriceText.setText(leverageProduct.getSell());
        productNameText.setText(leverageProduct.getName());
        String credit = "";
        if (!tradeMainActivity.creditLocked && useCouponCheckBox.isChecked())
            credit = leverageProduct.getCreditLeverages();
        else
            credit = leverageProduct.getLeverages();
        String[] items = credit.split(",");
        leverageOptions.clear();
        for (int i = 0; i < items.length; i++) {
            leverageOptions.add(items[i]);
        }
        // The ratio is kept on reload only if the new list still contains it.
        if (StringUtils2.isEmpty(selectedLeverage)) {
            selectedLeverage = leverageOptions.get(0);
        } else if (!leverageOptions.contains(selectedLeverage)) {
            selectedLeverage = leverageOptions.get(0);
        }
        profitPipText.setText("--");
        leverageSelectLayout.setEnabled(false);
        profitPipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Prefill uses the product default when nothing is saved. Otherwise it uses the saved
        // amount if that is above the product minimum, else the minimum. Either value is divided
        // by 1 followed by zeroNum to get the typed digits. Example: saved 5000, minimum 1000 and
        // suffix 00 give 5000 / 100 = 50.
        String lastAmount = MyApplication.getInstance().getSavedAmount();
        String defaultAmount = "";
        if (StringUtils2.isEmpty(lastAmount)) {
            defaultAmount = leverageProduct.getDefaultAmount();
        } else if (DecimalUtils.parseAmount(lastAmount) > DecimalUtils.parseAmount(leverageProduct.getMinAmount())) {
            defaultAmount = DecimalUtils.formatPlain(DecimalUtils.parseAmount(lastAmount) / DecimalUtils.parseAmount("1" + zeroNum));
        } else {
            defaultAmount = DecimalUtils.formatPlain(DecimalUtils.parseAmount(leverageProduct.getMinAmount()) / DecimalUtils.parseAmount("1" + zeroNum));
        }
        // A non-zero prefill is typed in and checked with the suffix. A zero prefill clears the
        // field and the stop settings.
        if (DecimalUtils.parseAmount(defaultAmount) != 0) {
            amountEditText.setText(defaultAmount);
            updateAmountState(defaultAmount + zeroNum);
        } else {
            amountEditText.setText("");
            feeTitleText.setText(getString(R.string.s2_96) + getString(R.string.s2_284, currencySymbol, "--"));
            leverageProduct.setStopProfitPoint(0);
            leverageProduct.setStopLossPoint(0);
            leverageProduct.setStopProfitRate(0);
            leverageProduct.setStopLossRate(0);
            stopProfitText.setText(getString(R.string.s2_155, "--"));
            stopProfitAmountText.setText(currencySymbol + " --");
            stopLossText.setText(getString(R.string.s2_155, "--"));
            stopLossAmountText.setText(currencySymbol + " --");
            stopLossProfitPanel.setVisibility(View.GONE);
            stopLossProfitLayout.setEnabled(false);
            editIcon.setVisibility(View.GONE);
        }
        // The credit row appears only for unlocked, enabled credit on account type 0.
        if (!tradeMainActivity.creditLocked && tradeMainActivity.creditEnabled && tradeMainActivity.accountType == 0) {
            couponLine.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(tradeMainActivity, "lv_real_tab_credit_show");
            AnalyticsTracker.logEvent(tradeMainActivity, "lv_real_tab_credit_off");
        } else {
            couponLine.setVisibility(View.GONE);
        }
        // 汇率
        String usdCnhRate = "";
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
        if (fragment instanceof LeverageTradeFragment)
            usdCnhRate = ((LeverageTradeFragment) fragment).currencyCode;

        double selectedLeverageValue = DecimalUtils.parseAmount(selectedLeverage);
        double amount = DecimalUtils.parseAmount(amountEditText.getText().toString() + zeroNum);
        double tickPrice = DecimalUtils.parseAmount(leverageProduct.getSell());
        double hkPrice = DecimalUtils.multiply2(amount, selectedLeverageValue);
        double sellPrice = DecimalUtils.divideWithScale(DecimalUtils.multiply2(hkPrice, DecimalUtils.parseAmount(usdCnhRate)), tickPrice, Integer.parseInt(leverageProduct.getVolDotCount()));
        double pointStepF = DecimalUtils.multiply2(leverageProduct.getPointStep(), leverageProduct.getCalculatePoint());
        double scaledValue = DecimalUtils.multiplyToBigDecimal(sellPrice, pointStepF).doubleValue();
        double rateValue = DecimalUtils.parseAmount(usdCnhRate);
        double pointValue = DecimalUtils.divideWithScale(scaledValue, rateValue, Integer.parseInt(leverageProduct.getPointPlDotCount()));
        leverageProduct.setPointValue(pointValue);
        if (leverageSelectView != null)
            leverageSelectView.updateValueTexts(sellPrice, pointValue, leverageProduct.getUnit());
        // A new seek bar helper is created on each load, with a buy count of 1.
        seekBarUtil = new SeekBarUtilV4(stopProfitLossSeekBar);
        seekBarUtil.setBuyCount(1);
    }

    /**
     * 折叠设置止盈止损
     */
    public void collapseStopLossPanel() {
        // Does nothing when the panel is closed. Otherwise it detaches the seek bar listener and
        // copies the bar's points and money into the row texts and the product, showing zero as
        // "--". Rates are the money as a percent of the investment amount; for example, profit
        // money 50 on 1000 gives 5. The rates are left unchanged when the investment is 0.
        if (stopLossProfitPanel.getVisibility() == View.VISIBLE) {
            stopLossProfitPanel.setVisibility(View.GONE);
            seekBarUtil.setProgressListener(null);
            stopProfitText.setText(getString(R.string.s2_155, seekBarUtil.getProfitAmount() == 0 ? "--" : DecimalUtils.formatPlain(seekBarUtil.getProfitAmount())));
            if (seekBarUtil.getProfitMoney() == 0) {
                stopProfitAmountText.setText(currencySymbol + " --");
            } else {
                stopProfitAmountText.setText(currencySymbol + DecimalUtils.formatPlain(seekBarUtil.getProfitMoney()));
            }
            stopLossText.setText(getString(R.string.s2_155, seekBarUtil.getLossAmount() == 0 ? "--" : DecimalUtils.formatPlain(seekBarUtil.getLossAmount())));
            if (seekBarUtil.getLossMoney() == 0) {
                stopLossAmountText.setText(currencySymbol + " --");
            } else {
                stopLossAmountText.setText(currencySymbol + DecimalUtils.formatPlain(seekBarUtil.getLossMoney()));
            }
            if (leverageProduct != null) {
                leverageProduct.setStopProfitPoint(seekBarUtil.getProfitAmount());
                leverageProduct.setStopLossPoint(seekBarUtil.getLossAmount());
                if (leverageProduct.getInvestmentAmount() != 0) {
                    leverageProduct.setStopProfitRate(seekBarUtil.getProfitMoney() / leverageProduct.getInvestmentAmount() * 100);
                    leverageProduct.setStopLossRate(seekBarUtil.getLossMoney() / leverageProduct.getInvestmentAmount() * 100);
                }
            }
        }
    }

    /**
     * 更新最新价格
     *
     * @param sell 卖
     * @param buy  买
     */
    public void updatePrices(String sell, String buy) {
        // The quote texts that placeOrder sends as the price are updated on every call. The other
        // pair is updated only while the stop panel is visible.
        priceBuyText.setText(buy);
        priceSellText.setText(sell);
        if (stopLossProfitPanel.getVisibility() == View.VISIBLE) {
            buyPriceText.setText(buy);
            sellPriceText.setText(sell);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further events from reaching the destroyed fragment.
        // Exceptions from this cleanup are printed, not rethrown.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            // Stop values are cleared on the shared product when this fragment is destroyed, so
            // the next opening starts without them; the page's stop and amount rows are told, so
            // they show what the page's next order sends.
            if (leverageProduct != null) {
                leverageProduct.setStopProfitPoint(0);
                leverageProduct.setStopLossPoint(0);
                leverageProduct.setStopProfitRate(0);
                leverageProduct.setStopLossRate(0);
                EventBus.getDefault().post(new ProductHolderEvent(productManager.getLeverageTradeProduct()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前界面
     */
    public void onEventMainThread(ReservedEventNB event) {
        // EventBus calls this on the main thread for each ReservedEventNB posted while the
        // fragment is registered. It removes this fragment and collapses the leverage page's right
        // panel, and needs getActivity to still be attached.
        getActivity().getSupportFragmentManager().beginTransaction().remove(OptionLeverageAmountFragment.this).commit();
        Fragment leverageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
        if (leverageFragment != null && leverageFragment instanceof LeverageTradeFragment)
            ((LeverageTradeFragment) leverageFragment).layoutRightPanel(false, 0);
    }


    /**
     * The limits are set on the seek bar helper, and the points are written to the product, before
     * the product is passed to the bind calls.
     */
    public void applyStopProfitLoss(TradeCommonObj product, double stopProfitPoint, double stopLossPoint, double maxStopProfit, double maxStopLoss) {
        DebugLog.info(tag, "止盈止损 profitPoint:" + stopProfitPoint + " -lossPoint:" + stopLossPoint + "-profitMax:" + maxStopProfit + "-lossMax：" + maxStopLoss);
        seekBarUtil.setMaxStopProfitPoint(maxStopProfit);
        seekBarUtil.setMaxStopLossPoint(maxStopLoss);
        product.setStopProfitPoint(stopProfitPoint);
        product.setStopLossPoint(stopLossPoint);
        seekBarUtil.bindProfitSettings(product);
        seekBarUtil.bindLossSettings(product);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app language to the activity's base context on every resume.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
    }
}
