/*
 * Shows a task reward result from a TaskRewardInfo passed as a serializable extra under "data":
 * the reward text, a description chosen by reward type and the next-reward text, with a got-it
 * button that closes the screen. A missing extra finishes the activity before any view is bound.
 */
package com.brilaria.fastxtrend.module.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class CheckInSuccessActivityV3 extends BaseActivity {

    private TaskRewardInfo rewardData;

    public static void start(Context context, TaskRewardInfo rewardData) {
        Intent intent = new Intent(context, CheckInSuccessActivityV3.class);
        intent.putExtra("data", rewardData);
        context.startActivity(intent);
    }

    private void initView() {
        TextView rewardText = findViewById(R.id.tv_reward);
        TextView rewardDescText = findViewById(R.id.tv_reward_desc);
        TextView nextRewardText = findViewById(R.id.tv_next_amount);
        TextView gotItText = findViewById(R.id.tv_got_it);

        rewardText.setText(rewardData.getReward());
        // A reward type matching neither constant leaves the description with whatever text the
        // layout supplies.
        if (rewardData.getRewardType() == TaskRewardInfo.REWARD_TYPE_1) {
            rewardDescText.setText(getString(R.string.s5_65));
        } else if (rewardData.getRewardType() == TaskRewardInfo.REWARD_TYPE_2) {
            rewardDescText.setText(getString(R.string.s5_90));
        }
        nextRewardText.setText(rewardData.getNextRewardText());

        gotItText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                CheckInSuccessActivityV3.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithStatusBar(R.layout.activity_check_in_success_v3);
        // The extra is read under the same "data" key that start writes; null means it was not
        // supplied.
        rewardData = (TaskRewardInfo) getIntent().getSerializableExtra("data");
        if (rewardData == null) {
            finish();
            return;
        }
        initView();
    }
}
