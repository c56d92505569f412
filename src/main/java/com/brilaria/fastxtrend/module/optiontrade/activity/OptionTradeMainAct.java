package com.brilaria.fastxtrend.module.optiontrade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.fragment.MeHomeFragment;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ContractOrderResult;
import com.brilaria.fastxtrend.module.optiontrade.entity.ImageState;
import com.brilaria.fastxtrend.entity.trade.StopProfitOrLossObj;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProductData;
import com.brilaria.fastxtrend.module.optiontrade.adapter.ProfitMarqueeAdapter;
import com.brilaria.fastxtrend.module.optiontrade.event.DemoOrderCreatedEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.DemoTradeNavigateEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GoDemoTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GoQuickTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GoRealTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GuideEndEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.MsgTrade;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OrderPlacedEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RealOrderCreatedEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RealTradeNavigateEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ToRealAccountEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeActionEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeProductEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductDetailEvent;
import com.brilaria.fastxtrend.module.optiontrade.adapter.KlineCycleAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.KlineIndexAdapter;
import api.ApiUrls;
import app.chart.params.IndicatorParams;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventB;
import com.brilaria.fastxtrend.module.optiontrade.fragment.HoldListFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.ProductListFragment2;
import com.brilaria.fastxtrend.module.optiontrade.utils.AccountTypeSwitcher;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeCloseDialog;
import com.brilaria.fastxtrend.module.netty.NettySocketUtil;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import app.response.holder.OptionTradeResponseHolder;
import app.response.holder.OptionalResponseHolder;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionActivityListFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionTradeHelpFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionTradeHistoryFragment;
import com.brilaria.fastxtrend.module.optiontrade.utils.GuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.utils.FreeTrialDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.NoRegisterGuideDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeGuide;
import com.brilaria.fastxtrend.module.optiontrade.utils.QuickTradeGuide;
import com.brilaria.fastxtrend.module.optiontrade.utils.TestOrderSuccessDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.PushJumpHandler;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.module.optiontrade.chart.fragment.OptionTradeKLineFragment;
import com.brilaria.fastxtrend.module.usermobclick.BuriedPointManager;
import com.brilaria.flashtrade.R;

import app.response.holder.UserMobClickResponseHolder;
import app.logging.PreferenceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ActivityCallback;

/**
 * The main screen: option ("quick") trading on the home tab, leverage trading, trade history,
 * activities, help and the "me" page, all in one activity. The tabs other than home put their
 * fragment into line_child_content; the home tab shows the trade panel of the layout instead.
 * Fragments, views and helpers read and set the account and trade state kept here.
 */
public class OptionTradeMainAct extends OptionTradeMainEChatAct implements ActivityCallback {

    private static final String EXTRA_PUSH_DATA = "pushData";
    private static final String TAG_CHILD = "child";
    private static final String TAG_LEVERAGE = "leverage";

    /** Account of the trade screens: 0 real, 2 demo, 9 e-wallet. */
    public int accountType = 0;
    /** The account the trade records belong to; follows accountType. */
    public int currentAccountType = 0;
    /** The history lists ask for the demo variant of the account tabs. */
    public boolean altAccountMode = false;

    /** Balances per account type, as the server sends them. */
    public String balanceType0 = "0";
    public String balanceType2 = "0";
    public String balanceType9 = "0";
    /** The leverage balance of the current account. */
    public AccountBalance balanceHolder;
    public TradingAccountInfo accountInfo;

    /** E-wallet credit can pay the order / is locked for this user. */
    public boolean creditEnabled = false;
    public boolean creditLocked = false;
    public boolean eWalletHidden = false;
    public boolean hideEwallet = false;
    public boolean accountSwitchLimited = false;
    public boolean demoUnavailable = false;
    /** The demo account is switched off by the server. */
    public boolean simulationOff = false;
    public OptionTradeConfig demoLockInfo;
    public View demoLockView;
    public View demoLockTip;
    public int ewalletIndex = 0;
    public boolean reservedEnabled = false;

    /** The product of the option trade panel. */
    public TradeProduct tradeProduct;
    /** Contract the leverage screen should open with, then cleared by it. */
    public String leverageText = "";
    /** Sort state of the product list columns: name, change, profit rate (1 none, 2 up, 3 down). */
    public int tradeTypeDemo = 1;
    public int tradeTypeReal = 1;
    public int currentTradeType = 1;

