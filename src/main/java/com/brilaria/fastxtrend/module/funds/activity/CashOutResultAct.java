/*
 * Shows the result of a submitted withdrawal and lets the user cancel it. onCreate takes the
 * serialized cash-out result from the "data" extra; initView then attaches the view model
 * observers, and initViews fills in the amounts. With one order, the commission, net amount and
 * receiving card are shown inline. With several orders those rows are hidden and each card is
 * listed through CashOutResultAdapter. Cancelling asks for confirmation, builds request parameters
 * from the order list and hands them to FundsCashOutViewModel, whose cancel result drives
 * onCancelResult into the cancelled state.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutResultAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawCardInfo;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawOrder;
import com.brilaria.fastxtrend.module.funds.vm.FundsCashOutViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.HashMap;
import java.util.List;

import listener.ViewClickListener;

public class CashOutResultAct extends BaseActivity {
    TextView withdrawalAmount;
    TextView commissionText;
    TextView commission;
    TextView netAmountText;
    TextView netAmount;
    TextView arrivalAccount;

    private RecyclerView recyclerView;
    CashOutResultAdapter bankAdapter;
    TextView cancelWithdrawal;

    TextView stepTwoTitle;
    TextView stepTwoContent;
    private View tempView;
    private View stepTwoBottomView;
    private View stepThreeLayout;

    /**
     * Withdrawal being shown, deserialized from the launching intent. It is null when the extra is
     * absent; then the amounts keep their layout text and the cancel button does nothing.
     */
    private model.CashOutBankRes cashOutResult;

    private FundsCashOutViewModel viewModel;

    private void initView() {
        // LiveData observers tied to this activity's lifecycle; cancel responses reach
        // onCancelResult through getCancelResult.
        viewModel = ViewModelProviders.of(this).get(FundsCashOutViewModel.class);
        viewModel.getDetail().observe(this, this::onCashOutLoaded);
        viewModel.getCancelResult().observe(this, this::onCancelResult);
    }

    private void initViews() {
        setTitleTextWithColor(getString(R.string.s4_25), getResources().getColor(R.color.white));
        View backView = findViewById(R.id.gobackView);
        ImageView rightIcon = findViewById(R.id.iv_action_bar_right);

        withdrawalAmount = findViewById(R.id.tv_withdrawal_amount);
        commissionText = findViewById(R.id.tv_commission_text);
        commission = findViewById(R.id.tv_commission);
        netAmountText = findViewById(R.id.tv_net_amount_text);
        netAmount = findViewById(R.id.tv_net_amount);
        arrivalAccount = findViewById(R.id.tv_arrival_account);
        recyclerView = findViewById(R.id.rv);

        cancelWithdrawal = findViewById(R.id.tv_cancle_withdrawal);
        stepTwoTitle = findViewById(R.id.tv_step_two_title);
        stepTwoContent = findViewById(R.id.tv_step_two_content);
        tempView = findViewById(R.id.view_temp);
        stepTwoBottomView = findViewById(R.id.view_step_two_bottom);
        stepThreeLayout = findViewById(R.id.ll_step_three);

        rightIcon.setImageResource(R.mipmap.icon_bank_selection_vietnam_close);
        // The back arrow is hidden, and a close icon on the right takes its place as the way out.
        backView.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.logEvent(CashOutResultAct.this, "whdw_result_x_click");
                exitCurrentActivity();
            }
        });

        if (cashOutResult != null) {
            List<WithdrawCardInfo> cardInfoList = cashOutResult.getOrderList();
            // The currency is joined directly to the number with no space; for example, currency
            // "USD" and amount 100 show as "USD100".
            withdrawalAmount.setText(cashOutResult.getCurrency() + cashOutResult.getAmount());
            // 判断单银行卡还是多银行卡
            if (cardInfoList != null && cardInfoList.size() == 1) {
                commission.setText(cashOutResult.getCurrency() + cashOutResult.getCommission());
                netAmount.setText(cashOutResult.getCurrency() + cashOutResult.getNetAmount());
                // For example, card name "Bank" and number "1234" show as "Bank(1234)".
                arrivalAccount.setText(cardInfoList.get(0).getCardName() + "(" + cardInfoList.get(0).getCardNum() + ")");
                recyclerView.setVisibility(View.GONE);
            } else if (cardInfoList != null && cardInfoList.size() > 1) {
                commission.setVisibility(View.GONE);
                commissionText.setVisibility(View.GONE);
                netAmount.setVisibility(View.GONE);
                netAmountText.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the account row's space in the layout while the
                // list shows each card's details.
                arrivalAccount.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                bankAdapter = new CashOutResultAdapter(CashOutResultAct.this, cardInfoList, cashOutResult.getCurrency());
                recyclerView.setLayoutManager(new LinearLayoutManager(CashOutResultAct.this));
                recyclerView.setAdapter(bankAdapter);
            }
        }

        cancelWithdrawal.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Cancelling needs at least one order; otherwise the click is ignored and no event
                // is logged.
                if (cashOutResult != null && cashOutResult.getOrderList() != null && cashOutResult.getOrderList().size() != 0) {
                    AnalyticsTracker.logEvent(CashOutResultAct.this, "whdw_result_cancel_click");
                    AnalyticsTracker.logEvent(CashOutResultAct.this, "whdw_cancel_popups_show");
                    DialogHelper.createAuthenticationGuideDialog(CashOutResultAct.this, getString(R.string.s4_65), getString(R.string.s4_37), getString(R.string.s4_38), new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onNegative() {
                            AnalyticsTracker.logEvent(CashOutResultAct.this, "whdw_cancel_popups_no");
                        }

                        @Override
                        public void onPositive(Object obj) {
                            AnalyticsTracker.logEvent(CashOutResultAct.this, "whdw_cancel_popups_ok");
                            HashMap<String, String> params = new HashMap<>();
                            // The request shape follows the app-wide currency setting, not the
                            // currency inside cashOutResult. For USD, every order is sent in a
                            // JSON array string under "splitOrders", each entry holding orderId
                            // and the order's cashout type as a string payType. Other currencies
                            // send only the first order's id as "cashOutId".
                            if ("USD".equals(AppSettings.getInstance().getCurrency())) {
                                JsonArray splitOrders = new JsonArray();
                                List<WithdrawCardInfo> list = cashOutResult.getOrderList();
                                for (int i = 0; i < list.size(); i++) {
                                    WithdrawCardInfo info = list.get(i);
                                    JsonObject object = new JsonObject();
                                    object.addProperty("orderId", info.getOrderId());
                                    object.addProperty("payType", String.valueOf(info.getCashoutType()));
                                    splitOrders.add(object);
                                }
                                params.put("splitOrders", splitOrders.toString());
                            } else {
                                List<WithdrawCardInfo> cardInfoList = cashOutResult.getOrderList();
                                if (cardInfoList != null && cardInfoList.size() > 0) {
                                    params.put("cashOutId", cardInfoList.get(0).getOrderId() + "");
                                }
                            }
                            // The outcome arrives later through the getCancelResult observer, not
                            // here.
                            viewModel.cancelCashOut(params);
                        }
                    });
                }
            }
        });
    }

    private void onCashOutLoaded(HttpResult result) {
        // On failure or missing data, the server's error text is shown and nothing else happens.
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getErrorInfo());
            return;
        }
        WithdrawOrder data = (WithdrawOrder) result.getData();
    }

    private void onCancelResult(HttpResult result) {
        // On success the cancel button and the later steps are hidden, and step two is retitled to
        // the cancelled state. For USD, non-null response data is treated as a string and
        // formatted by TimeUtils2.formatText into the step two content.
        if (result.isSuccess()) {
            DialogHelper.showCustomToast(this, getString(R.string.s4_67), getResources().getDrawable(R.mipmap.img_withdraw_canclesuccess));
            cancelWithdrawal.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.GONE);
            stepTwoContent.setVisibility(View.GONE);
            stepTwoBottomView.setVisibility(View.GONE);
            tempView.setVisibility(View.VISIBLE);
            stepTwoTitle.setText(getString(R.string.s4_68));
            if (result.getData() != null && "USD".equals(AppSettings.getInstance().getCurrency())) {
                stepTwoContent.setVisibility(View.VISIBLE);
                stepTwoContent.setText(TimeUtils2.formatText(this, (String) result.getData()));
            }
            // bankAdapter exists only in the multi-card case, so single-card results skip the
            // refresh.
            if (bankAdapter != null) {
                bankAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * The result object travels as a Serializable extra under "data", which onCreate reads back.
     */
    public static void start(Context context, model.CashOutBankRes cashOutBankResObj) {
        Intent intent = new Intent(context, CashOutResultAct.class);
        intent.putExtra("data", cashOutBankResObj);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithStatusBar(R.layout.act_cashout_result);

        // Read before initViews, because initViews fills the screen and sets up cancelling from
        // this object.
        cashOutResult = (model.CashOutBankRes) getIntent().getSerializableExtra("data");

        AnalyticsTracker.logEvent(this, "whdw_result_show");

        initView();
        initViews();
    }
}
