/*
 * Screen for adding a Thailand bank account for cash-out. It collects a beneficiary, an optional
 * branch, a bank, an account and a phone number, then posts them to the Thailand bank-insert
 * endpoint. launch puts a WithdrawChannel in the intent, and onCreate reads it before initView
 * wires the views. initView also shows the configured country's dialing code beside the phone
 * field and fills in the beneficiary from the channel's name when one is set. Tapping the bank
 * field hides the keyboard and, 300 ms later, opens CashOutBankSelectionDialog over the channel's
 * bank list, and setSelectedBank records the pick. Focus and text listeners drive the four error
 * icons, and isFormValid, which here also requires a chosen bank, decides whether submit is
 * enabled.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.common.lib.language.AppButton;
import com.google.android.material.textfield.TextInputLayout;
import com.brilaria.fastxtrend.app.AppSettings;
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
 * The View.OnClickListener role serves only the four error icons, and each tap empties the field
 * that icon belongs to.
 */
public class CashOutAddCardThailandAct extends BaseActivity implements View.OnClickListener {

    ImageView beneficiaryErrorIcon;
    ImageView branchErrorIcon;
    ImageView bankAccountErrorIcon;
    ImageView phoneErrorIcon;

    /**
     * Four of these layouts host an error icon. bankNameLayout is only looked up.
     */
    TextInputLayout beneficiaryNameLayout, bankAccountLayout, branchNameLayout, bankNameLayout, phoneLayout;

    AppCompatAutoCompleteTextView beneficiaryNameInput;
    AppCompatAutoCompleteTextView branchNameInput;
    AppCompatAutoCompleteTextView bankNameInput;
    AppCompatAutoCompleteTextView bankAccountInput;
    AppCompatAutoCompleteTextView phoneInput;

    /**
     * Shows "+" followed by the configured country's tel code. It is display only: submit sends
     * just the typed phone number.
     */
    TextView telCodeView;
    AppButton submitButton;

    /**
     * Channel from the launching intent. It supplies the bank list for the dialog and an optional
     * default beneficiary name.
     */
    WithdrawChannel data;


    /**
     * A single listener is shared by the four typed inputs; onInputFocusChange tells them apart by
     * object identity.
     */
    View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> onInputFocusChange(v, hasFocus);
    /**
     * Stays null until setSelectedBank gets a bank. isFormValid treats null as invalid, and submit
     * reads both the id and the name from it.
     */
    BankInfo selectedBank = null;

    private void initView() {
        setTitleTextWithColor(getResources().getString(R.string.s4_61), -1);
        addBackLayoutView(R.layout.include_btn_help_4icon, (v)->onHelpClick(v));

        beneficiaryNameLayout = findViewById(R.id.til_beneficiary_name);
        bankNameLayout = findViewById(R.id.til_bank_name);
        bankAccountLayout = findViewById(R.id.til_bank_account);
        branchNameLayout = findViewById(R.id.til_branch_name);
        phoneLayout = findViewById(R.id.til_phone);

        beneficiaryNameInput = findViewById(R.id.et_beneficiary_name);
        branchNameInput = findViewById(R.id.et_branch_name);
        bankNameInput = findViewById(R.id.et_bank_name);
        bankAccountInput = findViewById(R.id.et_bank_account);
        phoneInput = findViewById(R.id.et_phone);

        telCodeView = findViewById(R.id.tv_tel_code);
        // Example: if getTelCode() returns "12", the label reads "+12".
        telCodeView.setText(String.format("+%s", AppSettings.getConfig().getCountry().getTelCode()));
        submitButton = findViewById(R.id.btn_submit);

        // All four icons share one drawable, but each gets its own LayoutParams that place it at
        // the end edge of its field, vertically centered, 15 dp from the edge.
        Drawable errorIconDrawable = getResources().getDrawable(R.mipmap.ic_input_error);
        beneficiaryErrorIcon = new ImageView(this);
        beneficiaryErrorIcon.setImageDrawable(errorIconDrawable);
        FrameLayout.LayoutParams beneficiaryErrorIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        beneficiaryErrorIconParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        beneficiaryErrorIconParam.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        beneficiaryErrorIcon.setLayoutParams(beneficiaryErrorIconParam);
        ViewHelper.attachToInputFrame(beneficiaryNameLayout, beneficiaryErrorIcon);

        branchErrorIcon = new ImageView(this);
        branchErrorIcon.setImageDrawable(errorIconDrawable);
        FrameLayout.LayoutParams branchErrorIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        branchErrorIconParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        branchErrorIconParam.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        branchErrorIcon.setLayoutParams(branchErrorIconParam);
        ViewHelper.attachToInputFrame(branchNameLayout, branchErrorIcon);

        bankAccountErrorIcon = new ImageView(this);
        bankAccountErrorIcon.setImageDrawable(errorIconDrawable);
        FrameLayout.LayoutParams acNoErrorIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        acNoErrorIconParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        acNoErrorIconParam.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        bankAccountErrorIcon.setLayoutParams(acNoErrorIconParam);
        ViewHelper.attachToInputFrame(bankAccountLayout, bankAccountErrorIcon);

        phoneErrorIcon = new ImageView(this);
        phoneErrorIcon.setImageDrawable(errorIconDrawable);
        FrameLayout.LayoutParams telErrorIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        telErrorIconParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        telErrorIconParam.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        phoneErrorIcon.setLayoutParams(telErrorIconParam);
        ViewHelper.attachToInputFrame(phoneLayout, phoneErrorIcon);


        // Every icon starts hidden, and the focus and text handlers decide when each one shows.
        beneficiaryErrorIcon.setVisibility(View.GONE);
        branchErrorIcon.setVisibility(View.GONE);
        bankAccountErrorIcon.setVisibility(View.GONE);
        phoneErrorIcon.setVisibility(View.GONE);

        beneficiaryErrorIcon.setOnClickListener(this);
        branchErrorIcon.setOnClickListener(this);
        bankAccountErrorIcon.setOnClickListener(this);
        phoneErrorIcon.setOnClickListener(this);

        // bankNameInput gets neither a focus listener nor a watcher. Its text is set by
        // setSelectedBank, which refreshes the button itself.
        beneficiaryNameInput.setOnFocusChangeListener(focusChangeListener);
        branchNameInput.setOnFocusChangeListener(focusChangeListener);
        bankAccountInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);

