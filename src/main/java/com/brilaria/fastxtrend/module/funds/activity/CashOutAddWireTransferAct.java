/*
 * Collects wire-transfer payout details (holder name and address, bank name and address, IBAN,
 * SWIFT) and posts them to the server as a new cash-out bank card. onCreate reads optional prefill
 * extras, then initView finds the six fields, builds a clear icon for each and wires the focus and
 * text listeners. The shared focus listener and each field's InputWatcher keep that field's clear
 * icon in step with its focus and emptiness, and every text change recomputes whether the submit
 * button is enabled. Submitting trims all fields and posts them; on success a toast is shown and
 * the activity finishes three seconds later.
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
import android.view.ViewGroup;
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
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.flashtrade.R;

import java.util.HashMap;

import listener.ViewClickListener;

public class CashOutAddWireTransferAct extends BaseActivity implements View.OnClickListener {
    TextInputLayout nameLayout;
    TextInputLayout addressLayout;

    TextInputLayout bankNameLayout;
    TextInputLayout bankAddressLayout;

    TextInputLayout ibanLayout;
    TextInputLayout swiftLayout;

    AppCompatAutoCompleteTextView nameEditText;
    ImageView clearNameIcon;

    AppCompatAutoCompleteTextView addressEditText;
    ImageView clearAddressIcon;

    AppCompatAutoCompleteTextView bankNameEditText;
    ImageView clearBankNameIcon;

    AppCompatAutoCompleteTextView bankAddressEditText;
    ImageView clearBankAddressIcon;

    AppCompatAutoCompleteTextView ibanEditText;
    ImageView clearIbanIcon;

    AppCompatAutoCompleteTextView swiftEditText;
    ImageView clearSwiftIcon;

    Button submitButton;
    View backView;
    private String initialName;
    private String initialAddress;

    /**
     * Payout method code taken from the "currentIndiaMethod" extra. 3 is the default when the
     * activity is opened without that extra, as startWithNameAddress does.
     */
    int cashOutMethod = 3;

    /**
     * One listener instance serves all six fields; onEditFocusChanged tells them apart by
     * comparing the view against each field.
     */
    View.OnFocusChangeListener focusListener = this::onEditFocusChanged;

    private void initView() {
        setGoBackIcon(getResources().getDrawable(R.mipmap.ic_back_white));
        setTitleTextWithColor(getResources().getString(R.string.s3_6), getResources().getColor(R.color.white));
        // Adds the help icon layout to the title bar; tapping it opens customer service through
        // onCustomerServiceClick.
        addBackLayoutView(R.layout.include_btn_help_4icon, this::onCustomerServiceClick);
        backView = findViewById(R.id.gobackView);
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // onGoBack runs first, then the back press is logged as default or filled. Only
                // the four bank fields decide which event is logged; name and address are ignored,
                // so a form holding only prefilled holder details still counts as default.
                onGoBack();
                bankNameEditText.getText().toString().trim();
                bankAddressEditText.getText().toString().trim();
                ibanEditText.getText().toString().trim();
                swiftEditText.getText().toString().trim();
                if (StringUtils2.isEmpty(bankNameEditText.getText().toString().trim())
                        && StringUtils2.isEmpty(bankAddressEditText.getText().toString().trim())
                        && StringUtils2.isEmpty(ibanEditText.getText().toString().trim())
                        && StringUtils2.isEmpty(swiftEditText.getText().toString().trim())) {
                    AnalyticsTracker.logEvent(CashOutAddWireTransferAct.this, "wire_add_default_back");
                } else {
                    AnalyticsTracker.logEvent(CashOutAddWireTransferAct.this, "wire_add_filled_back");
                }
            }
        });

        nameLayout = findViewById(R.id.til_name);
        addressLayout = findViewById(R.id.til_address);
        bankNameLayout = findViewById(R.id.til_bank_name);
        bankAddressLayout = findViewById(R.id.til_bank_address);

        ibanLayout = findViewById(R.id.til_iban);
        swiftLayout = findViewById(R.id.til_swift);


        nameEditText = findViewById(R.id.et_name);
        addressEditText = findViewById(R.id.et_address);
        bankNameEditText = findViewById(R.id.et_bank_name);
        bankAddressEditText = findViewById(R.id.et_bank_address);

        ibanEditText = findViewById(R.id.et_iban);
        swiftEditText = findViewById(R.id.et_swift);

        submitButton = findViewById(R.id.btn_submit);

        // All six clear icons share this one Drawable and the same placement: pinned to the end of
        // the input frame, vertically centred, 15 dp in from the right edge.
        Drawable icon = getResources().getDrawable(R.mipmap.ic_input_error);

        clearNameIcon = new ImageView(this);
        clearNameIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        nameParams.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        clearNameIcon.setLayoutParams(nameParams);
        ViewHelper.attachToInputFrame(nameLayout, clearNameIcon);

        clearAddressIcon = new ImageView(this);
        clearAddressIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams addressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addressParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addressParams.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        clearAddressIcon.setLayoutParams(addressParams);
        ViewHelper.attachToInputFrame(addressLayout, clearAddressIcon);

        clearBankNameIcon = new ImageView(this);
        clearBankNameIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams bankNameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bankNameParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bankNameParams.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        clearBankNameIcon.setLayoutParams(bankNameParams);
        ViewHelper.attachToInputFrame(bankNameLayout, clearBankNameIcon);

        clearBankAddressIcon = new ImageView(this);
        clearBankAddressIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams bankAddressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bankAddressParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bankAddressParams.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        clearBankAddressIcon.setLayoutParams(bankAddressParams);
        ViewHelper.attachToInputFrame(bankAddressLayout, clearBankAddressIcon);

        clearIbanIcon = new ImageView(this);
        clearIbanIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams ibanParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ibanParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ibanParams.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        clearIbanIcon.setLayoutParams(ibanParams);
        ViewHelper.attachToInputFrame(ibanLayout, clearIbanIcon);

        clearSwiftIcon = new ImageView(this);
        clearSwiftIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams swiftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swiftParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        swiftParams.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
        clearSwiftIcon.setLayoutParams(swiftParams);
        ViewHelper.attachToInputFrame(swiftLayout, clearSwiftIcon);

        // Icons start hidden; the focus listener and the watchers decide later when each one
        // appears.
        clearNameIcon.setVisibility(View.GONE);
        clearAddressIcon.setVisibility(View.GONE);
        clearBankNameIcon.setVisibility(View.GONE);
        clearBankAddressIcon.setVisibility(View.GONE);
        clearIbanIcon.setVisibility(View.GONE);
        clearSwiftIcon.setVisibility(View.GONE);

        // Every icon routes to onClick, which clears the matching field by comparing the clicked
        // view against each icon.
        clearNameIcon.setOnClickListener(this);
        clearAddressIcon.setOnClickListener(this);
        clearBankNameIcon.setOnClickListener(this);
        clearBankAddressIcon.setOnClickListener(this);
        clearIbanIcon.setOnClickListener(this);
        clearSwiftIcon.setOnClickListener(this);

        nameEditText.setOnFocusChangeListener(focusListener);
        addressEditText.setOnFocusChangeListener(focusListener);
        bankNameEditText.setOnFocusChangeListener(focusListener);
        bankAddressEditText.setOnFocusChangeListener(focusListener);
        ibanEditText.setOnFocusChangeListener(focusListener);
        swiftEditText.setOnFocusChangeListener(focusListener);

        // Each watcher keeps its own field so afterTextChanged knows which clear icon to update.
        // The watchers are attached before the prefill below, so setting the initial name or
        // address already runs them and updates the icon state and the submit button.
        nameEditText.addTextChangedListener(new InputWatcher(nameEditText));
        addressEditText.addTextChangedListener(new InputWatcher(addressEditText));
        bankNameEditText.addTextChangedListener(new InputWatcher(bankNameEditText));
        bankAddressEditText.addTextChangedListener(new InputWatcher(bankAddressEditText));
        ibanEditText.addTextChangedListener(new InputWatcher(ibanEditText));
        swiftEditText.addTextChangedListener(new InputWatcher(swiftEditText));

        // 如果有初始姓名，则预填入EditText并默认不获焦
        if (!StringUtils2.isNullOrEmpty(initialName)) {
            nameEditText.setText(initialName);
            nameEditText.clearFocus();
        }
        // 如果有初始地址，则预填入并默认不获焦
        if (!StringUtils2.isNullOrEmpty(initialAddress)) {
            addressEditText.setText(initialAddress);
            addressEditText.clearFocus();
        }

        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The request is started and both events are logged straight after the click,
                // before any server response, so they record the attempt rather than the outcome.
                submitWireTransfer();
                AnalyticsTracker.logEvent(CashOutAddWireTransferAct.this, "wire_add_filled_ok");
                AnalyticsTracker.logEvent(CashOutAddWireTransferAct.this, "wire_add_filled_show");
            }
        });
    }

    /**
     * Only name, address, bank name and bank address are required to enable submit. IBAN and SWIFT
     * may stay empty. The text is checked after trimming, as it is sent.
     */
    private boolean isFormFilled() {
        // For example, a bank address typed as three spaces trims to empty, so the button stays
        // disabled even though the field looks filled.
        return !StringUtils2.isEmpty(nameEditText.getText().toString().trim())
                && !StringUtils2.isEmpty(addressEditText.getText().toString().trim())
                && !StringUtils2.isEmpty(bankNameEditText.getText().toString().trim())
                && !StringUtils2.isEmpty(bankAddressEditText.getText().toString().trim());
    }

    private void onCustomerServiceClick(View v) {
        OnLineHelper.getInstance().openHelpPageSimple(CashOutAddWireTransferAct.this);
        AnalyticsTracker.logEvent(v.getContext(), "customer_service_information_withdraw");
    }

    /**
     * Runs on every focus change of any of the six fields. The cast to EditText holds because the
     * listener is registered only on those fields. Emptiness is tested on the untrimmed text, so a
     * field holding only spaces counts as non-empty for the clear icon.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        EditText et = (EditText) v;
        String text = et.getText().toString();
        boolean isEmpty = StringUtils2.isEmpty(text);
        if (v == nameEditText) {
            ViewHelper.setVisibleWhenFocused(clearNameIcon, hasFocus, isEmpty);
        } else if (v == addressEditText) {
            ViewHelper.setVisibleWhenFocused(clearAddressIcon, hasFocus, isEmpty);
        } else if (v == bankNameEditText) {
            ViewHelper.setVisibleWhenFocused(clearBankNameIcon, hasFocus, isEmpty);
        } else if (v == bankAddressEditText) {
            ViewHelper.setVisibleWhenFocused(clearBankAddressIcon, hasFocus, isEmpty);
        } else if (v == ibanEditText) {
            ViewHelper.setVisibleWhenFocused(clearIbanIcon, hasFocus, isEmpty);
        } else if (v == swiftEditText) {
            ViewHelper.setVisibleWhenFocused(clearSwiftIcon, hasFocus, isEmpty);
        }
    }

    /**
     * Opens the form with a payout method code carried as "currentIndiaMethod". No name or address
     * extras are set, so both fields start empty.
     */
    public static void start(Context context, int currentIndiaMethod) {
        Intent intent = new Intent(context, CashOutAddWireTransferAct.class);

        intent.putExtra("currentIndiaMethod", currentIndiaMethod);
        context.startActivity(intent);
    }

    /**
     * Opens the form with the holder name and address prefilled from extras. No method code is
     * passed, so onCreate falls back to 3.
     */
    public static void startWithNameAddress(Context context, String name, String address) {
        Intent intent = new Intent(context, CashOutAddWireTransferAct.class);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == clearNameIcon) {
            nameEditText.setText("");
        } else if (v == clearAddressIcon) {
            addressEditText.setText("");
        } else if (v == clearBankNameIcon) {
            bankNameEditText.setText("");
        } else if (v == clearBankAddressIcon) {
            bankAddressEditText.setText("");
        } else if (v == clearIbanIcon) {
            ibanEditText.setText("");
        } else if (v == clearSwiftIcon) {
            swiftEditText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_add_wire_transfer, false);

        AnalyticsTracker.logEvent(this, "wire_add_default_show");

        // Extras must be read before initView, which uses initialName and initialAddress for the
        // prefill. A missing extra leaves the value null, and null or empty skips the prefill.
        initialName = getIntent().getStringExtra("name");
        initialAddress = getIntent().getStringExtra("address");
        cashOutMethod = getIntent().getIntExtra("currentIndiaMethod", 3);

        initView();
    }

    public void submitWireTransfer() {
        // Values are trimmed before sending, matching the check in isFormFilled. The request keys
        // differ from the field meanings: the holder address goes out as "province", the bank
        // address as "city", the IBAN as "bankCard" and the SWIFT code as "bankBranch". An empty
        // IBAN or SWIFT is still sent, as an empty string.
        String realName = nameEditText.getText().toString().trim();
        String province = addressEditText.getText().toString().trim();
        String bankName = bankNameEditText.getText().toString().trim();

        String city = bankAddressEditText.getText().toString().trim();
        String bankCard = ibanEditText.getText().toString().trim();
        String swiftCode = swiftEditText.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();

        params.put("realName", realName);
        params.put("province", province);
        params.put("bankName", bankName);
        params.put("city", city);
        params.put("bankCard", bankCard);
        params.put("bankBranch", swiftCode);

        String api;
        api = "/app/cashOut/wireTransfer/bankcard/insert";

        HttpClientHelper.postAsync(this, api, params, null, new CommonNetCallback(this) {
            @Override
            public void onError(String resultCode, String resultMsg) {
                // Two helpers are tried in order. If handleErrorWithMessage reports it dealt with
                // the code, nothing more happens. Otherwise handleKnownError gets a turn, and only
                // when it also declines is the raw server message shown as a toast.
                if (ApiRequestHelper.handleErrorWithMessage(CashOutAddWireTransferAct.this, resultCode, resultMsg)) {
                    // no-op, handled
                } else if (!ApiRequestHelper.handleKnownError(CashOutAddWireTransferAct.this, resultCode, resultMsg)) {
                    showToast(resultMsg);
                }
            }

            @Override
            public void onSuccess(String data) {
                DialogHelper.showCustomToastWithCallback(CashOutAddWireTransferAct.this, getString(R.string.s4_47), getResources().getDrawable(R.mipmap.icon_update_nick_success), null);

                // The activity closes three seconds after success, giving the success toast time
                // to show. The user stays on the form during that delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        CashOutAddWireTransferAct.this.finish();
                    }
                }, 3000);
            }
        }, false);
    }

    /**
     * Per-field text watcher; only afterTextChanged does any work.
     */
    class InputWatcher implements TextWatcher {
        EditText editText;

        public InputWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the field's current focus, so a programmatic change to an unfocused field, such
            // as the prefill, is judged as unfocused.
            boolean focused = editText.hasFocus();
            boolean isEmpty = StringUtils2.isEmpty(s.toString());
            if (editText == nameEditText) {
                ViewHelper.setVisibleWhenFocused(clearNameIcon, focused, isEmpty);
            } else if (editText == addressEditText) {
                ViewHelper.setVisibleWhenFocused(clearAddressIcon, focused, isEmpty);
            } else if (editText == bankNameEditText) {
                ViewHelper.setVisibleWhenFocused(clearBankNameIcon, focused, isEmpty);
            } else if (editText == bankAddressEditText) {
                ViewHelper.setVisibleWhenFocused(clearBankAddressIcon, focused, isEmpty);
            } else if (editText == ibanEditText) {
                ViewHelper.setVisibleWhenFocused(clearIbanIcon, focused, isEmpty);
            } else if (editText == swiftEditText) {
                ViewHelper.setVisibleWhenFocused(clearSwiftIcon, focused, isEmpty);
            }

            // Every change in any field, including IBAN or SWIFT, re-checks all four required
            // fields. Typing in the optional fields therefore re-evaluates the button but cannot
            // change its state.
            if (isFormFilled()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }
}
