/*
 * Lets the user set a new password after proving control of a phone number with an SMS code. It
 * runs in forgot-password mode (flag 0) or change-password mode (flag 1, the default). onCreate
 * reads the flag and an optional preset user name, builds the views, then registers observers and
 * prefills the phone field. A code request first passes a captcha, then starts a 60-second
 * countdown and calls AccountViewModel; submit posts the new password. Three LiveData observers
 * show the results as dialogs, toasts or inline errors.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.common.lib.language.AppTextView;
import com.google.gson.Gson;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.utils.KeyboardUtil;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.neteasecheck.CaptchaHelper;
import com.brilaria.fastxtrend.view.DeleteIconEditText;
import com.brilaria.fastxtrend.view.PasswordIconEditText;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;

/**
 * 描述：重置密码
 */
public class ResetPwdIndexAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ResetPwdIndexAct";
    /**
     * The same instance as this, used wherever the activity or a Context is needed, including
     * inside lambdas and the watcher.
     */
    ResetPwdIndexAct activity = this;
    TextView titleView;
    NestedScrollView scrollView;
    PasswordIconEditText passwordEdit;
    DeleteIconEditText phoneEdit, codeEdit;
    TextView errorView,countryCodeView, getCodeButton, submitButton;
    LinearLayout passwordLayout;
    View phoneUnderscore, codeUnderscore, pwdUnderscore;
    /**
     * 忘记密码标记：0 表示忘记密码，1 表示非忘记密码
     */
    private int forgetFlag = 0;
    /**
     * Phone number passed by startWithPhone; it prefills the field only in forgot mode.
     */
    private String presetUserName;
    private AccountViewModel viewModel;

    private LinearLayout errorContainer;
    private AppTextView errorTitleView;
    /**
     * Text the server rejected with code "10032". While the password field still equals it, the
     * watcher keeps the error list and updateSubmitState leaves the button as showPwdErrors set
     * it. It is set to "" once the text differs.
     */
    private String lastPassword;
    /**
     * These are the values the "isForgetPWD" extra carries: the start helpers map true to 0 and
     * false to 1.
     */
    public static final int FLAG_CHANGE_PWD = 1, FLAG_FORGET_PWD = 0;
    /**
     * Request code passed to SelectCountryAct.start in onClick and matched in onActivityResult.
     */
    public static final int REQUEST_SELECT_COUNTRY = 100;
    /**
     * Every countdown tick uses this value.
     */
    public static final int MSG_COUNTDOWN = 10;

    public static void startForgotPassword(Context context) {
        startWithForgetFlag(context, true);
    }

    public static void startWithForgetFlag(Context context, boolean isForgetPWD) {
        Intent starter = new Intent(context, ResetPwdIndexAct.class);
        starter.putExtra("isForgetPWD", isForgetPWD ? 0 : 1);
        context.startActivity(starter);
    }

    public static void startWithPhone(Context context, boolean isForgetPWD, String phone) {
        Intent starter = new Intent(context, ResetPwdIndexAct.class);
        starter.putExtra("isForgetPWD", isForgetPWD ? 0 : 1);
        starter.putExtra("userName", phone);
        context.startActivity(starter);
    }

    @Override
    public void onPreCreate() {

    }

    /**
     * Uses phoneEdit, so it must run after initView. In change mode with a stored user, the field
     * is filled and locked and the user detail is fetched; that result may replace the text. With
     * no stored user, nothing is prefilled. In forgot mode, a preset name is filled with the
     * cursor placed at its end.
     */
    private void initData() {
        viewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        viewModel.getSendCodeResult().observe(this, this::onCodeRequestResult);


        viewModel.getPasswordUpdateResult().observe(this, this::onResetPwdResult);
        viewModel.getUserDetail().observe(this, this::onUserInfoResult);


        if (1 == forgetFlag) {
            UserInfo user = new UserInfoDao(getApplicationContext()).getUser();
            if (user != null) {
                phoneEdit.setText(user.getUserName());
                phoneEdit.setEnabled(false);
                viewModel.loadUserDetail();
            }
        } else {
            if (StringUtils2.isNotEmpty(presetUserName)) {
                phoneEdit.setText(presetUserName);
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }
    }

    /**
     * On success, a message dialog echoes the trimmed phone number through the s1_27 format. On
     * failure, the error is shown under the password field and the countdown is reset, so the code
     * button works again at once.
     */
    private void onCodeRequestResult(HttpResult result) {
        dismissLoadingDialog();
        if (result.isSuccess()) {
            DialogHelper.showMessage(this, getResources().getString(R.string.s1_27, phoneEdit.getText().toString().trim()), getResources().getString(R.string.s1_41)); // 提示

        } else {
            showPwdError(result.getErrorCode(), result.getErrorInfo());
            resetCountdown();
        }
    }


    /**
     * The success text prefers the server's errorInfo and falls back to s1_26. Only forgot mode
     * opens the login screen with the phone number; both modes then leave. A "10032" failure
     * records the typed password and shows the itemized list. Any other failure shows the message,
     * or s1_25 when it is empty, both inline and as a toast.
     */
    private void onResetPwdResult(HttpResult result) {
        dismissLoadingDialog();
        if (result.isSuccess()) {
            showToast(NumberUtils.orDefault(result.getErrorInfo(), getString(R.string.s1_26)));

            if (forgetFlag == 0) {
                String cellPhone = phoneEdit.getText().toString().trim();
                //重置密码后跳转到登录
                LoginActivity.startWithPhone(activity,  cellPhone);
            }
            exitCurrentActivity();
        } else {

            if ("10032".equals(result.getErrorCode())) {
                lastPassword = passwordEdit.getEditText().getText().toString();
                showPwdErrors(result.getErrorInfo());
            } else {
                String errorInfo = NumberUtils.orDefault(result.getErrorInfo(), getResources().getString(R.string.s1_25));

                showPwdError(result.getErrorCode(), errorInfo);
                showToast(errorInfo);
            }
        }
    }

    /**
     * Returns quietly when the data or its mobile number is empty, leaving the stored user name in
     * place. Otherwise the field is locked. If the number holds a hyphen, only the part after the
     * first hyphen is shown: "44-123" becomes "123".
     */
    private void onUserInfoResult(HttpResult result) {
        dismissLoadingDialog();
        if (result.isSuccess()) {
            if (result.getData() == null || StringUtils2.isEmpty(((UserInfo) result.getData()).getMobileNum())) {
                return;
            }
            phoneEdit.setEnabled(false);
            if (((UserInfo) result.getData()).getMobileNum().contains("-")) {
                int indexOf = ((UserInfo) result.getData()).getMobileNum().indexOf("-");
                if (indexOf < ((UserInfo) result.getData()).getMobileNum().length()) {
                    phoneEdit.setText(((UserInfo) result.getData()).getMobileNum().substring(indexOf + 1));
                } else {
                    phoneEdit.setText(((UserInfo) result.getData()).getMobileNum());
                }
            } else {
                phoneEdit.setText(((UserInfo) result.getData()).getMobileNum());
            }

        } else {
            ApiRequestHelper.handleKnownError(this, result.getErrorCode(), result.getErrorInfo());
        }
    }


    /**********************************下面是倒计时相关的**************************************/

    int countdownTotal = 60;
    /**
     * Seconds still shown on the code button. The handler decrements it before displaying it, so a
     * fresh countdown first shows 59s.
     */
    int countdownLeft = 60;

    /**
     * Each MSG_COUNTDOWN tick decrements countdownLeft, shows the remaining seconds on the
     * disabled button, and schedules the next tick one second later. At zero, resetCountdown
     * restores the button and drops pending ticks. Once the activity is finishing, no new tick is
     * scheduled, so the chain stops.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing()) {
                return false;
            }
            if (msg.what == MSG_COUNTDOWN) {
                if (--countdownLeft <= 0) {
                    resetCountdown();
                } else {
                    getCodeButton.setEnabled(false);
                    String countdownText = countdownLeft + "s";
                    getCodeButton.setText(countdownText);
                    getCodeButton.setTextColor(ContextCompat.getColor(ResetPwdIndexAct.this, R.color.app_text_color_v3));
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
            return false;
        }
    });

    /**
     * Removing pending ticks first keeps a single chain alive; two chains would make the count
     * drop two steps per second. The first tick is sent with no delay.
     */
    void startCountdown() {
        countdownLeft = countdownTotal;
        if (countdownHandler.hasMessages(MSG_COUNTDOWN)) {
            countdownHandler.removeMessages(MSG_COUNTDOWN);
        }
        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * Also called when a code request fails, so the user can ask again without waiting out the
     * full count.
     */
    void resetCountdown() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(R.string.s1_30);
        getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.loging_v3_color));
        countdownLeft = countdownTotal;
        countdownHandler.removeMessages(MSG_COUNTDOWN);
    }

    /****************************************************************************************/


    void initView() {
        // Runs before initData, which relies on the views found here. Submit starts disabled, and
        // the three ResetFormWatchers added below re-evaluate it on every edit.
        AnalyticsTracker.logEvent(this,"reset_password_show");
        setRightActionDrawable(ImageUtils2.tintDrawableIdWithColorRes(activity, R.mipmap.img_me2_help, R.color.white), this::onHelpClick);
        titleView = findViewById(R.id.tv_reset_pwd_title);
        errorTitleView = findViewById(R.id.tv_error_title);
        errorContainer = findViewById(R.id.ll_error_content);
        phoneEdit = findViewById(R.id.et_phone);

        passwordEdit = findViewById(R.id.et_password);
        passwordEdit.getEditText().setHint(getResources().getString(R.string.s1_24));

        errorView = findViewById(R.id.tv_error_info);
        codeEdit = findViewById(R.id.ed_code);
        getCodeButton = findViewById(R.id.btnGetCode);
        submitButton = findViewById(R.id.btn_submit);
        countryCodeView = findViewById(R.id.tv_tel_code);
        passwordLayout = findViewById(R.id.til_password);
        phoneUnderscore = findViewById(R.id.view_phone_underscore);
        codeUnderscore = findViewById(R.id.view_phone_code_underscore);
        pwdUnderscore = findViewById(R.id.view_pwd_underscore);

        getCodeButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);

        phoneEdit.setUnderscoreCheckColor(phoneUnderscore, R.color.color_527dff, R.color.line_color);
        passwordEdit.setUnderscoreCheckColor(pwdUnderscore, R.color.color_527dff, R.color.line_color);
        codeEdit.setUnderscoreCheckColor(codeUnderscore, R.color.color_527dff, R.color.line_color);
        // The label starts from LoginActivity.countryCode, the value every request sends.
        countryCodeView.setText(String.format("+%s", LoginActivity.countryCode));
        scrollView = findViewById(R.id.nsv_reset_pwd);
        // Paired with removeKeyboardListener in onDestroy.
        KeyboardUtil.addKeyboardListener(getWindow(), this::onKeyboardChanged);

        phoneEdit.addTextChangedListener(new ResetFormWatcher(phoneEdit));
        passwordEdit.getEditText().addTextChangedListener(new ResetFormWatcher(passwordEdit.getEditText()));
        codeEdit.addTextChangedListener(new ResetFormWatcher(codeEdit));
    }

    /**
     * The height argument is not read; visibility is re-queried from KeyboardUtil. The scroll is
     * posted to the scroll view's queue rather than run inside the callback.
     */
    private void onKeyboardChanged(int height) {
        boolean keyboardShown = KeyboardUtil.isKeyboardShown(this);

        int moveOffset = getResources().getDimensionPixelOffset(R.dimen.margin_50dp);
        scrollView.post(() -> adjustScroll(keyboardShown, moveOffset));
    }

    /**
     * A shown keyboard scrolls down by the margin_50dp offset from the current position; a hidden
     * one scrolls back to the top.
     */
    private void adjustScroll(boolean keyboardShown, int moveOffset) {
        if (keyboardShown) {
            scrollView.smoothScrollBy(0, moveOffset);
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * An empty trimmed phone stops with a toast before any captcha. The captcha callback's two
     * values are passed on as token and sign.
     */
    private void requestVerification() {
        String cellPhone = phoneEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(cellPhone)) {
            showToastRes(R.string.account_reset_pwd_phone_empty);
            return;
        }

        CaptchaHelper.verify(this, (validate, secCode) -> {
            requestCodeDelayed(cellPhone, validate, secCode);
        });
    }

    private void requestCodeDelayed(String cellPhone, String token, String sign) {
        // The code request is posted 300 ms after the captcha callback rather than made inside it.
        new Handler().postDelayed(() -> requestCode(cellPhone, token, sign), 300);
    }

    private void requestCode(String cellPhone, String token, String sign) {
        // The countdown starts before the request goes out; onCodeRequestResult resets it if the
        // request fails.
        startCountdown();
        showLoadingDialog(null);
        viewModel.sendUpdatePasswordCode(LoginActivity.countryCode, cellPhone, token, sign);
    }

    void submitNewPassword() {
        // Checks run in order: a non-empty phone, a trimmed password of at least 6 characters,
        // then StringUtils2.isValidPassword. The first failing check shows its message and stops.
        // The code field is not checked here; the submit button is only enabled while it is
        // non-empty.
        String cellPhone =phoneEdit.getText().toString().trim();
        if(StringUtils2.isEmpty(cellPhone)){
            showToastRes(R.string.account_reset_pwd_phone_empty);
            return ;
        }
        String password = passwordEdit.getText().toString().trim();
        String verificationCode = codeEdit.getText().toString().trim();
        if (password.length() < 6) {
            //密码不少于6位
            passwordEdit.setErrorInfo(errorView,getString(R.string.s1_33));
            return;
        }
        if(!StringUtils2.isValidPassword(password)){
            passwordEdit.setErrorInfo(errorView,getString(R.string.s1_38));
            return;
        }
        showLoadingDialog(null);
        AnalyticsTracker.logEvent(this,"sign_up_email_set_password");
        viewModel.updatePassword(ResetPwdIndexAct.this, LoginActivity.countryCode,verificationCode, cellPhone,password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.login_reset_pwd_act, false);
        setBackLayoutColor(getResources().getColor(android.R.color.transparent));
        setGoBackIcon(ImageUtils2.tintDrawableIdWithColorRes(activity, R.mipmap.ic_back_white, R.color.white));
        // A missing extra gives 1, which is change-password mode.
        forgetFlag = getIntent().getIntExtra("isForgetPWD", 1);
        presetUserName = getIntent().getStringExtra("userName");

        // initView must precede initData, which fills and observes the views found there.
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label changes here, and requests still send
        // LoginActivity.countryCode.
        if (requestCode == REQUEST_SELECT_COUNTRY && resultCode == RESULT_OK) {//选择国家区号
            CountryInfo serializableExtra = (CountryInfo) data.getSerializableExtra("object");
            countryCodeView.setText(String.format("+%s", serializableExtra.getTelCode()));
        }
    }

    @Override
    public void onDestroy() {
        KeyboardUtil.removeKeyboardListener(getWindow());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            AnalyticsTracker.logEvent(this,"reset_password_confirm_click");
            //重置密码
            submitNewPassword();
        } else if (id == R.id.btnGetCode) {
            AnalyticsTracker.logEvent(this,"reset_password_code_click");
            //获取验证码
            requestVerification();
        } else if (id == R.id.tv_tel_code) {
            SelectCountryAct.start(this, REQUEST_SELECT_COUNTRY);
            //打开国家选择列表
        }
    }

    /**
     * One instance per field. Every change re-checks the submit button. Changes to the password
     * field also clear the server error styling once the text no longer matches lastPassword.
     */
    class ResetFormWatcher implements TextWatcher {
        EditText editText;

        public ResetFormWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState(editText, s);
            // Only password edits clear the error list and colors; edits to the phone or code
            // fields leave them as they are.
            if (editText == passwordEdit.getEditText()) {
                if (passwordEdit.getEditText().getText().toString().equals(lastPassword)) {
                    return;
                }
                lastPassword = "";
                //出现错误显示颜色置回蓝色
                ((DeleteIconEditText) passwordEdit.getEditText()).setError(false);
                ((DeleteIconEditText) passwordEdit.getEditText()).setLineViewColor(R.color.color_527dff);

                //密码错误信息恢复之前的样式

                errorTitleView.setTextColor(ContextCompat.getColor(activity, R.color.color_6D778B));
                errorContainer.removeAllViews();
            }
        }
    }

    /**
     * Enables submit only when all three fields are non-empty and the untrimmed password is 9 to
     * 18 characters long. For example, 8 characters keeps it disabled and 12 enables it. While the
     * password still equals lastPassword, the method returns without touching the button.
     */
    public void updateSubmitState(TextView editText, Editable editable) {
        if (StringUtils2.isNotEmpty(phoneEdit.getText().toString())
                && StringUtils2.isNotEmpty(passwordEdit.getEditText().getText().toString())
                && StringUtils2.isNotEmpty(codeEdit.getText().toString())) {
            int editLength = passwordEdit.getEditText().getText().toString().length();
            // 密码与上次出错的密码相同时不改变按钮状态
            if (passwordEdit.getEditText().getText().toString().equals(lastPassword)) {
                return;
            }
            lastPassword = "";
            if (editLength < 9 || editLength > 18) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void onHelpClick(View view) {
        ClickTracker.trackClick(view);
        OnLineHelper.getInstance().openHelpPageSimple(this);
    }

    /**
     * Blank messages are ignored. The message is split on "|", and only the parts after the first
     * become rows: "A|B|C" adds rows B and C and disables submit. With no "|", the field and title
     * turn red, but no rows are added and the button is left as it was.
     */
    private void showPwdErrors(String errorInfo) {
        if (StringUtils2.isBlank(errorInfo)) {
            return;
        }
        AnalyticsTracker.logEvent(this,"reset_password_error_show");
        pwdUnderscore.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF4164));
        ((DeleteIconEditText) passwordEdit.getEditText()).setError(true);
        errorTitleView.setTextColor(ContextCompat.getColor(this, R.color.color_FF4164));
        errorContainer.removeAllViews();
        String[] errors = errorInfo.split("\\|");
        if (errors != null) {
            if (errors.length <= 1) {
                return;
            }
        }

        DebugLog.error(TAG, "errors=" + new Gson().toJson(errors));
        for (int i = 1; i < errors.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_pwd_error, null, false);
            ((TextView) view.findViewById(R.id.tv_error_content)).setText(errors[i]);
            errorContainer.addView(view);
        }

        submitButton.setEnabled(false);
    }

    private void showPwdError(String errorCode, String errorInfo) {
        passwordEdit.setErrorInfo(errorView,errorInfo);
    }
}
