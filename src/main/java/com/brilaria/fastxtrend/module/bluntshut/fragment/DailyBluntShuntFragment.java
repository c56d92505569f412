/*
 * Shows the daily stage tasks in a horizontal list, with a summary line giving the completed count
 * and the total amount. onCreateView builds the views first, then observeViewModel attaches
 * observers and triggers loadDay and loadUnclaimed. The adapter is created with a null dailyData
 * and is refreshed when day data arrives. A claim tap calls receiveDayReward, and a successful
 * claim reloads the day data. Each day-data result also reloads the unclaimed state, whose red-dot
 * flags are passed to the hosting BluntShuntActivity.
 */
package com.brilaria.fastxtrend.module.bluntshut.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.bluntshut.activity.BluntShuntActivity;
import com.brilaria.fastxtrend.module.bluntshut.adapter.DailyStageTaskAdapter;
import com.brilaria.fastxtrend.view.rv.SpaceItemDecoration;
import com.brilaria.fastxtrend.module.bluntshut.vm.ClearBarrierViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import kotlin.Unit;

import model.ClaimState;
import model.ClearBarrierDay;
import model.DailyStageTask;

public class DailyBluntShuntFragment extends BaseFragment {

    private final String TAG = DailyBluntShuntFragment.class.getSimpleName();

    private TextView totalAmountText;
    private RecyclerView taskRecycler;

    private DailyStageTaskAdapter adapter;
    private ClearBarrierDay dailyData;

    private ClearBarrierViewModel viewModel;

    /**
     * Must run before observeViewModel, because the result handlers use adapter and
     * totalAmountText. The updateTotalAmount call here does nothing while dailyData is still null.
     */
    private void initViews(View root) {
        totalAmountText = root.findViewById(R.id.tv_daily_total_amount);

        // Инициализация RecyclerView и адаптера
        taskRecycler = root.findViewById(R.id.recycler_stage_tasks);
        taskRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new DailyStageTaskAdapter(dailyData, this::onClaimClicked);
        updateTotalAmount();
        taskRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_8dp), 0));
        taskRecycler.setAdapter(adapter);

        AnalyticsTracker.logEvent(getContext(),"contest_daily_show");
    }

    /**
     * index is zero-based, and the event uses index + 1, so the first task logs
     * "contest_daily_claim1_click". The remaining arguments are passed unchanged to the claim
     * request.
     */
    private Unit onClaimClicked(Integer index, Long roundId ,Integer levelId, Integer status, String balanceType) {
        AnalyticsTracker.logEvent(getContext(),"contest_daily_claim" + (index + 1)+ "_click");
        viewModel.receiveDayReward(roundId,levelId,status,balanceType);
        return null;
    }


    private void handleDailyData(HttpResult<ClearBarrierDay> dataHttpResult) {

        // Runs on every day result, success or failure, so red dots refresh after the first load
        // and after each post-claim reload.
        viewModel.loadUnclaimed();

        if (dataHttpResult.isSuccess() && dataHttpResult.getData() != null) {
            dailyData = dataHttpResult.getData();
            updateTotalAmount();
            if (dailyData == null) return;

            if (dailyData.getTasks() != null && dailyData.getTasks().size() > 0){
                // Logs the show event only for the first task with status 1, then stops.
                for (DailyStageTask task : dailyData.getTasks()) {
                    if (task.getStatus() == 1){
                        AnalyticsTracker.logEvent(getContext(),"contest_daily_claim" + task.getStage() + "_show");
                        break;
                    }
                }
            }

            adapter.refreshData(dailyData);
        }else {
            showToast(dataHttpResult.getErrorInfo());
        }
    }

    private void handleClaimResult(HttpResult<Object> dataHttpResult) {
        if (dataHttpResult.isSuccess()) {

            showToast(getResources().getString(R.string.s6_57));

            // Refetching the day data triggers handleDailyData again, which in turn refreshes the
            // unclaimed red dots.
            viewModel.loadDay();
        }else {
            showToast(dataHttpResult.getErrorInfo());
        }
    }

    private void handleStatusResult(HttpResult<ClaimState> dataHttpResult) {
        if (dataHttpResult.isSuccess()) {
            // Both flags stay false when the data is missing; a flag becomes true only when its
            // value equals 1. Failed results leave the dots unchanged.
            boolean dailyReddot = false;
            boolean totalReddot = false;
            if (dataHttpResult.getData() != null){
                dailyReddot = dataHttpResult.getData().getFirstRedDot() == 1;
                totalReddot = dataHttpResult.getData().getSecondRedDot() == 1;
            }

            // The flags are forwarded only when the host is a BluntShuntActivity; under any other
            // host they are dropped.
            if (getActivity() instanceof BluntShuntActivity){
                ((BluntShuntActivity)getActivity()).updateRedDots(dailyReddot,totalReddot);
            }

        }
    }

    private void observeViewModel() {
        // Scoped to this fragment, while the observers use the view lifecycle, so they detach when
        // the view is destroyed and reattach on recreation.
        viewModel = ViewModelProviders.of(this).get(ClearBarrierViewModel.class);
        viewModel.getDayData().observe(getViewLifecycleOwner(), this::handleDailyData);
        viewModel.getRewardDayData().observe(getViewLifecycleOwner(), this::handleClaimResult);
        viewModel.loadDay();

        viewModel.getUnclaimedData().observe(getViewLifecycleOwner(),this::handleStatusResult);
        viewModel.loadUnclaimed();
    }

    private void updateTotalAmount() {
        if (dailyData != null){
            // Whole amounts drop the decimal part: 12.0 shows as "12", while 12.5 stays "12.5".
            String totalAmount = dailyData.getTotalAmount()%1.0==0 ?
                    String.valueOf((int)dailyData.getTotalAmount()):String.valueOf(dailyData.getTotalAmount());
            totalAmountText.setText(getResources().getString(R.string.s6_51,dailyData.getCompletedCount(),totalAmount));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_daily,null);
        initViews(inflate);
        observeViewModel();
        return inflate;
    }
}
