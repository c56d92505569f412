/*
 * Shows a profit ranking: a vertical list of ranking dates and, for the selected date, the user's
 * own rank, profit, reward, nickname and avatar, plus the ranked rows. onCreateView registers the
 * view model observers before initViews, because initViews ends by calling fetchRankDate on the
 * view model. A successful date result is stored in rankInfo and bound by bindDateList, which also
 * requests the rank for the default date. Each rank result then flows through handleUserRank into
 * bindUserRank. Tapping another date calls onDateSelected, which requests that date's rank and
 * moves the adapter's selection.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.optiontrade.adapter.RankDataAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.RankDateAdapter2;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankDateInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankListResult;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

/**
 * 期权排行榜2
 */
public class OptionTradeRankFragment2 extends BaseFragment {

    RecyclerView dateRecyclerView;
    RecyclerView rankRecyclerView;
    TextView usernameText;
    ImageView avatarImage;
    TextView userRankText;
    TextView userProfitText;
    TextView userRewardText;
    RankDataAdapter rankAdapter;
    /**
     * Last successful date result; onDateSelected reads it to tell whether position 0 is today's
     * entry.
     */
    RankDateInfo rankInfo;
    /**
     * Set in observeViewModel and dereferenced at the end of initViews, so observeViewModel has to
     * run first.
     */
    OptionTradeViewModel2 viewModel;
    /**
     * Host captured in initViews and used later for resources, both adapters and Glide.
     */
    Activity activity;

    /**
     * The bundle is only handed to setArguments; this class never reads it back.
     */
    public static OptionTradeRankFragment2 newInstance(Bundle args) {
        OptionTradeRankFragment2 fragment = new OptionTradeRankFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the fragment framework adds the view to the
        // container itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_option_trade_rank, container, false);
        // Swapping these two calls would make initViews call fetchRankDate on a null viewModel.
        observeViewModel();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();

        // 日期列表布局管理器
        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(activity);
        dateLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // 日期列表
        dateRecyclerView = view.findViewById(R.id.recyclerview_date);
        dateRecyclerView.setLayoutManager(dateLayoutManager);

        // 排行数据列表布局管理器
        rankRecyclerView = view.findViewById(R.id.recyclerview_rankdata);
        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(activity);
        rankLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // 排行数据列表
        rankRecyclerView.setLayoutManager(rankLayoutManager);
        // One rank adapter lives for the whole view; bindUserRank only replaces or clears its
        // data.
        rankAdapter = new RankDataAdapter(activity);
        rankRecyclerView.setAdapter(rankAdapter);

        // 用户信息
        userRankText = view.findViewById(R.id.text_user_rank);
        usernameText = view.findViewById(R.id.text_username);
        userProfitText = (TextView)view.findViewById(R.id.text_userprofit);
        userRewardText = (TextView)view.findViewById(R.id.text_user_reward);
        avatarImage = view.findViewById(R.id.img_useravater);

        // Starts the chain: the dates arrive through the getRankDate observer into handleRankInfo,
        // whose binding then sends the first rank request.
        viewModel.fetchRankDate();
    }

    private void observeViewModel() {
        // Scoped to this fragment, so the same view model instance comes back as long as the
        // fragment's store lives.
        viewModel = ViewModelProviders.of(this).get(OptionTradeViewModel2.class);

        // 监听日期列表
        viewModel.getRankDate().observe(getViewLifecycleOwner(), result->{
            handleRankInfo(result);
        });

        // 监听排行列表
        viewModel.getRankList().observe(getViewLifecycleOwner(), result->{
            // Every rank response lands here, whether from the default request in bindDateList or
            // from a date tap.
            handleUserRank(result);
        });
    }

    private void handleRankInfo(HttpResult result) {
        // A failed result is ignored: rankInfo and the shown date list keep their previous state.
        if (result.isSuccess()) {
            this.rankInfo = (RankDateInfo) result.getData();
            bindDateList();
        }
    }

    private void handleUserRank(HttpResult result) {
        if (result.isSuccess()) {
            bindUserRank((RankListResult) result.getData());
        }
    }

