/*
 * Shows a paged history of option trade orders for one account mode, with a header of total profit
 * or loss and order count, and an empty state that offers either trading or depositing. Pull
 * gestures only post a TradeListEvent of type 4 on EventBus, and results come back through
 * showHistory(summary, page). showHistory stores the summary in leverageHistory. The refresh
 * handlers and click handlers read that summary's simulation value. The empty-state branch of
 * showHistory sets tradeAction and recordKey, which decide what onClick posts. Page 1 replaces the
 * adapter's rows, and later pages append to them.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.QuickRecordAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeHistoryData;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrderSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.GoDemoTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GoQuickTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GoRealTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RechargeTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeListEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeHistoryDialog;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.fastxtrend.view.rv.OnItemClickListener;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import app.logging.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RealAccountLargeTradeRecordView extends BaseHistoryRecordView implements PullToRefreshBase.OnRefreshListener<RecyclerView>, View.OnClickListener {
    private static final String TAG = "RealAccountLargeTradeRecordView";
    private View rootView;
    private PullToRefreshRecyclerView recyclerView;
    private QuickRecordAdapter adapter;
    private TextView profitText;
    private TextView countText;
    private TextView hintText1;
    private TextView hintText2;
    private LinearLayout headHintLayout;
    /**
     * Last summary passed to showHistory, and null until the first call. Its simulation value (0,
     * 2 or 9 in the branches below) tags refresh events and picks analytics event names.
     */
    private OptionOrderSummary leverageHistory;
    /**
     * Recharge source sent with the deposit event. It stays empty until an empty first page in
     * mode 0 or 9 sets it, and mode 2 never changes it.
     */
    private String recordKey = "";
    /**
     * Chooses what the go-trade click does: 0 posts GoRealTradeEvent, 9 posts a real or quick
     * trade event, and 2 posts GoDemoTradeEvent. Only the empty-first-page branch of showHistory
     * assigns it, so it stays 0 until then.
     */
    private int tradeAction;

    public RealAccountLargeTradeRecordView(Context context) {
        super(context);
    }

    public RealAccountLargeTradeRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealAccountLargeTradeRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RealAccountLargeTradeRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below reach its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_real_account_large_trade_record, this);
        recyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.real_account_large_trade_pull_to_refresh);
        profitText = (TextView) rootView.findViewById(R.id.tv_text_01);
        countText = (TextView) rootView.findViewById(R.id.tv_text_02);
        headHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_head_hint);
        hintText1 = (TextView) rootView.findViewById(R.id.tv_hint_01);
        hintText2 = (TextView) rootView.findViewById(R.id.tv_hint_02);
        // Initial colour only; showHistory recolours the profit text by the sign of each first
        // page's profit.
        profitText.setTextColor(getContext().getResources().getColor(R.color.color_00BE7C));
        countText.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));

        RecyclerView recordView = recyclerView.getRefreshableView();
        recyclerView.setPullRefreshEnabled(true);
        // Both directions are enabled: pull-down asks for page 1 again, pull-up asks for the next
        // page, and both go out as events rather than loading here.
        recyclerView.setPullLoadEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recordView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts on an empty raw list. showHistory clears and fills the list returned
        // by adapter.getData(), so rows are never handed in as a new list.
        List mockData = new ArrayList<>();
        adapter = new QuickRecordAdapter(mockData);
        recordView.setAdapter(adapter);
        hintText1.setText(getContext().getString(R.string.s2_46));
        hintText2.setText(getContext().getString(R.string.s2_47));
        // Default empty state, shown until showHistory chooses a text for the account mode and
        // balance.
        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_248), false, false, false);

        adapter.addItemClickListener(new OnItemClickListener<CommonViewHolder>() {
            @Override
            public void onItemClick(CommonViewHolder holder, final int position, Object obj) {
                // Only OptionOrder rows open the detail dialog; clicks on any other row type are
                // ignored.
                if (obj instanceof OptionOrder) {
                    // 查看订单详情
                    OptionOrder order = (OptionOrder) obj;
                    // The cast requires this view to live inside a BaseActivity, or it throws
                    // ClassCastException. The dismiss listener does nothing when the dialog
                    // closes.
                    new TradeHistoryDialog((BaseActivity) getContext(), new OptionTradeHistoryData(order), true).show(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
                    // The null check lets a click before any showHistory call skip tracking
                    // instead of failing. Only mode 0 logs this event.
                    if (leverageHistory != null && leverageHistory.getSimulation() == 0) {
                        AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_date_click");
                        DebugLog.debug(TAG, "r_lvg_trade_date_click");
                    }

                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Type 4 identifies this list to whoever handles the event. The simulation is copied so
        // the reload targets the same account mode. Before the first summary arrives, the event
        // keeps its own default simulation.
        TradeListEvent event = new TradeListEvent().setType(4).setPullDownRefresh(true);
        if (leverageHistory != null) {
            event.setSimulation(leverageHistory.getSimulation());
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same as pull-down, except that the pull-up flag asks the receiver for the next page.
        TradeListEvent event = new TradeListEvent().setType(4).setPullUpRefresh(true);
        if (leverageHistory != null) {
            event.setSimulation(leverageHistory.getSimulation());
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // Tracked before the id checks, so every click is recorded even when no branch matches.
        ClickTracker.trackClick(v);
        // The deposit branch reads leverageHistory without a null check, so it relies on
        // showHistory having stored a summary first. The source key is whatever recordKey the last
        // empty first page set.
        if (v.getId() == R.id.tv_deposit) {
            //去充值
            EventBus.getDefault().post(new RechargeTypeEvent().setType(2).setRechargeSource(recordKey));
            if (leverageHistory.getSimulation() == 0) {
                AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_nodate2_click");
            } else if (leverageHistory.getSimulation() == 2) {
                AnalyticsTracker.logEvent(MyApplication.instance, "d_lvg_date_click");
            }
        } else if (v.getId() == R.id.rlt_go_trade || v.getId() == R.id.rlt_go_trade_v2) {
            // The main activity comes from a static getter. When it is not active, the click does
            // nothing beyond tracking.
            OptionTradeMainAct currentActivity = BaseActivity.getOptionTradeMainAct();
            if (ActivityUtils2.isActive(currentActivity)) {
                // Each branch switches to the home tab before posting, so the trade screen the
                // event opens is the visible one. A tradeAction other than 0, 9 or 2 does nothing.
                if (tradeAction == 0) {
                    currentActivity.switchToHomeTab(false);
                    EventBus.getDefault().post(new GoRealTradeEvent());
                    AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_nodate1_click");
                } else if (tradeAction == 9) {
                    currentActivity.switchToHomeTab(false);
                    if (BaseActivity.getOptionTradeMainAct().reservedEnabled) {
                        EventBus.getDefault().post(new GoRealTradeEvent());
                    } else {
                        EventBus.getDefault().post(new GoQuickTradeEvent());
                    }
                    AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_nodate1_click");
                } else if (tradeAction == 2) {
                    currentActivity.switchToHomeTab(false);
                    EventBus.getDefault().post(new GoDemoTradeEvent());
                    AnalyticsTracker.logEvent(MyApplication.instance, "d_lvg_nodate_trade_click");
                }
            }
        }
    }

    /**
     * page is 1 for a fresh load and higher for appended pages. Only the combination of page 1 and
     * no orders counts as empty. An empty later page only makes the list visible again and
     * returns.
     */
    public void showHistory(OptionOrderSummary leverageHistoryObj, int page) {
        this.leverageHistory = leverageHistoryObj;
        List<OptionTradeOrder> orders = leverageHistoryObj.getOrders();
        if (page == 1 && ListUtils.isEmpty(orders)) {
            recyclerView.setVisibility(View.GONE);
            headHintLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            OptionTradeMainAct optionTradeMainAct = BaseActivity.getOptionTradeMainAct();
            // When the main activity is not active, the whole empty-state setup is skipped. The
            // empty layout still shows, with whatever text and tradeAction it had before.
            if (ActivityUtils2.isActive(optionTradeMainAct)) {
                if (leverageHistoryObj.getSimulation() == 0) {
                    tradeAction = 0;
                    recordKey = "trade_record_leverage_real_deposit";
                    // Compares the mode-0 balance with the summary's minimum amount. For example,
                    // a balance of "100" against a minimum of "50" shows text s2_51 with the last
                    // flag set. A balance of "20" shows s2_248 with the first flag set instead,
                    // and each case logs its own event.
                    if (DecimalUtils.parseAmount(optionTradeMainAct.balanceType0) >= DecimalUtils.parseAmount(leverageHistoryObj.getMinAmount())) {
                        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_51), false, false, true);
                        AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_nodate1_show");
                    } else {
                        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_248),
                                true, false, false);
                        AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_nodate2_show");
                    }
                } else if (leverageHistoryObj.getSimulation() == 9) {
                    // With reservedEnabled, tradeAction 0 makes the click post GoRealTradeEvent
                    // directly. Otherwise 9 defers the real-or-quick choice to click time.
                    if (optionTradeMainAct.reservedEnabled) {
                        tradeAction = 0;
                    } else {
                        tradeAction = 9;
                    }
                    recordKey = "trade_record_leverage_real_deposit";
                    // There are three cases. A balance at or below zero with the tip visible shows
                    // s2_315. A positive balance shows s2_51 with the last flag set. Any other
                    // case, such as balance "0" with the tip hidden, shows s2_51 with no flags and
                    // logs nothing.
                    if (DecimalUtils.parseAmount(optionTradeMainAct.balanceType9) <= 0 && optionTradeMainAct.isTipVisible) {
                        // 余额不大于0且 isTipVisible 为真，无历史交易数据
                        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_315), false, true, false);
                        AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_nodate2_show");
                    } else if (DecimalUtils.parseAmount(optionTradeMainAct.balanceType9) > 0) {
                        // 余额大于0，无历史交易数据
                        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_51), false, false, true);
                        AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_nodate1_show");
                    } else {
                        // 余额不大于0，无历史交易数据
                        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_51),
                                false, false, false);
                    }
                } else if (leverageHistoryObj.getSimulation() == 2) {
                    // Mode 2 also shows goTradeV2Layout from the base class and routes its clicks
                    // to this view's onClick.
                    tradeAction = 2;
                    // 无 历史交易信息数据
                    setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_51),
                            false, false, false);
                    goTradeV2Layout.setVisibility(VISIBLE);
                    goTradeV2Layout.setOnClickListener(this);
                    AnalyticsTracker.logEvent(MyApplication.instance, "d_lvg_nodate_show");
                }
            }
        } else {
            // Reached for any non-empty page, and for an empty page after the first one.
            recyclerView.setVisibility(View.VISIBLE);
            headHintLayout.setVisibility(View.VISIBLE);
            if (page == 1) {
                // Clearing first makes a pull-down reload replace the rows instead of adding
                // duplicates after the old ones.
                adapter.getData().clear();
                emptyLayout.setVisibility(View.GONE);
                // The colour changes only when the profit parses as a number; otherwise the
                // previous colour stays.
                if (DecimalUtils.isNumericOrScientific(leverageHistoryObj.getProfitLoss())) {
                    if (DecimalUtils.parseAmount(leverageHistoryObj.getProfitLoss()) >= 0) {
                        profitText.setTextColor(getResources().getColor(R.color.color_00be7c));
                    } else {
                        profitText.setTextColor(getResources().getColor(R.color.color_FF4063));
                    }
                }
                String profitLoss = StringUtils2.formatValue(leverageHistoryObj.getProfitLoss());
                // With the sign-prefix setting, the sign is split off, the absolute value is
                // reformatted by formatWithUnit, and a "-" is put back only if the formatted text
                // had one. formatOrDefault is given "0" as its default before parseDouble.
                if (AppSettings.getInstance().isSignPrefixed()) {
                    boolean isNegative = profitLoss.contains("-");
                    double number = Math.abs(Double.parseDouble(NumberUtils.formatOrDefault(profitLoss, "0")));
                    profitLoss = (isNegative ? "-" : "") + DecimalUtils.formatWithUnit(number);
                }
                // Negative values become "- " followed by the currency symbol and the digits,
                // because replace swaps the "-" for that prefix. Positive or zero values get "+ "
                // and the symbol. For example, "-5" becomes "- " + symbol + "5".
                if (profitLoss.contains("-")) {
                    profitText.setText(DecimalUtils.trimTrailingZeros(profitLoss).replace("-", "- " + AppSettings.getInstance().getCurrencySymbol()));
                } else {
                    profitText.setText("+ " + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.trimTrailingZeros(profitLoss));
                }
                // The order count is shown with "0" as its default.
                countText.setText(NumberUtils.formatOrDefault(leverageHistoryObj.getCount(), "0"));
                if (leverageHistoryObj.getSimulation() == 0) {
                    // Only page 1 logs the "data shown" events, so appending pages does not log
                    // them again.
                    AnalyticsTracker.logEvent(MyApplication.instance, "r_lvg_trade_date_show");
                } else if (leverageHistoryObj.getSimulation() == 2) {
                    AnalyticsTracker.logEvent(MyApplication.instance, "d_lvg_date_show");
                }
            }
            // An empty later page leaves the existing rows and header as they are.
            if (ListUtils.isEmpty(orders)) {
                return;
            }
            // Each order is converted with toOrderDetail into the raw list the adapter holds. The
            // click handler only acts on rows that are OptionOrder instances.
            List details = new ArrayList<>();
            for (OptionTradeOrder history : orders) {
                details.add(history.toOrderDetail());
            }
            adapter.getData().addAll(details);
            // A full notifyDataSetChanged redraws all rows after each clear or append.
            adapter.notifyDataSetChanged();
        }
    }
}