        beneficiaryNameInput.addTextChangedListener(new InputTextWatcher(beneficiaryNameInput));
        branchNameInput.addTextChangedListener(new InputTextWatcher(branchNameInput));
        bankAccountInput.addTextChangedListener(new InputTextWatcher(bankAccountInput));
        phoneInput.addTextChangedListener(new InputTextWatcher(phoneInput));

        bankNameInput.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

                InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // The keyboard is hidden using the bank field's own window token before the
                // delayed dialog opens.
                systemService.hideSoftInputFromWindow(bankNameInput.getWindowToken(), 0);
                //软键盘消失之后再执行回调
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built only after the 300 ms delay, and data's bank list is
                        // read at that moment.
                        CashOutBankSelectionDialog selectionDialog = new CashOutBankSelectionDialog(CashOutAddCardThailandAct.this, data.getBankList());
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
        // Pre-filling runs after the watchers are attached, so setText fires the beneficiary
        // watcher. That watcher recomputes the button, which stays disabled because selectedBank
        // is still null.
        if (data != null) {
            if (!StringUtils2.isBlank(data.getName())) {
                beneficiaryNameInput.setText(data.getName());
            }
        }
        // The initial state depends on the text fields and on whether selectedBank is set.
        if (!isFormValid()) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }


    /**
     * Runs when any of the four typed inputs gains or loses focus. It hands that field's icon, the
     * focus flag and whether the text is blank to ViewHelper, which sets the icon's visibility.
     */
    private void onInputFocusChange(View v, boolean hasFocus) {
        String inputText = ((EditText) v).getText().toString();
        boolean isEmpty = StringUtils2.isBlank(inputText);

        if (v == beneficiaryNameInput) {
            ViewHelper.setVisibleWhenFocused(beneficiaryErrorIcon, hasFocus, isEmpty);
        } else if (v == branchNameInput) {
            ViewHelper.setVisibleWhenFocused(branchErrorIcon, hasFocus, isEmpty);
        } else if (v == bankAccountInput) {
            ViewHelper.setVisibleWhenFocused(bankAccountErrorIcon, hasFocus, isEmpty);
        } else if (v == phoneInput) {
            ViewHelper.setVisibleWhenFocused(phoneErrorIcon, hasFocus, isEmpty);
        }
    }

    /**
     * Bound to one input at construction. afterTextChanged compares that input by identity to pick
     * the icon, and because isFormValid already includes the bank check, no separate selectedBank
     * test is needed here.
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
            // Focus is read when the edit happens, so text set while another view holds focus
            // reaches ViewHelper with hasFocus false.
            boolean hasFocus = input.hasFocus();
            String inputText = s.toString();
            boolean isEmpty = StringUtils2.isBlank(inputText);

            if (input == beneficiaryNameInput) {
                ViewHelper.setVisibleWhenFocused(beneficiaryErrorIcon, hasFocus, isEmpty);
            } else if (input == branchNameInput) {
                ViewHelper.setVisibleWhenFocused(branchErrorIcon, hasFocus, isEmpty);
            } else if (input == bankAccountInput) {
                ViewHelper.setVisibleWhenFocused(bankAccountErrorIcon, hasFocus, isEmpty);
            } else if (input == phoneInput) {
                ViewHelper.setVisibleWhenFocused(phoneErrorIcon, hasFocus, isEmpty);
            }

            // Example: a bank is chosen and every required field is filled except the phone.
            // Typing one digit makes isFormValid true and enables submit, and deleting it disables
            // submit again.
            if (isFormValid()) {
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
        Intent intent = new Intent(context, CashOutAddCardThailandAct.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * The branch name is optional and is left out of this check. The beneficiary, bank name,
     * account and phone fields must all be non-blank according to StringUtils2, and a bank must
     * have been selected.
     */
    public boolean isFormValid() {
        // The bank test comes first and short-circuits, so no text is read while selectedBank is
        // null. Example: bank chosen, branch empty, all other fields filled gives true.
        if (selectedBank == null
                || !StringUtils2.isNotBlank(beneficiaryNameInput.getText().toString())
                || !StringUtils2.isNotBlank(bankNameInput.getText().toString())
                || !StringUtils2.isNotBlank(bankAccountInput.getText().toString())
                || !StringUtils2.isNotBlank(phoneInput.getText().toString())
        ) {
            return false;
        }
        return true;
    }

    /**
     * Public entry point for the chosen bank. A null argument only clears selectedBank and leaves
     * the field text and the button unchanged.
     */
    public void setSelectedBank(BankInfo bank) {
        selectedBank = bank;
        //更新UI

        if (bank != null) {
            // The bank field has no watcher, so this setText does not refresh the button; the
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
        // Setting an empty text fires that field's watcher. For a required field this disables
        // submit; clearing the optional branch leaves validity unchanged.
        if (v == beneficiaryErrorIcon) {
            beneficiaryNameInput.setText("");
        } else if (v == branchErrorIcon) {
            branchNameInput.setText("");
        } else if (v == bankAccountErrorIcon) {
            bankAccountInput.setText("");
        } else if (v == phoneErrorIcon) {
            phoneInput.setText("");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initView looks up its views. data is read first because
        // initView uses it for the beneficiary default and the bank dialog.
        setContentViewWrapped(R.layout.act_cashout_addcard_thailand, false);
        data = (WithdrawChannel) getIntent().getSerializableExtra("data");
        initView();
    }

    public void submit() {

        // Each value is trimmed before sending. bankCode and bankName both come from selectedBank
        // rather than from the bank field's text.
        String name = beneficiaryNameInput.getText().toString().trim();
        String bankAc = bankAccountInput.getText().toString().trim();
        String tel = phoneInput.getText().toString().trim();
        String branchName = branchNameInput.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("bankCode", selectedBank.getBankId());
        params.put("bankName", selectedBank.getBankName());
        params.put("bankAccount", bankAc);
        // An all-space branch name trims to empty and is left out, so the request carries no
        // branchName key instead of an empty value.
        if (!StringUtils2.isBlank(branchName)) {
            params.put("branchName", branchName);
        }
        params.put("mobile", tel);


        HttpClientHelper.postAsync(this, "/app/cashOut/thailand/bank/insert", params, null, new CommonNetCallback(this) {
            @Override
            public void onError(String retcode, String retmsg) {
                // Errors fall through in order: the message handler runs first, then the
                // known-error handler, and a toast of retmsg appears only when neither returns
                // true.
                if (!ApiRequestHelper.handleErrorWithMessage(CashOutAddCardThailandAct.this, retcode, retmsg)) {
                    if (!ApiRequestHelper.handleKnownError(CashOutAddCardThailandAct.this, retcode, retmsg)) {
                        CashOutAddCardThailandAct.this.showToast(retmsg);
                    }
                }
            }

            @Override
            public void onSuccess(String obj) {
                // On success the screen closes.
                CashOutAddCardThailandAct.this.exitCurrentActivity();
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
