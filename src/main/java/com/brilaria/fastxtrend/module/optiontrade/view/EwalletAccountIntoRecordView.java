/*
 * Shows a paged list of e-wallet records under a header total, or an empty state when the first
 * page has no rows. A caller passes each loaded page to setRecordData, which clears the adapter on
 * page 1 and appends on later pages. It styles the header by the record's status: 0 gets a green
 * "+" amount and 4 gets a red "-" amount. Pulling down or up posts a TradeListEvent of type 5
 * carrying the last seen status, so the subscriber that loads records knows which list to fetch.
 * The stored ewalletRecord is the state shared by the data path, the pull callbacks and the click
 * handler.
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
import com.brilaria.fastxtrend.module.optiontrade.adapter.AccountRecordAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.EwalletPayInfo;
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

import app.logging.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子钱包收益记录
 */
public class EwalletAccountIntoRecordView extends BaseHistoryRecordView implements PullToRefreshBase.OnRefreshListener<RecyclerView>, View.OnClickListener {
    /**
     * Tag for the debug line written when the buy button is tapped while the income status is
     * shown.
     */
    private static final String TAG = "EwalletAccountIntoRecordView";

    private PullToRefreshRecyclerView recordRefresh;
    private TextView amountText, subtitleText, hintText, hintSubText;
    private LinearLayout emptyLayout2, headHintLayout;
    private AccountRecordAdapter adapter;
    private View rootView;
    /**
     * Last object passed to setRecordData, or null before the first call, so the pull and click
     * handlers check for null before reading its status.
     */
    private EwalletPayInfo ewalletRecord;

    public EwalletAccountIntoRecordView(Context context) {
        super(context);
    }

