/*
 * Shows a four-level contest progress screen: a deposit progress bar with an optional countdown,
 * four level tabs, and a list of per-level items with claim buttons. A ViewModel feeds it through
 * three observed result streams: total data for the selected level, reward-claim results and
 * unclaimed-reward state. Each total response triggers an unclaimed-state request, and a
 * successful claim, a tab change or a deposit result posted on EventBus reloads the total for the
 * current level. The selected level starts at 0, so the first successful response picks the tab.
 * Only after that is the tab listener attached.
 */
package com.brilaria.fastxtrend.module.bluntshut.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.bluntshut.activity.BluntShuntActivity;
import com.brilaria.fastxtrend.module.bluntshut.adapter.BluntShuntAdapter;
import com.brilaria.fastxtrend.module.bluntshut.vm.ClearBarrierViewModel;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.event.ResultEvent;
import com.brilaria.fastxtrend.module.timer.CountDownManager;
import com.brilaria.fastxtrend.module.timer.CountDownTask;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import model.BluntShutInfo;
import model.ClaimState;
import model.LevelItem;

public class TotalBluntShutFragment extends BaseFragment {

    private RadioGroup radioGroup;
    private RadioButton level1RadioButton, level2RadioButton, level3RadioButton, level4RadioButton;
    private RecyclerView recyclerView;
    private TextView accumulatedAmountText, currentTradeAmountText, currentTradeNumberText;
    private TextView currentRechargeAmountText, totalRechargeAmountText;
    private ProgressBar progressBar;
    private View bottomLayout;
    private TextView countDownText, activateText;
    /**
     * Created lazily by onCountDown and cleared in onDestroy. Each new countdown cancels all
     * earlier ones first, so repeated renders never leave two timers writing to the same text
     * view.
     */
    private CountDownManager countDownManager;
    private BluntShuntAdapter adapter;
    /**
     * Last successful total response. It stays null until one arrives, and the deposit banner
     * click does nothing while it is null.
     */
    private BluntShutInfo bluntShutInfo;
    private ClearBarrierViewModel viewModel;

    /**
     * 0 means no level has been chosen yet. The first successful response replaces it with the
     * server's current level, and later responses keep whatever the user picked.
     */
    int selectedLevel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded because registering the same subscriber twice with EventBus
        // throws. The matching unregister is in onDestroy.
        View fragView = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_total_blunt_shut, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AnalyticsTracker.logEvent(getActivity(), "contest_total_show");

