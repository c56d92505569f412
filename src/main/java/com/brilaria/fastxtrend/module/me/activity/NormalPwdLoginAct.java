/*
 * Re-authenticates the stored user by password only: the user name comes from the local user
 * record, and only the password is typed. A launch reason passed as "errorCode" picks the title
 * texts. A submit tap sends a re-login through AccountViewModel. The observed result either saves
 * the returned user and trade token and closes the screen, or shows an error matched to the
 * result's code. Leaving through exitCurrentActivity records a time that start() checks, so the
 * screen is not reopened within a second of being dismissed.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.config.AppConfigHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.utils.GestureGuidePrefs;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.PasswordIconEditText;
import com.brilaria.flashtrade.R;
import appid.AppIdProvider;
import app.logging.DebugLog;

public class NormalPwdLoginAct extends BaseActivity implements View.OnClickListener {


    /**
     * Set when the instance is built, so it is this activity itself; onHelpClick relies on that
     * when it casts it to BaseActivity.
     */
    Context context = NormalPwdLoginAct.this;
    TextView titleView;
    View underscoreView;
    TextView subtitleView;
    LinearLayout passwordLayout;
    PasswordIconEditText passwordEdit;
    Button submitButton;


    AccountViewModel viewModel;

    TextView errorView;

    String errorCode;

    /**
     * Reads errorCode, so it must run after initData.
     */
    private void initView() {

        setGoBackIcon(ImageUtils2.tintDrawableIdWithColorRes(context, R.mipmap.ic_back_white, R.color.white));

        setRightActionDrawable(ImageUtils2.tintDrawableIdWithColorRes(context, R.mipmap.img_me2_help, R.color.black), this::onHelpClick);
        titleView = findViewById(R.id.text_login_title);
        errorView = findViewById(R.id.tv_error_info);
        subtitleView = findViewById(R.id.text_login_subtitle);
        underscoreView = findViewById(R.id.view_pwd_underscore);

        titleView.setText(R.string.s1_17);
        subtitleView.setText(R.string.s1_18);
        // Only the code "00020" swaps in the other title and subtitle; any other value, including
        // null, keeps the defaults set just above.
        if("00020".equals(errorCode)){
            titleView.setText(R.string.s1_29);
            subtitleView.setText(R.string.s1_31);
        }
        passwordLayout = findViewById(R.id.til_password);
        passwordEdit = findViewById(R.id.et_password);

        passwordEdit.setUnderscoreCheckColor(underscoreView, R.color.color_527dff, R.color.line_color);
        passwordEdit.getEditText().addTextChangedListener(new SubmitEnableWatcher(passwordEdit.getEditText()));
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

    }

    /**
     * Must run before any submit tap, because onClick calls viewModel.reLogin and its results
     * arrive only through this lifecycle-bound observer.
     */
    private void observeViewModel() {

        viewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        viewModel.getReLoginResult().observe(this, this::onLoginResult);
    }

    /**
     * On success with null data nothing happens and the screen stays open. Failures are checked in
     * this order: the general ApiRequestHelper check shows a toast; "10103" clears the field and
     * shows the message under it; "10031" shows the message but keeps the typed text; "60001"
     * opens a confirm dialog. Any other code is ignored.
     */
    private void onLoginResult(HttpResult result) {
        if (result.isSuccess()) {
            UserInfo data = (UserInfo) result.getData();
            if (data != null) {
                // Copies the uuid into the user id before saving, so the stored record carries
                // both.
                data.setUserId(data.getUuid());
                new UserInfoDao(context).saveUser(data);
                String tradeToken = data.getTradeToken();
                // The token and its save time are stored under the app id only when the server
                // returned a token; otherwise any earlier token is left as it was.
                if (tradeToken != null) {
                    AppConfig.getInstance(context).saveTradeToken(context, AppIdProvider.getAppId(context), tradeToken);
                    AppConfig.getInstance(context).saveTokenTime(context, AppIdProvider.getAppId(context), System.currentTimeMillis());
                }
                AppConfigHelper.initAppConfig(context);
                finish();
            }
        } else {
            if (ApiRequestHelper.isFailureCode(result.getErrorCode())) {
                showToast(result.getErrorInfo());
            } else if ("10103".equals(result.getErrorCode())) {
                passwordEdit.setText(null);
                passwordEdit.setErrorInfo(errorView, result.getErrorInfo());
            } else if ("10031".equals(result.getErrorCode())) {
                passwordEdit.setErrorInfo(errorView, result.getErrorInfo());
            } else if ("60001".equals(result.getErrorCode())) {
                // The positive button opens online customer service. The negative one leaves
                // through exitCurrentActivity, which also records the close time.
                DialogHelper.createNewStyleConfirmDialog(NormalPwdLoginAct.this,
                                getString(R.string.s4_129),
                                getString(R.string.s2_158),
                                getString(android.R.string.cancel),
                                getString(R.string.s4_41),
                                new DialogHelper.DialogActionCallback() {
                                    @Override
                                    public void onPositive(Object data) {
                                        //打开在线客服
                                        OnLineHelper.getInstance().openCustomerService(NormalPwdLoginAct.this);
                                    }

                                    @Override
                                    public void onNegative() {
                                        exitCurrentActivity();
                                    }
                                })
                        .show();

            }
        }
    }


    /**
     * Skips the launch when the current time is within 1000 ms of the close time saved by
     * exitCurrentActivity, in either direction because of Math.abs. For example, a close at 5000
     * and a start at 5600 differ by 600, so nothing opens.
     */
    public static void start(Context context, String errorCode) {
        DebugLog.error("NormalPwdLoginAct", "currentTimeMillis===" + System.currentTimeMillis());
        DebugLog.error("NormalPwdLoginAct", "NormalPwdCloseTime===" + GestureGuidePrefs.getCloseTime(context));

     if (Math.abs(System.currentTimeMillis() - GestureGuidePrefs.getCloseTime(context)) < 1000) {
             return;
         }

        Intent starter = new Intent(context, NormalPwdLoginAct.class);
        starter.putExtra("errorCode", errorCode);
        context.startActivity(starter);

    }

    @Override
    public void exitCurrentActivity() {

        // Saving the close time before leaving lets start() suppress an immediate reopen.
        GestureGuidePrefs.setCloseTime(context, System.currentTimeMillis());
        super.exitCurrentActivity();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Requires a stored user with a non-blank uuid; otherwise the same toast is shown and no
        // request is sent. The stored user name is sent with the trimmed password.
        if (v.getId() == R.id.btn_submit) {
            UserInfoDao userDao = new UserInfoDao(context);
            if (!userDao.hasUser()) {
                DialogHelper.showToast(context, context.getString(R.string.s1_32));
                return;
            }

            UserInfo user = userDao.getUser();

            if (user == null || StringUtils2.isBlank(user.getUuid())) {
                DialogHelper.showToast(context, context.getString(R.string.s1_32));
                return;
            }

            viewModel.reLogin(user.getUserName(), passwordEdit.getText().toString().trim());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.login_gesturepwd_normal_act, true);
        setBackLayoutColor(getResources().getColor(R.color.transparent));
        // initData must come first because the title choice in initView depends on errorCode.
        initData();
        initView();
        observeViewModel();
    }

    private void initData() {
        errorCode = getIntent().getStringExtra("errorCode");
    }


    private void onHelpClick(View view) {
        ClickTracker.trackClick(view);
        OnLineHelper.getInstance().openHelpPageSimple((BaseActivity) context);
    }

    /**
     * Enables submit whenever the password field holds at least one character, spaces included,
     * because the length is taken before any trimming.
     */
    class SubmitEnableWatcher implements TextWatcher {

        EditText editText;

        public SubmitEnableWatcher(EditText editText) {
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
            submitButton.setEnabled(s.length() > 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();


    }
}
