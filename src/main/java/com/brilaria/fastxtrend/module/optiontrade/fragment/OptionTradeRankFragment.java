/*
 * Shows a day-by-day profit leaderboard with two tabs, and under it a bar describing the current
 * user's own place. onCreateView calls initViewModel, which observes the ranking LiveData and
 * starts the first load, and then bindViews, which wires the views and seeds the date strip with
 * today's date. Each result goes through onRankLoaded into renderRankData, which fills the date
 * strip, the ranking list and the user's bar. The fields userRank and selectedDate set the
 * parameters of every loadDayRanking call. The fields myRankState and visitorState are written
 * while rendering and read by the click handlers, so what a tap does depends on the last render.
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
import android.widget.RadioButton;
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
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionTradeRankFragment extends BaseFragment {
    /**
     * Selects the tab. It is passed to every load, picks the analytics event names, and decides
     * which variant of the user's bar renderRankData builds.
     */
    private boolean userRank = true; // true local national rank, false Global rank
    /**
     * Null until the user picks a date. renderRankData treats null as "newest date" and selects
     * the last entry. Only selectDate sets it, from the adapter's item string.
     */
    private String selectedDate = null;
    /**
     * Written by renderRankData when it builds the rank row, and read by onMyRankActionClick to
     * choose between sharing and opening the rule page.
     */
    private int myRankState = 0; // 0 share, 1 rule
    /**
     * Set to 1 only by showLoginPrompt and reset to 0 when a real share bar is built. With 1,
     * openShareOrLogin sends the user to signup instead of sharing.
     */
    private int visitorState = 0; // 0 share, 1 prompt user to log in
    RankingViewModel viewModel;
    RankingModel rankData;
    RankAdapter rankDataAdapter;
    View rankRuleIcon;
    View contentView;
    RecyclerView dateRecycler;
    RecyclerView dataRecycler;
    View myRankLayout;
    View myShareLayout;
    TextView myRankText;
    TextView myNameText;
    TextView myProfitPercentText;
    TextView myProfitNumText;
    ImageView myHeadImage;
    ImageView myRankActionImage;
    TextView myRankDescText;
    Button shareButton;
    /**
     * Captured in bindViews before showLoginPrompt can relabel the button, so renderRankData can
     * restore the original label for logged-in users.
     */
    private CharSequence shareButtonText;
    private View exceptionLayout;
    private TextView refreshText;
    private TextView noNetworkText;
    Activity activity;
    View emptyView;
    TextView emptyText;
    TextView profitDescText;
    /**
     * Minimum width of one date chip, computed in setupDateTabs and handed to RankDateAdapter.
     */
    int dateItemWidth = 0;
    private View currentDateLayout;
    private TextView rankDateText;
    private ImageView indicatorImage;
    RankDateAdapter dateAdapter;
    XRadioGroup rankTabGroup;
    RadioButton countryRadio;
    RadioButton globalRadio;

    private void initViewModel() {
        // Scoping the ViewModel to the fragment keeps loaded data across configuration changes.
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed. LiveData delivers only while that lifecycle is started, so results arrive
        // after bindViews has run.
        viewModel = ViewModelProviders.of(this).get(RankingViewModel.class);
        viewModel.getDayRanking().observe(getViewLifecycleOwner(), this::onRankLoaded);
        showLoading();
        // First request, with selectedDate still null and the first tab.
        viewModel.loadDayRanking(selectedDate, userRank, true);
    }

    private void setupDateTabs(TextView date){
        // "30-12" is measured as the widest five-character day-month label. The chip width is that
        // text width plus the horizontal padding, raised to margin_24dp if smaller. For example,
        // 40px of text plus 8px on each side gives 56px, which becomes 72px if margin_24dp
        // resolves to 72.
        Rect rect = new Rect();
        date.getPaint().getTextBounds("30-12", 0, 5, rect);
        dateItemWidth = rect.width() + date.getPaddingLeft() + date.getPaddingRight();
        int w = getResources().getDimensionPixelOffset(R.dimen.margin_24dp);
        if (dateItemWidth < w) {
            dateItemWidth = w;
        }
        Date dd = new Date();
        List<String> dateList = new ArrayList<>();
        // Seeds the strip with today as an unpadded "day-month" label, for example 5 March gives
        // "5-3". renderRankData later replaces it with the server's date list.
        dateList.add((dd.getDate()) + "-" + (dd.getMonth() + 1));
        // The adapter reports the width it actually used for an item. The fixed current-date chip
        // is resized to that width plus the margin_rank_date gap, so it lines up with the chips
        // spaced by the decoration in bindViews.
        dateAdapter = new RankDateAdapter(activity, dateList, dateItemWidth, "optionTradeRank", (itemRealityWidth) -> {
            ViewGroup.LayoutParams par = currentDateLayout.getLayoutParams();
            par.width = itemRealityWidth + getResources().getDimensionPixelOffset(R.dimen.margin_rank_date);
            currentDateLayout.setLayoutParams(par);
        });
        dateAdapter.setSelectedPosition(dateList.size() - 1);
        indicatorImage.setVisibility(View.VISIBLE);
        dateRecycler.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener((adapter, v, position) -> {
            selectDate(position);
        });
        // Scrolls to the end because the newest date is always the last item.
        dateRecycler.scrollToPosition(dateList.size() - 1);
    }

    @SuppressLint("StringFormatInvalid")
    private void ellipsizeText(TextView content, String profitNum) {
        String content_right = getResources().getString(R.string.s6_86, profitNum);
        float realLength = content.getPaint().measureText(content_right);
        float allLength = (float) getResources().getDimensionPixelOffset(R.dimen.margin_58dp);
        if (allLength > realLength) {
            content.setText(content_right);
        } else {
            // This split lines up with the argument only when the formatted string starts with it.
            String name = content_right.substring(0, profitNum.length());
            String oddName = "..." + content_right.substring(profitNum.length());
            float nameW = content.getPaint().measureText(name);
            float oddNameW = content.getPaint().measureText(oddName);
            // If even the tail alone is too wide, the text is left untrimmed for the TextView to
            // handle. Because the tail fits here, the loop below always stops, at the latest when
            // the name is empty and nameW is 0.
            if (oddNameW > allLength) {
                content.setText(content_right);
                return;
            }
            while ((allLength - nameW) < oddNameW) {
                name = name.substring(0, name.length() - 1);
                nameW = content.getPaint().measureText(name);
            }
            content.setText(name + oddName);
        }
    }

    private void openShareOrLogin() {
        // A visitor tap opens signup. Otherwise sharing needs loaded data, so the tap does nothing
        // until the first successful load.
        if (visitorState == 1) {
            AnalyticsTracker.logEvent(getContext(), "visitor_quick_ldbd_bar_click");
            LoginActivity.startSignup(getActivity());
            return;
        }
        if (rankData == null) {
            return;
        }
        SharingRankAct.launch(getActivity(), 1, userRank, rankData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViewModel runs before bindViews. The request is already in flight while the views
        // are found, and its result is handled once the view lifecycle starts.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_option_trade_rank_v2, container, false);
        initViewModel();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        activity = getActivity();
        emptyView = view.findViewById(R.id.ll_empty_view);
        emptyText = view.findViewById(R.id.tv_empty);
        contentView = view.findViewById(R.id.rink_content);
        profitDescText = view.findViewById(R.id.tv_profit_desc);
        rankTabGroup = view.findViewById(R.id.rg_rank_tab);
        countryRadio = view.findViewById(R.id.rg_rank_country);
        globalRadio = view.findViewById(R.id.rg_rank_global);
        rankRuleIcon = view.findViewById(R.id.iv_rank_rule);
        myRankLayout = view.findViewById(R.id.tll_my_rank);
        myShareLayout = view.findViewById(R.id.tll_my_share);
        myRankText = view.findViewById(R.id.tv_my_rank);
        myNameText = view.findViewById(R.id.tv_my_name);
        myProfitPercentText = view.findViewById(R.id.tv_my_profit_percent);
        myProfitNumText = view.findViewById(R.id.tv_my_profit_num);
        myHeadImage = view.findViewById(R.id.iv_my_head);
        myRankActionImage = view.findViewById(R.id.iv_my_rank_share_or_rule);
        myRankDescText = view.findViewById(R.id.tv_my_rank_desc);
        shareButton = view.findViewById(R.id.btn_rank_share);
        // Saved before showLoginPrompt can overwrite the label.
        shareButtonText = shareButton.getText();
        exceptionLayout = view.findViewById(R.id.layout_exception);
        exceptionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_25304F));
        refreshText = view.findViewById(R.id.text_refreshnet);
        noNetworkText = view.findViewById(R.id.text_no_network);
        currentDateLayout = view.findViewById(R.id.rl_current_date);
        rankDateText = view.findViewById(R.id.text_rank_date);
        indicatorImage = view.findViewById(R.id.iv_indicator);
        refreshText.setOnClickListener(this::onRetryClick);
        // Checked before the group listener is attached below, so this default, which matches
        // userRank being true, does not fire onRankTabChecked and a duplicate load.
        countryRadio.setChecked(true);
        countryRadio.setTypeface(null, Typeface.BOLD);
        AnalyticsTracker.logEvent(getContext(), "qck_ldbd_show");
        currentDateLayout.setOnClickListener(this::onCurrentDateClick);
        rankTabGroup.setOnCheckedChangeListener(this::onRankTabChecked);
        dateRecycler = view.findViewById(R.id.recycler_rank_date);
        dateRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        dateRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a margin_rank_date gap before every chip except the first.
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.left = getResources().getDimensionPixelOffset(R.dimen.margin_rank_date);
                }
            }
        });
        dataRecycler = view.findViewById(R.id.recycler_rank_data);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dataRecycler.setLayoutManager(manager);
        rankRuleIcon.setOnClickListener(this::onRuleClick);
        myRankActionImage.setOnClickListener(this::onMyRankActionClick);
        shareButton.setOnClickListener(this::onShareClick);
        // Runs last because it relies on rankDateText, currentDateLayout, indicatorImage and
        // dateRecycler, all bound above.
        setupDateTabs(rankDateText);
    }
    private void onRankLoaded(HttpResult result) {
        // On success with null data, the previous rankData and its rendering stay on screen. On
        // failure, the error layout covers the content and rankData keeps its last value.
        hideLoading();
        if (result.isSuccess()) {
            exceptionLayout.setVisibility(View.GONE);
            if (result.getData() != null) {
                rankData = (RankingModel) result.getData();
                renderRankData();
            }
        } else {
            noNetworkText.setText(result.getErrorInfo());
            exceptionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClick(View v) {
        // Repeats the last request with the current tab and date.
        if (viewModel != null) {
            showLoading();
            viewModel.loadDayRanking(selectedDate, userRank, true);
        }
    }

    private void onCurrentDateClick(View v) {
        // The last item is the newest date, so the fixed chip works as a jump back to today.
        if (dateAdapter != null && dateAdapter.getItemCount() > 0) {
            selectDate(dateAdapter.getItemCount() - 1);
        }
    }

    private void onRankTabChecked(XRadioGroup group, int checkedId) {
        // selectedDate is kept, so switching tabs reloads the same day for the other board. An
        // unmatched id leaves userRank unchanged but still reloads.
        switch (checkedId) {
            case R.id.rg_rank_country:
                countryRadio.setTypeface(null, Typeface.BOLD);
                globalRadio.setTypeface(null, Typeface.NORMAL);
                userRank = true;
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_click");
                break;
            case R.id.rg_rank_global:
                countryRadio.setTypeface(null, Typeface.NORMAL);
                globalRadio.setTypeface(null, Typeface.BOLD);
                userRank = false;
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_country_click");
                break;
        }
        showLoading();
        viewModel.loadDayRanking(selectedDate, userRank, true);
    }

    private void onRuleClick(View v) {
        AnalyticsTracker.logEvent(getContext(), "qck_ldbd_rule_click");
        showRankRule();
    }

    private void onMyRankActionClick(View v) {
        // myRankState 0 means the rank row shows the share icon. 1 means it shows the rule icon
        // because the user has no rank.
        if (myRankState == 0) {
            AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_bar2_click");
            openShareOrLogin();
        } else {
            AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_bar1_click");
            showRankRule();
        }
    }

    private void onShareClick(View v) {
        // Only the analytics event depends on the tab. The tap itself always goes to
        // openShareOrLogin, which checks visitorState.
        if (userRank) {
            AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_bar3_click");
        } else {
            AnalyticsTracker.logEvent(getContext(), "qck_ldbd_country_bar_click");
        }
        openShareOrLogin();
    }

    public static OptionTradeRankFragment newInstance(Bundle bundle) {
        // Arguments are attached for BaseFragment or callers. Nothing in this class reads them.
        OptionTradeRankFragment newFragment = new OptionTradeRankFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private void selectDate(int position) {
        // Shows the indicator only when the newest date is chosen. The position is checked against
        // rankData's date list, which renderRankData copied into the adapter, so both lists share
        // indexes.
        if (userRank) {
            AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_date_click");
        } else {
            AnalyticsTracker.logEvent(getContext(), "qck_ldbd_country_week_click");
        }
        indicatorImage.setVisibility((rankData.getDateList().size() - 1) == position ? View.VISIBLE : View.GONE);
        dateAdapter.setSelectedPosition(position);
        // The stored value is the adapter's label string and is sent as is to the ViewModel.
        // renderRankData compares it with getCurrentDate.
        selectedDate = (String) dateAdapter.getItem(position); // Date-Month
        showLoading();
        viewModel.loadDayRanking(selectedDate, userRank, true);
    }

    @SuppressLint("StringFormatInvalid")
    private void renderRankData() {
        if (rankData == null) return;
        if (!TextUtils.isEmpty(rankData.getCountryName())) {
            countryRadio.setText(rankData.getCountryName());
        }
        if (dateAdapter != null) {
            dateAdapter.replaceData(rankData.getDateList());
            // Only before the user has picked a date is the selection moved to the newest entry.
            // After that, the user's choice stays selected across reloads.
            if (selectedDate == null) {
                dateAdapter.setSelectedPosition(rankData.getDateList().size() - 1);
                dateRecycler.scrollToPosition(rankData.getDateList().size() - 1);
            }
        }
        // The fixed current-date chip is shown only when there are more dates than columns fit,
        // meaning the strip scrolls and today may be off screen. It is bold when today is the date
        // being viewed.
        if (dateAdapter.getDataCount() > dateAdapter.getColumnCount()) {
            currentDateLayout.setVisibility(View.VISIBLE);
            if (selectedDate == null || selectedDate.equals(rankData.getCurrentDate())) {
                rankDateText.setTypeface(null, Typeface.BOLD);
            } else {
                rankDateText.setTypeface(null, Typeface.NORMAL);
            }
            rankDateText.setText(rankData.getDateList().get(rankData.getDateList().size() - 1));
        } else {
            currentDateLayout.setVisibility(View.GONE);
        }
        profitDescText.setText(getString(R.string.s6_71, String.valueOf(rankData.getJoinCount())));
        // The participant line is hidden when the count is 0 or below.
        profitDescText.setVisibility(rankData.getJoinCount() > 0 ? View.VISIBLE : View.GONE);
        if (rankData.getRankingList() == null || rankData.getRankingList().isEmpty()) {
            if (userRank) {
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_nodate");
            } else {
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_country_nodate");
            }
            if (!TextUtils.isEmpty(rankData.getEmptyDesc())) {
                emptyText.setText(rankData.getEmptyDesc());
            }
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

            // In the empty state, visitors still see the login prompt. Logged-in users lose both
            // bars because there is no ranking to place them in.
            if (!UserInfoDao.getInstance().hasUser()) {
                showLoginPrompt();
            } else {
                myRankLayout.setVisibility(View.GONE);
                myShareLayout.setVisibility(View.GONE);
            }
            return;
        } else {
            if (userRank) {
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_show");
            } else {
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_country_show");
            }
        }
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The list adapter is created once and then updated, so the RecyclerView keeps its adapter
        // across tab and date changes.
        if (rankDataAdapter == null) {
            rankDataAdapter = new RankAdapter(activity, rankData.getRankingList(),
                    "optionTradeRank", userRank);
            dataRecycler.setAdapter(rankDataAdapter);
        } else {
            rankDataAdapter.updateData(rankData.getRankingList(), userRank);
        }
        if (!UserInfoDao.getInstance().hasUser()) {
            showLoginPrompt();
            return;
        }
        // The user's standing is shown only for the current date. Past days hide both bars.
        if (selectedDate != null && !selectedDate.equals(rankData.getCurrentDate())) {
            myRankLayout.setVisibility(View.GONE);
            myShareLayout.setVisibility(View.GONE);
            return;
        }
        if (userRank) {
            String profitPercent;
            boolean canShare = false;
            // canShare is true when the user has a rank and it is within the listed rows. With 50
            // rows, rank 12 gets the share bar, rank 73 gets the rank row with a share icon, and
            // rank 0 gets dashes and the rule icon.
            if (rankData.getMyRanking().getRank() != 0 && rankData.getMyRanking().getRank() <= rankData.getRankingList().size()) {
                canShare = true;
            }
            if (canShare) {
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_bar3_show");
                myRankLayout.setVisibility(View.GONE);
                myShareLayout.setVisibility(View.VISIBLE);
                shareButton.setText(shareButtonText);
                visitorState = 0;
                profitPercent = rankData.getMyRanking().getProfitPercent();
                // Normalises the percentage: an empty value becomes an em dash, and "12.5" becomes
                // "12.5%". A value that already contains "%" is kept.
                if (TextUtils.isEmpty(profitPercent)) {
                    profitPercent = "\u2014";
                } else if (!profitPercent.contains("%")) {
                    profitPercent += "%";
                }
                myRankDescText.setText(getResources().getString(R.string.s6_87, "" + rankData.getMyRanking().getRank(), profitPercent));
            } else {
                canShare = rankData.getMyRanking().getRank() != 0;
                myRankLayout.setVisibility(View.VISIBLE);
                myShareLayout.setVisibility(View.GONE);
                if (canShare) {
                    AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_bar2_show");
                    myRankText.setText(String.valueOf(rankData.getMyRanking().getRank()));
                    profitPercent = rankData.getMyRanking().getProfitPercent();
                    if (TextUtils.isEmpty(profitPercent)) {
                        profitPercent = "\u2014";
                    } else if (!profitPercent.contains("%")) {
                        profitPercent += "%";
                    }
                    myProfitPercentText.setText(profitPercent);
                    myProfitNumText.setText(rankData.getMyRanking().getProfitAmount() + "");
                    myRankActionImage.setImageResource(R.mipmap.my_rank_share);
                    myRankState = 0;
                } else {
                    AnalyticsTracker.logEvent(getContext(), "qck_ldbd_user_bar1_show");
                    myRankText.setText("\u2014");
                    myProfitPercentText.setText("\u2014");
                    myProfitNumText.setText("\u2014");
                    myRankActionImage.setImageResource(R.mipmap.my_rank_rule);
                    myRankState = 1;
                }
                ellipsizeText(this.myNameText, rankData.getMyRanking().getNickname());
                Glide.with(getActivity()).load(rankData.getMyRanking().getAvatarUrl()).circleCrop().into(myHeadImage);
            }
        } else {
            // On this tab only a positive rank produces a bar, the share bar with the country name
            // and rank. Any other rank hides both bars.
            if (rankData.getMyRanking().getRank() > 0) {
                AnalyticsTracker.logEvent(getContext(), "qck_ldbd_country_bar_show");
                myRankLayout.setVisibility(View.GONE);
                myShareLayout.setVisibility(View.VISIBLE);
                myRankDescText.setText(getResources().getString(R.string.s6_90, rankData.getCountryName(), "" + rankData.getMyRanking().getRank()));
                shareButton.setText(shareButtonText);
                visitorState = 0;
            } else {
                myRankLayout.setVisibility(View.GONE);
                myShareLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showRankRule() {
        // The rule page address gets the app's basic request parameters appended and is opened
        // inside a dialog, not in a browser.
        String url = UrlParamUtils.appendParams("https://oss.tradeapp.example/activity/ranking_rule/fast.html",
                ApiRequestHelper.buildBasicParams(getActivity()));
        WebUrlDialog dialog = new WebUrlDialog(activity, url);
        dialog.show();
    }

    private void showLoginPrompt() {
        // Reuses the share bar as a login prompt. visitorState 1 makes the button and bar taps
        // lead to signup until a later render for a logged-in user resets it.
        AnalyticsTracker.logEvent(getContext(), "visitor_quick_ldbd_bar");
        myRankLayout.setVisibility(View.GONE);
        myShareLayout.setVisibility(View.VISIBLE);
        myRankDescText.setText(getResources().getString(R.string.s6_89));
        shareButton.setText(getResources().getString(R.string.s1_1));
        visitorState = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserInfoDao.getInstance().hasUser()) {
            showLoginPrompt();
        } else if (visitorState == 1) {
            // logged in after the visitor prompt was shown
            myShareLayout.setVisibility(View.GONE);
        }
    }

}
