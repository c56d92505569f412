package com.brilaria.fastxtrend.module.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.facebook.CallbackManager;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.config.AppConfigHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.MessageResult;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.event.OAuthLoginEvent;
import com.brilaria.fastxtrend.module.me.utils.GoogleSignInHelper;
import com.brilaria.fastxtrend.module.me.utils.LoginUtil;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel;
import com.brilaria.fastxtrend.module.me.vm.LoginViewModel;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.utils.LastLoginTypeDialog;
import com.brilaria.fastxtrend.module.web.WebActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.neteasecheck.CaptchaHelper;
import com.brilaria.flashtrade.R;

import java.util.HashMap;

import appid.AppIdProvider;

/**
 * Sign-in and sign-up with a phone number and its country calling code. Sign-in sends the
 * password; a new device goes on to the SMS check. Sign-up sends an SMS code after the captcha
 * and continues on the code page. Google, Apple and Facebook sign in through their own flows and
 * end at the same place: the stored user and the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /** Country calling code of the number being entered; the password pages read it too. */
    public static String countryCode = "91";

    static final String EXTRA_SIGNUP = "signup";
    static final String EXTRA_PHONE = "phone";
    static final String EXTRA_AGAIN = "again";
    static final String EXTRA_START_PAGE = "startPage";
    static final int REQUEST_COUNTRY = 1001;
    static final String PREFS = "login_prefs";
    static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    static final String KEY_LAST_GOOGLE_ID = "last_google_id";
    /** Login types of LastLoginTypeDialog. */
    static final int LOGIN_GOOGLE = 1;
    static final int LOGIN_APPLE = 2;
    static final int LOGIN_FACEBOOK = 3;
    /** The H5 page of the Apple sign-in; it hands its code back through WebJsBridge ("oauthLogin"). */
    static final String APPLE_LOGIN_URL = HttpClient.getBaseUrl() + "h5/oauth/apple/index.html";

    public View googleLoginView;
    public View appleLoginView;
    public View facebookLoginView;

    TextView titleView;
    TextView countryCodeView;
    EditText phoneEdit;
    View passwordLayout;
    EditText passwordEdit;
    TextView errorView;
    Button submitButton;
    TextView switchModeView;
    TextView forgetPasswordView;

    boolean signup;
    boolean startPage;
    int pendingLoginType;

    AccountViewModel accountViewModel;
    LoginViewModel loginViewModel;
    RegisterViewModel registerViewModel;
    GoogleSignInHelper googleSignInHelper;
    CallbackManager facebookCallbackManager;

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    /** After the session ended: the sign-in page over whatever is open. */
    public static void startAgainLogin(Context context) {
        context.startActivity(newIntent(context).putExtra(EXTRA_AGAIN, true));
    }

    public static void startSignup(Context context) {
        context.startActivity(newIntent(context).putExtra(EXTRA_SIGNUP, true));
    }

    public static void startWithPhone(Context context, String phone) {
        context.startActivity(newIntent(context).putExtra(EXTRA_PHONE, phone));
    }

    /**
     * After a logout: with startPage the sign-in page is the only page left, so back leaves the
     * app.
     */
    public static void startWithStartPage(Context context, boolean startPage) {
        Intent intent = newIntent(context).putExtra(EXTRA_START_PAGE, startPage);
        if (startPage) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.login_act, true);
        Intent intent = getIntent();
        // The router opens the "register" page here.
        signup = intent.getBooleanExtra(EXTRA_SIGNUP, false) || "register".equals(intent.getStringExtra(ActivityRouter.EXTRA_PAGE));
        startPage = intent.getBooleanExtra(EXTRA_START_PAGE, false);
        initView();
        String phone = intent.getStringExtra(EXTRA_PHONE);
        if (phone == null && intent.getBooleanExtra(EXTRA_AGAIN, false)) {
            UserInfo user = UserInfoDao.getInstance().getUser();
            phone = user == null ? null : user.getMobileNum();
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        observeViewModels();
        googleSignInHelper = new GoogleSignInHelper();
        googleSignInHelper.init(this);
        facebookCallbackManager = LoginUtil.createLoginCallbackWithProfile();
        showLastLoginType();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_login_title);
        countryCodeView = findViewById(R.id.tv_country_code);
        phoneEdit = findViewById(R.id.et_phone);
        passwordLayout = findViewById(R.id.ll_password);
        passwordEdit = findViewById(R.id.et_password);
        errorView = findViewById(R.id.tv_error_info);
        submitButton = findViewById(R.id.btn_submit);
        switchModeView = findViewById(R.id.tv_switch_mode);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        googleLoginView = findViewById(R.id.iv_login_google);
        appleLoginView = findViewById(R.id.iv_login_apple);
        facebookLoginView = findViewById(R.id.iv_login_facebook);

        countryCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        switchModeView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        googleLoginView.setOnClickListener(this);
        appleLoginView.setOnClickListener(this);
        facebookLoginView.setOnClickListener(this);
        findViewById(R.id.tv_login_help).setOnClickListener(this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorView.setVisibility(View.GONE);
                updateSubmitEnabled();
            }
        };
        phoneEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        countryCodeView.setText(String.format("+%s", countryCode));
        showMode();
    }

    /** Sign-up asks for the number only; the password is set after the SMS code. */
    private void showMode() {
        titleView.setText(signup ? R.string.account_login_signup_title : R.string.account_login_title);
        passwordLayout.setVisibility(signup ? View.GONE : View.VISIBLE);
        forgetPasswordView.setVisibility(signup ? View.GONE : View.VISIBLE);
        submitButton.setText(signup ? R.string.account_login_send_code : R.string.account_login_submit);
        switchModeView.setText(signup ? R.string.account_login_to_login : R.string.account_login_to_signup);
        errorView.setVisibility(View.GONE);
        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {
        boolean phoneFilled = phoneEdit.getText().toString().trim().length() > 0;
        submitButton.setEnabled(signup ? phoneFilled : phoneFilled && passwordEdit.getText().length() > 0);
    }

    private void observeViewModels() {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        accountViewModel.getLoginResult().observe(this, this::onLoginResult);
        accountViewModel.getAccountStatus().observe(this, this::onAccountStatus);
        registerViewModel.getVerifyCodeLiveData().observe(this, this::onSignupCodeSent);
        loginViewModel.getGoogleLoginLiveData().observe(this, result -> onThirdPartyLogin(result, LOGIN_GOOGLE));
        loginViewModel.getAppleLoginLiveData().observe(this, result -> onThirdPartyLogin(result, LOGIN_APPLE));
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.tv_country_code) {
            SelectCountryAct.startWithLogin(this, REQUEST_COUNTRY, false);
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.tv_switch_mode) {
            signup = !signup;
            showMode();
        } else if (id == R.id.tv_forget_password) {
            ResetPwdIndexAct.startWithPhone(this, true, phoneEdit.getText().toString().trim());
        } else if (id == R.id.tv_login_help) {
            OnLineHelper.getInstance().openHelpPageSimple(this);
        } else if (id == R.id.iv_login_google) {
            pendingLoginType = LOGIN_GOOGLE;
            if (googleSignInHelper.isPlayServicesAvailable(this)) {
                googleSignInHelper.beginSignIn(this);
            } else {
                showToast(getString(R.string.account_login_google_unavailable));
            }
        } else if (id == R.id.iv_login_apple) {
            pendingLoginType = LOGIN_APPLE;
            WebActivity.start(this, getString(R.string.account_login_apple), APPLE_LOGIN_URL);
        } else if (id == R.id.iv_login_facebook) {
            pendingLoginType = LOGIN_FACEBOOK;
            LoginUtil.startFacebookLogin(this);
        }
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        if (signup) {
            // An existing number signs in instead; a new one gets its SMS code (onAccountStatus).
            showLoadingDialogDefault();
            accountViewModel.checkAccountStatus(countryCode, phone);
        } else {
            showLoadingDialogDefault();
            accountViewModel.login(countryCode, phone, passwordEdit.getText().toString());
        }
    }

    private void onAccountStatus(HttpResult<Integer> result) {
        if (!result.isSuccess()) {
            dismissLoadingDialog();
            showToast(result.getErrorInfo());
            return;
        }
        if (result.getData() != null && result.getData() == 1) {
            dismissLoadingDialog();
            signup = false;
            showMode();
            showError(getString(R.string.account_login_number_registered));
            return;
        }
        dismissLoadingDialog();
        String phone = phoneEdit.getText().toString().trim();
        CaptchaHelper.verify(this, (validate, captchaId) -> {
            showLoadingDialogDefault();
            registerViewModel.sendRegisterSms(countryCode, phone, validate, captchaId);
        });
    }

    private void onSignupCodeSent(HttpResult<MessageResult> result) {
        dismissLoadingDialog();
        if (result.isSuccess()) {
            String msg = result.getData() == null ? null : result.getData().getMsg();
            VerifyCodeAct.startWithMessage(this, countryCode, phoneEdit.getText().toString().trim(), msg);
        } else {
            showError(result.getErrorInfo());
        }
    }

    private void onLoginResult(HttpResult<UserInfo> result) {
        dismissLoadingDialog();
        if (!result.isSuccess()) {
            if (ApiRequestHelper.isFailureCode(result.getErrorCode())) {
                showToast(result.getErrorInfo());
            } else {
                showError(result.getErrorInfo());
            }
            return;
        }
        UserInfo data = result.getData();
        if (data == null) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (data.getNewEquipment() == 1) {
            // A device the account has not used yet is confirmed by SMS before the user is kept.
            VerifyCodeAct.startWithUserInfo(this, countryCode, phone, data);
            return;
        }
        AppConfig.getInstance(this).saveTelCode(countryCode);
        onLoggedIn(data);
    }

    private void onThirdPartyLogin(HttpResult<UserInfo> result, int loginType) {
        dismissLoadingDialog();
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getErrorInfo());
            return;
        }
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(KEY_LAST_LOGIN_TYPE, loginType).apply();
        onLoggedIn(result.getData());
    }

    /** Keeps the user and its trade token, then opens the main screen. */
    private void onLoggedIn(UserInfo data) {
        data.setUserId(data.getUuid());
        UserInfoDao.getInstance().saveUser(data);
        String tradeToken = data.getTradeToken();
        if (tradeToken != null) {
            AppConfig.getInstance(this).saveTradeToken(this, AppIdProvider.getAppId(this), tradeToken);
            AppConfig.getInstance(this).saveTradeTokenTime(this, AppIdProvider.getAppId(this), System.currentTimeMillis());
        }
        AppConfig.getInstance(this).saveUserName(data.getUserName());
        AppConfigHelper.refreshAfterLogin(this);
        if (!finishActivitiesUntilMain()) {
            OptionTradeMainAct.launch(this, true);
        }
        finish();
    }

    private void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    /** The way the user signed in last time is offered again on a sign-in page. */
    private void showLastLoginType() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        int lastType = prefs.getInt(KEY_LAST_LOGIN_TYPE, 0);
        if (signup || lastType == 0) {
            return;
        }
        new LastLoginTypeDialog(this, lastType, prefs.getString(KEY_LAST_GOOGLE_ID, "")).show(null);
    }

    public void onEventMainThread(OAuthLoginEvent event) {
        if (pendingLoginType != LOGIN_APPLE) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(LoginUtil.buildDeviceParams(this));
        params.put("code", event.getAuthCode());
        params.put("authType", event.getAuthType());
        showLoadingDialogDefault();
        loginViewModel.loginWithApple(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            CountryInfo country = (CountryInfo) data.getSerializableExtra("object");
            if (country != null) {
                countryCode = country.getTelCode();
                countryCodeView.setText(String.format("+%s", countryCode));
                // the account's country, which its withdraw forms read
                AppSettings.getInstance().saveCountry(country);
            }
        } else if (requestCode == GoogleSignInHelper.RC_SIGN_IN) {
            googleSignInHelper.handleSignInResult(requestCode, resultCode, data, new GoogleSignInHelper.SignInListener() {
                @Override
                public void onSignInSuccess(String token, String openID) {
                    getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_LAST_GOOGLE_ID, openID).apply();
                    HashMap<String, String> params = new HashMap<>(LoginUtil.buildDeviceParams(LoginActivity.this));
                    params.put("token", token);
                    params.put("openID", openID);
                    showLoadingDialogDefault();
                    loginViewModel.loginWithGoogle(params);
                }

                @Override
                public void onSignInFailed() {
                    showToast(getString(R.string.account_login_third_party_failed));
                }
            });
        } else {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (startPage) {
            // The only page left: back leaves the app instead of showing an empty task.
            finishAllActivities();
            return;
        }
        super.onBackPressed();
    }
}
