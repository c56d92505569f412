/*
 * Shows a horizontal list of claimed rewards passed in by launch, logs whether one or several were
 * shown, and closes when the user taps the confirm button. launch serializes the list into the
 * intent under "data", and onCreate reads it back and closes at once when it is missing or empty.
 */
package com.brilaria.fastxtrend.module.tradereward.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.module.tradereward.adapter.ClaimRewardsAdapter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.io.Serializable;
import java.util.List;

public class ClaimRewardsSuccessActivityV3 extends BaseActivity {

    private List<TaskRewardInfo> rewards;

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        TextView tvGotIt = findViewById(R.id.tv_got_it);
        ClaimRewardsAdapter adapter = new ClaimRewardsAdapter(this, rewards);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Exactly one reward logs the single event; two or more log the many event.
        if (rewards.size() == 1) { //一个奖励
            AnalyticsTracker.logEvent(ClaimRewardsSuccessActivityV3.this, "claim_page_single_show");
        } else {
            AnalyticsTracker.logEvent(ClaimRewardsSuccessActivityV3.this, "claim_page_many_show");
        }

        tvGotIt.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

    }

    public static void launch(Context context, List<TaskRewardInfo> rewards) {
        Intent intent = new Intent(context, ClaimRewardsSuccessActivityV3.class);
        // The cast needs a Serializable list implementation such as ArrayList; other lists fail
        // here with ClassCastException.
        intent.putExtra("data", (Serializable) rewards);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithStatusBar(R.layout.activity_claim_rewards_success);
        rewards = (List<TaskRewardInfo>) getIntent().getSerializableExtra("data");
        // This early exit lets initView assume at least one reward.
        if (rewards == null || rewards.size() == 0) {
            finish();
            return;
        }
        initView();
    }
}