    public OptionTradeViewModel2 optionTradeViewModel;
    public VipCardViewModel vipCardViewModel;
    public BuyCardInfo fundNotice;
    public boolean isTipVisible = false;
    public boolean instantOrderOn = false;
    public boolean newUserFlag = false;
    public boolean isLoading = false;
    public boolean isOrderPanelOpen = false;
    /** The new opening rule: e-wallet amounts and tags on the trade panel and records. */
    public boolean isNewOpenRule = false;
    /** Arguments of the guide end dialog: hide the e-wallet part, hide the demo part. */
    public boolean guideDialogAnchor = false;
    public boolean guideDialogData = false;
    public int amountHintRes = R.string.option_stop_level;
    public int stopLevelFormatResId = R.string.option_stop_level;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public View historyTab;
    public View meTab;
    public RadioButton leverageTab;
    public TextView tvNotifyNum;
    public View toolbar;
    public View overlayView;
    public View bubbleView;
    public View tipLayout;
    public TextView tipText;
    public ImageView ivHoldNumArrow;
    public GuideView guideView;
    /** The activity-card strip under the trade panel; also the buy callback of the card lists. */
    public OptionTradeBuyController bottomBar;
    private OptionTradeGiftPackController giftPackController;

    /** Direction of the next option order: "2" up (buy), "1" down (sell). */
    String tradeDirection = "2";
    String selectedAmount;
    /** The amount chips (a resource array) and the chosen one. */
    List<String> amounts;
    /** The activity card the next order trades with (its amount), until an amount is chosen. */
    BuyCardInfo.ActivityCardInfo selectedCard;
    /** Stop levels chosen in the levels view (percent of the amount a win pays / a loss costs); null: none chosen. */
    String stopProfitPercent;
    String stopLossPercent;
    /** The chart's K-line cycle: the time line until one is chosen in the cycle list. */
    String chartInterval = "11";
    /** The indicator chosen in the indicator list; a new chart opens with it (1: MA, as the chart starts). */
    int chartIndicator = 1;
    int amountIndex = 0;

    private SimulatedAccountViewModel accountTypeViewModel;

    public static void launch(Context context, boolean clearTop) {
        launchWithPushData(context, clearTop, null);
    }

    /**
     * Opens the main screen; with push data the screen then jumps where the push points
     * (PushJumpHandler).
     */
    public static void launchWithPushData(Context context, boolean clearTop, OptionTradeEvent pushData) {
        Intent intent = new Intent(context, OptionTradeMainAct.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (pushData != null) {
            intent.putExtra(EXTRA_PUSH_DATA, pushData);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_trade_main);
        initViews();
        bindMainViews();

        optionTradeViewModel = ViewModelProviders.of(this).get(OptionTradeViewModel2.class);
        vipCardViewModel = ViewModelProviders.of(this).get(VipCardViewModel.class);
        accountTypeViewModel = ViewModelProviders.of(this).get(SimulatedAccountViewModel.class);
        observeTrade();
        bottomBar = new OptionTradeBuyController(this);
        giftPackController = new OptionTradeGiftPackController(this);

        // Guests trade on the demo account until they sign in.
        setAccountType(UserInfoDao.isLoggedIn() ? 0 : 2);
        switchToHomeTab(true);
        handlePushData(getIntent());
        BuriedPointManager.start();
    }

    /** A tracking point the quote socket sends ("fbs") is confirmed and logged like the polled ones. */
    public void onEventMainThread(UserMobClickResponseHolder holder) {
        BuriedPointManager.reportBuriedPoints(Collections.singletonList(holder.getResponse().getData()));
    }

    /** Back from sign-in, a deposit or another page: the signed-in state and the balances are read again. */
    @Override
    public void onResume() {
        super.onResume();
        dismissLoadingDialog();
        if (UserInfoDao.isLoggedIn() == (noLoginLine.getVisibility() == View.VISIBLE)) {
            setAccountType(UserInfoDao.isLoggedIn() ? 0 : 2);
        }
        accountTypeViewModel.fetchAccountInfoOnce(0, altAccountMode ? 2 : 0);
        optionTradeViewModel.fetchProfitLamp();
        if (UserInfoDao.isLoggedIn()) {
            optionTradeViewModel.fetchFirstStopTip();
            // Type 4: the pack's icon, and its dialog when the offer is new to this user.
            giftPackController.reportGiftPackAction(4);
        }
    }

    /** The account strip: choose an account (a guest signs in first for real and e-wallet), read what the e-wallet is, deposit, top up the demo. */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ((id == R.id.ll_truth_account || id == R.id.ll_e_wallet_account) && ensureLoggedIn()) {
            setAccountType(id == R.id.ll_truth_account ? 0 : 9);
        } else if (id == R.id.ll_simulation_account) {
            setAccountType(2);
        } else if (id == R.id.text_optiontrade_recharge) {
            showDepositDialog();
        } else if (id == R.id.iv_e_wallet_account_tips) {
            AccountTypeSwitcher.showEWalletIntro(this, view);
        } else if (id == R.id.text_optiontrade_add) {
            if (ensureLoggedIn()) {
                AddSimulationAmountAct.start(this);
            }
        } else {
            super.onClick(view);
        }
    }

