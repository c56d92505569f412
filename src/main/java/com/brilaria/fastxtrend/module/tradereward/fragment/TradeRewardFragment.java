/*
 * Shows trade reward tasks as a horizontal pager of task cards under a row of numbered tabs, with
 * the two kept in sync both ways. It also shows a claim-all bar and the campaign period.
 * onCreateView binds views and adapters first, then subscribes to three view-model results and
 * requests the task list. Each loaded list is turned into tabs, the default task becomes
 * currentPosition, and a TradeRewardRedEvent is posted. A claim on one task or on all goes through
 * the view model; on success the list reloads and the success screen opens. The back button
 * returns both lists to currentPosition.
 */
package com.brilaria.fastxtrend.module.tradereward.fragment;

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
import com.brilaria.fastxtrend.module.checkin.entity.CheckInDayTab;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.tradereward.activity.ClaimRewardsSuccessActivityV3;
import com.brilaria.fastxtrend.module.tradereward.adapter.RewardTabAdapter;
import com.brilaria.fastxtrend.module.tradereward.adapter.TradeRewardAdapter;
import com.brilaria.fastxtrend.module.tradereward.entity.TradeRewardSummary;
import com.brilaria.fastxtrend.module.tradereward.entity.TradeRewardTask;
import com.brilaria.fastxtrend.module.tradereward.event.TradeRewardRedEvent;
import com.brilaria.fastxtrend.module.tradereward.vm.TradeRewardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.ViewPagerLayoutManager;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易奖励 列表 pageview 点击
 */
public class TradeRewardFragment extends BaseFragment {

    private TextView timeText;

    private TextView backText;

    private RecyclerView taskNumList;

    private RewardTabAdapter taskNumAdapter;

    private RecyclerView taskList;
    private TradeRewardAdapter taskAdapter;

    private TextView canClaimAmountText;

    private TextView claimAllText;

    private TradeRewardViewModel viewModel;

    private final String TAG = TradeRewardFragment.class.getSimpleName();

    /**
     * Reset and recomputed on every successful load: true when any task is STATUS_IN_PROGRESS;
     * sent out in TradeRewardRedEvent.
     */
    boolean hasAwardItem = false;

    /**
     * Index of the first task with isDefault() == 1 in the last load. It stays 0 until then, and
     * is the target of the back button.
     */
    int currentPosition = 0;

    private void initViews(View view) {
        timeText = view.findViewById(R.id.tv_time);
        backText = view.findViewById(R.id.tv_back);
        taskNumList = view.findViewById(R.id.rv_task_num);
        taskList = view.findViewById(R.id.rv_task);
        canClaimAmountText = view.findViewById(R.id.tv_can_claim_amount);
        claimAllText = view.findViewById(R.id.tv_claim_all);

        taskNumList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        taskNumAdapter = new RewardTabAdapter(getContext(), new ArrayList<>());
        taskNumList.setAdapter(taskNumAdapter);

        taskAdapter = new TradeRewardAdapter(getContext(), new ArrayList<>());
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.HORIZONTAL);
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(taskAdapter);

        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener2() {

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onInitComplete() {

            }

            // Runs when the pager settles on a page. It moves the tab row along, so swiping keeps
            // tabs and cards aligned.
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                taskNumAdapter.setSelectedPosition(position);
                taskNumList.smoothScrollToPosition(position);
                // Back shows whenever the page differs from the default task, e.g. currentPosition
                // 2 and swipe to 3 shows it, swipe back to 2 hides it.
                if (currentPosition != position) {
                    backText.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getContext(), "trade_gift_task_back_show");
                } else {
                    backText.setVisibility(View.INVISIBLE);
                }

