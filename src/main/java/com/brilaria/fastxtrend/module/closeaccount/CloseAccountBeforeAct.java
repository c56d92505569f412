package com.brilaria.fastxtrend.module.closeaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProviders;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.closeaccount.vm.CloseAccountViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import account.ManageAccountModel;

/**
 * First step of closing the account: what closing means, a box the user ticks to confirm, and
 * the request. The server answers with the day the account closes, shown on the final step.
 */
public class CloseAccountBeforeAct extends BaseActivity implements View.OnClickListener {

    private CheckBox confirmBox;
    private Button submitButton;
    private CloseAccountViewModel viewModel;

    public static void start(Activity activity, ManageAccountModel model) {
        Intent intent = new Intent(activity, CloseAccountBeforeAct.class);
        intent.putExtra("model", model);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_close_account_before, true);
        setTitleText(getString(R.string.account_close_title));
        confirmBox = findViewById(R.id.cb_close_account_confirm);
        submitButton = findViewById(R.id.btn_close_account);
        submitButton.setEnabled(false);
        confirmBox.setOnCheckedChangeListener((buttonView, isChecked) -> submitButton.setEnabled(isChecked));
        submitButton.setOnClickListener(this);
        viewModel = ViewModelProviders.of(this).get(CloseAccountViewModel.class);
        viewModel.getApplyCloseLive().observe(this, this::onApplyResult);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btn_close_account && confirmBox.isChecked()) {
            showLoadingDialogDefault();
            viewModel.applyCloseAccount();
            AnalyticsTracker.logEvent(this, "delete_confirm_click");
        }
    }

    private void onApplyResult(HttpResult<ManageAccountModel> result) {
        dismissLoadingDialog();
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getErrorInfo());
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(result.getData().getDay())) {
            bundle.putString("day", result.getData().getDay());
        }
        CloseAccountFinalAct.Companion.start(this, bundle);
        finish();
    }
}
