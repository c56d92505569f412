/*
 * Collects an email address from the signed-in user and either requests a verification code for it
 * or updates it directly, depending on whether a "source" extra was passed. onCreate reads the
 * extras and finishes at once when no stored user exists. It then wires the input, clear icon and
 * submit button in initView and registers observers on AccountViewModel2, whose results drive
 * handleSendResult and handleBindResult. Without a source, a successful code request opens
 * EmailVerifyCodeAct; with a source, a successful update shows a toast and finishes after three
 * seconds with RESULT_EMAIL_BOUND. The extras email, titleText and buttonText prefill the field
 * and override the labels, and each screen state is reported through AnalyticsTracker.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import listener.ViewClickListener;
import app.logging.DebugLog;
import app.tracking.TrackingEventKeys;
import com.common.lib.language.AppButton;
import com.common.lib.language.AppEditText;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

public class AddEmailAct extends BaseActivity{
    private final String TAG = "AddEmailAct";
    private UserInfo userInfo;
    /**
     * Values compared against the "source" extra: SOURCE_DEPOSIT and SOURCE_AY choose the screen
     * mode in readIntentParams, and SOURCE_AY also changes how exitCurrentActivity closes the
     * flow.
     */
    public static String SOURCE_DEPOSIT = "source_deposit";
    public static String SOURCE_DEPOSIT_CONFIRM_DIALOG = "source_deposit_confirm_dialog";//填写email 来源确认入金窗中
    public static String SOURCE_AY = "source_ay";
    /**
     * Read by applyScreenTheme and set by readIntentParams; any value other than 1 or 2 makes
     * applyScreenTheme return without changing anything.
     */
    protected int screenMode = 2;// 1 竖屏,2 横屏
    private AppEditText emailInput;
    private ImageView clearIcon;
    private TextView errorInfoText,titleText;
    private AppButton submitButton;
    private AccountViewModel2 viewModel;
    /**
     * Null or empty means submit requests a verification code and analytics use the plain event
     * names; any non-empty value means submit calls updateEmail and the event names end in 1.
     */
    private String sourceType = null;//来源页面
    /**
     * Used here only to forward to EmailVerifyCodeAct after a successful code request.
     */
    private String entrySource = null;//来源页面
    /**
     * Checked in onActivityResult together with RESULT_EMAIL_BOUND, which is also the result code
     * this activity reports once the email is bound.
     */
    private final int REQUEST_EMAIL_VERIFY = 0x1001;
    private final int RESULT_EMAIL_BOUND = 0x1002;
    private FrameLayout backLayout;
    private LinearLayout contentLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddEmailAct.class));
    }
    public static void startWithEmail(Context context,String email) {
        Intent intent = new Intent(context, AddEmailAct.class);
        intent.putExtra("email",email);
        context.startActivity(intent);
    }
    public static void startFromSource(Context context,String email,String sourceOfEntry) {
        Intent intent = new Intent(context, AddEmailAct.class);
        intent.putExtra("email",email);
        intent.putExtra("sourceOfEntry",sourceOfEntry);
        context.startActivity(intent);
    }
    /**
     * Each start helper adds one more extra to the same kind of Intent; none of them sets
     * "source", so screens opened through them take the verification-code path.
     */
    public static void startWithTexts(Context context,String email, String sourceOfEntry, String titleText, String buttonText) {
        Intent intent = new Intent(context, AddEmailAct.class);
        intent.putExtra("email",email);
        intent.putExtra("sourceOfEntry",sourceOfEntry);
        intent.putExtra("titleText", titleText);
        intent.putExtra("buttonText", buttonText);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getStringExtra("source");
        entrySource = getIntent().getStringExtra("sourceOfEntry");
        setContentViewWrapped(R.layout.act_add_email,false);
        setTitleTextWithColor(getString(R.string.s8_17), getResources().getColor(R.color.white));
        DebugLog.error(TAG, "填写邮箱当前来源的key="+ TrackingEventKeys.sourcePage);
        userInfo = UserInfoDao.getInstance().getUser();
        // With no stored user the activity finishes before any view lookup or observer
        // registration, so nothing below runs.
        if (userInfo == null){
            finish();
            return;
        }
        // The title bar from the base layout loses its padding, gets the dark header colour and is
        // resized to 48dp; findViewById can return null, hence the check.
        View backLayout = findViewById(R.id.backLayout);
        if (backLayout != null) {
            backLayout.setPadding(0, 0, 0, 0);
            backLayout.setBackgroundColor(getResources().getColor(R.color.color_12192E));
            ViewGroup.LayoutParams lp =  backLayout.getLayoutParams();
            lp.height = backLayout.getResources().getDimensionPixelOffset(R.dimen.margin_48dp);
            backLayout.setLayoutParams(lp);
        }
        // initView must run before the prefill below, observeViewModel and applyCustomTexts,
        // because all of them use the views it binds.
        initView();
        String email = getIntent().getStringExtra("email");
        // Calling setText on a prefilled email also fires the TextWatcher added in initView, which
        // enables the submit button; the clear icon is shown at once.
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            clearIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sourceType)){
                AnalyticsTracker.logEvent(this, "email_enter_entered_show");
            }else {
                AnalyticsTracker.logEvent(this, "email_enter_entered_show1");
            }
            AnalyticsTracker.logEvent(this, "email_enter_entered_show4");
        }else{
            clearIcon.setVisibility(View.GONE);
            if (TextUtils.isEmpty(sourceType)) {
                AnalyticsTracker.logEvent(this, "email_enter_default_show");
            } else {
                AnalyticsTracker.logEvent(this, "email_enter_default_show1");
            }
            AnalyticsTracker.logEvent(this, "email_enter_default_show4");
        }
        // observeViewModel creates viewModel, which the submit click handler uses.
        // applyCustomTexts runs last so caller-supplied labels replace the s1_16 button text set
        // in initView.
        observeViewModel();
        applyCustomTexts();


    }

    @SuppressLint("WrongConstant")
    private void readIntentParams(){
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sourceType = getIntent().getStringExtra("source");
        entrySource = getIntent().getStringExtra("sourceOfEntry");
        if(!TextUtils.isEmpty(sourceType)){
            if(SOURCE_DEPOSIT.equals(sourceType)){
                screenMode = 2;
            } else if(SOURCE_AY.equals(sourceType)){
                screenMode = 1;
            }
        }
        if(screenMode == 2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        applyFullscreenFlag(screenMode,this);
    }

    private void initView(){
        emailInput = findViewById(R.id.et_email);
        clearIcon = findViewById(R.id.iv_nick_del);
        errorInfoText = findViewById(R.id.tv_error_info);
        submitButton = findViewById(R.id.btn_submit);
        backLayout = findViewById(R.id.backLayout);
        contentLayout = findViewById(R.id.layout_content);
        titleText = findViewById(R.id.tv_email_title_text);
        // Done on the soft keyboard or a hardware Enter ends editing: focus and the clear icon go
        // away and the keyboard is hidden. Returning true consumes the action.
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    emailInput.clearFocus();
                    clearIcon.setVisibility(View.GONE);
                    ListUtils.setKeyboardVisible(AddEmailAct.this,false,emailInput);
                    return true;
                } else {
                    return false;
                }
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the trimmed text, so a field of only spaces keeps submit
                // disabled. Every edit hides the error line; INVISIBLE keeps its space in the
                // layout.
                if (!StringUtils2.isEmpty(s.toString().trim())) {
                    submitButton.setEnabled(true);
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                }
                errorInfoText.setVisibility(View.INVISIBLE);
            }
        });
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus with text restores the clear icon that the Done action hid;
                // untrimmed text counts here.
                if (hasFocus && !StringUtils2.isEmpty(emailInput.getText().toString())){
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        clearIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clearing goes through the TextWatcher, which then disables submit and hides this
                // icon.
                emailInput.setText("");
            }
        });
        // A non-empty source relabels the button with s1_16; applyCustomTexts may replace this
        // later.
        if(!TextUtils.isEmpty(sourceType)){
            submitButton.setText(getResources().getString(R.string.s1_16));
        }
        // The email is trimmed before it is sent, and the response arrives through the LiveData
        // observed in observeViewModel, not from this call.
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (TextUtils.isEmpty(sourceType)){
                    AnalyticsTracker.logEvent(AddEmailAct.this, "email_enter_entered_button_click");
                    viewModel.sendEmailVerifyCode(emailInput.getText().toString().trim());
                    AnalyticsTracker.logEvent(MyApplication.instance, "email_enter_entered_button_click4");
                }else{
                    AnalyticsTracker.logEvent(AddEmailAct.this, "email_enter_entered_btn_click1");
                    viewModel.updateEmail(emailInput.getText().toString().trim());
                }

            }
        });
        // Uses the current screenMode, 2 by default, so the landscape status bar colour and full
        // screen apply unless the mode was changed first.
        applyScreenTheme();
    }

    private void observeViewModel(){
        viewModel = ViewModelProviders.of(this).get(AccountViewModel2.class);
        // Both observers are tied to this activity's lifecycle, so results are delivered only
        // while it is at least started.
        viewModel.getEmailCodeLiveData().observe(this, result -> {
            handleSendResult(result);
        });
        viewModel.getUpdateEmailLiveData().observe(this,updateEmailResult ->{
            handleBindResult(updateEmailResult); // 更新邮箱结果
        });
    }
    private void handleSendResult(HttpResult result){
        // On success, the same trimmed email and entrySource are handed to EmailVerifyCodeAct. On
        // failure, the server message is shown and submit stays disabled until the next edit
        // re-enables it through the TextWatcher.
        if (result.isSuccess()) {
            EmailVerifyCodeAct.start(this, emailInput.getText().toString().trim(),"",entrySource);
        } else {
            if (TextUtils.isEmpty(sourceType)){
                AnalyticsTracker.logEvent(this, "email_enter_entered_error_show");
            }else{
                AnalyticsTracker.logEvent(this, "email_enter_entered_error_show1");
            }
            errorInfoText.setText( result.getErrorInfo());
            errorInfoText.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
        }
    }

    private void handleBindResult(HttpResult response){
        // The loading dialog is closed whatever the outcome. On success, the toast stays up while
        // a task delayed by 3000 ms sets RESULT_EMAIL_BOUND and finishes.
        dismissLoadingDialog();
        if (response.isSuccess()){
            DialogHelper.showCustomToastWithCallback(this,
                    getString(R.string.s8_26),
                    getResources().getDrawable(R.mipmap.icon_update_nick_success),
                    null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_EMAIL_BOUND);
                    finish();
                }
            },3000);
            AnalyticsTracker.logEvent(this, "email_code_entered_succeed1");
        }else {
            submitButton.setEnabled(false);
            errorInfoText.setText(response.getErrorInfo());
            errorInfoText.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(this, "email_code_entered_error1");
        }
    }

    private void applyCustomTexts() {
        String customTitle = getIntent().getStringExtra("titleText");
        String customButton = getIntent().getStringExtra("buttonText");
        // A missing or empty extra keeps the default, so a caller can override just one of the two
        // labels.
        if(StringUtils2.isNotEmpty(customTitle))
            titleText.setText(customTitle);
        if(StringUtils2.isNotEmpty(customButton))
            submitButton.setText(customButton);
    }

    /**
     * Mode 2 adds FLAG_FULLSCREEN, mode 1 clears it, and any other value leaves the window flags
     * as they are.
     */
    public static void applyFullscreenFlag(int ori,Activity act){
        if (ori == 2){
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else if (ori == 1){
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    private void applyScreenTheme(){
        // Each known mode has its own status bar colour, and the fullscreen flag is then
        // re-applied for the same mode.
        if(screenMode == 2){
            setStatusBarColorValue(getResources().getColor(R.color.color_12192E));
        }else if(screenMode == 1){
            setStatusBarColorValue(getResources().getColor(R.color.color_182039));
        }else{
            return;
        }
        applyFullscreenFlag(screenMode,this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyScreenTheme();
    }

    @Override
    public void exitCurrentActivity() {
        // For SOURCE_AY the whole email flow is closed by class name, covering this class, both
        // subclasses and AboutYouAct, instead of only this screen; any other source uses the base
        // exit.
        if (!TextUtils.isEmpty(sourceType) && SOURCE_AY.equals(sourceType)){
            dismissLoadingDialog();
            BaseActivity.finishActivitiesByName(AddEmailAct.class.getName(), AddEmailVerticalAct.class.getName(), AddEmailLandscapeAct.class.getName(), AboutYouAct.class.getName());
        }
        else
            super.exitCurrentActivity();
        // Analytics run after the close is requested and depend on whether the field was left
        // empty. Each branch logs one source-specific event plus a shared one ending in 4.
        if (StringUtils2.isEmpty(emailInput.getText().toString()))
        {
            if (TextUtils.isEmpty(sourceType)) {
                AnalyticsTracker.logEvent(this, "email_enter_default_back");
            }else {
                AnalyticsTracker.logEvent(this, "email_enter_default_back1");
            }
            AnalyticsTracker.logEvent(this, "email_enter_default_back4");
        }
        else
        {
            if (TextUtils.isEmpty(sourceType)) {
                AnalyticsTracker.logEvent(this, "email_enter_entered_back");
            }else {
                AnalyticsTracker.logEvent(this, "email_enter_entered_back1");
            }
            AnalyticsTracker.logEvent(this, "email_enter_entered_back4");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bound result returned from the verification step is passed up with the same code, and
        // this screen closes as well.
        if (requestCode == REQUEST_EMAIL_VERIFY && resultCode == RESULT_EMAIL_BOUND){
            setResult(RESULT_EMAIL_BOUND);
            finish();
        }
    }



}
