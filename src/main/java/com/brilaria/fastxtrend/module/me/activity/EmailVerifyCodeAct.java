/*
 * Screen where the user types a four-digit code sent to an email address, with a resend link held
 * behind a 60-second countdown and a submit that calls AccountViewModel2.bindEmail. The optional
 * source extra picks sourceType, which sets orientation, full-screen flags and background colour,
 * and switches many analytics events to names ending in 1. onCreate reads the extras, exits if no
 * user is stored, builds the views, starts the countdown and then wires the two LiveData results.
 * The send-code result shows the server message; the bind result either calls
 * BaseActivity.finishActivitiesUntilMain after a delay or shows the error under the code boxes.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.utils.KeyboardUtil;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.VerificationCodeView;
import com.brilaria.fastxtrend.view.dialog.DialogWrapper;
import com.brilaria.flashtrade.R;

/**
 * 邮箱验证码页面
 */

public class EmailVerifyCodeAct extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with the source extra in readIntentExtras. start never puts that extra, so a launch
     * through start leaves source null.
     */
    public static String SOURCE_DEPOSIT = "source_deposit";
    public static String SOURCE_AY = "source_ay";

    /**
     * 2 means sensor landscape with full screen and the darker background; 1 means portrait with
     * full screen cleared. It stays 2 when source is missing or unknown.
     */
    private int sourceType = 2;//根据此值设置UI
    private String source = null;//根据source获取对应的值

    /**
     * Passed unchanged to bindEmail along with the code.
     */
    private String sourceOfEntry = null;//进入邮箱路径

    AccountViewModel2 viewModel;
    TextView emailText;
    VerificationCodeView codeView;
    View submitButton;
    TextView resendView;
    TextView errorInfoView;
    ImageView clearIcon;
    String email;
    String sendMsg;
    private LinearLayout contentLayout;
    private FrameLayout backLayout;
    private UserInfo userInfo;

    private void initView() {
        emailText = findViewById(R.id.tv_email);
        codeView = (VerificationCodeView) findViewById(R.id.view_verification_code);
        submitButton = findViewById(R.id.btn_submit);
        resendView = (TextView) findViewById(R.id.tv_resend);
        errorInfoView = (TextView) findViewById(R.id.tv_error_info);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        resendView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        backLayout = (FrameLayout) findViewById(R.id.backLayout);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        // email must already be read from the intent; it fills the format argument of the heading
        // string.
        emailText.setText(getString(R.string.s8_24, email));

        applyThemeForSource();

        // Applied after applyThemeForSource, so this width replaces the one chosen there for
        // either source type.
        codeView.setEditWidth(getResources().getDimensionPixelOffset(R.dimen.margin_77_5dp));
        codeView.setCodeLength(4);
        codeView.setEditTextSize(18);
        codeView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        codeView.setEditBackground(R.drawable.email_sms_code_edit);
        codeView.setTextChangedListener(this::onCodeChanged);
        // Resend starts disabled, because the countdown begins as soon as the page is built.
        startCountdown();
        if (StringUtils2.isNotEmpty(sendMsg)) {
            showMessageDialog(sendMsg);
        }
        errorInfoView.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        // The first child is cast to EditText so the keyboard can open on it; any failure in the
        // lookup or cast is caught and only printed.
        try {
            EditText codeEditText = (EditText) codeView.getChildAt(0);
            if (codeEditText != null) {
                ListUtils.showSoftInput(this, true, codeEditText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of a resend. On failure the error is shown and the countdown ends at once, so the
     * user can resend immediately; a success with null data shows nothing.
     */
    private void handleSendCodeResponse(HttpResult<String> response) {
        dismissLoadingDialog();
        if (response.isSuccess()) {
            if (response.getData() != null) {
                showMessageDialog(response.getData());
            }
        } else {
            showMessageDialog(response.getErrorInfo());
            resetCountdown();
        }
    }

    /**
     * Result of bindEmail. On failure the server text appears under the boxes, and submit stays
     * disabled from the tap until onCodeChanged enables it again.
     */
    private void handleVerifyResponse(HttpResult response) {
        dismissLoadingDialog();
        if (response.isSuccess()) {
            DialogHelper.showCustomToastWithCallback(this, getString(R.string.s8_26), getResources().getDrawable(R.mipmap.icon_update_nick_success), null);
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.finishActivitiesUntilMain();
                }
            }, 3000);
            AnalyticsTracker.logEvent(this, "email_code_entered_succeed");
        } else {
            errorInfoView.setText(response.getErrorInfo());
            errorInfoView.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(this, "email_code_entered_error");
        }
    }

    /**
     * Same handling as handleVerifyResponse, except that success sets result code 4098 and
     * finishes only this screen after 3000 ms, with its own event names.
     */
    private void handleBindVerifyResponse(HttpResult response) {
        dismissLoadingDialog();
        if (response.isSuccess()) {
            DialogHelper.showCustomToastWithCallback(this, getString(R.string.s8_26), getResources().getDrawable(R.mipmap.icon_update_nick_success), null);
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(4098);
                    EmailVerifyCodeAct.this.finish();
                }
            }, 3000);
            AnalyticsTracker.logEvent(this, "email_code_entered_succeed1");
        } else {
            errorInfoView.setText(response.getErrorInfo());
            errorInfoView.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(this, "email_code_entered_error1");
        }
    }

    /**
     * Runs before the layout is set, so orientation and flags are requested first. Full screen is
     * set, then cleared again for type 1. Example: 'source_ay' gives type 1, portrait, no full
     * screen; a missing or other source keeps type 2, sensor landscape, full screen.
     */
    private void readIntentExtras() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        source = getIntent().getStringExtra("source");
        sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
        if (!TextUtils.isEmpty(source)) {
            if (SOURCE_DEPOSIT.equals(source)) {
                sourceType = 2;
            } else if (SOURCE_AY.equals(source)) {
                sourceType = 1;
            }
        }
        if (sourceType == 2 || sourceType == 1) {
            if (sourceType == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            setOrientationWindowFlags(sourceType, EmailVerifyCodeAct.this);
        }
    }

    /**
     * Runs on every change to the boxes, so editing after a failed submit removes the stale error
     * and enables submit as soon as the view reports the code complete again.
     */
    private void onCodeChanged(VerificationCodeView view) {
        errorInfoView.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        if (view.isComplete() == true) {
            if (TextUtils.isEmpty(source)) {
                AnalyticsTracker.logEvent(this, "email_code_entered_show");
            } else {
                AnalyticsTracker.logEvent(this, "email_code_entered_show1");
            }
        }
        submitButton.setEnabled(view.isComplete());
        codeView.setEditTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Public and static, so the caller passes the activity; types other than 1 and 2 leave the
     * flags untouched.
     */
    public static void setOrientationWindowFlags(int sourceType, final Activity activity) {
        if (sourceType == 2) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (sourceType == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Besides the colour and width, it sets the window flags again for the chosen type, matching
     * readIntentExtras.
     */
    private void applyThemeForSource() {
        if (sourceType == 2) {
            setBackLayoutColor(getResources().getColor(R.color.color_12192E));
            codeView.setEditWidth(getResources().getDimensionPixelOffset(R.dimen.margin_120dp));
        } else if (sourceType == 1) {
            setBackLayoutColor(getResources().getColor(R.color.color_182039));
            codeView.setEditWidth(getResources().getDimensionPixelOffset(R.dimen.margin_77_5dp));
        } else {
            return;
        }
        setOrientationWindowFlags(sourceType, this);
    }


    /**
     * No source extra is put, so pages started here use source type 2 and the event names without
     * the 1 suffix.
     */
    public static void start(final Context context, String email, String sendMsg, String sourceOfEntry) {
        context.startActivity(new Intent(context, EmailVerifyCodeAct.class)
                .putExtra("email", email)
                .putExtra("sendmsg", sendMsg)
                .putExtra("sourceOfEntry", sourceOfEntry)
        );
    }

    /**
     * The parent exit runs first. The event then logged depends on whether the boxes were
     * complete, and codeView is still null when onCreate exits before building the views.
     */
    @Override
    public void exitCurrentActivity() {
        super.exitCurrentActivity();
        if (codeView != null && codeView.isComplete()) {//首先判断验证码框是否输入完成
            if (TextUtils.isEmpty(source)) {
                AnalyticsTracker.logEvent(this, "email_code_entered_back");
            } else {
                AnalyticsTracker.logEvent(this, "email_code_entered_back1");
            }
        } else {
            if (TextUtils.isEmpty(source)) {
                AnalyticsTracker.logEvent(this, "email_code_default_back");
            } else {
                AnalyticsTracker.logEvent(this, "email_code_default_back1");
            }
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            // The countdown restarts before the request; if the request fails,
            // handleSendCodeResponse ends it early.
            case R.id.tv_resend:
                startCountdown();
                viewModel.sendEmailVerifyCode(email);
                if (TextUtils.isEmpty(source)) {
                    AnalyticsTracker.logEvent(this, "email_code_send_click");
                } else {
                    AnalyticsTracker.logEvent(this, "email_code_send_click1");
                }
                break;
            case R.id.btn_submit:
                // Submit is disabled straight after the request, so repeated taps do not resend
                // the same code; it comes back only through onCodeChanged.
                String code = codeView.getCode();
                if (TextUtils.isEmpty(source)) {
                    AnalyticsTracker.logEvent(this, "email_code_entered_btn");
                } else {
                    AnalyticsTracker.logEvent(this, "email_code_entered_btn1");
                }
                showLoadingDialogDefault();
                viewModel.bindEmail(email, code, sourceOfEntry);
                submitButton.setEnabled(false);
                break;
            case R.id.iv_clear:
                codeView.clear();
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the source extras are read here. email and sendmsg are read later, after the
        // stored-user check.
        readIntentExtras();//读取intent
        setContentViewWrapped(R.layout.act_email_verify_code, false);
        setTitleTextWithColor(getString(R.string.s8_23), getResources().getColor(R.color.white));
        setGoBackIcon(ImageUtils2.tintDrawableIdWithColorRes(this, R.mipmap.ic_back_white, R.color.white));
        // With no stored user, the page exits before any views are set up or observers attached.
        userInfo = UserInfoDao.getInstance().getUser();
        if (userInfo == null) {
            exitCurrentActivity();
            return;
        }
        if (TextUtils.isEmpty(source)) {
            AnalyticsTracker.logEvent(this, "email_code_default_show");
        } else {
            AnalyticsTracker.logEvent(this, "email_code_default_show1");
        }
        email = getIntent().getStringExtra("email");
        sendMsg = getIntent().getStringExtra("sendmsg");
        initView();
        // The view model is created after initView, so the countdown and any initial message
        // dialog run first; no request is made until the user taps resend or submit.
        viewModel = new ViewModelProvider(this).get(AccountViewModel2.class);
        viewModel.getEmailCodeLiveData().observe(this, this::handleSendCodeResponse);
        viewModel.getBindEmailLiveData().observe(this, this::handleVerifyResponse);

    }

    @Override
    public void onDestroy() {
        KeyboardUtil.resetSoftInputMode(getWindow());
        super.onDestroy();
    }

    /**
     * Used both for the initial sendmsg text and for send-code results; the standard window width
     * is applied after build and before show.
     */
    public void showMessageDialog(String message) {
        final Dialog dialog = new DialogWrapper.DialogBuilder(this, R.style.dialog_Translucent_NoTitle)
                .setBackgroundRes(R.drawable.grey70_round_8dp)
                .setPaddingDp(18, 24)
                .setMarginDp(26, 26)
                .setMessage(message, 14, ContextCompat.getColor(this, R.color.white))
                .setDuration(4000)
                .setCancelable(true)
                .build();
        DialogHelper.setStandardWindowWidth(dialog.getWindow());
        dialog.show();
    }

    /**
     * Seconds left before resend is allowed; timerHandler lowers it once per tick.
     */
    int countdown = 60;

    /**
     * Resets to 60 and drops any queued tick before sending one immediately, so two countdowns
     * never overlap. The first tick shows 59.
     */
    void startCountdown() {
        countdown = 60;
        if (timerHandler.hasMessages(MSG_COUNTDOWN)) {
            timerHandler.removeMessages(MSG_COUNTDOWN);
        }
        timerHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * Re-enables resend with its default text and removes the queued tick, which stops the loop in
     * timerHandler. It is also called from there when the count reaches zero.
     */
    void resetCountdown() {
        resendView.setEnabled(true);
        resendView.setText(R.string.s1_10);
        if (TextUtils.isEmpty(source)) {
            AnalyticsTracker.logEvent(this, "email_code_send_show");
        } else {
            AnalyticsTracker.logEvent(this, "email_code_send_show1");
        }
        resendView.setTextColor(ContextCompat.getColor(this, R.color.loging_v3_color));
        countdown = 60;
        timerHandler.removeMessages(MSG_COUNTDOWN);
    }

    private final int resultCode = 0x1002;
    public static final int MSG_COUNTDOWN = 10;

    /**
     * Each tick checks the activity first, so a tick arriving after the page is gone does nothing.
     * Trace: the first tick turns 60 into 59 and shows it, then one tick runs every 1000 ms; the
     * tick that turns 1 into 0 calls resetCountdown, so resend returns about 59 seconds after the
     * start.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!ActivityUtils2.isActivityValid(EmailVerifyCodeAct.this)) {
                return;
            }
            if (msg.what == MSG_COUNTDOWN) {
                if (--countdown <= 0) {
                    resetCountdown();
                } else {
                    resendView.setEnabled(false);
                    String tips = getString(R.string.s1_8, "" + countdown);
                    resendView.setText(tips);
                    resendView.setTextColor(ContextCompat.getColor(EmailVerifyCodeAct.this, R.color.color_6D778B));
                    timerHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    };
}
