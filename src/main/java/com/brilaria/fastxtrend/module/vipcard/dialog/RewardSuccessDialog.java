/*
 * Shows the non-cancelable result of a successful claim: a title built from the claimed amount
 * and, when the claim lists received items, a vertical list of them through RewardCardAdapter.
 * Constructing it posts a CardBuyNotifyInfo of type 1 on the default EventBus and logs the show
 * event, whether or not show is called later. The trade button goes back to option trading through
 * VipCardActivity.backToOptionTrade. Both the trade button and the close icon dismiss the dialog
 * first.
 */
package com.brilaria.fastxtrend.module.vipcard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.adapter.RewardCardAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardBuyNotifyInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

/**
 * 领取成功
 */
public class RewardSuccessDialog {
    private Activity activity;
    private String accountId;
    private Dialog dialog;
    /**
     * Claim result from the server; when null, bindViews returns early.
     */
    private ClaimInfo rewardInfo;

    public RewardSuccessDialog(Activity activity, ClaimInfo cardRewardObj) {
        this.activity = activity;
        this.rewardInfo = cardRewardObj;
        accountId = AppSettings.getInstance().getAccountId();

        dialog = new Dialog(activity, R.style.dialog_trade);
        View contentView = View.inflate(activity, R.layout.dialog_receive_reward_success, null);
        dialog.setContentView(contentView);
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        dialog.setCancelable(false);
        bindViews(contentView);
        // Posted at construction, after the views are bound, so subscribers learn of the claim
        // even if the dialog is never shown.
        EventBus.getDefault().post(new CardBuyNotifyInfo().setType(1));
        AnalyticsTracker.logEvent(MyApplication.instance, "claim_success_show");
    }

    private void bindViews(View contentView) {
        TextView tvTitle = contentView.findViewById(R.id.tv_title_text);
        TextView tvOpenLater = contentView.findViewById(R.id.tv_trade);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        // With no claim info, the method returns before setting the list, the title or either
        // click listener.
        if (rewardInfo == null) {
            return;
        }
        // When the claim has no received items, the list gets neither a layout manager nor an
        // adapter.
        if (ListUtils.isNotEmpty(rewardInfo.getReceiveListModels())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            RewardCardAdapter mAdapter = new RewardCardAdapter(activity, rewardInfo.getReceiveListModels());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
        }
        String money = accountId + DecimalUtils.trimTrailingZeros(rewardInfo.getClaimAmount());
        tvTitle.setText(activity.getString(R.string.s6_263, money));
        ViewClickListener mClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId() == R.id.tv_trade || v.getId() == R.id.iv_close) {
                    // Dismisses only while the dialog is showing, so a second tap does not dismiss
                    // it again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (v.getId() == R.id.iv_close) {
                        AnalyticsTracker.logEvent(MyApplication.instance, "claim_success_x");
                    }
                    if (v.getId() == R.id.tv_trade) {
                        final BaseActivity main = BaseActivity.getOptionTradeMainAct();
                        // When the host is RechargeWebAct and a main trade activity exists,
                        // pendingRelaunch is set on it before navigating back.
                        if (activity instanceof RechargeWebAct && main != null) {
                            main.pendingRelaunch = true;
                        }
                        VipCardActivity.backToOptionTrade();
                        AnalyticsTracker.logEvent(MyApplication.instance, "claim_success_trade");
                    }
                }
            }
        };

        // The two click targets share one listener, which tells them apart by view id.
        ivClose.setOnClickListener(mClickListener);
        tvOpenLater.setOnClickListener(mClickListener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
