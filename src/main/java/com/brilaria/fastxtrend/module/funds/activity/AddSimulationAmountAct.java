/*
 * Lets the user enter a demo top-up amount, either on an on-screen keypad or by picking a
 * suggested amount, and submits it through OptionTradeViewModel2. onCreate runs initView, which
 * wires the keypad, the suggestion grid and a text watcher, before initViewModel registers
 * observers and fetches the account limits and suggestions. Every edit passes through the text
 * watcher. It enables the deposit button for a valid amount and calls updateDepositState to check
 * the amount against the minimum and maximum held in accountFunds. A successful submission closes
 * the screen; a failure shows the error text.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.AppTextView;
import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.adapter.SimulationAmountAdapter;
import com.brilaria.fastxtrend.module.funds.entity.CurrencyAccount;
import com.brilaria.fastxtrend.module.funds.entity.RecommendAmount;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.cashinkeyboard.AmountKeyboardView;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.ViewClickListener;

public class AddSimulationAmountAct extends BaseActivity {
    private GridView keyboardGrid;
    private RecyclerView moneyRecycler;
    private ArrayList<Map<String, String>> moneyList;
    private SimulationAmountAdapter moneyAdapter;
    private EditText amountInput;
    private AppTextView depositButton;
    private TextView tipText;
    private TextView currencySymbol;
    private CurrencyAccount accountFunds;
    private View divider;

    private AmountKeyboardView keyboardView;

    private OptionTradeViewModel2 viewModel;

    /**
     * Positions 0 to 10 type the "name" value of the keypad's moneyList entry at that index.
     * Position 11 deletes. Higher positions do nothing.
     */
    private AdapterView.OnItemClickListener keyItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p, View v, int position, long id) {
            ClickTracker.trackItemClick(p, v, position);
            if (position < 11) {
                String amount = amountInput.getText().toString().trim();
                // Keys 9 and 10 are ignored while the current text fails
                // StringUtils2.isInvalidAmount's check.
                if (position == 9 || position == 10) {
                    if (StringUtils2.isInvalidAmount(amount)) return;
                }
                int selectionStart = amountInput.getSelectionStart();
                int selectionEnd = amountInput.getSelectionEnd();
                Editable editable = amountInput.getEditableText();
                // With no selection, the key text goes in at the cursor: "12" with the cursor
                // after "1" and key "5" gives "152". A cursor at the end, or a negative one,
                // appends instead. A selection is replaced.
                if (selectionEnd - selectionStart == 0) {
                    if (selectionStart >= 0 && selectionStart < editable.length()) {
                        editable.insert(selectionStart, moneyList.get(position).get("name"));
                    } else {
                        editable.append(moneyList.get(position).get("name"));
                    }
                } else {
                    editable.replace(selectionStart, selectionEnd, moneyList.get(position).get("name"));
                }
            } else if (position == 11) { // delete
                int selectionStart = amountInput.getSelectionStart();
                int selectionEnd = amountInput.getSelectionEnd();
                Editable editable = amountInput.getEditableText();
                // Removes the character before the cursor: "152" with the cursor at 2 gives "12".
                // A cursor at 0 with no selection does nothing, and a selection is removed whole.
                if (selectionStart >= 1 && selectionEnd - selectionStart == 0) {
                    editable.delete(selectionStart - 1, selectionStart);
                } else if (selectionEnd - selectionStart > 0) editable.delete(selectionStart, selectionEnd);
            }
        }
    };


    private void initView() {
        amountInput = findViewById(R.id.et_amount);
        depositButton = findViewById(R.id.tv_deposit);
        tipText = findViewById(R.id.tv_tip);
        currencySymbol = findViewById(R.id.tv_symbol);
        divider = findViewById(R.id.view_line);
        keyboardView = findViewById(R.id.keyboard_view);
        moneyRecycler = findViewById(R.id.rv_money_choose);
        keyboardGrid = keyboardView.getKeyboardGrid();
        keyboardGrid.setOnItemClickListener(keyItemListener);
        // The system keyboard is kept from showing on focus, so the amount comes from the keypad
        // view.
        disableSoftKeyboard(amountInput);
        moneyList = keyboardView.getMoneyList();
        moneyAdapter = new SimulationAmountAdapter(this, new ArrayList<>());
        // Suggested amounts appear three per row. Tapping one replaces the whole text through
        // fillAmount.
        moneyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        moneyRecycler.setAdapter(moneyAdapter);
        moneyAdapter.setClickListener(amount -> {
            fillAmount(amount);
        });

        currencySymbol.setText(AppSettings.getInstance().getCurrencySymbol());
        depositButton.setBackgroundTintList(R.color.color_527dff_20);
        // Starts disabled with the faded tint until the text watcher sees a valid amount.
        depositButton.setEnabled(false);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid amount enables the button, and the limits may then disable it again. An
                // invalid one hides the tip, restores the neutral divider and disables the button.
                if (!StringUtils2.isInvalidAmount(s.toString())) {
                    depositButton.setBackgroundTintList(R.color.color_527dff);
                    depositButton.setEnabled(true);
                    updateDepositState(s.toString());
                } else {
                    tipText.setVisibility(View.GONE);
                    divider.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                    depositButton.setBackgroundTintList(R.color.color_527dff_20);
                    depositButton.setEnabled(false);
                }
            }
        });

        depositButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.logEvent(AddSimulationAmountAct.this, "topup_btn_topup_page_demo_qucik");
                // Sends the raw text. The outcome arrives in handleRechargeDemoResult through the
                // observer.
                viewModel.addDemoAmount(amountInput.getText().toString());
            }
        });
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(OptionTradeViewModel2.class);
        viewModel.getRechargeDemo().observe(this, result -> {
            handleRechargeDemoResult(result);
        });

        viewModel.getRechargeAmountList().observe(this, TradeAmountInfo -> {
            handleRechargeAmountResult(TradeAmountInfo);
        });
        // Fetched only after both observers are registered, so the result has a handler.
        viewModel.fetchRechargeAmountList();
    }

    private void handleRechargeDemoResult(HttpResult result) {
        if (result.isSuccess()) {
            finish();
        } else {
            showToast(result.getErrorInfo());
        }
    }

    private void handleRechargeAmountResult(HttpResult<CurrencyAccount> result) {
        if (result.isSuccess()) {
            // accountFunds stays null until this list arrives. Before then updateDepositState does
            // nothing, so the current amount is checked against the limits once they load.
            accountFunds = result.getData();
            List<RecommendAmount> recommendAmounts = accountFunds.getRechargeAmount();
            moneyAdapter.updateData(recommendAmounts);
            String currentAmount = amountInput.getText().toString();
            if (!StringUtils2.isInvalidAmount(currentAmount)) {
                updateDepositState(currentAmount);
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * setText runs the text watcher. Moving the cursor to the end makes further keypad input
     * append.
     */
    private void fillAmount(String amount) {
        amountInput.setText(amount);
        amountInput.setSelection(amountInput.getText().length());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AddSimulationAmountAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
        AnalyticsTracker.logEvent(this, "back_icon_topup_page_demo_qucik");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_add_simulation_amount, true);
        setTitleText(getString(R.string.s2_237));
        AnalyticsTracker.logEvent(this, "view_topup_page_demo_qucik");
        initView();
        initViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageUtils2.applyLanguage(getBaseContext());
    }

    @SuppressLint("StringFormatInvalid")
    public void updateDepositState(String depositAmount) {
        if (accountFunds == null) return;
        String minAmount = accountFunds.getMinAmount();
        String maxAmount = accountFunds.getMaxAmount();
        String balance = accountFunds.getBalance();
        // Enabled first, so only the two limit branches below turn the button off.
        depositButton.setEnabled(true);
        // Below the minimum: with balance 100, minimum 500 and amount 300, the total 400 is under
        // 500, so the s2_241 tip and the red divider show.
        if (NumberUtils.parseOrDefault(depositAmount, 0) +
                NumberUtils.parseOrDefault(balance, 0) <
                NumberUtils.parseOrDefault(accountFunds.getMinAmount(), 0)) {
            depositButton.setEnabled(false);
            tipText.setText(getString(R.string.s2_241));
            tipText.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            depositButton.setEnabled(false);
        } else if (NumberUtils.parseOrDefault(accountFunds.getMaxAmount(), 0) > 0 &&
                NumberUtils.parseOrDefault(depositAmount, 0) +
                        NumberUtils.parseOrDefault(balance, 0) >
                        NumberUtils.parseOrDefault(accountFunds.getMaxAmount(), 0)) {
            tipText.setVisibility(View.GONE);
            depositButton.setEnabled(false);
            tipText.setText(getString(R.string.s2_242, AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(maxAmount)));
            tipText.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            depositButton.setEnabled(false);
        } else {
            // Within limits: hides the tip and restores the neutral divider, leaving the button
            // enabled.
            tipText.setVisibility(View.GONE);
            divider.setBackgroundColor(getResources().getColor(R.color.color_33426C));
        }
    }

    public void disableSoftKeyboard(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }
}
