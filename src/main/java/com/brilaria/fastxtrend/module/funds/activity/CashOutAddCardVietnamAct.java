/*
 * Collects a beneficiary's Vietnamese bank details and posts them to the cash-out bank insert
 * endpoint. start() passes a CashoutInfo under the key "data", and onCreate reads it back before
 * initView() runs, because initView() needs it for the prefilled name and the bank list. Five text
 * fields each get a clear icon, and focus changes and text edits both route through the same
 * visibility helper. Each edit also re-evaluates canSubmit() to enable or disable the submit
 * button. The bank is picked from a dialog rather than typed, setSelectedBank() records it, and
 * submitCard() combines the field text with selectedBank, closing the screen when the server call
 * succeeds.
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
import com.brilaria.fastxtrend.module.funds.entity.CashoutInfo;
import com.brilaria.fastxtrend.module.funds.util.CashOutBankSelectionDialog;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.net.okhttp.CommonNetCallback;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.flashtrade.R;

import java.util.HashMap;
import java.util.Map;

import listener.ViewClickListener;

/**
 * Serves as the click listener for the five clear icons only; the bank field and the submit button
 * use their own ViewClickListener instances.
 */
public class CashOutAddCardVietnamAct extends BaseActivity implements View.OnClickListener {
    TextInputLayout beneficiaryNameLayout;
    TextInputLayout beneficiaryCityLayout;
    TextInputLayout bankProvinceLayout;
    TextInputLayout bankIdLayout;
    TextInputLayout bankAccountLayout;
    TextInputLayout branchNameLayout;
    AppCompatAutoCompleteTextView beneficiaryNameInput;
    AppCompatAutoCompleteTextView beneficiaryCityInput;
    AppCompatAutoCompleteTextView provinceInput;
    AppCompatAutoCompleteTextView branchNameInput;
    AppCompatAutoCompleteTextView bankIdInput;
    AppCompatAutoCompleteTextView bankAccountInput;
    AppButton submitButton;
    ImageView clearNameIcon;
    ImageView clearCityIcon;
    ImageView clearProvinceIcon;
    ImageView clearBranchIcon;
    ImageView clearAccountIcon;

    /**
     * Assigned in onCreate from the intent extra before initView(), which dereferences it for the
     * name and the bank list, so the extra must be present when the screen starts.
     */
    CashoutInfo cardData;
    /**
     * A single listener shared by the five text inputs; onFocusChanged tells them apart by
     * comparing the view reference to each field.
     */
    View.OnFocusChangeListener focusChangeListener=(view,hasFocus)->onFocusChanged(view,hasFocus);

