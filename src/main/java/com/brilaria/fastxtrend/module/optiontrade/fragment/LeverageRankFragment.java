/*
 * Shows a weekly leverage ranking: a horizontal strip of week labels, the ranked entries, the
 * user's own rank or share bar, and a rules dialog. onCreateView builds the RankingViewModel
 * first, which shows loading and starts the first request, and then looks up the views. Each
 * result reaches onRankingResult through the LiveData observer, which stores rankInfo and redraws
 * everything in updateRankView. Choosing a week, tapping the pinned current-week label and tapping
 * retry all call loadWeekRanking again. visitorMode and myRankState record which bar is showing,
 * so the shared click handlers can choose between sign-up, share and the rules dialog.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.optiontrade.adapter.RankAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.RankDateAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankingModel;
import com.brilaria.fastxtrend.module.optiontrade.vm.RankingViewModel;
import com.brilaria.fastxtrend.module.share.activity.SharingRankAct;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.WebUrlDialog;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LeverageRankFragment extends BaseFragment {
    RecyclerView rvRankDate, rvRankData;
    RankDateAdapter rankDateAdapter;
    RankAdapter rankDataAdapter;
    RankingModel rankInfo;
    View emptyView, rankContent, myRankLayout, myShareLayout, ivRankRule;
    TextView tvEmpty, tvProfitDesc, tvMyName, tvMyRank, tvMyProfitPercent,
            tvMyProfitNum, tvMyRankDesc, tvCountry, tvProfitTitle, tvProfitNumTitle;
    ImageView ivMyHead, ivMyRankAction;
    Button btnRankShare;
    Activity activity;
    /**
     * Pixel width of one week label, measured in initRankDates and never less than margin_24dp.
     */
    int itemWidth = 0;

    /**
     * Set only where the signed-in user's own rank row is filled in. onUserBarClick reads it to
     * decide between sharing and the rules dialog.
     */
    private int myRankState = 0; // 0 表示已上榜，1表示未上榜

    RankingViewModel viewModel;

    private View currentDateLayout, layoutException;
    private TextView tvRankDate;
    private TextView tvRefreshNet, tvNoNetwork;
    private ImageView ivIndicator;

    /**
     * Stays null until a week is picked. While it is null, updateRankView selects the newest week
     * by default and treats the view as the current week. Once set, it is compared with
     * getCurrentDate().
     */
    private String selectedDate = null;
    /**
     * While this is 1, the share button leads to sign-up instead of sharing.
     */
    private int visitorMode = 0; // 游客模式标识
    /**
     * The layout's original button label, saved so onResume can put it back after showVisitorBar
     * has replaced it.
     */
    private CharSequence shareButtonText;

    /**
     * The ViewModel is scoped to this fragment, and the observer is tied to the view lifecycle, so
     * results stop arriving once the view is destroyed. The first request passes a null date.
     */
    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(RankingViewModel.class);
        viewModel.getWeekRanking().observe(getViewLifecycleOwner(), r -> onRankingResult(r));
        showLoading();
        viewModel.loadWeekRanking(null, true,false);
    }

    /**
     * Formats s6_96 with the sample argument "100" and measures it with the label's paint plus
     * left and right padding, so every item has room for that label.
     */
    private void initRankDates(TextView tv) {
        Rect bounds = new Rect();
        String dateStr = getResources().getString(R.string.s6_96, "100");
        tv.getPaint().getTextBounds(dateStr, 0, dateStr.length(), bounds);
        itemWidth = bounds.width();
        itemWidth = bounds.width() + tv.getPaddingLeft() + tv.getPaddingRight();
        int minWidth = getResources().getDimensionPixelOffset(R.dimen.margin_24dp);
        if (itemWidth < minWidth) {
            itemWidth = minWidth;
        }

        // With Monday as the first day and 7 minimal days, week 1 is the first full
        // Monday-to-Sunday week. Days before it count in the last week of the previous year.
        Calendar calendar = Calendar.getInstance();
        // 设置一周的开始为周一
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // 设置第一周的最小天数为7天
        calendar.setMinimalDaysInFirstWeek(7);
        calendar.setTime(new Date());
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // A single placeholder label is used until the server's dateList replaces it in
        // updateRankView. If WEEK_OF_YEAR is 5, the placeholder is "6".
        List<String> defWeeks = new ArrayList<>();
        defWeeks.add(String.valueOf(currentWeek + 1));
        // Once an item's real width is known, the pinned current-date layout is resized to that
        // width plus margin_rank_date, so it lines up with the strip.
        rankDateAdapter = new RankDateAdapter(activity, defWeeks, itemWidth, "leverageRank", new RankDateAdapter.OnItemWidthListener() {
            @Override
            public void onItemWidthCalculated(int itemRealityWidth) {
                ViewGroup.LayoutParams params = currentDateLayout.getLayoutParams();
                params.width = itemRealityWidth + getResources().getDimensionPixelOffset(R.dimen.margin_rank_date);
                currentDateLayout.setLayoutParams(params);
            }
        });
        // 设置默认选中为最后一个（最新的周）
        rankDateAdapter.setSelectedPosition(defWeeks.size() - 1);
        ivIndicator.setVisibility(View.VISIBLE);
        rvRankDate.setAdapter(rankDateAdapter);
        rankDateAdapter.setOnItemClickListener((data, view, position) -> onDateItemClick(data, view, position));
        // 初始化时滚动到最后一个位置，显示最新的周
        rvRankDate.scrollToPosition(defWeeks.size() - 1);
    }

    // 名字过长时截断并加省略号
    @SuppressLint("StringFormatInvalid")
    private void setEllipsizedName(TextView textView, String originalText) {
        String fullText = getResources().getString(R.string.s6_86, originalText);
        float width = textView.getPaint().measureText(fullText);
        float maxWidth = getResources().getDimensionPixelOffset(R.dimen.margin_58dp);
        if (maxWidth > width) {
            textView.setText(fullText);
        } else {
            // Takes the first originalText.length() characters of the formatted text. This is the
            // name only when the format places the name first.
            String originalStr = fullText.substring(0, originalText.length());
            String remainder = "..." + fullText.substring(originalText.length());
            float nameWidth = textView.getPaint().measureText(originalStr);
            float remainderWidth = textView.getPaint().measureText(remainder);
            // If the text after the name is already wider than the limit, shortening cannot help,
            // so the full text is shown.
            if (remainderWidth > maxWidth) {
                textView.setText(fullText);
            } else {
                // Drops one character at a time. If the limit is 100px and the remainder is 30px,
                // the name is cut until it measures 70px or less. The loop always ends, because an
                // empty name measures 0.
                while (maxWidth - nameWidth < remainderWidth) {
                    originalStr = originalStr.substring(0, originalStr.length() - 1);
                    nameWidth = textView.getPaint().measureText(originalStr);
                }
                textView.setText(originalStr + remainder);
            }
        }
    }

    /**
     * A visitor goes to sign-up. A signed-in user shares rankInfo, and nothing happens until the
     * first result has arrived.
     */
    private void onShareOrLoginClick() {
        if (visitorMode == 1) {
            AnalyticsTracker.logEvent(getContext(), "visitor_lvg_ldbd_bar_click");
            LoginActivity.startSignup(getActivity());
        } else {
            // 正常用户的分享逻辑
            if (rankInfo != null) {
                SharingRankAct.launch(getActivity(), 2, true, rankInfo);
            }
        }
    }

    /**
     * initRankDates is called last because it needs tvRankDate, currentDateLayout, ivIndicator and
     * rvRankDate, which are all assigned above it.
     */
    private void initViews(View view) {
        activity = getActivity();
        emptyView = view.findViewById(R.id.ll_empty_view);
        tvEmpty = view.findViewById(R.id.tv_empty);
        rankContent = view.findViewById(R.id.rink_content);
        tvProfitDesc = view.findViewById(R.id.tv_profit_desc);
        tvCountry = view.findViewById(R.id.tv_country);
        ivRankRule = view.findViewById(R.id.iv_rank_rule);
        myRankLayout = view.findViewById(R.id.tll_my_rank);
        myShareLayout = view.findViewById(R.id.tll_my_share);
        tvMyRank = view.findViewById(R.id.tv_my_rank);
        tvMyName = view.findViewById(R.id.tv_my_name);
        tvMyProfitPercent = view.findViewById(R.id.tv_my_profit_percent);
        tvMyProfitNum = view.findViewById(R.id.tv_my_profit_num);
        ivMyHead = view.findViewById(R.id.iv_my_head);
        ivMyRankAction = view.findViewById(R.id.iv_my_rank_share_or_rule);
        tvMyRankDesc = view.findViewById(R.id.tv_my_rank_desc);
        btnRankShare = view.findViewById(R.id.btn_rank_share);
        // Read before showVisitorBar can overwrite the button text.
        shareButtonText = btnRankShare.getText();
        tvProfitTitle = view.findViewById(R.id.tv_profit_title);
        layoutException = view.findViewById(R.id.layout_exception);
        tvRefreshNet = view.findViewById(R.id.text_refreshnet);
        tvNoNetwork = view.findViewById(R.id.text_no_network);
        layoutException.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_25304F));

        tvRefreshNet.setOnClickListener(v -> onRefreshClick(v));
        tvProfitTitle.setText(getResources().getString(R.string.s6_94));
        tvProfitNumTitle = view.findViewById(R.id.tv_profit_num_title);
        tvProfitNumTitle.setText(getResources().getString(R.string.s6_95));
        currentDateLayout = view.findViewById(R.id.rl_current_date);
        tvRankDate = view.findViewById(R.id.text_rank_date);
        ivIndicator = view.findViewById(R.id.iv_indicator);

        currentDateLayout.setOnClickListener(v -> onCurrentDateClick(v));
        AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_show");

        rvRankDate = view.findViewById(R.id.recycler_rank_date);
        rvRankDate.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Adds a margin_rank_date gap to the left of every week label except the first.
        rvRankDate.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0) {
                    outRect.left = getResources().getDimensionPixelOffset(R.dimen.margin_rank_date);
                }
            }
        });

        rvRankData = view.findViewById(R.id.recycler_rank_data);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvRankData.setLayoutManager(manager);
        ivRankRule.setOnClickListener(v -> onRuleClick(v));
        ivMyRankAction.setOnClickListener(v -> onUserBarClick(v));
        btnRankShare.setOnClickListener(v -> onShareButtonClick(v));

        initRankDates(tvRankDate);
    }

    /**
     * A successful response with null data keeps the previous rankInfo and leaves the screen as it
     * was. A failure shows the server's error text on the exception layout.
     */
    private void onRankingResult(HttpResult result) {
        hideLoading();
        if (result.isSuccess()) {
            layoutException.setVisibility(View.GONE);
            if (result.getData() != null) {
                rankInfo = (RankingModel) result.getData();
                updateRankView();
            }
        } else {
            tvNoNetwork.setText(result.getErrorInfo());
            layoutException.setVisibility(View.VISIBLE);
        }
    }

    private void onDateItemClick(Object data, View view, int position) {
        selectDate(position);
    }

    /**
     * Reloads with a null date, which is the same request as the first load.
     */
    private void onRefreshClick(View view) {
        if (viewModel != null) {
            showLoading();
            viewModel.loadWeekRanking(null, true,false);
        }
    }

    /**
     * The last adapter item is the newest week, so tapping the pinned label jumps back to it.
     */
    private void onCurrentDateClick(View view) {
        if (rankDateAdapter != null && rankDateAdapter.getItemCount() > 0) {
            selectDate(rankDateAdapter.getItemCount() - 1);
        }
    }

    private void onRuleClick(View view) {
        AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_rule_click");
        showRuleDialog();
    }

    /**
     * A state of 0 (a rank was filled in) shares or starts sign-up. A state of 1 (no rank) opens
     * the rules dialog.
     */
    private void onUserBarClick(View view) {
        if (myRankState == 0) {
            AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_user_bar2_click");
            onShareOrLoginClick();
        } else {
            AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_user_bar1_click");
            showRuleDialog();
        }
    }

    private void onShareButtonClick(View view) {
        AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_user_bar3_click");
        onShareOrLoginClick();
    }

    public static LeverageRankFragment newInstance(Bundle bundle) {
        LeverageRankFragment fragment = new LeverageRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ViewModel is set up before initViews.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_leverage_rank_v2, container, false);
        initViewModel();
        initViews(view);
        return view;
    }

    /**
     * The adapter's date list decides whether the indicator shows.
     */
    private void selectDate(int position) {
        // 只有选择最后一个日期时才显示指示图标
        ivIndicator.setVisibility( rankDateAdapter.getItemCount()-1 == position ? View.VISIBLE : View.GONE);

        rankDateAdapter.setSelectedPosition(position);
        this.selectedDate = (String) rankDateAdapter.getItem(position);
        showLoading();
        viewModel.loadWeekRanking(selectedDate, true,false);
    }

    @SuppressLint("StringFormatInvalid")
    private void updateRankView() {
        if (rankInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(rankInfo.getCountryName())) {
            tvCountry.setText(getResources().getString(R.string.s6_93, rankInfo.getCountryName()));
        }

        if (rankDateAdapter != null) {
            // The week strip is replaced with the server's list every time. The default selection
            // of the newest week happens only while no week has been picked, so a chosen week
            // stays highlighted.
            rankDateAdapter.replaceData(rankInfo.getDateList());

            // 只有首次加载（selectedDate == null）时才设置默认选中
            if (selectedDate == null) {
                // 默认选中最后一个日期（最新的周）
                rankDateAdapter.setSelectedPosition(rankInfo.getDateList().size() - 1);
                rvRankDate.scrollToPosition(rankInfo.getDateList().size() - 1);
            }
        }

        // The pinned label appears only when there are more weeks than visible columns, so the
        // newest week can still be reached. It is bold for the current week (no week picked, or
        // the picked week equals getCurrentDate()) and normal for past weeks.
        if (rankDateAdapter.getDataCount() > rankDateAdapter.getColumnCount()) {
            currentDateLayout.setVisibility(View.VISIBLE);
            if (selectedDate != null && !selectedDate.equals(rankInfo.getCurrentDate())) {
                tvRankDate.setTypeface(null, Typeface.NORMAL);
            } else {
                tvRankDate.setTypeface(null, Typeface.BOLD);
            }
            // Always shows the last entry of dateList, which is the newest week.
            tvRankDate.setText(getResources().getString(R.string.s6_96, rankInfo.getDateList().get(rankInfo.getDateList().size() - 1)));
        } else {
            currentDateLayout.setVisibility(View.GONE);
        }

        tvProfitDesc.setText(getString(R.string.s6_71, String.valueOf(rankInfo.getJoinCount())));
        // Hidden when the join count is 0.
        tvProfitDesc.setVisibility(rankInfo.getJoinCount() > 0 ? View.VISIBLE : View.GONE);

        // A null or empty list shows the empty view. A visitor still sees the sign-up bar, and a
        // signed-in user sees no bar at all.
        if (rankInfo.getRankingList() == null || rankInfo.getRankingList().isEmpty()) {
            AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_nodate");
            emptyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rankInfo.getEmptyDesc())) {
                tvEmpty.setText(rankInfo.getEmptyDesc());
            }
            rankContent.setVisibility(View.GONE);
            if (!UserInfoDao.getInstance().hasUser()) {
                showVisitorBar();
            } else {
                myRankLayout.setVisibility(View.GONE);
                myShareLayout.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            rankContent.setVisibility(View.VISIBLE);
            // The list adapter is built once and updated in place afterwards, so its symbol is
            // refreshed on every result.
            if (rankDataAdapter == null) {
                rankDataAdapter = new RankAdapter(activity, rankInfo.getRankingList(), "leverageRank", true);
                rankDataAdapter.setSymbol(rankInfo.getSymbol());
                rvRankData.setAdapter(rankDataAdapter);
            } else {
                rankDataAdapter.setSymbol(rankInfo.getSymbol());
                rankDataAdapter.updateData(rankInfo.getRankingList(), true);
            }

            if (UserInfoDao.getInstance().hasUser()) {

                // For a past week the user's own bar is hidden entirely.
                if (selectedDate != null && !selectedDate.equals(rankInfo.getCurrentDate())) {
                    myRankLayout.setVisibility(View.GONE);
                    myShareLayout.setVisibility(View.GONE);
                } else {
                    // A rank counts as joined when it is non-zero and within the list length. With
                    // 50 entries, rank 12 shows the share bar, rank 80 shows the rank row with
                    // numbers, and rank 0 shows dashes with the rules icon.
                    boolean didJoinRank = rankInfo.getMyRanking().getRank() != 0
                            && rankInfo.getMyRanking().getRank() <= rankInfo.getRankingList().size();

                    boolean hasValidRank = rankInfo.getMyRanking().getRank() != 0;
                    if (didJoinRank) {
                        AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_user_bar3_show");
                        myRankLayout.setVisibility(View.GONE);
                        myShareLayout.setVisibility(View.VISIBLE);
                        // Adds a percent sign when it is missing: "12.5" becomes "12.5%" and
                        // "12.5%" stays as it is. A null or empty value shows "—".
                        String profitPercentStr = rankInfo.getMyRanking().getProfitPercent();
                        if (!TextUtils.isEmpty(profitPercentStr)) {
                            if (!profitPercentStr.contains("%")) {
                                profitPercentStr = profitPercentStr + "%";
                            }
                        } else {
                            profitPercentStr = "—";
                        }
                        // s6_98 is formatted with the rank as a string and the percent text.
                        tvMyRankDesc.setText(getResources().getString(R.string.s6_98, "" + rankInfo.getMyRanking().getRank(), profitPercentStr));
                    } else {
                        myRankLayout.setVisibility(View.VISIBLE);
                        myShareLayout.setVisibility(View.GONE);
                        if (hasValidRank) {
                            AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_user_bar2_show");
                            tvMyRank.setText(String.valueOf(rankInfo.getMyRanking().getRank()));
                            String profitPercentStr = rankInfo.getMyRanking().getProfitPercent();
                            if (!TextUtils.isEmpty(profitPercentStr)) {
                                if (!profitPercentStr.contains("%")) {
                                    profitPercentStr = profitPercentStr + "%";
                                }
                            } else {
                                profitPercentStr = "—";
                            }
                            tvMyProfitPercent.setText(profitPercentStr);
                            if (!TextUtils.isEmpty(rankInfo.getSymbol())) {
                                // The currency symbol is prefixed only when the server sends one.
                                tvMyProfitNum.setText(rankInfo.getSymbol() + rankInfo.getMyRanking().getProfitAmount());
                            } else {
                                tvMyProfitNum.setText(rankInfo.getMyRanking().getProfitAmount());
                            }

                            // The share icon matches myRankState 0, so tapping it shares.
                            ivMyRankAction.setImageResource(R.mipmap.my_rank_share);
                            tvMyProfitNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_00BE7C));
                            myRankState = 0;
                        } else {
                            AnalyticsTracker.logEvent(getContext(), "lvg_ldbd_user_bar1_show");
                            tvMyRank.setText("—");
                            tvMyProfitPercent.setText("—");
                            tvMyProfitNum.setText("—");
                            // The rules icon matches myRankState 1, so tapping it opens the rules
                            // dialog.
                            ivMyRankAction.setImageResource(R.mipmap.my_rank_rule);
                            tvMyProfitNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            myRankState = 1;
                        }
                        // The name and avatar are filled in for both rank-row cases, but not for
                        // the share bar.
                        setEllipsizedName(tvMyName, rankInfo.getMyRanking().getNickname());

                        Glide.with(getActivity()).load(rankInfo.getMyRanking().getAvatar()).circleCrop().into(ivMyHead);
                    }
                }
            } else {
                showVisitorBar();
            }
        }
    }

    /**
     * Builds the basic request parameters, adds symbol and profitAmt once a result exists, appends
     * them to the fixed rules page address, and opens the page in a WebUrlDialog.
     */
    private void showRuleDialog() {
        Map<String, String> params = ApiRequestHelper.buildBasicParams(getActivity());
        if (rankInfo != null) {
            params.put("symbol", rankInfo.getSymbol());
            params.put("profitAmt", String.valueOf(rankInfo.getProfitAmt()));
        }

        String url = "https://oss.ranking.example/activity/ranking_rule/market.html";
        String urlParams = UrlParamUtils.appendParams(url, params);

        WebUrlDialog dialog = new WebUrlDialog(activity, urlParams);
        dialog.show();
    }

    /**
     * Reuses the share layout for visitors by replacing its description and button text.
     */
    private void showVisitorBar() {
        AnalyticsTracker.logEvent(getContext(), "visitor_lvg_ldbd_bar");
        myRankLayout.setVisibility(View.GONE);
        myShareLayout.setVisibility(View.VISIBLE);
        tvMyRankDesc.setText(getResources().getString(R.string.s6_89));
        btnRankShare.setText(getResources().getString(R.string.s1_1));
        // This is the only place visitorMode is set to 1; onResume resets it after sign-in.
        visitorMode = 1; // 标记为游客模式
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserInfoDao.getInstance().hasUser()) {
            showVisitorBar();
        } else {
            if (visitorMode == 1) {
                // 隐藏分享按钮区域
                myShareLayout.setVisibility(View.GONE);
                visitorMode = 0;
                btnRankShare.setText(shareButtonText);
            }
        }
    }
}
