/*
 * Runs the leverage trading page inside OptionTradeMainAct. It shows the selected product's quote,
 * order amount, stop points and open positions, and hands order entry to fragments it places in
 * the activity's right-hand and product-list containers. Data arrives through three view models
 * observed in observeViewModels, through EventBus events from other screens and the socket layer,
 * and through a PeriodicRefresher polling callback. The socket and polling paths both write into
 * the shared optional quote and the same text views. The current product is held twice: in the
 * product field and in the OptionTradeState singleton that the buy and sell buttons read, and most
 * product handlers update both. onCreateView must observe the view models before initViews fires
 * the first requests, and the chart, socket subscription and quote updates start working only
 * after a product list response has set optional.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.lib.language.LanguageUtils2;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeGiftPackController;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeTipController;
import com.brilaria.fastxtrend.module.optiontrade.adapter.KlineCycleAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.KlineIndexAdapter;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.frag.OptionTradeChartFragment;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeRecord;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderCloseInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProtocolItem;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.LeverageProductEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.NotifyRefreshEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionInfoEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductCurrencyEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductHoldEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductHolderEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RefreshStateEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeCloseDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.StopProfitLossDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.view.OptionTradeCreateSuccView;
import com.brilaria.fastxtrend.module.optiontrade.view.RechargeActivityListView;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.refresh.PeriodicRefresher;
import com.brilaria.fastxtrend.view.MarqueeForeverTextView;
import com.brilaria.fastxtrend.view.textview.NumberDanceTextView;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import de.greenrobot.event.EventBus;
import app.chart.params.IndicatorParams;
import kline.KlineIndexItem;
import api.ApiUrls;
import kline.OptionalConverter;
import listener.ViewClickListener;
import app.response.holder.OptionalResponseHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 期权交易
 * 杠杆交易
 */
