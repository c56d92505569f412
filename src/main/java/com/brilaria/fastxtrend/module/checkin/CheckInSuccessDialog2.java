package com.brilaria.fastxtrend.module.checkin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.checkin.entity.CheckInSuccessInfo;
import com.brilaria.flashtrade.R;

/** Shows the reward received when a new check-in cycle was started. */
public class CheckInSuccessDialog2 extends Dialog {

    public CheckInSuccessDialog2(Context context, CheckInSuccessInfo data) {
        super(context, R.style.dialog_Translucent_NoTitle);
        setContentView(R.layout.dialog_check_in_success2);
        TextView rewardText = findViewById(R.id.tv_check_in_success_reward);
        TextView contentText = findViewById(R.id.tv_check_in_success_content);
        rewardText.setText((data.getSymbol() == null ? "" : data.getSymbol()) + (data.getReward() == null ? "" : data.getReward()));
        contentText.setText(data.getContent());
        findViewById(R.id.tv_check_in_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