    /** Pickers that the tabs' fragments open are started from this activity; their results go on to the fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BuriedPointManager.stop();
        giftPackController.release();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePushData(intent);
    }

    private void handlePushData(Intent intent) {
        OptionTradeEvent pushData = (OptionTradeEvent) intent.getSerializableExtra(EXTRA_PUSH_DATA);
        if (pushData != null) {
            intent.removeExtra(EXTRA_PUSH_DATA);
            PushJumpHandler.handlePushJump(this, pushData);
        }
        // A page a link asks for (ActivityRouter's page key).
        String page = intent.getStringExtra(ActivityRouter.EXTRA_PAGE);
        intent.removeExtra(ActivityRouter.EXTRA_PAGE);
        if ("trade".equals(page)) {
            switchToHomeTab(true);
        } else if ("tradeEWallet".equals(page)) {
            PushJumpHandler.handlePushJump(this, new OptionTradeEvent(16));
        } else if ("tradeRank".equals(page) || "leverageRank".equals(page)) {
            openLink(page);
        }
    }

    private void bindMainViews() {
        historyTab = historyTabRadio;
        leverageTab = leverageTabRadio;
        meTab = avatarLine;
        tvNotifyNum = (TextView) findViewById(R.id.tv_notify_num);
        toolbar = findViewById(R.id.line_toptitle);
        overlayView = findViewById(R.id.view_product_overlay);
        bubbleView = findViewById(R.id.ll_leverage_bubble);
        tipLayout = findViewById(R.id.ll_option_trade_tip);
        tipText = (TextView) findViewById(R.id.tv_option_trade_tip);
        ivHoldNumArrow = (ImageView) findViewById(R.id.iv_hold_num_arrow);
        guideView = (GuideView) findViewById(R.id.iv_guide_activity_tab);
        demoLockView = lockSimulationLine;
        demoLockTip = findViewById(R.id.tv_demo_lock_tip);

        homeTabRadio.setOnClickListener(v -> switchToHomeTab(true));
        homeTwoTabRadio.setOnClickListener(v -> switchToHomeTab(true));
        leverageTabRadio.setOnClickListener(v -> switchToHomeTab(false));
        historyTabRadio.setOnClickListener(v -> showHistoryTab());
        activityTabRadio.setOnClickListener(v -> showActivityTab(OptionActivityListFragment.TAB_TRADE_RANK));
        qaTabRadio.setOnClickListener(v -> showChildTab(OptionTradeHelpFragment.newInstance(new Bundle()), 5));
        avatarLine.setOnClickListener(v -> {
            if (ensureLoggedIn()) {
                showChildTab(MeHomeFragment.newInstance(new Bundle()), 6);
            }
        });
        buyLine.setOnClickListener(v -> {
            tradeDirection = "2";
            placeOrder(useCouponCheckBox.isChecked(), selectedAmount);
        });
        sellLine.setOnClickListener(v -> {
            tradeDirection = "1";
            placeOrder(useCouponCheckBox.isChecked(), selectedAmount);
        });
        amounts = Arrays.asList(getResources().getStringArray(R.array.option_trade_amounts));
        amountSelectView.setOnItemClick((data, view, position) -> {
            amountSelectView.setVisibility(View.GONE);
            showAmount(position);
            if (OptionTradeGuide.currentStep == 6) {
                OptionTradeGuide.showStep7(this, guideLayout, optionTradeConfig != null && optionTradeConfig.isWhitelistUser(),
                        isNewOpenRule, accountType);
            }
        });
        selectAmountLine.setOnClickListener(v -> {
            amountSelectView.setVisibility(amountSelectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (OptionTradeGuide.currentStep == 5) {
                OptionTradeGuide.showStep6(this, guideLayout);
            }
        });
        orderAmountReduceIcon.setOnClickListener(v -> showAmount(Math.max(0, amountIndex - 1)));
        orderAmountAddIcon.setOnClickListener(v -> showAmount(Math.min(amounts.size() - 1, amountIndex + 1)));
        klineCycleAdapter = new KlineCycleAdapter(ApiUrls.KLINE_CYCLES, msg -> {
            chartInterval = (String) msg.obj;
            if (tradeProduct != null) {
                setTradeProduct(tradeProduct);
            }
            return false;
        });
        cycleRecyclerView.setAdapter(klineCycleAdapter);
        klineIndexAdapter = new KlineIndexAdapter(IndicatorParams.buildNormalSelectors(), msg -> {
            chartIndicator = msg.what;
            Fragment chart = getSupportFragmentManager().findFragmentById(R.id.frag_chart_container);
            if (chart instanceof OptionTradeKLineFragment) {
                ((OptionTradeKLineFragment) chart).setLastTopNorm(chartIndicator);
            }
            return false;
        });
        stockIndexRecyclerView.setAdapter(klineIndexAdapter);
        View.OnClickListener openLevels = v -> levelsSelectView.setVisibility(
                levelsSelectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        stopLossOrProfitLayout.setOnClickListener(openLevels);
        stopLossOrProfitAnotherText.setOnClickListener(openLevels);
        levelsSelectView.setOnItemProfitClick((item, view, position) -> {
            stopProfitPercent = ((StopProfitOrLossObj) item).getPercent();
            showLevels();
        });
        levelsSelectView.setOnItemLossClick((item, view, position) -> {
            stopLossPercent = ((StopProfitOrLossObj) item).getPercent();
            showLevels();
        });
        currentProductLine.setOnClickListener(v -> toggleRightPanel(ProductListFragment2.newInstance(new Bundle())));
        currentProductOrderNum.setOnClickListener(v -> toggleRightPanel(HoldListFragment.newInstance(null)));
    }

    /** Chooses the amount at index: the chips mark it and the panel shows it. */
    void showAmount(int index) {
        selectedCard = null;
        amountIndex = index;
        selectedAmount = amounts.get(index);
        orderAmountText.setText(selectedAmount);
        amountSelectView.setAmountListAndSelectIndex(accountType, isNewOpenRule, amounts, 0, index, optionTradeConfig,
                null, false, false);
        showLevels();
    }

