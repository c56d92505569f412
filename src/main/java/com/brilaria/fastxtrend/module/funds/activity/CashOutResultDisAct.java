package com.brilaria.fastxtrend.module.funds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

/**
 * Shows a submitted withdrawal as the withdraw screens describe it: the amount, the amount text of
 * the form (what arrives or the fee) and the card it goes to.
 */
public class CashOutResultDisAct extends BaseActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity context, String amount, String arrivalText, String cardName) {
            Intent intent = new Intent(context, CashOutResultDisAct.class);
            intent.putExtra("amount", amount);
            intent.putExtra("arrival", arrivalText);
            intent.putExtra("card", cardName);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_result_dis, false);
        setTitleText(getString(R.string.s4_25));
        ((TextView) findViewById(R.id.tv_withdrawal_amount)).setText(getIntent().getStringExtra("amount"));
        ((TextView) findViewById(R.id.tv_net_amount)).setText(getIntent().getStringExtra("arrival"));
        ((TextView) findViewById(R.id.tv_arrival_account)).setText(getIntent().getStringExtra("card"));
        findViewById(R.id.btn_done).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                exitCurrentActivity();
            }
        });
    }
}
