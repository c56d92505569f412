/*
 * Collects contact details and a payout target for an India withdrawal and posts them to
 * /app/cashOut/india/bank/insert, calling exitCurrentActivity on success. indiaMethod comes from
 * the launching intent and picks the target: 1 shows bank account and IFSC fields, 3 shows a VPA
 * field. The same value drives isFormValid and decides which keys submitIndiaBankCard sends. Each
 * of the seven inputs has a clear icon whose visibility onFieldFocusChanged and IndiaFieldWatcher
 * set from focus and emptiness, and onClick empties the matching field. Every text change re-runs
 * isFormValid to enable or disable submit; optional name, phone, address and email extras pre-fill
 * the contact fields through those same watchers.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.net.okhttp.CommonNetCallback;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.flashtrade.R;

import java.util.HashMap;

import listener.ViewClickListener;

/**
 * 印度添加提现
 *
 */
public class CashOutAddCardIndiaAct extends BaseActivity implements View.OnClickListener {

    /**
     * The back area of the title bar; its click goes back first and then logs an analytics event.
     */
    View backView;

    // ui
    TextInputLayout nameLayout;
    TextInputLayout addressLayout;
    TextInputLayout phoneLayout;
    TextInputLayout emailLayout;
    TextInputLayout bankAccountLayout;
    TextInputLayout ifscLayout;
    TextInputLayout vpaLayout;

    AppCompatAutoCompleteTextView nameInput;
    AppCompatAutoCompleteTextView addressInput;
    AppCompatAutoCompleteTextView phoneInput;
    AppCompatAutoCompleteTextView emailInput;
    AppCompatAutoCompleteTextView bankAccountInput;
    AppCompatAutoCompleteTextView ifscInput;
    AppCompatAutoCompleteTextView vpaInput;

    ImageView nameErrorIcon;
    ImageView addressErrorIcon;
    ImageView phoneErrorIcon;
    ImageView emailErrorIcon;
    ImageView bankAccountErrorIcon;
    ImageView ifscErrorIcon;
    ImageView vpaErrorIcon;
    Button submitButton;

    /**
     * 1 and 3 are the only methods handled explicitly. Any other value keeps the layout's default
     * field visibility, is validated like 3 (VPA required), and submits neither bankAccount nor
     * vpa.
     */
    int indiaMethod = 3; // 1: 银行账户+IFSC, 3: VPA

    View.OnFocusChangeListener focusListener = (v, hasFocus) -> onFieldFocusChanged(v, hasFocus); // 输入框焦点变化监听
    /**
     * Optional pre-fill values from the intent; a null or empty value leaves its field untouched.
     */
    private String initialPhone; // 手机号
    private String initialEmail; // 邮箱
    private String initialName; // 姓名
    private String initialAddress; // 地址

    /**
     * Launches without contact details, passing only the method under the "currentIndiaMethod" key
     * that onCreate reads.
     */
    public static void start(Context context, int currentIndiaMethod) {
        Intent starter = new Intent(context, CashOutAddCardIndiaAct.class);
        starter.putExtra("currentIndiaMethod", currentIndiaMethod);
        context.startActivity(starter);
    }

    /**
     * Launches with contact details to pre-fill; any of the four strings may be null, and initView
     * skips those.
     */
    public static void startWithDetails(Context context, String name, String phone, String address, String email, int currentIndiaMethod) {
        Intent starter = new Intent(context, CashOutAddCardIndiaAct.class);
        starter.putExtra("name", name);
        starter.putExtra("phone", phone);
        starter.putExtra("address", address);
        starter.putExtra("email", email);
        starter.putExtra("currentIndiaMethod", currentIndiaMethod);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_addcard_india, false);

        initialName = getIntent().getStringExtra("name");
        initialPhone = getIntent().getStringExtra("phone");
        initialAddress = getIntent().getStringExtra("address");
        initialEmail = getIntent().getStringExtra("email");
        // Falls back to 3, the VPA method, when the extra is absent.
        indiaMethod = getIntent().getIntExtra("currentIndiaMethod",3);