    /** The stop-level row and the levels view follow the product's stop levels, where it has them. */
    private void showLevels() {
        List<StopProfitOrLossObj> levels = tradeProduct == null ? null : tradeProduct.getStopProfitLevelModels();
        boolean has = ListUtils.isNotEmpty(levels);
        spslInfoLine.setVisibility(has ? View.VISIBLE : View.GONE);
        stopLossOrProfitLayout.setVisibility(has ? View.VISIBLE : View.GONE);
        if (!has) {
            levelsSelectView.setVisibility(View.GONE);
            return;
        }
        int index = 0;
        for (int i = 0; i < levels.size(); i++) {
            index = levels.get(i).isIsDefault() ? i : index;
        }
        // the lists mark the levels the order sends (the default's until the user picks another)
        int profitIndex = index;
        int lossIndex = index;
        for (int i = 0; i < levels.size(); i++) {
            profitIndex = levels.get(i).getPercent().equals(stopProfitPercent) ? i : profitIndex;
            lossIndex = levels.get(i).getPercent().equals(stopLossPercent) ? i : lossIndex;
        }
        levelsSelectView.setSplitAnchorView(splitAnchorView, isNewOpenRule, accountType);
        levelsSelectView.setDataListAndSelectIndex(levels, levels, profitIndex, lossIndex, DecimalUtils.parseAmount(selectedAmount), 0,
                DecimalUtils.parseAmount(tradeProduct.getStopProfitPointCard()), DecimalUtils.parseAmount(tradeProduct.getStopLossPointCard()), false);
        // the default level is what the order sends until the user picks another
        stopProfitPercent = stopProfitPercent == null ? levels.get(index).getPercent() : stopProfitPercent;
        stopLossPercent = stopLossPercent == null ? levels.get(index).getPercent() : stopLossPercent;
        stopProfitPipsText.setText("+" + StringUtils2.nullToEmpty(stopProfitPercent) + "%");
        stopLossPipsText.setText("-" + StringUtils2.nullToEmpty(stopLossPercent) + "%");
    }

    /** A card chosen in the card strip: the next order trades its amount with it. */
    public void useCard(BuyCardInfo.ActivityCardInfo card) {
        selectedCard = card;
        selectedAmount = card.getTradeAmt();
        orderAmountText.setText(selectedAmount);
    }

