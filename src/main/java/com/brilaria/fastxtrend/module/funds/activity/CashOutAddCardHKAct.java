/*
 * Collects a Hong Kong withdrawal account (first, middle and last name, account type, bank and
 * card number) and posts it to /app/cashOut/hongkong/bank/insert, calling exitCurrentActivity on
 * success. The WithdrawInfo passed through start pre-fills the names and supplies the lists for
 * the two selection dialogs; without it neither dialog opens. The name and card fields re-check
 * isFormValid through CardFieldWatcher on every edit. The account-type and bank fields have no
 * watcher, so they are re-checked only inside onAccountTypeSelected and onBankSelected. Those two
 * methods write accountType and selectedBank, which decide whether a bank is required and whether
 * bank fields are sent.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.brilaria.fastxtrend.module.funds.entity.WithdrawInfo;
import com.brilaria.fastxtrend.module.funds.util.BankSelectionDialog;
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
 * 提现-添加香港银行卡页面
 */
public class CashOutAddCardHKAct extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the "data" extra in onCreate and may be null; when it is null the names stay
     * empty and both pickers do nothing.
     */
    WithdrawInfo initialData;

    // ui
    TextInputLayout firstNameLayout;
    TextInputLayout midNameLayout;
    TextInputLayout cardNumberLayout;
    TextInputLayout bankNameLayout;
    TextInputLayout bankTypeLayout;
    TextInputLayout lastNameLayout;

    AppCompatAutoCompleteTextView firstNameInput;
    AppCompatAutoCompleteTextView midNameInput;
    AppCompatAutoCompleteTextView lastNameInput;

    ImageView bankTypeClearIcon;
    ImageView cardNumberErrorIcon;

    AppCompatAutoCompleteTextView bankNameInput;
    AppCompatAutoCompleteTextView bankTypeInput;
    AppCompatAutoCompleteTextView cardNumberInput;

    AppButton submitButton;

    /**
     * Forwards focus changes to onFocusChanged; only the card number field registers it.
     */
    View.OnFocusChangeListener focusListener = (v, hasFocus) -> onFocusChanged(v, hasFocus); // 输入框焦点变化监听

    /**
     * Account type that needs no bank: isFormValid skips the bank check, onAccountTypeSelected
     * hides the bank name row, and submitBankCard leaves out bankCode and bankName.
     */
    public static final int ACCOUNT_TYPE_SPECIAL = 2;
    /**
     * Written only by onBankSelected. For any account type other than ACCOUNT_TYPE_SPECIAL it must
     * be non-null, together with a non-empty bank name, before the form counts as valid.
     */
    BankInfo selectedBank = null;
    /**
     * Starts at 0, so until a type is picked the form is treated as needing a bank; it is sent as
     * the "type" parameter.
     */
    int accountType = 0;

    /**
     * Stores the WithdrawInfo under the "data" key, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, WithdrawInfo data) {
        Intent starter = new Intent(context, CashOutAddCardHKAct.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_addcard_hk, false);

        // A missing extra yields null here, and initView checks for that before using it.
        initialData = (WithdrawInfo) getIntent().getSerializableExtra("data");

        initView();
    }

    private void initView() {
        // Sets a white title and adds the help icon, whose click goes to onHelpClick.
        setTitleTextWithColor(getResources().getString(R.string.s4_61), Color.WHITE);
        addBackLayoutView(R.layout.include_btn_help_4icon, v -> onHelpClick(v));

        firstNameLayout = (TextInputLayout) findViewById(R.id.til_firstname);
        midNameLayout = (TextInputLayout) findViewById(R.id.til_midname);
        lastNameLayout = (TextInputLayout) findViewById(R.id.til_lastname);
        bankNameLayout = (TextInputLayout) findViewById(R.id.til_bank_name);
        bankTypeLayout = (TextInputLayout) findViewById(R.id.til_bank_account_type);
        cardNumberLayout = (TextInputLayout) findViewById(R.id.til_card_number);

        firstNameInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_firstname);
        midNameInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_midname);
        lastNameInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_lastname);
        cardNumberInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_card_number);
        bankNameInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_bank_name);
        bankTypeInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_bank_account_type);
        submitButton = (AppButton) findViewById(R.id.btn_submit);

        // 错误叉叉图标
        int resID_error = R.mipmap.ic_input_error;
        Drawable drawable_error = getResources().getDrawable(resID_error);

        // One error drawable and one LayoutParams are built for the single card-number icon. They
        // place it at the right end of the input frame, vertically centred, 15 dp in from the
        // edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);

        cardNumberErrorIcon = new ImageView(this);
        cardNumberErrorIcon.setImageDrawable(drawable_error);
        cardNumberErrorIcon.setLayoutParams(params);
        ViewHelper.attachToInputFrame(cardNumberLayout, cardNumberErrorIcon);
        // Starts hidden; after this, only the setVisibleWhenFocused calls driven by focus and text
        // changes on the card field touch its visibility.
        cardNumberErrorIcon.setVisibility(View.GONE);
        // A click reaches onClick, which empties the card field; that text change runs the card
        // watcher again.
        cardNumberErrorIcon.setOnClickListener(this);

        cardNumberInput.setOnFocusChangeListener(focusListener);
        // Only these three fields get watchers. Edits to the middle name, bank name and account
        // type fields therefore don't re-check the form on their own.
        cardNumberInput.addTextChangedListener(new CardFieldWatcher(cardNumberInput));
        firstNameInput.addTextChangedListener(new CardFieldWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new CardFieldWatcher(lastNameInput));

        bankNameInput.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bankNameInput.getWindowToken(), 0);
                // Builds the dialog 300 ms after the keyboard hide request, and only when
                // initialData exists, passing it the bank list from initialData.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (initialData == null) return;
                        CashOutBankSelectionDialog dialog = new CashOutBankSelectionDialog(CashOutAddCardHKAct.this,
                                initialData.getBankList());
                        dialog.show();
                    }
                }, 300);
            }
        });

        // bank type
        bankTypeInput.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bankTypeInput.getWindowToken(), 0);
                // Same delayed pattern as the bank picker, but the dialog receives initialData's
                // type list.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (initialData == null) return;
                        BankSelectionDialog dialog = new BankSelectionDialog(CashOutAddCardHKAct.this,
                                initialData.getTypes());
                        dialog.show();
                    }
                }, 300);
            }
        });

        submitButton = (AppButton) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                submitBankCard();
            }
        });

        // The middle name row is shown only when a middle name exists. midNameInput is still sent
        // on submit, as an empty string when blank.
        if (initialData != null) {
            firstNameInput.setText(initialData.getFirstName());
            lastNameInput.setText(initialData.getLastName());
            if(!StringUtils2.isEmpty(initialData.getMiddleName())) {
                midNameInput.setText(initialData.getMiddleName());
                midNameLayout.setVisibility(View.VISIBLE);
            }else{
                midNameLayout.setVisibility(View.GONE);
            }
        }

        // Sets the button's starting state. The name pre-fill above already ran watcher checks,
        // and this covers the case where no pre-fill happened.
        if (isFormValid()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }



    /**
     * 输入框焦点变化监听
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        // The cast assumes v is an EditText; only the card field is registered, so only its icon
        // is updated.
        boolean isEmpty = StringUtils2.isEmpty(((EditText) v).getText().toString());
        if (v == cardNumberInput) {
            ViewHelper.setVisibleWhenFocused(cardNumberErrorIcon, hasFocus, isEmpty);
        }
    }

    /**
     * 输入框文本变化监听
     */
    class CardFieldWatcher implements TextWatcher {
        EditText editText;

        public CardFieldWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the field's focus at the moment of the change, so text set on an unfocused
            // field (pre-fill, icon clear) passes false.
            boolean selected = editText.hasFocus();
            boolean isEmpty = StringUtils2.isEmpty(s.toString());
            if (editText == cardNumberInput) {
                ViewHelper.setVisibleWhenFocused(cardNumberErrorIcon, selected, isEmpty);
            }
            // Every edit of a watched field re-evaluates the whole form, not just this field.
            if (isFormValid()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    // check form
    public boolean isFormValid() {
        // Example: with names, type and card filled and accountType 2, this returns true with no
        // bank. With accountType 0 or 1 it also needs bankNameInput text and a non-null
        // selectedBank, so a typed bank name alone is not enough. The middle name is never
        // checked.
        if(StringUtils2.isNotEmpty(firstNameInput.getText().toString())
                && StringUtils2.isNotEmpty(lastNameInput.getText().toString())
                && StringUtils2.isNotEmpty(bankTypeInput.getText().toString())
                && StringUtils2.isNotEmpty(cardNumberInput.getText().toString())
        ) {
            if(accountType == ACCOUNT_TYPE_SPECIAL) {
                return true;
            }
            if(StringUtils2.isNotEmpty(bankNameInput.getText().toString()) && selectedBank != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the choice and shows its bank name, then re-checks the form because bankNameInput has
     * no watcher. A null choice still sets selectedBank to null but leaves the text and the button
     * as they were.
     */
    public void onBankSelected(BankInfo selectBanks) {
        selectedBank = selectBanks;
        if(selectBanks!=null) {
            bankNameInput.setText(selectedBank.getBankName());
            if (isFormValid()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Takes accountType from the chosen item, shows its name, and hides the bank name row only for
     * ACCOUNT_TYPE_SPECIAL. It then re-checks the form, since bankTypeInput has no watcher. A null
     * choice changes nothing.
     */
    public void onAccountTypeSelected(WithdrawInfo.CountryInfo selectBanks) {
        if(selectBanks!=null) {
            accountType = selectBanks.getType();
            bankTypeInput.setText(selectBanks.getName());
            if (accountType == ACCOUNT_TYPE_SPECIAL) {
                bankNameLayout.setVisibility(View.GONE);
            } else {
                bankNameLayout.setVisibility(View.VISIBLE);
            }
            if(isFormValid()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Trims the text fields and posts them asynchronously. For non-special types it reads
     * selectedBank directly, which relies on the button being enabled only while isFormValid held.
     */
    public void submitBankCard() {
        final String firstName = firstNameInput.getText().toString().trim();
        final String middleName = midNameInput.getText().toString().trim();
        final String lastName = lastNameInput.getText().toString().trim();
        final String bankType = bankTypeInput.getText().toString().trim();
        final String cardNumber = cardNumberInput.getText().toString().trim();

        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("firstName", firstName);
        reqParams.put("middleName", middleName);
        reqParams.put("lastName", lastName);
        // accountType is sent as its decimal string, e.g. 2 becomes "2".
        reqParams.put("type", accountType+"");
        if(accountType!=ACCOUNT_TYPE_SPECIAL) {
            reqParams.put("bankCode", selectedBank.getBankCode());
            reqParams.put("bankName", selectedBank.getBankName());
        }
        reqParams.put("bankAccount", cardNumber);

        HttpClientHelper.postAsync(CashOutAddCardHKAct.this, "/app/cashOut/hongkong/bank/insert", reqParams, null, new CommonNetCallback(CashOutAddCardHKAct.this) {
            @Override
            public void onSuccess(String response) {
                // On success it calls exitCurrentActivity without reading the response body.
                CashOutAddCardHKAct.this.exitCurrentActivity();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                // Errors go first to handleErrorWithMessage, then to handleKnownError; the server
                // message is toasted only when both return false.
                if (ApiRequestHelper.handleErrorWithMessage(CashOutAddCardHKAct.this, resultCode, resultMsg)) {
                    // handled, do nothing
                } else if (ApiRequestHelper.handleKnownError(CashOutAddCardHKAct.this, resultCode, resultMsg)) {
                    // do nothing
                } else {
                    CashOutAddCardHKAct.this.showToast(resultMsg);
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        // Clearing the card text fires its watcher, which updates the icon and re-checks the
        // button.
        if (v == cardNumberErrorIcon) {
            cardNumberInput.setText("");
        }  else if (v == bankTypeClearIcon) {
            bankTypeInput.setText("");
        }
    }

    private void onHelpClick(View view) {
        // Delegates to OnLineHelper's shared instance to open the simple help page.
        OnLineHelper.getInstance().openHelpPageSimple(this);
    }
}
