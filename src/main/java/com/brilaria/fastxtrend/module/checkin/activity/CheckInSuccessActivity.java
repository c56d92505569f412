/*
 * Shows the result of a successful check-in from a CheckInResult passed as a serializable extra
 * under "data": the amount, an optional percentage-reduction block and the next amount. onCreate
 * reads the extra and finishes at once when it is missing, so initView can rely on rewardData
 * being non-null. The analytics events for both showing and dismissing differ by whether a
 * percentage reduction is present.
 */
package com.brilaria.fastxtrend.module.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class CheckInSuccessActivity extends BaseActivity {

    private CheckInResult rewardData;

    /**
     * The "data" key must match the key onCreate reads, and the object must be Serializable for
     * getSerializableExtra to return it.
     */
    public static void start(Context context, CheckInResult rewardData) {
        Intent intent = new Intent(context, CheckInSuccessActivity.class);
        intent.putExtra("data", rewardData);
        context.startActivity(intent);
    }

    private void initView() {
        TextView amountText = findViewById(R.id.tv_amount);
        ImageView addIv = findViewById(R.id.iv_add);
        LinearLayout percentageReductionLayout = findViewById(R.id.ll_percentage_reduction);
        TextView percentageReductionText = findViewById(R.id.tv_percentage_reduction);
        TextView nextAmountText = findViewById(R.id.tv_next_amount);
        TextView gotItText = findViewById(R.id.tv_got_it);

        // The prefix is joined directly to the amount with no separator.
        amountText.setText(rewardData.getAmountPrefix() + rewardData.getAmount());
        // An empty percentage reduction hides both the plus icon and the reduction block;
        // otherwise both are shown and the text is filled in.
        if(StringUtils2.isEmpty(rewardData.getPercentageReduction())){
            addIv.setVisibility(View.GONE);
            percentageReductionLayout.setVisibility(View.GONE);
            AnalyticsTracker.logEvent(this, "show_cash_dlg_success_new_checkin");
        }else{
            addIv.setVisibility(View.VISIBLE);
            percentageReductionLayout.setVisibility(View.VISIBLE);
            percentageReductionText.setText(rewardData.getPercentageReduction());
            AnalyticsTracker.logEvent(this, "show_cashfee_dlgdlg_success_new_checkin");
        }
        // INVISIBLE rather than GONE keeps the row's space in the layout when the next amount
        // parses to zero.
        if(DecimalUtils.parseAmount(rewardData.getNextAmount()) == 0){
            nextAmountText.setVisibility(View.INVISIBLE);
        }else{
            // The prefixed next amount fills the single argument of the s5_66 format string.
            nextAmountText.setText(getString(R.string.s5_66, rewardData.getAmountPrefix() + rewardData.getNextAmount()));
        }

        gotItText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // finish only schedules closing, so the analytics call after it still runs.
                CheckInSuccessActivity.this.finish();
                if(StringUtils2.isEmpty(rewardData.getPercentageReduction())){
                    AnalyticsTracker.logEvent(CheckInSuccessActivity.this, "gotit_cash_dlg_success_new_checkin");
                }else{
                    AnalyticsTracker.logEvent(CheckInSuccessActivity.this, "gotit_cashfee_dlg_success_new_checkin");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithStatusBar(R.layout.activity_check_in_success);
        // getSerializableExtra returns null when the extra is absent, and that case is handled
        // just below.
        rewardData = (CheckInResult)getIntent().getSerializableExtra("data");
        if(rewardData == null){
            finish();
            return;
        }
        initView();
    }
}
