/*
 * Collects a payer's first, middle and last name, email and address before a deposit, sends them
 * to the server, then asks for a payment page and opens it in a web screen. One of the static
 * starters passes the amount, channel and retention extras; onCreate reads them, restores a
 * per-user draft of the form from preferences, builds the fields and subscribes to two view-model
 * LiveData streams. Submitting calls saveInfo, whose result handler calls payH5, whose result
 * handler opens the payment page and finishes this screen. The draft is written as JSON on back
 * presses and on state saving, and is blanked after a successful save.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import androidx.lifecycle.ViewModelProviders;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.Payee;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.util.RechargeRetainDialog;
import com.brilaria.fastxtrend.module.funds.vm.RechargeInfoViewModel;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import listener.ViewClickListener;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Screen that also acts as the click listener for the five clear icons drawn inside the input
 * fields.
 */
public class CashInInfoWriteAct extends BaseActivity implements View.OnClickListener {

    private String TAG = "CashInInfoWriteAct";
    private String sourceOfEntry = null;
    /**
     * Request code kept for callers that start this screen for a result; the starters below use
     * plain startActivity.
     */
    public static int REQUEST_CODE_INFO = 0x29a;
    /**
     * 信息保存成功后的返回码
     */
    public static int RESULT_CODE_INFO_SAVED = 0x378;

    View topLayout;
    View rebateInstructionsLayout;
    TextView amountView;
    TextView rebateInstructionsView;
    TextView rechargeMethodView;
    TextInputLayout firstNameLayout;
    TextInputLayout middleNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout emailLayout;
    TextInputLayout addressLayout;
    AppCompatAutoCompleteTextView firstNameEdit;
    AppCompatAutoCompleteTextView middleNameEdit;
    AppCompatAutoCompleteTextView lastNameEdit;
    AppCompatAutoCompleteTextView emailEdit;
    AppCompatAutoCompleteTextView addressEdit;
    Button submitButton;
    ImageView firstNameError;
    ImageView middleNameError;
    ImageView lastNameError;
    ImageView emailError;
    ImageView addressError;
    View goBackView;

    /**
     * 充值金额
     */
    private String amount;
    /**
     * 通道名称
     */
    private String payName;
    /**
     * 通道id
     */
    private String payType;
    /**
     * 货币类型
     */
    private String currency;
    private String packageId;
    /**
     * 入口来源
     */
    private String rechargeSource;
    /**
     * 购买入口来源
     */
    private String buySource;
    private String payChannelSaved;
    private String extraText;
    /**
     * 一般性留存第一行文字
     */
    private String generalMsgOne;
    /**
     * 一般性留存第二行文字
     */
    private String generalMsgTwo;
    /**
     * 是否是普通模式支付
     */
    private boolean isCommonPay;
    /**
     * 留存信息
     */
    RechargeActivityCard retentionInfo;
    /**
     * 充值方式信息
     */
    RechargeInfo tradeRechargeInfo;

    RechargeInfoViewModel viewModel;
    /**
     * Draft form values, never null after loadCachedInfo; initView copies them into the fields.
     */
    Payee infoCache;