public class LeverageTradeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout chartContainer;
    private FrameLayout rightContainer;
    private HorizontalScrollView scrollView;
    private View topDivider;    // 布局顶部的线
    private View bottomDivider; // 布局底部的线

    private TextView productNameText; // 产品名称


    private TextView sellPriceText; // 卖价格
    private TextView buyPriceText;  // 买价格

    private TextView priceChangeText;   // 价格变化

    private TextView changeText; // 价格改变值（百分比）

    private TextView orderAmountText;     // 下单金额
    private TextView orderSellPriceText;  // 可卖的价格

    private TextView orderBuyPriceText;   // 可买的价格
    private TextView stopLossText;        // 止损金额
    private TextView stopProfitText;      // 止赢金额
    private ImageView stopLossIcon;       // 止损图标
    private ImageView stopProfitIcon;     // 止赢图标

    private ImageView amountReduceIcon;   // 减持款
    private ImageView amountAddIcon;      // 增持款
    private ImageView productListIcon;    // 产品列表

    private TextView amountTitleText; // 产品下单金额标题
    private View amountLine;    // 下单金额点击的线

    private View buyButton;             // 买
    private View sellButton;            // 卖

    View marqueeContainer;      // 跑马灯容器
    MarqueeForeverTextView marqueeText;  // 跑马灯文本
    ImageView marqueeCloseIcon; // 跑马灯关闭小图标

    RecyclerView cycleListView; // 周期
    KlineCycleAdapter cycleAdapter;
    RecyclerView indexListView; // 指标
    KlineIndexAdapter indexAdapter;

    OptionTradeViewModel viewModel;
    OptionTradeViewModel2 orderViewModel;
    private SimulatedAccountViewModel quoteViewModel;

    // 平仓提示布局
    private View burstTipView;
    private TextView burstText;
    private View burstCloseView;

    private StopProfitLossDialog stopPointDialog;   // 止盈止损的弹窗
    private int stopPointType;   // the side its bars read the quote of: 1 the stop-loss row, 2 the take-profit row

    /**
     * Set from the product's getOptional4OptionTrade when the product list loads and when the
     * product is switched. Both quote paths overwrite only its sell and buy prices.
     * createChartFragment and getOptionalOrNull return null while it is unset, so no chart is
     * built and the refresher gets nothing to request.
     */
    private Optional optional;    // 当前的商品最新行情数据
    /**
     * Polling refresher created in startQuoteListener. The socket handler in
     * onEvent(OptionalResponseHolder) pauses it on a TYPE_NORES_EXTRATIME frame and resets it on
     * heartbeat and quote frames.
     */
    PeriodicRefresher nettyHelper;
    /**
     * Cast from getActivity in onCreateView. The rest of the class reads its public fields, such
     * as accountType, isSimulation and the header text views, so the host must be
     * OptionTradeMainAct.
     */
    OptionTradeMainAct activity; //mainACT
    /**
     * Replaced by the cycle adapter's callback. Every chart rebuild, on product load or product
     * switch, passes this value, so the chosen cycle carries over to the next product.
     */
    String defaultCycleCode = "10";//默认的k线周期
    /**
     * The page's own product. onProductChanged, LeverageProductEvent and ProductHoldEvent set it
     * together with leverageManager's product, but ProductHolderEvent replaces only this one.
     */
    LeverageTradeProduct product;
    /**
     * Singleton from OptionTradeState.getInstance(). The buy and sell buttons and stepOrderAmount
     * read leverageTradeProduct from here rather than from product, so changes meant for an order
     * must reach this object.
     */
    com.brilaria.fastxtrend.module.optiontrade.OptionTradeState leverageManager;//持有一个实时更新的 leverageTradeProduct 对象，
    int lastRequestType = 1;
    /**
     * Stays null until the system info response arrives in onTradeInfoChanged. The guide step 3
     * branch of the create-order button checks it before reading isSameUserGuide.
     */
    private com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig tradeInfo;

    //购买提示的坐标弹窗
    public View activityBuyView;
    /**
     * Hidden in initViews and hidden again by TradeDataEvent when the flame status is not "1".
     */
    public View activityHotView;
    public NumberDanceTextView activityBuyCountText;
    /**
     * Horizontal list of buy tip cards. Its adapter starts empty and is refilled by each
     * TradeDataEvent.
     */
    RecyclerView buyListView;
    private com.brilaria.fastxtrend.module.optiontrade.adapter.CardBuyTipAdapter productAdapter;

    /**
     * Read here only by layoutRightPanel when the panel closes: style types 4 to 7 bring back the
     * recharge list, and types 1 to 3 bring back the gift pack.
     */
    public GiftPackInfo rightPanelState; // 右侧按钮区域礼包样式

    /**
     * onTradeInfoChanged sets this by comparing the app's version code with the config's. It
     * decides which guide the user gets and how guide step 3 ends on the create-order button.
     */
    boolean isSameUserGuide = false; // 版本号与配置一致时为true
    /**
     * Holds getCurrencyRate from the latest rate response and stays empty until one arrives. Each
     * socket quote passes it to the amount panel's refreshPointValue.
     */
    public String currencyCode = "";

    public View productClosedView;              // 商品闭市
    public TextView tradeTimeText;
    private TextView investAmountText;
    private TextView investHintText;
    public View createOrderLine;                // 预约订单的分割线
    public View createOrderView;                // 预约订单的按钮
    public TextView createOrderText;              // 预约订单的名称

    public View rightPanelView;                 // 右侧布局
    public View accountTypeTipView;             // 切换账户tip
    public TextView accountTypeTipText;         // 切换账户提示
    public View authGuideView;
    public TextView authGuideText;

    public ViewGroup guideContainer;
    public LottieAnimationView giftPackAnimView;

    // 期权交易下单控件
    public OptionTradeCreateSuccView createSuccessView;

    // 礼包区域
    public ConstraintLayout lossGiftPackView;
    public TextView giftPackCountdownText;

    // 充值活动
    public RechargeActivityListView rechargeListView;

    // 旁观用户（印度）监听切换模拟账户观察逻辑
    private CountDownTimer observeTimer;
    /**
     * Set by onStop when it kills a running observe timer because another activity is on top.
     * onResume then starts a fresh 180-second timer, not the remaining time, and clears the flag.
     */
    private boolean pendingObserveTimer = false;


    /**
     * Inflates with the container's context, so the fragment must be added into a view container.
     * A null container would fail here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_leverage_trade, container, false);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard keeps a single registration if the view is created again on the same
            // instance, since the only unregister is in onDestroy.
            EventBus.getDefault().register(this);
        }
        AnalyticsTracker.logEvent(getContext(), "leverage_trade_page_show");
        // The cast comes before observeViewModels and initViews because both read the activity's
        // fields.
        activity = (OptionTradeMainAct) getActivity();

        // Observers are attached before initViews because initViews starts fetchProductList, hold
        // polling and the system info request, whose results arrive through these LiveData.
        observeViewModels();
        initViews(root);

        // Starts after initViews. optional is still null at this point, so getCurrent returns null
        // until the product list response sets it.
        startQuoteListener();

        return root;
    }

    /**
     * 监听ViewModel
     */
    private void observeViewModels() {
        // ViewModelProviders.of(this) scopes all three view models to this fragment, so they
        // survive view recreation. The observers use getViewLifecycleOwner, so they detach when
        // the view is destroyed.
        viewModel = ViewModelProviders.of(this).get(OptionTradeViewModel.class);
        orderViewModel = ViewModelProviders.of(this).get(OptionTradeViewModel2.class);
        quoteViewModel = ViewModelProviders.of(this).get(SimulatedAccountViewModel.class);

        // 系统信息和用户判断
        viewModel.getSimulationLiveData().observe(getViewLifecycleOwner(), this::onTradeInfoChanged);
        // 商品列表
        viewModel.getProductList().observe(getViewLifecycleOwner(), this::onProductChanged);
        // 持仓信息
        viewModel.getHoldLiveData().observe(getViewLifecycleOwner(), this::onStatisticsChanged);
        // 持仓列表
        viewModel.getCopyOrderLiveData().observe(getViewLifecycleOwner(), this::onPositionChanged);
        // 平仓响应
        viewModel.getCloseOrderLiveData().observe(getViewLifecycleOwner(), this::onOrderPlaced);
        // 平仓提醒列表接口
        viewModel.getNotifyLiveData().observe(getViewLifecycleOwner(), new Observer<HttpResult<List<OptionTradeRecord>>>() {
            @Override
            public void onChanged(HttpResult<List<OptionTradeRecord>> response) {
                // Only a successful response with a non-empty list builds dialogs. A failed
                // response is dropped without a message.
                if (response.isSuccess()) {
                    List<OptionTradeRecord> data = response.getData();
                    if (ListUtils.isNotEmpty(data)) {
                        // 所有
                        List<OptionTradeCloseDialog> allDialogs = new ArrayList<>();
                        // 新手
                        List<OptionTradeCloseDialog> pendingDialogs = new ArrayList<>();
                        // One close dialog is built and shown per record, all at once. allDialogs
                        // tracks every open one, and pendingDialogs tracks only those whose record
                        // has isTest 2, so the last of them can carry the count.
                        for (int i = 0; i < data.size(); i++) {
                            final OptionTradeRecord record = data.get(i);
                            // Copies the record into an OptionOrder for the dialog. The
                            // compensation amount is fixed at "0", and the stop prices come along
                            // from the record.
                            com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder order = new com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder();
                            order.setFee(record.getFee());
                            order.setContractName(record.getContactCode());
                            order.setCompensateAmount("0");
                            order.setProfitLoss(record.getProfitLoss());
                            order.setAmount(record.getAmount());
                            order.setStopProfitPrice(record.getStopProfitPrice());
                            order.setStopLossPrice(record.getStopLossPrice());
                            order.setIsTest(record.getIsTest());

                            // 展示弹窗
                            OptionTradeCloseDialog optionTradeCloseDialog = new OptionTradeCloseDialog((BaseActivity) requireActivity(), order, true);
                            // Clicking the dialog's action removes every test dialog (isTest 2)
                            // from allDialogs through the iterator, so removal while looping does
                            // not break iteration, then empties pendingDialogs and asks the server
                            // to close all reminders in one call.
                            optionTradeCloseDialog.setClickListener(new com.brilaria.fastxtrend.module.optiontrade.utils.ViewObjectListener() {
                                @Override
                                public void onItemBound(View view, Object data) {
                                    Iterator<OptionTradeCloseDialog> iterator = allDialogs.iterator();
                                    while (iterator.hasNext()) {
                                        OptionTradeCloseDialog dialog = iterator.next();
                                        // 清除新手
                                        if (dialog.getOrderData().getIsTest() == 2) {
                                            dialog.dismissDialog();
                                            iterator.remove();
                                        }
                                    }
                                    pendingDialogs.clear();
                                    // 调用批量关闭提醒弹窗
                                    viewModel.batchCloseNotify();
                                }
                            });
                            // On dismiss, the dialog leaves both lists, its reminder is
                            // acknowledged by order id with "2" and the test flag, and the count
                            // moves to the new last test dialog. Example: three test dialogs show
                            // "3" on the last; closing one leaves two, and the new last shows "2".
                            optionTradeCloseDialog.show(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // After a batch close the lists can already be empty, so
                                    // removal is skipped then, but the acknowledgement below still
                                    // runs.
                                    if (ListUtils.isNotEmpty(allDialogs)) {
                                        allDialogs.remove(optionTradeCloseDialog);
                                        pendingDialogs.remove(optionTradeCloseDialog);
                                    }
                                    orderViewModel.closeNotify(record.getOrderId(), "2", "" + record.getIsTest());
                                    showLastDialogTip(pendingDialogs);
                                }
                            });
                            // Added after show, so allDialogs only ever holds dialogs that were
                            // shown.
                            allDialogs.add(optionTradeCloseDialog);
                            // 新手
                            if (record.getIsTest() == 2) {
                                // Only test records (isTest 2) join the list whose size becomes
                                // the count on the last dialog.
                                pendingDialogs.add(optionTradeCloseDialog);
                            }
                        }

                        // 弹窗数字处理
                        showLastDialogTip(pendingDialogs);
                    }
                }
            }
        });

        // 货币汇率
        viewModel.getRateLiveData().observe(getViewLifecycleOwner(), this::onCurrencyChanged);
        // 旁观用户开关
        viewModel.getObserveLiveData().observe(getViewLifecycleOwner(), this::onObserveStateChanged);
        // 账户余额
        quoteViewModel.getAccountInfoOnce().observe(getViewLifecycleOwner(), this::onBalanceChanged);
    }


    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Every tap is reported to the click tracker first. Ids not handled below, such as the
        // root layout and the closed-product view, fall to default, so those taps are consumed
        // without effect.
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.img_orderamount_reduce: //
                // Steps leverageManager's product amount down by its minimum amount. The new value
                // comes back through LeverageProductEvent.
                stepOrderAmount(false);
                break;

            case R.id.img_orderamount_add: //
                stepOrderAmount(true);
                break;

            case R.id.iv_product_list: //
            case R.id.tv_product_name: //
                // During guide step 1, opening the product list advances the guide to step 2.
                if (TradeGuideHelper.guideStep == 1) {
                    TradeGuideHelper.showMarketGuideStep2((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide));
                }
                // Acts as a toggle on the activity's fi_product container: if a
                // ProductListFragment is already there it is removed, otherwise a new one replaces
                // whatever is there.
                Fragment localFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fi_product);
                if (localFragment != null && localFragment instanceof ProductListFragment) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(localFragment).commit();
                } else {
                    ProductListFragment productListFragment = new ProductListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fi_product, productListFragment).commit();
                }
                break;

            case R.id.iv_stop_loss: //
            case R.id.tv_stop_loss: //
                // A new dialog is built on every tap. The field keeps the latest one so quote
                // ticks reach it through updateQuote and onQuoteUpdate.
                stopPointType = 1;
                // Type 1 makes the quote handlers pass false as their third argument to
                // onQuoteUpdate, and the listener writes both points back through
                // onStopPointsChanged.
                stopPointDialog = new StopProfitLossDialog((BaseActivity) getActivity(), product, 1, 1, false);
                stopPointDialog.show();
                stopPointDialog.setUpdateListener((profit, profitPoint, profitMax, loss, lossPoint, lossMax, stopProfitRate, stopLossRate)
                        -> onStopPointsChanged(profit, profitPoint, profitMax, loss, lossPoint, lossMax, stopProfitRate, stopLossRate));
                break;

            case R.id.iv_stop_profit: //
            case R.id.tv_stop_profit: //
                stopPointType = 2;
                // Type 2 makes onQuoteUpdate receive true. The inline listener below does the same
                // as onStopPointsChanged: both points go to product, the labels and
                // leverageManager.
                stopPointDialog = new StopProfitLossDialog((BaseActivity) getActivity(), product, 2, 1, true);
                stopPointDialog.show();
                stopPointDialog.setUpdateListener(new StopProfitLossDialog.UpdateListener() {
                    @Override
                    public void onUpdate(String profit, double profitPoint, double profitMax, String loss, double lossPoint, double lossMax, double stopProfitRate, double stopLossRate) {
                        product.setStopLossPoint(lossPoint);
                        product.setStopProfitPoint(profitPoint);
                        stopLossText.setText(getString(R.string.s2_155, String.valueOf(product.getStopLossPoint())));
                        stopProfitText.setText(getString(R.string.s2_155, String.valueOf(product.getStopProfitPoint())));
                        leverageManager.setLeverageTradeProduct(product);
                    }
                });
                break;

            case R.id.optiontrade_buy: //
                // 创建买单
                if (leverageManager == null || leverageManager.leverageTradeProduct == null) return;
                // Needs a product in leverageManager, and the order is built from that object,
                // which can differ from product after a ProductHolderEvent.
                Bundle buyBundle = new Bundle();
                // Buy orders pass type 2 and sell orders type 1. The amount is the product's price
                // string, which the minus and plus icons step, and the leverage is the first
                // listed one.
                buyBundle.putSerializable("leverageTradeProduct", leverageManager.leverageTradeProduct);
                buyBundle.putSerializable("type", 2);
                buyBundle.putSerializable("stopProfit", leverageManager.leverageTradeProduct.getStopProfitPoint());
                buyBundle.putSerializable("stopLoss", leverageManager.leverageTradeProduct.getStopLossPoint());
                buyBundle.putSerializable("simulation", activity.accountType);
                buyBundle.putSerializable("amount", leverageManager.leverageTradeProduct.getPrice());
                buyBundle.putString("leverageRatio", leverageOf(leverageManager.leverageTradeProduct));
                //判断是否是新手引导流程
                if (TradeGuideHelper.guideStep == 6)
                    TradeGuideHelper.showMarketGuideStep7((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide), 2);

                // Replaces whatever occupies the activity's right content container, for example
                // the amount panel, with the confirm page.
                LeverageOrderConfirmFragment leverageOrderBuyConfirmFragment = LeverageOrderConfirmFragment.newInstance(buyBundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_leverage_right_content,
                        leverageOrderBuyConfirmFragment).commit();
                // The buy branch shows guide step 7 before committing the confirm page, and the
                // sell branch shows it after. Both pass their own side number to the guide.
                break;

            case R.id.optiontrade_sell://
                // 创建卖单
                if (leverageManager == null || leverageManager.leverageTradeProduct == null) return;
                Bundle sellBundle = new Bundle();
                sellBundle.putSerializable("leverageTradeProduct", leverageManager.leverageTradeProduct);
                sellBundle.putSerializable("type", 1);
                sellBundle.putSerializable("stopProfit", leverageManager.leverageTradeProduct.getStopProfitPoint());
                sellBundle.putSerializable("stopLoss", leverageManager.leverageTradeProduct.getStopLossPoint());
                sellBundle.putSerializable("simulation", activity.accountType);
                sellBundle.putSerializable("amount", leverageManager.leverageTradeProduct.getPrice());
                sellBundle.putString("leverageRatio", leverageOf(leverageManager.leverageTradeProduct));

                LeverageOrderConfirmFragment leverageOrderSellConfirmFragment = LeverageOrderConfirmFragment.newInstance(sellBundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_leverage_right_content, leverageOrderSellConfirmFragment).commit();

                //判断是否是新手引导流程
                if (TradeGuideHelper.guideStep == 6)
                    TradeGuideHelper.showMarketGuideStep7((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide), 1);
                break;
            case R.id.iv_tip_for_burst_close:   // 提示爆仓关闭图标
                // Stores the time of closing per user. onStatisticsChanged will not show the tip
                // again until 15 minutes after this.
                burstTipView.setVisibility(View.GONE);
                AnalyticsTracker.logEvent(getActivity(), "leverage_close_air_x");
                PreferenceUtils.putLong(getActivity(), "burst_close_time" + UserInfoDao.getCurrentUserId(), System.currentTimeMillis());
                break;
            case R.id.tv_burst_text: // 平仓文案
                // Opens the deposit screen with a source tag that names this entry point.
                CashInNewAct.start(getActivity(), "trade_order_close_deposit");
                AnalyticsTracker.logEvent(getActivity(), "leverage_close_air_other");
                break;
            case R.id.iv_bottom_marquee_close: // 跑马灯关闭
                // Clearing the flag keeps layoutRightPanel from reopening a marquee the user
                // closed.
                bubbleWasShown = false;
                marqueeContainer.setVisibility(View.GONE);
                AnalyticsTracker.logEvent(activity, "trade_bubble_x");
                break;
            case R.id.fl_create_order://预约订单
                if (product != null) {
                    // isClosed "2" means the market is closed. Instead of opening the amount
                    // panel, a dialog shows the trading hours as start—end.
                    if ("2".equals(product.getIsClosed())) {
                        String time = TimeUtils2.formatTime(getActivity(), product.getStartTime()) + "—" + TimeUtils2.formatTime(getActivity(), product.getEndTime());
                        DialogHelper.createMarketClosedDialog(getActivity(), getString(R.string.s2_104), getString(R.string.s2_105) + ":" + time, getString(R.string.s2_20), null);
                        AnalyticsTracker.logEvent(getActivity(), "closed_btn_leverage");
                    } else {
                        // 判断是否未注册
                        if (!activity.ensureLoggedIn()) {
                            // ensureLoggedIn returning false ends the tap here, before the guide
                            // or the panel.
                            return;
                        }

                        //判断是否是新手引导流程
                        if (TradeGuideHelper.guideStep == 3) {
                            // Guide step 3 goes to step 4 unless config is loaded, the version
                            // differs and tradeDialogPending is set. In that case the guide ends
                            // (step -1), its overlay is cleared and the global close button is
                            // hidden.
                            if (tradeInfo != null) {
                                if (isSameUserGuide) {
                                    TradeGuideHelper.showMarketGuideStep4((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide));
                                } else if (TradeGuideHelper.tradeDialogPending) {
                                    TradeGuideHelper.guideStep = -1;
                                    ((ViewGroup) activity.findViewById(R.id.rel_optiontrade_guide)).removeAllViews();
                                    View globalCloseView = getActivity().findViewById(R.id.iv_optiontrade_guide_globalclose);
                                    if (globalCloseView != null) {
                                        globalCloseView.setVisibility(View.GONE);
                                    }
                                } else {
                                    TradeGuideHelper.showMarketGuideStep4((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide));
                                }
                            } else {
                                TradeGuideHelper.showMarketGuideStep4((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide));
                            }
                        }

                        // Opens the amount panel in the activity's right content container,
                        // replacing any confirm page that was there.
                        OptionLeverageAmountFragment optionLeverageAmountFragment = new OptionLeverageAmountFragment();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_leverage_right_content, optionLeverageAmountFragment)
                                .commit();

                        AnalyticsTracker.logEvent(getActivity(), "trade_btn_leverage");
                    }
                }
                break;
            case R.id.ll_loss_gift_pack: // 触发礼包
                View giftPackView = activity.findViewById(R.id.ll_loss_gift_pack);
                if (giftPackView != null) {
                    giftPackView.performClick();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Binds every view, wires the click listeners and list adapters, and then sends the first
     * requests. It must run after observeViewModels so the responses reach the observers.
     */
    private void initViews(View rootView) {
        // 初始化各个 View 的事件监听器
        View leverageTradeLayout = rootView.findViewById(R.id.rl_root);
        // The root layout gets this listener but has no case in onClick, so taps on the background
        // stop here.
        chartContainer = (LinearLayout) rootView.findViewById(R.id.frag_chart_container);
        rightContainer = (FrameLayout) rootView.findViewById(R.id.fl_container_right);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv);
        topDivider = rootView.findViewById(R.id.view_top);
        bottomDivider = rootView.findViewById(R.id.view_bottom);
        productNameText = (TextView) rootView.findViewById(R.id.tv_product_name);
        sellPriceText = (TextView) rootView.findViewById(R.id.tv_product_price_sell);
        buyPriceText = (TextView) rootView.findViewById(R.id.tv_product_price_buy);
        priceChangeText = (TextView) rootView.findViewById(R.id.tv_product_price_change);

        changeText = (TextView) rootView.findViewById(R.id.tv_product_change);


        orderAmountText = (TextView) rootView.findViewById(R.id.text_order_amount);
        orderSellPriceText = (TextView) rootView.findViewById(R.id.text_ordersell_price);
        orderBuyPriceText = (TextView) rootView.findViewById(R.id.text_orderbuy_price);
        stopLossText = (TextView) rootView.findViewById(R.id.tv_stop_loss);
        stopProfitText = (TextView) rootView.findViewById(R.id.tv_stop_profit);
        stopLossIcon = (ImageView) rootView.findViewById(R.id.iv_stop_loss);
        stopProfitIcon = (ImageView) rootView.findViewById(R.id.iv_stop_profit);
        amountReduceIcon = (ImageView) rootView.findViewById(R.id.img_orderamount_reduce);
        amountAddIcon = (ImageView) rootView.findViewById(R.id.img_orderamount_add);
        productListIcon = (ImageView) rootView.findViewById(R.id.iv_product_list);
        amountTitleText = (TextView) rootView.findViewById(R.id.text_amount_top_title);
        amountLine = rootView.findViewById(R.id.line_leverage_selectamount);
        buyButton = rootView.findViewById(R.id.optiontrade_buy);
        sellButton = rootView.findViewById(R.id.optiontrade_sell);

        burstTipView = rootView.findViewById(R.id.rl_tip_for_burst);
        burstText = (TextView) rootView.findViewById(R.id.tv_burst_text);
        burstText.setOnClickListener(this);
        burstCloseView = rootView.findViewById(R.id.iv_tip_for_burst_close);
        burstCloseView.setOnClickListener(this);

        investAmountText = (TextView) rootView.findViewById(R.id.tv_invest);
        investHintText = (TextView) rootView.findViewById(R.id.tv_invest_text);
        // The hint is formatted with an empty argument and is not formatted again in this class.
        investHintText.setText(getString(R.string.s2_173, ""));

        // 创建成功订单样式
        createSuccessView = rootView.findViewById(R.id.optionTradeCreateSuccView);

        // 市场关闭
        productClosedView = rootView.findViewById(R.id.line_product_closed);
        // No case in onClick handles this id, so the listener only takes the taps on the
        // closed-market overlay.
        productClosedView.setOnClickListener(this);
        // 市场开市时间
        tradeTimeText = (TextView) rootView.findViewById(R.id.text_trade_time);
        // 初始化预约订单
        createOrderLine = rootView.findViewById(R.id.line_create_order);
        createOrderView = rootView.findViewById(R.id.fl_create_order);
        createOrderView.setOnClickListener(this);
        createOrderText = (TextView) rootView.findViewById(R.id.tv_create_order);

        rightPanelView = rootView.findViewById(R.id.ll_right);
        rightPanelView.setOnClickListener(this); // 消费点击
        accountTypeTipView = rootView.findViewById(R.id.ll_choose_account_type_tip);
        accountTypeTipText = (TextView) rootView.findViewById(R.id.tv_choose_account_type_tip);
        authGuideView = rootView.findViewById(R.id.ll_guide_authentication);
        authGuideText = (TextView) rootView.findViewById(R.id.tv_guide_authentication);
        lossGiftPackView = rootView.findViewById(R.id.ll_loss_gift_pack);
        giftPackCountdownText = (TextView) rootView.findViewById(R.id.tv_loss_gift_pack_count_time);

        guideContainer = (ViewGroup) rootView.findViewById(R.id.rel_optiontrade_guide);
        giftPackAnimView = (LottieAnimationView) rootView.findViewById(R.id.anim_gift_pack_animation);

        activityBuyView = rootView.findViewById(R.id.ll_activity_buy);
        activityHotView = rootView.findViewById(R.id.rlt_activity_hot);
        activityBuyCountText = (NumberDanceTextView) rootView.findViewById(R.id.tv_activity_buy_count);


        // 注册RecyclerView滚轮购买tip
        buyListView = (RecyclerView) rootView.findViewById(R.id.recycler_trade_buy_list);
        // 充值/活动入口
        rechargeListView = (RechargeActivityListView) rootView.findViewById(R.id.view_recharge_activity_list);

        // 初始化跑马灯
        marqueeContainer = rootView.findViewById(R.id.ll_bottom_marquee);
        marqueeText = (MarqueeForeverTextView) rootView.findViewById(R.id.tv_bottom_marquee);
        marqueeCloseIcon = (ImageView) rootView.findViewById(R.id.iv_bottom_marquee_close);

        cycleListView = (RecyclerView) rootView.findViewById(R.id.recycleview_cycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cycleListView.setLayoutManager(layoutManager);
        // The adapter puts the chosen cycle code in msg.obj. It becomes the default and the chart
        // is rebuilt with it. If no product has set optional yet, createChartFragment returns null
        // and nothing is replaced.
        cycleAdapter = new KlineCycleAdapter(ApiUrls.KLINE_CYCLES, new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                defaultCycleCode = msg.obj.toString();
                switchChartFragment(createChartFragment(defaultCycleCode));
                return false;
            }
        });
        cycleListView.setAdapter(cycleAdapter);

        indexListView = (RecyclerView) rootView.findViewById(R.id.rv_stock_index);
        indexListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        List<KlineIndexItem> indexItems = IndicatorParams.buildNormalSelectors();
        // msg.what carries the indicator type. It is stored in the chart as lastTopNorm, which a
        // later rebuild carries over.
        indexAdapter = new KlineIndexAdapter(indexItems, new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                selectChartIndex(msg.what);
                return false;
            }
        });
        indexListView.setAdapter(indexAdapter);

        // 设置监听
        leverageTradeLayout.setOnClickListener(this);
        // Both stop-loss views and both take-profit views share the same cases in onClick, so
        // either the text or the icon opens the dialog.
        amountReduceIcon.setOnClickListener(this);
        amountAddIcon.setOnClickListener(this);
        productListIcon.setOnClickListener(this);
        productNameText.setOnClickListener(this);
        amountLine.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        stopLossText.setOnClickListener(this);
        stopProfitText.setOnClickListener(this);
        stopLossIcon.setOnClickListener(this);
        stopProfitIcon.setOnClickListener(this);
        lossGiftPackView.setOnClickListener(this);
        marqueeCloseIcon.setOnClickListener(this);

        activityHotView.setVisibility(View.GONE);
        // 滚轮购买列表
        LinearLayoutManager activityLayoutManager = new LinearLayoutManager(activity);
        // Horizontal layout for the buy tip cards that TradeDataEvent fills.
        activityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        buyListView.setLayoutManager(activityLayoutManager);
        productAdapter = new com.brilaria.fastxtrend.module.optiontrade.adapter.CardBuyTipAdapter(activity, new ArrayList<>());
        buyListView.setAdapter(productAdapter);
        // 设置购买点击回调
        productAdapter.setBuyCallBack(activity.bottomBar);
        // The amount title carries the app-wide currency symbol from AppSettings.
        amountTitleText.setText(getString(R.string.s2_218, AppSettings.getInstance().getCurrencySymbol()));

        // 初始化数据
        leverageManager = com.brilaria.fastxtrend.module.optiontrade.OptionTradeState.getInstance();

        // The product list is always requested. Hold polling and the system info request run only
        // when a user is stored, and they use mode 2 in simulation and 0 otherwise.
        viewModel.fetchProductList();        // 商品列表
        if (new UserInfoDao(getActivity()).hasUser()) {
            viewModel.startHoldPolling(activity.accountType, activity.isSimulation ? 2 : 0); // 持仓轮询
            viewModel.fetchSimulationStatus(); // 登录后请求系统信息
        }
    }

    // ==================== 成功回调方法 ====================

    /**
     * 系统信息回调
     */
    private void onTradeInfoChanged(HttpResult result) {
        // Only a successful response with data is used. A failure leaves tradeInfo as it was, and
        // no guide or notification fetch happens.
        if (result.isSuccess() && result.getData() != null) {
            tradeInfo = (com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig) result.getData();
            OptionTradeMainAct optionTradeMainAct = BaseActivity.getOptionTradeMainAct();
            if (optionTradeMainAct != null) {
                // A simulation status of 0 marks the demo account as off, and hideEwallet is the
                // inverse of isShowEwallet.
                optionTradeMainAct.simulationOff = tradeInfo.getSimulationStatus() == 0;
                optionTradeMainAct.hideEwallet = !tradeInfo.isShowEwallet();
            }
            //判断当前是新用户还是老用户
            int versionCode = AppConfig.getSettings(getActivity()).getVersionCode();
            // Equal version codes count as an old user. Any difference, higher or lower, counts as
            // a new user.
            if (versionCode == tradeInfo.getVersionCode()) {//老用户
                isSameUserGuide = true;
            } else {
                isSameUserGuide = false;
            }
            if (optionTradeMainAct != null) {
                // 关闭模拟盘
                if (optionTradeMainAct.demoLockInfo != null && optionTradeMainAct.demoLockInfo.getSimulationStatus() != tradeInfo.getSimulationStatus()) {
                    // This block runs only when a previous config exists, its simulation status
                    // differs from the new one and the leverage tab is selected. Example: the old
                    // status is 0 and the new one is 1 while accountType is 2; the lock and its
                    // tip appear and the account is switched to 0.
                    if (activity.leverageTabRadio.isChecked()) {
                        if (optionTradeMainAct.simulationOff) {
                            optionTradeMainAct.demoLockView.setVisibility(View.GONE);
                            optionTradeMainAct.demoLockTip.setVisibility(View.GONE);
                        } else {
                            if (activity.ewalletIndex == 0 || tradeInfo.getSimulationStatus() == 1) {
                                optionTradeMainAct.demoLockTip.setVisibility(View.VISIBLE);
                                if (activity.demoLockView.getVisibility() != View.VISIBLE) {
                                    AnalyticsTracker.logEvent(activity, "lv_demo_lock_show");
                                }
                                activity.demoLockView.setVisibility(View.VISIBLE);
                                if (activity.accountType == 2) {
                                    activity.setAccountType(0);
                                }
                            } else {
                                activity.demoLockView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The config is stored for the next comparison. While demoLockInfo is still null,
                // the status-change block above is skipped.
                optionTradeMainAct.demoLockInfo = tradeInfo;
                // 获取账户余额API
                if (optionTradeMainAct.isSimulation) {
                    // Requests the balance once with mode 2 in simulation and 0 otherwise. The
                    // answer reaches onBalanceChanged.
                    quoteViewModel.fetchAccountInfoOnce(0, 2);
                } else {
                    quoteViewModel.fetchAccountInfoOnce(0, 0);
                }
            }

            // 新手引导
            if (new UserInfoDao(getActivity()).hasUser()) {
                // The guide is shown once per user through a preference key joined with the user
                // id. When the config asks for it (guide 2) and it has not been shown, the guide
                // starts; otherwise the close-reminder list is fetched. So reminders are not
                // loaded in the same response that starts the guide.
                UserInfo userInfo = new UserInfoDao(getActivity()).getUser();
                boolean displayed = PreferenceUtils.getBoolean(getActivity(), "displayedLeverageGuide" + userInfo.getUserId());
                if (isSameUserGuide == true) {//老用户
                    if (tradeInfo.getGuide() == 2 && !displayed) {
                        // isLoading is set on the activity, and LeverageGuideEvent is posted only
                        // when the demo account is on.
                        optionTradeMainAct.isLoading = true;
                        if (!optionTradeMainAct.simulationOff) {
                            EventBus.getDefault().post(new com.brilaria.fastxtrend.module.optiontrade.event.LeverageGuideEvent());
                        }
                        AnalyticsTracker.logEvent(getContext(), "");
                        Dialog guideDialog = DialogHelper.createMarketGuideDialog(getActivity(), true);
                        if (guideDialog != null) {
                            guideDialog.show();
                        }
                        PreferenceUtils.putBoolean(getActivity(), "displayedLeverageGuide" + userInfo.getUserId(), true);
                    } else {
                        viewModel.fetchNotifyList();
                    }
                } else {//新用户
                    // New users get the step 3 guide, anchored on the activity's current-product
                    // row, instead of the dialog.
                    if (tradeInfo.getGuide() == 2 && !displayed) {
                        optionTradeMainAct.isLoading = true;
                        if (!optionTradeMainAct.simulationOff) {
                            EventBus.getDefault().post(new com.brilaria.fastxtrend.module.optiontrade.event.LeverageGuideEvent());
                        }
                        AnalyticsTracker.logEvent(getContext(), "bubble_old_guidance_leveage_trade");
                        TradeGuideHelper.showMarketGuideStep3((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide), getActivity().findViewById(R.id.line_current_product));
                        // The same flag later lets onResume release the gift pack and tip popups
                        // that wait for the guide.
                        PreferenceUtils.putBoolean(getActivity(), "displayedLeverageGuide" + userInfo.getUserId(), true);
                    } else {
                        viewModel.fetchNotifyList();
                    }
                }
            }
        }
    }

    /**
     * 商品列表加载回调
     */
    private void onProductChanged(HttpResult result) {
        // A successful non-empty list either sets up the first product or refreshes the list while
        // keeping the chosen one. In both cases the chart, socket subscription, exchange rate and
        // copy-order polling are then restarted for product.
        if (result.isSuccess() && result.getData() != null) {
            List<LeverageTradeProduct> tempProductList = (List<LeverageTradeProduct>) result.getData();
            // An empty list returns early and changes nothing, including the chart and polling.
            if (tempProductList.size() == 0)
                return;
            List<LeverageTradeProduct> products = (List<LeverageTradeProduct>) result.getData();
            // A null product in leverageManager means first load. The first product is chosen
            // unless activity.leverageText names a contract in the list.
            if (leverageManager.getLeverageTradeProduct() == null) {
                // 首次加载
                leverageManager.setLeverageTradeProducts((List<LeverageTradeProduct>) result.getData());
                product = products.get(0);

                // 分析参数，打开指定的产品
                if (!StringUtils2.isEmpty(activity.leverageText)) {
                    // On a match the text is cleared, so later reloads keep the user's choice.
                    // Example: leverageText matches the third product's contract; that product is
                    // chosen and leverageText becomes "".
                    List<LeverageTradeProduct> mProducts = leverageManager.leverageTradeProducts;
                    for (int i = 0; i < mProducts.size(); i++) {
                        if (mProducts.get(i).getContract().equals(activity.leverageText)) {
                            product = mProducts.get(i);
                            activity.leverageText = "";
                            break;
                        }

                    }
                }
                leverageManager.setLeverageTradeProduct(product);
                productNameText.setText(product.getName());
                sellPriceText.setText(product.getSell());
                buyPriceText.setText(product.getBuy());

                // A change value containing "-" turns both labels red and shows them as they are.
                // Otherwise they turn green with "+" added. Example: margin "12" and mp "0.5%"
                // show "+12" and "(+0.5%)".
                if (product.getMp().contains("-")) {
                    priceChangeText.setTextColor(getResources().getColor(R.color.color_FF4063));
                    changeText.setTextColor(getResources().getColor(R.color.color_FF4063));
                    priceChangeText.setText(product.getMargin());
                    changeText.setText("(" + product.getMp() + ")");
                } else {
                    priceChangeText.setTextColor(getResources().getColor(R.color.color_00be7c));
                    changeText.setTextColor(getResources().getColor(R.color.color_00be7c));
                    priceChangeText.setText("+" + product.getMargin());
                    changeText.setText("(+" + product.getMp() + ")");
                }

                orderSellPriceText.setText(product.getSell());
                orderBuyPriceText.setText(product.getBuy());
                // A stop point of exactly 0 is shown as "--" rather than "0.0".
                if (product.getStopLossPoint() == 0.00) {
                    stopLossText.setText(getString(R.string.s2_155, "--"));
                } else {
                    stopLossText.setText(getString(R.string.s2_155, String.valueOf(product.getStopLossPoint())));
                }


                if (product.getStopProfitPoint() == 0.00) {
                    stopProfitText.setText(getString(R.string.s2_155, "--"));
                } else {
                    stopProfitText.setText(getString(R.string.s2_155, String.valueOf(product.getStopProfitPoint())));

                }

                // The minus icon starts disabled. ProductHolderEvent, LeverageProductEvent and a
                // product switch set it again from the amount.
                amountReduceIcon.setEnabled(false);   // 切换产品，减小按钮置为不可用
                String describe = AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getPrice());
                // The amount row joins the currency symbol, the formatted price and the first
                // listed leverage from leverageOf.
                orderAmountText.setText(getString(R.string.lev_amount_leverage, describe, leverageOf(product)));
            } else {
                // On a reload the whole list is replaced, but product stays the object
                // leverageManager already holds, so the user's choice survives. Only a pending
                // leverageText match replaces it.
                leverageManager.setLeverageTradeProducts(products);

                product = leverageManager.getLeverageTradeProduct();

                // 检查全局参数的指定产品
                if (!StringUtils2.isEmpty(activity.leverageText)) {
                    // As on first load, a contract match switches the product, also in
                    // leverageManager, and clears leverageText.
                    List<LeverageTradeProduct> mProducts = leverageManager.leverageTradeProducts;
                    for (int i = 0; i < mProducts.size(); i++) {
                        if (mProducts.get(i).getContract().equals(activity.leverageText)) {
                            product = mProducts.get(i);
                            leverageManager.setLeverageTradeProduct(product);
                            activity.leverageText = "";
                            break;
                        }
                    }
                }
                productNameText.setText(product.getName());
                sellPriceText.setText(product.getSell());
                buyPriceText.setText(product.getBuy());
                if (product.getMp().contains("-")) {
                    priceChangeText.setTextColor(getResources().getColor(R.color.color_FF4063));
                    changeText.setTextColor(getResources().getColor(R.color.color_FF4063));
                    priceChangeText.setText(product.getMargin());
                    changeText.setText("(" + product.getMp() + ")");
                } else {
                    priceChangeText.setTextColor(getResources().getColor(R.color.color_00be7c));
                    changeText.setTextColor(getResources().getColor(R.color.color_00be7c));
                    priceChangeText.setText("+" + product.getMargin());
                    changeText.setText("(+" + product.getMp() + ")");
                }
                orderSellPriceText.setText(product.getSell());
                orderBuyPriceText.setText(product.getBuy());
                if (product.getStopLossPoint() == 0.00) {
                    stopLossText.setText(getString(R.string.s2_155, "--"));
                } else {
                    stopLossText.setText(getString(R.string.s2_155, String.valueOf(product.getStopLossPoint())));
                }
                if (product.getStopProfitPoint() == 0.00) {
                    stopProfitText.setText(getString(R.string.s2_155, "--"));
                } else {
                    stopProfitText.setText(getString(R.string.s2_155, String.valueOf(product.getStopProfitPoint())));
                }

                String describe = AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getPrice());
                orderAmountText.setText(getString(R.string.lev_amount_leverage, describe, leverageOf(product)));
            }
            // optional is taken from product after either branch, so the chart and the socket
            // below use the chosen product.
            optional = product.getOptional4OptionTrade();
            if (null != product) {
                // A closed product ("2") shows the closed label with the closed icon, hides the
                // divider and fills the trading time. Any other value shows the panel label.
                if ("2".equals(product.getIsClosed())) {
                    createOrderText.setText(getString(R.string.s2_104));
                    createOrderText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_market_closed), null, null, null);
                    createOrderLine.setVisibility(View.GONE);
                    // 市场关闭时的开市时间设置
                    String time = TimeUtils2.formatTime(getActivity(), product.getStartTime()) + "—" + TimeUtils2.formatTime(getActivity(), product.getEndTime());
                    tradeTimeText.setText(time);
                } else {
                    createOrderText.setText(getString(R.string.lev_amount_panel));
                    createOrderText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    createOrderLine.setVisibility(View.VISIBLE);
                }
                // The rate response lands in onCurrencyChanged and sets currencyCode.
                viewModel.fetchExchangeRate(product.getProductCurrency());
            }

            // Rebuilds the chart with the current cycle. The old chart's indicator is carried over
            // in createChartFragment.
            switchChartFragment(createChartFragment(defaultCycleCode));

            amountReduceIcon.setEnabled(false);   // 切换产品，减小按钮置为不可用

            // Subscribes the socket to the chosen product so onEvent(OptionalResponseHolder)
            // starts receiving its quotes.
            SocketManager.getInstance(getActivity()).sendOptional(optional);

            String describe = AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getDayProfit());
            investAmountText.setText(describe);
            // The copy orders for this contract are fetched once and then polled, and both results
            // go to onPositionChanged.
            viewModel.fetchCopyOrders(product.getContract());

            viewModel.startCopyPolling(product.getContract());

        } else {
            // Known error codes are handled by ApiRequestHelper; any other error is shown as a
            // toast.
            if (!ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * 按照品种对产品列表进行分组。
     */
    public List<List<LeverageTradeProduct>> groupByContract(List<LeverageTradeProduct> products) {
        // Builds one list per contract, in the order each contract first appears, with all its
        // products in list order. Example: contracts A, B, A give [[A1, A3], [B2]]. Empty
        // contracts are skipped, and a null or empty input gives an empty list. The map only marks
        // contracts already seen.
        List<List<LeverageTradeProduct>> resultList = new ArrayList<>();
        List<String> contractList = new ArrayList<>();
        if (products != null && products.size() > 0) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < products.size(); i++) {
                String contract = products.get(i).getContract();
                if (!StringUtils2.isEmpty(contract) && !map.containsKey(contract)) {
                    List<LeverageTradeProduct> tmplist = new ArrayList<>();
                    resultList.add(tmplist);
                    map.put(contract, contract);
                    for (int j = 0; j < products.size(); j++) {
                        if (contract.equals(products.get(j).getContract())) {
                            tmplist.add(products.get(j));
                        }
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * 持仓数据加载完成
     */
    private void onStatisticsChanged(HttpResult result) {
        // On success the hold data always goes to leverageManager, but the activity header is
        // updated only when the response's simulation value matches the current account type. A
        // mismatch triggers a fresh hold request for the current account.
        if (result.isSuccess()) {
            com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance data = (com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance) result.getData();

            leverageManager.setLeverageOrderHoldData(data);
            if (data.getSimulation() == activity.accountType) {
                // The holdings count is the size of the orders list, so the response must carry a
                // list here.
                activity.holdNumText.setText(String.valueOf(data.getOrders().size()));

                // 浮动盈亏金额
                if (data.getPlAmount().contains("-")) {
                    // A negative P/L turns red and its minus is moved in front of the currency
                    // symbol. Example: -12.5 shows a minus, the symbol, then the formatted amount
                    // without its minus.
                    activity.floatingText.setTextColor(getActivity().getResources().getColor(R.color.color_ff4164));
                    activity.floatingText.setText("-" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountTwoDecimals(data.getPlAmount()).replace("-", ""));
                } else {
                    activity.floatingText.setTextColor(getActivity().getResources().getColor(R.color.color_00be7c));
                    activity.floatingText.setText("+" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountTwoDecimals(data.getPlAmount()));
                }

                // 使用保证金
                activity.usedMarginText.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountTwoDecimals(data.getUseMargin()));

                // 保证金率
                if (data.getMarginRatio().contains("-")) {
                    // A ratio of exactly "-" shows "-%". Other ratios that contain "-" are shown
                    // as they are, and all others get "%" added. Example: "150" shows "150%".
                    if ("-".equals(data.getMarginRatio())) {
                        activity.marginLevelText.setText("-%");
                    } else {
                        activity.marginLevelText.setText(data.getMarginRatio());
                    }
                } else {
                    activity.marginLevelText.setText(data.getMarginRatio() + "%");
                }

                // 有持仓单清除定时器（重置定时器）
                if (observeTimer != null) {
                    // On the real account (0), any open order cancels the observe timer.
                    if (activity.accountType == 0) {
                        if (data.getOrders() != null && data.getOrders().size() > 0) {
                            observeTimer.cancel();
                            observeTimer = null;
                        }
                    }
                }

                // 爆仓提示（防重复点击关闭）
                if (activity.accountType == 0 && data.getMarginRatioWarn() == com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo.stateOne) {
                    // On the real account with the warning state, the tip shows only if more than
                    // 15 minutes (900000 ms) have passed since the close icon was last tapped. The
                    // warning icon and both analytics events follow every such poll.
                    long time = PreferenceUtils.getLong(getActivity(), "burst_close_time" + UserInfoDao.getCurrentUserId());
                    if (time + 15 * 60 * 1000 < System.currentTimeMillis()) { // 距离上次关闭超过15分钟
                        burstTipView.setVisibility(View.VISIBLE);
                        burstText.setText(Html.fromHtml(getString(R.string.s2_274)));
                    }
                    activity.marginWarningIcon.setVisibility(View.VISIBLE);

                    AnalyticsTracker.logEvent(getActivity(), "leverage_close_mark_show");
                    AnalyticsTracker.logEvent(getActivity(), "leverage_close_air_show");
                } else if (activity.accountType == 9 && !activity.isSimulation) {
                    // Account type 9 outside simulation shows placeholders for used margin and
                    // margin level.
                    activity.usedMarginText.setText("--");
                    activity.marginLevelText.setText("-%");
                } else {
                    burstTipView.setVisibility(View.GONE);
                    activity.marginWarningIcon.setVisibility(View.GONE);
                }

                // Posted from the main thread, so this fragment's own RefreshStateEvent handler
                // runs during the post. It rewrites the header, and the used margin ends up in its
                // s2_9 format.
                RefreshStateEvent refreshStateEvent = new RefreshStateEvent(false, data);
                refreshStateEvent.setUserType(data.getSimulation());
                EventBus.getDefault().post(refreshStateEvent);
                drawOrders(data.getOrders());

                // 持仓列表轮询 （只有一次）
                if (data.getOrders() == null || data.getOrders().size() == 0) {
                    // No open orders stop the hold polling. The first response with orders sets
                    // holdPollEnabled and loads positions once, and later ones skip that.
                    viewModel.stopPolling();
                } else if (!viewModel.holdPollEnabled) {
                    viewModel.holdPollEnabled = true;
                    loadPositions();
                }

            } else {
                loadPositions();
            }

        } else {
            // Unknown errors show a toast and stop polling. Known errors are handled by the helper
            // and leave polling running.
            if (!ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
                viewModel.stopPolling();
            }
        }
    }

    /**
     * 持仓列表加载完成
     */
    private void onPositionChanged(HttpResult result) {
        // Draws copy orders only when the first order's code matches the current product's
        // contract, so responses for a product already left are dropped.
        if (result.isSuccess() && result.getData() != null && ((List) result.getData()).size() > 0) {
            // 更新持仓列表
            final List<com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder> orders = (List<com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder>) result.getData();
            if (product != null && product.getContract().equals(orders.get(0).getCode())) {
                drawPositions(orders);
            }
        }
    }

    /**
     * 平仓结果回调
     */
    private void onOrderPlaced(HttpResult result) {
        // The loading dialog opened by the close-order confirmation is dismissed before the result
        // is checked.
        activity.dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            // Positions are reloaded before the result dialog so the header and chart drop the
            // closed order.
            loadPositions();
            LeverageTradeOrder createResult = (LeverageTradeOrder) result.getData();
            com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder order = new com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder();
            order.setFee(createResult.getFee());
            order.setContractName(createResult.getProductName());
            order.setCompensateAmount("0");
            order.setProfitLoss(createResult.getProfitLoss());
            order.setAmount(createResult.getBuyMoney());
            order.setStopProfitPrice(createResult.getStopProfitPrice());
            order.setStopLossPrice(createResult.getStopLossPrice());
            order.setIsTest(createResult.getIsTest());

            // 展示弹窗
            OptionTradeCloseDialog optionTradeCloseDialog = new OptionTradeCloseDialog((OptionTradeMainAct) getActivity(), order, true);
            // A gift pack request (type "4") follows only for a real order (isTest not 2) whose
            // P/L contains "-".
            optionTradeCloseDialog.show(null);
            // 实盘才请求礼包信息
            if (createResult.getIsTest() != 2) {
                // 亏损后请求礼包数据
                if (createResult.getProfitLoss() != null &&
                        createResult.getProfitLoss().contains("-") && getActivity() instanceof OptionTradeMainAct)
                    activity.optionTradeViewModel.fetchGiftInfo("4");
            }
        } else {
            if (!ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * 获得货币汇率回调
     */
    private void onCurrencyChanged(HttpResult result) {
        // No success check is made; any response with data replaces currencyCode.
        if (result != null && result.getData() != null)
            currencyCode = ((com.brilaria.fastxtrend.module.optiontrade.entity.CurrencyRateModel) result.getData()).getCurrencyRate();
    }

    /**
     * 旁观用户开关回调
     */
    private void onObserveStateChanged(HttpResult result) {
        // Any previous timer is cancelled first, so at most one runs. open 1 starts a new
        // 180-second timer. Otherwise today's date is stored, so a timer that finishes later the
        // same day does not add the user.
        if (result.isSuccess() && result.getData() != null) {
            com.brilaria.fastxtrend.module.optiontrade.entity.TradeOpenInfo tradeOpenInfo = (com.brilaria.fastxtrend.module.optiontrade.entity.TradeOpenInfo) result.getData();
            // 重新计时
            if (observeTimer != null) {
                observeTimer.cancel();
                observeTimer = null;
            }
            if (tradeOpenInfo.getOpen() == 1) {
                // Ticks are empty; only onFinish acts. It adds the observe user unless the stored
                // date shows that happened today.
                observeTimer = new CountDownTimer(180000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        String cacheTime = PreferenceUtils.getString(getActivity(), "key_add_observe_user" + UserInfoDao.getCurrentUserId());
                        if (!TimeUtils2.isAddedToday(cacheTime)) {
                            viewModel.addObserveUser();
                        }
                    }
                }.start();
            } else {
                // 记录时间（一天一次）
                PreferenceUtils.putString(getActivity(), "key_add_observe_user" + UserInfoDao.getCurrentUserId(), TimeUtils2.formatDate(new Date()));
            }
        } else {
            // 重新计时
            if (observeTimer != null) {
                // A failed response records today's date only when it also cancels a running
                // timer.
                observeTimer.cancel();
                observeTimer = null;
                // 记录时间（一天一次）
                PreferenceUtils.putString(getActivity(), "key_add_observe_user" + UserInfoDao.getCurrentUserId(), TimeUtils2.formatDate(new Date()));
            }
        }
    }

    /**
     * 账户余额回调（单次）
     */
    private void onBalanceChanged(HttpResult result) {
        // Starts a fresh 180-second observe timer only when the used margin parses to 0 and the
        // app currency is INR.
        if (result.isSuccess() && result.getData() != null) {
            com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo balance = (com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo) result.getData();
            // 已用保证金为0时重新开启定时器
            if (DecimalUtils.parseAmount(balance.getUseMargin()) == 0 && "INR".equals(AppSettings.getInstance().getCurrencyCode())) {
                // 重新计时
                if (observeTimer != null) {
                    observeTimer.cancel();
                    observeTimer = null;
                }
                observeTimer = new CountDownTimer(180000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        String cacheTime = PreferenceUtils.getString(getActivity(), "key_add_observe_user" + UserInfoDao.getCurrentUserId());
                        if (!TimeUtils2.isAddedToday(cacheTime)) {
                            viewModel.addObserveUser();
                        }
                    }
                }.start();
            }
        }
    }

    // ==================== 事件回调方法 ====================

    /**
     * 止损止盈回调
     */
    private void onStopPointsChanged(String profit, double profitPoint, double profitMax, String loss, double lossPoint, double lossMax, double stopProfitRate, double stopLossRate) {
        // Only the two points are used; the amount strings, maximums and rates from the dialog are
        // ignored. Writing to leverageManager afterwards means the buy and sell buttons send these
        // points.
        product.setStopLossPoint(lossPoint);
        product.setStopProfitPoint(profitPoint);
        stopLossText.setText(getString(R.string.s2_155, String.valueOf(product.getStopLossPoint())));
        stopProfitText.setText(getString(R.string.s2_155, String.valueOf(product.getStopProfitPoint())));
        leverageManager.setLeverageTradeProduct(product);
    }

    /**
     * Steps the amount of the product leverageManager holds (its price, where the amount panel also keeps the amount)
     * by the product's minimum amount, between its minimum and maximum. The LeverageProductEvent handler shows it.
     */
    private void stepOrderAmount(boolean isADD) {

        LeverageTradeProduct product = leverageManager.getLeverageTradeProduct();

        if (product == null){
            return;
        }
        // Clamps the new amount into the product's range. Example: min 10, max 100, price 95, add
        // gives 105, which is clamped to 100, so add is turned off. From 15, reduce gives 5, which
        // is clamped to 10, so reduce is turned off.
        double min = DecimalUtils.parseAmount(product.getMinAmount());
        double max = DecimalUtils.parseAmount(product.getMaxAmount());
        double amount = Math.max(min, Math.min(max, DecimalUtils.parseAmount(product.getPrice()) + (isADD ? min : -min)));
        product.setPrice(DecimalUtils.formatPlain(amount));
        LeverageProductEvent productEvent = new LeverageProductEvent();
        productEvent.setAddEnable(amount < max);
        productEvent.setReduceEnable(amount > min);
        productEvent.setProduct(product);
        // Posted from the main thread, so onEventMainThread(LeverageProductEvent) updates the
        // icons and labels before this returns.
        EventBus.getDefault().post(productEvent);
    }

    /** The leverage the page orders with: the product's first, as the amount panel starts with. */
    public static String leverageOf(LeverageTradeProduct product) {
        // Takes the text before the first comma of the leverage list. Example: "10,20,50" gives
        // "10"; a list without a comma is returned whole.
        return product.getLeverages().split(",")[0];
    }


    /**
     * 监听定时刷新的行情数据
     */
    void startQuoteListener() {
        // The refresher is given the current symbol from the app settings and this callback. Each
        // poll sends getCurrent's converted quote, and each answer goes to onUpdate.
        nettyHelper = new PeriodicRefresher(getActivity());
        nettyHelper.setSymbol(AppConfig.getSettings(getActivity()).getCurrentSymbol());
        nettyHelper.setCallback(new PeriodicRefresher.RefreshCallback() {
            @Override
            public void onUpdate(Object obj) {
                if (obj == null)
                    return;
                Optional listModel = (Optional) obj; //获取最新的实时的optional数据
                // Ticks for any other product code are ignored.
                if (listModel.getProductCode().equals(optional.getProductCode())) {
                    optional.setSellone(listModel.getSellone());
                    optional.setBuyone(listModel.getBuyone());

                    // The stricter check also requires the same type before the labels and the
                    // order prices change.
                    if ((optional != null)
                            && (optional.getType() != null)
                            && (optional.getProductCode() != null)
                            && (optional.getType().equals(listModel.getType()))
                            && (optional.getProductCode().equals(listModel.getProductCode()))) {

                        optional.setSellone(listModel.getSellone());

                        optional.setBuyone(listModel.getBuyone());

                        sellPriceText.setText(listModel.getSellone());
                        buyPriceText.setText(listModel.getBuyone());

                        priceChangeText.setText(listModel.getShowMargin());

                        orderBuyPriceText.setText(listModel.getBuyone());

                        orderSellPriceText.setText(listModel.getSellone());

                        changeText.setText("(" + listModel.getShowMp() + ")");

                        // An open stop dialog gets the sell price and change, then the whole tick
                        // with stopPointType, so its bars follow the quote.
                        if (stopPointDialog != null) {
                            stopPointDialog.updateQuote(listModel.getSellone(), listModel.getMp());
                            stopPointDialog.onQuoteUpdate(listModel, stopPointType, stopPointType == 2, 1);
                        }

                        Fragment chartFragment = LeverageTradeFragment.this;
                        // Stops here once the fragment is detached, before the child fragment
                        // manager, which needs an attached fragment, is used.
                        if (chartFragment != null) {
                            if (!chartFragment.isAdded()) {
                                return;
                            }
                            chartFragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
                            if ((chartFragment != null) && (chartFragment instanceof OptionTradeChartFragment)) {
                                ((OptionTradeChartFragment) chartFragment).onTickUpdate(listModel);
                            }
                        }
                        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);

                        // The amount panel in the activity's right container gets the new sell and
                        // buy prices. Unlike the socket path, this path does not refresh its point
                        // value.
                        if (fragment instanceof OptionLeverageAmountFragment) {
                            ((OptionLeverageAmountFragment) fragment).updatePrices(listModel.getSellone(), listModel.getBuyone());
                        }

                        // An open product list gets the tick so its row shows the same quote.
                        fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fi_product);
                        if (fragment instanceof ProductListFragment) {
                            ((ProductListFragment) fragment).onOptionalUpdate(listModel);
                        }

                    }
                }
            }

            @Override
            public Object getCurrent() {
                // The refresher asks for its request object here. null is returned while detached
                // or before any product is loaded.
                return getOptionalOrNull();
            }
        });
    }


    /**
     * fragment刷新前的校验和处理方法
     *
     * @return optional
     */
    protected Optional getOptionalOrNull() {
        // Returns null when detached or before a product has set optional. An exception from the
        // conversion is printed and also gives null.
        try {
            if (!isAdded()) {
                return null;
            }

            if (null == optional) {
                return null;
            }
            return OptionalConverter.convert(getActivity(), optional);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建期权k线fragment
     *
     * @param interval
     * @return
     */
    protected OptionTradeChartFragment createChartFragment(String interval) {
        // Returns null before a product has set optional, and switchChartFragment then does
        // nothing.
        if (null == optional) {
            return null;
        }
        Bundle args = new Bundle();

        Fragment oldFragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);

        if (oldFragment != null && oldFragment instanceof OptionTradeChartFragment) {
            // Carries the old chart's indicator into the new one, so the choice made in
            // selectChartIndex survives a rebuild. -100 is passed when there is no chart yet.
            args.putInt("lastTopNorm", ((OptionTradeChartFragment) oldFragment).lastTopNorm);
        } else {
            args.putInt("lastTopNorm", -100);
        }
        // The product type goes in as both type and source, and the stop-point lines are turned
        // off for this page.
        args.putString("type", optional.getType());
        args.putString("code", optional.getProductCode());
        args.putString("interval", interval);
        args.putString("source", optional.getType());
        args.putBoolean("showSPSLLine", false);

        OptionTradeChartFragment fragment = OptionTradeChartFragment.newInstance(args);

        return fragment;
    }

    /**
     * 切换Chart参数
     *
     * @param fragment
     */
    public void switchChartFragment(BaseFragment fragment) {
        // A null fragment is ignored. The replace is committed asynchronously in the child
        // manager, so the new chart is not found by findFragmentById right after this call.
        if (fragment == null)
            return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frag_chart_container, fragment);
        ft.commit();
    }

    /**
     * 显示或隐藏右侧面板
     *
     * @param showRight
     * @param widthResId
     */
    public void layoutRightPanel(boolean showRight, int widthResId) {
        // Does nothing before initViews has bound the dividers. widthResId is read only when
        // showing, so callers pass 0 to hide, as the product switch does.
        if (bottomDivider != null) {
            ViewGroup.LayoutParams params = bottomDivider.getLayoutParams();

            if (showRight) {
                //显示右侧选择期限购买等布局.
                ViewGroup.LayoutParams lParam = rightContainer.getLayoutParams();
                // The same dimension sizes the container and both dividers.
                lParam.width = getResources().getDimensionPixelOffset(widthResId);
                rightContainer.setLayoutParams(lParam);
                rightContainer.setVisibility(View.VISIBLE);

                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
                // The chart's visible count is set to half the panel width in pixels. Example: a
                // 600 px panel gives 300.
                if ((fragment != null) && (fragment instanceof OptionTradeChartFragment)) {
                    ((OptionTradeChartFragment) fragment).setVisibleCount(lParam.width / 2);
                }

                params.width = getResources().getDimensionPixelOffset(widthResId);
                bottomDivider.setLayoutParams(params);
                topDivider.setLayoutParams(params);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                // 关闭跑马灯
                if (marqueeContainer.getVisibility() == View.VISIBLE) {
                    // Remembers that the panel hid a visible marquee so closing the panel can
                    // bring it back. The gift pack, buy tips and recharge list are hidden with no
                    // such record.
                    bubbleWasShown = true;
                    marqueeContainer.setVisibility(View.GONE);
                }
                lossGiftPackView.setVisibility(View.GONE);
                // 关闭滚轮购物
                activityBuyView.setVisibility(View.GONE);
                // 关闭充值活动列表
                rechargeListView.setVisibility(View.GONE);

            } else {
                //隐藏右侧
                bottomDivider.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
                rightContainer.setVisibility(View.GONE);
                // The marquee comes back only if it was hidden by opening the panel, not if the
                // user closed it or the 5-second timeout hid it.
                if (marqueeContainer.getVisibility() == View.GONE && bubbleWasShown) {
                    // 开启跑马灯
                    bubbleWasShown = false;
                    marqueeContainer.setVisibility(View.VISIBLE);
                }
                // The local view is the one the activity finds for the buy tip id. The field's
                // view is shown again only when that one is visible.
                View activityBuyView = activity.findViewById(R.id.ll_activity_buy);
                // 开启礼包
                if (rightPanelState != null) {
                    // 显示充值活动列表
                    if (4 == rightPanelState.getStyleType() || 5 == rightPanelState.getStyleType() || 6 == rightPanelState.getStyleType() || 7 == rightPanelState.getStyleType()) {
                        // Style types 4 to 7 bring back the recharge list, and 1 to 3 bring back
                        // the gift pack. No saved state shows neither.
                        rechargeListView.setVisibility(View.VISIBLE);
                    } else if (1 == rightPanelState.getStyleType() || 2 == rightPanelState.getStyleType() || 3 == rightPanelState.getStyleType()) {
                        lossGiftPackView.setVisibility(View.VISIBLE); // 显示礼包
                    }

                }
                // 开启滚轮购物
                if (activityBuyView.getVisibility() == View.VISIBLE) {
                    this.activityBuyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requests holdings for the activity's account type, with mode 2 in simulation and 0
     * otherwise.
     */
    public void loadPositions() {
        if (viewModel != null) {
            viewModel.fetchHoldList(activity.accountType, activity.isSimulation ? 2 : 0);
        }
    }

    /**
     * 绘制持仓信息
     *
     * @param list
     */
    public void drawPositions(List<com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder> list) {

        // The size is logged before the empty check. An empty list leaves the chart's existing
        // markers as they were.
        DebugLog.debug(tag, "绘制持仓信息 设置持仓列表信息  size ：" + list.size());

        if (list.isEmpty()) {
            return;
        }
        Fragment chartFragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
        // Without a chart yet, for example before the first product, the list is dropped.
        if ((chartFragment != null) && (chartFragment instanceof OptionTradeChartFragment)) {
            ((OptionTradeChartFragment) chartFragment).setCowHeadList(list);
        }
    }

    /**
     * 设置主图指标.
     *
     * @param type
     */
    public void selectChartIndex(int type) {
        Fragment chartFragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
        // Without a chart the type is dropped. Otherwise it becomes the chart's lastTopNorm, which
        // createChartFragment reads back on the next rebuild.
        if ((chartFragment != null) && (chartFragment instanceof OptionTradeChartFragment)) {
            ((OptionTradeChartFragment) chartFragment).setLastTopNorm(type);
        }
    }

    /**
     * 启用文字跑马灯效果
     *
     * @param view
     */
    public void enableMarquee(TextView view) {
        // A marquee only scrolls in a single-line view that is selected and focusable, so all five
        // settings are applied together. A null view is ignored.
        if (view != null) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setSelected(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    /**
     * 在K线上绘制持仓
     *
     * @param orders
     */
    public void drawOrders(List<LeverageTradeOrder> orders) {
        // Logs the count and hands the orders to the chart. Without a chart they are dropped.
        DebugLog.debug(tag, "绘制持仓信息 设置持仓列表信息  size ：" + orders.size());
        Fragment chartFragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
        if ((chartFragment != null) && (chartFragment instanceof OptionTradeChartFragment)) {
            ((OptionTradeChartFragment) chartFragment).setTradeOrderList(orders);
        }
    }


    // ==================== 生命周期方法 ====================

    /**
     * 跑马灯
     */
    private boolean bubbleWasShown = false; // 记录提醒跑马灯是否已显示过


    @Override
    public void onResume() {
        super.onResume();
        // The language is applied again on every resume. Logged-in users who have seen the guide
        // release the gift pack and calendar tip controllers and post DialogDismissEvent type 2 to
        // free queued messages.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
        // 未登录不用判断
        if (UserInfoDao.isLoggedIn()) {
            // 新手引导阶段弹窗顺延
            if (PreferenceUtils.getBoolean(getActivity(), "displayedLeverageGuide" + UserInfoDao.getCurrentUserId())) {
                // 释放礼包弹窗
                OptionTradeGiftPackController.canShow = true;
                // 释放日历弹窗
                OptionTradeTipController.shownOnce = true;
                // 释放挂起消息
                EventBus.getDefault().post(new DialogDismissEvent().setType(2));
            }

            // 旁观用户（印度）计时器重新开启
            if (pendingObserveTimer && "INR".equals(AppSettings.getInstance().getCurrencyCode())) {
                // A timer killed in onStop is restarted here with the full 180 seconds, and the
                // pending flag is cleared.
                if (observeTimer != null) {
                    observeTimer.cancel();
                }
                observeTimer = new CountDownTimer(180 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        String cacheTime = PreferenceUtils.getString(getActivity(), "key_add_observe_user" + UserInfoDao.getCurrentUserId());
                        if (!TimeUtils2.isAddedToday(cacheTime)) {
                            viewModel.addObserveUser();
                        }
                    }
                }.start();
                pendingObserveTimer = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only for INR, and only when the top activity is no longer OptionTradeMainAct, the timer
        // is cancelled and marked pending for onResume. Going to the background with this activity
        // on top keeps it running.
        if (observeTimer != null && "INR".equals(AppSettings.getInstance().getCurrencyCode())) {
            // 倒计时时不可见杀掉
            if (!(BaseActivity.getTopActivity() instanceof OptionTradeMainAct)) {
                observeTimer.cancel();
                observeTimer = null;
                pendingObserveTimer = true;
            }
        }
    }

    /**
     * 注销事件并停止轮询
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from reaching this instance during the rest of the
        // teardown. Any exception is printed, so the rest of the cleanup is skipped.
        try {
            // 反注册EventBus
            EventBus.getDefault().unregister(this);
            // 停止持仓轮询
            viewModel.stopPolling();
            // 停止僚机轮询
            viewModel.stopCopyPolling();
            // 关闭跑马灯
            marqueeContainer.setVisibility(View.GONE);
            // Stops the hold and copy polling, hides the marquee and the activity's bubble view,
            // then cancels the observe timer.
            activity.bubbleView.setVisibility(View.GONE);
            // 取消计时器
            if (observeTimer != null) {
                observeTimer.cancel();
                observeTimer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== EventBus 事件处理 ====================

    public void onEvent(final OptionalResponseHolder holder) {
        // Runs on the posting thread, so the UI work is moved to the main thread. Frames are
        // ignored until a product has set optional.
        if (optional == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (holder == null) {
                    return;
                }
                final NettyResponse<Optional> response = holder.getResponse();
                if (response == null) {
                    return;
                }

                // A connect frame subscribes the current product again, so the socket resumes
                // quotes after reconnecting.
                if ("connect".equals(response.getType())) {
                    SocketManager.getInstance(getActivity()).sendOptional(optional); //订阅商品
                } else if ("TYPE_NORES_EXTRATIME".equals(response.getType())) {
                    // An extra-time frame pauses the polling refresher. Heartbeat and quote frames
                    // reset it.
                    if (nettyHelper != null) {
                        nettyHelper.pauseRefresh();
                    }
                } else if ("RECIVE_HEART".equals(response.getType())) {
                    if (nettyHelper != null) {
                        nettyHelper.resetRefresh();
                    }
                } else if ("qp".equals(response.getType())) {

                    if (nettyHelper != null) {
                        nettyHelper.resetRefresh();
                    }

                    // This local variable shadows the field, which is reached through
                    // LeverageTradeFragment.this below.
                    Optional optional = response.getData();
                    if (optional == null) {
                        return;
                    }
                    // Applies the tick only when both the type and the code match the current
                    // product.
                    if ((LeverageTradeFragment.this.optional != null) && (LeverageTradeFragment.this.optional.getType() != null) &&
                            (LeverageTradeFragment.this.optional.getProductCode() != null) && (LeverageTradeFragment.this.optional.getType().equals(optional.getType())) &&
                            (LeverageTradeFragment.this.optional.getProductCode().equals(optional.getProductCode()))) {

                        LeverageTradeFragment.this.optional.setSellone(optional.getSellone());

                        LeverageTradeFragment.this.optional.setBuyone(optional.getBuyone());

                        sellPriceText.setText(optional.getSellone());
                        buyPriceText.setText(optional.getBuyone());

                        priceChangeText.setText(optional.getShowMargin());

                        orderBuyPriceText.setText(optional.getBuyone());

                        orderSellPriceText.setText(optional.getSellone());

                        changeText.setText("(" + optional.getShowMp() + ")");
                        // An open stop dialog is fed the same way as in the polling path.
                        if (stopPointDialog != null) {
                            stopPointDialog.updateQuote(optional.getSellone(), optional.getMp());
                            stopPointDialog.onQuoteUpdate(optional, stopPointType, stopPointType == 2, 1);
                        }


                        Fragment currentFragment = LeverageTradeFragment.this;
                        if (currentFragment != null) {
                            // Stops here once the fragment is detached, before the child fragment
                            // manager is used.
                            if (!currentFragment.isAdded()) {
                                return;
                            }
                            Fragment chartFragment = getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
                            if ((chartFragment != null) && (chartFragment instanceof OptionTradeChartFragment)) {
                                ((OptionTradeChartFragment) chartFragment).onTickUpdate(optional);
                            }
                            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);

                            if (fragment instanceof OptionLeverageAmountFragment) {
                                OptionLeverageAmountFragment optionLeverageAmountFragment = (OptionLeverageAmountFragment) fragment;
                                // The socket path also refreshes the panel's point value with the
                                // stored rate and the current product.
                                optionLeverageAmountFragment.updatePrices(optional.getSellone(), optional.getBuyone());
                                // 按汇率刷新点值
                                optionLeverageAmountFragment.refreshPointValue(currencyCode, optional.getSellone(), product);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * eventbus 完成了交易 需要 刷新界面
     *
     * @param refreshStateEvent
     */
    public void onEventMainThread(final RefreshStateEvent refreshStateEvent) {
        // A refresh flag reloads positions. Otherwise the hold data in the event updates the
        // activity header, but only in OptionTradeMainAct and only for the account type the event
        // carries.
        if (refreshStateEvent.isRefresh()) {
            loadPositions();
        } else {
            if (refreshStateEvent.getHoldObj() != null) {
                final com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance balance = refreshStateEvent.getHoldObj();
                if (getActivity() instanceof OptionTradeMainAct) {
                    if (refreshStateEvent.getUserType() == activity.accountType) {
                        activity.holdNumText.setText(String.valueOf(balance.getOrders().size()));

                        // 浮动盈亏金额
                        if (balance.getPlAmount().contains("-")) {
                            activity.floatingText.setTextColor(getActivity().getResources().getColor(R.color.color_ff4164));
                            activity.floatingText.setText("-" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountTwoDecimals(balance.getPlAmount()).replace("-", ""));
                        } else {
                            activity.floatingText.setTextColor(getActivity().getResources().getColor(R.color.color_00be7c));
                            activity.floatingText.setText("+" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountTwoDecimals(balance.getPlAmount()));
                        }

                        // 使用保证金
                        activity.usedMarginText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountTwoDecimals(balance.getUseMargin()), AppSettings.getInstance().getCurrencySymbol()).trim());

                        // 保证金率
                        if (balance.getMarginRatio().contains("-")) {
                            if ("-".equals(balance.getMarginRatio())) {
                                activity.marginLevelText.setText("-%");
                            } else {
                                activity.marginLevelText.setText(balance.getMarginRatio());
                            }
                        } else {
                            activity.marginLevelText.setText(balance.getMarginRatio() + "%");
                        }

                        // The free margin updates the balance shown for the current account type.
                        com.brilaria.fastxtrend.module.optiontrade.utils.AccountTypeSwitcher.refreshBalance(getActivity(), balance.getFreeMargin(), activity.accountType);

                    }
                } else {
                    // Outside OptionTradeMainAct, positions are reloaded instead of updating the
                    // header.
                    loadPositions();
                }
            }
        }
    }

    /**
     * 跑马灯消息
     *
     * @param optionInfoEvent
     */
    public void onEvent(final OptionInfoEvent optionInfoEvent) {
        // 下单面板打开时不显示
        if (activity.getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content) instanceof OptionLeverageAmountFragment)
            return;
        // Skipped while the amount panel is open. The text is split on commas: the first field
        // picks template 1 to 6 and the rest fill it. Example: "3,a,b" gives s2_384 with a and b.
        // Any other first field shows the raw text.
        if ((optionInfoEvent != null) && (optionInfoEvent.getObj() != null)) {
            final ProtocolItem protocol = optionInfoEvent.getObj();
            // Tapping the marquee opens the event's protocol link through ActivityRouter.
            String distpay = protocol.getText();
            String arg[] = distpay.split(",");

            switch (arg[0]) {
                case "1":
                    distpay = getString(R.string.s2_382, arg[1]);
                    break;
                case "2":
                    distpay = getString(R.string.s2_383, arg[1]);
                    break;
                case "3":
                    distpay = getString(R.string.s2_384, arg[1], arg[2]);
                    break;
                case "4":
                    distpay = getString(R.string.s2_385, arg[1], arg[2]);
                    break;
                case "5":
                    distpay = getString(R.string.s2_386, arg[1], arg[2], arg[3]);
                    break;
                case "6":
                    distpay = getString(R.string.s2_387, arg[1]);
                    break;
            }

            // 跑马灯跳转
            marqueeText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ActivityRouter.openUrl(activity, protocol.getProtocol());
                    AnalyticsTracker.logEvent(activity, "trade_bubble_click");
                }
            });
            final String finalDistpay = distpay;
            // The marquee is shown on the main thread, and the activity's handler hides it and the
            // bubble view 5000 ms later, clearing bubbleWasShown so the panel will not bring it
            // back.
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        marqueeText.setText(finalDistpay);
                        marqueeContainer.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(activity, "trade_bubble_show");

                    }
                });
                // 消息持续5秒
                activity.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bubbleWasShown = false;
                        marqueeContainer.setVisibility(View.GONE);
                        activity.bubbleView.setVisibility(View.GONE);
                    }
                }, 5000);

            } catch (Exception e) {
                bubbleWasShown = false;
                marqueeContainer.setVisibility(View.GONE);
                activity.bubbleView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 实时购买提示回调
     *
     * @param orderEvent
     */
    public void onEventMainThread(com.brilaria.fastxtrend.module.optiontrade.event.TradeDataEvent orderEvent) {
        // No event or no data hides the buy tip view. A tip replaces the adapter's contents with
        // the filtered single tip. Data without a tip leaves the view invisible and empty.
        if (orderEvent != null && orderEvent.getData() != null) {
            final com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo data = orderEvent.getData();
            if (data.getBuyTipModel() != null) {
                activityBuyView.setVisibility(View.VISIBLE);
                productAdapter.getTipModels().clear();
                productAdapter.setSymbol(data.getSymbol());
                ArrayList<com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo.BuyTipInfo> tipInfoArrayList = new ArrayList<>();
                tipInfoArrayList.add(data.getBuyTipModel());
                productAdapter.getTipModels().addAll(productAdapter.filterTips(tipInfoArrayList));
                productAdapter.notifyDataSetChanged();
                // 火焰图标是否显示，1为显示
                if (!"1".equals(data.getLittleFlameStatus())) {
                    // Only a flame status of "1" leaves the hot icon as it was; any other value
                    // hides it.
                    activityHotView.setVisibility(View.GONE);
                }
                // Card types 1 and 2 each log their own buy-reminder event, and other types log
                // none.
                if (com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo.CARD_TYPE_1.equals(data.getBuyTipModel().getCardType())) {
                    com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker.trackWcardBuyRemindShow();
                } else if (com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo.CARD_TYPE_2.equals(data.getBuyTipModel().getCardType())) {
                    com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker.trackMcardBuyRemindShow();
                }
            } else {
                activityBuyView.setVisibility(View.INVISIBLE);
                productAdapter.getTipModels().clear();
                productAdapter.notifyDataSetChanged();
                activityHotView.setVisibility(View.GONE);
            }
        } else {
            // 消失
            activityBuyView.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新平仓提醒列表
     *
     * @param msg
     */
    public void onEventMainThread(NotifyRefreshEvent msg) {
        // Reminders are fetched again only while this fragment is visible.
        if (viewModel != null && isVisible()) {
            viewModel.fetchNotifyList();
        }
    }

    /**
     * 显示平仓提示
     */
    public void onEventMainThread(com.brilaria.fastxtrend.module.optiontrade.event.ShowEvent showEvent) {
        // The tip is shown without the 15-minute check that onStatisticsChanged uses.
        if (showEvent.isShow()) {
            burstTipView.setVisibility(View.VISIBLE);
            burstText.setText(Html.fromHtml(getString(R.string.s2_274)));
            AnalyticsTracker.logEvent(getActivity(), "leverage_close_air_show");
        }
    }

    /**
     * 操作持仓的实时更新的商品信息
     */
    public void onEventMainThread(ProductHolderEvent productHolderEvent) {
        // Replaces product only; leverageManager keeps its own product. The amount row and its "-" too: the amount panel
        // keeps its amount in the product's price.
        product = productHolderEvent.product;
        // The minus icon is enabled only when the price is above the minimum. Example: price 20
        // with minimum 10 enables it. The plus icon is left as it was.
        orderAmountText.setText(getString(R.string.lev_amount_leverage, AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getPrice()), leverageOf(product)));
        amountReduceIcon.setEnabled(DecimalUtils.parseAmount(product.getPrice()) > DecimalUtils.parseAmount(product.getMinAmount()));
        if (product.getStopLossPoint() == 0.00) {
            stopLossText.setText(getString(R.string.s2_155, "--"));
        } else {
            stopLossText.setText(getString(R.string.s2_155, String.valueOf(productHolderEvent.product.getStopLossPoint())));
        }

        if (productHolderEvent.product.getStopProfitPoint() == 0.00) {
            stopProfitText.setText(getString(R.string.s2_155, "--"));
        } else {
            stopProfitText.setText(getString(R.string.s2_155, String.valueOf(productHolderEvent.product.getStopProfitPoint())));
        }
    }

    /**
     * 选择数量变化后回调
     */
    public void onEventMainThread(LeverageProductEvent selectedAmountEvent) {
        // Posted by stepOrderAmount, and the button states come from the event. Example: the maximum
        // amount arrives with add off and reduce on.
        product = selectedAmountEvent.product;  // 刷新商品

        // The amount row and the daily profit label are rebuilt from the new product.
        amountReduceIcon.setEnabled(selectedAmountEvent.reduceEnable);
        amountAddIcon.setEnabled(selectedAmountEvent.addEnable);
        leverageManager.setLeverageTradeProduct(selectedAmountEvent.product);

        String describe = AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getPrice());
        orderAmountText.setText(getString(R.string.lev_amount_leverage, describe, leverageOf(product)));
        describe = AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getDayProfit());
        investAmountText.setText(describe);
        if (product.getStopLossPoint() == 0.00) {
            stopLossText.setText(getString(R.string.s2_155, "--"));
        } else {
            stopLossText.setText(getString(R.string.s2_155, String.valueOf(product.getStopLossPoint())));
        }

        // leverageManager now holds the same product, so this test reads the same object as
        // product.
        if (leverageManager.leverageTradeProduct.getStopProfitPoint() == 0.00) {
            stopProfitText.setText(getString(R.string.s2_155, "--"));
        } else {
            stopProfitText.setText(getString(R.string.s2_155, String.valueOf(product.getStopProfitPoint())));
        }
    }

    /**
     * 切换商品
     */
    public void onEventMainThread(ProductHoldEvent leverageProductEvent) {
        // A null product is ignored. Guide step 2 moves to step 3 even when the same contract is
        // chosen again; the same contract then returns with no new request.
        if (leverageProductEvent.product == null) return;
        //判断是否是新手引导流程
        if (TradeGuideHelper.guideStep == 2)
            TradeGuideHelper.showMarketGuideStep3((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide), getActivity().findViewById(R.id.line_current_product));
        // 选中的还是当前商品不重复请求
        if (leverageManager.getLeverageTradeProduct() != null && leverageManager.getLeverageTradeProduct().getContract().equals(leverageProductEvent.product.getContract())) {
            return;
        }

        // 清除切换前的订阅列表
        SocketManager.getInstance(getActivity()).clearCodes();

        // Old socket codes are cleared before the new product is stored and subscribed, then the
        // nearest orders are cleared and the chart is rebuilt with the current cycle.
        leverageManager.setLeverageTradeProduct(leverageProductEvent.product);

        product = leverageProductEvent.product;
        optional = product.getOptional4OptionTrade();
        // 清除上个品种
        leverageManager.clearNearestOrders();
        // 刷新K线
        switchChartFragment(createChartFragment(defaultCycleCode));
        // 订阅
        SocketManager.getInstance(getActivity()).sendOptional(optional);


        productNameText.setText(product.getName());
        sellPriceText.setText(product.getSell());
        buyPriceText.setText(product.getBuy());

        if (product.getMp().contains("-")) {
            priceChangeText.setTextColor(getResources().getColor(R.color.color_FF4063));
            changeText.setTextColor(getResources().getColor(R.color.color_FF4063));
            priceChangeText.setText(product.getMargin());
            changeText.setText("(" + product.getMp() + ")");
        } else {
            priceChangeText.setTextColor(getResources().getColor(R.color.color_00be7c));
            changeText.setTextColor(getResources().getColor(R.color.color_00be7c));
            priceChangeText.setText("+" + product.getMargin());
            changeText.setText("(+" + product.getMp() + ")");
        }

        orderSellPriceText.setText(product.getSell());
        orderBuyPriceText.setText(product.getBuy());
        orderAmountText.setText(getString(R.string.lev_amount_leverage, AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(product.getPrice()), leverageOf(product)));
        // Both amount icons follow the product's price against its range. Example: with a range of
        // 10 to 100 and price 100, minus is on and plus is off.
        amountReduceIcon.setEnabled(DecimalUtils.parseAmount(product.getPrice()) > DecimalUtils.parseAmount(product.getMinAmount()));
        amountAddIcon.setEnabled(DecimalUtils.parseAmount(product.getPrice()) < DecimalUtils.parseAmount(product.getMaxAmount()));
        // Stop points of exactly 0 show "--".
        stopLossText.setText(getString(R.string.s2_155, product.getStopLossPoint() == 0.00 ? "--" : String.valueOf(product.getStopLossPoint())));
        stopProfitText.setText(getString(R.string.s2_155, product.getStopProfitPoint() == 0.00 ? "--" : String.valueOf(product.getStopProfitPoint())));

        if (null != product) {
            // A closed product ("2") shows the closed label and the trading hours. Any other value
            // shows the panel label. The exchange rate is requested for the product's currency
            // either way.
            if ("2".equals(product.getIsClosed())) {
                createOrderText.setText(getString(R.string.s2_104));
                createOrderText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_market_closed), null, null, null);
                createOrderLine.setVisibility(View.GONE);
                // 市场关闭时的开市时间设置
                String time = TimeUtils2.formatTime(getActivity(), product.getStartTime()) + "—" + TimeUtils2.formatTime(getActivity(), product.getEndTime());
                tradeTimeText.setText(time);
            } else {
                createOrderText.setText(getString(R.string.lev_amount_panel));
                createOrderText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                createOrderLine.setVisibility(View.VISIBLE);
            }
            viewModel.fetchExchangeRate(product.getProductCurrency());
        }

        // 持仓信息
        viewModel.fetchCopyOrders(product.getContract());

        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);
        // An open amount panel stays and reloads only when the new product has isClosed "1". Any
        // other fragment in the right container is removed, and then the panel area is hidden.
        if (fragment != null && fragment instanceof OptionLeverageAmountFragment && "1".equals(product.getIsClosed())) {
            ((OptionLeverageAmountFragment) fragment).loadProduct();
        } else if (fragment != null) {
            // 关闭右侧面板
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // 关闭当前右侧面板
        layoutRightPanel(false, 0);
    }

    /**
     * 币种变化
     */
    public void onEventMainThread(ProductCurrencyEvent event) {
        // Asks for the rate of the event's currency. The result sets currencyCode through
        // onCurrencyChanged.
        if (viewModel != null) {
            viewModel.fetchExchangeRate(event.getProductCurrency());
        }
    }

    /**
     * 持仓价格可平仓提醒
     */
    public void onEventMainThread(com.brilaria.fastxtrend.module.optiontrade.event.TradeOrderEvent tradeOrderEvent) {
        // The prompt shows the sell price for type "2" and the buy price otherwise. Confirming
        // shows the loading dialog and closes the order, and the result arrives in onOrderPlaced,
        // which dismisses it.
        final LeverageTradeOrder tradeOrder = tradeOrderEvent.getTradeOrder();
        if (tradeOrder != null) {
            DialogHelper.createNewStyleConfirmDialog(getActivity(),
                    getString(R.string.s2_169),
                    getString(R.string.s2_170, tradeOrder.getProductName(), "2".equals(tradeOrder.getType()) ? tradeOrder.getSell() : tradeOrder.getBuy()),
                    getString(R.string.s2_92), getString(R.string.s2_163), new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object data) {
                            activity.showLoadingDialogWithFlag(null, true);
                            viewModel.closeOrder(tradeOrder.getOrderId());
                            AnalyticsTracker.logEvent(getActivity(),"");
                        }

                        @Override
                        public void onNegative() {
                            AnalyticsTracker.logEvent(getActivity(),"");
                        }
                    }).show();
        }
    }


    /**
     * 平仓提醒推送
     */
    public void onEventMainThread(com.brilaria.fastxtrend.module.optiontrade.event.NettyResponseEvent event) {
        // 获得平仓提醒
        final OrderCloseInfo info = event.getNettyResponse().getData();
        // Only while this fragment is visible, one pushed reminder becomes a close dialog. Its
        // stop prices are not copied, unlike the list path. Dismissing it acknowledges the
        // reminder by order id.
        if (info != null && isVisible()) {
            com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder order = new com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder();
            order.setFee(info.getFee());
            order.setContractName(info.getContactCode());
            order.setCompensateAmount("0");
            order.setProfitLoss(info.getProfitLoss());
            order.setAmount(info.getAmount());
            order.setIsTest(info.getIsTest());

            // 展示弹窗
            OptionTradeCloseDialog optionTradeCloseDialog = new OptionTradeCloseDialog((BaseActivity) requireActivity(), order, true);
            optionTradeCloseDialog.show(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    orderViewModel.closeNotify(info.getOrderId(), "2", "" + info.getIsTest());
                }
            });
        }
    }

    /**
     * 在最后一个新手弹窗上显示弹窗数量
     */
    private void showLastDialogTip(List<OptionTradeCloseDialog> dialogUtilList) {
        // 取最后一个弹窗
        if (ListUtils.isEmpty(dialogUtilList)) return;
        // The count is the list size, shown on the last dialog, which is also marked for tracking.
        // The analytics event is logged on each call that finds a dialog.
        OptionTradeCloseDialog lastDialog = dialogUtilList.get(dialogUtilList.size() - 1);
        if (lastDialog != null) {
            lastDialog.lvgDemoCloseTrack = true;
            lastDialog.setDialogCount(String.valueOf(dialogUtilList.size()));
            AnalyticsTracker.logEvent(MyApplication.instance, "lvg_demo_close_close_all");
        }
    }
}