    /**
     * Finds the views, builds the clear icons, and wires focus, text and click handling; it must
     * run after setContentViewWrapped and after cardData is assigned.
     */
    private void initView() {
        setTitleTextWithColor(getResources().getString(R.string.s4_61), Color.WHITE);
        addBackLayoutView(R.layout.include_btn_help_4icon, this::onHelpClick);

        beneficiaryNameLayout =findViewById(R.id.til_beneficiary_name);
        beneficiaryCityLayout = findViewById(R.id.til_beneficiary_city);
        bankProvinceLayout =findViewById(R.id.til_bank_province);
        bankIdLayout =findViewById(R.id.til_bank_id);
        bankAccountLayout =findViewById(R.id.til_bank_account);
        branchNameLayout = findViewById(R.id.til_branch_name);
        beneficiaryNameInput =findViewById(R.id.et_beneficiary_name);
        beneficiaryCityInput=findViewById(R.id.et_beneficiary_city);
        provinceInput =findViewById(R.id.et_bank_province);
        branchNameInput = findViewById(R.id.et_branch_name);
        bankIdInput =findViewById(R.id.et_bank_id);
        bankAccountInput =findViewById(R.id.et_bank_account);
        submitButton=findViewById(R.id.btn_submit);

        // The same drawable instance is set on all five icons.
        Drawable errorDrawable = getResources().getDrawable(R.mipmap.ic_input_error);
        clearNameIcon=new ImageView(this);
        clearNameIcon.setImageDrawable(errorDrawable);
        // Each icon's width wraps the image and its height fills the frame. It sits at the end
        // edge, centred vertically, with a 15 dp right margin converted to pixels through
        // DensityUtil.
        FrameLayout.LayoutParams nameIconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        nameIconLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        nameIconLp.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        clearNameIcon.setLayoutParams(nameIconLp);
        ViewHelper.attachToInputFrame(beneficiaryNameLayout,clearNameIcon);

        clearCityIcon=new ImageView(this);
        clearCityIcon.setImageDrawable(errorDrawable);
        FrameLayout.LayoutParams cityIconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cityIconLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        cityIconLp.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        clearCityIcon.setLayoutParams(cityIconLp);
        ViewHelper.attachToInputFrame(beneficiaryCityLayout,clearCityIcon);

        clearProvinceIcon=new ImageView(this);
        clearProvinceIcon.setImageDrawable(errorDrawable);
        FrameLayout.LayoutParams provinceIconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
       provinceIconLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
       provinceIconLp.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
       clearProvinceIcon.setLayoutParams(provinceIconLp);
        ViewHelper.attachToInputFrame(bankProvinceLayout,clearProvinceIcon);

        clearBranchIcon=new ImageView(this);
        clearBranchIcon.setImageDrawable(errorDrawable);
        FrameLayout.LayoutParams branchIconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        branchIconLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        branchIconLp.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        clearBranchIcon.setLayoutParams(branchIconLp);
        ViewHelper.attachToInputFrame(branchNameLayout,clearBranchIcon);

        clearAccountIcon=new ImageView(this);
        clearAccountIcon.setImageDrawable(errorDrawable);
        FrameLayout.LayoutParams accountIconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        accountIconLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        accountIconLp.rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15.0F);
        clearAccountIcon.setLayoutParams(accountIconLp);
        ViewHelper.attachToInputFrame(bankAccountLayout,clearAccountIcon);

        // Every icon starts hidden, and the focus listener and text watchers below decide when it
        // appears. Clicks on an icon go to onClick(), which empties the matching field.
        clearNameIcon.setVisibility(View.GONE);
        clearCityIcon.setVisibility(View.GONE);
        clearProvinceIcon.setVisibility(View.GONE);
        clearBranchIcon.setVisibility(View.GONE);
        clearAccountIcon.setVisibility(View.GONE);
        clearNameIcon.setOnClickListener(this);
        clearCityIcon.setOnClickListener(this);
        clearProvinceIcon.setOnClickListener(this);
        clearBranchIcon.setOnClickListener(this);
        clearAccountIcon.setOnClickListener(this);

        // bankIdInput gets no focus listener, clear icon or watcher. Its text is set in
        // setSelectedBank(), which updates the submit button itself.
        beneficiaryNameInput.setOnFocusChangeListener(focusChangeListener);
        beneficiaryCityInput.setOnFocusChangeListener(focusChangeListener);
        provinceInput.setOnFocusChangeListener(focusChangeListener);
        branchNameInput.setOnFocusChangeListener(focusChangeListener);
        bankAccountInput.setOnFocusChangeListener(focusChangeListener);

        beneficiaryNameInput.addTextChangedListener(new FieldTextWatcher(beneficiaryNameInput));
        beneficiaryCityInput.addTextChangedListener(new FieldTextWatcher(beneficiaryCityInput));
        provinceInput.addTextChangedListener(new FieldTextWatcher(provinceInput));
        branchNameInput.addTextChangedListener(new FieldTextWatcher(branchNameInput));
        bankAccountInput.addTextChangedListener(new FieldTextWatcher(bankAccountInput));