    /**
     * Puts both buySource and sourceOfEntry but no general messages, so generalMsgOne and
     * generalMsgTwo read back as null in onCreate.
     */
    public static void startWithRetentionAndSource(@NotNull Activity context, String amount, String payName,
                                                   String payType, String currency, String packageId, String rechargeSource,
                                                   String buySource, RechargeActivityCard retentionInfo, boolean actVersion,
                                                   RechargeInfo tradeRechargeInfo, String sourceOfEntry) {
        Intent intent = new Intent(context, CashInInfoWriteAct.class);
        intent.putExtra("amount", amount);
        intent.putExtra("payName", payName);
        intent.putExtra("payType", payType);
        intent.putExtra("currency", currency);
        intent.putExtra("packageId", packageId);
        intent.putExtra("rechargeSource", rechargeSource);
        intent.putExtra("buySource", buySource);
        intent.putExtra("retentionDialog", retentionInfo);
        intent.putExtra("isCommonPay", actVersion);
        intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeInfo);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        context.startActivity(intent);
    }
    /**
     * Leaves out buySource and sourceOfEntry, so onCreate reads null for them and the later
     * request maps skip those keys.
     */
    public static void startWithRetention(@NotNull Activity context, String amount, String payName,
                                          String payType, String currency, String packageId, String rechargeSource,
                                          RechargeActivityCard retentionInfo, boolean actVersion,
                                          RechargeInfo tradeRechargeInfo) {
        Intent intent = new Intent(context, CashInInfoWriteAct.class);
        intent.putExtra("amount", amount);
        intent.putExtra("payName", payName);
        intent.putExtra("payType", payType);
        intent.putExtra("currency", currency);
        intent.putExtra("packageId", packageId);
        intent.putExtra("rechargeSource", rechargeSource);
        intent.putExtra("retentionDialog", retentionInfo);
        intent.putExtra("isCommonPay", actVersion);
        intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeInfo);
        context.startActivity(intent);
    }
    /**
     * Passes the two general text lines instead of a retention card, so retentionInfo is null and
     * the rebate block stays as the layout defines it.
     */
    public static void startWithGeneralMessages(@NotNull Activity context, String amount, String payName,
                                                String payType, String currency, String packageId, String rechargeSource,
                                                String buySource, String generalMsgOne, String generalMsgTwo,
                                                boolean isCommonPay, RechargeInfo tradeRechargeInfo) {
        Intent intent = new Intent(context, CashInInfoWriteAct.class);
        intent.putExtra("amount", amount);
        intent.putExtra("payName", payName);
        intent.putExtra("payType", payType);
        intent.putExtra("currency", currency);
        intent.putExtra("packageId", packageId);
        intent.putExtra("rechargeSource", rechargeSource);
        intent.putExtra("buySource", buySource);
        intent.putExtra("generalMsgOne", generalMsgOne);
        intent.putExtra("generalMsgTwo", generalMsgTwo);
        intent.putExtra("isCommonPay", isCommonPay);
        intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeInfo);
        context.startActivity(intent);
    }
    /**
     * Same extras as startWithGeneralMessages plus sourceOfEntry, which submitForm adds to the
     * save request when it is not empty.
     */
    public static void startWithGeneralMessagesAndSource(@NotNull Activity context, String amount, String payName,
                                                String payType, String currency, String packageId, String rechargeSource,
                                                String buySource, String generalMsgOne, String generalMsgTwo,
                                                boolean isCommonPay, RechargeInfo tradeRechargeInfo, String sourceOfEntry) {
        Intent intent = new Intent(context, CashInInfoWriteAct.class);
        intent.putExtra("amount", amount);
        intent.putExtra("payName", payName);
        intent.putExtra("payType", payType);
        intent.putExtra("currency", currency);
        intent.putExtra("packageId", packageId);
        intent.putExtra("rechargeSource", rechargeSource);
        intent.putExtra("buySource", buySource);
        intent.putExtra("generalMsgOne", generalMsgOne);
        intent.putExtra("generalMsgTwo", generalMsgTwo);
        intent.putExtra("isCommonPay", isCommonPay);
        intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeInfo);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashin_info_write, false);

        // Extras that were never put come back as null; every later use of the optional ones is
        // guarded by an emptiness check.
        amount = getIntent().getStringExtra("amount");
        payName = getIntent().getStringExtra("payName");
        payType = getIntent().getStringExtra("payType");
        currency = getIntent().getStringExtra("currency");
        packageId = getIntent().getStringExtra("packageId");
        rechargeSource = getIntent().getStringExtra("rechargeSource");
        buySource = getIntent().getStringExtra("buySource");
        generalMsgOne =  getIntent().getStringExtra("generalMsgOne");
        generalMsgTwo = getIntent().getStringExtra("generalMsgTwo");
        // Defaults to true when no starter value exists, which makes handleSaveInfoResult add
        // payChannel.
        isCommonPay = getIntent().getBooleanExtra("isCommonPay", true);
        // Both objects cross the intent as Serializable, so RechargeActivityCard and RechargeInfo
        // must stay serializable.
        retentionInfo = (RechargeActivityCard) getIntent().getSerializableExtra("retentionDialog");
        tradeRechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("tradeRechargeTypeAndMoneyData");

        sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
        DebugLog.error(TAG, "sourceOfEntry="+sourceOfEntry);

        AnalyticsTracker.logAppsFlyerEvent(this, "aboutyou_and_economic_page");

        // Order matters: initView reads infoCache to fill the fields, and the view-model observers
        // need the views that initView looks up.
        loadCachedInfo();
        initView();
        initViewModel();
    }

    @Override
    protected void onSaveInstanceState( @NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the typed values in preferences so a recreated screen refills them through
        // loadCachedInfo.
        saveCachedInfo();
    }

    /**
     * 确认返回退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: instead of closing, the screen shows the retention dialog with
        // either the card or the two text lines, and saves the draft so it survives leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//系统返回动作
            new RechargeRetainDialog(CashInInfoWriteAct.this, retentionInfo, generalMsgOne, generalMsgTwo).show();
            saveCachedInfo();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties only its own field; the text watcher then updates the icon and
        // the submit button.
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
        if (v == firstNameError) {
            firstNameEdit.setText("");
        } else if (v == middleNameError) {
            middleNameEdit.setText("");
        } else if (v == lastNameError) {
            lastNameEdit.setText("");
        } else if (v == emailError) {
            emailEdit.setText("");
        } else if (v == addressError) {
            addressEdit.setText("");
        }
    }

    /**
     * One shared listener for all five fields; onFieldFocusChange tells them apart by identity.
     */
    private View.OnFocusChangeListener focusListener = (view, focus) -> onFieldFocusChange(view, focus);

    /**
     * Watcher created once per field with that field captured, so afterTextChanged knows which
     * icon to update without comparing text.
     */
    class FieldTextWatcher implements TextWatcher {
        EditText editText;

        public FieldTextWatcher(EditText field) {
            editText = field;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The icon state depends on both focus and emptiness, the same inputs
            // onFieldFocusChange uses, so typing and focus changes agree.
            boolean focus = editText.hasFocus();
            boolean empty = StringUtils2.isEmpty(editable.toString());
            if (editText == firstNameEdit) {
                ViewHelper.setVisibleWhenFocused(firstNameError, focus, empty);
            } else if (editText == middleNameEdit) {
                ViewHelper.setVisibleWhenFocused(middleNameError, focus, empty);
            } else if (editText == lastNameEdit) {
                ViewHelper.setVisibleWhenFocused(lastNameError, focus, empty);
            } else if (editText == emailEdit) {
                ViewHelper.setVisibleWhenFocused(emailError, focus, empty);
            } else if (editText == addressEdit) {
                ViewHelper.setVisibleWhenFocused(addressError, focus, empty);
            }
            // Rechecked on every edit of any field, so clearing one required field disables submit
            // at once.
            if( isFormFilled()) {
                submitButton.setEnabled(true);
            }else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * 验证提交表单是否填充完整
     */
    private boolean isFormFilled() {
        // Middle name is the only field not required; the other four must be non-empty for submit
        // to be enabled.
        if( !StringUtils2.isEmpty(firstNameEdit.getText().toString())
                && !StringUtils2.isEmpty(lastNameEdit.getText().toString())
                && !StringUtils2.isEmpty(emailEdit.getText().toString())
                && !StringUtils2.isEmpty(addressEdit.getText().toString()) ) {
            return true;
        }else {
            return false;
        }
    }


    private void loadCachedInfo() {
        // The preference key is per user, for example user id "42" gives "cashin_info_cache 42",
        // so one account never sees another's draft.
        String userId = UserInfoDao.getInstance().getUser().getUserId();
        String cacheString = PreferenceUtils.getString(MyApplication.getInstance(), "cashin_info_cache " + userId);
        if (StringUtils2.isNotEmpty(cacheString)) {
            Gson gson = new Gson();
            // Gson yields null for some inputs, so the fallback keeps infoCache non-null for
            // initView.
            infoCache = gson.fromJson(cacheString, Payee.class);
            if (infoCache == null) {
                infoCache = new Payee();
            }
        } else {
            infoCache = new Payee();
        }
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        setGoBackIcon(getResources().getDrawable(R.mipmap.ic_back_white));
        setTitleTextWithColor(getResources().getString(R.string.s3_2), getResources().getColor(R.color.white));
        // Adds the help icon beside the back button; its click opens the customer service page.
        addBackLayoutView(R.layout.include_btn_help_4icon, (v)->onCustomerServiceClick(v));
        goBackView = findViewById(R.id.gobackView);
        // The title-bar back button follows the same path as the hardware back key and also logs
        // its own event.
        goBackView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                new RechargeRetainDialog(CashInInfoWriteAct.this, retentionInfo, generalMsgOne, generalMsgTwo).show();
                saveCachedInfo();
                AnalyticsTracker.logEvent(CashInInfoWriteAct.this, "back_information_deposit");
            }
        });
        topLayout = findViewById(R.id.ll_top);
        rebateInstructionsLayout = findViewById(R.id.ll_rebate_instructions);
        amountView = findViewById(R.id.tv_amount);
        rebateInstructionsView = findViewById(R.id.tv_rebate_instructions);
        rechargeMethodView = findViewById(R.id.tv_recharge_method);
        // The amount extra is parsed and reformatted before being shown with the app's currency
        // unit in string s3_28.
        amountView.setText(getString(R.string.s3_28, DecimalUtils.formatPlain(DecimalUtils.parseAmount(amount)), AppSettings.getInstance().getCurrencyUnit()));
        rechargeMethodView.setText(payName);
        firstNameLayout = (TextInputLayout) findViewById(R.id.til_first_name);
        middleNameLayout = (TextInputLayout)findViewById(R.id.til_middle_name);
        lastNameLayout = (TextInputLayout)findViewById(R.id.til_last_name);
        emailLayout = (TextInputLayout)findViewById(R.id.til_email);
        addressLayout = (TextInputLayout)findViewById(R.id.til_address);
        firstNameEdit = (AppCompatAutoCompleteTextView )findViewById(R.id.et_first_name);
        middleNameEdit = (AppCompatAutoCompleteTextView)findViewById(R.id.et_middle_name);
        lastNameEdit = (AppCompatAutoCompleteTextView)findViewById(R.id.et_last_name);
        emailEdit = (AppCompatAutoCompleteTextView)findViewById(R.id.et_email);
        addressEdit = (AppCompatAutoCompleteTextView)findViewById(R.id.et_address);
        submitButton = findViewById(R.id.btn_submit);

        // One drawable is shared by the five icon views; each gets its own layout params placing
        // it at the right end, vertically centred, ten dp from the edge.
        Drawable errorIcon = getResources().getDrawable(R.mipmap.ic_input_error);
        firstNameError = new ImageView(this);
        firstNameError.setImageDrawable(errorIcon);
        FrameLayout.LayoutParams param1 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param1.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
        param1.rightMargin = DensityUtil.dp2px(getApplicationContext(), 10);
        firstNameError.setLayoutParams(param1);
        ViewHelper.attachToInputFrame(firstNameLayout, firstNameError);

        middleNameError = new ImageView(this);
        middleNameError.setImageDrawable(errorIcon);
        FrameLayout.LayoutParams param2 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param2.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
        param2.rightMargin = DensityUtil.dp2px(getApplicationContext(), 10);
        middleNameError.setLayoutParams(param2);
        ViewHelper.attachToInputFrame(middleNameLayout, middleNameError);

        lastNameError = new ImageView(this);
        lastNameError.setImageDrawable(errorIcon);
        FrameLayout.LayoutParams param3 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param3.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
        param3.rightMargin = DensityUtil.dp2px(getApplicationContext(), 10);
        lastNameError.setLayoutParams(param3);
        ViewHelper.attachToInputFrame(lastNameLayout, lastNameError);

        emailError = new ImageView(this);
        emailError.setImageDrawable(errorIcon);
        FrameLayout.LayoutParams param4 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param4.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
        param4.rightMargin = DensityUtil.dp2px(getApplicationContext(), 10);
        emailError.setLayoutParams(param4);
        ViewHelper.attachToInputFrame(emailLayout, emailError);


        addressError = new ImageView(this);
        addressError.setImageDrawable(errorIcon);
        FrameLayout.LayoutParams param5 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param5.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
        param5.rightMargin = DensityUtil.dp2px(getApplicationContext(), 10);
        addressError.setLayoutParams(param5);
        ViewHelper.attachToInputFrame(addressLayout, addressError);

        // Icons start hidden; only the focus listener and text watchers make them visible.
        firstNameError.setVisibility(View.GONE);
        middleNameError.setVisibility(View.GONE);
        lastNameError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
        addressError.setVisibility(View.GONE);
        firstNameError.setOnClickListener(this);
        middleNameError.setOnClickListener(this);
        lastNameError.setOnClickListener(this);
        emailError.setOnClickListener(this);
        addressError.setOnClickListener(this);
        firstNameEdit.setOnFocusChangeListener(focusListener);
        middleNameEdit.setOnFocusChangeListener(focusListener);
        lastNameEdit.setOnFocusChangeListener(focusListener);
        emailEdit.setOnFocusChangeListener(focusListener);
        addressEdit.setOnFocusChangeListener(focusListener);

        // Watchers are attached before the cached values are set below, so restoring a complete
        // draft fires them and enables submit straight away.
        firstNameEdit.addTextChangedListener(new FieldTextWatcher(firstNameEdit));
        middleNameEdit.addTextChangedListener(new FieldTextWatcher(middleNameEdit));
        lastNameEdit.addTextChangedListener(new FieldTextWatcher(lastNameEdit));
        emailEdit.addTextChangedListener(new FieldTextWatcher(emailEdit));
        addressEdit.addTextChangedListener(new FieldTextWatcher(addressEdit));

        // The rebate line is shown only when a retention card with a package id was passed.
        if (retentionInfo != null && !StringUtils2.isEmpty(retentionInfo.getPackageId())) {
            rebateInstructionsLayout.setVisibility(View.VISIBLE);
            // Missing amounts count as zero; for example recharge "100" and send "" give 100.0,
            // shown as "100.0" because the double is turned into text by concatenation.
            double rebateAmount = Double.parseDouble(NumberUtils.defaultIfEmpty(retentionInfo.getRechargeAmount(), "0"))
                    + Double.parseDouble(NumberUtils.defaultIfEmpty(retentionInfo.getSendAmount(), "0"));
            rebateInstructionsView.setText(getString(R.string.s3_30, retentionInfo.getStrength(), rebateAmount+"", AppSettings.getInstance().getCurrencyUnit()));
        }

        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitForm();
                AnalyticsTracker.logEvent(CashInInfoWriteAct.this, "submit_information_deposit");
            }
        });

        // Filling fields from the draft runs last so every listener and watcher is already in
        // place.
        firstNameEdit.setText(infoCache.getFirstName());
        middleNameEdit.setText(infoCache.getMiddleName());
        lastNameEdit.setText(infoCache.getLastName());
        emailEdit.setText(infoCache.getEmail());
        addressEdit.setText(infoCache.getAddress());
    }

    /**
     * 提交填写的信息
     */
    private void submitForm() {
        // Values are trimmed before sending; middle name and sourceOfEntry are sent only when not
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstNameEdit.getText().toString().trim());
        if( !StringUtils2.isEmpty(middleNameEdit.getText().toString()))
            params.put("middleName", middleNameEdit.getText().toString().trim());
        params.put("lastName", lastNameEdit.getText().toString().trim());
        params.put("email", emailEdit.getText().toString().trim());
        params.put("address", addressEdit.getText().toString().trim());
        if( StringUtils2.isNotEmpty(sourceOfEntry)) {
            params.put("sourceOfEntry", sourceOfEntry);
        }
        viewModel.saveInfo(params);
    }

    /**
     * 初始化ViewModle
     */
    private void initViewModel() {
        // The view model outlives configuration changes, so results of a request started before a
        // rotation still reach these observers.
        viewModel = ViewModelProviders.of(this).get(RechargeInfoViewModel.class);
        viewModel.getSaveInfoLiveData().observe(this, result -> handleSaveInfoResult(result));
        viewModel.getPayLiveData().observe(this, result -> handlePayResult(result));
    }

    private void handleSaveInfoResult(HttpResult result) {
        // Only after the details are saved does the payment request start, so a failed save shows
        // the error and leaves the form open.
        if (result.isSuccess()) {
            // 支付
            setResult(RESULT_CODE_INFO_SAVED);
            String userId = UserInfoDao.getInstance().getUser().getUserId();
            // Blanking the draft makes the next loadCachedInfo start from an empty Payee.
            PreferenceUtils.putString(MyApplication.getInstance(), "cashin_info_cache " + userId, "");
            HashMap<String, String> params = new HashMap<>();
            params.put("amount", amount);
            params.put("methodId", payType);
            // For example amount "50" and payType "7" in common mode send methodId "7" and
            // payChannel "7"; otherwise only methodId is sent.
            if(isCommonPay) {
                params.put("payChannel", payType);
            }
            if(!StringUtils2.isEmpty(currency))
                params.put("currency", currency);
            // The version number comes from CashInNewAct so both screens send the same value.
            params.put(CashInNewAct.VERSION_NO_KEY, CashInNewAct.VERSION_NO+"");
            if(StringUtils2.isNotEmpty(rechargeSource))
                params.put("rechargeSource", rechargeSource);
            if(StringUtils2.isNotEmpty(buySource))
                params.put("buySource", buySource);
            if( StringUtils2.isNotEmpty(packageId))
                params.put("packageId", packageId);

            // Its result arrives in handlePayResult through the pay LiveData.
            viewModel.payH5(params);
        } else {
            showToast(result.getErrorInfo());
        }
    }

    private void handlePayResult(HttpResult result) {
        // The loading dialog is closed first because every branch below ends this screen.
        dismissLoadingDialog();
        if (result != null) {
            if (result.isSuccess() && result.getData() != null) {
                PayResult payData = (PayResult)result.getData();
                // When getLimitAmount is true no page is opened and the screen simply finishes.
                if (!payData.getLimitAmount()) {
                    RechargeWebAct.startFromActivity(this, payData.getUrl(),
                            payData.getCallback(), payData.getTipModel(), tradeRechargeInfo);
                    // Walks the activity stack kept by the base class from top to bottom and flags
                    // every cash-in entry screen, of the three classes checked, to relaunch when
                    // shown again.
                    for (int i = activityStack.size(); i > 0; i--) {
                        Activity activity = activityStack.get(i - 1);
                        if (activity.getClass().getName().equals(CashInNewActV2.class.getName())
                                || activity.getClass().getName().equals(CashInNewAct.class.getName())
                                || activity.getClass().getName().equals(CashInVerticalAct.class.getName())) {
                            ((BaseActivity) activity).pendingRelaunch = true;
                        }
                    }
                }
            }else {
                // 处理共享错误
                String errorCode = result.getErrorCode();
                // When the shared handler takes the error, nothing else is done; otherwise code
                // "10107" opens mobile binding and "10108" opens trade password setup.
                if (ApiRequestHelper.handleKnownError(this, errorCode, result.getErrorInfo())) {
                } else if ("10107".equals(errorCode)) {
                    // 跳转到绑定手机号码页面
                    BindMobileAct.start(this);
                } else if ("10108".equals(errorCode)) {
                    // 跳转到设置交易密码
                    UserInfo userInfo = UserInfoDao.getInstance().getUser();
                    // Without a stored user the password screen is skipped and only finish runs.
                    if (userInfo != null) {
                        CreatePwdAct.startFromBind(this, userInfo.getTelCode(), userInfo.getMobileNum(), true);
                    }
                } else {
                    showToast(result.getErrorInfo());
                }
            }
        } else {
            showToastRes(R.string.s1_25);
        }
        // Runs on success and on every error, so this screen never stays after a payment attempt.
        finish();
    }

    private void onCustomerServiceClick(View view) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
        AnalyticsTracker.logEvent(this, "customer_service_information_deposit");
        //聊天实例化，以及打开聊天页面
        OnLineHelper.getInstance().openHelpPageSimple(this);
    }

    private void onFieldFocusChange(View view, boolean hasFocus) {
        // Assumes the view is one of the five text fields, the only views given this listener.
        boolean empty = StringUtils2.isEmpty(((EditText)view).getText().toString());
        if (view == firstNameEdit) {
            ViewHelper.setVisibleWhenFocused(firstNameError, hasFocus, empty);
        } else if (view == middleNameEdit) {
            ViewHelper.setVisibleWhenFocused(middleNameError, hasFocus, empty);
        } else if (view == lastNameEdit) {
            ViewHelper.setVisibleWhenFocused(lastNameError, hasFocus, empty);
        } else if (view == emailEdit) {
            ViewHelper.setVisibleWhenFocused(emailError, hasFocus, empty);
        } else if (view == addressEdit) {
            ViewHelper.setVisibleWhenFocused(addressError, hasFocus, empty);
        }
    }

    /**
     * Public so other code can persist the draft; reads the current fields, so it needs initView
     * to have run.
     */
    public void saveCachedInfo() {
        // Middle name is stored without trimming, unlike the other four fields.
        Payee payee = new Payee();
        payee.setFirstName(firstNameEdit.getText().toString().trim());
        payee.setMiddleName(middleNameEdit.getText().toString());
        payee.setLastName(lastNameEdit.getText().toString().trim());
        payee.setEmail(emailEdit.getText().toString().trim());
        payee.setAddress(addressEdit.getText().toString().trim());

        Gson gson = new Gson();
        String payeeStr = gson.toJson(payee);
        String userId = UserInfoDao.getInstance().getUser().getUserId();
        // Uses the same per-user key that loadCachedInfo reads and handleSaveInfoResult blanks.
        PreferenceUtils.putString(MyApplication.getInstance(), "cashin_info_cache " + userId, payeeStr);
    }
}
