package com.brilaria.fastxtrend.module.funds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.ViewClickListener;

/**
 * Shows a submitted withdrawal as the withdraw screens describe it: the amount, the fee text of the
 * form, what arrives and the card it goes to.
 */
public class CashOutResultDisAct extends BaseActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity context, String amount, String feeText, String cardName) {
            Intent intent = new Intent(context, CashOutResultDisAct.class);
            intent.putExtra("amount", amount);
            intent.putExtra("fee", feeText);
            intent.putExtra("card", cardName);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_result_dis, false);
        setTitleText(getString(R.string.s4_25));
        ((TextView) findViewById(R.id.tv_withdrawal_amount)).setText(getString(R.string.s2_9, getIntent().getStringExtra("amount"), AppSettings.getInstance().getCurrency()));
        String fee = getIntent().getStringExtra("fee");
        ((TextView) findViewById(R.id.tv_commission)).setText(fee);
        // What arrives is the amount less the fee where the form's fee text is a currency and an
        // amount; a fee rule's text (expComCharges) gives no amount, so the row stays hidden.
        Matcher feeAmount = Pattern.compile("[^\\d-]*(-?\\d[\\d.]*k*)").matcher(String.valueOf(fee));
        if (feeAmount.matches()) {
            double arrival = DecimalUtils.subtract2(DecimalUtils.parseDoubleSafe(DecimalUtils.expandKiloSuffix(getIntent().getStringExtra("amount"))),
                    DecimalUtils.parseDoubleSafe(DecimalUtils.expandKiloSuffix(feeAmount.group(1))));
            ((TextView) findViewById(R.id.tv_net_amount)).setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(String.valueOf(arrival)), AppSettings.getInstance().getCurrency()));
        } else {
            findViewById(R.id.ll_net_amount).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_arrival_account)).setText(getIntent().getStringExtra("card"));
        findViewById(R.id.btn_done).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                exitCurrentActivity();
            }
        });
    }
}
