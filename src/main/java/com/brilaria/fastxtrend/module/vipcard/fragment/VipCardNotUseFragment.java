/*
 * Hosts the unused VIP card screen: it binds views, wires clicks, and subscribes to two view model
 * streams whose results fill the screen and the reminder dialog. Rendering of card data is handed
 * to VipCardNotUseRenderer, which writes straight into this fragment's package-private view and
 * adapter fields. onCreateView fixes the call order. Dependencies come first because views need
 * the activity for their layout managers, then views, then listeners. Observers come last, so both
 * loads start only once every view they touch is bound. A click either forwards a card type to the
 * host activity, records the reminder-guide state in preferences, or opens the add-reminder
 * dialog.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.PreferenceUtils;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.adapter.MonthRecordAdapter;
import com.brilaria.fastxtrend.module.vipcard.adapter.UnusedCardRecordAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.utils.AddReminderDialogUtil;
import com.brilaria.fastxtrend.module.vipcard.utils.CalendarEventWriter;
import com.brilaria.fastxtrend.module.vipcard.view.VipCardBriefPromptView;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class VipCardNotUseFragment extends BaseFragment implements View.OnClickListener, VipCardBriefPromptView.PromptClickListener {

    /**
     * These fields are package-private rather than private because VipCardNotUseRenderer reads and
     * toggles them directly from the same package.
     */
    TextView weekBuyText;

    TextView monthBuyText;

    RecyclerView weekCardList;

    View weekCardView;

    TextView weekResidueText;

    TextView weekResidueAmountText;

    View monthCardView;

    TextView monthResidueText;

    TextView monthResidueAmountText;

    VipCardBriefPromptView weekBriefPrompt;

    RecyclerView monthCardList;

    VipCardBriefPromptView monthBriefPrompt;

    ConstraintLayout emptyView;

    NestedScrollView cardScrollView;

    RelativeLayout emptyBuyLayout;

    TextView emptyBuyText;

    RelativeLayout weekCardListLayout;

    RelativeLayout monthCardListLayout;

    View addReminderLayout;
    ImageView addReminderIcon;
    View guideReminderLayout;
    View addReminderRedPoint;
    TextView reminderContent;
    View closeButton;

    /**
     * Both adapters start with empty lists here; the renderer later clears and refills those lists
     * in place.
     */
    UnusedCardRecordAdapter weekAdapter;
    MonthRecordAdapter monthAdapter;


    private Activity activity;
    private VipCardViewModel viewModel;
    private VipCardNotUseRenderer renderer;
    /**
     * Set only by a successful calendar load with a non-empty list. Otherwise it keeps its earlier
     * value, which is null before the first such load, and that value goes to the reminder dialog
     * as it is.
     */
    private List<CardInfo> reminderCards;
    private CalendarEventWriter reminderHelper;


    /**
     * Must run before initViews, which builds its layout managers with activity. The renderer also
     * captures the host activity in its constructor.
     */
    private void initDependencies() {
        activity = requireActivity();

        renderer = new VipCardNotUseRenderer(this);

        // Scoped to this fragment rather than to the activity.
        viewModel = ViewModelProviders.of(this).get(VipCardViewModel.class);

        reminderHelper = new CalendarEventWriter(activity);
    }

    /**
     * Observers are tied to the view lifecycle and are registered before either load starts. A
     * successful tab result with null data is ignored and leaves the screen as it was. A failed
     * result only shows its error text as a toast.
     */
    private void observeData() {
        viewModel.getUnUseTabLive().observe(getViewLifecycleOwner(), result -> {
            if (result.isSuccess()) {
                if (result.getData() == null) return;
                renderer.renderCardInfo(result.getData());
            } else {
                showToast(result.getErrorInfo());
            }
        });

        // Calendar results never touch the UI; they only feed reminderCards for the dialog.
        viewModel.getCalendarLive().observe(getViewLifecycleOwner(), this::onCardListLoaded);

        viewModel.loadUnUseTab();
        viewModel.loadCalendar();
    }

    /**
     * Both brief prompts report back through onPromptClick, the same path the buy buttons use.
     */
    private void bindClickListeners() {
        weekBuyText.setOnClickListener(this);
        monthBuyText.setOnClickListener(this);
        weekBriefPrompt.setPromptListener(this);
        monthBriefPrompt.setPromptListener(this);

        emptyBuyLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        reminderContent.setOnClickListener(this);
        addReminderIcon.setOnClickListener(this);
    }

    private void initViews(View view) {
        weekCardView = view.findViewById(R.id.view_card_week);
        monthCardView = view.findViewById(R.id.view_card_month);

        weekResidueText = view.findViewById(R.id.tv_card_week_residue);
        monthResidueText = view.findViewById(R.id.tv_card_month_residue);

        monthResidueAmountText = view.findViewById(R.id.tv_card_month_residue_amount);
        weekResidueAmountText = view.findViewById(R.id.tv_card_week_residue_amount);

        monthBuyText = view.findViewById(R.id.tv_month_buy);
        weekBuyText = view.findViewById(R.id.tv_week_buy);

        weekCardList = view.findViewById(R.id.recycler_week_card_list);
        monthBriefPrompt = view.findViewById(R.id.view_month_brief_prompt);
        weekBriefPrompt = view.findViewById(R.id.view_week_brief_prompt);

        monthCardList = view.findViewById(R.id.recycler_month_card_list);
        monthBriefPrompt = view.findViewById(R.id.view_month_brief_prompt);

        emptyView = view.findViewById(R.id.view_empty);
        cardScrollView = view.findViewById(R.id.scroll_card);

        emptyBuyLayout = view.findViewById(R.id.rlt_empty_buy);
        emptyBuyText = view.findViewById(R.id.tv_empty_buy);

        weekCardListLayout = view.findViewById(R.id.rlt_week_card_list);
        monthCardListLayout = view.findViewById(R.id.rlt_month_card_list);

        addReminderLayout = view.findViewById(R.id.rl_add_reminder);
        addReminderIcon = view.findViewById(R.id.iv_add_reminder);
        guideReminderLayout = view.findViewById(R.id.ll_guilde_reminder);
        addReminderRedPoint = view.findViewById(R.id.iv_add_reminder_red_point);
        reminderContent = view.findViewById(R.id.tv_content);
        closeButton = view.findViewById(R.id.iv_close);

        // 周卡初始化数据
        LinearLayoutManager weekManager = new LinearLayoutManager(activity);
        weekManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekCardList.setLayoutManager(weekManager);
        weekAdapter = new UnusedCardRecordAdapter(activity, new ArrayList<>());
        weekCardList.setAdapter(weekAdapter);

        // 月卡初始化数据
        LinearLayoutManager monthManager = new LinearLayoutManager(activity);
        monthManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        monthCardList.setLayoutManager(monthManager);
        monthAdapter = new MonthRecordAdapter(activity, new ArrayList<>());
        monthCardList.setAdapter(monthAdapter);
    }


    /**
     * Failures, null data and empty lists are ignored, so a later empty result never overwrites an
     * earlier good list. The data is cast to a raw List and then to List<CardInfo> without a
     * check.
     */
    private void onCardListLoaded(HttpResult result) {
        if (result.isSuccess() && result.getData() != null && ((List) result.getData()).size() > 0) {
            reminderCards = (List<CardInfo>) result.getData();
        }
    }

    @Override
    public void onPromptClick(String cardType) {
        // Returns early when the activity is no longer alive. Does nothing when the host is not a
        // VipCardActivity.
        if (!ActivityUtils2.isActivityAlive(activity)) {
            return;
        }

        if (activity instanceof VipCardActivity) {
            // 调用父Activity的切换方法
            ((VipCardActivity) activity).selectCardType(cardType);
        }
    }


    @Override
    public void onClick(View v) {
        // Every click is tracked before any branching.
        ClickTracker.trackClick(v);
        // The empty-state buy area routes to card type 1 just as the weekly buy button does, but
        // it logs no analytics event of its own.
        if (v.getId() == R.id.tv_week_buy || v.getId() == R.id.tv_month_buy || v.getId() == R.id.rlt_empty_buy) {
            if (v.getId() == R.id.tv_week_buy) {
                AnalyticsTracker.logEvent(MyApplication.instance, "unused_wcard_buy_click");

                onPromptClick(BuyCardInfo.CARD_TYPE_1);
            } else if (v.getId() == R.id.tv_month_buy) {
                AnalyticsTracker.logEvent(MyApplication.instance, "unused_mcard_buy_click");

                onPromptClick(BuyCardInfo.CARD_TYPE_2);
            } else {
                onPromptClick(BuyCardInfo.CARD_TYPE_1);
            }
        } else if (v.getId() == R.id.iv_close) {
            // Stores "1" under a per-user key. renderCardInfo shows the guide banner only while
            // this key is empty, so closing the banner keeps it hidden on later renders too.
            PreferenceUtils.putString(activity, "key_vip_card_guilde_reminder" + UserInfoDao.getCurrentUserId(), "1");
            guideReminderLayout.setVisibility(View.GONE);
            AnalyticsTracker.logEvent(MyApplication.instance, "calendar_add_banner_x");
        } else if (v.getId() == R.id.tv_content || v.getId() == R.id.iv_add_reminder) {
            // Opening the reminder also sets the red-dot key. The dot stays off until
            // renderCardInfo clears that key when the server reports calendarRed as 1.
            PreferenceUtils.putString(activity, "key_vip_card_guilde_reminder" + UserInfoDao.getCurrentUserId(), "1");
            PreferenceUtils.putString(activity, "key_vip_card_guilde_reminder_red" + UserInfoDao.getCurrentUserId(), "1");
            guideReminderLayout.setVisibility(View.GONE);
            addReminderRedPoint.setVisibility(View.GONE);
            // The dialog is only built on Android O (API 26) and above, matching the renderer,
            // which shows the add-reminder area only from that level up. The host activity is cast
            // to BaseActivity for the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AddReminderDialogUtil util = new AddReminderDialogUtil((BaseActivity) activity, reminderCards, reminderHelper);
                util.show(null);
                AnalyticsTracker.logEvent(MyApplication.instance, "calendar_diglog_show");
            }
            // The analytics event depends on which view was tapped; the preference and dialog
            // steps above are shared by both views.
            if (v.getId() == R.id.iv_add_reminder) {
                AnalyticsTracker.logEvent(MyApplication.instance, "calendar_add_icon_click");

            } else if (v.getId() == R.id.tv_content) {
                AnalyticsTracker.logEvent(MyApplication.instance, "calendar_add_banner_other");

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_card_not_use, container, false);

        initDependencies();
        initViews(view);
        bindClickListeners();
        observeData();

        return view;
    }
}
