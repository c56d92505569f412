/*
 * Builds a full-screen check-in dialog that cannot be cancelled, from one CheckInData snapshot.
 * The constructor looks up every view and then calls bindData. bindData fills the daily reward
 * list, today's task and button state, and the weekly progress panel. It then sends the clicks of
 * six views through one listener to handleClick and registers an attach listener that shows the
 * dialog. Some data makes bindData set the dialog to null and return early, after which show,
 * dismiss and isShowing do nothing or report false. show also writes a per-user preference flag
 * recording that the dialog was shown.
 */
package com.brilaria.fastxtrend.module.checkin;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInProgress;
import com.brilaria.fastxtrend.module.checkin.entity.DailyReward;
import com.brilaria.fastxtrend.module.checkin.adapter.CheckInRewardAdapter;
import com.brilaria.fastxtrend.module.checkin.event.SignDateHolder;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import app.logging.PreferenceUtils;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * View references are looked up once in the constructor and reused by bindData and handleClick, so
 * they must exist in the app_dialog_check_in layout.
 */
public class CheckInDialog {
    private View rulesView;
    private TextView tvDailyCheckIn;
    private LinearLayout llRightDaily;
    private LinearLayout llDailyTaskProgress;
    private RecyclerView recyclerView;
    private TextView tvExtraReward;
    private LinearLayout llExtraRewardTips;
    private TextView tvDailyCheckInTask;
    private TextView tvDailyTaskNum;
    private ProgressBar pbDailyTask;
    private TextView tvCheckIn;
    private NestedScrollView svRightWeekly;
    private RelativeLayout rlRightWeekly;
    private TextView tvTheWeekTask;//每周任务
    private LinearLayout llTheWeekTaskProgress;//进度条的包裹
    private ProgressBar pbTheWeekTask;
    private TextView tvTheWeekTaskNum;//进度
    private TextView tvToComplete;//去完成按钮
    private TextView tvTheWeekTaskText;//每周任务
    private TextView tvWeekTaskDesc;
    private LinearLayout llWeeklyTask;
    private TextView tvWeeklyTask;
    private TextView tvNextReward;//下一档奖励
    private LinearLayout llWeeklyTaskProgress;
    private ProgressBar pbWeeklyTask;
    private TextView tvWeeklyTaskNum;
    private TextView tvCycle;
    private TextView tvContinuedTime;
    private ImageView ivClose;
    /**
     * Created in the constructor and set to null by bindData when the data cannot be displayed;
     * every public method checks it for null before use.
     */
    private Dialog dialog;

    /**
     * Holds the data most recently given to bindData; show reads its weekly cycle for the
     * analytics event name.
     */
    CheckInData checkInData;
    public CheckInDialog(BaseActivity baseActivity, CheckInData data){
        // The content view is set before any findViewById call so the lookups below find the
        // inflated views.
        dialog = new Dialog(baseActivity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_check_in);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both dimensions are MATCH_PARENT and are written back with setAttributes, so the dialog
        // window covers the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // The back key does not close the dialog; only the close icon, the check-in button and the
        // complete button dismiss it.
        dialog.setCancelable(false);
        // The view with id ll_eq is the rules entry; clicking it opens CheckInRuleDialog on top of
        // this dialog.
        rulesView = dialog.findViewById(R.id.ll_eq);
        tvDailyCheckIn = dialog.findViewById(R.id.tv_daily_check_in);
        llWeeklyTask = dialog.findViewById(R.id.ll_weekly_task);
        tvWeeklyTask = dialog.findViewById(R.id.tv_weekly_task);
        llWeeklyTaskProgress = dialog.findViewById(R.id.ll_weekly_task_progress);
        pbWeeklyTask = dialog.findViewById(R.id.pb_weekly_task);
        tvWeeklyTaskNum = dialog.findViewById(R.id.tv_weekly_task_num);
        tvCycle = dialog.findViewById(R.id.tv_cycle);
        tvContinuedTime = dialog.findViewById(R.id.tv_continued_time);
        ivClose = dialog.findViewById(R.id.iv_close);


        //右侧日常任务模块
        llRightDaily = dialog.findViewById(R.id.ll_right_daily);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        llExtraRewardTips = dialog.findViewById(R.id.ll_extra_reward_tips);
        tvExtraReward = dialog.findViewById(R.id.tv_extra_reward);
        tvDailyCheckInTask = dialog.findViewById(R.id.tv_daily_check_in_task);
        llDailyTaskProgress = dialog.findViewById(R.id.ll_daily_task_progress);
        pbDailyTask = dialog.findViewById(R.id.pb_daily_task);
        tvDailyTaskNum = dialog.findViewById(R.id.tv_daily_task_num);
        tvCheckIn = dialog.findViewById(R.id.tv_check_in);


        //右侧每周任务模块
        svRightWeekly = dialog.findViewById(R.id.sv_right_weekly);
        rlRightWeekly = dialog.findViewById(R.id.rl_right_weekly);
        tvTheWeekTask = dialog.findViewById(R.id.tv_the_week_task);
        llTheWeekTaskProgress = dialog.findViewById(R.id.ll_the_week_task_progress);
        pbTheWeekTask = dialog.findViewById(R.id.pb_the_week_task);
        tvTheWeekTaskNum = dialog.findViewById(R.id.tv_the_week_task_num);
        tvToComplete = dialog.findViewById(R.id.tv_to_complete);
        tvTheWeekTaskText = dialog.findViewById(R.id.tv_the_week_task_text);
        tvWeekTaskDesc = dialog.findViewById(R.id.tv_week_task_desc);
        tvNextReward = dialog.findViewById(R.id.tv_next_reward);



        // Runs after all lookups because it writes into these views, and it may leave the dialog
        // null.
        bindData(baseActivity,data);
    }


