/*
 * Shows the activity hub of the options-trade screen: a sign-in entry, a loss-compensation entry,
 * and a list of activities in which a selected rank entry fills a child container. One server
 * response, delivered through LossBackViewModel.entranceResult, drives all three parts: it sets
 * their visibility, caches the sign-in status in preferences, fills the adapter and picks an entry
 * to open. Sign-in taps read that cached status to decide whether to load check-in data, open the
 * check-in screen or load popup data. CheckInViewModel results return through observers that show
 * dialogs or start screens. EventBus events update red dots, replace the list or refetch on
 * account change, and the fragment stays subscribed from view creation until onDestroy.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compensate.model.ActivityStatusInfo;
import app.compensate.model.CompensateStatus;
import app.logging.PreferenceUtils;

import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.activity.CheckInActivity;
import com.brilaria.fastxtrend.module.checkin.activity.CheckInSuccessActivity;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInInfo;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInPopupData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInResult;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInSuccessInfo;
import com.brilaria.fastxtrend.module.checkin.event.CheckInSuccessEvent;
import com.brilaria.fastxtrend.module.checkin.event.ShowRedEvent;
import com.brilaria.fastxtrend.module.checkin.event.SignDateHolder;
import com.brilaria.fastxtrend.module.checkin.CheckInDialog;
import com.brilaria.fastxtrend.module.checkin.CheckInDialog2;
import com.brilaria.fastxtrend.module.checkin.CheckInSuccessDialog2;
import com.brilaria.fastxtrend.module.checkin.vm.CheckInViewModel;
import com.brilaria.fastxtrend.module.lossback.LossBackDialog;
import com.brilaria.fastxtrend.module.lossback.vm.LossBackViewModel;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.event.AccountChangedEvent;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.ActivityListAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.ActivityEntry;
import com.brilaria.fastxtrend.module.optiontrade.event.ObjectEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RedDotEvent;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.web.EventsWebActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class OptionActivityListFragment extends BaseFragment implements View.OnClickListener {
    public static final int TAB_TRADE_RANK = 1; // 交易对排行榜
    public static final int TAB_LEVERAGE_RANK = 2; // 杠杆玩家排行榜
    private View          scrollView;
    private LinearLayout  signInButton;
    private LinearLayout  leftLayout;
    private LinearLayout  rightLayout;
    private RelativeLayout lossBackLayout;
    private ImageView lossBackRedDot;
    private TextView checkInAmountTip;
    private View checkInRedDot;
    private CheckInViewModel checkInViewModel;
    public LossBackViewModel lossBackViewModel;
    private CheckInDialog2 checkInDialog;
    private CheckInDialog rewardDialog;
    private CheckInInfo     checkInInfo;
    private CompensateStatus lossBackInfo;
    private List<ActivityEntry> activityList;
    private RecyclerView        activityRecyclerView;
    public ActivityListAdapter activityAdapter;
    private View profitListLayout;
    /**
     * Says which rank entry to open automatically on the next successful entrance result after the
     * first one. It is reset to TAB_TRADE_RANK after each such result, so a requested tab applies
     * only once.
     */
    public int pendingTabType = TAB_TRADE_RANK;
    /**
     * Stays true until the first successful result that carries a non-null list. That result opens
     * the first entry instead of matching a tab.
     */
    private boolean firstLoad = true;

    public static OptionActivityListFragment newInstance(Bundle bundle) {
        OptionActivityListFragment fragment = new OptionActivityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration is guarded because this method runs again whenever the view is
        // recreated, while the fragment stays registered until onDestroy.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_option_activity_list, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Views and the adapter must be bound before the observers are attached, because every
        // observer writes to them.
        observeViewModels();
    }

    private void observeViewModels() {
        // Both view models are scoped to the fragment, so they outlive view recreation. The
        // observers are tied to the view lifecycle and are dropped with the view.
        checkInViewModel = ViewModelProviders.of(this).get(CheckInViewModel.class);
        lossBackViewModel = ViewModelProviders.of(this).get(LossBackViewModel.class);
        // 活动状态
        lossBackViewModel.entranceResult.observe(getViewLifecycleOwner(), new Observer<HttpResult<ActivityStatusInfo>>() {
            @Override
            public void onChanged(HttpResult<ActivityStatusInfo> activiesListObjHttpResponse) {
                // A failed response or one with no data changes nothing, so the views keep
                // whatever the previous result set.
                if (activiesListObjHttpResponse.isSuccess() && activiesListObjHttpResponse.getData() != null) {
                    ActivityStatusInfo res = activiesListObjHttpResponse.getData();
                    checkInInfo = res.getSignStatus();
                    lossBackInfo = res.getLossCompensateStatusModel();

                    // 签到状态
                    if (checkInInfo != null) {
                        // A closed sign-in hides both the button and the reward tip; the check-in
                        // red dot is left as it was.
                        if (checkInInfo.isClosed()) {
                            signInButton.setVisibility(View.GONE);
                            checkInAmountTip.setVisibility(View.GONE);
                        } else {
                            signInButton.setVisibility(View.VISIBLE);
                            AnalyticsTracker.logEvent(getContext(), "show_icon_new_checkin");//签到活动show
                        }
                        // The closed flag, stored under this exact key including its trailing
                        // space, is read back in onClick to ignore taps on the sign-in button.
                        PreferenceUtils.putBoolean(getContext(), "chink_in_close_status ", checkInInfo.isClosed());
                        // The status is cached application-wide so that handleSignInClick and the
                        // SignDateHolder event can choose their branch without a new request.
                        PreferenceUtils.putInt(MyApplication.instance, "key_chink_in_sign_status",
                                checkInInfo.getStatus());
                        // For an invalid status only the tip is hidden; the red dot keeps its
                        // current visibility.
                        if (CheckInInfo.checkInStatus.isValidStatus(checkInInfo.getStatus())) {
                            // 已签到且连续签到大于等于1天显示红点，否则显示签到奖励提示
                            if (checkInInfo.getStatus() == CheckInInfo.checkInStatus.getStatusSigned() && checkInInfo.getContinuedDays() >= 1) {
                                checkInRedDot.setVisibility(View.VISIBLE);
                                checkInAmountTip.setVisibility(View.GONE);
                            } else if (!StringUtils2.isEmpty(checkInInfo.getExtraReward())) {
                                checkInAmountTip.setVisibility(View.VISIBLE);
                                // The reward gets a plus sign only if it has none: "5 USDT" is
                                // shown as "+5 USDT", while "+5" is shown unchanged.
                                if (checkInInfo.getExtraReward().contains("+")) {
                                    checkInAmountTip.setText(checkInInfo.getExtraReward());
                                } else {
                                    checkInAmountTip.setText("+" + checkInInfo.getExtraReward());
                                }
                            } else {
                                checkInAmountTip.setVisibility(View.GONE);
                                checkInRedDot.setVisibility(View.GONE);
                            }
                        } else {
                            checkInAmountTip.setVisibility(View.GONE);
                        }
                    } else {
                        signInButton.setVisibility(View.GONE);
                    }
                    // 亏损弥补
                    if (lossBackInfo == null || lossBackInfo.isOver()) {
                        lossBackLayout.setVisibility(View.GONE);
                    } else {
                        lossBackLayout.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(getContext(), "activity_assure_show");
                    }

                    // 活动列表
                    activityList = res.getActivityListModels();
                    // A null list returns before the adapter update, the host red-dot refresh, the
                    // entry selection and the pendingTabType reset. A pending tab therefore
                    // carries over to the next result.
                    if (activityList == null)
                        return;
                    if (activityList != null && activityList.size() > 0) {
                        for (ActivityEntry item : activityList) {
                            // Type 1 entries are skipped only for show logging; they stay in the
                            // list and open in EventsWebActivity when tapped.
                            if (item.getType() == 1)
                                continue;
                            if ("tradeUpgrade".equals(ActivityRouter.getPageType(getActivity(), item.getLink())))
                                AnalyticsTracker.logEvent(getContext(), "activity_contest_show");
                            else if ("tradeRank".equals(ActivityRouter.getPageType(getActivity(), item.getLink())))
                                AnalyticsTracker.logEvent(getContext(), "activity_qck_ldbd_show");
                            else if ("leverageRank".equals(ActivityRouter.getPageType(getActivity(), item.getLink())))
                                AnalyticsTracker.logEvent(getContext(), "activity_lvg_ldbd__show");
                            else if ("tradeReward".equals(ActivityRouter.getPageType(getActivity(), item.getLink())))
                                AnalyticsTracker.logEvent(getContext(), "activity_trade_gift_show");
                        }
                    }
                    // The adapter receives the whole list, type 1 entries included, and positions
                    // passed to handleActivityClick index into this same list.
                    activityAdapter.setItems(activityList);
                    // 刷新我的红点状态
                    if (getActivity() instanceof OptionTradeMainEChatAct) {
                        ((OptionTradeMainEChatAct) getActivity()).updateActivityRedDot(checkInInfo, lossBackInfo, activityList);
                    }
                    // 首次加载时展示第一条活动
                    if (firstLoad) {
                        // Entry 0 goes to handleActivityClick without the type check, so its page
                        // type alone decides whether it shows a rank board or navigates away.
                        if (ListUtils.isNotEmpty(activityList)) {
                            ActivityEntry activityDataObj = activityList.get(0);
                            handleActivityClick(activityDataObj, 0);
                        }
                        firstLoad = false;
                    } else { // 展示对应tab的内页
                        // Opens the first entry that is not type 1 and whose raw link contains
                        // "tradeRank". This is a substring test, unlike the page-type lookup used
                        // elsewhere. If no entry matches, nothing is opened and the previous
                        // selection stays.
                        if (pendingTabType == TAB_TRADE_RANK) {
                            for (int i = 0; i < activityList.size(); i++) {
                                ActivityEntry activityDataObj = activityList.get(i);
                                if (activityDataObj.getType() == 1 || StringUtils2.isEmpty(activityDataObj.getLink()))
                                    continue;
                                if (activityDataObj.getLink().contains("tradeRank")) {
                                    handleActivityClick(activityDataObj, i);
                                    break;
                                }
                            }
                        } else if (pendingTabType == TAB_LEVERAGE_RANK) {
                            // Same search as the trade-rank branch, matching "leverageRank" in the
                            // link instead.
                            for (int i = 0; i < activityList.size(); i++) {
                                ActivityEntry activityDataObj = activityList.get(i);
                                if (activityDataObj.getType() == 1 || StringUtils2.isEmpty(activityDataObj.getLink()))
                                    continue;
                                if (activityDataObj.getLink().contains("leverageRank")) {
                                    handleActivityClick(activityDataObj, i);
                                    break;
                                }
                            }
                        }
                    }
                    // Runs on every successful result with a non-null list, whether or not a
                    // matching entry was found.
                    pendingTabType = TAB_TRADE_RANK;
                }
            }
        });

        // 签到
        checkInViewModel.getCheckInDataResult().observe(getViewLifecycleOwner(), this::showSignInPrompt);
        // A sign-in result is routed to handleSignInResult; on success it triggers a check-in data
        // reload that arrives in showSignInPrompt.
        checkInViewModel.getSignInResult().observe(getViewLifecycleOwner(), this::handleSignInResult);
        // Popup data, requested by handleSignInClick for an expired status or after a successful
        // check-in, is shown by showRewardDialog.
        checkInViewModel.getPopupResult().observe(getViewLifecycleOwner(),this::showRewardDialog);
        checkInViewModel.getCheckedInSuccessResult().observe(getViewLifecycleOwner(), new Observer<HttpResult<CheckInSuccessInfo>>() {
            @Override
            public void onChanged(HttpResult<CheckInSuccessInfo> userCheckedInSuccessObjHttpResponse) {
                // The loading indicator is cleared before the result is checked, so it goes away
                // on failure too.
                hideLoading();
                if (userCheckedInSuccessObjHttpResponse.isSuccess() && userCheckedInSuccessObjHttpResponse.getData()
                        != null) {
                    new CheckInSuccessDialog2(getContext(),userCheckedInSuccessObjHttpResponse.getData()).show();
                    // After the success dialog, popup data is reloaded and shown through
                    // showRewardDialog, and other subscribers are told of the check-in.
                    checkInViewModel.loadPopupData();
                    EventBus.getDefault().post(new CheckInSuccessEvent());
                } else {
                    showToast(userCheckedInSuccessObjHttpResponse.getErrorInfo());
                }
            }
        });

        // 最后再调接口，确保所有流程都已订阅
        lossBackViewModel.fetchEntrance();
    }

    private void bindViews(View view) {
        signInButton = (LinearLayout) view.findViewById(R.id.btn_sign_in);
        lossBackLayout = (RelativeLayout) view.findViewById(R.id.rl_act_loss_back);
        scrollView = view.findViewById(R.id.nsv);
        leftLayout = (LinearLayout) view.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);

        profitListLayout = view.findViewById(R.id.ll_profit_list);

        checkInAmountTip = view.findViewById(R.id.tv_check_in_amount_tip);
        checkInRedDot = view.findViewById(R.id.iv_check_in_red);
        lossBackRedDot = view.findViewById(R.id.tv_loss_back_act_red);
        activityRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_activity);
        // The adapter starts with no items; the first successful entrance result or an ObjectEvent
        // fills it.
        activityAdapter = new ActivityListAdapter(getContext(),null);
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        activityRecyclerView.setAdapter(activityAdapter);
        // The click is handled by position; the entity argument is ignored and the entry is looked
        // up again from the adapter.
        activityAdapter.setOnItemClickListener((Object entity, View itemView, int position) -> onActivityItemClick(entity,itemView,position));

        // The loss-back red dot is kept per user. It shows until tapping the loss-back entry
        // stores true under this user's key.
        if (!PreferenceUtils.getBoolean(getContext(), "loss_back_act_new" + UserInfoDao.getUserId()))
            lossBackRedDot.setVisibility(View.VISIBLE);
        else
            lossBackRedDot.setVisibility(View.GONE);

        // Only these three views get this fragment's click handling; leftLayout is bound but gets
        // no listener here.
        signInButton.setOnClickListener(this);
        lossBackLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    /**
     * Reuses the reward dialog only while it is showing, rebinding its data in place. A missing or
     * dismissed dialog is replaced by a new instance built on the current activity. A host that is
     * not a BaseActivity gets no dialog.
     */
    private void showSignInPrompt(HttpResult result) {
        hideLoading();
        if (result.isSuccess() && result.getData() != null) {
            CheckInData checkInData = (CheckInData) result.getData();
            if (getActivity() instanceof BaseActivity) {
                if (checkInData != null) {
                    if (rewardDialog == null) {
                        rewardDialog = new CheckInDialog((BaseActivity) getActivity(), checkInData);
                    } else if (rewardDialog.isShowing()) {
                        rewardDialog.bindData((BaseActivity) getActivity(), checkInData);
                    } else {
                        rewardDialog = new CheckInDialog((BaseActivity) getActivity(), checkInData);
                    }
                    rewardDialog.show();
                }
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * On success it starts the success screen, hides the reward tip and reloads check-in data.
     * Error codes 10107 and 10108 lead to the bind-mobile and create-password screens; if no
     * stored user info exists for 10108, nothing is shown. Any other failure shows the server's
     * message.
     */
    private void handleSignInResult(HttpResult result) {
        hideLoading();
        if (result.isSuccess() && result.getData() != null) {
            CheckInResult res = (CheckInResult) result.getData();

            CheckInSuccessActivity.start(getContext(), res);

            checkInAmountTip.setVisibility(View.GONE);
            checkInViewModel.loadCheckInData();

        } else if ("10107".equals(result.getErrorCode())) {
            BindMobileAct.start(getActivity());
        } else if ("10108".equals(result.getErrorCode())) {
            UserInfo info = UserInfoDao.getInstance().getUserInfo();
            if (info!= null) {
                CreatePwdAct.startFromBind(getActivity(), info.getTelCode(), info.getMobileNum(),
                        true);
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * Keeps a single CheckInDialog2 and refreshes its data for each new result. handleSignInClick
     * sets it to null for an expired status, so that case always builds a fresh dialog.
     */
    private void showRewardDialog(HttpResult result) {
        hideLoading();
        if (result.isSuccess() && result.getData() != null){
            if (checkInDialog == null) {
                checkInDialog = new CheckInDialog2(getContext(), (CheckInPopupData) result.getData());
                checkInDialog.show();
            } else {
                checkInDialog.setData((CheckInPopupData) result.getData());
                checkInDialog.show();
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    private void onActivityItemClick(Object entity, View itemView, int position) {
        ActivityEntry activityDataObj = activityAdapter.getItem(position);
        if (activityDataObj == null)
            return;
        if (activityDataObj.getType() == 1){
            // Type 1 entries open as web pages with their name and link; an orientation of 0
            // passes true as the last argument.
            EventsWebActivity.start(getContext(), activityDataObj.getActiveName(), activityDataObj.getLink(), activityDataObj.getOrientation() == 0);
        } else {
            handleActivityClick(activityDataObj, position);
        }
    }

    /**
     * Routes by the page type resolved from the entry's link. Only the two rank types keep the
     * user here: they show the rank area, swap the child fragment and mark the row selected. Every
     * other type navigates away and leaves the selection unchanged.
     */
    public void handleActivityClick(ActivityEntry activityDataObj, int position) {
        String str = ActivityRouter.getPageType(getActivity(), activityDataObj.getLink());
        if ("tradeRank".equals(str)) {
            profitListLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(getContext(), "activity_qck_ldbd__click");
            OptionTradeRankFragment fragment = OptionTradeRankFragment.newInstance(new Bundle());
            // Replace drops the rank fragment previously held in the container, so only one board
            // exists at a time; commit schedules the change rather than running it at once.
            getChildFragmentManager().beginTransaction().replace(R.id.rink_content, fragment).commit();
            activityAdapter.setSelectedPosition(position);
        } else if ("leverageRank".equals(str)) {
            profitListLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(getContext(), "activity_lvg_ldbd__click");
            LeverageRankFragment fragment = LeverageRankFragment.newInstance(new Bundle());
            getChildFragmentManager().beginTransaction().replace(R.id.rink_content, fragment).commit();
            activityAdapter.setSelectedPosition(position);
        } else if ("tradeUpgrade".equals(str)) {
            AnalyticsTracker.logEvent(getContext(), "activity_contest_click");
            ActivityRouter.open(getContext(), activityDataObj.getLink());
        } else if ("userCard".equals(str)) {
            // A per-user flag is stored before all rows are redrawn, so rows are rebuilt after the
            // value is written.
            PreferenceUtils.putString(getContext(),"key_user_card_red" + UserInfoDao.getUserId(), "1");
            activityAdapter.notifyDataSetChanged();
            AnalyticsTracker.logEvent(getContext(), "activity_card_click");
            VipCardActivity.startByTabWithSource(getContext(), "", "buy_card_event_list");
        } else if ("tradeReward".equals(str)) {
            AnalyticsTracker.logEvent(getContext(), "activity_trade_gift_click");
            ActivityRouter.open(getContext(), activityDataObj.getLink());
        } else {
            ActivityRouter.open(getContext(), activityDataObj.getLink());
        }
    }

    /**
     * Branches on the status cached by the entrance observer. Not signed loads check-in data for
     * the reward dialog, signed opens the check-in screen, and expired clears the popup dialog and
     * loads popup data. The loading indicator is shown first and cleared by the matching observer.
     */
    public void handleSignInClick() {
        showLoading();
        int status = PreferenceUtils.getInt(MyApplication.instance, "key_chink_in_sign_status");
        if (status == CheckInInfo.checkInStatus.getStatusNotSigned()) {
            checkInViewModel.loadCheckInData();
        } else if (status == CheckInInfo.checkInStatus.getStatusSigned()) {
            hideLoading();
            CheckInActivity.start(getContext());
        }else if (status == CheckInInfo.checkInStatus.getStatusExpired()) {
            checkInDialog = null;
            checkInViewModel.loadPopupData();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked before dispatch, including taps on the right layout that are then
        // ignored.
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.rl_act_loss_back:
                // 活动-亏损弥补
                LossBackDialog.showInfoTab(getChildFragmentManager().beginTransaction());
                // Marking the entry as seen for this user keeps its red dot hidden on later
                // bindViews calls.
                PreferenceUtils.putBoolean(getContext(), "loss_back_act_new" + UserInfoDao.getUserId(), true);
                lossBackRedDot.setVisibility(View.GONE);
                // The host is asked to refresh only when it is an OptionTradeMainAct; the tab
                // switch in the ll_right branch casts without that check.
                if (getActivity() instanceof OptionTradeMainAct)
                    ((OptionTradeMainAct) getActivity()).refreshLossBack();
                AnalyticsTracker.logEvent(getContext(), "activity_assure_click");
                break;
            // The tap is ignored when the cached closed flag is true; the flag defaults to false
            // before any entrance result has stored it.
            case R.id.btn_sign_in:
                /**
                 * 签到
                 */
                if (!PreferenceUtils.getBoolean(getContext(), "chink_in_close_status ")) {
                    handleSignInClick();
                    AnalyticsTracker.logEvent(getContext(), "click_icon_new_checkin");
                }
                break;
            // Taps are ignored while a rank board is visible. Otherwise the home tab is switched,
            // passing false when a fragment tagged "leverage" exists and true when it does not.
            case R.id.ll_right:
                if (profitListLayout.getVisibility() == View.VISIBLE)
                    return;
                if (getActivity().getSupportFragmentManager().findFragmentByTag("leverage") != null)
                    ((OptionTradeMainAct) getActivity()).switchToHomeTab(false);
                else
                    ((OptionTradeMainAct) getActivity()).switchToHomeTab(true);
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events keep arriving while the view is
        // being recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the same cached-status dispatch as handleSignInClick but acts directly: not signed
     * performs the check-in, whose result reaches handleSignInResult, and expired restarts the
     * check-in.
     */
    public void onEventMainThread(SignDateHolder doUserCheckedEvent) {
        showLoading();
        int status = PreferenceUtils.getInt(MyApplication.instance, "key_chink_in_sign_status");
        if (status == CheckInInfo.checkInStatus.getStatusNotSigned()) {
            checkInViewModel.checkIn();
        } else if (status == CheckInInfo.checkInStatus.getStatusSigned()) {
            hideLoading();
            CheckInActivity.start(getContext());
        }else if (status == CheckInInfo.checkInStatus.getStatusExpired()) {
            checkInViewModel.restartCheckIn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The display language is reapplied to the host's base context on every resume.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
    }

    /**
     * Only the first entry whose page type is tradeUpgrade is updated, with unRed set to 1 when
     * the event has a red dot and 0 otherwise. For example, hasRed true with unRed 0 sets it to 1
     * and refreshes the host and the adapter; if unRed is already 1, nothing is refreshed.
     */
    public void onEventMainThread(RedDotEvent redDotEvent) {
        if (redDotEvent != null && activityList != null && activityList.size() > 0) {
            boolean isChange = false;
            for (ActivityEntry item : activityList) {
                if ("tradeUpgrade".equals(ActivityRouter.getPageType(getActivity(), item.getLink()))) {
                    int data = redDotEvent.isHasRed() ? 1 : 0;
                    if (data != item.getUnRed()) {
                        isChange = true;
                        item.setUnRed(data);
                    }
                    break;
                }
            }
            if (isChange) {
                // 刷新我的红点状态
                if (getActivity() instanceof OptionTradeMainEChatAct) {
                    ((OptionTradeMainEChatAct) getActivity()).updateActivityRedDot(checkInInfo, lossBackInfo, activityList);
                }
                activityAdapter.setItems(activityList);
            }
        }
    }

    public void onEventMainThread(ShowRedEvent showCheckInRedEvent) {
        if(showCheckInRedEvent != null){
            // Toggles only the check-in dot; the reward tip is left unchanged.
            checkInRedDot.setVisibility(showCheckInRedEvent.getShowRed() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the cached status and the list from an event, but unlike the entrance observer it
     * does not change the visibility of the sign-in or loss-back views and does not select an
     * entry. It is ignored when the payload or its list is null.
     */
    public void onEventMainThread(ObjectEvent refreshActiviesListEvent) {
        if (refreshActiviesListEvent != null) {
            if (refreshActiviesListEvent.getObj() == null || refreshActiviesListEvent.getObj().getActivityListModels() == null) {
                return;
            }
            ActivityStatusInfo res = refreshActiviesListEvent.getObj();
            checkInInfo = res.getSignStatus();
            lossBackInfo = res.getLossCompensateStatusModel();
            activityList = res.getActivityListModels();
            activityAdapter.setItems(activityList);
            // 刷新我的红点状态
            if (getActivity() instanceof OptionTradeMainEChatAct) {
                ((OptionTradeMainEChatAct) getActivity()).updateActivityRedDot(checkInInfo, lossBackInfo, activityList);
            }
        }
    }

    public void onEventMainThread(AccountChangedEvent refreshCurrencyEvent) {
        // The null check covers events that arrive before onViewCreated has created the view
        // model; after that, each account change refetches the whole entrance state.
        if (lossBackViewModel != null) {
            lossBackViewModel.fetchEntrance();
        }
    }
}
