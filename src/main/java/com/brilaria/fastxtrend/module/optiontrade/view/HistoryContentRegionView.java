/*
 * Hosts six record lists inflated from one layout and, after any show call, leaves exactly one of
 * them visible. Each show method ignores a null payload; otherwise it hides every list, reveals
 * the matching one and hands it the data with its page number. Callers pick the list only by which
 * show method they call, so switching tabs means calling a different show method with that tab's
 * data.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoAccountDetail;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoTradeSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.EwalletPayInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrderSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderSummary;
import com.brilaria.flashtrade.R;

/**
 * 交易记录页面展示模块
 */
public class HistoryContentRegionView extends RelativeLayout {
    /**
     * inflate attaches the layout to this view and returns this view, so the lookups below search
     * the inflated children.
     */
    private View contentView;

    private RealAccountIntoRecordView intoRecordView;
    private RealAccountOutRecordView outRecordView;
    private RealAccountQuickRecordView quickRecordView;
    private RealAccountLargeTradeRecordView largeTradeRecordView;
    private EwalletAccountIntoRecordView ewalletRecordView;
    private SimulatedAccountIntoRecordView simulatedRecordView;

    /**
     * Every constructor runs initViews right after super, so the child lists exist before any show
     * method can be called.
     */
    public HistoryContentRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public HistoryContentRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public HistoryContentRegionView(Context context) {
        super(context);
        initViews(context, null);
    }

    public HistoryContentRegionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Each id must be present in this layout; a missing one leaves its field null and the next
        // hide or show call throws.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_history_tab_list, this);
        intoRecordView = contentView.findViewById(R.id.view_real_account_into_record);
        outRecordView = contentView.findViewById(R.id.view_real_account_out_record);
        quickRecordView = contentView.findViewById(R.id.view_real_account_quick_record);
        largeTradeRecordView = contentView.findViewById(R.id.view_real_account_Large_trade_record);
        ewalletRecordView = contentView.findViewById(R.id.view_ewallet_account_into_record);
        simulatedRecordView = contentView.findViewById(R.id.view_simulated_account_into_record);
    }

    /**
     * 隐藏页面上所有的模块的显示
     */
    public void hideAllRecordViews() {
        // Every show method calls this first. GONE rather than INVISIBLE keeps hidden lists from
        // taking space in the layout.
        intoRecordView.setVisibility(GONE);
        outRecordView.setVisibility(GONE);
        quickRecordView.setVisibility(GONE);
        largeTradeRecordView.setVisibility(GONE);
        ewalletRecordView.setVisibility(GONE);
        simulatedRecordView.setVisibility(GONE);
    }

    public void showRechargeRecord(DemoAccountDetail rechargeRecordNewObj, int pageNum) {
        // A null payload returns without hiding anything, so the list already on screen stays as
        // it was.
        if (rechargeRecordNewObj != null) {
            hideAllRecordViews();
            intoRecordView.setVisibility(VISIBLE);
            intoRecordView.bindRecords(rechargeRecordNewObj, pageNum);
        }
    }

    public void showWithdrawRecord(CapitalAccountInfo withDrawalNewObj, int pageNum) {
        if (withDrawalNewObj != null) {
            hideAllRecordViews();
            outRecordView.setVisibility(VISIBLE);
            outRecordView.showWithdrawals(withDrawalNewObj, pageNum);
        }
    }

    /**
     * The null check here matters because setRecordData reads the object's record list straight
     * away.
     */
    public void showEwalletRecord(EwalletPayInfo ewalletRecordObj, int pageNum) {
        if (ewalletRecordObj != null) {
            hideAllRecordViews();
            ewalletRecordView.setVisibility(VISIBLE);
            ewalletRecordView.setRecordData(ewalletRecordObj, pageNum);
        }
    }

    /**
     * Trade history goes to the quick list and leverage history goes to the large-trade list; each
     * list has its own method name for binding data.
     */
    public void showTradeRecord(OrderSummary tradeHistoryObj, int pageNum) {
        if (tradeHistoryObj != null) {
            hideAllRecordViews();
            quickRecordView.setVisibility(VISIBLE);
            quickRecordView.loadHistory(tradeHistoryObj, pageNum);
        }
    }

    public void showLeverageRecord(OptionOrderSummary leverageHistoryObj, int pageNum) {
        if (leverageHistoryObj != null) {
            hideAllRecordViews();
            largeTradeRecordView.setVisibility(VISIBLE);
            largeTradeRecordView.showHistory(leverageHistoryObj, pageNum);
        }
    }

    public void showDemoRecord(DemoTradeSummary demoRecordObj, int pageNum) {
        if (demoRecordObj != null) {
            hideAllRecordViews();
            simulatedRecordView.setVisibility(VISIBLE);
            simulatedRecordView.showRecords(demoRecordObj, pageNum);
        }
    }

}