    /** Opens the product list or the open orders over the panel; a second tap closes it. */
    private void toggleRightPanel(Fragment panel) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);
        if (shown != null && shown.getClass() == panel.getClass()) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
            return;
        }
        rightContentLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_leverage_right_content, panel).commitAllowingStateLoss();
    }

    private void observeTrade() {
        optionTradeViewModel.getCreateOrder().observe(this, this::onOrderCreated);
        optionTradeViewModel.getProductList().observe(this, this::onProductList);
        optionTradeViewModel.getSimulation().observe(this, this::onTradeConfig);
        optionTradeViewModel.getCanTest().observe(this, this::onCanTest);
        optionTradeViewModel.getHoldList().observe(this, this::onHoldList);
        optionTradeViewModel.getNotifyList().observe(this, this::onNotifyList);
        optionTradeViewModel.getProfitLamp().observe(this, result -> {
            if (result.isSuccess() && result.getData() != null) {
                profitMarqueeAdapter = new ProfitMarqueeAdapter(this, result.getData());
                marqueeView.setAdapter(profitMarqueeAdapter);
            }
        });
        optionTradeViewModel.getFirstStopTip().observe(this, this::onFirstStopTip);
        // After a loss the leverage screens ask for the gift offer; the trade screen's pack is read again.
        optionTradeViewModel.getGiftInfo().observe(this, result -> giftPackController.reportGiftPackAction(4));
        accountTypeViewModel.getAccountInfoOnce().observe(this, result -> {
            if (result.isSuccess() && result.getData() != null) {
                accountInfo = result.getData();
                // Each account's balance comes with its own answer; the next account is read after it.
                int type = accountInfo.getSimulation();
                if (type == 0) {
                    balanceType0 = accountInfo.getBalance();
                    accountTypeViewModel.fetchAccountInfoOnce(2, altAccountMode ? 2 : 0);
                } else if (type == 2) {
                    balanceType2 = accountInfo.getBalance();
                    accountTypeViewModel.fetchAccountInfoOnce(9, altAccountMode ? 2 : 0);
                } else if (type == 9) {
                    balanceType9 = accountInfo.getBalance();
                }
                refreshView();
            }
        });
    }

    /** The first closed e-wallet order: its message, and a tap trades its product again. */
    private void onFirstStopTip(HttpResult<ContractOrderResult> result) {
        ContractOrderResult tip = result.getData();
        boolean show = result.isSuccess() && tip != null && StringUtils2.isNotEmpty(tip.getMsg());
        ewalletTradeFirstStopTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        ewalletTradeFirstRecommendedText.setText(tip.getMsg());
        ewalletTradeFirstCloseIcon.setOnClickListener(v -> ewalletTradeFirstStopTipLayout.setVisibility(View.GONE));
        ewalletTradeFirstToTradeText.setOnClickListener(v -> {
            ewalletTradeFirstStopTipLayout.setVisibility(View.GONE);
            ProductData.ProductItem product = new ProductData.ProductItem();
            product.setProductCode(tip.getContract());
            onEventMainThread(new MsgTrade().setProduct(product));
        });
    }

    private void onOrderCreated(HttpResult<OptionOrder> result) {
        dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            OptionOrder order = result.getData();
            createSuccView.setVisibility(View.VISIBLE);
            createSuccView.bindOrder(order, true);
            optionTradeViewModel.fetchHoldList();
            refreshAccount(accountType);
            if (OptionTradeGuide.currentStep == 8) {
                OptionTradeGuide.showStep9(this, guideLayout, createSuccView);
            }
            if (selectedCard != null) {
                showAmount(amountIndex);
                bottomBar.reloadCardList();
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /** The open orders: listed in the hold panel, counted beside the product, marked on the chart. */
    private void onHoldList(HttpResult<List<OptionOrder>> result) {
        if (!result.isSuccess()) {
            return;
        }
        OptionTradeState.getInstance().updateNetData(result.getData());
        List<OptionOrder> here = new ArrayList<>(OptionTradeState.getInstance().getContractOrders());
        currentProductOrderNum.setText(OptionTradeState.getInstance().getNetData().isEmpty() ? ""
                : String.valueOf(OptionTradeState.getInstance().getNetData().size()));
        Fragment chart = getSupportFragmentManager().findFragmentById(R.id.frag_chart_container);
        if (chart instanceof OptionTradeKLineFragment && chart.getView() != null) {
            ((OptionTradeKLineFragment) chart).updateHoldList(here);
        }
        EventBus.getDefault().post(new ReservedEventB());
    }

    /** Closed orders not yet seen: their number shows on the history entry. */
    private void onNotifyList(HttpResult<List<OptionOrder>> result) {
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        int count = result.getData().size();
        OptionTradeState.getInstance().setNotifyData(result.getData());
        tvNotifyNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvNotifyNum.setText(count >= 100 ? "+99" : String.valueOf(count));
    }

    /** The quote socket's option_close: the order's result shows, and the lists follow. */
    public void onEventMainThread(OptionTradeResponseHolder holder) {
        new OptionTradeCloseDialog(this, holder.getResponse().getData(), false).show(null);
        // The guide's order has ended: its last step, and a note when it was the trial's (demo) order.
        if (OptionTradeGuide.currentStep == 9) {
            if (holder.getResponse().getData().getIsTest() == 2) {
                new TestOrderSuccessDialog(this).show();
            }
            OptionTradeGuide.showStep10(this, guideLayout, DecimalUtils.parseAmount(balanceType0) > 0, hideEwallet, simulationOff,
                    optionTradeConfig == null ? 0 : optionTradeConfig.getVersionCode());
        }
        optionTradeViewModel.fetchHoldList();
        optionTradeViewModel.fetchNotifyList();
        refreshAccount(accountType);
    }

    /** Quotes of the panel's product move its Up/Down prices and the chart's last candle. */
    public void onEventMainThread(OptionalResponseHolder holder) {
        NettyResponse<Optional> response = holder.getResponse();
        if (response == null || tradeProduct == null) {
            return;
        }
        if ("connect".equals(response.getType())) {
            subscribeQuotes();
            return;
        }
        Optional quote = response.getData();
        if (!"qp".equals(response.getType()) || quote == null || !tradeProduct.getExcode().equals(quote.getType())
                || !tradeProduct.getContract().equals(quote.getProductCode())) {
            return;
        }
        buyPriceText.setText(quote.getBuyone());
        sellPriceText.setText(quote.getSellone());
        Fragment chart = getSupportFragmentManager().findFragmentById(R.id.frag_chart_container);
        if (chart instanceof OptionTradeKLineFragment && chart.getView() != null) {
            ((OptionTradeKLineFragment) chart).updateLastCandle(quote);
        }
    }

    /** The socket sends the panel's product quotes, and option results for the signed-in user. */
    private void subscribeQuotes() {
        SocketManager.getInstance(this).sendCodes(NettySocketUtil.buildProductCodes(Collections.singletonList(tradeProduct)));
        SocketManager.getInstance(this).resume();
    }

    private void onProductList(HttpResult<List<TradeProduct>> result) {
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        List<TradeProduct> products = result.getData();
        OptionTradeState.getInstance().tradeProducts = products;
        if (tradeProduct == null && !products.isEmpty()) {
            setTradeProduct(products.get(0));
        }
    }

    private void onTradeConfig(HttpResult<OptionTradeConfig> result) {
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        optionTradeConfig = result.getData();
        simulationOff = optionTradeConfig.getSimulationStatus() == 0;
        hideEwallet = !optionTradeConfig.isShowEwallet();
        eWalletSupported = optionTradeConfig.isShowEwallet();
        refreshView();
        if (selectedCard == null) {
            showAmount(amountIndex);
        }
        // The config offers the guide to a user who has not had it: can the free trial come with it?
        if (optionTradeConfig.getGuide() == OptionTradeConfig.GUIDE_SHOWN
                && !PreferenceUtils.getBoolean(this, OptionTradeGuide.hideGuideKey + UserInfoDao.getCurrentUserId())) {
            optionTradeViewModel.fetchCanTest();
        }
    }

    /** The free trial is taken on the demo account, where the guide then leads through an order; without it the guide starts. */
    private void onCanTest(HttpResult<ImageState> result) {
        if (result.isSuccess() && result.getData() != null && result.getData().getCanTest()) {
            new FreeTrialDialog(this, optionTradeConfig.getInitDemoAmount()).show(dialog -> {
                setAccountType(2);
                new QuickTradeGuide(this, false);
            });
        } else {
            new QuickTradeGuide(this, false);
        }
    }

    void setTradeProduct(TradeProduct product) {
        stopProfitPercent = product == tradeProduct ? stopProfitPercent : null;
        stopLossPercent = product == tradeProduct ? stopLossPercent : null;
        tradeProduct = product;
        OptionTradeState.getInstance().product = product;
        currentProductName.setText(product.getName());
        // The trade panel's chart opens on the chosen cycle of the product's quote code.
        Bundle args = new Bundle();
        args.putString("type", product.getExcode());
        args.putString("source", product.getExcode());
        args.putString("code", product.getContract());
        args.putString("interval", chartInterval);
        args.putInt("lastTopNorm", chartIndicator);
        args.putSerializable("currentTradeProduct", product);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_chart_container, OptionTradeKLineFragment.newInstance(args))
                .commitAllowingStateLoss();
        buyPriceText.setText(product.getBuy());
        sellPriceText.setText(product.getSell());
        showLevels();
        subscribeQuotes();
        if (UserInfoDao.isLoggedIn()) {
            optionTradeViewModel.fetchHoldList();
        }
    }

    /** A product chosen in the product list. */
    public void onEventMainThread(TradeProductEvent event) {
        setTradeProduct(event.product);
        if (OptionTradeGuide.currentStep == 2) {
            OptionTradeGuide.showStep3(this, guideLayout, cycleRecyclerView, buyLine);
        }
    }

    /** A product chosen in the switch dialog of an activity card. */
    public void onEventMainThread(ProductDetailEvent event) {
        for (TradeProduct product : OptionTradeState.getInstance().tradeProducts) {
            if (product.getContract().equals(event.getProductDetailObj().getContract())) {
                setTradeProduct(product);
            }
        }
    }

    /**
     * Switches the trade screens to an account: 0 real, 2 demo, 9 e-wallet. The account strip, the
     * product list and the balances follow.
     */
    public void setAccountType(int type) {
        accountType = type;
        currentAccountType = type;
        isSimulation = type == 2;
        altAccountMode = type == 2;
        isSimulationAccount = type == 2;
        isEWalletSelected = type == 9;
        isTruthSelected = type == 0;
        isSimulationSelected = type == 2;
        truthAccountSelectIcon.setSelected(type == 0);
        simulationAccountSelectIcon.setSelected(type == 2);
        eWalletAccountSelectIcon.setSelected(type == 9);
        noLoginLine.setVisibility(UserInfoDao.isLoggedIn() ? View.GONE : View.VISIBLE);
        refreshSimulation(type);
    }

    /** Reloads the products and the trade config of the given account. */
    public void refreshSimulation(int type) {
        optionTradeViewModel.fetchProductList(type);
        optionTradeViewModel.fetchSimulationStatus();
    }

    /** Reloads the balances (real, then demo, then e-wallet) after an order or a close on the given account. */
    public void refreshAccount(int type) {
        accountTypeViewModel.fetchAccountInfoOnce(0, altAccountMode ? 2 : 0);
        refreshSimulation(type);
    }

    /** Shows the current balances and the panel state in the account strip. */
    public void refreshView() {
        truthAccountBalanceText.setText(balanceType0);
        simulationAccountBalanceText.setText(balanceType2);
        eWalletAccountBalanceText.setText(balanceType9);
        eWalletAccountLine.setVisibility(hideEwallet ? View.GONE : View.VISIBLE);
        simulationAccountLine.setVisibility(simulationOff ? View.GONE : View.VISIBLE);
        boolean closed = tradeProduct != null && !canTrade();
        productClosedLine.setVisibility(closed ? View.VISIBLE : View.GONE);
        createOrderLine.setVisibility(closed ? View.GONE : View.VISIBLE);
    }

    /** Reloads the home tab's data: products, trade config and balances. */
    public void reloadHome() {
        switchToHomeTab(true);
        refreshAccount(accountType);
    }

    public void refreshLossBack() {
        updateActivityRedDot(checkInInfo, lossBackStatus, null);
    }

    /**
     * Places an option order for the current product: amount, direction from the last tapped
     * button, on the current account. With the e-wallet coupon the order is paid from the e-wallet
     * credit first.
     */
    public void placeOrder(boolean useCoupon, String amount) {
        // A guest is asked to sign up (or skip) before the order.
        if (!UserInfoDao.isLoggedIn()) {
            new NoRegisterGuideDialog(this, amount);
            return;
        }
        if (!canTrade()) {
            return;
        }
        if (StringUtils2.isEmpty(amount)) {
            showToast(getString(R.string.s2_160));
            return;
        }
        selectedAmount = amount;
        int simulation = useCoupon ? 9 : accountType;
        String balance = simulation == 0 ? balanceType0 : simulation == 2 ? balanceType2 : balanceType9;
        if (!useCoupon && DecimalUtils.parseAmount(amount) > DecimalUtils.parseAmount(balance)) {
            insufficientBalanceLayout.setVisibility(View.VISIBLE);
            return;
        }
        insufficientBalanceLayout.setVisibility(View.GONE);
        showLoadingDialogWithFlag(null, true);
        optionTradeViewModel.createOrder(tradeProduct.getContract(), amount, tradeDirection, stopProfitPercent, stopLossPercent,
                simulation, null, instantOrderOn ? "1" : "0", selectedCard == null ? null : selectedCard.getActivityCardId());
        AnalyticsTracker.logEvent(this, "2".equals(tradeDirection) ? "quick_trade_buy_click" : "quick_trade_sell_click");
    }

    /** False (and the sign-in page opens) for a guest. */
    public boolean ensureLoggedIn() {
        if (UserInfoDao.isLoggedIn()) {
            return true;
        }
        LoginActivity.startAgainLogin(this);
        return false;
    }

    /** True when a product is chosen and it is neither closed nor stopped. */
    public boolean canTrade() {
        return tradeProduct != null && !"2".equals(tradeProduct.getIsClosed()) && tradeProduct.getIsStop() != 1;
    }

    /**
     * Back to trading: true the option (quick) trade panel, false the leverage screen.
     */
    public void switchToHomeTab(boolean quickTrade) {
        removeChildTab();
        toolbar.setVisibility(View.VISIBLE); // the Me tab hides it
        tradeTabFirst = !quickTrade;
        // The margin strip (margin level, positions and margin-rules panels) belongs to the leverage tab.
        accountInfoLine.setVisibility(quickTrade ? View.GONE : View.VISIBLE);
        if (quickTrade) {
            selectedTabIndex = 0;
            Fragment leverage = getSupportFragmentManager().findFragmentByTag(TAG_LEVERAGE);
            if (leverage != null) {
                getSupportFragmentManager().beginTransaction().remove(leverage).commitAllowingStateLoss();
            }
            childContentLine.setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
            createOrderLine.setVisibility(View.VISIBLE);
            setTradeTabChecked(true);
            if (tradeProduct != null) {
                subscribeQuotes();
            }
        } else {
            selectedTabIndex = 1;
            chartLayout.setVisibility(View.GONE);
            createOrderLine.setVisibility(View.GONE);
            childContentLine.setVisibility(View.VISIBLE);
            if (getSupportFragmentManager().findFragmentByTag(TAG_LEVERAGE) == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.line_child_content, new LeverageTradeFragment(), TAG_LEVERAGE)
                        .commitAllowingStateLoss();
            }
            leverageTabRadio.setChecked(true);
        }
    }

    private void showHistoryTab() {
        if (ensureLoggedIn()) {
            showChildTab(OptionTradeHistoryFragment.newInstance(new Bundle()), 2);
        }
    }

    private void showActivityTab(int rankTab) {
        OptionActivityListFragment fragment = OptionActivityListFragment.newInstance(new Bundle());
        showChildTab(fragment, 3);
        if (rankTab != OptionActivityListFragment.TAB_TRADE_RANK) {
            // Its first load opens entry 0; the ranking asked for opens on a later load, which reads pendingTabType.
            // Its view model comes with its view, which a tab shown while this screen is created gets when it starts.
            fragment.getViewLifecycleOwnerLiveData().observe(fragment, owner -> fragment.lossBackViewModel.entranceResult.observe(owner,
                    new Observer<Object>() {
                @Override
                public void onChanged(Object firstLoad) {
                    fragment.lossBackViewModel.entranceResult.removeObserver(this);
                    fragment.pendingTabType = rankTab;
                    fragment.lossBackViewModel.fetchEntrance();
                }
            }));
        }
    }

    private void showChildTab(Fragment fragment, int tabIndex) {
        selectedTabIndex = tabIndex;
        toolbar.setVisibility(View.VISIBLE); // the Me tab hides it while it shows
        accountInfoLine.setVisibility(View.GONE);
        chartLayout.setVisibility(View.GONE);
        createOrderLine.setVisibility(View.GONE);
        childContentLine.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.line_child_content, fragment, TAG_CHILD)
                .commitNowAllowingStateLoss();
    }

    private void removeChildTab() {
        Fragment child = getSupportFragmentManager().findFragmentByTag(TAG_CHILD);
        if (child != null) {
            getSupportFragmentManager().beginTransaction().remove(child).commitNowAllowingStateLoss();
        }
    }

    /** Opens an in-app page by its key: the rankings on the activities tab, else the router. */
    public void openLink(String link) {
        if ("tradeRank".equals(link)) {
            showActivityTab(OptionActivityListFragment.TAB_TRADE_RANK);
        } else if ("leverageRank".equals(link)) {
            showActivityTab(OptionActivityListFragment.TAB_LEVERAGE_RANK);
        } else {
            ActivityRouter.open(this, ActivityRouter.SCHEME_PREFIX + link);
        }
    }

    /** Opens the page of an action target (e.g. "tradeUpgrade") on the given sub-tab. */
    public void handleActionTarget(String target, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(index));
        ActivityRouter.open(this, ActivityRouter.SCHEME_PREFIX + target, params);
    }

    public void showDepositDialog() {
        if (ensureLoggedIn()) {
            CashInNewAct.start(this, "push_deposit");
        }
    }

    @Override
    public void selectTab(int index) {
        isOrderPanelOpen = index == 1 || index == 2;
    }

    /** 8 transfer in, 9 trade history, 10 transfer out: the account filter shows on 9 only. */
    @Override
    public void switchPage(int page) {
        tradeHistoryRealOrDemoLine.setVisibility(page == 9 ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(OptionTradeEvent event) {
        PushJumpHandler.handlePushJump(this, event);
    }

    public void onEventMainThread(MsgTrade msgTrade) {
        if (msgTrade.getProduct() == null) {
            return;
        }
        for (TradeProduct product : OptionTradeState.getInstance().tradeProducts) {
            if (product.getContract().equals(msgTrade.getProduct().getProductCode())) {
                setTradeProduct(product);
                break;
            }
        }
        switchToHomeTab(true);
    }

    public void onEventMainThread(RealTradeNavigateEvent event) {
        setAccountType(0);
    }

    public void onEventMainThread(DemoTradeNavigateEvent event) {
        setAccountType(2);
    }

    public void onEventMainThread(GoRealTradeEvent event) {
        setAccountType(0);
    }

    public void onEventMainThread(GoDemoTradeEvent event) {
        setAccountType(2);
    }

    public void onEventMainThread(GoQuickTradeEvent event) {
        setAccountType(9);
    }

    public void onEventMainThread(ToRealAccountEvent event) {
        switchToHomeTab(true);
        setAccountType(0);
    }

    public void onEventMainThread(GuideEndEvent event) {
        reloadHome();
    }

    public void onEventMainThread(TradeActionEvent event) {
        if (event.getAction() == 1 && event.getOrder() != null) {
            expandOrderInfoView.setOrderInfo(event.getOrder());
            expandOrderInfoView.setVisibility(View.VISIBLE);
        } else if (event.getAction() == 3) {
            rightContentLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(OrderPlacedEvent event) {
        refreshAccount(accountType);
    }

    public void onEventMainThread(RealOrderCreatedEvent event) {
        AnalyticsTracker.logEvent(this, "real_leverage_order_created");
    }

    public void onEventMainThread(DemoOrderCreatedEvent event) {
        AnalyticsTracker.logEvent(this, "demo_leverage_order_created");
    }

    /** Type 4: the e-wallet reward arrived, so its balance is read again. */
    public void onEventMainThread(DialogDismissEvent event) {
        if (event.getType() == 4) {
            refreshAccount(accountType);
        }
    }

    /** The hint pointing at the activities tab, shown after the new-user guide. */
    public static class GuideView extends AppCompatImageView {
        public GuideView(Context context) {
            super(context);
        }

        public GuideView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void showGuide() {
            new GuideHelper().showGuide(this);
        }
    }
}