        initView();
    }

    private void initView() {
        // Sets a white back icon and a white title, and adds the help icon, whose click goes to
        // onHelpClick.
        setGoBackIcon(getResources().getDrawable(R.mipmap.ic_back_white));
        setTitleTextWithColor(getResources().getString(R.string.s3_6), getResources().getColor(R.color.white));
        addBackLayoutView(R.layout.include_btn_help_4icon, v -> onHelpClick(v));

        backView = findViewById(R.id.gobackView);
        // Calls onGoBack first and then logs "back_information_withdraw".
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onGoBack();
                AnalyticsTracker.logEvent(CashOutAddCardIndiaAct.this, "back_information_withdraw");
            }
        });

        nameLayout = (TextInputLayout) findViewById(R.id.til_name);
        addressLayout = (TextInputLayout) findViewById(R.id.til_address);
        phoneLayout = (TextInputLayout) findViewById(R.id.til_phone);
        emailLayout = (TextInputLayout) findViewById(R.id.til_email);
        bankAccountLayout = (TextInputLayout) findViewById(R.id.til_bank_account);
        ifscLayout = (TextInputLayout) findViewById(R.id.til_ifsc);
        vpaLayout = (TextInputLayout) findViewById(R.id.til_vpa);

        nameInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_name);
        addressInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_address);
        phoneInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_phone);
        emailInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_email);
        bankAccountInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_bank_account);
        ifscInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_ifsc);
        vpaInput = (AppCompatAutoCompleteTextView) findViewById(R.id.et_vpa);
        submitButton = (Button) findViewById(R.id.btn_submit);


        // Shows only the fields for the chosen method. Hidden fields keep their watchers and focus
        // listener, but isFormValid and the submit request ignore them.
        if (indiaMethod == 1) {
            bankAccountLayout.setVisibility(View.VISIBLE);
            ifscLayout.setVisibility(View.VISIBLE);
            vpaLayout.setVisibility(View.GONE);
        } else if(indiaMethod == 3) {
            bankAccountLayout.setVisibility(View.GONE);
            ifscLayout.setVisibility(View.GONE);
            vpaLayout.setVisibility(View.VISIBLE);
        }

        // 错误叉叉图标
        Drawable drawable_error = this.getResources().getDrawable(R.mipmap.ic_input_error);
        // Each of the seven fields gets its own ImageView and LayoutParams, all sharing one
        // Drawable. Each icon sits right-aligned and vertically centred, 15 dp from the end of its
        // input frame.
        nameErrorIcon = new ImageView(this);
        nameErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_nameErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_nameErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_nameErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        nameErrorIcon.setLayoutParams(params_nameErrorIcon);
        ViewHelper.attachToInputFrame(nameLayout, nameErrorIcon);

        addressErrorIcon = new ImageView(this);
        addressErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_addressErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_addressErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_addressErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        addressErrorIcon.setLayoutParams(params_addressErrorIcon);
        ViewHelper.attachToInputFrame(addressLayout, addressErrorIcon);

        phoneErrorIcon = new ImageView(this);
        phoneErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_phoneErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_phoneErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_phoneErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        phoneErrorIcon.setLayoutParams(params_phoneErrorIcon);
        ViewHelper.attachToInputFrame(phoneLayout, phoneErrorIcon);

        emailErrorIcon = new ImageView(this);
        emailErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_emailErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_emailErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_emailErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        emailErrorIcon.setLayoutParams(params_emailErrorIcon);
        ViewHelper.attachToInputFrame(emailLayout, emailErrorIcon);

        bankAccountErrorIcon = new ImageView(this);
        bankAccountErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_bankAccountErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_bankAccountErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_bankAccountErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        bankAccountErrorIcon.setLayoutParams(params_bankAccountErrorIcon);
        ViewHelper.attachToInputFrame(bankAccountLayout, bankAccountErrorIcon);

        ifscErrorIcon = new ImageView(this);
        ifscErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_ifscErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_ifscErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_ifscErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        ifscErrorIcon.setLayoutParams(params_ifscErrorIcon);
        ViewHelper.attachToInputFrame(ifscLayout, ifscErrorIcon);

        vpaErrorIcon = new ImageView(this);
        vpaErrorIcon.setImageDrawable(drawable_error);
        FrameLayout.LayoutParams params_vpaErrorIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params_vpaErrorIcon.gravity = Gravity.END | Gravity.CENTER_VERTICAL; // 居中右对齐
        params_vpaErrorIcon.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        vpaErrorIcon.setLayoutParams(params_vpaErrorIcon);
        ViewHelper.attachToInputFrame(vpaLayout, vpaErrorIcon);

        // All icons start hidden; after this, only setVisibleWhenFocused calls from the focus and
        // text handlers touch them.
        nameErrorIcon.setVisibility(View.GONE);
        addressErrorIcon.setVisibility(View.GONE);
        phoneErrorIcon.setVisibility(View.GONE);
        emailErrorIcon.setVisibility(View.GONE);
        bankAccountErrorIcon.setVisibility(View.GONE);
        ifscErrorIcon.setVisibility(View.GONE);
        vpaErrorIcon.setVisibility(View.GONE);

        // Icon clicks go to onClick, which matches the icon by identity and empties the
        // corresponding field.
        nameErrorIcon.setOnClickListener(this);
        addressErrorIcon.setOnClickListener(this);
        phoneErrorIcon.setOnClickListener(this);
        emailErrorIcon.setOnClickListener(this);
        bankAccountErrorIcon.setOnClickListener(this);
        ifscErrorIcon.setOnClickListener(this);
        vpaErrorIcon.setOnClickListener(this);

        // One shared listener for all seven fields; onFieldFocusChanged tells them apart by
        // identity.
        nameInput.setOnFocusChangeListener(focusListener);
        addressInput.setOnFocusChangeListener(focusListener);
        phoneInput.setOnFocusChangeListener(focusListener);
        emailInput.setOnFocusChangeListener(focusListener);
        bankAccountInput.setOnFocusChangeListener(focusListener);
        ifscInput.setOnFocusChangeListener(focusListener);
        vpaInput.setOnFocusChangeListener(focusListener);

        // Each watcher holds its own field so afterTextChanged can pick the matching icon.
        nameInput.addTextChangedListener(new IndiaFieldWatcher(nameInput));
        addressInput.addTextChangedListener(new IndiaFieldWatcher(addressInput));
        phoneInput.addTextChangedListener(new IndiaFieldWatcher(phoneInput));
        emailInput.addTextChangedListener(new IndiaFieldWatcher(emailInput));
        bankAccountInput.addTextChangedListener(new IndiaFieldWatcher(bankAccountInput));
        ifscInput.addTextChangedListener(new IndiaFieldWatcher(ifscInput));
        vpaInput.addTextChangedListener(new IndiaFieldWatcher(vpaInput));

        // init
        if(!StringUtils2.isNullOrEmpty(initialName)) {
            nameInput.setText(initialName);
            nameInput.clearFocus();
        }
        if(!StringUtils2.isNullOrEmpty(initialAddress)) {
            addressInput.setText(initialAddress);
            addressInput.clearFocus();
        }
        if(!StringUtils2.isNullOrEmpty(initialPhone)) {
            phoneInput.setText(initialPhone);
            phoneInput.clearFocus();
        }
        if(!StringUtils2.isNullOrEmpty(initialEmail)) {
            emailInput.setText(initialEmail);
            emailInput.clearFocus();
        }

        // Calls submitIndiaBankCard and then logs "submit_information_withdraw"; the event is
        // logged as soon as the request is started, whatever its outcome.
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                submitIndiaBankCard();
                AnalyticsTracker.logEvent(CashOutAddCardIndiaAct.this, "submit_information_withdraw");
            }
        });
    }

    /**
     * Name, address, phone and email must all be non-empty. Method 1 also needs bank account and
     * IFSC, and any other method needs the VPA. Example: with indiaMethod 3, four contact fields
     * and a VPA filled, it returns true even though the hidden bank fields are empty. The same
     * input with indiaMethod 1 returns false because the bank account is empty.
     */
    private boolean isFormValid() {
        if(StringUtils2.isEmpty(nameInput.getText().toString())
                || StringUtils2.isEmpty(addressInput.getText().toString())
                || StringUtils2.isEmpty(phoneInput.getText().toString())
                || StringUtils2.isEmpty(emailInput.getText().toString())
        ) {
            return false;
        }

        if(indiaMethod == 1) {
            if(StringUtils2.isEmpty(bankAccountInput.getText().toString())
                    || StringUtils2.isEmpty(ifscInput.getText().toString())
            ) {
                return false;
            }
        } else {
            if(StringUtils2.isEmpty(vpaInput.getText().toString())
            ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the simple help page through OnLineHelper and logs
     * "customer_service_information_withdraw" with the clicked view's context.
     */
    private void onHelpClick(View view) {
        OnLineHelper.getInstance().openHelpPageSimple(this);
        AnalyticsTracker.logEvent(view.getContext(), "customer_service_information_withdraw");
    }

    /**
     * Picks the icon by field identity and passes it the new focus state and whether the field is
     * empty. The cast assumes an EditText, which holds for the seven registered fields.
     */
    private void onFieldFocusChanged(View v, boolean hasFocus) {
        boolean isEmpty = StringUtils2.isEmpty(((EditText) v).getText().toString());
        if (v == nameInput) {
            ViewHelper.setVisibleWhenFocused(nameErrorIcon, hasFocus, isEmpty);
        } else if (v == addressInput) {
            ViewHelper.setVisibleWhenFocused(addressErrorIcon, hasFocus, isEmpty);
        } else if (v == phoneInput) {
            ViewHelper.setVisibleWhenFocused(phoneErrorIcon, hasFocus, isEmpty);
        } else if (v == emailInput) {
            ViewHelper.setVisibleWhenFocused(emailErrorIcon, hasFocus, isEmpty);
        } else if (v == bankAccountInput) {
            ViewHelper.setVisibleWhenFocused(bankAccountErrorIcon, hasFocus, isEmpty);
        }else if (v == ifscInput) {
            ViewHelper.setVisibleWhenFocused(ifscErrorIcon, hasFocus, isEmpty);
        }else if (v == vpaInput) {
            ViewHelper.setVisibleWhenFocused(vpaErrorIcon, hasFocus, isEmpty);
        }
    }

    /**
     * 输入框文本变化监听
     */
    class IndiaFieldWatcher implements TextWatcher {
        EditText editText;
        public IndiaFieldWatcher(EditText et) { editText = et; }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {  }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the field's focus at the moment of the change, so text set on an unfocused
            // field (pre-fill, icon clear) passes false.
            boolean selected = editText.hasFocus();
            boolean isEmpty = StringUtils2.isEmpty(s.toString());
            if(editText == nameInput) {
                ViewHelper.setVisibleWhenFocused(nameErrorIcon, selected, isEmpty);
            } else if(editText == addressInput) {
                ViewHelper.setVisibleWhenFocused(addressErrorIcon, selected, isEmpty);
            } else if(editText == phoneInput) {
                ViewHelper.setVisibleWhenFocused(phoneErrorIcon, selected, isEmpty);
            } else if(editText == emailInput) {
                ViewHelper.setVisibleWhenFocused(emailErrorIcon, selected, isEmpty);
            } else if(editText == bankAccountInput) {
                ViewHelper.setVisibleWhenFocused(bankAccountErrorIcon, selected, isEmpty);
            } else if(editText == ifscInput) {
                ViewHelper.setVisibleWhenFocused(ifscErrorIcon, selected, isEmpty);
            } else if(editText == vpaInput) {
                ViewHelper.setVisibleWhenFocused(vpaErrorIcon, selected, isEmpty);
            }

            // Every edit of any of the seven fields, hidden ones included, re-evaluates the whole
            // form for the current method.
            if(isFormValid()) {
                submitButton.setEnabled(true);
            }else{
                submitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Setting empty text fires that field's watcher, which updates the icon and re-checks the
        // button. Clearing any field the current method requires disables submit.
        if (v == nameErrorIcon) {
            nameInput.setText("");
        } else if (v == addressErrorIcon) {
            addressInput.setText("");
        } else if (v == phoneErrorIcon) {
            phoneInput.setText("");
        } else if (v == emailErrorIcon) {
            emailInput.setText("");
        } else if (v == bankAccountErrorIcon) {
            bankAccountInput.setText("");
        } else if (v == ifscErrorIcon) {
            ifscInput.setText("");
        } else if (v == vpaErrorIcon) {
            vpaInput.setText("");
        }
    }

    /**
     * Contact fields are trimmed, while the method fields below are sent as typed. The fields are
     * read without re-checking, which relies on the button being enabled only while isFormValid
     * held.
     */
    public void submitIndiaBankCard() {
        final String userName = nameInput.getText().toString().trim();
        final String userAddress = addressInput.getText().toString().trim();
        final String userPhone = phoneInput.getText().toString().trim();
        final String userEmail = emailInput.getText().toString().trim();

        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("name", userName);
        reqParams.put("address1", userAddress);
        reqParams.put("phone", userPhone);
        reqParams.put("email", userEmail);
        // indiaMethod is sent as its decimal string, e.g. 1 becomes "1".
        reqParams.put("type", indiaMethod+"");

        // Method 1 adds bankAccount and ifsc, and method 3 adds vpa. The other method's keys are
        // left out even if their hidden fields hold text.
        if (indiaMethod == 1) {
            String bankAccount = bankAccountInput.getText().toString();
            String bankIfsc = ifscInput.getText().toString();
            reqParams.put("bankAccount", bankAccount);
            reqParams.put("ifsc", bankIfsc);
        }

        if(indiaMethod == 3) {
            String vpa = vpaInput.getText().toString();
            reqParams.put("vpa", vpa);
        }

        // Posts asynchronously; on success it calls exitCurrentActivity without reading the
        // response body.
        HttpClientHelper.postAsync(CashOutAddCardIndiaAct.this, "/app/cashOut/india/bank/insert", reqParams, null, new CommonNetCallback(CashOutAddCardIndiaAct.this) {
            @Override
            public void onSuccess(String response) {
                CashOutAddCardIndiaAct.this.exitCurrentActivity();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                // Errors go first to handleErrorWithMessage, then to handleKnownError; the server
                // message is toasted only when both return false.
                if (ApiRequestHelper.handleErrorWithMessage(CashOutAddCardIndiaAct.this, resultCode, resultMsg)) {
                    // handled, do nothing
                } else if (ApiRequestHelper.handleKnownError(CashOutAddCardIndiaAct.this, resultCode, resultMsg)) {
                    // do nothing
                } else {
                    CashOutAddCardIndiaAct.this.showToast(resultMsg);
                }
            }
        }, false);
    }

}
