/*
 * Screen for adding a Taiwan bank account as a cash-out destination. It collects a beneficiary
 * name, a bank picked from a list and an account number, then posts them to the Taiwan bank-insert
 * endpoint. launch puts a WithdrawChannel in the intent, and onCreate reads it back before
 * initView wires the views. Tapping the bank field hides the keyboard and opens
 * CashOutBankSelectionDialog with the channel's bank list, and setSelectedBank stores the pick and
 * writes its name into the bank field. The focus listener and InputTextWatcher keep the error
 * icons and the submit button's enabled state in step with the input, and the screen closes once
 * the server accepts the account.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.common.lib.language.AppButton;
import com.google.android.material.textfield.TextInputLayout;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.funds.entity.BankInfo;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawChannel;
import com.brilaria.fastxtrend.module.funds.util.CashOutBankSelectionDialog;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.net.okhttp.CommonNetCallback;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.flashtrade.R;

import java.util.HashMap;

import listener.ViewClickListener;

/**
 * The View.OnClickListener role serves only the two error icons, and a tap on either one empties
 * its own field.
 */
public class CashOutAddCardTaiwanAct extends BaseActivity implements View.OnClickListener {

    ImageView beneficiaryErrorIcon;
    ImageView bankAccountErrorIcon;

    TextInputLayout beneficiaryNameLayout, bankAccountLayout;
    TextInputLayout bankNameLayout;

    AppCompatAutoCompleteTextView beneficiaryNameInput;
    AppCompatAutoCompleteTextView bankAccountInput;
    AppCompatAutoCompleteTextView bankNameInput;

    AppButton submitButton;

    /**
     * Channel from the launching intent, read in onCreate. Its bank list is read each time the
     * bank field is tapped.
     */
    WithdrawChannel data;


    /**
     * A single listener is shared by both text inputs; onInputFocusChange tells them apart by
     * object identity.
     */
    View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> onInputFocusChange(v, hasFocus);
    /**
     * Stays null until setSelectedBank receives a bank. submit reads its id as bankCode, so the
     * enable checks also require it to be non-null.
     */
    BankInfo selectedBank = null;

