/*
 * Shows the user's card purchase records in a pull-to-refresh list, loads them one page at a time
 * through VipCardViewModel, and opens a detail dialog when a record is tapped. pageIndex is the
 * paging state that the methods share: pull-down resets it to 1, pull-up increments it, and
 * onRecordsLoaded reads it to choose between replacing and appending rows. Tapping a row stores it
 * in selectedRecord and requests its detail, and onDetailLoaded pairs the returned detail with
 * that stored record.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.LanguageUtils2;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.vipcard.adapter.PurchaseRecordAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.UnclaimedCardInfo;
import com.brilaria.fastxtrend.module.vipcard.utils.RecordDetailDialog;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购卡记录
 */
public class PurchaseRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private View emptyView;
    private PurchaseRecordAdapter adapter;
    private PullToRefreshRecyclerView pullRefreshView;
    CardInfo selectedRecord;
    /**
     * Page most recently requested; 1 means the list is rebuilt from scratch, and higher values
     * append.
     */
    int pageIndex = 1;
    private VipCardViewModel viewModel;

    /**
     * The observers are bound to the view lifecycle, so LiveData delivers results only once the
     * view is started, after initViews has created the list and adapter that these callbacks use.
     */
    private void initData() {
        viewModel = ViewModelProviders.of(this).get(VipCardViewModel.class);
        viewModel.getBuyRecordLive().observe(getViewLifecycleOwner(),this::onRecordsLoaded);
        viewModel.getCardDetailLive().observe(getViewLifecycleOwner(),this::onDetailLoaded);
        viewModel.loadBuyRecords(pageIndex);
    }

    private void initViews(View mContentView) {
        pullRefreshView = mContentView.findViewById(R.id.pull_to_refresh);
        emptyView = mContentView.findViewById(R.id.ll_empty);
        RecyclerView currentEntrustList = pullRefreshView.getRefreshableView();
        pullRefreshView.setPullRefreshEnabled(true);
        pullRefreshView.setPullLoadEnabled(true);
        pullRefreshView.setOnRefreshListener(this);
        adapter = new PurchaseRecordAdapter(getContext(), new ArrayList<>(), AppSettings.getInstance().getColorStyle());
        currentEntrustList.setLayoutManager(new LinearLayoutManager(getContext()));
        currentEntrustList.setAdapter(adapter);
        // selectedRecord is overwritten on every tap, so if taps overlap, the dialog pairs the
        // returned detail with the last tapped record.
        adapter.setOnRecordClickListener((pos, obj) -> {
            selectedRecord = obj;
            showLoading();
            viewModel.loadCardDetail(obj.getCardId(),obj.getStatus());
            AnalyticsTracker.logEvent(getContext(),"buy_record_click");
        });
        pullRefreshView.setLastUpdatedLabel();
    }

    /**
     * Both refresh indicators are closed, whichever gesture started the load. On failure the empty
     * view is left as it was.
     */
    private void onRecordsLoaded(HttpResult httpResult){
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        pullRefreshView.setLastUpdatedLabel();
        if (httpResult.isSuccess()){
            if (httpResult.getData()!=null){
                List infos = (List) httpResult.getData();
                if (pageIndex==1){
                    adapter.setRecords(infos);
                }else {
                    adapter.addData(infos);
                }
            }
            if (adapter.getDataCount()==0){
                emptyView.setVisibility(View.VISIBLE);
                AnalyticsTracker.logEvent(getContext(),"buy_record_show");
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }else {
            // Rolling back the page makes the next pull-up retry it: a failure on page 3 leaves
            // pageIndex at 2, and the next pull-up asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToast(httpResult.getErrorInfo());
        }
    }

    /**
     * Loading is hidden for any result; a failed or empty detail shows nothing.
     */
    private void onDetailLoaded(HttpResult result){
        hideLoading();
        if (result.isSuccess() && result.getData() != null) {
            new RecordDetailDialog(getActivity(), (UnclaimedCardInfo) result.getData(),selectedRecord).show(null);
            AnalyticsTracker.logEvent(getContext(),"buy_record_detail_show");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = 1;
        viewModel.loadBuyRecords(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex++;
        viewModel.loadBuyRecords(pageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_purchase_record, container, false);
        initData();
        initViews(mContentView);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app language to the activity's base context each time the fragment
        // resumes.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
