/*
 * Shows the open leveraged positions and the account summary for the current account type in a
 * right-hand panel, and lets the user close a position or change its stop levels. Data flows from
 * OptionTradeViewModel LiveData into bindData, which also writes the balance to the shared
 * OptionTradeState singleton. It then decides whether polling continues: it stops on an empty list
 * and restarts once orders appear. Closing a position or changing its stops triggers refreshData,
 * and EventBus RefreshStateEvent messages can also force a refetch or push a ready balance. The
 * panel widens the LeverageTradeFragment tagged "leverage" on creation and shrinks it back on
 * close and in onDestroy.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.LeverageHoldAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.RefreshStateEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventL;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventM;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventNA;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeCloseDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.StopProfitLossDialog;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓
 */

public class LeverageTradeHoldFragment extends BaseFragment {
    /**
     * The right panel consumes its own taps, so taps do not reach views underneath.
     */
    private View rightPanel;
    /**
     * Cast from getActivity in onCreateView; it supplies accountType, isSimulation, canTrade and
     * the loading dialog.
     */
    OptionTradeMainAct activity;
    OptionTradeState store;
    // 持仓单二级界面
    private View twoPanel;
    private ImageView closeButton, arrowView;
    private TextView titleView, tradeButton, accountTypeView, floatingView,
            freeMarginView, marginLevelView, useMarginView, equityView,
            balanceView;
    private RecyclerView recyclerView;
    private View emptyView;
    private LeverageHoldAdapter holdAdapter;
    /**
     * Scoped to this fragment, so every observer and fetch here shares this one instance.
     */
    OptionTradeViewModel viewModel;

    /**
     * The latest order list from bindData, never null after a bind.
     */
    private List<LeverageTradeOrder> orders;

