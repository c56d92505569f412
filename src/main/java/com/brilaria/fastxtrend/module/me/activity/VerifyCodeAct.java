/*
 * Runs the screen where the user types a four-digit SMS code. It serves three flows: binding a
 * phone (isBind), verifying a new device (userInfo present) and registration (neither). The static
 * start methods pack the flow's extras, onCreate reads them, and initView wires the views and
 * decides whether to start the resend countdown or ask for a captcha first. Requests go through
 * two view models, and their LiveData results come back to the on...Result callbacks, which
 * navigate onward or show errors. The resend countdown is a chain of RESEND_MSG messages on
 * countdownHandler, and each message lowers the shared countdown field by one.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.config.AppConfigHelper;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.MessageResult;
import com.brilaria.fastxtrend.module.me.entity.SendCodeRecord;
import com.brilaria.fastxtrend.module.me.utils.KeyboardUtil;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.me.utils.SendCodeCache;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.neteasecheck.CaptchaHelper;
import com.brilaria.fastxtrend.view.VerificationCodeView;
import com.brilaria.fastxtrend.view.dialog.DialogWrapper;
import com.brilaria.flashtrade.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码页面
 * 
 */
public class VerifyCodeAct extends BaseActivity implements View.OnClickListener{

    /**
     * Sends the bind-mobile request on submit in the bind flow; its result arrives in
     * onResetPwdResult.
     */
    private AccountViewModel2 passwordViewModel;
    /**
     * The message id countdownHandler acts on; each delivered message takes one second off
     * countdown.
     */
    public static final int RESEND_MSG = 10;

    /** 国家区号 */
    String telCode;
    /** 手机号 */
    String phone;
    /**
     * Text returned by the earlier send request; if it is not blank, initView shows it in a dialog
     * when the page opens.
     */
    String sendMsg;
    /** 是否绑定电话按钮 */
    boolean isBind;
    /** 倒计时秒数 */
    int countdown = 60;
    /** 用户信息：当前登录的账号，使用二次验证的登录流程 */
    UserInfo userInfo;
    /**
     * Only startForBind supplies this extra, so it is null in the other flows; it is passed on to
     * CreatePwdAct after a successful bind.
     */
    CountryInfo country;
    /**
     * Sends SMS codes, checks the entered code and checks device login; its three LiveData streams
     * are observed in observeViewModels.
     */
    RegisterViewModel accountViewModel;

    TextView phoneText;
    VerificationCodeView  codeView;
    Button submitButton;
    TextView resendText;
    // 错误提示
    TextView errorInfoText;
    // 清空验证码按钮
    ImageView clearIcon;
    // 用于滑动展示底部按钮
    NestedScrollView scrollView;
    /**
     * Restyled with a new title, font and 18sp size only in the device-verification flow.
     */
    TextView resetPwdTitle;