        observeViewModel();
        initViews(fragView);
        return fragView;
    }

    private void observeViewModel() {
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ClearBarrierViewModel.class);
        viewModel.getTotalData().observe(getViewLifecycleOwner(), this::renderInfo);
        viewModel.getRewardData().observe(getViewLifecycleOwner(), this::onRefreshResult);
        viewModel.getUnclaimedData().observe(getViewLifecycleOwner(), this::applyClaimState);
        // Asks for level 0, so the server decides which level to show first. The answer reaches
        // renderInfo through the observer above.
        viewModel.loadTotal(selectedLevel);
    }

    private void initViews(View view) {
        radioGroup = view.findViewById(R.id.rg);
        level1RadioButton = view.findViewById(R.id.rb1);
        level2RadioButton = view.findViewById(R.id.rb2);
        level3RadioButton = view.findViewById(R.id.rb3);
        level4RadioButton = view.findViewById(R.id.rb4);
        recyclerView = view.findViewById(R.id.recycler_view);
        accumulatedAmountText = view.findViewById(R.id.tv_accumulated_amount_of_current_level);
        currentTradeAmountText = view.findViewById(R.id.tv_current_trade_amount);
        currentTradeNumberText = view.findViewById(R.id.tv_current_trade_number);
        progressBar = view.findViewById(com.facebook.R.id.progress_bar);
        currentRechargeAmountText = view.findViewById(R.id.tv_current_recharge_amount);
        totalRechargeAmountText = view.findViewById(R.id.tv_total_recharge_amount);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        countDownText = view.findViewById(R.id.tv_count_down);
        activateText = view.findViewById(R.id.tv_activate);

        adapter = new BluntShuntAdapter(getActivity(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        divider.setDrawable(new decoration.ColorDividerDrawable(ContextCompat.getColor(getContext(), R.color.transparent), getContext()
                .getResources().getDimensionPixelOffset(R.dimen.margin_8dp)));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        // A claim tap from any list row goes through onClaim, which logs it and asks the ViewModel
        // to receive the reward. The outcome comes back through onRefreshResult.
        adapter.setListener((contestId, isPromotion) -> onClaim(contestId, isPromotion));

        activateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // Before the first successful load there is no currency or target amount to put in
                // the dialog, so the click is ignored.
                if (bluntShutInfo != null) {
                    DialogHelper.createTitleContentDialog(getActivity(), false, "", getString(R.string.s6_67, bluntShutInfo.getCurrency(), DecimalUtils.formatPlain(bluntShutInfo.getTotalRecharge())), getString(R.string.s2_23),
                            getString(R.string.s2_92), new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onPositive(Object tag) {
                                    // 支付popup_banner event
                                    CashInNewAct.start(getActivity(), "trade_contest_deposit_" + selectedLevel);
                                    //存入event
                                    AnalyticsTracker.logEvent(getActivity(), "contest_total_deposit_deposit");
                                }

                                @Override
                                public void onNegative() {
                                    AnalyticsTracker.logEvent(getActivity(), "contest_total_deposit_cancel");
                                }
                            }).show();
                    //bnr点击
                    if (countDownText != null && countDownText.getVisibility() == View.VISIBLE) {
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_bnr2_click");
                    } else {
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_bnr1_click");
                    }
                    //ContestTotalDeposit
                    AnalyticsTracker.logEvent(getActivity(), "contest_total_deposit_show");
                }
            }
        });
    }

    private void renderInfo(HttpResult httpResult) {
        // Runs on every total response, failed ones included, so the host's red dots are refreshed
        // even when the total data could not be shown.
        viewModel.loadUnclaimed();
        if (httpResult.isSuccess() && httpResult.getData() != null) {
            bluntShutInfo = (BluntShutInfo) httpResult.getData();
            List<LevelItem> levelItemList = bluntShutInfo.getLevelList();
            double currentRecharge = bluntShutInfo.getCurrentRecharge();
            double totalRecharge = bluntShutInfo.getTotalRecharge();
            // The bottom progress area is shown while the deposit target is not yet met or an end
            // time is set. For example, current 200 with total 200 and end time 0 hides it in the
            // else branch.
            if (currentRecharge < totalRecharge || bluntShutInfo.getEndTime() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                adapter.setHideSubscript(false);
                // Skipping a zero total avoids dividing by zero. The bar then keeps whatever
                // progress it already had.
                if (bluntShutInfo.getTotalRecharge() != 0) {
                    int progressValue = (int) (DecimalUtils.divide2(bluntShutInfo.getCurrentRecharge(), bluntShutInfo.getTotalRecharge()) * 100);
                    // Small but visible progress is raised to 2 so the bar never looks empty. For
                    // example, if divide2 gives 0.005 for 1 of 200, 0.5 truncates to 0 and is
                    // shown as 2, while 0.75 for 150 of 200 gives 75.
                    progressValue = progressValue <= 2 ? 2 : progressValue;
                    progressBar.setProgress(progressValue);
                }
                currentRechargeAmountText.setText(DecimalUtils.formatPlain(bluntShutInfo.getCurrentRecharge()));
                totalRechargeAmountText.setText("/" + DecimalUtils.formatPlain(bluntShutInfo.getTotalRecharge()));
                if (bluntShutInfo.getEndTime() > 0) {
                    // Milliseconds left until the end time, measured against wall-clock time.
                    // Anything of one second or less counts as expired, so no timer is started and
                    // the plain banner is logged instead.
                    long l = bluntShutInfo.getEndTime() - System.currentTimeMillis();
                    if (l > 1000) {
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_bnr2_show");
                        countDownText.setVisibility(View.VISIBLE);
                        onCountDown(l);
                    } else {
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_bnr1_show");
                        countDownText.setVisibility(View.GONE);
                    }
                } else {
                    countDownText.setVisibility(View.GONE);
                    // With no end time, a completed status hides the bottom area even though the
                    // deposit target was not met.
                    if (bluntShutInfo.getCompleteStatus() == 1) {
                        bottomLayout.setVisibility(View.GONE);
                        adapter.setHideSubscript(false);
                    } else {
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_bnr1_show");
                    }
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
                adapter.setHideSubscript(false);
            }
            // The tab is set only on the first successful response. This runs before the
            // checked-change listener is attached at the end of this method, so the programmatic
            // check does not trigger another loadTotal.
            if (selectedLevel == 0) {
                switch (bluntShutInfo.getLevel()) {
                    case 1:
                        //ContestTotal1
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_1_show");
                        radioGroup.check(R.id.rb1);
                        break;
                    case 2:
                        //ContestTotal2
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_2_show");
                        // Levels below the server's current level get the completed background.
                        // For example, level 3 marks tabs 1 and 2, and the current level itself is
                        // marked further down only when completeStatus is 1.
                        level1RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                        radioGroup.check(R.id.rb2);
                        break;
                    case 3:
                        //ContestTotal3
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_3_show");
                        level1RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                        level2RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                        radioGroup.check(R.id.rb3);
                        break;
                    case 4:
                        //ContestTotal4
                        AnalyticsTracker.logEvent(getActivity(), "contest_total_4_show");
                        level1RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                        level2RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                        level3RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                        radioGroup.check(R.id.rb4);
                        break;
                }
                selectedLevel = bluntShutInfo.getLevel();
            }
            adapter.setSymbol(bluntShutInfo.getCurrency());
            currentTradeAmountText.setText(bluntShutInfo.getCurrency() + DecimalUtils.formatPlain(bluntShutInfo.getTradeAmount()));
            currentTradeNumberText.setText(getString(R.string.s6_61, bluntShutInfo.getTradeCount() + ""));
            accumulatedAmountText.setText(getString(R.string.s6_64, bluntShutInfo.getCurrency()));
            if (bluntShutInfo.getCompleteStatus() == 1) {
                if (bluntShutInfo.getLevel() == 1) {
                    level1RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                } else if (bluntShutInfo.getLevel() == 2) {
                    level2RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                } else if (bluntShutInfo.getLevel() == 3) {
                    level3RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                } else if (bluntShutInfo.getLevel() == 4) {
                    level4RadioButton.setBackgroundResource(R.drawable.bg_blunt_shut_level_complete_selector);
                }
            }
            // Pads the list so the adapter always gets four rows. With one item, i runs 1 to 3 and
            // adds rows labelled "2", "3" and "4". Items are appended to the list held by
            // bluntShutInfo, and a list of four or more is passed through unchanged.
            if (levelItemList != null && levelItemList.size() < 4) {
                int count = levelItemList.size();
                for (int i = 1; i < 5 - count; i++) {
                    levelItemList.add(new LevelItem("", i + count + "", "-1", "", "", "", 0, "", "", 0, "", ""));
                }
            } else if (levelItemList == null) {
                // A null list is replaced by four placeholder rows labelled "1" to "4", built with
                // the same arguments as the padding above.
                levelItemList = new ArrayList<>();
                for (int i = 1; i < 5; i++) {
                    levelItemList.add(new LevelItem("", i + "", "-1", "", "", "", 0, "", "", 0, "", ""));
                }
            }
            adapter.updateItems(levelItemList);
            // Attached only after the first programmatic check, so later tab changes come from the
            // user. Assigning it again on each render replaces the same listener.
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            showToast(httpResult.getErrorInfo());
        }
    }

    /**
     * Failures are ignored, and a success with no data clears both dots. The dots are forwarded
     * only when the host is a BluntShuntActivity, so other hosts see no change.
     */
    private void applyClaimState(HttpResult httpResult) {
        if (httpResult.isSuccess()) {
            boolean redDot1 = false, redDot2 = false;
            if (httpResult.getData() != null) {
                redDot1 = ((ClaimState) httpResult.getData()).getFirstRedDot() == 1;
                redDot2 = ((ClaimState) httpResult.getData()).getSecondRedDot() == 1;
            }
            if (getActivity() instanceof BluntShuntActivity) {
                ((BluntShuntActivity) getActivity()).updateRedDots(redDot1, redDot2);
            }
        }
    }

    /**
     * The contest id and promotion flag come straight from the tapped row in the adapter.
     */
    private void onClaim(String contestId, boolean isPromotional) {
        //ContestTotalClaim
        AnalyticsTracker.logEvent(getActivity(), "contest_total_claim_click");
        viewModel.receiveReward(contestId, isPromotional);
    }

    /**
     * A successful claim reloads the level being viewed, so the list and progress show the claimed
     * state. A failure shows the server's error text.
     */
    private void onRefreshResult(HttpResult httpResult) {
        if (httpResult.isSuccess()) {
            viewModel.loadTotal(selectedLevel);
        } else {
            showToast(httpResult.getErrorInfo());
        }
    }

    /**
     * Maps each tab to levels 1 to 4 and reloads that level. An id outside the four tabs leaves
     * selectedLevel unchanged but still reloads it.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        if (checkedId == R.id.rb1) {
            //ContestTotal1
            AnalyticsTracker.logEvent(getActivity(), "contest_total_1_show");
            AnalyticsTracker.logEvent(getActivity(), "contest_total_1_click");
            selectedLevel = 1;
        } else if (checkedId == R.id.rb2) {
            //ContestTotal2
            AnalyticsTracker.logEvent(getActivity(), "contest_total_2_show");
            AnalyticsTracker.logEvent(getActivity(), "contest_total_2_click");
            selectedLevel = 2;
        } else if (checkedId == R.id.rb3) {
            //ContestTotal3
            AnalyticsTracker.logEvent(getActivity(), "contest_total_3_show");
            AnalyticsTracker.logEvent(getActivity(), "contest_total_3_click");
            selectedLevel = 3;
        } else if (checkedId == R.id.rb4) {
            //ContestTotal4
            AnalyticsTracker.logEvent(getActivity(), "contest_total_4_show");
            AnalyticsTracker.logEvent(getActivity(), "contest_total_4_click");
            selectedLevel = 4;
        }
        viewModel.loadTotal(selectedLevel);
    };

    /**
     * Takes the remaining time in milliseconds and turns it into a deadline on the manager's
     * elapsed-time clock. It ticks every 1000 ms on countDownText.
     */
    public void onCountDown(long countDownMillis) {
        if (countDownManager == null) {
            countDownManager = CountDownManager.newInstance();
        }
        // Stops any countdown started by an earlier render before a new one begins.
        countDownManager.cancelAll();
        countDownManager.startCountDown(countDownText, CountDownManager.currentElapsedTime() + countDownMillis, 1000, new CountDownTask.CountDownListener() {
            @Override
            public void onTick2(View view, long s) {
                // Ticks can arrive after the fragment is detached, when getString would fail, so
                // they are dropped then.
                if (!TotalBluntShutFragment.this.isAdded()) {
                    return;
                }
                // Converts the remaining milliseconds to whole seconds, then to hour, minute and
                // second parts joined as h:m:s. For example, 3,725,000 ms becomes 3725 s, which
                // splits into one hour, two minutes and five seconds, in whatever text form
                // toHourMinuteSecond returns.
                String[] time = TimeUtils2.toHourMinuteSecond(s / 1000);
                String countDownTime = time[0] + ":" + time[1] + ":" + time[2];
                countDownText.setText(getString(R.string.s6_65, countDownTime));
            }

            @Override
            public void onFinish2(View view) {
                // When the deadline passes, only the bottom area is hidden. The data is not
                // reloaded.
                bottomLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app language each time the fragment resumes, so text loaded after
        // returning from another screen uses the chosen locale.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView. Cancelling the timers here stops ticks
        // from arriving for a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (countDownManager != null) {
            countDownManager.cancelAll();
            countDownManager = null;
        }
    }

    /**
     * The method name follows the greenrobot EventBus convention for delivery on the main thread,
     * so the reload may touch the ViewModel directly. The null check covers events that arrive
     * before observeViewModel has created it.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        // 充值結果回調
        if (viewModel != null) {
            viewModel.loadTotal(selectedLevel);
        }
    }
}
