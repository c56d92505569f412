package com.brilaria.fastxtrend.module.vipcard.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo;
import com.brilaria.fastxtrend.module.vipcard.utils.AddReminderDialogUtil;
import com.brilaria.fastxtrend.module.vipcard.utils.CalendarEventWriter;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

/**
 * The card mall tab: one tab per card type of the page info, with its status mark, and the plans
 * of the chosen type in a VipCardMallContentFragment below. The page info is the activity's: the
 * view model is the activity's, so the tab-type request VipCardActivity makes on every resume
 * lands here too.
 */
public class VipCardMallFragment extends BaseFragment {

    /** The account the shown plans belong to; part of each content page's tag. */
    public String currentAccount;

    private VipCardViewModel viewModel;
    private CardStatusStyler statusStyler;
    private LinearLayout tabLayout;
    private View regularTimeView;
    private CardPageInfo pageInfo;
    private Integer selectedCardType;
    private boolean reminderPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_card_mall, container, false);
        tabLayout = view.findViewById(R.id.ll_card_type_tabs);
        regularTimeView = view.findViewById(R.id.tv_regular_time);
        regularTimeView.setOnClickListener(v -> addCalendarReminder());

        currentAccount = AppSettings.getInstance().getCurrentAccount();
        statusStyler = new CardStatusStyler(this);
        viewModel = ViewModelProviders.of(requireActivity()).get(VipCardViewModel.class);
        viewModel.getTabTypeLive().observe(getViewLifecycleOwner(), this::onPageInfoLoaded);
        viewModel.getCalendarLive().observe(getViewLifecycleOwner(), this::onCalendarLoaded);
        return view;
    }

    private void onPageInfoLoaded(HttpResult<CardPageInfo> result) {
        if (!result.isSuccess() || result.getData() == null) {
            return;
        }
        pageInfo = result.getData();
        regularTimeView.setVisibility(CardPageInfo.ENABLED.equals(pageInfo.getCardCalendar()) ? View.VISIBLE : View.GONE);
        showTabs();
    }

    /** Builds the type tabs; the chosen type stays chosen while the list still has it, else the first. */
    private void showTabs() {
        tabLayout.removeAllViews();
        List<CardPageInfo.CardTypeItem> types = pageInfo.getCardTypeList();
        if (ListUtils.isEmpty(types)) {
            return;
        }
        CardPageInfo.CardTypeItem selected = types.get(0);
        for (CardPageInfo.CardTypeItem item : types) {
            if (item.getCardType() != null && item.getCardType().equals(selectedCardType)) {
                selected = item;
            }
        }
        for (CardPageInfo.CardTypeItem item : types) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_card_mall_tab, tabLayout, false);
            TextView nameText = tab.findViewById(R.id.tv_card_type_name);
            nameText.setText(CardStatusStyler.CardTypeLabel.getLabel(requireActivity(), item.getCardType()));
            statusStyler.applyStatusStyle(tab.findViewById(R.id.tv_card_status), item.getStatus());
            tab.setBackgroundResource(item == selected ? R.drawable.bg_vip_card_radio_checked : R.color.transparent);
            tab.setOnClickListener(v -> {
                selectedCardType = item.getCardType();
                showTabs();
            });
            tabLayout.addView(tab);
        }
        showContent(selected);
    }

    private String contentTag(CardPageInfo.CardTypeItem item) {
        return "mall_" + currentAccount + "_" + item.getCardType();
    }

    private void showContent(CardPageInfo.CardTypeItem item) {
        selectedCardType = item.getCardType();
        FragmentManager fm = getChildFragmentManager();
        String tag = contentTag(item);
        Fragment shown = fm.findFragmentById(R.id.fl_mall_content);
        if (shown != null && tag.equals(shown.getTag())) {
            return;
        }
        Fragment content = fm.findFragmentByTag(tag);
        if (content == null) {
            Bundle args = new Bundle();
            args.putSerializable(VipCardMallContentFragment.CARD_TYPE_ARGS_KEY, item);
            args.putInt(VipCardMallContentFragment.ADD_EMAIL_TAG_KEY, valueOf(pageInfo.getEmailEntry()));
            args.putInt(VipCardMallContentFragment.PAY_VIEW_TYPE_KEY, valueOf(pageInfo.getPayViewType()));
            content = new VipCardMallContentFragment();
            content.setArguments(args);
        }
        fm.beginTransaction().replace(R.id.fl_mall_content, content, tag).commitAllowingStateLoss();
    }

    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }

    private VipCardMallContentFragment shownContent() {
        if (!isAdded()) {
            return null;
        }
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.fl_mall_content);
        return shown instanceof VipCardMallContentFragment ? (VipCardMallContentFragment) shown : null;
    }

    /** Loads the plans of the shown card type again (a card was bought or claimed). */
    public void refreshPlans() {
        VipCardMallContentFragment content = shownContent();
        if (content != null) {
            content.loadCardType();
        }
    }

    /** Loads the card types and the shown plans again (the trade state changed). */
    public void refreshData() {
        viewModel.loadTabType();
        refreshPlans();
    }

    /** The account changed: the pages of the previous account go, and the types load again. */
    public void reloadMall() {
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> pages = fm.getFragments();
        if (ListUtils.isNotEmpty(pages)) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment page : pages) {
                transaction.remove(page);
            }
            transaction.commitAllowingStateLoss();
        }
        selectedCardType = null;
        tabLayout.removeAllViews();
        viewModel.loadTabType();
    }

    /**
     * Without calendar access this asks for it with SETTINGS_REQUEST_CODE; VipCardActivity calls
     * back here once it is granted. With access, the cards' use days are loaded and offered in
     * the add-reminder dialog.
     */
    public void addCalendarReminder() {
        Activity activity = requireActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    AddReminderDialogUtil.SETTINGS_REQUEST_CODE);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        reminderPending = true;
        showLoading();
        viewModel.loadCalendar();
    }

    private void onCalendarLoaded(HttpResult<List<CardInfo>> result) {
        if (!reminderPending) {
            return;
        }
        reminderPending = false;
        hideLoading();
        if (!result.isSuccess()) {
            showToast(result.getErrorInfo());
            return;
        }
        if (ListUtils.isNotEmpty(result.getData()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Activity activity = requireActivity();
            new AddReminderDialogUtil((BaseActivity) activity, result.getData(), new CalendarEventWriter(activity)).show(null);
        }
    }
}