    private void initView() {
        setTitleTextWithColor(getResources().getString(R.string.s4_61), -1);
        addBackLayoutView(R.layout.include_btn_help_4icon, (v) -> onHelpClick(v));

        beneficiaryNameLayout = findViewById(R.id.til_beneficiary_name);
        bankNameLayout = findViewById(R.id.til_bank_name);
        bankAccountLayout = findViewById(R.id.til_bank_account);

        beneficiaryNameInput = findViewById(R.id.et_beneficiary_name);
        bankNameInput = findViewById(R.id.et_bank_name);
        bankAccountInput = findViewById(R.id.et_bank_account);

        submitButton = findViewById(R.id.btn_submit);

        // Both icons share one drawable instance, but each gets its own LayoutParams that pin it
        // to the vertical center of the field's end edge, 15 dp from the edge.
        Drawable errorIconDrawable = getResources().getDrawable(R.mipmap.ic_input_error);
        beneficiaryErrorIcon = new ImageView(this);
        beneficiaryErrorIcon.setImageDrawable(errorIconDrawable);
        FrameLayout.LayoutParams beneficiaryErrorIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        beneficiaryErrorIconParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        beneficiaryErrorIconParam.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        beneficiaryErrorIcon.setLayoutParams(beneficiaryErrorIconParam);
        ViewHelper.attachToInputFrame(beneficiaryNameLayout, beneficiaryErrorIcon);

        bankAccountErrorIcon = new ImageView(this);
        bankAccountErrorIcon.setImageDrawable(errorIconDrawable);
        FrameLayout.LayoutParams acNoErrorIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        acNoErrorIconParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        acNoErrorIconParam.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        bankAccountErrorIcon.setLayoutParams(acNoErrorIconParam);
        ViewHelper.attachToInputFrame(bankAccountLayout, bankAccountErrorIcon);

        // The icons start hidden, and the focus and text handlers decide when they show.
        bankAccountErrorIcon.setVisibility(View.GONE);
        beneficiaryErrorIcon.setVisibility(View.GONE);

        // Taps on an icon reach onClick, which clears the matching field.
        bankAccountErrorIcon.setOnClickListener(this);
        beneficiaryErrorIcon.setOnClickListener(this);


        bankAccountInput.setOnFocusChangeListener(focusChangeListener);
        beneficiaryNameInput.setOnFocusChangeListener(focusChangeListener);

        // Each field gets its own watcher so that afterTextChanged knows which icon to refresh.
        bankAccountInput.addTextChangedListener(new InputTextWatcher(bankAccountInput));
        beneficiaryNameInput.addTextChangedListener(new InputTextWatcher(beneficiaryNameInput));
        
        
        bankNameInput.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                systemService.hideSoftInputFromWindow(beneficiaryNameInput.getWindowToken(), 0);
                //软键盘消失之后再执行回调
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built inside the delayed task, so data's bank list is read
                        // only once the 300 ms delay has passed.
                        CashOutBankSelectionDialog selectionDialog = new CashOutBankSelectionDialog(CashOutAddCardTaiwanAct.this, data.getBankList());
                        selectionDialog.show();
                    }
                }, 300);
            }
        });

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });


        // isFormValid alone does not look at the bank. On a fresh screen selectedBank is still
        // null, so this branch disables submit until a bank is picked.
        if (!isFormValid() || selectedBank == null) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }


    /**
     * Runs when either text input gains or loses focus. It passes the field's icon, the focus flag
     * and whether the text is blank to ViewHelper, which decides the icon's visibility.
     */
    private void onInputFocusChange(View v, boolean hasFocus) {

        String inputText = ((EditText) v).getText().toString();
        boolean isEmpty = StringUtils2.isBlank(inputText);


        if (v == beneficiaryNameInput) {
            ViewHelper.setVisibleWhenFocused(beneficiaryErrorIcon, hasFocus, isEmpty);
        } else if (v == bankAccountInput) {
            ViewHelper.setVisibleWhenFocused(bankAccountErrorIcon, hasFocus, isEmpty);
        }
    }

    /**
     * Runs after every edit of the field it wraps. It refreshes that field's icon and recomputes
     * whether submit is enabled. Like initView, it checks the text fields and selectedBank.
     */
    class InputTextWatcher implements TextWatcher {

        EditText input;

        public InputTextWatcher(EditText input) {

            this.input = input;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean hasFocus = input.hasFocus();
            String inputText = s.toString();
            boolean isEmpty = StringUtils2.isBlank(inputText);

            if (input == beneficiaryNameInput) {
                ViewHelper.setVisibleWhenFocused(beneficiaryErrorIcon, hasFocus, isEmpty);
            } else if (input == bankAccountInput) {
                ViewHelper.setVisibleWhenFocused(bankAccountErrorIcon, hasFocus, isEmpty);
            }
            if (isFormValid() && selectedBank != null) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * The extra key "data" must match the key that onCreate reads with getSerializableExtra.
     */
    public static void launch(Context context, WithdrawChannel data) {
        Intent intent = new Intent(context, CashOutAddCardTaiwanAct.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Checks only that the bank name, beneficiary and account fields are non-blank according to
     * StringUtils2, and every caller except setSelectedBank adds the selectedBank test. Example: a
     * bank is chosen and a name entered, but the account holds "   ", so the result is false.
     */
    public boolean isFormValid() {

        if (!StringUtils2.isNotBlank(bankNameInput.getText().toString())
                || !StringUtils2.isNotBlank(beneficiaryNameInput.getText().toString())
                || !StringUtils2.isNotBlank(bankAccountInput.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * A null bank only clears selectedBank and leaves the field text and the button as they were.
     */
    public void setSelectedBank(BankInfo bank) {
        selectedBank = bank;
        //更新UI

        if (bank != null) {
            // The bank field has no watcher, so setting its text does not refresh the button; the
            // state is recomputed just below.
            bankNameInput.setText(bank.getBankName());
            if (isFormValid()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Setting an empty text fires that field's watcher, which refreshes the icon and disables
        // submit because the field is now blank.
        if (v == beneficiaryErrorIcon) {
            beneficiaryNameInput.setText("");
        } else if (v == bankAccountErrorIcon) {
            bankAccountInput.setText("");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up its views, and data is read before
        // initView so that the bank tap has a channel to use.
        setContentViewWrapped(R.layout.act_cashout_addcard_taiwan, false);
        data = (WithdrawChannel) getIntent().getSerializableExtra("data");
        initView();
    }

    public void submit() {

        // Values are trimmed before sending, so " 12 " is posted as "12". bankCode comes from the
        // selected bank, while bankName is the field text that setSelectedBank filled in.
        String name = beneficiaryNameInput.getText().toString().trim();
        String bankAc = bankAccountInput.getText().toString().trim();
        String bankName = bankNameInput.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("bankAccount", bankAc);
        params.put("bankCode", selectedBank.getBankId());
        params.put("bankName", bankName);


        HttpClientHelper.postAsync(this, "/app/cashOut/taiwan/bank/insert", params, null, new CommonNetCallback(this) {
            @Override
            public void onError(String retcode, String retmsg) {
                // Errors fall through in order: the message handler runs first, then the
                // known-error handler, and a toast of retmsg appears only when neither returns
                // true.
                if (!ApiRequestHelper.handleErrorWithMessage(CashOutAddCardTaiwanAct.this, retcode, retmsg)) {
                    if (!ApiRequestHelper.handleKnownError(CashOutAddCardTaiwanAct.this, retcode, retmsg)) {
                        CashOutAddCardTaiwanAct.this.showToast(retmsg);
                    }
                }
            }

            @Override
            public void onSuccess(String obj) {
                // On success the screen closes.
                CashOutAddCardTaiwanAct.this.exitCurrentActivity();
            }
        }, false);
    }

    /**
     * Click handler passed to addBackLayoutView along with the help layout in initView.
     */
    private void onHelpClick(View v) {
        OnLineHelper.getInstance().openHelpPageSimple(this);
    }

}
