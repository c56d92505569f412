/*
 * Runs the withdrawal screen. After it confirms a stored user, it asks the view model for a
 * profile tip and the list of withdrawal methods. Once the pages are built, it also asks for the
 * cash-out limits. The method list becomes one fragment per item in fragmentList, which backs a
 * ViewPager of at most two pages with tabs. The limit result writes a level description into any
 * visible page that has the matching TextView. Fragments report back through the FundsCallback
 * methods, which store bank balances and the four amount strings that showEnoughBalanceDialog
 * compares. A tip result can replace the page with a dialog or a route and close this activity.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.funds.FundsCallback;
import app.logging.DebugLog;

import com.common.lib.tint.TintRelativeLayout;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.accountlevel.activity.AccountLevelAct;
import com.brilaria.fastxtrend.module.funds.entity.CashoutLimit;
import com.brilaria.fastxtrend.module.funds.entity.CashOutItem;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;
import com.brilaria.fastxtrend.module.funds.event.CashOutSuccessEvent;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutAutoFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutBankCardFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutFragment2;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutHkFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutVietnamFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutWireTransferFragment;
import com.brilaria.fastxtrend.module.funds.view.InterceptTouchTabLayout;
import com.brilaria.fastxtrend.module.funds.vm.FundsCashOutViewModel;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.web.WebActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.CustomViewPager;
import com.brilaria.fastxtrend.view.MarqueeForeverTextView;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//此页面信息需要通过接口获取
public class CashOutAct extends BaseActivity implements View.OnClickListener, FundsCallback {

    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_6 = 6;
    public static final String TAG = "CashOutAct";
    View titleLine;
    TextView titleText;
    ImageView withdrawIcon;
    CustomViewPager viewPager;
    InterceptTouchTabLayout tabLayout;
    TintRelativeLayout guideLayout;
    MarqueeForeverTextView marqueeGuideText;
    View marginLine;
    FundsCashOutViewModel viewModel;
    private int countdownSeconds = 60;
    private int maxCountdownSeconds = 60;
    CashOutAct self = this;
    /**
     * Balance string read from the "blance" intent extra in onCreate and passed unchanged to the
     * fragment factories in setupFragments.
     */
    private String blance;
    /**
     * These four amount strings start empty and change only through onAccountUpdated.
     * showEnoughBalanceDialog parses them with a default of 0.
     */
    private String minAmountBc = "";
    private String blanceBc = "";
    private String minAmountWithdraw = "";
    private String blanceWithdraw = "";
    /**
     * Sum of the balances in bankList, reset and recomputed on every onFundsLoaded call.
     */
    public double totalBankBalance;
    public List<WithdrawMethod.BankCardInfo> bankList;
    /**
     * Each of these fields holds the most recently created fragment of its kind. onClick checks
     * them in a fixed order to choose the rules page URL.
     */
    private CashOutFragment2 indiaFragment;
    private CashOutFragment withdrawFragment;
    private CashOutHkFragment hkFragment;
    private CashOutBankCardFragment bankCardFragment;
    private CashOutWireTransferFragment wireTransferFragment;
    private CashOutVietnamFragment vietnamFragment;
    private CashOutAutoFragment defaultFragment;
    /**
     * Index i holds the fragment built for item i of the method list, because setupFragments adds
     * exactly one fragment per item. The same index therefore also picks the tab title from that
     * list.
     */
    public List<BaseFragment> fragmentList = new ArrayList<>();
    private String sourceTag = "";
    /**
     * Gates showEnoughBalanceDialog; it starts true and is not reassigned in this class.
     */
    private boolean showBalanceDialog = true;

    /**
     * Each observer is registered before its matching load call so the result reaches its handler.
     * loadAuthority is not called here but from handleFragmentList, so the limits observer fires
     * only after the pages exist.
     */
    private void observeData() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes of the activity.
        viewModel = ViewModelProviders.of(this).get(FundsCashOutViewModel.class);
        viewModel.getProfileTip().observe(this, this::handleWithdrawCheck);
        viewModel.loadProfileTip(PopupTipInfo.sourceThree);
        viewModel.getTypes().observe(this, this::handleFragmentList);
        viewModel.loadTypes();
        viewModel.getAuthority().observe(this, new Observer<HttpResult<CashoutLimit>>() {
            @Override
            public void onChanged(HttpResult<CashoutLimit> response) {
                // The guide banner is hidden first on every limits result. A failed response, null
                // data or an empty tip therefore leaves it hidden.
                guideLayout.setVisibility(View.GONE);
                if(response.isSuccess()){
                    CashoutLimit data = response.getData();
                    if(data == null){
                        return;
                    }

                    if (StringUtils2.isNotEmpty(data.getCashoutPageVipTip())) {
                        guideLayout.setVisibility(View.VISIBLE);
                        marqueeGuideText.setText(data.getCashoutPageVipTip());
                        AnalyticsTracker.logEvent(CashOutAct.this, "withdraw_update_lv_guide");
                    }

                    // The account level is read from the option trade main activity only while
                    // that activity is alive and has account info; otherwise it stays 0.
                    OptionTradeMainAct act = BaseActivity.getOptionTradeMainAct();
                    int level = 0;
                    if(ActivityUtils2.isActivityAlive(act)){
                        if(act.accountInfo != null){
                            level = act.accountInfo.getVipLevel();
                        }
                    }
                    // A level of -1 stops before any level description is written, but the banner
                    // state set above is kept.
                    if(level == -1){
                        return;
                    }

                    // 如果有最大提现额度
                    if(!StringUtils2.isEmpty(data.getSingleCashoutMaxAmt())
                        && ListUtils.isNotEmpty(fragmentList)){
                        // Only fragments that are currently visible and whose view contains
                        // tv_cashout_level_desc get the text. Any such match also hides
                        // marginLine. The text is built from the level, the daily cash-out count
                        // (defaulted to "0") and the currency symbol joined to the single maximum
                        // amount.
                        for (BaseFragment fragment : fragmentList) {
                            if(fragment != null && fragment.isVisible()){
                                View view = fragment.getView();
                                if(view != null && view.findViewById(R.id.tv_cashout_level_desc) != null){
                                    TextView tv_cashout_level_desc = view.findViewById(R.id.tv_cashout_level_desc);
                                    tv_cashout_level_desc.setVisibility(View.VISIBLE);
                                    marginLine.setVisibility(View.GONE);
                                    tv_cashout_level_desc.setText(getString(R.string.s4_151,
                                        String.valueOf(level),
                                        NumberUtils.valueOrDefault(data.getEDayCashoutNum(), "0"),
                                        StringUtils2.getCurrencySymbol(data.getSymbol()) + DecimalUtils.trimTrailingZeros(data.getSingleCashoutMaxAmt())));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the profile tip result, and acts only when isTip is true. Tip types one, two and
     * three show a guide dialog, and both of its buttons close this activity. Type minus one
     * routes straight to the tip protocol and closes. A failed result with error code "70034"
     * shows a dialog that leads to cash-in.
     */
    private void handleWithdrawCheck(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            PopupTipInfo tipInfo = (PopupTipInfo) result.getData();
            if (tipInfo.isTip()) {
                if (PopupTipInfo.typeOne.equals(tipInfo.getTipType())
                        || PopupTipInfo.typeTwo.equals(tipInfo.getTipType())
                        || PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                    if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                        AnalyticsTracker.logEvent(getBaseContext(), "withdraw_id_limit_popup_show");
                    } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                        AnalyticsTracker.logEvent(getBaseContext(), "withdraw_limit_popup_show");
                    }
                    final String defaultButton = getString(R.string.s5_73);
                    // The first button falls back to string s5_73 when the server leaves it empty;
                    // the second falls back to an empty string.
                    final String button1 = (!StringUtils2.isEmpty(tipInfo.getButton1())) ? tipInfo.getButton1()
                            : defaultButton;
                    final String button2 = (!StringUtils2.isEmpty(tipInfo.getButton2())) ? tipInfo.getButton2()
                            : "";
                    DialogHelper.createAuthenticationGuideDialog(this, tipInfo.getMessage(), button1, button2, new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object extra) {
                            // The tab route is opened before this activity exits, so it starts
                            // from this activity's context.
                            ActivityRouter.openTab(CashOutAct.this, tipInfo.getProtocol());
                            CashOutAct.this.exitCurrentActivity();
                            if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                                AnalyticsTracker.logEvent(getBaseContext(), "withdraw_id_limit_popup_spt");

                            } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                                AnalyticsTracker.logEvent(getBaseContext(), "withdraw__limit_popup_support");
                            }
                        }

                        @Override
                        public void onNegative() {
                            CashOutAct.this.exitCurrentActivity();
                            if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                                AnalyticsTracker.logEvent(getBaseContext(), "withdraw_id_limit_popup_later");
                            } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                                AnalyticsTracker.logEvent(getBaseContext(), "withdraw__limit_popup_later");
                            }
                        }
                    }).show();
                } else if (PopupTipInfo.typeMinusOne.equals(tipInfo.getTipType())) {
                    // 只跳转
                    ActivityRouter.openTab(this, tipInfo.getProtocol());
                    exitCurrentActivity();
                }
            }
        } else {
            if ("70034".equals(result.getErrorCode())) {
                DialogHelper.createAuthenticationGuideDialog(this, result.getErrorInfo(),
                        getString(R.string.s2_23), getString(R.string.s4_41), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object extra) {
                                // Both buttons close this screen; the positive one then opens the
                                // "cashin" route with a source parameter taken from CashInNewAct.
                                finish();
                                //跳去充值入口
                                Map<String, String> args = new HashMap<>();
                                args.put("source", CashInNewAct.WITHDRAW_NO_DEPOSIT_EVENT);
                                ActivityRouter.openWithParams(CashOutAct.this, "cashin", args);
                            }

                            @Override
                            public void onNegative() {
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Pages are built only while the pager has no adapter, so a repeated emission of the method
     * list does not rebuild them. The limits are requested only after that first build. A failed
     * result shows the error text as a toast and closes the page.
     */
    private void handleFragmentList(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            List<CashOutItem> data = (List<CashOutItem>) result.getData();
            if (viewPager.getAdapter() == null) {
                setupFragments(data);
                // 获取提现规则
                viewModel.loadAuthority();
            }
        } else {
            showToast(result.getErrorInfo());
            exitCurrentActivity();
        }
    }

    /**
     * Second action of the balance dialog: it opens the trade tab and logs the event. It returns
     * false like onDialogConfirm.
     */
    private boolean onTradeDialogWithdraw(Message msg) {
        ActivityRouter.openTab(self, "trade");
        AnalyticsTracker.logEvent(self, "trade_balance_enough_dialog_withdraw");
        return false;
    }

    /**
     * The balance is stored under the "blance" key, which is the key onCreate reads back.
     */
    public static void start(Context context, String balance) {
        Intent i = new Intent(context, CashOutAct.class);
        i.putExtra("blance", balance);
        context.startActivity(i);
    }

    @Override
    public void onFundsLoaded(List<WithdrawMethod.BankCardInfo> bankList) {
        this.bankList = bankList;
        totalBankBalance = 0;
        if (bankList != null && bankList.size() > 0) {
            for (int i = 0; i < this.bankList.size(); i++) {
                totalBankBalance += Double.parseDouble(NumberUtils.valueOrDefault(this.bankList.get(i).getBalance(), "0"));
            }
        }
    }

    @Override
    public void onAccountUpdated(String minAmountBc, String blanceBc, String minAmountWithdraw, String blanceWithdraw) {
        // Only non-empty values overwrite the stored ones. A caller that passes empty for one
        // field therefore keeps the value an earlier call set.
        if (!StringUtils2.isEmpty(minAmountBc)) {
            this.minAmountBc = minAmountBc;
        }
        if (!StringUtils2.isEmpty(blanceBc)) {
            this.blanceBc = blanceBc;
        }
        if (!StringUtils2.isEmpty(minAmountWithdraw)) {
            this.minAmountWithdraw = minAmountWithdraw;
        }
        if (!StringUtils2.isEmpty(blanceWithdraw)) {
            this.blanceWithdraw = blanceWithdraw;
        }

    }

    /**
     * Adds the back-click analytics event. Every route in this class that closes through this
     * method logs it, including the tip routes, the error path and the success event.
     */
    @Override
    public void exitCurrentActivity() {
        super.exitCurrentActivity();
        AnalyticsTracker.logEvent(this, "whdw_detail_back_click");
    }

    /**
     * Adds the app language as a query parameter and returns a null or empty URL unchanged. For
     * example, "page" becomes "page?systemLanguage=" plus the language, and "page?x=1" becomes
     * "page?x=1&systemLanguage=" plus the language.
     */
    public String appendLanguage(String url) {
        if(TextUtils.isEmpty(url)){
            return url;
        }
        if (url.contains("?")) {
            url = url + "&systemLanguage=" + MyApplication.language;
        } else {
            url = url + "?systemLanguage=" + MyApplication.language;
        }
        return url;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_help) {
            AnalyticsTracker.logEvent(view.getContext(), "whdw_detail_customer");
            // Opens the help page through the OnLineHelper singleton.
            OnLineHelper.getInstance().openHelpPageSimple(this);
        } else if (id == R.id.line_cashout_title || id == R.id.iv_withdradwal) {
            // 规则
            if (indiaFragment != null && !StringUtils2.isEmpty(indiaFragment.cashoutExplain)) {
                // The first fragment with a non-empty cashoutExplain wins, checked in this order:
                // india, vietnam, withdraw, default, bank card, wire transfer, hk. If none has
                // one, no page opens, but both rule events below are still logged.
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(indiaFragment.cashoutExplain));
            } else if (vietnamFragment != null && !StringUtils2.isEmpty(vietnamFragment.cashoutExplain)) {
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(vietnamFragment.cashoutExplain));

            } else if (withdrawFragment != null && !StringUtils2.isEmpty(withdrawFragment.cashoutExplain)) {
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(withdrawFragment.cashoutExplain));
            } else if(defaultFragment != null && !StringUtils2.isEmpty(defaultFragment.cashoutExplain)){
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(defaultFragment.cashoutExplain));

            }
            else if (bankCardFragment != null && !StringUtils2.isEmpty(bankCardFragment.cashoutExplain)) {
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(bankCardFragment.cashoutExplain));

            } else if (wireTransferFragment != null && !StringUtils2.isEmpty(wireTransferFragment.cashoutExplain)) {
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(wireTransferFragment.cashoutExplain));

            } else if (hkFragment != null && !StringUtils2.isEmpty(hkFragment.cashoutExplain)) {
                WebActivity.start(this, getString(R.string.s4_48), appendLanguage(hkFragment.cashoutExplain));
            }
            AnalyticsTracker.logEvent(view.getContext(), "whdw_detail_rule_click");
            AnalyticsTracker.logEvent(view.getContext(), "whdw_detail_rule_page_show");
        } else if(id == R.id.ll_guide_authentication){
            // The guide banner leads to the account level page through AccountLevelAct's helper.
            AccountLevelAct.helper.openLevelPage(this);
            AnalyticsTracker.logEvent(view.getContext(), "withdraw_update_lv_guide_click");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a stored user, the activity finishes and opens login with the "cashout" route
        // tag. It returns before the layout is set, so no views are bound and no observers are
        // registered.
        super.onCreate(savedInstanceState);
        DebugLog.logError(TAG, "onCreate");
        UserInfoDao dao = new UserInfoDao(self);
        if (!dao.hasUser()) {
            finish();
            Map<String, String> queryParam = new HashMap<>();
            Intent i = ActivityRouter.buildIntent(self, LoginActivity.class, "cashout", queryParam);
            // buildIntent can return null, in which case login is not started and the activity
            // still finishes.
            if (i != null) {
                startActivity(i);
            }
            return;
        }
        setContentViewWrapped(R.layout.act_cash_out, false);
        setTitleText(getString(R.string.s4_1));
        // The balance is read before observeData, so the fragments created later from the method
        // list receive it.
        blance = getIntent().getStringExtra("blance");
        titleLine = findViewById(R.id.line_cashout_title);
        titleText = findViewById(R.id.title_tv);
        withdrawIcon = findViewById(R.id.iv_withdradwal);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab_layout);
        guideLayout = findViewById(R.id.ll_guide_authentication);
        marqueeGuideText = findViewById(R.id.tv_guide_authentication);
        marginLine = findViewById(R.id.view_margin_line);

        titleLine.setOnClickListener(this);
        titleText.setOnClickListener(this);
        withdrawIcon.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        // setupWithViewPager is called before the adapter exists. TabLayout's default setup
        // listens for adapter changes, so the tabs fill in when setupFragments sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(this.getResources().getDimensionPixelOffset(R.dimen.margin_2dp));
        tabLayout.setIndicatorWidth(this.getResources().getDimensionPixelOffset(R.dimen.margin_24dp));
        // An offscreen limit of 1 keeps the neighbouring page alive. With at most two pages, both
        // fragments stay created, which onPageSelected relies on when it writes into a page's
        // amount field.
        viewPager.setOffscreenPageLimit(1);

        AnalyticsTracker.logEvent(CashOutAct.this, "whdw_detail_show");
        findViewById(R.id.btn_help).setOnClickListener(this);

        UserInfo userInfo = new UserInfoDao(self).getUser();
        // A profile status equal to 6 passes error code "80011" with message s10_65 to the shared
        // error handler. Setup then continues into observeData.
        if (userInfo != null && userInfo.getProfileStatus() == 6) {
            ApiRequestHelper.handleErrorWithMessage(self, "80011", self.getString(R.string.s10_65));
        }
        // Called last so every view the observers touch is already bound.
        observeData();

    }

    void setupFragments(List<CashOutItem> items) {
        // A null or empty list returns without setting an adapter, so a later emission of the
        // method list can still build the pages.
        if (items == null || items.isEmpty()) {
            return;
        }
        // A single method hides the tab strip; two or more show it.
        if (items.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        fragmentList.clear();
        // 根据 items 创建 Fragment 并添加到列表中
        for (CashOutItem item : items) {
            // Any item with a non-zero countryId becomes a CashOutAutoFragment with type and
            // countryId arguments, whatever its type. For example, type 1 with countryId 5 gives
            // an auto page, not CashOutFragment2. Only items with countryId 0 reach the switch.
            if(item.getCountryId() != 0){
                defaultFragment = new CashOutAutoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", item.getType());
                bundle.putInt("countryId", item.getCountryId());
                defaultFragment.setArguments(bundle);
                fragmentList.add(defaultFragment);
                continue;
            }
            switch (item.getType()) {
                case 1:
                    indiaFragment = CashOutFragment2.newInstance(blance);
                    fragmentList.add(indiaFragment);
                    break;
                case 2:
                    vietnamFragment = CashOutVietnamFragment.newInstance(blance);
                    fragmentList.add(vietnamFragment);
                    break;
                case 3:
                    // Types 3, 4 and 5 all assign withdrawFragment, so if several appear the field
                    // keeps the last one, though every page stays in fragmentList.
                    withdrawFragment = CashOutFragment.newInstance(blance, CashOutFragment.TYPE_TAIWAN);
                    fragmentList.add(withdrawFragment);
                    break;
                case 4:
                    withdrawFragment = CashOutFragment.newInstance(blance, CashOutFragment.TYPE_THAILAND);
                    fragmentList.add(withdrawFragment);
                    break;
                case 5:
                    withdrawFragment = CashOutFragment.newInstance(blance, CashOutFragment.TYPE_PHILIPPINES);
                    fragmentList.add(withdrawFragment);
                    break;
                case 6:
                    bankCardFragment = new CashOutBankCardFragment();
                    fragmentList.add(bankCardFragment);
                    break;
                case 7:
                    wireTransferFragment = new CashOutWireTransferFragment();
                    fragmentList.add(wireTransferFragment);
                    break;
                case 12:
                    hkFragment = CashOutHkFragment.newInstance(blance);
                    fragmentList.add(hkFragment);
                    break;
                default:
                    // Any type not matched above gets an auto page with only the type argument and
                    // no countryId.
                    defaultFragment = new CashOutAutoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", item.getType());
                    defaultFragment.setArguments(bundle);
                    fragmentList.add(defaultFragment);
                    break;
            }
        }

        // 设置适配器
        viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The count is capped at two. With three items, only the first two pages and tabs
                // appear, even though fragmentList holds three.
                int size = fragmentList.size();
                return size > 2 ? 2 : size;
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title comes from the item at the same index, which matches the page because
                // each item added exactly one fragment.
                return items.get(position).getName();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On selection, pendingInput (null treated as empty) is copied into the amount
                // field of an auto, wire transfer or bank card page, with the cursor placed at its
                // end. Other page types are left untouched.
                BaseFragment fragment = fragmentList.get(position);
                pendingInput = (pendingInput == null) ? "" : pendingInput;
                if (fragment instanceof CashOutAutoFragment) {
                    CashOutAutoFragment automatic = (CashOutAutoFragment) fragment;
                    automatic.moneyInput.setText(pendingInput);
                    automatic.moneyInput.setSelection(pendingInput.length());
                } else if (fragment instanceof CashOutWireTransferFragment) {
                    CashOutWireTransferFragment wireTransfer = (CashOutWireTransferFragment) fragment;
                    wireTransfer.moneyInput.setText(pendingInput);
                    wireTransfer.moneyInput.setSelection(pendingInput.length());
                } else if (fragment instanceof CashOutBankCardFragment) {
                    CashOutBankCardFragment bankCard = (CashOutBankCardFragment) fragment;
                    bankCard.moneyInput.setText(pendingInput);
                    bankCard.moneyInput.setSelection(pendingInput.length());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only when there are exactly two methods are the TextViews inside both tab views set to
        // show their labels without forced capitals.
        if (items.size() == 2) {
            for (int t = 0; t < 2; t++) {
                ViewGroup tabView = tabLayout.getTabAt(t).view;
                for (int c = 0; c < tabView.getChildCount(); c++) {
                    if (tabView.getChildAt(c) instanceof TextView) {
                        ((TextView) tabView.getChildAt(c)).setAllCaps(false);
                    }
                }
            }
        }
    }

    public void showEnoughBalanceDialog() {
        // Each string is parsed with a default of 0. The dialog needs both minimums to exceed
        // their balances while the flag is set. For example, minimum 100 against balance 50 and
        // minimum 20 against balance 10 shows it; a second balance of 30 does not.
        final double minAmount = NumberUtils.parseDoubleOrDefault(minAmountBc, 0);
        final double balance = NumberUtils.parseDoubleOrDefault(blanceBc, 0);
        final double minAmount2 = NumberUtils.parseDoubleOrDefault(minAmountWithdraw, 0);
        final double balance2 = NumberUtils.parseDoubleOrDefault(blanceWithdraw, 0);

        if (minAmount > balance && minAmount2 > balance2 && showBalanceDialog) {
            // The confirm action closes this page through onDialogConfirm, and the other action
            // opens the trade tab through onTradeDialogWithdraw.
            DialogHelper.createMessageDialog(this, getResources().getString(R.string.s10_73),
                    getResources().getString(R.string.s10_68),
                    getResources().getString(R.string.s10_69),
                    true, this::onDialogConfirm, this::onTradeDialogWithdraw);
        }
    }

    public void toggleFragment() {
        // With more than one fragment this flips between pages 0 and 1. Those are the only pages
        // the adapter exposes, even when fragmentList holds more.
        if (fragmentList.size() > 1) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Public amount text that onPageSelected copies into the newly selected page's input field.
     */
    public String pendingInput = "";

    String hint = "";

    /**
     * Finishes directly rather than through exitCurrentActivity, so the back-click event is not
     * logged on this path.
     */
    private boolean onDialogConfirm(Message msg) {
        self.finish();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * A CashOutSuccessEvent closes the page through exitCurrentActivity, which also logs the
     * back-click event.
     */
    public void onEventMainThread(CashOutSuccessEvent event) {
        exitCurrentActivity();
    }

    /**
     * Returns sourceTag, which is the empty string it is initialised to, since this class never
     * reassigns it.
     */
    public String getSourceTag() {
        return sourceTag;
    }


}