                List<TradeRewardTask> taskList = taskAdapter.getItems();
                if (taskList != null && taskList.size() > 0) {
                    // Reads the task at the tab adapter's selected index, just set from position
                    // above, to log which kind of card is on screen.
                    TradeRewardTask task = taskList.get(taskNumAdapter.getSelectedPosition());
                    if (task.getStatus() == TradeRewardTask.STATUS_CLAIMABLE) {
                        // 任务待完成
                        AnalyticsTracker.logEvent(getContext(), "trade_gift_task_doing_show");
                    } else if (task.getStatus() == TradeRewardTask.STATUS_IN_PROGRESS) {
                        // 可领取奖励中
                        AnalyticsTracker.logEvent(getContext(), "trade_gift_amount_award_show");
                    } else if (task.getStatus() == TradeRewardTask.STATUS_PENDING) {
                        AnalyticsTracker.logEvent(getContext(), "trade_gift_task_wait_show");
                    }
                }
            }


        });


        // Tab clicks scroll both lists through scrollToTask; card clicks go to onClaimItemClick.
        taskNumAdapter.setClickListener(this::scrollToTask);
        taskAdapter.setClickListener(this::onClaimItemClick);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                taskNumAdapter.setSelectedPosition(currentPosition);
                taskNumList.smoothScrollToPosition(currentPosition);
                taskList.smoothScrollToPosition(currentPosition);
                // Hidden here directly because both lists are sent back to currentPosition.
                backText.setVisibility(View.INVISIBLE);
                AnalyticsTracker.logEvent(getContext(), "trade_gift_task_back_click");
            }
        });

        claimAllText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // viewModel is only assigned in observeViewModel, which runs after initViews, so a
                // click before then does nothing.
                if (viewModel != null) {
                    viewModel.receiveAllTasks();
                    AnalyticsTracker.logEvent(getContext(), "trade_gift_claim_all_click");
                }
            }
        });

        // pageview
        AnalyticsTracker.logEvent(getContext(), "trade_gift_task_show");
    }

    /**
     * Same back-button rule as onPageSelected, but for tab clicks, which must also scroll the
     * pager themselves.
     */
    private void scrollToTask(int position) {
        taskNumAdapter.setSelectedPosition(position);
        taskNumList.smoothScrollToPosition(position);
        taskList.smoothScrollToPosition(position);
        if (currentPosition != position) {
            backText.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(getContext(), "trade_gift_task_back_show");
        } else {
            backText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens login when no user is logged in.
     */
    private void onClaimItemClick(int position) {
        if (UserInfoDao.getInstance().hasUser()) {
            List<TradeRewardTask> taskList = taskAdapter.getItems();
            // Bounds check guards against a stale position after the list is replaced by a reload.
            if (taskList != null && taskList.size() > position) {
                TradeRewardTask task = taskList.get(position);
                // Only STATUS_IN_PROGRESS tasks are claimed, by task id. Any other status posts
                // OptionTradeEvent with code 8 instead.
                if (task.getStatus() == TradeRewardTask.STATUS_IN_PROGRESS) {
                    viewModel.receiveTask(task.getTaskId());
                    AnalyticsTracker.logEvent(getContext(), "trade_gift_amount_award_click");
                } else {
                    EventBus.getDefault().post(new OptionTradeEvent(8));
                    AnalyticsTracker.logEvent(getContext(), "trade_gift_amount_doing_click");
                }
            }
        } else {
            LoginActivity.startAgainLogin(getContext());
        }
    }

    /**
     * Needs success, data and a non-null task list, or the error info is toasted and the screen
     * keeps its old contents. Tabs are built one per task in list order. Example: statuses
     * [PENDING, IN_PROGRESS, CLAIMABLE] with isDefault on index 2 give red flags [false, true,
     * false], currentPosition 2 and hasAwardItem true.
     */
    private void handleRewardInfo(HttpResult<TradeRewardSummary> result) {
        if (result.isSuccess() && result.getData() != null && result.getData().getTaskListModels() != null) {
            TradeRewardSummary model = result.getData();
            List<TradeRewardTask> taskList = model.getTaskListModels();
            ArrayList<CheckInDayTab> tabDataList = new ArrayList<>();
            boolean isSelectFlag = true;//默认选项-- select
            // Cleared before the loop so a claimed reward does not keep the red flag from an
            // earlier load.
            hasAwardItem = false;
            for (int i = 0; i < taskList.size(); i++) {
                TradeRewardTask task = taskList.get(i);
                CheckInDayTab tab = new CheckInDayTab();
                tab.setNameNo(task.getTaskNo());
                if (task.getStatus() == TradeRewardTask.STATUS_IN_PROGRESS) {
                    tab.setShowRed(true);
                    hasAwardItem = true;
                } else {
                    tab.setShowRed(false);
                }
                tabDataList.add(tab);

                // isSelectFlag limits selection to the first default task. With none,
                // currentPosition and the tab selection keep their previous values.
                if (isSelectFlag && taskList.get(i).isDefault() == 1) {
                    taskNumAdapter.setSelectedPosition(i);
                    currentPosition = i;
                    backText.setVisibility(View.INVISIBLE);
                    isSelectFlag = false;

                    // pageview
                    AnalyticsTracker.logEvent(getContext(), "trade_gift_task_doing_show");
                }
            }
            // Claim-all shows only for two or more unclaimed rewards; a single one is claimed from
            // its own card.
            if (model.getUnclaimedCount() >= 2) {
                claimAllText.setVisibility(View.VISIBLE);
                canClaimAmountText.setVisibility(View.VISIBLE);
                claimAllText.setText(getString(R.string.s6_296, "" + model.getUnclaimedCount()));
                // The symbol is joined directly in front of the unclaimed amount.
                canClaimAmountText.setText(getString(R.string.s6_295, model.getSymbol() + model.getUnclaimedAmount()));

                // pageview
                AnalyticsTracker.logEvent(getContext(), "trade_gift_claim_all");
            } else {
                claimAllText.setVisibility(View.INVISIBLE);
                canClaimAmountText.setVisibility(View.INVISIBLE);
            }

            // Symbol is set before the items so cards bind with the new symbol.
            taskAdapter.setSymbol(model.getSymbol());
            taskNumAdapter.setItems(tabDataList);
            taskAdapter.setItems(taskList);

            timeText.setText(getString(R.string.s6_226, TimeUtils2.formatTime(getContext(), model.getStartTime()), TimeUtils2.formatTime(getContext(), model.getEndTime())));
            // Jumps without animation so the freshly bound lists open on the default task.
            // this.taskList names the field, since a local of the same name shadows it here.
            taskNumList.scrollToPosition(currentPosition);
            this.taskList.scrollToPosition(currentPosition);
            EventBus.getDefault().post(new TradeRewardRedEvent(hasAwardItem));
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * Single claim: reloads the list to refresh statuses, then wraps the one reward in a list for
     * the shared success screen.
     */
    private void handleClaimResult(HttpResult<TaskRewardInfo> result) {
        if (result.isSuccess() && result.getData() != null) {
            viewModel.loadTaskList();
            List<TaskRewardInfo> resultList = new ArrayList<>();
            resultList.add(result.getData());
            ClaimRewardsSuccessActivityV3.launch(getContext(), resultList);
        } else {
            showToast(result.getErrorInfo());
        }
    }

    private void handleClaimListResult(HttpResult<List<TaskRewardInfo>> result) {
        // An empty reward list counts as failure and shows the error info.
        if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
            viewModel.loadTaskList();
            List<TaskRewardInfo> resultList = result.getData();
            ClaimRewardsSuccessActivityV3.launch(getContext(), resultList);
        } else {
            showToast(result.getErrorInfo());
        }
    }

    private void observeViewModel() {
        // The view model is scoped to the fragment. Observers are tied to the view lifecycle, so
        // they detach with the view and are added again when it is recreated. The load is
        // requested only after all three observers are registered.
        viewModel = ViewModelProviders.of(this).get(TradeRewardViewModel.class);
        viewModel.getTaskList().observe(getViewLifecycleOwner(), result -> handleRewardInfo(result));
        viewModel.getReceiveLiveData().observe(getViewLifecycleOwner(), result -> handleClaimResult(result));
        viewModel.getReceiveAllLiveData().observe(getViewLifecycleOwner(), result -> handleClaimListResult(result));
        viewModel.loadTaskList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_trade_reward, null);
        // initViews must run first so views, adapters and listeners exist before any result
        // arrives.
        initViews(view);
        observeViewModel();
        return view;
    }
}