    /**
     * 创建二级界面
     */
    public static LeverageTradeHoldFragment newInstance(Bundle bundle) {
        // The bundle is stored as arguments, but nothing in this class reads it.
        LeverageTradeHoldFragment fragment = new LeverageTradeHoldFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from the container's context, so the container must not be null.
        View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_leverage_trade_hold, container, false);
        activity = (OptionTradeMainAct) getActivity();
        // The guard stops a second registration when the view is recreated while the fragment
        // instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        store = OptionTradeState.getInstance();
        // layoutRightPanel
        Fragment leverage = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
        // Widens the hosting leverage panel while this fragment is shown, and the close button and
        // onDestroy undo it with false and 0.
        if (leverage != null && leverage instanceof LeverageTradeFragment) {
            ((LeverageTradeFragment) leverage).layoutRightPanel(true, R.dimen.margin_455dp);
        }
        // The view model must exist before initViews, because initViews calls refreshData and
        // refreshData skips the fetch while viewModel is null.
        observeViewModel();
        initViews(contentView);
        return contentView;
    }

    /**
     * 初始化订阅
     */
    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(OptionTradeViewModel.class);
        // Observers are tied to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        viewModel.getCloseOrderLiveData().observe(getViewLifecycleOwner(), this::onCloseResult);
        viewModel.getHoldLiveData().observe(getViewLifecycleOwner(), new Observer<HttpResult<AccountBalance>>() {
            @Override
            public void onChanged(HttpResult<AccountBalance> result) {
                if (result.isSuccess()) {
                    // A successful response with no data is ignored, and the screen keeps its last
                    // values.
                    if (result.getData() == null) return;
                    AccountBalance data = result.getData();
                    bindData(data);
                } else {
                    // If the shared error handler does not take the code, the message is toasted
                    // and polling stops. If it does take the code, polling goes on.
                    if (!ApiRequestHelper.handleErrorCode(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                        showToast(result.getErrorInfo());
                        viewModel.stopPolling();
                    }
                }
            }
        });
        // A successful stop-level change triggers a refetch through onConfirmResult.
        viewModel.getModifyOrderLiveData().observe(getViewLifecycleOwner(),this::onConfirmResult);
    }

    /**
     * 视图初始化
     */
    private void initViews(View contentView) {
        rightPanel = contentView.findViewById(R.id.ll_right);
        twoPanel = contentView.findViewById(R.id.ll_two);
        closeButton = contentView.findViewById(R.id.iv_close);
        tradeButton = contentView.findViewById(R.id.tv_trade);
        titleView = contentView.findViewById(R.id.tv_title);
        accountTypeView = contentView.findViewById(R.id.tv_account_type);
        arrowView = contentView.findViewById(R.id.iv_arrow);
        floatingView = contentView.findViewById(R.id.tv_floating);
        freeMarginView = contentView.findViewById(R.id.tv_free_margin);
        marginLevelView = contentView.findViewById(R.id.tv_margin_level);
        useMarginView = contentView.findViewById(R.id.tv_use_margin);
        equityView = contentView.findViewById(R.id.tv_equity);
        balanceView = contentView.findViewById(R.id.tv_balance);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        emptyView = contentView.findViewById(R.id.ll_empty);
        // The adapter starts empty, and bindData later fills it through updateOrders.
        holdAdapter = new LeverageHoldAdapter(getActivity(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(holdAdapter);
        holdAdapter.setClickListener(new LeverageHoldAdapter.LeverageHoldClickListener() {
            @Override
            public void onStopLossOrProfitClicked(LeverageTradeOrder hold,
                                                  boolean isZhiYing) {
                // The order type string is parsed as an int, so a non-numeric type throws
                // NumberFormatException here.
                StopProfitLossDialog dialog = new StopProfitLossDialog((BaseActivity)getActivity(), hold,
                        Integer.parseInt(hold.getType()), 1, isZhiYing);
                dialog.show();
                dialog.setUpdateListener((productId, fixedStopLossPoints, fixedStopProfitPoints, stopType, intelligentStopLossPoints, intelligentStopProfitPoints, intelligentStopLossRate, intelligentStopProfitRate) -> {
                    // The dialog reports eight values, and updateStopPoints picks the ones sent to
                    // the server.
                    updateStopPoints(hold, productId, fixedStopLossPoints, fixedStopProfitPoints, stopType, intelligentStopLossPoints, intelligentStopProfitPoints, intelligentStopLossRate, intelligentStopProfitRate);
                });
                AnalyticsTracker.logEvent(getActivity(), "hold_tpsl_popup_show");
            }

            @Override
            public void onCloseClicked(LeverageTradeOrder hold) {
                // The confirm text shows the sell price when the order type is "2", and the buy
                // price for any other type.
                DialogHelper.createNewStyleConfirmDialog(
                        getActivity(),
                        getString(R.string.s2_169),
                        getString(R.string.s2_170,
                                hold.getProductName(),"2".equals(hold.getType())?hold.getSell():hold.getBuy()),
                        getString(R.string.s2_92),
                        getString(R.string.s2_163),
                        new DialogHelper.DialogActionCallback() {

                            @Override
                            public void onPositive(Object response) {
                                if (activity != null) {
                                    // The loading dialog shown here is dismissed at the start of
                                    // onCloseResult.
                                    activity.showLoadingDialogWithFlag(null, true);
                                }
                                // The result comes back through getCloseOrderLiveData into
                                // onCloseResult.
                                viewModel.closeOrder(hold.getOrderId());
                                AnalyticsTracker.logEvent(getActivity(), "confirm_close_positions_deals_leverage_trade");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getActivity(), "cancel_close_positions_deals_leverage_trade");
                            }
                        }).show();
                AnalyticsTracker.logEvent(getActivity(), "close_positions_deals_leverage_trade");
            }

            private void updateStopPoints(LeverageTradeOrder hold,
                                          String productId, double fixedStopLossPoints,
                                          double fixedStopProfitPoints, String stopType,
                                          double intelligentStopLossPoints,
                                          double intelligentStopProfitPoints,
                                          double intelligentStopLossRate,
                                          double intelligentStopProfitRate) {
                // Rates come from the dialog as percentages and are divided by 100, so 15 is sent
                // as 0.15.
                viewModel.modifyOrder(hold.getOrderId(), fixedStopLossPoints, intelligentStopLossPoints,
                        intelligentStopLossRate / 100, intelligentStopProfitRate / 100);
            }
        });
        arrowView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Each tap flips the detail section and swaps the arrow icon to match the new
                // state.
                if (twoPanel.getVisibility() == View.VISIBLE) {
                    twoPanel.setVisibility(View.GONE);
                    arrowView.setImageResource(R.mipmap.option_down_arrow);
                } else {
                    twoPanel.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.mipmap.option_up_arrow);
                }
            }
        });
        closeButton.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                // layoutRightPanel
                Fragment leverage = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
                if (leverage != null && leverage instanceof LeverageTradeFragment) {
                    ((LeverageTradeFragment) leverage).layoutRightPanel(false, 0);
                }
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(LeverageTradeHoldFragment.this)
                        .commit();
            }
        });
        tradeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Taps are ignored when the activity refuses trading, so the panel stays open.
                if (!activity.canTrade()) return;
                // This fragment is removed and the amount entry fragment is placed in the primary
                // right container, in two separate transactions.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(LeverageTradeHoldFragment.this)
                        .commit();
                OptionLeverageAmountFragment amountFragment = new OptionLeverageAmountFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_leverage_right_content, amountFragment)
                        .commit();
            }
        });
        rightPanel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // 拦截点击，不传到下层
            }
        });
        // First fetch; later ones come from results, events and the polling restart in bindData.
        refreshData();
        ListUtils.setupPanel(getActivity(), rightPanel);

    }

    /**
     * 平仓返回结果
     */
    private void onCloseResult(HttpResult<LeverageTradeOrder> result) {
        // Runs before the success check, so the loading dialog closes on failure too.
        activity.dismissLoadingDialog();
        if (result.isSuccess()) {
            refreshData();
            LeverageTradeOrder data = result.getData();
            // Copies the closed order into an OptionOrder, whose notify status is "0", so the
            // close dialog can display it.
            OptionOrder order = new OptionOrder();
            order.setFee(data.getFee());
            order.setContractName(data.getProductName());
            order.setNotifyStatus("0");
            order.setProfitLoss(data.getProfitLoss());
            order.setAmount(data.getBuyMoney());
            order.setStopProfitPrice(data.getStopProfitPrice());
            order.setStopLossPrice(data.getStopLossPrice());
            order.setIsTest(data.getIsTest());
            OptionTradeCloseDialog dialog = new OptionTradeCloseDialog(activity,
                    order, true);
            dialog.show(null);
            // 按账户类型发送刷新事件
            if (activity.accountType == 0) {
                EventBus.getDefault().post(new ReservedEventM());
            } else if (activity.accountType == 9) {
                EventBus.getDefault().post(new ReservedEventL());
            } else {
                EventBus.getDefault().post(new ReservedEventNA());
            }
            // Only for an order with isTest 0 whose profit/loss string contains a minus sign, and
            // only when the host is an OptionTradeMainAct, the main view model fetches gift info
            // with "4".
            if (data.getIsTest() == 0
                    && data.getProfitLoss() != null
                    && data.getProfitLoss().contains("-")) {
                if (getActivity() instanceof OptionTradeMainAct){
                    OptionTradeMainAct optionTradeMainAct = (OptionTradeMainAct) getActivity();
                    optionTradeMainAct.optionTradeViewModel.fetchGiftInfo("4");
                }
            }
        } else {
            if (!ApiRequestHelper.handleErrorCode(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * 调整止盈止损价返回结果
     */
    private void onConfirmResult(HttpResult<LeverageTradeOrder> result) {
        // Failures are not reported here, and only success refetches the hold list.
        if (result.isSuccess()) {
            refreshData();
        }
    }

    /**
     * 给界面赋值
     */
    private void bindData(AccountBalance balance) {
        // Publishes the balance to the shared singleton state before any view is updated.
        store.setLeverageOrderHoldData(balance);
        orders = balance.getOrders();
        // A null order list becomes empty, which leads to the empty view and a stop to polling
        // further down.
        if (orders == null) {
            orders = new ArrayList<>();
        }

        if (orders != null && orders.size() > 0) {
            // balance.getOrders() is non-null here, so its size equals orders.size().
            titleView.setText(getString(R.string.s2_162, String.valueOf(balance.getOrders().size())));
        } else {
            titleView.setText(getString(R.string.s2_161, "0"));
        }

        // getPlAmount must not be null. A negative value is detected by its minus sign, which is
        // moved ahead of the currency symbol: "-12.5" shows as "-" + symbol + the formatted amount
        // with its own minus removed. Other values get "+" and the positive color.
        if (balance.getPlAmount().contains("-")) {
            floatingView.setTextColor(getActivity().getResources().getColor(R.color.color_ff4164));
            floatingView.setText(
                    "-" + AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(balance.getPlAmount()).replace("-", "")
            );

        } else {
            floatingView.setTextColor(getActivity().getResources().getColor(R.color.color_00be7c));
            floatingView.setText("+" + AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(balance.getPlAmount()));
        }
        freeMarginView.setText(AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(balance.getFreeMargin()));
        // getMarginRatio must not be null. "150" shows as "150%", while any value containing "-"
        // is shown as it comes, with no percent sign.
        if (balance.getMarginRatio().contains("-")) {
            marginLevelView.setText(balance.getMarginRatio());
        } else {
            marginLevelView.setText(balance.getMarginRatio() + "%");
        }
        useMarginView.setText(AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(balance.getUseMargin()));
        equityView.setText(AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(balance.getEquity()));
        balanceView.setText(AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(balance.getBalance()));
        // activity is already typed OptionTradeMainAct, so this test only passes when it is
        // non-null.
        if (activity instanceof OptionTradeMainAct) {
            if (activity.accountType == 0) {
                accountTypeView.setText(getString(R.string.s2_21));
            } else if (activity.accountType == 9) {
                // Account type 9 overwrites the four margin and equity values set above with "--",
                // and balance and floating P/L stay visible.
                accountTypeView.setText(getString(R.string.s10_46));
                // 显示空数值
                freeMarginView.setText("--");
                useMarginView.setText("--");
                equityView.setText("--");
                marginLevelView.setText("--");
            } else {
                accountTypeView.setText(getString(R.string.s2_22));
            }
        }
        // 保留每个订单的展开状态

        if (holdAdapter.getData() != null) {
            List<LeverageTradeOrder> data = holdAdapter.getData();
            for (int i = 0; i < orders.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    if (orders.get(i).getOrderId().equals(data.get(j).getOrderId())) {
                        orders.get(i).setOpen(data.get(j).isOpen());
                        break;
                    }
                }
            }
        }
        // The total margin column is shown only for account type 2.
        boolean showTotalMargin = activity.accountType == 2;
        holdAdapter.updateOrders(orders, balance.getSimulationValidityDay(),showTotalMargin);
        // An empty list shows the empty view and stops polling, because there is nothing to track.
        if (orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            viewModel.stopPolling();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // When orders exist and the flag is off, the flag is set before refetching, so later
            // binds with orders do not refetch again.
            if (!viewModel.holdPollEnabled) {
                viewModel.holdPollEnabled = true;
                refreshData();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (viewModel != null) {
            // Passes 2 for a simulation account and 0 otherwise, together with the activity's
            // account type.
            viewModel.fetchHoldList(activity.accountType, activity.isSimulation ? 2 : 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The whole cleanup is inside the try block, so a null activity or an unregistered bus
            // only prints a stack trace.
            EventBus.getDefault().unregister(this);
            // layoutRightPanel
            Fragment leverage = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
            // Shrinks the leverage panel back in case the fragment is destroyed without the close
            // button.
            if (leverage != null && leverage instanceof LeverageTradeFragment) {
                ((LeverageTradeFragment) leverage).layoutRightPanel(false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * EventBus delivers methods with this name on the main thread. A refresh flag triggers a
     * network fetch, and otherwise a supplied balance is bound directly with no request.
     */
    public void onEventMainThread(RefreshStateEvent event) {
        if (event.isRefresh()) {
            refreshData();
        } else if (event.getHoldObj() != null) {
            bindData(event.getHoldObj());
        }
    }

}
