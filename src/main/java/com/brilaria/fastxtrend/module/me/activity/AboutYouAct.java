/*
 * Runs a three-step profile questionnaire on three AboutYouFragment pages in a pager that cannot
 * be swiped, so each page change goes through the back or continue button. onCreate reads the
 * intent extras and any cached draft, builds the pages, and after the pager's first layout
 * connects the ViewModels and starts loading the server profile and the economic questions. The
 * public fields, mainly profile, questions, currentPage and profileComplete, are shared with the
 * pages, which receive this activity in their constructors. Submitting on the third page posts the
 * profile. Depending on the reply, the activity then finishes, opens the add-email screen, or
 * starts a recharge payment with the amount it was launched with.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewActV2;
import com.brilaria.fastxtrend.module.funds.activity.CashInVerticalAct;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.vm.RechargeInfoViewModel;
import com.brilaria.fastxtrend.module.me.entity.EmailSettings;
import com.brilaria.fastxtrend.module.me.entity.PersonalInfo;
import com.brilaria.fastxtrend.module.me.entity.Question;
import com.brilaria.fastxtrend.module.me.entity.QuestionAnswer;
import com.brilaria.fastxtrend.module.me.entity.QuestionOption;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.fragment.AboutYouFragment;
import com.brilaria.fastxtrend.module.me.vm.ProfileViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.CustomViewPager;
import com.brilaria.flashtrade.R;

import app.logging.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AboutYouAct extends BaseActivity {
    protected String tag = getClass().getSimpleName();
    public static String sourceDepositKey = "source_depoist";
    /**
     * Copied from the intent extras in initView and used only to build the payment request; an
     * empty amount means no payment follows the submit.
     */
    private String amount, payType, currency, packageId, rechargeSource, buySource;

    /**
     * Defaults to true when the extra is absent; when true the pay type is also sent as
     * payChannel.
     */
    private boolean commonPay;
    /**
     * Handed on unchanged to RechargeWebAct when the payment page is opened.
     */
    private RechargeInfo tradeRechargeData;

    public CustomViewPager viewPager;
    /**
     * Always holds three fragments, where index = page number - 1; instantiateItem replaces
     * entries with the fragments the pager actually shows.
     */
    List<AboutYouFragment> pages = new ArrayList<>();
    /**
     * Filled by handleQuestionsResult; submitProfile sends economic answers only when this holds
     * at least three questions.
     */
    public List<Question> questions;
    /**
     * The draft being edited. loadCachedProfile may replace it with the cached draft, and
     * handleProfileResult with the server copy.
     */
    public PersonalInfo profile = new PersonalInfo();
    private ImageView backView;
    public TextView stepView;
    public View continueLayout;
    public TextView continueView;
    /**
     * One-based page number (pager item + 1), shown in stepView and used in analytics event names.
     */
    public int currentPage = 1;
    /**
     * When true, the cached draft and the first question load are skipped, and on page 3 continue
     * stays hidden unless profileComplete is true.
     */
    public boolean isComplete;
    /**
     * Taken from the server's canModify flag; it also decides whether submitProfile may fall back
     * to server-selected options.
     */
    public boolean profileComplete = false;
    private ProfileViewModel profileViewModel;
    private RechargeInfoViewModel fundsViewModel;
    private String source;
    private Bundle bundle;
    /**
     * Forwarded in the submit payload only when non-empty.
     */
    private String sourceOfEntry = null;
    private final int addEmailRequestCode = 0x00001001;//请求跳转添加邮箱
    /**
     * onActivityResult acts only when both codes match; any other result, including a cancel,
     * leaves this screen open.
     */
    private final int addEmailResultCode = 0x00001002;//跳转添加邮箱响应
    /**
     * Keys the draft cache as "KEY_ABOUT_YOU_CACHE" + userId, so each account has its own draft.
     */
    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithStatusBar(R.layout.act_about_you);
        userId = UserInfoDao.getInstance().getUser().getUserId();
        source = getIntent().getStringExtra("source");
        isComplete = getIntent().getBooleanExtra("isComplete", false);
        sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
        // initView reads the payment extras and the cached draft before the pages are built.
        initView();
        // the answers fill the pages, which the pager makes at its first layout
        viewPager.post(this::observeViewModels);
    }

    /**
     * 保存临时数据
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the visible page saves here; the other pages were saved when the user left them,
        // because back and continue both call saveData first.
        pages.get(viewPager.getCurrentItem()).saveData();
    }

    /**
     * Reads the payment extras, wires the views, loads the draft when allowed, builds the three
     * pages and sets up the pager and buttons.
     */
    private void initView() {
        amount = getIntent().getStringExtra("amount");
        payType = getIntent().getStringExtra("payType");
        currency = getIntent().getStringExtra("currency");
        packageId = getIntent().getStringExtra("packageId");
        rechargeSource = getIntent().getStringExtra("rechargeSource");
        buySource = getIntent().getStringExtra("buySource");
        commonPay = getIntent().getBooleanExtra("isCommonPay", true);
        tradeRechargeData = (RechargeInfo) getIntent().getSerializableExtra("tradeRechargeTypeAndMoneyData");

        viewPager = findViewById(R.id.view_pager);
        TextView skip = findViewById(R.id.tv_skip);
        backView = findViewById(R.id.iv_back);
        stepView = findViewById(R.id.tv_step);
        continueLayout = findViewById(R.id.ll_continue);
        continueView = findViewById(R.id.tv_continue);
        // Runs before the pages are created, so the draft is already in profile when they are
        // built.
        if (!isComplete)
            loadCachedProfile();
        pages.add(new AboutYouFragment(1, this));
        pages.add(new AboutYouFragment(2, this));
        pages.add(new AboutYouFragment(3, this));

        // Swiping is off, so every page change goes through a button handler that saves the page
        // first.
        viewPager.setPagingEnabled(false);
        // With only three pages, a limit of 3 keeps every page created, so the result handlers can
        // fill and configure all of them at once.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position.
                return pages.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After a recreation the pager shows the fragment it restored, not the one from
                // getItem, so pages takes that one.
                AboutYouFragment page = (AboutYouFragment) super.instantiateItem(container, position);
                pages.set(position, page);
                return page;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based; currentPage turns it into the one-based number shown to
                // the user.
                ListUtils.hideKeyboard(AboutYouAct.this, viewPager);
                currentPage = position + 1;
                stepView.setText(currentPage + "");
                // Event names embed the page number, e.g. page 2 with a complete form logs
                // "ay_page2_filled_show".
                if (pages.get(position).isFormFilled())
                    AnalyticsTracker.logEvent(AboutYouAct.this, "ay_page" + currentPage + "_filled_show");
                else
                    AnalyticsTracker.logEvent(AboutYouAct.this, "ay_page" + currentPage + "_default_show");
                // Continue is clickable only while the shown page reports its form as filled.
                continueView.setEnabled(pages.get(position).isFormFilled());
                if (currentPage == 3) {
                    // Opened as completed while the server forbids editing, page 3 becomes
                    // view-only and the continue row is hidden.
                    if (isComplete && !profileComplete)
                        continueLayout.setVisibility(View.GONE);
                    else {
                        // On the last page the button takes the submit label; on other pages it
                        // takes the step label.
                        continueView.setText(getString(R.string.s3_12));
                        continueLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    continueView.setText(getString(R.string.s2_189));
                    continueLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before leaving, so returning to this page later shows what was typed.
                ClickTracker.trackViewClick(v);
                AboutYouFragment fragment = pages.get(viewPager.getCurrentItem());
                fragment.saveData();
                if (fragment.isFormFilled())
                    AnalyticsTracker.logEvent(AboutYouAct.this, "ay_page" + currentPage + "_filled_back");
                else
                    AnalyticsTracker.logEvent(AboutYouAct.this, "ay_page" + currentPage + "_default_back");
                // On the first page back closes the screen; otherwise it steps back one page.
                if (viewPager.getCurrentItem() > 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                else
                    finish();
            }
        });

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                // Saves the page before submitting, so submitProfile reads the latest values from
                // profile.
                pages.get(viewPager.getCurrentItem()).saveData();
                AnalyticsTracker.logEvent(AboutYouAct.this, "ay_page" + currentPage + "_filled_btn_click");
                // The first submit uses force 0; only the duplicate-ID dialog in
                // handleSubmitResult resubmits with 1.
                if (currentPage == 3)
                    submitProfile(0);
                else {
                    currentPage = viewPager.getCurrentItem() + 1;
                    stepView.setText(currentPage + "");
                    // Changing the item fires onPageSelected, which sets currentPage, the step
                    // text and the button state for the new page.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    /**
     * 调取充值接口
     */
    private void submitPayment() {
        // Builds the recharge request from the launch extras; the reply reaches
        // handleRechargeResult through the pay LiveData.
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("methodId", payType);
        if (commonPay) {
            map.put("payChannel", payType);
        }
        // A blank currency leaves the key out of the request entirely.
        if (StringUtils2.isBlank(currency))
            ;
        else
            map.put("currency", currency);
        // The cash-in version number from CashInNewAct is sent with every request.
        map.put(CashInNewAct.VERSION_NO_KEY, String.valueOf(CashInNewAct.VERSION_NO));
        // Each optional field is sent only when it is non-empty.
        if (StringUtils2.isNotEmpty(rechargeSource))
            map.put("rechargeSource", rechargeSource);
        if (StringUtils2.isNotEmpty(buySource))
            map.put("buySource", buySource);
        if (StringUtils2.isNotEmpty(packageId))
            map.put("packageId", packageId);
        fundsViewModel.payH5(map);
    }

    private void observeViewModels() {
        // ViewModels are fetched here rather than in onCreate because this runs after the pager's
        // first layout, when the pages exist.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        fundsViewModel = ViewModelProviders.of(this).get(RechargeInfoViewModel.class);
        // Observers are registered before the loads below, so every result reaches its handler.
        fundsViewModel.getPayLiveData().observe(this, result -> handleRechargeResult(result));

        profileViewModel.getUpdateProfileResult().observe(this, result -> handleSubmitResult(result));
        profileViewModel.getEconomicQuestions().observe(this, result -> handleQuestionsResult(result));
        profileViewModel.basicProfile.observe(this, result -> handleProfileResult(result));

        // The basic profile always loads. When opened as completed, the questions load only if
        // handleProfileResult finds the profile editable.
        profileViewModel.loadBasicProfile();
        if (!isComplete)
            profileViewModel.loadEconomicQuestions();
    }

    /**
     * 充值之后的处理
     */
    private void handleRechargeResult(HttpResult result) {
        // Every path ends in finish unless it returns earlier; a cash-in screen found on the stack
        // returns right after its own finish.
        dismissLoadingDialog();
        if (null != result) {
            if (result.isSuccess() && null != result.getData()) {
                PayResult payResult = (PayResult) result.getData();
                // When getLimitAmount is true, no payment page opens and the activity just
                // finishes.
                if (!payResult.getLimitAmount()) {
                    RechargeWebAct.startFromActivity(this, payResult.getUrl(), payResult.getCallback(), payResult.getTipModel(), tradeRechargeData);
                    // Walks the activity stack from top to bottom and flags the first cash-in
                    // screen found. For a stack [main, CashInNewAct, AboutYouAct], i = 3 matches
                    // nothing and i = 2 flags CashInNewAct.
                    int l = BaseActivity.activityStack.size();
                    for (int i = l; i > 0; i--) {
                        Activity activity = BaseActivity.activityStack.get(i - 1);
                        if (activity.getClass().getName().equals(CashInNewActV2.class.getName())) {
                            ((BaseActivity) activity).pendingRelaunch = true;
                            finish();
                            return;
                        } else if (activity.getClass().getName().equals(CashInNewAct.class.getName())) {
                            ((BaseActivity) activity).pendingRelaunch = true;
                            finish();
                            return;
                        } else if (activity.getClass().getName().equals(CashInVerticalAct.class.getName())) {
                            ((BaseActivity) activity).pendingRelaunch = true;
                            finish();
                            return;
                        }
                    }
                    // If no cash-in screen is on the stack, the main trading activity is flagged
                    // instead, and the activity then finishes below.
                    if (BaseActivity.getOptionTradeMainAct() != null) {
                        BaseActivity.getOptionTradeMainAct().pendingRelaunch = true;
                    }
                }
            } else {
                // Known errors are handled by ApiRequestHelper. Otherwise 10107 opens
                // BindMobileAct, 10108 opens CreatePwdAct with the stored phone, and any other
                // code shows the server message.
                if (!ApiRequestHelper.handleKnownError(AboutYouAct.this, result.getErrorCode(), result.getErrorInfo())) {
                    if ("10107".equals(result.getErrorCode())) {
                        BindMobileAct.start(AboutYouAct.this);
                    } else if ("10108".equals(result.getErrorCode())) {
                        UserInfo user = UserInfoDao.getInstance().getUser();
                        if (user != null) {
                            CreatePwdAct.startFromBind(AboutYouAct.this, user.getTelCode(), user.getMobileNum(), true);
                        }
                    } else {
                        showToast(result.getErrorInfo());
                    }
                }
            }
        } else {
            // A null result shows a generic message and the activity still finishes.
            showToastRes(R.string.s1_25);
        }
        finish();
    }

    /**
     * Handles the reply to submitProfile: success continues to email, payment or exit; 50054 asks
     * before a forced resubmit; other errors show a toast.
     */
    private void handleSubmitResult(HttpResult result) {
        dismissLoadingDialog();
        if (result.isSuccess()) {
            EmailSettings settingData = (EmailSettings) result.getData();
            // When the server's email flag equals defaultShowEmail, the user goes on to add an
            // email after the success dialog, and the draft is cleared later in onActivityResult.
            if (EmailSettings.defaultShowEmail == settingData.getIsShowEmail()) {
                DialogHelper.showSuccessDialog(this, getString(R.string.s4_47), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(AboutYouAct.this, AddEmailVerticalAct.class);
                        intent.putExtra("source", AddEmailAct.SOURCE_AY);
                        startActivityForResult(intent, addEmailRequestCode);
                    }
                });
            } else {
                // Writing an empty string clears the draft, because loadCachedProfile treats an
                // empty value as no draft.
                PreferenceUtils.putString(MyApplication.getAppContext(), "KEY_ABOUT_YOU_CACHE" + userId, "");
                // Without an amount the flow ends after the success dialog; with one the payment
                // starts straight away.
                if (TextUtils.isEmpty(amount)) {
                    DialogHelper.showSuccessDialog(this, getString(R.string.s4_47), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AboutYouAct.this.finish();
                        }
                    });
                } else {
                    submitPayment();
                }
            }
        } else if ("50054".equals(result.getErrorCode())) {
            AnalyticsTracker.logEvent(this, "ay_id_repeat_popup_show");
            // The positive button only logs, which leaves the user on the page to correct the ID.
            // The negative button resubmits the same data with force 1.
            DialogHelper.createTitleContentDialog(this, false, "", getString(R.string.s8_235), getString(R.string.s8_236), getString(R.string.s8_237), new DialogHelper.DialogActionCallback() {
                @Override
                public void onPositive(Object data) {
                    AnalyticsTracker.logEvent(AboutYouAct.this, "ay_id_repeat_popup_fix");
                }

                @Override
                public void onNegative() {
                    submitProfile(1);
                    AnalyticsTracker.logEvent(AboutYouAct.this, "ay_id_repeat_popup_submit");
                }
            }).show();
        } else {
            showToast(result.getErrorInfo());
        }
        continueView.setEnabled(true);
    }

    /**
     * Stores the economic questions that submitProfile answers, then refills every page so they
     * can use them.
     */
    private void handleQuestionsResult(HttpResult result) {
        if (result.isSuccess() && null != result.getData()) {
            questions = (List<Question>) result.getData();
            if (pages.size() >= 3) {
                // Page 3 shows the first three question names as its hints, in question order.
                pages.get(2).setHints(questions.get(0).getQueName(),
                        questions.get(1).getQueName(), questions.get(2).getQueName());
            }
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).fillFields();
            }
        }
    }

    /**
     * Applies the server profile: it sets profileComplete, may unlock editing, and decides whether
     * server data or the local draft fills the pages.
     */
    private void handleProfileResult(HttpResult result) {
        if (result.isSuccess() && null != result.getData()) {
            PersonalInfo data = (PersonalInfo) result.getData();
            profileComplete = data.isCanModify();
            // A status equal to statusOne on an editable profile reloads the questions and makes
            // every page editable; this is the only question load for a screen opened as
            // completed.
            if (data.getAboutYouStatus().equals(PersonalInfo.statusOne + "") && profileComplete) {
                profileViewModel.loadEconomicQuestions();
                for (AboutYouFragment fragment : pages) {
                    fragment.setEditable();
                }
            }
            // A server profile without a first name changes nothing, so the local draft stays.
            if (StringUtils2.isNotEmpty(data.getFirstName())) {
                if (StringUtils2.isNotEmpty(data.getCity())) {
                    // With name and city present, page 2 is locked (see the existing note) and the
                    // server copy replaces the draft entirely.
                    if (null != pages && pages.size() > 1) {//第二个界面不可修改
                        pages.get(1).disableFields();
                    }
                    profile = data;
                    if (StringUtils2.isNotEmpty(data.getGender())) {
                        // Maps the gender code to display text; a code other than firstCode or
                        // secondCode leaves the text unset.
                        if (PersonalInfo.firstCode.equals(profile.getGender())) {
                            profile.setSexText(getResources().getString(R.string.s8_33));
                        } else if (PersonalInfo.secondCode.equals(profile.getGender())) {
                            profile.setSexText(getResources().getString(R.string.s8_34));
                        }
                    }
                    List<QuestionAnswer> economics = profile.getEconomicModelList();
                    // The first three answers fill the employment, nature-of-work and income texts
                    // in that order.
                    if(economics.size() >= 3){
                        profile.setEmploymentStatusText(economics.get(0).getQueOptionName());
                        profile.setNatureOfWorkText(economics.get(1).getQueOptionName());
                        profile.setAnnualNetIncomeText(economics.get(2).getQueOptionName());
                    }

                    for (int i = 0; i < pages.size(); i++) {
                        pages.get(i).fillFields();
                        // Page 3 hints come from the answers' question names after fillFields
                        // runs; with fewer than three answers the hints stay as they were.
                        if (i == 2 && economics.size() >= 3) {
                            pages.get(i).setHints(economics.get(0).getQueName(),
                                    economics.get(1).getQueName(), economics.get(2).getQueName());
                        }
                    }
                } else {
                    // Name without city: the server copy is taken only when the local draft has no
                    // first name, so a named cached draft is kept.
                    if (null != profile && StringUtils2.isEmpty(this.profile.getFirstName())) {
                        profile = data;
                    }
                }
            }
        }
    }

    /**
     * force is 0 for a normal submit and 1 after the user confirms the duplicate-ID dialog; the
     * reply arrives in handleSubmitResult.
     */
    public void submitProfile(int force) {
        showLoadingDialogDefault();
        HashMap<String, Object> map = new HashMap<>();
        map.put("firstName", profile.getFirstName());
        map.put("middleName", profile.getMiddleName());
        map.put("lastName", profile.getLastName());
        map.put("gender", profile.getGender());
        map.put("birthday", profile.getBirthday());
        map.put("countryId", profile.getCountryId());
        map.put("countryName", profile.getCountryName());
        map.put("city", profile.getCity());
        map.put("address", profile.getAddress());
        map.put("zipCode", profile.getZipCode());
        map.put("nationalityId", profile.getNationalityId());
        map.put("official", profile.getOfficial());
        map.put("officialText", profile.getOfficialText());
        map.put("usCitizen", profile.getUsCitizen());
        map.put("usTaxId", profile.getUsTaxId());
        // The ID number is sent only for country IDs "163" and "164".
        if ("163".equals(profile.getCountryId()) || "164".equals(profile.getCountryId())) {
            map.put("idNumber", profile.getIdNumber());
        }
        if(StringUtils2.isNotEmpty(sourceOfEntry)) {
            map.put("sourceOfEntry", sourceOfEntry);
        }
        // Answers and force are sent only when the questions have loaded with at least three
        // entries; otherwise both keys are left out.
        if (null != questions && questions.size() >= 3) {
            // 未填写时取服务端已选中的选项
            JsonArray queValues = new JsonArray();
            JsonObject queValue = new JsonObject();
            queValue.addProperty("queId", questions.get(0).getQueId());
            // An unanswered question on an editable profile takes the option the server marked
            // with optionSelected == 1. If none is marked, queValue is left out for that question.
            if (StringUtils2.isEmpty(profile.getEmploymentStatusId()) && profileComplete) {
                for (QuestionOption option : questions.get(0).getOptions()) {
                    if (1 == option.getOptionSelected()) {
                        queValue.addProperty("queValue", option.getQueOptionId());
                        break;
                    }
                }
            } else {
                queValue.addProperty("queValue", profile.getEmploymentStatusId());
            }
            queValues.add(queValue);
            JsonObject queValue2 = new JsonObject();
            queValue2.addProperty("queId", questions.get(1).getQueId());
            if (StringUtils2.isEmpty(profile.getNatureOfWorkId()) && profileComplete) {
                for (QuestionOption option : questions.get(1).getOptions()) {
                    if (1 == option.getOptionSelected()) {
                        queValue2.addProperty("queValue", option.getQueOptionId());
                        break;
                    }
                }
            } else {
                queValue2.addProperty("queValue", profile.getNatureOfWorkId());
            }
            queValues.add(queValue2);
            JsonObject queValue3 = new JsonObject();
            queValue3.addProperty("queId", questions.get(2).getQueId());
            if (StringUtils2.isEmpty(profile.getAnnualNetIncomeId()) && profileComplete) {
                for (QuestionOption option : questions.get(2).getOptions()) {
                    if (1 == option.getOptionSelected()) {
                        queValue3.addProperty("queValue", option.getQueOptionId());
                        break;
                    }
                }
            } else {
                queValue3.addProperty("queValue", profile.getAnnualNetIncomeId());
            }
            queValues.add(queValue3);
            // Sent as one JSON string holding three objects in question order, shaped like
            // [{"queId":…,"queValue":…}, …].
            map.put("queAndValue", queValues.toString());
            map.put("force", String.valueOf(force));
        }
        profileViewModel.updateBasicProfile(map);
    }

    /**
     * The only launcher that passes an amount, so only this entry leads to a payment after the
     * submit.
     */
    public static void startForRecharge(@NotNull Activity activity, String amount, String payType, String currency, String packageId, String rechargeSource,
                                        String buySource, boolean commonPay, RechargeInfo tradeRechargeTypeAndMoneyData, String sourceOfEntry) {
        Intent intent = new Intent(activity, AboutYouAct.class);
        intent.putExtra("amount", amount);
        intent.putExtra("payType", payType);
        intent.putExtra("currency", currency);
        intent.putExtra("packageId", packageId);
        intent.putExtra("rechargeSource", rechargeSource);
        intent.putExtra("buySource", buySource);
        intent.putExtra("isCommonPay", commonPay);
        intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeTypeAndMoneyData);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        activity.startActivity(intent);
    }

    /**
     * Does nothing when no user is logged in; each open* launcher below does the same.
     */
    public static void openProfile(Context context) {
        if (!UserInfoDao.getInstance().hasUser()) {
            return;
        }
        Intent intent = new Intent(context, AboutYouAct.class);
        context.startActivity(intent);
    }

    public static void openProfileFromSource(Context context, String source) {
        if (!UserInfoDao.getInstance().hasUser()) {
            return;
        }
        Intent intent = new Intent(context, AboutYouAct.class);
        // Read into source in onCreate.
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openCompleted(Context context, boolean isComplete) {
        if (!UserInfoDao.getInstance().hasUser()) {
            return;
        }
        Intent intent = new Intent(context, AboutYouAct.class);
        // true makes page 3 view-only unless the server reports the profile as editable.
        intent.putExtra("isComplete", isComplete);
        context.startActivity(intent);
    }

    public static void openProfileWithEntry(Context context, boolean isComplete, String sourceOfEntry) {
        if (!UserInfoDao.getInstance().hasUser()) {
            return;
        }
        Intent intent = new Intent(context, AboutYouAct.class);
        intent.putExtra("isComplete", isComplete);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mirrors the branch of handleSubmitResult that skips the email step: clear the draft,
        // then finish or start the payment.
        if (requestCode == addEmailRequestCode && resultCode == addEmailResultCode) {
            PreferenceUtils.putString(MyApplication.getAppContext(), "KEY_ABOUT_YOU_CACHE" + userId, "");
            if (TextUtils.isEmpty(amount)) {
                finish();
            } else {
                submitPayment();
            }
        }
    }

    @Override
    public void exitCurrentActivity() {
        // Routes this exit through the back button, so it saves, logs and steps back one page
        // instead of closing outright.
        backView.performClick();
    }

    /**
     * Loads the per-user draft into profile, or starts from an empty PersonalInfo when no draft is
     * stored.
     */
    private void loadCachedProfile() {
        String json = PreferenceUtils.getString(MyApplication.getAppContext(), "KEY_ABOUT_YOU_CACHE" + userId);
        // Logs only whether a draft exists, not its contents.
        Log.e(tag, "cached draft present=" + StringUtils2.isNotEmpty(json));
        if (StringUtils2.isNotEmpty(json)) {
            profile = new Gson().fromJson(json, PersonalInfo.class);
            // Gson returns null for the JSON literal null, so an empty PersonalInfo is used
            // instead.
            if (profile == null) profile = new PersonalInfo();
        } else
            profile = new PersonalInfo();
    }
}