        // Tapping the bank field hides the soft keyboard first. It then opens the bank selection
        // dialog 300 ms later through a Handler on the current thread, passing the bank list from
        // cardData.
        bankIdInput.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bankIdInput.getWindowToken(), 0);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //选择银行
                        new CashOutBankSelectionDialog(CashOutAddCardVietnamAct.this,cardData.getBankList()).show();
                    }
                }, 300);

            }
        });

        // The name is prefilled only when it is not blank. Because the watcher was added above,
        // this setText already runs afterTextChanged, which sets the icon and button state; the
        // button stays disabled because no bank is selected yet.
        String name = cardData.getName();
        if(!StringUtils2.isBlank(name)){
            beneficiaryNameInput.setText(name);
        }

        submitButton=findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitCard();
            }
        });
    }

    /**
     * The cast to EditText holds because only the five text inputs register this listener. The
     * third argument is true when the text is blank, and how the icon reacts to the two flags is
     * left to ViewHelper.setVisibleWhenFocused.
     */
    private void onFocusChanged(View view,boolean hasFocus){
        EditText editText=(EditText)view;
        boolean showClear = StringUtils2.isBlank(editText.getText().toString());

        if(view==beneficiaryNameInput){
            ViewHelper.setVisibleWhenFocused(clearNameIcon, hasFocus, showClear);
        }else if(view==beneficiaryCityInput){
            ViewHelper.setVisibleWhenFocused(clearCityIcon, hasFocus, showClear);
        }else if(view==provinceInput){
            ViewHelper.setVisibleWhenFocused(clearProvinceIcon, hasFocus, showClear);
        }else if(view==branchNameInput){
            ViewHelper.setVisibleWhenFocused(clearBranchIcon, hasFocus, showClear);
        }else if(view==bankAccountInput){
            ViewHelper.setVisibleWhenFocused(clearAccountIcon, hasFocus, showClear);
        }
    }

    /**
     * Launches this screen and puts the cash-out data under the key "data", the same key onCreate
     * reads with getSerializableExtra.
     */
    public static void start(Context context,CashoutInfo data){
        Intent intent=new Intent(context, CashOutAddCardVietnamAct.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    /**
     * One instance per watched field. Each edit recomputes that field's clear icon and then the
     * submit button's enabled state.
     */
    class FieldTextWatcher implements TextWatcher {
        EditText editText;

        public FieldTextWatcher(EditText et) {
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
            // Focus is read from the field at the time of the edit. afterTextChanged also fires
            // for programmatic setText, such as the name prefill or a clear-icon click, so the
            // field may or may not hold focus.
            boolean hasFocus = editText.hasFocus();
            boolean showClear = StringUtils2.isBlank(s.toString());

            if (editText == beneficiaryNameInput) {
                ViewHelper.setVisibleWhenFocused(clearNameIcon, hasFocus, showClear);
            } else if (editText == beneficiaryCityInput) {
                ViewHelper.setVisibleWhenFocused(clearCityIcon, hasFocus, showClear);
            } else if (editText == provinceInput) {
                ViewHelper.setVisibleWhenFocused(clearProvinceIcon, hasFocus, showClear);
            } else if (editText == branchNameInput) {
                ViewHelper.setVisibleWhenFocused(clearBranchIcon, hasFocus, showClear);
            } else if (editText == bankAccountInput) {
                ViewHelper.setVisibleWhenFocused(clearAccountIcon, hasFocus, showClear);
            }

            // This runs on every edit of all five watched fields, including city and province,
            // even though canSubmit() ignores those two; the button therefore always reflects the
            // latest text.
            if(canSubmit()){
                submitButton.setEnabled(true);
            }else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Name, branch, bank and account are required, and a bank must have been selected. City and
     * province are optional, which matches submitCard() leaving out their keys when blank.
     */
    public boolean canSubmit() {
        if(selectedBank!=null
         &&StringUtils2.isNotBlank(beneficiaryNameInput.getText().toString())
         &&StringUtils2.isNotBlank(branchNameInput.getText().toString())
         &&StringUtils2.isNotBlank( bankIdInput.getText().toString())
         &&StringUtils2.isNotBlank( bankAccountInput.getText().toString())){
            return true;
        }
        return false;
    }

    /**
     * Holds the bank chosen through setSelectedBank(). It stays null until a bank is picked, and
     * while it is null canSubmit() returns false.
     */
    BankInfo selectedBank=null;
    /**
     * Stores the bank and shows its name in bankIdInput. Because that field has no watcher, the
     * button state is re-evaluated here. A null argument clears selectedBank but leaves the field
     * text and the button state unchanged.
     */
    public void setSelectedBank(BankInfo selectBanks) {
        selectedBank=selectBanks;
        if(selectedBank!=null){
            bankIdInput.setText(selectedBank.getBankName());
            if(canSubmit()){
                submitButton.setEnabled(true);
            }else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Clearing goes through setText(""), so the field's watcher runs and hides or shows its icon
     * and updates the submit button.
     */
    @Override
    public void onClick(View v) {
        if(v==clearNameIcon){
            beneficiaryNameInput.setText("");
        }else if(v==clearCityIcon){
            beneficiaryCityInput.setText("");
        }else if(v==clearProvinceIcon){
            provinceInput.setText("");
        }else if(v==clearBranchIcon){
            branchNameInput.setText("");
        }else if(v==clearAccountIcon){
            bankAccountInput.setText("");
        }

    }

    /**
     * The order matters: the layout is set first so findViewById works, then cardData is read,
     * because initView() uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_addcard_vietnam, false);
        cardData =(CashoutInfo)this.getIntent().getSerializableExtra("data");

        initView();
    }

    /**
     * Builds a flat string map from the trimmed field text. name, bankAccount, bankId, bankName,
     * type and branchName are put on every call, while province and city are added only when not
     * blank. For example, "  Hanoi " is sent as "Hanoi", and a whitespace-only province is left
     * out.
     */
    public void submitCard() {
        String name = beneficiaryNameInput.getText().toString().trim();
        String bankAccount = bankAccountInput.getText().toString().trim();
        String bankProvince = provinceInput.getText().toString().trim();
        String bankCity = beneficiaryCityInput.getText().toString().trim();
        String branchName = branchNameInput.getText().toString().trim();

        HashMap<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("bankAccount", bankAccount);
        // The bank id and name come from selectedBank, not from the field text. The button is
        // enabled only when a bank has been selected.
        param.put("bankId", selectedBank.getBankId());
        param.put("bankName", selectedBank.getBankName());
        if (!StringUtils2.isBlank(bankProvince)) {
            param.put("province", bankProvince);
        }
        if (!StringUtils2.isBlank(bankCity)) {
            param.put("city", bankCity);
        }

        // A fixed value that is the same for every submission from this screen.
        param.put("type", "1");

        param.put("branchName", branchName);

        // On success the screen closes. On error, the first ApiRequestHelper method that returns
        // true has handled it, and the raw message is shown as a toast only when neither does.
        HttpClientHelper.postAsync(this, "/app/cashOut/vietnam/bank/insert", param, null, new CommonNetCallback(this) {
            @Override
            public void onSuccess(String data) {
                exitCurrentActivity();
            }

            @Override
            public void onError(String code, String errorMessage) {
                if (ApiRequestHelper.handleErrorWithMessage(CashOutAddCardVietnamAct.this, code, errorMessage)) {
                } else if (ApiRequestHelper.handleKnownError(CashOutAddCardVietnamAct.this, code, errorMessage)) {

                } else {
                    showToast(errorMessage);
                }
            }
        }, false);

    }

    /**
     * Handler for the help icon added by addBackLayoutView in initView(). It opens the help page
     * through the OnLineHelper singleton.
     */
    private void onHelpClick(View view) {
        OnLineHelper.getInstance().openHelpPageSimple(this);
    }
}
