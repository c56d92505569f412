/*
 * A bottom-sheet-like dialog with two tabs, an info tab describing a loss-compensation stage and a
 * record tab listing compensation records. After the view exists, onViewCreated binds views, sets
 * up the record list and subscribes to the view model's two LiveData results. Each onResume then
 * asks the view model for both. onInfoLoaded and onRecordLoaded store the latest successful
 * payload in lossBackInfo or recordInfo and redraw the matching tab. Button clicks, the close icon
 * and tab switches read those same two fields, mainly to pick analytics event names, and may open
 * login, deposit or trading screens.
 */
package com.brilaria.fastxtrend.module.lossback;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.ColorDividerDrawable;
import app.logging.DebugLog;
import app.compensate.model.CompensateProgress;
import app.compensate.model.CompensateStageConfig;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.lossback.adapter.LossBackRecordAdapter;
import com.brilaria.fastxtrend.module.lossback.vm.LossBackViewModel;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.SpannableUtils;
import com.brilaria.fastxtrend.view.RightRoundRectFrameLayout;
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.fastxtrend.view.dialog.BaseDialogFragment;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

/**
 * Implements View.OnClickListener so one onClick switch serves every clickable view wired up in
 * bindViews and in the record header.
 */
public class LossBackDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Tab index values accepted by the constructor and showAtTab; any value other than TAB_RECORD
     * opens the info tab.
     */
    public static final int TAB_INFO = 0;
    public static final int TAB_RECORD = 1;

    private View rootView;
    private RightRoundRectFrameLayout roundLayout;
    private RadioButton infoTabButton;
    private RadioButton recordTabButton;
    private ImageView closeIcon;
    private ImageView actTipIcon;
    private RelativeLayout closeBgLayout;
    private ImageView topBgImage;
    private TextView rebateText;
    private TextView startText;
    private TextView highText;
    private TextView ruleText;
    private TextView infoTabText;
    private TextView rechargeText;
    private TextView showRecordText;
    private NestedScrollView rightScrollView;
    private LinearLayout topDefaultLayout;
    private LinearLayout recordLayout;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;

    private RecyclerView recordList;
    private XRadioGroup tabGroup;
    /**
     * Latest successfully loaded stage configuration. It is null until the first successful tab
     * result, and getActTypeCode falls back to "1" while it is null.
     */
    private CompensateStageConfig lossBackInfo;
    /**
     * Latest successfully loaded record progress. It is null until the first successful record
     * result; the close, trade and get handlers check for null before reading it.
     */
    private CompensateProgress recordInfo;
    private LossBackRecordAdapter recordAdapter;

    private TextView lossMessageText;
    private TextView emptyMsgText;
    private TextView getText;
    private TextView tradeText;
    private TextView emptyRechargeText;

    private LossBackViewModel viewModel;
    /**
     * Tab requested at construction; bindViews reads it once to choose the initially checked radio
     * button.
     */
    private int tabIndex;
    /**
     * Record-list header inflated in bindViews and filled in by updateRecordView; its trade and
     * get buttons route to onClick.
     */
    private View headerView;

    /**
     * The framework recreates the dialog through this constructor. It opens on the info tab, as
     * showInfoTab does.
     */
    public LossBackDialog() {
        this(TAB_INFO);
    }

    /**
     * Stores the requested tab only; no view work happens here because views do not exist until
     * onViewCreated.
     */
    public LossBackDialog(int indexTabSelect) {
        super(STYLE_NO_TITLE);
        this.tabIndex = indexTabSelect;
    }

    /**
     * Needs recordList and emptyLayout, so it must run after bindViews, which is the order
     * onViewCreated uses. The adapter starts with no data and is filled later by updateRecordView.
     */
    private void initRecyclerView() {
        recordAdapter = new LossBackRecordAdapter(null);
        recordAdapter.setEmptyView(emptyLayout);
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // A transparent divider that is 8dp tall works as vertical spacing between record items
        // rather than as a visible line.
        itemDecoration.setDrawable(new ColorDividerDrawable(ContextCompat.getColor(getContext(), R.color.transparent), getContext().getResources()
                .getDimensionPixelOffset(R.dimen.margin_8dp)));
        recordList.addItemDecoration(itemDecoration);
        recordList.setAdapter(recordAdapter);
    }

    /**
     * The observers are tied to the view lifecycle owner, so results only reach the update methods
     * while the view exists. viewModel must be assigned here before onResume calls its fetch
     * methods.
     */
    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(LossBackViewModel.class);
        viewModel.tabResult.observe(getViewLifecycleOwner(), (result) -> {
            onInfoLoaded(result);
        });
        viewModel.recordResult.observe(getViewLifecycleOwner(), (result) -> {
            onRecordLoaded(result);
        });
    }

    /**
     * Also inflates the record header, sets up tab switching, applies the initial tab and
     * registers this dialog as the click listener.
     */
    private void bindViews(View view) {
        closeIcon = view.findViewById(R.id.iv_loss_back_close);
        tabGroup = view.findViewById(R.id.rg_loss_back_tab);
        rightScrollView = view.findViewById(R.id.nsv_right_scroll);
        recordLayout = view.findViewById(R.id.ll_loss_back_record);
        recordList = view.findViewById(R.id.rv_loss_back_record);
        closeBgLayout = view.findViewById(R.id.rl_loss_back_close_bg);
        roundLayout = view.findViewById(R.id.rrrfl_loss_back_layout);
        emptyLayout = view.findViewById(R.id.loss_back_empty);
        ruleText = view.findViewById(R.id.tv_loss_back_rule);
        rechargeText = view.findViewById(R.id.tv_loss_back_recharge);
        showRecordText = view.findViewById(R.id.tv_loss_back_show_record);
        actTipIcon = view.findViewById(R.id.iv_loss_back_act_tip);
        rebateText = view.findViewById(R.id.tv_loss_back_rebate);
        startText = view.findViewById(R.id.tv_loss_back_start);
        highText = view.findViewById(R.id.tv_loss_back_high);
        infoTabButton = view.findViewById(R.id.rg_loss_back_tab_info);
        recordTabButton = view.findViewById(R.id.rg_loss_back_tab_record);
        emptyRechargeText = view.findViewById(R.id.tv_loss_back_empty_recharge);
        contentLayout = view.findViewById(R.id.ll_loss_back_content);

        topBgImage = view.findViewById(R.id.iv_info_top_bg);
        emptyMsgText = view.findViewById(R.id.tv_loss_back_empty_msg);
        topDefaultLayout = view.findViewById(R.id.ll_info_top_default_view);
        infoTabText = view.findViewById(R.id.tv_tab_info);

        // The header is inflated against contentLayout only for layout parameters and is not
        // attached; updateRecordView hands it to the adapter.
        headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_loss_back_record_header, contentLayout, false);
        lossMessageText = headerView.findViewById(R.id.tv_loss_message);
        tradeText = headerView.findViewById(R.id.tv_loss_trade);
        getText = headerView.findViewById(R.id.tv_loss_get);

        // Rounds the container with the 8dp dimension on the second and third arguments and 0 on
        // the others.
        roundLayout.setRound(0f, getContext().getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getContext().getResources().getDimensionPixelSize(R.dimen.margin_8dp), 0);
        // Switching tabs toggles which of the two panels is visible, moves bold text and selection
        // onto the chosen tab, and logs a tab-specific event.
        tabGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg_loss_back_tab_info:
                        rightScrollView.setVisibility(View.VISIBLE);
                        recordLayout.setVisibility(View.GONE);

                        AnalyticsTracker.logEvent(getContext(), "assure_event_tab_click");
                        infoTabText.setSelected(true);
                        infoTabText.setTypeface(null, Typeface.BOLD);
                        recordTabButton.setTypeface(null, Typeface.NORMAL);
                        break;
                    case R.id.rg_loss_back_tab_record:
                        rightScrollView.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.VISIBLE);
                        // The record panel has no scroll view driving the header tint, so the
                        // close background is reset to transparent when switching to it.
                        closeBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                        AnalyticsTracker.logEvent(getContext(), "assure_record_tab_click");
                        infoTabText.setSelected(false);
                        recordTabButton.setTypeface(null, Typeface.BOLD);
                        infoTabText.setTypeface(null, Typeface.NORMAL);
                        break;
                }
            }
        });
        // infoTabText is marked selected explicitly in the info case, so that tab's label shows as
        // selected from the start.
        if (TAB_RECORD == tabIndex) {
            tabGroup.check(recordTabButton.getId());
        } else {
            tabGroup.check(infoTabButton.getId());
            infoTabText.setSelected(true);
        }
        // The tint of the close-button area follows the scroll position of the info panel; see
        // onScrollChanged.
        rightScrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        tradeText.setOnClickListener(this);
        getText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        emptyRechargeText.setOnClickListener(this);
        showRecordText.setOnClickListener(this);

        // When the fragment is first created, lossBackInfo has not been loaded yet because the
        // observers are registered after this method, so the event name ends in "1" at that point.
        AnalyticsTracker.logEvent(getContext(), "assure_event_show" + getActTypeCode());
    }

    /**
     * A failed result, or one with null data, is ignored, so the previous lossBackInfo and views
     * stay as they were. Successful data is assumed to be a CompensateStageConfig.
     */
    private void onInfoLoaded(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            lossBackInfo = (CompensateStageConfig) result.getData();
            updateInfoView();
        }
    }

    /**
     * Same pattern as onInfoLoaded, for the record tab; successful data is assumed to be a
     * CompensateProgress.
     */
    private void onRecordLoaded(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            recordInfo = (CompensateProgress) result.getData();
            updateRecordView();
        }
    }

    /**
     * Only the vertical offset matters: any scrollY above 0 tints the close background, and
     * returning to the top (0) makes it transparent again.
     */
    private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 0) {
            closeBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_12192E_20));
        } else {
            closeBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * Chooses one of three layouts from stage and stageStatus. The three cases are stage 2 with
     * status 1, stage 2 with status 0, and every other combination, including stage 2 with any
     * other status. The rule text at the end is rebuilt in all three cases.
     */
    private void updateInfoView() {
        if (lossBackInfo != null) {
            topDefaultLayout.setVisibility(View.VISIBLE);
            // In this case the record shortcut replaces the recharge button and the activity tip
            // icon is hidden.
            if (2 == lossBackInfo.getStage() && 1 == lossBackInfo.getStageStatus()) { //第二阶段已领取
                showRecordText.setVisibility(View.VISIBLE);
                rechargeText.setVisibility(View.GONE);
                actTipIcon.setVisibility(View.GONE);
                highText.setText(getContext().getResources().getString(R.string.s6_32));

                // num is highlighted only when it is non-empty. When it is empty, startText keeps
                // whatever text it had before.
                String num = lossBackInfo.getNum();
                if (!TextUtils.isEmpty(num)) {
                    String s6_33 = getContext().getResources().getString(R.string.s6_33, num);
                    // indexOf finds the first occurrence of num in the formatted string. For
                    // example, if num is "5" and the first "5" is at index 10, the characters 10
                    // to 11 get the 24sp highlight color, while the whole string is 16sp white.
                    int start = s6_33.indexOf(num);
                    SpannableUtils.with(startText)
                            .append(s6_33)
                            .setFontSize(16, true)
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .setRange(start, start + num.length())
                            .setFontSize(24, true)
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.COLOR_FFDD2D))
                            .create();
                }

                // This string is parsed as HTML, unlike the plain-text rebate in the last branch.
                rebateText.setText(Html.fromHtml(getContext().getResources().getString(R.string.s6_34, lossBackInfo.getSymbol(), DecimalUtils.formatAmountByMode(lossBackInfo.getMinRechargeAmt()))));
            } else if (2 == lossBackInfo.getStage() && lossBackInfo.getStageStatus() == 0) { //第二阶段未领取
                // Same texts as the previous branch; only the button and tip visibility differ,
                // with recharge and the tip icon both shown here.
                showRecordText.setVisibility(View.GONE);
                rechargeText.setVisibility(View.VISIBLE);
                actTipIcon.setVisibility(View.VISIBLE);
                highText.setText(getContext().getResources().getString(R.string.s6_32));

                String num = lossBackInfo.getNum();
                if (!TextUtils.isEmpty(num)) {
                    String s6_33 = getContext().getResources().getString(R.string.s6_33, num);
                    int start = s6_33.indexOf(num);
                    SpannableUtils.with(startText)
                            .append(s6_33)
                            .setFontSize(16, true)
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .setRange(start, start + num.length())
                            .setFontSize(24, true)
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.COLOR_FFDD2D))
                            .create();
                }

                rebateText.setText(Html.fromHtml(getContext().getResources().getString(R.string.s6_34, lossBackInfo.getSymbol(), DecimalUtils.formatAmountByMode(lossBackInfo.getMinRechargeAmt()))));
            } else {
                // Default layout for every other stage and status. The headline shows the symbol
                // and the formatted maximum compensation amount instead of a fixed string.
                showRecordText.setVisibility(View.GONE);
                rechargeText.setVisibility(View.VISIBLE);
                actTipIcon.setVisibility(View.GONE);
                highText.setText(getContext().getResources().getString(R.string.s6_23, lossBackInfo.getSymbol(),
                        DecimalUtils.formatAmountByMode(lossBackInfo.getMaxCompensateAmt())));

                String num = lossBackInfo.getNum();
                if (!TextUtils.isEmpty(num)) {
                    String s6_24 = getContext().getResources().getString(R.string.s6_24, num);
                    int start = s6_24.indexOf(num);
                    SpannableUtils.with(startText)
                            .append(s6_24)
                            .setFontSize(16, true)
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .setRange(start, start + num.length())
                            .setFontSize(24, true)
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.COLOR_FFDD2D))
                            .create();
                }
                // Set as plain text, with no HTML parsing.
                rebateText.setText(getContext().getResources().getString(R.string.s6_25, lossBackInfo.getSymbol(), DecimalUtils.formatAmountByMode(lossBackInfo.getMinRechargeAmt())));
            }

            // The rule text is five resource strings joined by newlines. The second is filled with
            // num, the third with the symbol and the formatted maximum compensation amount.
            StringBuilder ruleBuilder = new StringBuilder();
            ruleBuilder.append(getContext().getResources().getString(R.string.s6_26)).append("\n")
                    .append(getContext().getResources().getString(R.string.s6_27, lossBackInfo.getNum())).append("\n")
                    .append(getContext().getResources().getString(R.string.s6_28, lossBackInfo.getSymbol(),
                            DecimalUtils.formatAmountByMode(lossBackInfo.getMaxCompensateAmt()))).append("\n")
                    .append(getContext().getResources().getString(R.string.s6_29)).append("\n")
                    .append(getContext().getResources().getString(R.string.s6_30));
            String rule = ruleBuilder.toString();
            ruleText.setText(rule);
        }
    }

    /**
     * Stage 2 always shows the header and the records. Other stages show them only when usedNum is
     * above 0, and otherwise fall back to the empty message with the recharge button.
     */
    private void updateRecordView() {
        if (recordInfo != null) {
            if (2 == recordInfo.getStage()) {
                emptyMsgText.setText(getResources().getString(R.string.s6_36));
                topBgImage.setImageResource(R.mipmap.loss_back_tab_2_top);
                emptyRechargeText.setVisibility(View.GONE);

                if (null != headerView) {
                    // addHeaderView is called every time a record result arrives, not just once.
                    recordAdapter.addHeaderView(headerView);

                    lossMessageText.setText(getResources().getString(R.string.s6_35, "" + recordInfo.getUsedNum(),
                            "" + recordInfo.getLeftNum()));

                    // A positive leftNum offers trading. When leftNum is 0 or less, the get button
                    // is offered instead, unless stageStatus is 1.
                    if (recordInfo.getLeftNum() > 0) {
                        tradeText.setVisibility(View.VISIBLE);
                        getText.setVisibility(View.GONE);
                    } else {
                        if (1 == recordInfo.getStageStatus()) { //如果已领，则不显示领取
                            getText.setVisibility(View.GONE);
                        } else {
                            getText.setVisibility(View.VISIBLE);
                        }
                        tradeText.setVisibility(View.GONE);
                    }

                    // Exactly one show event is logged for status 0 with leftNum above 0, status 0
                    // with leftNum 0, or status 1 with leftNum 0. Other combinations, such as
                    // status 1 with leftNum 2, log nothing.
                    if (recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() > 0) {
                        AnalyticsTracker.logEvent(getContext(), "assure_record_1_show");
                    } else if (recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() == 0) {
                        AnalyticsTracker.logEvent(getContext(), "assure_record_2_show");

                    } else if (1 == recordInfo.getStageStatus() && recordInfo.getLeftNum() == 0) {
                        AnalyticsTracker.logEvent(getContext(), "assure_record_3_show");
                    }
                }
                recordAdapter.setDataAndNotify(recordInfo.getRecords(), recordList);
            } else {
                // Stages other than 2 use the first-stage header image, whether or not there are
                // records.
                topBgImage.setImageResource(R.mipmap.loss_back_tab_1_top);
                if (recordInfo.getUsedNum() > 0) {
                    emptyMsgText.setText(getResources().getString(R.string.s6_36));
                    emptyRechargeText.setVisibility(View.GONE);
                    if (null != headerView) {
                        recordAdapter.addHeaderView(headerView);
                        // lossMessageText is updated only when leftNum is positive. With leftNum
                        // 0, it keeps its previous text while the get button is shown.
                        if (recordInfo.getLeftNum() > 0) {
                            lossMessageText.setText(getResources().getString(R.string.s6_35, "" + recordInfo.getUsedNum(),
                                    "" + recordInfo.getLeftNum()));
                            tradeText.setVisibility(View.VISIBLE);
                            getText.setVisibility(View.GONE);
                        } else {
                            tradeText.setVisibility(View.GONE);
                            getText.setVisibility(View.VISIBLE);
                        }
                    }
                    recordAdapter.setDataAndNotify(recordInfo.getRecords(), recordList);
                    AnalyticsTracker.logEvent(getContext(), "assure_record_1_show");
                } else {
                    // With no used count, the adapter gets a null header and null data.
                    // emptyLayout, registered as the adapter's empty view, then carries the
                    // message and the recharge button.
                    emptyMsgText.setText(getResources().getString(R.string.s6_31));
                    recordAdapter.addHeaderView(null);
                    recordAdapter.setDataAndNotify(null, recordList);
                    emptyRechargeText.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getContext(), "assure_record_no_show");
                }
            }
        }
    }

    /**
     * Convenience entry point that opens the dialog on the info tab.
     */
    public static void showInfoTab(FragmentTransaction transaction) {
        showAtTab(transaction, TAB_INFO);
    }

    /**
     * A null transaction shows nothing. Otherwise a new dialog is shown under the tag
     * "FragmentTransaction".
     */
    public static void showAtTab(FragmentTransaction transaction, int indexTab) {
        if (transaction != null) {
            new LossBackDialog(indexTab).show(transaction, "FragmentTransaction");
        }
    }

    /**
     * Maps lossBackInfo to the suffix used in analytics and deposit source strings: stage 2 with
     * status 1 gives "3", stage 2 with status 0 gives "2", and anything else, including null info,
     * gives "1".
     */
    public String getActTypeCode() {
        if (lossBackInfo != null) {
            if (2 == lossBackInfo.getStage() && 1 == lossBackInfo.getStageStatus()) { //第二阶段已领取
                return "3";
            } else if (2 == lossBackInfo.getStage() && lossBackInfo.getStageStatus() == 0) {
                return "2";
            }
        }
        return "1";
    }

    /**
     * Every click is first reported to ClickTracker, then dispatched by view id. Handlers that
     * open other screens may dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.iv_loss_back_close:
                // The close analytics depend on the open tab. On the record tab, the event comes
                // from recordInfo's stage 2 state, or is the "no" event when recordInfo is missing
                // or not stage 2. On the info tab, the event ends in the getActTypeCode suffix.
                if (null != tabGroup) {
                    if (tabGroup.getCheckedRadioButtonId() == R.id.rg_loss_back_tab_record) {
                        if (recordInfo != null && 2 == recordInfo.getStage()) { //第二阶段
                            if (recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() > 0) {
                                AnalyticsTracker.logEvent(getContext(), "assure_record_1_close_click");

                            } else if (recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() == 0) {
                                AnalyticsTracker.logEvent(getContext(), "assure_record_2_close_click");

                            } else if (1 == recordInfo.getStageStatus() && recordInfo.getLeftNum() == 0) {
                                AnalyticsTracker.logEvent(getContext(), "assure_record_3_close_click");
                            }
                        } else {
                            AnalyticsTracker.logEvent(getContext(), "assure_record_no_close");
                        }
                    } else {
                        AnalyticsTracker.logEvent(getContext(), "assure_event_close" + getActTypeCode());
                    }
                }

                // Dismissal happens even when tabGroup is null and no event was logged.
                dismiss();
                break;
            // Logged-out users are sent to login instead, and nothing else happens. Login only
            // starts if requireActivity's activity is still alive.
            case R.id.tv_loss_back_recharge:
                if (!UserInfoDao.getInstance().isLogin()) {
                    FragmentActivity activity = requireActivity();
                    if (ActivityUtils2.isActivityAlive(activity)) {
                        LoginActivity.startAgainLogin(activity);
                    }
                    return;
                }
                // Codes "2" and "3" both collapse to suffix "2", so the deposit screen only tells
                // first-stage entries apart from second-stage entries.
                CashInNewAct.start(getContext(), CashInNewAct.LOSS_EVENT_DEPOSIT + ("1".equals(getActTypeCode()) ? "1" : "2"));
                // The dialog closes only when BaseActivity already reports CashInNewAct as the top
                // activity; otherwise it stays open behind the deposit screen.
                if (BaseActivity.getTopActivity() instanceof CashInNewAct) {
                    dismiss();
                }
                AnalyticsTracker.logEvent(getContext(), "assure_event_button" + getActTypeCode());
                break;
            // Recharge from the empty record state. It uses the same login gate as the info-tab
            // recharge, then opens deposit with the record source and switches back to the info
            // tab.
            case R.id.tv_loss_back_empty_recharge:
                if (!UserInfoDao.getInstance().isLogin()) {
                    FragmentActivity activity = requireActivity();
                    if (ActivityUtils2.isActivityAlive(activity)) {
                        LoginActivity.startAgainLogin(activity);
                    }
                    return;
                }
                CashInNewAct.start(getContext(), CashInNewAct.LOSS_RECORD_DEPOSIT);
                infoTabButton.setChecked(true);
                if (BaseActivity.getTopActivity() instanceof CashInNewAct) {
                    dismiss();
                }
                AnalyticsTracker.logEvent(getContext(), "assure_record_no_button");
                break;
            // Jumps to the record tab. Checking the button triggers the tab listener's visibility
            // switch, since that listener is bound to tabGroup. The event shares its prefix with
            // the recharge button.
            case R.id.tv_loss_back_show_record:
                recordTabButton.setChecked(true);
                AnalyticsTracker.logEvent(getContext(), "assure_event_button" + getActTypeCode());
                break;
            // Posts an OptionTradeEvent on the default EventBus and closes the dialog. A
            // trade-click event is logged only for stage 2 with status 0 and leftNum above 0, or
            // with status 1 and leftNum 0.
            case R.id.tv_loss_trade:
                EventBus.getDefault().post(new OptionTradeEvent(8));
                dismiss();
                if (recordInfo != null && 2 == recordInfo.getStage()) { //第二阶段
                    if (recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() > 0) {
                        AnalyticsTracker.logEvent(getContext(), "assure_record_1_trade_click");

                    } else if ((recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() == 0)) {
                    } else if (1 == recordInfo.getStageStatus() && recordInfo.getLeftNum() == 0) {
                        AnalyticsTracker.logEvent(getContext(), "assure_record_3_trade_click");
                    }
                }
                break;
            // Opens deposit with an empty source string and switches to the info tab. Of the
            // stage-2 combinations, only status 0 with leftNum 0 logs an event.
            case R.id.tv_loss_get:
                CashInNewAct.start(getContext(), "");
                infoTabButton.setChecked(true);
                if (BaseActivity.getTopActivity() instanceof CashInNewAct) {
                    dismiss();
                }
                if (recordInfo != null && 2 == recordInfo.getStage()) { //第二阶段
                    if (recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() > 0) {

                    } else if ((recordInfo.getStageStatus() == 0 && recordInfo.getLeftNum() == 0)) {
                        AnalyticsTracker.logEvent(getContext(), "assure_record_2_get_click");
                    } else if (1 == recordInfo.getStageStatus()) { //已领取
                        if (recordInfo.getLeftNum() > 0) {

                        } else {

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the base class's view when it supplies one, and otherwise inflates the dialog's own
     * layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.loss_back_dag_layout, container, false);
        }
        return rootView;
    }

    /**
     * Both requests run on every resume, so both tabs refresh when the user returns from login,
     * deposit or another screen. Results arrive through the observers set in observeViewModel.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("Log", ">>>> onResume");
        viewModel.fetchTab();
        viewModel.fetchRecord();
    }

    /**
     * The order matters: bindViews creates the fields that initRecyclerView uses, and
     * observeViewModel assigns viewModel before onResume can call it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initRecyclerView();
        observeViewModel();
    }

}
