/*
 * Binds a phone number: the user picks a dialling code, enters the number and passes a captcha,
 * then an SMS code is requested and VerifyCodeAct opens. onCreate binds the views first and then
 * the view models; the loaded country list sets the dialling code from the code saved at the last
 * submit, or else from the first country. The dialling code lives in the static
 * DEFAULT_COUNTRY_CODE, shared by every instance in the process and updated by the country list
 * and the picker. Submitting runs CaptchaHelper, waits 300 ms, shows a loading dialog and requests
 * the SMS; the RegisterViewModel observer closes that dialog and routes the result.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.common.lib.language.AppButton;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.MessageResult;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.module.me.vm.HomeConfigViewModel;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.neteasecheck.CaptchaHelper;
import com.brilaria.fastxtrend.view.DeleteIconEditText;
import com.brilaria.flashtrade.R;
import app.logging.PreferenceUtils;

import java.util.List;

/**
 * 绑定手机号页面.
 */
public class BindMobileAct extends BaseActivity implements View.OnClickListener {

    /**
     * Static and mutable, so the value carries over between instances. It is written to
     * preferences on submit and is the code sent with the SMS request and to VerifyCodeAct.
     */
    public static String DEFAULT_COUNTRY_CODE = "91";
    private TextView telCodeText;
    private DeleteIconEditText phoneInput;
    private AppButton submitButton;
    private TextView errorInfoText;
    private HomeConfigViewModel mobileViewModel;
    private RegisterViewModel sendCodeViewModel;
    private AccountViewModel2 userViewModel;
    /**
     * Set from the loaded list or the picker and passed to VerifyCodeAct; stays null until one of
     * them provides a country.
     */
    private CountryInfo selectedCountry;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindMobileAct.class);
        context.startActivity(intent);
    }
    @Override
    public void exitCurrentActivity() {
        showToast(getString(R.string.s1_102));
        finish();
    }

    private void initView() {
        setRightActionDrawable(ImageUtils2.tintDrawableIdWithColorRes(this, R.mipmap.img_me2_help, R.color.white), this::onHelpClick);
        telCodeText = findViewById(R.id.tv_tel_code);
        phoneInput = findViewById(R.id.et_phone);
        errorInfoText = findViewById(R.id.tv_error_info);
        submitButton = findViewById(R.id.btn_submit);
        // Shows the static default until the country list or the picker replaces it.
        telCodeText.setText("+" + DEFAULT_COUNTRY_CODE);
        telCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error. The button follows the raw, untrimmed text,
                // and the analytics event fires on every change that leaves the field non-empty.
                errorInfoText.setVisibility(View.GONE);
                if (StringUtils2.isEmpty(s.toString())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                    AnalyticsTracker.logEvent(BindMobileAct.this, "t_phone_link_page_button");
                }

            }
        });
    }
    private void initViewModels() {
        mobileViewModel = ViewModelProviders.of(this).get(HomeConfigViewModel.class);
        sendCodeViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(AccountViewModel2.class);
        mobileViewModel.getCountries().observe(this, result -> handleCountriesResult(result));
        sendCodeViewModel.getVerifyCodeLiveData().observe(this, new Observer<HttpResult<MessageResult>>() {
            @Override
            public void onChanged(HttpResult<MessageResult> response) {
                // Closes the dialog opened by sendRegisterSms. Success opens VerifyCodeAct with
                // the response message. Codes accepted by ApiRequestHelper.isFailureCode and the
                // two literal codes only show a toast, while any other failure is shown inline and
                // disables submit until the number is edited.
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    VerifyCodeAct.startForBind(BindMobileAct.this, DEFAULT_COUNTRY_CODE, phoneInput.getText().toString().trim(), response.getData().getMsg(), true,selectedCountry);
                } else if (ApiRequestHelper.isFailureCode(response.getErrorCode())) {
                    showToast(response.getErrorInfo());
                } else if ("10018".equals(response.getErrorCode())) {
                    showToast(response.getErrorInfo());
                } else if ("10058".equals(response.getErrorCode())) {
                    showToast(response.getErrorInfo());
                } else {

                    errorInfoText.setVisibility(View.VISIBLE);
                    errorInfoText.setText(response.getErrorInfo());
                    submitButton.setEnabled(false);
                    AnalyticsTracker.logEvent(BindMobileAct.this, "t_phone_link_page_error");
                }
            }
        });
        mobileViewModel.loadCountries();
    }

    private void onHelpClick(View v) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
        OnLineHelper.getInstance().openHelpPageSimple(this);
        AnalyticsTracker.logEvent(this, "t_phone_link_page_service");
    }


    @Override
    public void onClick(View v) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The code is saved before the captcha runs, so the next country load selects this
                // country even if the SMS request then fails.
                PreferenceUtils.putString(BindMobileAct.this, "login_save_te_code", DEFAULT_COUNTRY_CODE);
                submitPhone();
                AnalyticsTracker.logEvent(BindMobileAct.this, "t_phone_link_page_button_click");
                break;
            case R.id.tv_tel_code://选择电话的区号
                // Request code 100 is the one matched in onActivityResult.
                SelectCountryAct.start(BindMobileAct.this, 100);
                break;
        }

    }

    //通过验证后发送验证码。
    private void submitPhone() {
        // The number is read at click time, so edits made during the captcha do not change what is
        // sent.
        final String phoneNumber = phoneInput.getText().toString().trim();
        CaptchaHelper.verify(BindMobileAct.this, new CaptchaHelper.ValidateCallback() {
            @Override
            public void onResult(String sessionId, String sign) {
                delaySendSms(phoneNumber, sessionId, sign);
            }

        });
    }

    private void handleCountriesResult(HttpResult result){
        // A null, failed, data-less or empty result leaves the current selection and label
        // unchanged.
        if(result == null || !result.isSuccess() || result.getData() == null)
            return;
        List<CountryInfo> data = (List<CountryInfo>) result.getData();
        if(data.isEmpty())
            return;
        selectedCountry = data.get(0);
        // With a saved code, the first country whose telCode equals it is selected. For example, a
        // saved 91 with the second entry at 91 selects that entry and sets the default to 91.
        // Without a saved code, the first country's code becomes the default.
        String savedCode = PreferenceUtils.getString(this, "login_save_te_code");
        if (!TextUtils.isEmpty(savedCode)){
            for (int loop = 0; loop < data.size(); loop++){
                if (savedCode.equals(data.get(loop).getTelCode())){
                    selectedCountry = data.get(loop);
                    DEFAULT_COUNTRY_CODE = selectedCountry.getTelCode();
                    break;
                }
            }
            // LoginActivity.countryCode receives the saved code whether or not a country matched.
            LoginActivity.countryCode = savedCode;
        } else {
            DEFAULT_COUNTRY_CODE = selectedCountry.getTelCode();
        }
        // The label is updated only if already bound, and the selected country is also stored in
        // AppSettings.
        if(telCodeText != null)
            telCodeText.setText(String.format("+%s", DEFAULT_COUNTRY_CODE));
        AppSettings.getInstance().setSelectedCountry(selectedCountry);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen CountryInfo under the "object" extra; a null value keeps
        // the previous selection and code.
        if(requestCode ==100 && resultCode ==RESULT_OK){
            selectedCountry = (CountryInfo) data.getSerializableExtra("object");
            if(selectedCountry != null) {
                DEFAULT_COUNTRY_CODE = selectedCountry.getTelCode();
                telCodeText.setText(String.format("+%s", DEFAULT_COUNTRY_CODE));
            }
        }
    }

    /**
     * 触发发送短信验证码.
     */
    private void delaySendSms(String phoneNumber, String sessionId, String sign) {
        // The request is posted 300 ms after the captcha result instead of being sent inside the
        // callback.
        new Handler().postDelayed(() -> sendRegisterSms(phoneNumber, sessionId, sign), 300);
    }
    private void sendRegisterSms(String phoneNumber, String sessionId, String sign){
        showLoadingDialog(null);
        // DEFAULT_COUNTRY_CODE is read when the request runs, not at click time, and is sent with
        // the captcha session id and sign.
        sendCodeViewModel.requestSmsCode(DEFAULT_COUNTRY_CODE, phoneNumber, 0, sessionId, sign, "/user/info/send/regist/sms/v3");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.login_bind_mobile_act, true);
        AnalyticsTracker.logEvent(BindMobileAct.this, "t_phone_link_page");
        // initView runs before initViewModels so the observers find their views already bound.
        initView();
        initViewModels();
    }

}
