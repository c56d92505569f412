/*
 * Final step of a phone sign-up or phone-binding flow: the user enters a password, which is
 * checked locally and then sent through RegisterViewModel. The request is either a plain password
 * set or a registration that carries the SMS code. Launch extras fix the mode (isFromBind,
 * smsCode, optional country) before the views are built. A successful password set updates and
 * saves the stored user, posts EventBus events and closes the earlier verify and bind screens. A
 * successful registration saves login details, shows a loading layout and, two seconds later,
 * opens the option-trade screen. Server error 10032 is shown inline under the field, and
 * lastPassword keeps that error visible until the text is edited.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import listener.ViewClickListener;
import app.logging.DebugLog;
import manager.ActivityManager;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.module.funds.event.PlaceholderEvent;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.SymbolTradeInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.event.AccountChangedEvent;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventE;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.AppListUtil;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.DeleteIconEditText;
import com.brilaria.fastxtrend.view.PasswordIconEditText;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

/**
 * 创建密码页面
 */
public class CreatePwdAct extends BaseActivity implements View.OnClickListener {
    /**
     * Set when the page is constructed; the text watcher uses it to resolve colours, because
     * inside the anonymous watcher this would point at the watcher itself.
     */
    private Context context = this;

    private static final String TAG = "CreatePwdAct";
    private Button submitButton;
    private TextView errorInfoView;

    private String telCode;
    private String phone;
    private String smsCode;
    private View underscoreView;

    private LinearLayout errorContentLayout;
    private TextView errorTitleView;
    private PasswordIconEditText passwordEdit;
    private RegisterViewModel viewModel;
    /**
     * Password the server last rejected with code 10032. While the field still holds exactly this
     * text, the watcher leaves the error display alone; empty means no rejected password is
     * pending.
     */
    private String lastPassword = "";

    /**
     * Registration entry: it carries the SMS code and no isFromBind extra, so onCreate reads
     * isFromBind as false and submit always takes the registerWithoutInvite path.
     */
    public static void start(final Context context, String telCode, String phone, String smsCode) {
        Intent intent = new Intent(context, CreatePwdAct.class);
        intent.putExtra("telCode", telCode);
        intent.putExtra("phone", phone);
        intent.putExtra("smsCode", smsCode);
        context.startActivity(intent);
    }

    /**
     * Bind entry: no smsCode extra is put, so getStringExtra returns null for it in onCreate. No
     * country is passed either, so the set-password success path skips the country update.
     */
    public static void startFromBind(final Context context, String telCode, String phone, boolean isFromBind) {
        Intent intent = new Intent(context, CreatePwdAct.class);
        intent.putExtra("telCode", telCode);
        intent.putExtra("phone", phone);
        intent.putExtra("isFromBind", isFromBind);
        context.startActivity(intent);
    }

    private boolean isFromBind;
    private CountryInfo countryObj;