    /**
     * The back event is logged only in the device-verification flow, where userInfo is set.
     */
    @Override
    protected void onGoBack() {
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_back");
        }
        super.onGoBack();
    }

    /**
     * @param telCode  区号
     * @param phone 手机号
     * @param sendmsg 发送短信返回的信息
     */
    public static void startWithMessage(Context context, final String telCode, final String phone, final String sendmsg) {
        // Registration entry: no userInfo and isBind stays false, so submit checks the code and
        // leads to CreatePwdAct.start.
        context.startActivity(new Intent(context, VerifyCodeAct.class)
                .putExtra("telCode", telCode)
                .putExtra("phone", phone)
                .putExtra("sendmsg", sendmsg)
        );
    }

    /**
     * @param telCode  区号
     * @param phone 手机号
     * @param sendmsg 发送短信返回的信息
     * @param isBind 是否绑定手机：绑定手机按钮为 继续
     */
    public static void startForBind(Context context, final String telCode, final String phone, final String sendmsg, boolean isBind, CountryInfo countryObj) {
        // Bind entry: isBind switches the submit button text and sends submit to bindMobile
        // instead of the register code check.
        context.startActivity(new Intent(context, VerifyCodeAct.class)
                .putExtra("telCode", telCode)
                .putExtra("phone", phone)
                .putExtra("isBind", isBind)
                .putExtra("sendmsg", sendmsg)
                .putExtra("countryObj", countryObj)
        );
    }

    /**
     * Device-verification entry: it passes no sendmsg, so no dialog appears at start, and
     * startCountdownIfNeeded decides from the cached send record whether to count down or ask for
     * a captcha.
     */
    public static void startWithUserInfo(Context context, final String telCode, final String phone, UserInfo userInfo) {
        context.startActivity(new Intent(context, VerifyCodeAct.class)
                .putExtra("telCode", telCode)
                .putExtra("phone", phone)
                .putExtra("userInfo", userInfo)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWrapped(R.layout.login_verify_code_act, false);
        setBackLayoutColor(getResources().getColor(R.color.transparent));
        setGoBackIcon(ImageUtils2.tintDrawableIdWithColorRes(this, R.mipmap.ic_back_white, R.color.white));

        // Extras are read before initView because initView branches on isBind and userInfo and
        // formats telCode and phone.
        telCode = getIntent().getStringExtra("telCode");
        country = (CountryInfo) getIntent().getSerializableExtra("countryObj");
        phone = getIntent().getStringExtra("phone");
        sendMsg = getIntent().getStringExtra("sendmsg");
        isBind = getIntent().getBooleanExtra("isBind", false);
        // Whether this is null selects the device-verification flow in nearly every method below.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_page_show");
        }

        initView();
        observeViewModels();

        AnalyticsTracker.logEvent(this, "verification_code_show");
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard listener registered at the end of initView.
        KeyboardUtil.removeKeyboardListener(getWindow());
        super.onDestroy();
    }

    private void observeViewModels() {

        // Both view models are scoped to this activity, so every observer below watches the same
        // instances that onClick and resendCode call.
        accountViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        passwordViewModel = ViewModelProviders.of(this).get(AccountViewModel2.class);
        // Send results, both the first send and resends, start the countdown or restore the resend
        // button.
        accountViewModel.getVerifyCodeLiveData().observe(this, (HttpResult<MessageResult> response) -> onSendCodeResult(response));
        // The code check result either moves on to the device login check or opens the
        // create-password page.
        accountViewModel.getCheckRegisterLiveData().observe(this, (HttpResult response1) -> onVerifyCodeResult(response1));
        // The device login check is the second request of the device flow and fires only after a
        // successful code check.
        accountViewModel.getEquipmentCheckLiveData().observe(this, (HttpResult response) -> onDeviceVerified(response));
        // Despite the method name, this handles the bind-mobile result.
        passwordViewModel.getBindMobileLiveData().observe(this, (HttpResult result) -> onResetPwdResult(result));
    }

    /**
     * Success opens the create-password page with the country from startForBind; failure only
     * shows the error text.
     */
    private void onResetPwdResult(HttpResult result) {
        dismissLoadingDialog();
        if(result.isSuccess()) {
            // 显示创建密码页
            CreatePwdAct. startWithCountry(this, telCode, phone, isBind ,country);
            submitButton.setEnabled(true);
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /** 新设备验证成功 */
    private void onDeviceVerified(HttpResult response) {
        dismissLoadingDialog();
        // A failed check only shows its error, and the user stays on this page.
        if (!response.isSuccess()) {
            showToast(response.getErrorInfo());
            return;
        }
        // User info and user name are saved before navigation so the main screen can read them.
        if (userInfo != null) {
            ListItemStyles.INSTANCE.saveUserInfo(userInfo);
            AppConfig.getInstance(MyApplication.getInstance()).setUserName(userInfo.getUserName());
        }
        // When finishActivitiesUntilMain returns false, the main screen is launched fresh with a
        // fade transition and this page is closed; after either branch the config refresh runs.
        if (!finishActivitiesUntilMain()) {
            OptionTradeMainAct.launchWithPushData(this, true, null);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        AppConfigHelper.refreshAfterLogin(this);
    }

    /** 发送验证码结果 */
    private void onSendCodeResult(HttpResult<MessageResult> response) {
        dismissLoadingDialog();
        if (response.isSuccess()) {
            startCountdown();
            if (response.getData() != null) {
                // 弹窗提示发送结果，关闭后再次获取焦点弹软键盘
                showToast2(response.getData().getMsg());
            }
            if (userInfo != null) {
                // 记录发送成功的时间
                SendCodeCache.INSTANCE.saveRecord(this, new SendCodeRecord(System. currentTimeMillis(),
                        telCode, phone, null));
            }
        } else {
            showResendButton();
            showToast(response.getErrorInfo());
        }
    }

    /**
     * 给EditText焦点并弹出软键盘
     */
    private void focusCodeInput() {
        try {
            // The focus index is 0 when nothing is typed, 3 (the last of the four boxes) when
            // complete, and otherwise the typed length; for example, two typed digits give index
            // 2, the first empty box.
            int focusIndex = 0;
            if (!TextUtils.isEmpty(codeView.getCode())) {
                if (codeView.isComplete()) {
                    focusIndex = 3;
                } else {
                    // 从第一个为空的框开始
                    focusIndex = codeView.getCode().length();
                }
            }
            final EditText inputField = codeView.getEditText(focusIndex);
            if (inputField != null) {
                inputField.setFocusable(true);
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
                // 使用Timer延时显示软键盘
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) inputField.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(inputField, 0);
                    }
                }, 300L);
            }
        } catch (Exception e) {
            // Any failure while focusing is only printed; the page keeps working without the
            // keyboard.
            e.printStackTrace();
        }
    }

    public void showToast2(String msg) {
        // Builds a dialog with a 4000 ms duration that the user can also cancel; its message is
        // the send result text.
        Dialog dialog = new DialogWrapper.DialogBuilder(this, R.style.dialog_Translucent_NoTitle)
                .setBackgroundRes(R.drawable.grey70_round_8dp)
                .setPadding(18, 24)
                .setMargin(26, 26)
                .setMessage(msg, 14, ContextCompat.getColor(this, R.color.white))
                .setDuration(4000L)
                .setCancelable(true).build();
        DialogHelper.setStandardWindowWidth(dialog.getWindow());
        // Dismissing the dialog, however it happens, gives focus back to the code boxes and opens
        // the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 给EditText focus并弹出键盘
                focusCodeInput();
            }
        });
        dialog.show();
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_code_toast");
        }
    }

    /**
     * 校验验证码：
     * 1. 新设备校验
     * 2. 注册用户校验－注册账号
     */
    private void onVerifyCodeResult(HttpResult response) {
        dismissLoadingDialog();
        // In the device flow a correct code starts the equipment login check, whose result arrives
        // in onDeviceVerified; in registration the entered code is passed to CreatePwdAct.start.
        if(response.isSuccess()) {
            // 新设备验证：校验设备登录；否则跳转到创建密码页
            if (userInfo != null) {
                accountViewModel.checkEquipmentLogin(telCode, phone);
            } else {
                CreatePwdAct.start(this, telCode, phone, codeView.getCode());
            }
        } else {
            if (userInfo != null) {
                AnalyticsTracker.logEvent(this, "device_verify_enter_error");
            }
            // The error background and message stay until the next edit, because
            // onCodeInputChanged hides and resets them.
            codeView.setEditBackground(R.drawable.login_sms_code_err_edit);
            errorInfoText.setText(response.getErrorInfo());
            errorInfoText.setVisibility(View.VISIBLE);

            AnalyticsTracker.logEvent(this, "t_phone_code_page_error");
        }
    }

    /**
     * 滑块校验通过后发送验证码
     */
    private void sendCodeAfterCheck(String validateData, String secCode) {
        // 设备验证页，发送新设备验证码
        showLoadingDialog(null);
        // Called from delayedSendCode after the captcha passes, when the device flow has no cached
        // send record.
        accountViewModel.sendNewEquipmentSms(telCode, phone, validateData, secCode);
    }

    /**
     * 缓存的发送记录超过1分钟时，滑块校验通过后发送验证码
     */
    private void sendResetCodeAfterCheck(String validateData, String secCode) {
        // 设备验证页，发送新设备验证码
        showLoadingDialog(null);
        // Called from delayedSendResetCode when the cached send record is a minute old or older;
        // it makes the same request as sendCodeAfterCheck.
        accountViewModel.sendNewEquipmentSms(telCode, phone, validateData, secCode);
    }

    private void onHelpClick(View view) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
        // 电子埋点
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_service");
            if (isBind) {
                AnalyticsTracker.logEvent(this, "t_phone_code_page_service");
            }
        }
        // 客服解决方案
        OnLineHelper.getInstance().openHelpPageSimple(this);
    }

    private void onCodeInputChanged(VerificationCodeView vcv) {
        // Every edit clears the error state and the clear icon, so an old server error never stays
        // next to a new code.
        errorInfoText.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);

        // Submit is enabled only when all four boxes are filled.
        submitButton.setEnabled(vcv.isComplete());
        codeView.setEditBackground(R.drawable.login_sms_code_edit);
        codeView.setEditTextColor(getResources().getColor(R.color.white));

        if (vcv.isComplete()) {
            AnalyticsTracker.logEvent(this, "t_phone_code_page_button");
            ListUtils.showSoftInput(this, codeView);
            if (userInfo != null) {
                AnalyticsTracker.logEvent(this, "device_verify_confirm_show");
            }
        }
    }

    private void onCodeViewClick(View view) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
        // 电子埋点
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_enter_click");
        }
    }

    /**
     * @param isKeyboardVisible 软键盘是否可见
     * @param scrollWay 滑动距离
     */
    private void scrollForKeyboard(boolean isKeyboardVisible, int scrollWay) {
        // When the keyboard is shown, the view scrolls down by the given offset from where it is;
        // when hidden, it returns to the top.
        if (isKeyboardVisible) {
            // 键盘弹出，滚动展示按钮
            scrollView.smoothScrollBy(0, scrollWay);
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void onKeyboardHeightChanged(final int height) {
        // Visibility comes from KeyboardUtil, not from the height; the scroll is posted so it runs
        // after the current layout pass.
        final boolean isKeyboardVisible = KeyboardUtil.isKeyboardShown(this); // 键盘状态
        final int scrollWay = getResources().getDimensionPixelOffset(R.dimen.margin_30dp); // 滑动距离
        scrollView.post(() -> scrollForKeyboard(isKeyboardVisible, scrollWay));
    }

    @Override
    public void onClick(View v) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
        if (v.getId() == R.id.tv_resend) {
            if (userInfo != null) {
                // Tells the two button states apart by their text: showSendButton sets s1_23 and
                // showResendButton sets s1_10.
                if (resendText.getText().equals(getResources().getString(R.string.s1_23))) {
                    // 电子埋点
                    AnalyticsTracker.logEvent(this, "device_verify_send_click");
                } else {
                    // 电子埋点
                    AnalyticsTracker.logEvent(this, "device_verify_resend_click");
                }
            }
            // Every resend first passes the captcha; its result is forwarded to resendCode after
            // 300 ms.
            CaptchaHelper.verify(this, (validateData, secCode) -> delayedResendCode(validateData, secCode));
        } else if (v.getId() == R.id.btn_submit) {
            showLoadingDialogDefault();
            String verifyCode = codeView.getCode();
            // The bind flow submits through bindMobile; the device and registration flows both use
            // checkRegisterSmsCode, and onVerifyCodeResult separates them by userInfo.
            if (isBind) {
                passwordViewModel.bindMobile(verifyCode, telCode, phone);
                AnalyticsTracker.logEvent(this, "t_phone_code_page_button_click");
            } else {
                if (userInfo != null) {
                    AnalyticsTracker.logEvent(this, "device_verify_confirm_click");
                } else {
                    AnalyticsTracker.logEvent(this, "confirm_verification_code");
                }
                // 注册时校验验证码
                accountViewModel.checkRegisterSmsCode(telCode, phone, verifyCode);
            }
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing fires the text listener, which disables submit again.
            codeView.clear();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the activity is gone, the chain stops because no further message is posted.
            if (!ActivityUtils2.isActivityAlive(VerifyCodeAct.this)) {
                return;
            }
            if (msg.what == RESEND_MSG) {
                countdown--;
                // The check is <= 0, so a countdown resumed from a cached record with 0 or fewer
                // seconds goes straight to the resend button.
                if (countdown <= 0) {
                    showResendButton();
                } else {
                    resendText.setEnabled(false);
                    String tipText = countdown + "s";
                    resendText.setText(tipText);
                    resendText.setTextColor(ContextCompat.getColor(VerifyCodeAct.this, R.color.app_text_color_v3));

                    countdownHandler.sendEmptyMessageDelayed(RESEND_MSG, 1000);
                }
            }

        }
    };

    private void initView() {
        setRightActionDrawable(ImageUtils2.tintDrawableIdWithColorRes(this, R.mipmap.img_me2_help, R.color.white), this::onHelpClick);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        codeView = (VerificationCodeView) findViewById(R.id.view_verification_code);
        submitButton = (Button) findViewById(R.id.btn_submit);

        resendText = (TextView) findViewById(R.id.tv_resend); //重新发送验证码视图
        errorInfoText = (TextView) findViewById(R.id.tv_error_info);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        scrollView = (NestedScrollView) findViewById(R.id.nsv_verify_code);
        resetPwdTitle = (TextView) findViewById(R.id.tv_reset_pwd_title);

        resendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        // For example, telCode 1 and phone 5550100 are shown as +1 5550100.
        phoneText.setText(String.format("+%s %s", telCode, phone));
        codeView.setEditWidth(getResources().getDimensionPixelOffset(R.dimen.margin_74dp));
        // Four boxes; focusCodeInput's index 3 for a complete code relies on this length.
        codeView.setCodeLength(4);
        codeView.setTextChangedListener((VerificationCodeView vcv) -> onCodeInputChanged(vcv));
        codeView.setOnClickListener((view)-> onCodeViewClick(view));

        if (isBind) {
            submitButton.setText(getString(R.string.account_verify_code_bind));
            // 电子埋点精细化
            AnalyticsTracker.logEvent(this, "t_phone_code_page");
        } else {
            if (userInfo != null) {
                // 设备验证-进入此页面
                resetPwdTitle.setText(getString(R.string.s1_84));
                submitButton.setText(getString(R.string.account_verify_code_device));
                resetPwdTitle.setTypeface(Typeface.DEFAULT);
                resetPwdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
        // Starts the countdown or shows the captcha before the send-result dialog appears.
        startCountdownIfNeeded();
        if(StringUtils2.isNotBlank(sendMsg)) {
            showToast2(sendMsg);
        }
        // 初始化没有输入验证码
        errorInfoText.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        // 监听键盘高度
        KeyboardUtil.addKeyboardListener(getWindow(),(int height)-> onKeyboardHeightChanged(height));
    }

    /**
     * 第一次进入此页面、重新发送 倒计时
     * 距上次发送 >=60s 展示“发送”并校验滑块；
     * 否则 展示“<countDown>s” 并进行倒计时；
     */
    void startCountdownIfNeeded() {
        // 读取缓存的发送记录
        SendCodeRecord lastRecord = SendCodeCache.INSTANCE.getRecord(this, telCode, phone);
        // Only the device flow reads the send cache. Without a record it asks for a captcha before
        // sending. The other flows were launched after a code was sent, so they count down at
        // once.
        if (userInfo == null || lastRecord == null) { // 非设备验证流程，不使用验证码缓存
            if (userInfo != null) {
                showSendButton();
                // 发送验证码，校验滑块
                CaptchaHelper.verify(this, (validateData, secCode) -> delayedSendCode(validateData, secCode));
            } else {
                startCountdown();
            }
            return;
        }
        // A record less than 60 seconds old means no new SMS is sent; the countdown resumes from
        // the time left.
        if (System.currentTimeMillis() - lastRecord.getTimestamp() < 60 * 1000) {
            // 展示倒计时：1min 内不重新发送短信
            countdown = (int) ((60 * 1000 - (System.currentTimeMillis() - lastRecord.getTimestamp())) / 1000);
            // Removing any pending message keeps a single countdown chain, so the seconds never
            // drop two at a time.
            if (countdownHandler.hasMessages(RESEND_MSG)) {
                countdownHandler.removeMessages(RESEND_MSG);
            }
            countdownHandler.sendEmptyMessage(RESEND_MSG);
        } else { // 距离发送验证码时间大于1分钟
            showSendButton();
            // 发送验证码，校验滑块
            CaptchaHelper.verify(this, (validateData, secCode) -> delayedSendResetCode(validateData, secCode));
        }
    }

    private void delayedSendCode(String validateData, String secCode) { // 延迟300ms
        // Posts the send 300 ms after the captcha callback, on the looper of the thread that calls
        // this method.
        new Handler().postDelayed(() -> sendCodeAfterCheck(validateData, secCode), 300L);
    }

    private void delayedSendResetCode(String validateData, String secCode) { // 延迟300ms
        new Handler().postDelayed(() -> sendResetCodeAfterCheck(validateData, secCode), 300L);
    }

    private void delayedResendCode(String validateData, String secCode) { // 延迟300ms
        new Handler().postDelayed(() -> resendCode(validateData, secCode), 300L);
    }

    private void resendCode(String validateData, String secCode) {
        showLoadingDialog(null);
        // 新设备登录 vs 短信登录-绑定电话，重新发送短信
        if (userInfo != null) {
            if (isBind) {
                accountViewModel.requestSmsCode(telCode, phone, 0, validateData, secCode, "/user/info/send/regist/sms/v3");
            } else {
                accountViewModel.sendNewEquipmentSms(telCode, phone, validateData, secCode);
            }
        } else {
            accountViewModel.sendRegisterSms(telCode, phone, validateData, secCode);
        }
    }

    void showResendButton() {
        // Makes the button clickable again and resets countdown to 60; removing the pending
        // message ends the countdown chain.
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_resend_show");
        }
        resendText.setEnabled(true);
        resendText.setText(R.string.s1_10);
        resendText.setTextColor(ContextCompat.getColor(VerifyCodeAct.this, R.color.loging_v3_color));
        countdown = 60;
        countdownHandler.removeMessages(RESEND_MSG);
    }

    void showSendButton() {
        // Same reset as showResendButton but with s1_23 text, which onClick uses to log a send
        // event instead of a resend event.
        if (userInfo != null) {
            AnalyticsTracker.logEvent(this, "device_verify_send_show");
        }
        resendText.setEnabled(true);
        resendText.setText(R.string.s1_23);
        resendText.setTextColor(ContextCompat.getColor(VerifyCodeAct.this, R.color.loging_v3_color));
        countdown = 60;
        countdownHandler.removeMessages(RESEND_MSG);
    }

    void startCountdown() {
        // Restarts from 60 with a single message chain; the first message arrives at once and
        // shows 59s.
        countdown = 60;
        if (countdownHandler.hasMessages(RESEND_MSG)) {
            countdownHandler.removeMessages(RESEND_MSG);
        }
        countdownHandler.sendEmptyMessage(RESEND_MSG);
    }
}
