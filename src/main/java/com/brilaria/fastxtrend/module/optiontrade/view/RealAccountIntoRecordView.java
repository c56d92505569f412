/*
 * Lists the deposit records of the real account, with pull-down refresh and pull-up paging. The
 * view does not load records itself: each pull gesture posts a TradeListEvent of type 1 on
 * EventBus, and records arrive through bindRecords with a page number. Page 1 clears the list and
 * sets the two totals in the header, and later pages append to the list. When page 1 brings no
 * records, the list and header are hidden and the empty layout from BaseHistoryRecordView is shown
 * instead. The deposit button posts a RechargeTypeEvent.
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

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.optiontrade.adapter.RechargeRecordAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoAccountDetail;
import com.brilaria.fastxtrend.module.optiontrade.event.RechargeTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeListEvent;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Set up through the initAttributes hook of BaseHistoryRecordView, which supplies emptyLayout and
 * setEmptyViewText.
 */
public class RealAccountIntoRecordView extends BaseHistoryRecordView implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private View contentView;
    private PullToRefreshRecyclerView pullToRefreshRecycler;
    private RechargeRecordAdapter rechargeRecordAdapter;
    private TextView totalAmountText1;
    private TextView totalAmountText2;
    private LinearLayout headHintLayout;
    private TextView hintText1;
    private TextView hintText2;


    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated layout to this view. The child lookups
        // then search contentView, which is that same view.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_real_account_into_record, this);
        pullToRefreshRecycler = contentView.findViewById(R.id.real_account_into_pull_to_refresh);
        totalAmountText1 = contentView.findViewById(R.id.tv_text_01);
        totalAmountText2 = contentView.findViewById(R.id.tv_text_02);
        headHintLayout = contentView.findViewById(R.id.ll_head_hint);
        hintText1 = contentView.findViewById(R.id.tv_hint_01);
        hintText2 = contentView.findViewById(R.id.tv_hint_02);
        RecyclerView recyclerView = pullToRefreshRecycler.getRefreshableView();
        pullToRefreshRecycler.setPullRefreshEnabled(true);
        // Both directions are enabled. This view answers both gestures through the two refresh
        // callbacks at the end of the class.
        pullToRefreshRecycler.setPullLoadEnabled(true);
        pullToRefreshRecycler.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list. bindRecords then clears and adds to the adapter's own data
        // list in place.
        rechargeRecordAdapter = new RechargeRecordAdapter(new ArrayList<RechargeRecord>());
        recyclerView.setAdapter(rechargeRecordAdapter);
        hintText1.setText(getContext().getString(R.string.s2_23));
        hintText2.setText(getContext().getString(R.string.s3_54));

        setEmptyViewText(R.mipmap.img_funds_empty_history, getContext().getString(R.string.s3_73), true, false, false);
    }

    public void bindRecords(DemoAccountDetail rechargeRecordNewObj, int page) {
        List<RechargeRecord> list = rechargeRecordNewObj.getRechargeModels();
        // An empty first page shows the empty state and returns early. It does not clear rows that
        // are already in the adapter.
        if (page == 1 && ListUtils.isEmpty(list)) {
            pullToRefreshRecycler.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            headHintLayout.setVisibility(GONE);
            AnalyticsTracker.logEvent(MyApplication.instance, "r_transfer_in_nodate1_show");
            return;
        }
        pullToRefreshRecycler.setVisibility(View.VISIBLE);
        headHintLayout.setVisibility(View.VISIBLE);
        // Only the first page resets the rows and fills the header totals. Each total is a plus
        // sign, then the symbol, then the amount with trailing zeros removed.
        if (page == 1) {
            rechargeRecordAdapter.getData().clear();
            emptyLayout.setVisibility(View.GONE);
            totalAmountText1.setText("+" + rechargeRecordNewObj.getSymbol() + DecimalUtils.trimTrailingZeros(rechargeRecordNewObj.getAmount()));
            totalAmountText2.setText("+" + rechargeRecordNewObj.getSymbol() + DecimalUtils.trimTrailingZeros(rechargeRecordNewObj.getOtherAmount()));
        }
        // A later page with no records keeps the rows already shown and logs nothing.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // New records are appended after the existing rows, then the whole list is redrawn.
        rechargeRecordAdapter.getData().addAll(list);
        rechargeRecordAdapter.notifyDataSetChanged();
        AnalyticsTracker.logEvent(MyApplication.instance, "r_transfer_in_date_show");
    }

    @Override
    public void onClick(View v) {
        // Only the deposit button is handled. It posts a recharge event of type 2 with the
        // "deposit_record_deposit" source and logs a click event.
        switch (v.getId()) {
            case R.id.tv_deposit://点击充值
                EventBus.getDefault().post(new RechargeTypeEvent().setType(2).setRechargeSource("deposit_record_deposit"));
                AnalyticsTracker.logEvent(MyApplication.instance, "r_transfer_in_nodate1_click");
                break;
        }

    }

    public RealAccountIntoRecordView(Context context) {
        super(context);
    }

    public RealAccountIntoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealAccountIntoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RealAccountIntoRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Type 1 with the pull-down flag asks for a refresh. The matching pull-up call below sets
        // the pull-up flag instead.
        EventBus.getDefault().post(new TradeListEvent().setType(1).setPullDownRefresh(true));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        EventBus.getDefault().post(new TradeListEvent().setType(1).setPullUpRefresh(true));
    }
}