    /**
     * Like startFromBind but also passes a country, which onCreate reads back with
     * getSerializableExtra. On a successful password set its id is written to the user and the
     * country is saved to AppSettings.
     */
    public static void startWithCountry(final Context context, String telCode, String phone, boolean isFromBind, CountryInfo countryObj) {
        Intent intent = new Intent(context, CreatePwdAct.class);
        intent.putExtra("telCode", telCode);
        intent.putExtra("phone", phone);
        intent.putExtra("isFromBind", isFromBind);
        intent.putExtra("countryObj", countryObj);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.login_create_pwd_act, false);
        setBackLayoutColor(getResources().getColor(R.color.transparent));
        setGoBackIcon(ImageUtils2.tintDrawableIdWithColorRes(this, R.mipmap.ic_back_white, R.color.white));
        // All extras are read before initView, which needs isFromBind to choose the button text;
        // missing extras leave the strings null and isFromBind false.
        telCode = getIntent().getStringExtra("telCode");
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");
        countryObj = (CountryInfo) getIntent().getSerializableExtra("countryObj");
        isFromBind = getIntent().getBooleanExtra("isFromBind", false);
        if (isFromBind) {
            AnalyticsTracker.logEvent(this, "t_password_set_page");
        } else {
            AnalyticsTracker.logEvent(this, "login_password_show");
        }
        initView();
        // Observers are attached after the views exist, since both handlers touch passwordEdit and
        // the error views.
        viewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        viewModel.getUserInfoLiveData().observe(this, this::handleLoginResponse);
        viewModel.getSetPasswordLiveData().observe(this, this::handleSetPwdResponse);
    }

    /**
     * Result of setPassword. The loading dialog is dismissed on every outcome; a successful
     * response whose status is not 1 is otherwise ignored, and the page stays open.
     */
    private void handleSetPwdResponse(HttpResult<SymbolTradeInfo> response) {
        dismissLoadingDialog();
        if (response.isSuccess() && response.getData() != null) {
            SymbolTradeInfo data = response.getData();
            if (data.getStatus() == 1) {
                EventBus.getDefault().post(new PlaceholderEvent());
                // 更新UserInfo数据
                UserInfo userInfo = UserInfoDao.getInstance().getUser();
                // Merges the launch data with the server's currency, symbol, VIP level and test
                // type into the stored user, then saves it through both ListItemStyles and
                // UserInfoDao.
                userInfo.setTelCode(telCode);
                userInfo.setCurrency(data.getCurrency());
                userInfo.setSymbol(data.getSymbol());
                userInfo.setMobileNum(phone);
                userInfo.setViplevel(data.getViplevel());
                userInfo.setAllTestType(data.getAllTestType());
                if (countryObj != null) {
                    userInfo.setCountryId(countryObj.getCountryId());
                    AppSettings.getInstance().saveCountry(countryObj);
                }
                ListItemStyles.INSTANCE.saveUserInfo(userInfo);
                UserInfoDao.getInstance().saveUser(userInfo);
                // 保存symbol与currency
                AppSettings.getInstance().setCurrency(data.getCurrency());
                AppSettings.getInstance().setSymbol(data.getSymbol());
                EventBus.getDefault().post(new ReservedEventE());
                EventBus.getDefault().post(new AccountChangedEvent());
                // A fresh DAO on the application context checks whether a user is stored before
                // the startup config is reloaded and the country code is saved.
                Context appContext = getApplicationContext();
                UserInfoDao userInfoDao = new UserInfoDao(appContext);
                if (userInfoDao.hasUser()) {
                    loadStartupConfig();
                    AppConfig.getInstance(appContext).saveTelCode(telCode);
                }
                // Closes the verify-code and bind-mobile screens opened earlier in this flow, then
                // this one, so going back does not return to them.
                BaseActivity.finishActivitiesByName(VerifyCodeAct.class.getName());
                BaseActivity.finishActivitiesByName(BindMobileAct.class.getName());
                exitCurrentActivity();
            }
        } else {
            // 10032 is the error shown inline, with one row per rule. Saving the current text
            // first stops the watcher from clearing that error until the user edits it; any other
            // error goes to a toast.
            if ("10032".equals(response.getErrorCode())) {
                lastPassword = passwordEdit.getEditText().getText().toString();
                showPasswordError(response.getErrorInfo());
                AnalyticsTracker.logEvent(this, "t_password_set_page_error");
            } else {
                showToast(response.getErrorInfo());
            }
        }
    }

    /**
     * Result of registerWithoutInvite. On success the user name is taken from the response when
     * data is present; otherwise null is saved or passed on.
     */
    private void handleLoginResponse(HttpResult<UserInfo> response) {
        dismissLoadingDialog();
        if (response.isSuccess()) {
            String userName = null;
            Context appContext = getApplicationContext();
            if (response.getData() != null) {
                userName = response.getData().getUserName();
            }
            UserInfoDao userInfoDao = new UserInfoDao(appContext);
            // With a stored user, the page switches to the loading layout, whose delayed message
            // opens option trade. Without one, it opens LoginActivity prefilled with the user
            // name.
            if (userInfoDao.hasUser()) {
                // 如果已经登录则设置USERNAME信息
                loadStartupConfig();
                AppConfig.getInstance(appContext).saveUserName(userName);
                AppConfig.getInstance(appContext).saveTelCode(telCode);
                showLoading();
                AppListUtil.uploadAppList(this);
            } else {
                LoginActivity.startWithPhone(appContext, userName);
            }
            // Called on both success branches, after the next step has been started.
            ActivityManager.instance.clearAll();
        } else {
            if ("10032".equals(response.getErrorCode())) {
                lastPassword = passwordEdit.getEditText().getText().toString();
                showPasswordError(response.getErrorInfo());
            } else {
                showToast(response.getErrorInfo());
            }
        }
    }

    /**
     * Both callbacks are empty, so this only starts the config load; nothing here waits for or
     * uses its result.
     */
    public void loadStartupConfig() {
        StartupConfigManager.getInstance().loadStartupConfig(new StartupConfigManager.StartupConfigCallback() {
            @Override
            public void onSuccess(StartupConfigObj config) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Replaces the whole content with the loading layout, so the password views are no longer
     * shown. Taps on its root reach onClick, which only records them, and message 0 reaches the
     * handler after 2000 ms.
     */
    public void showLoading() {
        setContentViewWrapped(R.layout.login_loading_view, false);
        findViewById(R.id.fl_init_layout).setOnClickListener(this);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void initView() {
        setRightActionDrawable(ImageUtils2.tintDrawableIdWithColorRes(this, R.mipmap.img_me2_help, R.color.white), this::onHelpClick);
        errorTitleView = (TextView) findViewById(R.id.tv_error_title);
        errorContentLayout = (LinearLayout) findViewById(R.id.ll_error_content);
        passwordEdit = (PasswordIconEditText) findViewById(R.id.et_password);
        errorInfoView = (TextView) findViewById(R.id.tv_error_info);
        passwordEdit.getEditText().setHint(R.string.s1_12);
        submitButton = (Button) findViewById(R.id.btn_submit);
        underscoreView = findViewById(R.id.view_pwd_underscore);
        passwordEdit.setUnderscoreCheckColor(underscoreView, R.color.color_527dff, R.color.line_color);
        if (isFromBind) {
            submitButton.setText(getString(R.string.account_create_pwd_bind));
        }
        // Checks run in order. A password under 6 characters after trimming shows the length
        // message; one failing StringUtils2.isValidPassword returns with no message from here;
        // only then are the loading dialog shown and the keyboard hidden before the request.
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AnalyticsTracker.logEvent(view.getContext(), "confirm_password");
                String pwd = passwordEdit.getText().toString().trim();
                if (pwd.length() < 6) {
                    passwordEdit.setErrorInfo(errorInfoView, getResources().getString(R.string.s1_13));
                    return;
                }
                if (!StringUtils2.isValidPassword(pwd)) {
                    return;
                }
                showLoadingDialog(null);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // peekDecorView can return null when the window has no decor view yet, so the
                // keyboard is hidden only when one exists.
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // setPassword is used when the page was opened as a bind flow, which carries no
                // SMS code. Every other case goes to registerWithoutInvite with the code it holds.
                if (isFromBind && !StringUtils2.isValidSmsCode(smsCode)) {
                    viewModel.setPassword(telCode, phone, pwd);
                    AnalyticsTracker.logEvent(CreatePwdAct.this, "t_password_set_page_click");
                } else {
                    viewModel.registerWithoutInvite(telCode, phone, pwd, smsCode);
                }
            }
        });
        passwordEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                DebugLog.debug(TAG, "beforeTextChanged beforeTextChanged beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebugLog.debug(TAG, "onTextChanged onTextChanged onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips every reset while the text still equals the rejected password, so its
                // error rows stay. Because lastPassword starts empty, an empty field is skipped as
                // well.
                if (passwordEdit.getEditText().getText().toString().equals(lastPassword)) {
                    return;
                }
                lastPassword = "";
                // Submit is enabled only for 9 to 18 characters inclusive, spaces counted: 8
                // disables, 9 and 18 enable, 19 disables. Any change that gets past the check
                // above also clears the error styling and rows.
                if (s.length() < 9 || s.length() > 18) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                    AnalyticsTracker.logEvent(CreatePwdAct.this, "t_password_set_page_button");
                }
                ((DeleteIconEditText) passwordEdit.getEditText()).setError(false);
                ((DeleteIconEditText) passwordEdit.getEditText()).setLineViewColor(R.color.color_527dff);
                errorTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_6D778B));
                errorContentLayout.removeAllViews();
            }
        });
        focusPasswordInput(passwordEdit.getEditText());
    }

    private void onHelpClick(View view) {
        ClickTracker.trackClick(view);
        OnLineHelper.getInstance().openHelpPageSimple(this);
        AnalyticsTracker.logEvent(this, "t_password_set_page_service");
    }

    /**
     * Only message 0, sent by showLoading, is acted on, and bind flows never leave the page from
     * here. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == 0 && !isFromBind) {
            goToOptionTrade();
        }
        return false;
    });

    /**
     * Turns the underline and title red, then lists each part after the first of a '|'-separated
     * message as its own row. For example, 'a|b|c' adds rows 'b' and 'c' and disables submit. A
     * message with no '|' only recolours, leaving submit as it was; an empty message changes
     * nothing.
     */
    private void showPasswordError(String errorInfo) {
        if (StringUtils2.isEmpty(errorInfo)) {
            return;
        }
        AnalyticsTracker.logEvent(this, "login_password_error_show");
        underscoreView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF4164));
        ((DeleteIconEditText) passwordEdit.getEditText()).setError(true);
        errorTitleView.setTextColor(ContextCompat.getColor(this, R.color.color_FF4164));
        errorContentLayout.removeAllViews();
        String[] split = errorInfo.split("\\|");
        if (null != split && split.length <= 1) {
            return;
        }
        for (int i = 1; i < split.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_pwd_error, null, false);
            TextView errorContentView = view.findViewById(R.id.tv_error_content);
            errorContentView.setText(split[i]);
            errorContentLayout.addView(view);
        }
        submitButton.setEnabled(false);
    }

    /**
     * Focus is requested before the forced keyboard toggle so that the keyboard opens for this
     * field.
     */
    private void focusPasswordInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // 使用手动显示键盘方案
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Reached from the loading layout's tap listener; it only records the click.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    /**
     * Drops the pending 2000 ms message so option trade is not opened after the page is destroyed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finishes this page after launching the next one and uses a fade for the switch.
     */
    private void goToOptionTrade() {
        OptionTradeMainAct.launch(this, true);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
