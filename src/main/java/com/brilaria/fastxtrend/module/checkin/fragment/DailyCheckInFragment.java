/*
 * Shows a row of numbered day tabs above a horizontally paged list of check-in tasks and keeps the
 * two in step. onCreateView wires views and adapters in initView before observeViewModel registers
 * the config and sign observers and requests the config, so both handlers find the adapters ready.
 * handleCheckInInfo rebuilds both lists from the config, records the default task as
 * currentPosition and marks tabs that need action. Tapping a task either asks the view model to
 * claim it or posts an OptionTradeEvent. A successful claim reloads the config, which refreshes
 * the tabs, and opens the success screen.
 */
package com.brilaria.fastxtrend.module.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.activity.CheckInSuccessActivityV3;
import com.brilaria.fastxtrend.module.checkin.adapter.CheckInAdapter;
import com.brilaria.fastxtrend.module.checkin.adapter.DailyCheckInTabAdapter;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInConfig;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInDayTab;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInTask;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.module.checkin.event.ShowRedEvent;
import com.brilaria.fastxtrend.module.checkin.vm.CheckInViewModel;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.view.ViewPagerLayoutManager;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DailyCheckInFragment extends BaseFragment {

    private final String TAG = DailyCheckInFragment.class.getSimpleName();
    private RecyclerView taskNumList;
    private RecyclerView taskList;

    private DailyCheckInTabAdapter taskNumAdapter;
    private CheckInAdapter taskAdapter;

    private CheckInViewModel viewModel;
    private TextView timeText;
    private TextView backButton;
    /**
     * Recomputed on every successful config load: true when any task needs action. The value is
     * posted as a ShowRedEvent.
     */
    boolean hasActiveTask = false;
    /**
     * Index of the task whose isDefault is 1. If several tasks have it, the last one wins. If none
     * does, it stays at its previous value, which starts at 0. The back button and the initial
     * scroll return to this index.
     */
    int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_check_in_daily, null);
        initView(view);
        observeViewModel();
        return view;
    }

    private void initView(View view) {
        timeText = view.findViewById(R.id.tv_time);
        backButton = view.findViewById(R.id.tv_back);
        taskNumList = view.findViewById(R.id.rv_task_num);
        taskList = view.findViewById(R.id.rv_task);
        taskNumList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        taskNumAdapter = new DailyCheckInTabAdapter(getContext(), new ArrayList<>());
        taskNumList.setAdapter(taskNumAdapter);

        taskAdapter = new CheckInAdapter(getContext(), new ArrayList<>());
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL);
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(taskAdapter);
        // Swiping the task pager moves the tab highlight along with it. The back button shows
        // whenever the page differs from currentPosition.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener2() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                taskNumAdapter.setSelectedPosition(position);
                taskNumList.smoothScrollToPosition(position);
                if (currentPosition != position) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(boolean isNext, int position) {

            }

            @Override
            public void onPageEmpty() {

            }
        });
        taskNumAdapter.setTabClickListener(this::onTaskNumSelected);
        taskAdapter.setOnItemClickListener(this::onTaskSelected);
        // Brings both lists back to the default task and hides itself again.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackViewClick(view);
                taskNumAdapter.setSelectedPosition(currentPosition);
                taskNumList.smoothScrollToPosition(currentPosition);
                taskList.smoothScrollToPosition(currentPosition);
                backButton.setVisibility(View.INVISIBLE);

                AnalyticsTracker.logEvent(getContext(), "checkin_v3_task_back_click");
            }
        });
        AnalyticsTracker.logEvent(getContext(), "");
    }

    /**
     * Tab tap: scrolls the pager to the same index. For example, tapping tab "3" (position 2)
     * while currentPosition is 0 reveals the back button and logs its show event.
     */
    private void onTaskNumSelected(int position) {
        taskNumAdapter.setSelectedPosition(position);
        taskNumList.smoothScrollToPosition(position);
        taskList.smoothScrollToPosition(position);
        if (currentPosition != position) {
            backButton.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(getContext(), "checkin_v3_task_back_show");
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onTaskSelected(int position) {
        // A logged-out user is sent to log in, and nothing is claimed or logged.
        if (!UserInfoDao.getInstance().hasUser()) {
            LoginActivity.startAgainLogin(getContext());
            return;
        }
        List<CheckInTask> items = taskAdapter.getItems();
        // A position past the end of the adapter's list is ignored.
        if (items != null && items.size() > position) {
            CheckInTask task = items.get(position);
            // These two branches match exactly the type/status pairs that handleCheckInInfo marks
            // with showRed, so tapping a marked task claims it through the view model.
            if (task.getTaskType() == CheckInTask.TASK_KIND_1 && task.getStatus() == CheckInTask.STATUS_3) {//待签到
                viewModel.claimTask(task.getTaskId());
                AnalyticsTracker.logEvent(getContext(), "checkin_v3_checkin_click");
            } else if ((task.getTaskType() == CheckInTask.TASK_KIND_2 || task.getTaskType() == CheckInTask.TASK_KIND_3) && task.getStatus() == CheckInTask.STATUS_1) {//待领取
                viewModel.claimTask(task.getTaskId());
                if (task.getTaskType() == CheckInTask.TASK_KIND_2) {
                    AnalyticsTracker.logEvent(getContext(), "checkin_v3_mun_award_click");
                } else if (task.getTaskType() == CheckInTask.TASK_KIND_3) {
                    AnalyticsTracker.logEvent(getContext(), "checkin_v3_amount_award_click");
                }
            } else {
                // Any other type/status pair posts OptionTradeEvent(8) instead of claiming. The
                // nested checks below only choose the analytics event name.
                EventBus.getDefault().post(new OptionTradeEvent(8));
                if (task.getTaskType() == CheckInTask.TASK_KIND_2) {
                    if (task.getStatus() == CheckInTask.STATUS_3) {
                        AnalyticsTracker.logEvent(getContext(), "checkin_v3_mun_doing_click");
                    } else if (task.getStatus() == CheckInTask.STATUS_2) {
                        AnalyticsTracker.logEvent(getContext(), "checkin_v3_mun_done_click");
                    }
                } else if (task.getTaskType() == CheckInTask.TASK_KIND_3) {
                    if (task.getStatus() == CheckInTask.STATUS_3) {
                        AnalyticsTracker.logEvent(getContext(), "checkin_v3_amount_doing_click");
                    } else if (task.getStatus() == CheckInTask.STATUS_2) {
                        AnalyticsTracker.logEvent(getContext(), "checkin_v3_amount_done_click");
                    }
                }
            }

            // Logs a status-based event for every tapped task, whichever branch above ran.
            if (task.getStatus() == CheckInTask.STATUS_3) {
                AnalyticsTracker.logEvent(getContext(), "checkin_v3_task_doing_show");
            } else if (task.getStatus() == CheckInTask.STATUS_1 || task.getStatus() == CheckInTask.STATUS_2) {
                AnalyticsTracker.logEvent(getContext(), "checkin_v3_task_done_show");
            } else if (task.getStatus() == CheckInTask.FLAG_VALUE_0) {
                AnalyticsTracker.logEvent(getContext(), "checkin_v3_task_wait_show");
            }
        }
    }

    private void observeViewModel() {
        // The view model is scoped to this fragment. The observers use the view lifecycle, so they
        // stop when the view is destroyed. loadCheckInConfig runs only after both observers are
        // registered.
        viewModel = ViewModelProviders.of(this).get(CheckInViewModel.class);
        viewModel.getConfigResult().observe(getViewLifecycleOwner(), result -> {
            handleCheckInInfo(result);
        });
        viewModel.getSignResult().observe(getViewLifecycleOwner(), result -> {
            handleSignResult(result);
        });
        viewModel.loadCheckInConfig();
    }


    /**
     * Turns the config into one CheckInDayTab per task and hands the raw task list to the pager.
     * The two adapters stay index-aligned, so tab i always refers to task i.
     */
    private void handleCheckInInfo(HttpResult<CheckInConfig> result) {
        // A failed call, missing data or a null task list leaves the current lists untouched and
        // only shows the error text.
        if (result.isSuccess() && result.getData() != null && result.getData().getTasks() != null) {
            CheckInConfig config = result.getData();
            List<CheckInTask> list = config.getTasks();
            ArrayList<CheckInDayTab> dayTabList = new ArrayList<>();
            // Cleared before the loop so that a reload with nothing pending posts false.
            hasActiveTask = false;
            for (int i = 0; i < list.size(); i++) {
                CheckInTask task = list.get(i);
                CheckInDayTab checkInDayTab = new CheckInDayTab();
                // Tabs are numbered from 1: three tasks give tabs "1", "2" and "3".
                checkInDayTab.setNameNo("" + (i + 1));
                if (task.getStatus() == CheckInTask.STATUS_1 && (task.getTaskType() == CheckInTask.TASK_KIND_2 || task.getTaskType() == CheckInTask.TASK_KIND_3)) {//待领取
                    checkInDayTab.setShowRed(true);
                    hasActiveTask = true;
                } else if (task.getStatus() == CheckInTask.STATUS_3 && task.getTaskType() == CheckInTask.TASK_KIND_1) {//待签到
                    checkInDayTab.setShowRed(true);
                    hasActiveTask = true;
                } else {
                    checkInDayTab.setShowRed(false);
                }
                dayTabList.add(checkInDayTab);
                if (list.get(i).getIsDefault() == 1) {
                    taskNumAdapter.setSelectedPosition(i);
                    currentPosition = i;
                }
            }
            // The tab list replaces the old one only after the loop has finished, so the adapter
            // receives the complete set at once.
            taskNumAdapter.setItems(dayTabList);

            taskAdapter.setItems(list);
            // Logged-in users see the start and end times formatted into s5_86. Guests see the
            // config's tourist text instead.
            if (UserInfoDao.isLoggedIn()) {
                timeText.setText(getString(R.string.s5_86, config.getStartTime(), config.getEndTime()));
            } else {
                timeText.setText(config.getTouristText());
            }
            // Jumps to the default task without animation, so the lists open on it.
            taskNumList.scrollToPosition(currentPosition);
            taskList.scrollToPosition(currentPosition);
            // Posted after every successful load, so listeners also learn when nothing is pending
            // anymore.
            EventBus.getDefault().post(new ShowRedEvent(hasActiveTask));
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * Handles the result of claimTask. Specific error codes redirect to account-setup screens
     * instead of showing a toast.
     */
    private void handleSignResult(HttpResult<TaskRewardInfo> result) {
        if (result.isSuccess() && result.getData() != null) {
            // Reloading the config refreshes the tab markers, the task states and the ShowRedEvent
            // after the claim.
            viewModel.loadCheckInConfig();
            CheckInSuccessActivityV3.start(getContext(), result.getData());
        } else {
            // Code "10107" opens BindMobileAct. Code "10108" opens CreatePwdAct with the stored
            // user's tel code and mobile number.
            if ("10107".equals(result.getErrorCode())) {
                BindMobileAct.start(getContext());
            } else if ("10108".equals(result.getErrorCode())) {
                UserInfo user = UserInfoDao.getInstance().getUser();
                // With no stored user, nothing opens for code "10108".
                if (user != null) {
                    CreatePwdAct.startFromBind(getContext(), user.getTelCode(), user.getMobileNum(), true);
                }
            } else {
                showToast(result.getErrorInfo());
            }
        }
    }


}