    /**
     * 日期点击事件
     */
    private void onDateSelected(RankDateAdapter2 adapter, List<Long> dateList, Object item, View view, int position) {
        // Tapping the date that is already selected sends no duplicate request.
        if (position == adapter.getSelectPos()) {
            return;
        }

        // Position 0 means today only when bindDateList put today's time at the head. For example,
        // with dates [today, d1, d2], position 2 fetches d2 with false and position 0 fetches
        // today's time with true.
        if (position == 0 && rankInfo.isIfTodayRank()) { // 点击的是今日
            viewModel.fetchProfitRank(rankInfo.getTodayTime(), true);
        } else {
            viewModel.fetchProfitRank(dateList.get(position), false);
        }

        // The selection moves as soon as the request is sent, before any result comes back.
        adapter.setSelectPos(position);
    }

    /**
     * 绑定用户排行数据
     */
    private void bindUserRank(RankListResult optionTradeRankObj) {
        // A null payload leaves the user panel and the rank list exactly as they were.
        if (optionTradeRankObj == null) {
            return;
        }

        // 当前账号进了排行
        if (optionTradeRankObj.isIfSelfRank()) {
            // 排行名次
            userRankText.setText(optionTradeRankObj.getMyRanking());
            // 利润
            userProfitText.setText(activity.getResources().getString(R.string.s2_48,
                    DecimalUtils.formatAmountByMode(optionTradeRankObj.getProfit()),
                    AppSettings.getInstance().getCurrencyUnit()));
            // 奖励
            userRewardText.setText(activity.getResources().getString(R.string.s2_48,
                    optionTradeRankObj.getGiveVoucher(),
                    AppSettings.getInstance().getCurrencyUnit()));

            // In the ranked branch, the rank text comes from getMyRanking. The profit goes through
            // formatAmountByMode while the reward is passed unformatted, and both fill s2_48
            // together with the app's currency unit.
            userProfitText.setTextColor(activity.getResources().getColor(R.color.white));
            userRewardText.setTextColor(activity.getResources().getColor(R.color.color_00be7c));

        } else { // 未进排行
            // 排行名次
            userRankText.setText(R.string.s10_37);
            // 利润
            userProfitText.setText(R.string.s10_35);
            // 奖励
            userRewardText.setText(R.string.s10_36);

            // In the unranked branch, all three texts get fixed strings and one shared color,
            // which also overwrites any values left from a previously selected date.
            userProfitText.setTextColor(activity.getResources().getColor(R.color.app_text_color_v3));
            userRewardText.setTextColor(activity.getResources().getColor(R.color.app_text_color_v3));
        }

        // 用户昵称
        usernameText.setText(optionTradeRankObj.getNickName());

        // 头像
        Glide.with(activity).load(optionTradeRankObj.getAvatar()).circleCrop().into(avatarImage);

        // 排行列表数据
        if (optionTradeRankObj.getRankList() != null && !optionTradeRankObj.getRankList().isEmpty()) {
            // A null or empty list clears the adapter, so rows from the previous date don't remain
            // on screen.
            rankAdapter.setData(optionTradeRankObj.getRankList());
        } else {
            rankAdapter.clearData();
        }
    }

    /**
     * 绑定日期列表
     */
    private void bindDateList() {
        // Nothing to bind before a successful date result has arrived.
        if (rankInfo == null) {
            return;
        }

        RankDateAdapter2 adapter;
        List<Long> dateList = rankInfo.getDateList();
        if (rankInfo.isIfTodayRank()) {
            // The default date's rank is requested here, so the panel fills without a tap. When
            // today is ranked, today's time is sent with true.
            viewModel.fetchProfitRank(rankInfo.getTodayTime(), true);
            // Today's time goes to index 0 of the list from getDateList, which is what makes
            // position 0 mean today in onDateSelected.
            dateList.add(0, rankInfo.getTodayTime());
            adapter = new RankDateAdapter2(activity, dateList, true);
        } else {
            // Otherwise the first stored date is requested with false; an empty list here makes
            // get(0) throw IndexOutOfBoundsException.
            viewModel.fetchProfitRank(dateList.get(0), false);
            adapter = new RankDateAdapter2(activity, dateList, false);
        }
        // Each successful date result builds a new adapter that replaces the previous one.
        dateRecyclerView.setAdapter(adapter);

        // The listener captures this adapter and this list, so a tapped position indexes the same
        // list the adapter is showing.
        adapter.setOnItemClickListener((item, view, position) -> {
            onDateSelected(adapter, dateList, item, view, position);
        });
    }
}