    public EwalletAccountIntoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EwalletAccountIntoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EwalletAccountIntoRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        // The layout is inflated with this view as its parent, so its children are attached here
        // and every lookup below searches them.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_ewallet_account_into_record, this);
        recordRefresh = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ewallet_account_info_pull_to_refresh);
        amountText = rootView.findViewById(R.id.tv_text_01);
        subtitleText = rootView.findViewById(R.id.tv_text_02);
        emptyLayout2 = rootView.findViewById(R.id.ll_empty_history);
        headHintLayout = rootView.findViewById(R.id.ll_head_hint);
        hintText = rootView.findViewById(R.id.tv_hint_01);
        hintSubText = rootView.findViewById(R.id.tv_hint_02);
        // Default colors until data arrives; the green amount matches the styling that status 0
        // gets later.
        amountText.setTextColor(getContext().getResources().getColor(R.color.color_00BE7C));
        subtitleText.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));

        RecyclerView recyclerView = recordRefresh.getRefreshableView();
        // Both directions are enabled: pulling down asks for the first page again and pulling up
        // asks for the next one, through the two callbacks below.
        recordRefresh.setPullRefreshEnabled(true);
        recordRefresh.setPullLoadEnabled(true);
        recordRefresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty mutable list because setRecordData clears and appends
        // to getData() in place.
        adapter = new AccountRecordAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        hintText.setText(getContext().getString(R.string.s11_7));
        hintSubText.setText("");

        // Empty state preset with all three flags false; setRecordData picks the flags again
        // whenever a first page comes back empty.
        setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_315), false, false, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Type 5 marks this list to subscribers, and the pull-down flag tells them to reload from
        // the first page.
        TradeListEvent event = new TradeListEvent().setType(5).setPullDownRefresh(true);
        if (ewalletRecord != null) {
            event.setStatus(ewalletRecord.getStatus());
        }
        EventBus.getDefault().post(event);
    }

    /**
     * ewalletRecordObj must not be null, because its record list is read at once;
     * HistoryContentRegionView.showEwalletRecord drops null before calling here.
     */
    public void setRecordData(EwalletPayInfo ewalletRecordObj, int pageNum) {
        this.ewalletRecord = ewalletRecordObj;
        List<EwalletPayInfo.EwalletRecord> recordList = ewalletRecordObj.getEwalletRecordModels();
        // Only an empty first page switches to the empty state; an empty later page falls through
        // to the else branch and leaves the loaded rows alone.
        if (pageNum == 1 && ListUtils.isEmpty(recordList)) {
            recordRefresh.setVisibility(GONE);
            headHintLayout.setVisibility(GONE);
            emptyLayout2.setVisibility(VISIBLE);
            // btnType 1 sets the fourth flag of setEmptyViewText and 2 sets the fifth; any other
            // value shows the s3_73 text with all flags false.
            if (1 == ewalletRecordObj.getBtnType()) {
                setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_315), false, true, false);
            } else if (2 == ewalletRecordObj.getBtnType()) {
                setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_315), false, false, true);
            } else {
                setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s3_73), false, false, false);
            }
            // Statuses other than 0 and 4 log no event.
            if (ewalletRecordObj.getStatus() == 0) {
                AnalyticsTracker.logEvent(MyApplication.instance, "e_income_nodate_show");
            } else if (ewalletRecordObj.getStatus() == 4) {
                AnalyticsTracker.logEvent(MyApplication.instance, "e_invalid_nodate_show");
            }
        } else {
            recordRefresh.setVisibility(VISIBLE);
            headHintLayout.setVisibility(VISIBLE);
            // A first page resets the rows; with a status other than 0 or 4 the rows are still
            // cleared, but the header keeps the text and color of the previous load.
            if (pageNum == 1) {
                adapter.getData().clear();
                emptyLayout2.setVisibility(GONE);
                if (ewalletRecordObj.getStatus() == 0) {
                    hintText.setText(getContext().getString(R.string.s11_7));
                    amountText.setTextColor(getContext().getResources().getColor(R.color.color_00BE7C));
                    // The header reads as a sign, the formatted symbol and the amount with two
                    // decimals; the adapter gets the same sign so every row matches the header.
                    amountText.setText("+" + StringUtils2.formatSymbol(ewalletRecordObj.getSymbol()) + DecimalUtils.formatAmountTwoDecimals(ewalletRecordObj.getAmount()));
                    adapter.setAmountPrefix("+");
                    AnalyticsTracker.logEvent(MyApplication.instance, "e_income_date_show");
                } else if (ewalletRecordObj.getStatus() == 4) {
                    hintText.setText(getContext().getString(R.string.s11_8));
                    amountText.setTextColor(getContext().getResources().getColor(R.color.color_FF4164));
                    amountText.setText("-" + StringUtils2.formatSymbol(ewalletRecordObj.getSymbol()) + DecimalUtils.formatAmountTwoDecimals(ewalletRecordObj.getAmount()));
                    adapter.setAmountPrefix("-");
                    AnalyticsTracker.logEvent(MyApplication.instance, "e_invalid_date_show");
                }
            }

            // An empty later page returns here, keeping the current rows and skipping the adapter
            // refresh.
            if (ListUtils.isEmpty(recordList)) {
                return;
            }
            // The symbol is set again on each page before the new rows are appended after the
            // existing ones.
            adapter.setSymbol(ewalletRecordObj.getSymbol()).getData().addAll(recordList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same as pull-down, but the pull-up flag asks the subscriber for the next page.
        TradeListEvent event = new TradeListEvent().setType(5).setPullUpRefresh(true);
        if (ewalletRecord != null) {
            event.setStatus(ewalletRecord.getStatus());
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before any routing, whatever view was tapped.
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.tv_deposit) {
            // A tap on tv_deposit posts recharge type 5; a tap on tv_buy posts type 4 with a
            // source tag.
            EventBus.getDefault().post(new RechargeTypeEvent().setType(5));
        } else if (v.getId() == R.id.tv_buy) {
            EventBus.getDefault().post(new RechargeTypeEvent().setType(4).setRechargeSource("buy_card_ewallet_in_nodate"));
            // Only the income status (0) logs the buy click; status 4 and a null record skip the
            // log.
            if (ewalletRecord != null && ewalletRecord.getStatus() == 0) {
                AnalyticsTracker.logEvent(MyApplication.instance, "e_income_nodate_click");
                DebugLog.debug(TAG, "e_income_nodate_click");
            }
        }
    }
}
