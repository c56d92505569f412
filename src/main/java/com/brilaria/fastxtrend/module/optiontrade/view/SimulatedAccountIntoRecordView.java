/*
 * Shows the simulated account's deposit records as a pull-to-refresh list, with a header total and
 * an empty state. initAttributes inflates the layout, attaches an EWalletRecordAdapter to the
 * RecyclerView, and sets the default hint and empty texts. Pulling down or up does not load data
 * here. It posts a TradeListEvent of type 6 on the default EventBus, and the pages come back
 * through showRecords. showRecords either swaps in the empty state, resets the header and list for
 * page 1, or appends later pages. onClick turns taps on the deposit and buy views into
 * RechargeTypeEvents.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.optiontrade.adapter.EWalletRecordAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoTradeSummary;
import com.brilaria.fastxtrend.module.optiontrade.event.RechargeTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeListEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟账户 - 入金记录
 */

public class SimulatedAccountIntoRecordView extends BaseHistoryRecordView implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private static final String ZERO_VALUE = "0";
    private static final String ONE_VALUE = "1";

    private View rootView;
    private PullToRefreshRecyclerView pullRefreshList;
    private TextView tvText01, tvText02;
    private LinearLayout llEmptyHistory;
    private LinearLayout llHeadHint;
    private TextView tvHint01, tvHint02;

    /**
     * Owns the rows behind the RecyclerView; showRecords changes its data in place and then calls
     * notifyDataSetChanged.
     */
    private EWalletRecordAdapter adapter;
    /**
     * Summary from the most recent showRecords call; it is only read inside that call.
     */
    private DemoTradeSummary recordObj;

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_simulated_account_into_record, this);
        pullRefreshList = rootView.findViewById(R.id.simulated_account_info_pull_to_refresh);
        tvText01 = rootView.findViewById(R.id.tv_text_01);
        tvText02 = rootView.findViewById(R.id.tv_text_02);
        llEmptyHistory = rootView.findViewById(R.id.ll_empty_history);
        llHeadHint = rootView.findViewById(R.id.ll_head_hint);
        tvHint01 = rootView.findViewById(R.id.tv_hint_01);
        tvHint02 = rootView.findViewById(R.id.tv_hint_02);
        // emptyImage is inherited from the base view; its background is set here, before
        // setEmptyViewText below passes its own image.
        emptyImage = rootView.findViewById(R.id.img_empty_history);
        emptyImage.setBackground(getContext().getDrawable(R.mipmap.icon_search_empty_v2));

        tvText01.setTextColor(getContext().getResources().getColor(R.color.color_00BE7C));
        tvText02.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));

        // Both pull directions are enabled, so this view, as the listener, gets both the refresh
        // gesture and the load-more gesture.
        RecyclerView actualListView = pullRefreshList.getRefreshableView();
        pullRefreshList.setPullRefreshEnabled(true);
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setOnRefreshListener(this);
        actualListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts empty; rows only arrive through showRecords.
        adapter = new EWalletRecordAdapter(new ArrayList<>());
        actualListView.setAdapter(adapter);

        tvHint01.setText(getContext().getString(R.string.s11_7));
        tvHint02.setText("");
        // Initial empty-state text is s2_51; showRecords replaces it with s3_73 when the first
        // page comes back empty.
        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_51), false, false, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Type 6 tags this list, and the pull-down flag tells the receiver which gesture fired.
        TradeListEvent tradeListEvent = new TradeListEvent().setType(6).setPullDownRefresh(true);
        EventBus.getDefault().post(tradeListEvent);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same event type, but with the pull-up flag set instead, so the receiver can tell a
        // load-more from a refresh.
        TradeListEvent tradeListEvent = new TradeListEvent().setType(6).setPullUpRefresh(true);
        EventBus.getDefault().post(tradeListEvent);
    }

    public SimulatedAccountIntoRecordView(Context context) {
        super(context);
    }

    public SimulatedAccountIntoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimulatedAccountIntoRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimulatedAccountIntoRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Renders one page of records, and summary must not be null. A pageIndex of 1 resets the
     * list and the header; any other index appends.
     */
    public void showRecords(DemoTradeSummary summary, int pageIndex) {
        recordObj = summary;
        // The summary is used at once, so a null summary throws here.
        List<DemoTradeSummary.DemoTradeRecord> recordList = recordObj.getDemoRecordModels();
        // Only an empty first page shows the empty state. An empty later page goes to the else
        // branch, which keeps the list visible and leaves the rows as they were.
        if (pageIndex == 1 && ListUtils.isEmpty(recordList)) {
            pullRefreshList.setVisibility(View.GONE);
            llHeadHint.setVisibility(View.GONE);
            llEmptyHistory.setVisibility(View.VISIBLE);
            setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s3_73), false, false, false);
        } else {
            pullRefreshList.setVisibility(View.VISIBLE);
            llHeadHint.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                // Clearing drops the rows of earlier pages before page 1 is added again, so a
                // refresh does not duplicate rows.
                adapter.getData().clear();
                llEmptyHistory.setVisibility(View.GONE);
                tvHint01.setText(getContext().getString(R.string.s11_7));
                tvText01.setTextColor(getContext().getResources().getColor(R.color.color_00BE7C));
                // Header total in green: for example, symbol "$" with the formatter returning
                // "100.00" shows "+$100.00".
                tvText01.setText("+" + StringUtils2.safeString(recordObj.getSymbol()) + DecimalUtils.formatAmountByMode(recordObj.getAmount()));

                // Logged on each page-1 render that has records, so reloading page 1 logs it
                // again.
                AnalyticsTracker.logEvent(MyApplication.instance, "d_topup_page_show");
            }

            // An empty later page stops here, after the list and header were made visible, so the
            // existing rows stay.
            if (ListUtils.isEmpty(recordList)) return;
            // The symbol is set on the adapter with every appended page, so rows use the symbol of
            // the latest summary.
            adapter.setSymbol(recordObj.getSymbol()).getData().addAll(recordList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked first, including clicks on ids that match neither branch.
        ClickTracker.trackClick(v);
        // Deposit taps post type 5 and buy taps post type 4; the receiver of RechargeTypeEvent
        // acts on the type.
        if (v.getId() == R.id.tv_deposit) {
            EventBus.getDefault().post(new RechargeTypeEvent().setType(5));
        } else if (v.getId() == R.id.tv_buy) {
            EventBus.getDefault().post(new RechargeTypeEvent().setType(4));
        }
    }
}