    /**
     * Dispatches a click by view id. checkInProgress and checkInData are the values captured when
     * bindData wired the listener, not values reloaded at click time.
     */
    private void handleClick(BaseActivity activity,CheckInProgress checkInProgress,CheckInData checkInData, View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dialog.dismiss();
                AnalyticsTracker.logEvent(activity, "close_dlg_new_checkin");
                break;
            // Daily tab: it gets the highlight background and a 24dp top margin with no left
            // margin, while the weekly tab is pushed 8dp left and down. Its right panel is shown
            // and both weekly containers are hidden.
            case R.id.tv_daily_check_in:
                tvDailyCheckIn.setBackgroundResource(R.mipmap.img_type_check_in_btn_bg);
                llWeeklyTask.setBackgroundResource(0);
                LinearLayout.LayoutParams clayoutParams = (LinearLayout.LayoutParams) tvDailyCheckIn.getLayoutParams();
                clayoutParams.setMargins(0, ConvertUtils.dp2px(24),0,0);
                tvDailyCheckIn.setLayoutParams(clayoutParams);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) llWeeklyTask.getLayoutParams();
                layoutParams2.setMargins(ConvertUtils.dp2px(8),ConvertUtils.dp2px(8),0,0);
                llWeeklyTask.setLayoutParams(layoutParams2);
                tvDailyCheckIn.setTextColor(activity.getResources().getColor(R.color.white));
                tvWeeklyTask.setTextColor(activity.getResources().getColor(R.color.color_A9C2FF));
                llWeeklyTaskProgress.setVisibility(View.VISIBLE);
                llRightDaily.setVisibility(View.VISIBLE);
                rlRightWeekly.setVisibility(View.GONE);
                svRightWeekly.setVisibility(View.GONE);
                // The percentage is integer arithmetic; for example, 3 of 4 completed gives 300 /
                // 4 = 75. The zero-target check avoids dividing by zero.
                if(checkInProgress!=null && checkInProgress.getTargetCount() !=0){
                    int progress = (checkInProgress.getCompletedCount() * 100) /checkInProgress.getTargetCount();
                    animateProgress(pbWeeklyTask,progress);
                }
                tvWeeklyTaskNum.setText(checkInProgress.getCompletedCount()+"/"+checkInProgress.getTargetCount());
                // Selecting the tab logs both a show event and a click event.
                AnalyticsTracker.logEvent(activity, "show_daily_tab_new_checkin");
                AnalyticsTracker.logEvent(activity, "click_daily_tab_new_checkin");
                break;
            // Weekly tab, the mirror image of the daily tab: the highlight and margins swap and
            // the small progress strip inside the weekly tab is hidden. The right panel shows
            // pbTheWeekTask instead.
            case R.id.ll_weekly_task:
                llWeeklyTask.setBackgroundResource(R.mipmap.img_type_check_in_btn_bg);
                tvDailyCheckIn.setBackgroundResource(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llWeeklyTask.getLayoutParams();
                layoutParams.setMargins(0, ConvertUtils.dp2px(8),0,0);
                llWeeklyTask.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvDailyCheckIn.getLayoutParams();
                layoutParams1.setMargins(ConvertUtils.dp2px(8),ConvertUtils.dp2px(24),0,0);
                tvDailyCheckIn.setLayoutParams(layoutParams1);
                tvDailyCheckIn.setTextColor(activity.getResources().getColor(R.color.color_A9C2FF));
                tvWeeklyTask.setTextColor(activity.getResources().getColor(R.color.white));
                llWeeklyTaskProgress.setVisibility(View.GONE);
                // The weekly bar is re-animated from 0 each time this tab is selected; for
                // example, 2 of 5 gives 200 / 5 = 40.
                int progress = (checkInProgress.getCompletedCount() * 100) /checkInProgress.getTargetCount();
                animateProgress(pbTheWeekTask,progress);
                llRightDaily.setVisibility(View.GONE);
                rlRightWeekly.setVisibility(View.VISIBLE);
                svRightWeekly.setVisibility(View.VISIBLE);
                AnalyticsTracker.logEvent(activity, "show_weekly_tab_new_checkin");
                AnalyticsTracker.logEvent(activity, "click_weekly_tab_new_checkin");
                break;
            case R.id.ll_eq:
                CheckInRuleDialog.showRuleDialog(activity).show();
                AnalyticsTracker.logEvent(activity, "click_rule_new_checkin");
                break;
            // Switches to the home tab only when the host is OptionTradeMainAct, then dismisses
            // whatever the host type is.
            case R.id.tv_to_complete:
                if (activity instanceof OptionTradeMainAct) {
                    ((OptionTradeMainAct) activity).switchToHomeTab(false);
                }
                dismiss();
                AnalyticsTracker.logEvent(activity, "complete_weekly_tab_new_checkin");
                break;
            // Enabled together with selected is the state bindData sets when today's task is still
            // pending. In that state the button only navigates to the home tab. A disabled view
            // does not deliver clicks, so the else branch runs for the enabled but unselected,
            // claimable state.
            case R.id.tv_check_in:
                if (tvCheckIn.isEnabled() && tvCheckIn.isSelected()) {
                    if (activity instanceof OptionTradeMainAct) {
                        ((OptionTradeMainAct) activity).switchToHomeTab(false);
                        AnalyticsTracker.logEvent(activity, "go_btn_day" + checkInData.getCurrentDay() + "_daily_tab_new_checkin");
                    }
                } else {
                    // The sign date is posted on EventBus in a SignDateHolder for a subscriber
                    // elsewhere to act on; this dialog does not wait for a result.
                    SignDateHolder signDateHolder = new SignDateHolder();
                    signDateHolder.setSignDate(checkInData.getSignDate());
                    EventBus.getDefault().post(signDateHolder);
                    // Days 3 and 7 log a claim event and other days log a click event; for
                    // example, day 3 gives "claim_btn_day3_daily_tab_new_checkin".
                    if(checkInData.getCurrentDay()==3 ||checkInData.getCurrentDay()==7){
                        AnalyticsTracker.logEvent(activity, "claim_btn_day"+checkInData.getCurrentDay()+"_daily_tab_new_checkin");
                    }else{
                        AnalyticsTracker.logEvent(activity, "click_day"+checkInData.getCurrentDay()+"_daily_tab_new_checkin");
                    }
                }
                // Both branches dismiss the dialog once the navigation or the event post is done.
                dismiss();
                break;
        }
    }

    /**
     * Animates from 0, not from the bar's current value, up to progress over 500 ms, setting each
     * intermediate integer on the bar. Values above the bar's maximum are capped by ProgressBar
     * itself.
     */
    private void animateProgress(ProgressBar pb,int progress){
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            pb.setProgress((Integer) animation.getAnimatedValue());
        });
        animator.start();


    }

    /**
     * Dismisses only when a dialog exists and is showing, so calling it again or after bindData
     * nulled the dialog has no effect.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reports false when bindData discarded the dialog.
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * The field is assigned first, so show can read the weekly cycle even when binding exits
     * early.
     */
    public void bindData(BaseActivity activity, CheckInData checkInData) {
        this.checkInData = checkInData;
        List<DailyReward> dailyRewards = checkInData.getDailyRewards();
        // A null or empty reward list leaves nothing to show, and the else branch at the end
        // discards the dialog.
        if (dailyRewards != null && dailyRewards.size() > 0) {
            // The adapter receives currentDay so it can mark today's entry; the list scrolls
            // horizontally.
            CheckInRewardAdapter checkinRewardAdapter = new CheckInRewardAdapter(activity, dailyRewards, checkInData.getCurrentDay());
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(checkinRewardAdapter);
            // currentDay is treated as 1-based, and only 1 to 7 are accepted. Outside that range
            // the reward list is still bound, but the dialog is discarded.
            if (checkInData.getCurrentDay() == 0 || checkInData.getCurrentDay() > 7) {
                dialog = null;
                return;
            } else {
                // The 1-based day becomes a list index; for example, day 3 reads element 2.
                DailyReward reward = dailyRewards.get(checkInData.getCurrentDay() - 1);
                // The extra reward tip appears only on day 7 with non-empty extra text. INVISIBLE
                // keeps the tip's space in the layout.
                if (checkInData.getCurrentDay() == 7) {
                    if (StringUtils2.isEmpty(reward.getExtraReward())) {
                        llExtraRewardTips.setVisibility(View.INVISIBLE);
                    } else {
                        llExtraRewardTips.setVisibility(View.VISIBLE);
                        tvExtraReward.setText(activity.getString(R.string.s5_68, reward.getExtraReward()));
                    }
                } else {
                    llExtraRewardTips.setVisibility(View.INVISIBLE);
                }
                // This branch covers two cases: today has no task (target 0), or its task is
                // already met. Inside it, a positive target means the met case, which shows a full
                // or overfull bar. A zero target shows the plain HTML text and hides the bar.
                if (reward.getTaskTarget() == 0 || reward.getTaskProgress() >= reward.getTaskTarget()) {
                    if(reward.getTaskTarget() > 0){
                        tvDailyCheckInTask.setText(activity.getString(R.string.s5_67, String.valueOf(reward.getTaskTarget())));
                        llDailyTaskProgress.setVisibility(View.VISIBLE);
                        // Progress may exceed the target; 5 of 4 gives 125, which the bar caps at
                        // its maximum.
                        int progress = (reward.getTaskProgress() * 100)/ reward.getTaskTarget();
                        animateProgress(pbDailyTask,progress);
                        tvDailyTaskNum.setText(reward.getTaskProgress() + "/" + reward.getTaskTarget());
                    }else{
                        tvDailyCheckInTask.setText(Html.fromHtml(activity.getString(R.string.s5_64)));
                        llDailyTaskProgress.setVisibility(View.GONE);
                    }

                    // A claimed reward leaves the button disabled and unselected, so its clicks
                    // are ignored.
                    if (reward.getStatus() == DailyReward.Companion.getClaimedStatus()) {
                        tvCheckIn.setEnabled(false);
                        tvCheckIn.setSelected(false);
                        tvCheckIn.setText(activity.getString(R.string.s5_52));
                    } else {
                        // The label differs between a completed task and no task at all; either
                        // way the button becomes enabled and unselected, so a click posts the sign
                        // date.
                        if(reward.getTaskTarget() != 0 && reward.getTaskProgress() >= reward.getTaskTarget()){
                            tvCheckIn.setText(activity.getString(R.string.s5_75));
                        }else{
                            tvCheckIn.setText(activity.getString(R.string.s5_1));
                        }
                        tvCheckIn.setEnabled(true);
                        tvCheckIn.setSelected(false);
                    }
                } else {
                    // The task is pending, so the target is positive here and the division below
                    // is safe. Enabled plus selected makes a click navigate to the home tab; for
                    // example, 1 of 4 gives 25.
                    tvCheckIn.setEnabled(true);
                    tvCheckIn.setSelected(true);
                    tvCheckIn.setText(activity.getString(R.string.s9_1));
                    tvDailyCheckInTask.setText(activity.getString(R.string.s5_67, String.valueOf(reward.getTaskTarget())));
                    llDailyTaskProgress.setVisibility(View.VISIBLE);
                    int progress = (reward.getTaskProgress() * 100)/ reward.getTaskTarget();
                    animateProgress(pbDailyTask,progress);
                    tvDailyTaskNum.setText(reward.getTaskProgress() + "/" + reward.getTaskTarget());
                }
                // Without weekly progress the dialog is discarded after the daily views are
                // filled, and no click or attach listeners are registered.
                CheckInProgress checkInProgress = checkInData.getWeeklyProgress();
                if (checkInProgress == null) {
                    dialog = null;
                    return;
                }
                // The cycle is shown out of a fixed 4; cycle 2 is formatted as "2/4".
                tvCycle.setText(activity.getString(R.string.s5_61,String.valueOf(checkInProgress.getCycle())+"/4"));
                tvContinuedTime.setText(checkInProgress.getStartTime() + "~" + checkInProgress.getEndTime());
                // At cycle 4, or with a zero target, the weekly tab is hidden and the weekly views
                // keep their layout defaults. The zero check also prevents dividing by zero below.
                if(checkInProgress.getCycle()==4 || checkInProgress.getTargetCount()==0){
                    llWeeklyTask.setVisibility(View.INVISIBLE);
                }else {
                    // The same percentage drives both bars: the small strip in the left tab here
                    // and pbTheWeekTask in the right panel below.
                    int progress = (checkInProgress.getCompletedCount() * 100)/checkInProgress.getTargetCount();
                    animateProgress(pbWeeklyTask,progress);
                    tvWeeklyTaskNum.setText(checkInProgress.getCompletedCount() + "/" + checkInProgress.getTargetCount());


                    int progress1 = (checkInProgress.getCompletedCount() * 100)/checkInProgress.getTargetCount();
                    animateProgress(pbTheWeekTask,progress1);
                    tvTheWeekTaskNum.setText(checkInProgress.getCompletedCount() + "/" + checkInProgress.getTargetCount());
                    tvTheWeekTask.setText(activity.getString(R.string.s5_69,String.valueOf(checkInProgress.getTargetCount())));
                    // Once the completed count reaches the target, the finished text and the
                    // completed reward are shown and the complete button is disabled. Otherwise
                    // the button stays enabled and leads to the home tab.
                    if(checkInProgress.getCompletedCount() >= checkInProgress.getTargetCount()){
                        tvTheWeekTaskText.setText(activity.getString(R.string.s5_80));
                        tvWeekTaskDesc.setText(activity.getString(R.string.s5_81,checkInProgress.getCompletedReward()));
                        tvToComplete.setText(activity.getString(R.string.s5_74));
                        tvToComplete.setEnabled(false);
                        tvToComplete.setSelected(false);
                    }else {
                        tvTheWeekTaskText.setText(activity.getString(R.string.s5_63));
                        tvWeekTaskDesc.setText(activity.getString(R.string.s5_70));
                        tvToComplete.setText(activity.getString(R.string.s5_73));
                        tvToComplete.setSelected(false);
                        tvToComplete.setEnabled(true);
                    }
                    // The currency symbol is prefixed to the formatted next reward amount; when
                    // extra reward text exists, a format string taking it as a second argument is
                    // used.
                    if(StringUtils2.isEmpty(checkInProgress.getNextRewardExtra())){
                        tvNextReward.setText(activity.getString(R.string.s5_82,AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(checkInProgress.getNextRewardAmount())));
                    }else{
                        tvNextReward.setText(activity.getString(R.string.s5_72,AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.formatAmountByMode(checkInProgress.getNextRewardAmount()), checkInProgress.getNextRewardExtra()));
                    }
                }
                // One listener serves all six clickable views and routes by id; it captures this
                // call's checkInProgress and checkInData.
                View.OnClickListener onClickListener = v -> handleClick(activity,checkInProgress, checkInData, v);
                rulesView.setOnClickListener(onClickListener);
                ivClose.setOnClickListener(onClickListener);
                tvDailyCheckIn.setOnClickListener(onClickListener);
                llWeeklyTask.setOnClickListener(onClickListener);
                tvCheckIn.setOnClickListener(onClickListener);
                tvToComplete.setOnClickListener(onClickListener);
                // The dialog is not shown here. It is shown once the activity reports it is
                // attached to a window, with the WindowUtils calls made before and after show in
                // this order.
                BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
                    @Override
                    public void onAttachedToWindow() {
                        WindowUtils.beforeShow(dialog.getWindow());
                        dialog.show();
                        WindowUtils.applyAfterShow(dialog.getWindow());
                        WindowUtils.restoreAfterShow(dialog.getWindow());

                    }
                };
                ViewHelper.getBaseActivity(activity).addAttachListener(listener);
            }

        } else {
            dialog = null;
            return;
        }
    }

    /**
     * 记录已弹出并显示弹窗
     */
    public void show() {
        // The flag key is the CheckInDialog2 DIALOG_SHOWN key followed by the user id, so each
        // user has their own flag. It is written only when a user is stored, and even if the
        // dialog is already showing.
        if (dialog != null) {
            UserInfo user = UserInfoDao.getInstance().getUserInfo(); // 必须要有userId，否则存取的PreferenceUtil会不对
            if (user != null) {
                PreferenceUtils.putBoolean(dialog.getContext(), CheckInDialog2.DIALOG_SHOWN.getKey() + user.getUserId(), true);
            }
        }

        // If the attach listener already showed the dialog, this call only writes the flag, and
        // neither analytics event is logged.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            //埋点
            AnalyticsTracker.logEvent(dialog.getContext(), "show_daily_tab_new_checkin");
            if(checkInData!=null && checkInData.getWeeklyProgress()!=null){
                // The cycle number is appended to the event name; cycle 2 gives
                // "show_dlg_new_checkin_2".
                AnalyticsTracker.logEvent(dialog.getContext(), "show_dlg_new_checkin_"+checkInData.getWeeklyProgress().getCycle());
            }
        }

    }
}
