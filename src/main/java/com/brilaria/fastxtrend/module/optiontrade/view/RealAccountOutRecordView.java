/*
 * Shows paged withdrawal records under a header that shows two amounts from the account info, the
 * available amount and the frozen amount. Pull gestures post a TradeListEvent of type 2 on
 * EventBus, and the loaded page comes back through showWithdrawals(info, page). Page 1 either
 * switches to the empty state or resets the rows and header, and later pages append. Tapping a
 * record with status "4" posts a recharge event of type 3 carrying that record; any other status
 * opens a WithdrawDetailDialog.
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
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.utils.WithdrawDetailDialog;
import com.brilaria.fastxtrend.module.optiontrade.adapter.WithdrawRecordAdapter;
import com.brilaria.fastxtrend.module.optiontrade.event.RechargeTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeListEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RealAccountOutRecordView extends BaseHistoryRecordView implements PullToRefreshBase.OnRefreshListener<RecyclerView>, WithdrawRecordAdapter.OnWithdrawItemClickListener {
    private View rootView;
    private TextView amountText1;
    private TextView amountText2;
    private PullToRefreshRecyclerView recyclerView;
    private TextView hintText1;
    private TextView hintText2;
    private LinearLayout headHintLayout;
    private WithdrawRecordAdapter adapter;

    public RealAccountOutRecordView(Context context) {
        super(context);
    }

    public RealAccountOutRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealAccountOutRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RealAccountOutRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_real_account_out_record, this);
        recyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.real_account_out_pull_to_refresh);
        amountText1 = (TextView) rootView.findViewById(R.id.tv_text_01);
        amountText2 = (TextView) rootView.findViewById(R.id.tv_text_02);
        // This view assigns the base class's emptyLayout from its own layout before
        // showWithdrawals toggles it.
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_history);
        headHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_head_hint);
        hintText1 = (TextView) rootView.findViewById(R.id.tv_hint_01);
        hintText2 = (TextView) rootView.findViewById(R.id.tv_hint_02);
        // Both amounts are red because showWithdrawals prints them with a leading "-".
        amountText1.setTextColor(getContext().getResources().getColor(R.color.color_FF4164));
        amountText2.setTextColor(getContext().getResources().getColor(R.color.color_FF4164));
        hintText1.setText(getContext().getString(R.string.s2_67));
        hintText2.setText(getContext().getString(R.string.funds2_pending));

        RecyclerView recordView = recyclerView.getRefreshableView();
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setPullLoadEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recordView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // showWithdrawals clears and appends through adapter.getData(), so the adapter keeps this
        // list for its whole life.
        List<CashOutRecord> mockData = new ArrayList<>();
        adapter = new WithdrawRecordAdapter(mockData);
        recordView.setAdapter(adapter);

        // Row taps arrive in onItemClick below through the adapter's own listener interface.
        adapter.setWithdrawListener(this);
        setEmptyViewText(R.mipmap.img_funds_empty_history, getContext().getString(R.string.s3_73), false, false, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Type 2 marks this list for the receiver. Unlike the trade record view, no simulation is
        // attached.
        TradeListEvent event = new TradeListEvent().setType(2).setPullDownRefresh(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same event as pull-down, with the pull-up flag asking the receiver for the next page.
        TradeListEvent event = new TradeListEvent().setType(2).setPullUpRefresh(true);
        EventBus.getDefault().post(event);
    }

    /**
     * page is 1 for a fresh load. An empty first page shows the empty state and hides both the
     * list and the header.
     */
    public void showWithdrawals(CapitalAccountInfo withDrawalNewObj, int page) {
        List<CashOutRecord> details = withDrawalNewObj.getRecords();
        if (page == 1 && ListUtils.isEmpty(details)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            headHintLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            headHintLayout.setVisibility(View.VISIBLE);
            if (page == 1) {
                adapter.getData().clear();
                emptyLayout.setVisibility(View.GONE);
                // Formatted as "-" + currency + trimmed amount, with no space. For example,
                // currency "X" and amount "3" give "-X3".
                amountText1.setText("-" + withDrawalNewObj.getCurrency() + DecimalUtils.trimTrailingZeros(withDrawalNewObj.getAvailableAmount()));
                amountText2.setText("-" + withDrawalNewObj.getCurrency() + DecimalUtils.trimTrailingZeros(withDrawalNewObj.getFrozenAmount()));
            }
            // An empty later page only makes the list visible and keeps the current rows.
            if (ListUtils.isEmpty(details)) {
                return;
            }
            adapter.getData().addAll(details);
            adapter.notifyDataSetChanged();
            // Logged only when rows were actually appended, on any page.
            AnalyticsTracker.logEvent(MyApplication.instance, "r_transfer_out_date_show");
        }
    }

    @Override
    public void onItemClick(int position, CashOutRecord drawalObj) {
        // Calling equals on the literal sends a null status to the dialog branch instead of
        // throwing. The dialog branch casts the context, so the view must live inside a
        // BaseActivity.
        if ("4".equals(drawalObj.getStatus())) {
            EventBus.getDefault().post(new RechargeTypeEvent().setType(3).setDrawalObj(drawalObj));
        } else {
            // 查看状态详情
            new WithdrawDetailDialog((BaseActivity) getContext(), drawalObj);
        }

    }
}
