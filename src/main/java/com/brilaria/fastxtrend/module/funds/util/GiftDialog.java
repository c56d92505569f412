/*
 * Shows recharge gift details in a translucent dialog whose setup comes from
 * BaseTranslucentDialog. initContent looks up the close button, the list and the count text, wires
 * the close button to log an event and dismiss, and logs a show event. setGiftDetails writes to
 * those looked-up views, so it relies on initContent having run first. It fills the count text and
 * gives the list a header row followed by the gift amount models.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveAmount;
import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveInfo;
import com.brilaria.fastxtrend.module.vipcard.adapter.CashinGiftDetailsAdapter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

import listener.ViewClickListener;

/**
 * 充值赠送详情弹窗
 */
public class GiftDialog extends BaseTranslucentDialog {
    private TextView giftCountText;
    private ImageView closeButton;
    private RecyclerView giftList;
    private CashinGiftDetailsAdapter giftAdapter;
    private RechargeGiveInfo giftDetails;

    @Override
    public void initContent(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        giftList = view.findViewById(R.id.recycler_gift_list);
        giftCountText = view.findViewById(R.id.tv_cashin_gift_count);

        ViewClickListener clickListener = new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                // Only the close button is registered with this listener, but the id check keeps
                // other views from dismissing the dialog if they are added to it later.
                if (v.getId() == R.id.iv_close) {
                    AnalyticsTracker.logEvent(activity, "banner1_event_dialog_x");
                    getDialog().dismiss();
                }
            }
        };

        closeButton.setOnClickListener(clickListener);

        AnalyticsTracker.logEvent(activity, "banner1_event_dialog_show");
    }

    /**
     * 设置赠送详情并填充列表
     */
    public GiftDialog setGiftDetails(RechargeGiveInfo giftDetails) {
        this.giftDetails = giftDetails;
        // A null argument still overwrites the stored details, but it leaves the views untouched.
        if (giftDetails == null) return this;
        // The gift count is formatted into the string resource, with "0" passed as the default
        // value.
        giftCountText.setText(activity.getString(R.string.s6_299, NumberUtils.valueOrDefault(giftDetails.getGiveCount(), "0")));
        // 设置充值列表，首行为表头
        List<RechargeGiveAmount> list = new ArrayList<>();
        // The first row is a type-1 entry that carries only the two column titles and acts as the
        // table header.
        list.add(new RechargeGiveAmount().setType(1).setRechargeTitleText(activity.getString(R.string.s2_77)).setGiveTitleText(activity.getString(R.string.s6_300)));
        // A null model list is treated as empty, so only the header row is shown.
        list.addAll(giftDetails.getRechargeGiveEwalletAmtModels() == null ? new ArrayList<>() : giftDetails.getRechargeGiveEwalletAmtModels());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        giftList.setLayoutManager(layoutManager);
        giftAdapter = new CashinGiftDetailsAdapter(activity, list).setSymbol(giftDetails.getSymbol());
        giftList.setAdapter(giftAdapter);
        return this;
    }

    public void show() {
        // Guards against a missing dialog from the base class.
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    public GiftDialog(Activity activity, int layoutId) {
        super(activity, layoutId);
    }
}
