/*
 * Turns the unused-card response into view state on VipCardNotUseFragment, writing straight into
 * the fragment's package-private views and adapters. renderCardInfo is the entry point. It hides
 * the card panels and then decides between the empty state and the card list from the groups'
 * amounts. It fills each card type's balance panel and record list through the show methods, then
 * sets the calendar reminder banner and red dot from per-user preferences. Because it can run on
 * every LiveData emission, it resets visibility before re-showing what the current data supports.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.logging.PreferenceUtils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardCalendarInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class VipCardNotUseRenderer {

    /**
     * When a remaining-record list has this many entries or fewer and buyStatus is 1, the
     * buy-again prompt replaces the buy button.
     */
    public static final int SHORT_LIST_LIMIT = 3;
    private final VipCardNotUseFragment fragment;
    private final Activity activity;

    public VipCardNotUseRenderer(VipCardNotUseFragment fragment) {
        this.fragment = fragment;
        // Captured once at construction; the fragment must already be attached, because
        // requireActivity throws otherwise.
        this.activity = fragment.requireActivity();
    }

    /**
     * 渲染月卡剩余记录列表。
     *
     * @param symbol    符号
     * @param list      月卡剩余记录
     * @param cardModel 月卡信息
     */
    public void showMonthCards(String symbol, List<CardCalendarInfo.CardGroup.CardModel> list,
                               CardCalendarInfo.CardGroup cardModel) {
        // An empty list returns early and leaves the month list area hidden, as renderCardInfo set
        // it.
        if (ListUtils.isEmpty(list)) return;

        fragment.monthCardListLayout.setVisibility(View.VISIBLE);

        fragment.monthAdapter.setSymbol(symbol);
        // The adapter's own list is cleared and refilled in place rather than replaced, and then a
        // full refresh redraws it.
        fragment.monthAdapter.getCardList().clear();
        fragment.monthAdapter.getCardList().addAll(list);
        fragment.monthAdapter.setCardModelInfo(cardModel);
        fragment.monthAdapter.notifyDataSetChanged();

        // Example: 2 remaining records with buyStatus 1 show the buy-again prompt and hide the buy
        // button that showMonthResidue may have shown, while 4 records keep the button. The null
        // check guards the unboxing of buyStatus.
        if (list.size() <= SHORT_LIST_LIMIT && null != cardModel.getBuyStatus() && 1 == cardModel.getBuyStatus()) {
            showMonthBuyAgain(cardModel);
            fragment.monthBuyText.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染周卡剩余记录列表。
     *
     * @param symbol    符号
     * @param list      周卡剩余记录
     * @param cardModel 周卡信息
     */
    public void showWeekCards(String symbol, List<CardCalendarInfo.CardGroup.CardModel> list,
                              CardCalendarInfo.CardGroup cardModel) {
        if (ListUtils.isEmpty(list)) return;
        fragment.weekCardListLayout.setVisibility(View.VISIBLE);

        // Unlike the month list, the symbol is formatted before it reaches the adapter.
        fragment.weekAdapter.setSymbol(StringUtils2.formatSymbol(symbol));
        fragment.weekAdapter.getCardList().clear();
        fragment.weekAdapter.getCardList().addAll(list);
        fragment.weekAdapter.setCardModel(cardModel);
        fragment.weekAdapter.notifyDataSetChanged();

        // Same rule as the month list: at most SHORT_LIST_LIMIT records with buyStatus 1 swap the
        // weekly buy button for the prompt.
        if (list.size() <= SHORT_LIST_LIMIT && null != cardModel.getBuyStatus() && 1 == cardModel.getBuyStatus()) {
            showWeekBuyAgain(cardModel);
            fragment.weekBuyText.setVisibility(View.GONE);
        }
    }

    /**
     * 根据接口返回的卡片信息，渲染所有周卡月卡UI区域。
     * 包括空态降级区、周卡模块、月卡模块以及提醒引导区。
     *
     * @param infoObj 未使用卡片主数据
     */
    public void renderCardInfo(CardCalendarInfo infoObj) {
        // A response with no groups returns before any view is touched, so the previous screen
        // stays as it was.
        List<CardCalendarInfo.CardGroup> list = infoObj.getModels();
        if (ListUtils.isEmpty(list)) {
            return;
        }

        // Resets both panels and both buy buttons; the balance methods turn back on only what the
        // current groups need.
        fragment.monthCardView.setVisibility(View.GONE);
        fragment.weekCardView.setVisibility(View.GONE);
        fragment.weekBuyText.setVisibility(View.GONE);
        fragment.monthBuyText.setVisibility(View.GONE);
        // Default empty-state background. Only a lone monthly group with no amount switches it to
        // the green one.
        int emptyBuyBackground = R.mipmap.bg_trade_buy_yellow_252_40;
        boolean isEmpty = true;
        for (int i = 0; i < list.size(); i++) {
            CardCalendarInfo.CardGroup model = list.get(i);
            if (null == model) continue;
            // The amount arrives as text and is parsed with 0 as the fallback passed in, so it
            // counts as empty unless it parses to more than 0.
            double emptyMount = NumberUtils.toDouble(model.getAmount(), 0);
            // With exactly one group, that group's amount alone decides emptiness and the loop
            // stops. A lone group of neither type skips both branches and leaves isEmpty true.
            if (list.size() == 1 && BuyCardInfo.CARD_TYPE_1.equals(model.getCardType())) {
                isEmpty = emptyMount <= 0;
                showWeekResidue(infoObj, model);
                break;
            }

            if (list.size() == 1 && BuyCardInfo.CARD_TYPE_2.equals(model.getCardType())) {
                isEmpty = emptyMount <= 0;
                if (isEmpty) {
                    emptyBuyBackground = R.mipmap.bg_trade_buy_green_252_40;
                }
                showMonthResidue(infoObj, model);
                break;
            }

            // With two or more groups, each known type gets its balance panel, and isEmpty turns
            // false once any group has a positive amount. Example: amounts "0" and "5" leave
            // isEmpty true after the first group and false after the second.
            if (BuyCardInfo.CARD_TYPE_1.equals(model.getCardType())) {
                showWeekResidue(infoObj, model);
            }

            if (BuyCardInfo.CARD_TYPE_2.equals(model.getCardType())) {
                showMonthResidue(infoObj, model);
            }

            if (list.size() >= 2 && emptyMount > 0 && isEmpty) {
                isEmpty = false;
            }
        }

        // The empty state hides the scroll area and both buy buttons, including any that a balance
        // method has just made visible.
        if (isEmpty) {
            fragment.emptyBuyLayout.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.cardScrollView.setVisibility(View.GONE);
            fragment.weekBuyText.setVisibility(View.GONE);
            fragment.monthBuyText.setVisibility(View.GONE);
            fragment.emptyBuyLayout.setBackgroundResource(emptyBuyBackground);
        } else {
            fragment.emptyBuyLayout.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.cardScrollView.setVisibility(View.VISIBLE);
            // Prompts and list areas are hidden first. showWeekCards and showMonthCards then
            // re-show only those whose record lists are non-empty.
            fragment.monthBriefPrompt.setVisibility(View.GONE);
            fragment.weekBriefPrompt.setVisibility(View.GONE);
            fragment.monthCardListLayout.setVisibility(View.GONE);
            fragment.weekCardListLayout.setVisibility(View.GONE);

            for (int i = 0; i < list.size(); i++) {
                CardCalendarInfo.CardGroup model = list.get(i);
                if (null == model) continue;

                if (BuyCardInfo.CARD_TYPE_1.equals(model.getCardType())) {
                    showWeekCards(infoObj.getSymbol(), model.getCardModels(), model);
                } else if (BuyCardInfo.CARD_TYPE_2.equals(model.getCardType())) {
                    showMonthCards(infoObj.getSymbol(), model.getCardModels(), model);
                }
            }
        }

        // Only the first group that has card records drives the reminder UI, and the loop breaks
        // after it. If no group has records, the reminder views keep their current state.
        for (int i = 0; i < list.size(); i++) {
            CardCalendarInfo.CardGroup modelInfo = list.get(i);
            if (null == modelInfo || modelInfo.getCardModels() == null || modelInfo.getCardModels().size() <= 0) {
                continue;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // When the server flags calendarRed as 1, clearing the red-dot key makes the dot
                // show again below, even if the user opened the reminder before.
                if (infoObj.getCalendarRed() == 1) {
                    PreferenceUtils.putString(activity, "key_vip_card_guilde_reminder_red" + UserInfoDao.getCurrentUserId(), null);
                }

                // An empty guide key means the banner was never closed or used, so the banner
                // shows along with the red dot.
                if (StringUtils2.isEmpty(PreferenceUtils.getString(activity, "key_vip_card_guilde_reminder" + UserInfoDao.getCurrentUserId()))) {
                    fragment.guideReminderLayout.setVisibility(View.VISIBLE);
                    fragment.addReminderRedPoint.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(MyApplication.instance, "calendar_add_banner_show");
                } else {
                    fragment.guideReminderLayout.setVisibility(View.GONE);
                    fragment.addReminderRedPoint.setVisibility(View.GONE);
                }

                // This check runs after the banner step, so the red-dot key has the last word on
                // the dot: a closed banner with an empty red-dot key still shows the dot.
                if (StringUtils2.isEmpty(PreferenceUtils.getString(activity, "key_vip_card_guilde_reminder_red" + UserInfoDao.getCurrentUserId()))) {
                    fragment.addReminderRedPoint.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(MyApplication.instance, "calendar_add_icon_show");
                } else {
                    fragment.addReminderRedPoint.setVisibility(View.GONE);
                }

                // Below Android O the whole add-reminder area is hidden, matching onClick, which
                // only opens the dialog from that level up.
                fragment.addReminderLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.addReminderLayout.setVisibility(View.GONE);
            }

            break;
        }
    }

    /**
     * 展示月卡卡面余额，并同步购买按钮状态。
     */
    public void showMonthResidue(CardCalendarInfo infoObj, CardCalendarInfo.CardGroup cardModel) {
        // The buy button is hidden first and re-shown only when buyStatus is 1; a null status
        // counts as not buyable. The amount is formatted with NumberUtils.format, passing 0 as its
        // second argument.
        fragment.monthCardView.setVisibility(View.VISIBLE);
        fragment.monthBuyText.setVisibility(View.GONE);

        fragment.monthResidueAmountText.setText(StringUtils2.formatSymbol(infoObj.getSymbol()) + NumberUtils.format(cardModel.getAmount(), 0));

        if (null != cardModel.getBuyStatus() && 1 == cardModel.getBuyStatus()) {
            fragment.monthBuyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示周卡卡面余额，并同步购买按钮状态。
     */
    public void showWeekResidue(CardCalendarInfo infoObj, CardCalendarInfo.CardGroup cardModel) {
        // Same pattern as the monthly panel, except the amount uses
        // DecimalUtils.formatAmountByMode and showing the buy button also logs an event.
        fragment.weekCardView.setVisibility(View.VISIBLE);
        fragment.weekBuyText.setVisibility(View.GONE);

        fragment.weekResidueAmountText.setText(StringUtils2.formatSymbol(infoObj.getSymbol()) +
                DecimalUtils.formatAmountByMode(cardModel.getAmount()));

        if (null != cardModel.getBuyStatus() && 1 == cardModel.getBuyStatus()) {
            AnalyticsTracker.logEvent(MyApplication.instance, "unused_wcard_buy_show");

            fragment.weekBuyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示月卡“再次购买”引导条，并上报埋点。
     */
    public void showMonthBuyAgain(CardCalendarInfo.CardGroup cardModel) {
        // The prompt is bound to the whole card group, and an impression event is logged each time
        // it is shown.
        fragment.monthBriefPrompt.setVisibility(View.VISIBLE);
        fragment.monthBriefPrompt.bindCardModel(cardModel);

        AnalyticsTracker.logEvent(MyApplication.instance, "unused_m_buy_again_show");
    }

    /**
     * 展示周卡“再次购买”引导条，并上报埋点。
     */
    public void showWeekBuyAgain(CardCalendarInfo.CardGroup cardModel) {
        fragment.weekBriefPrompt.setVisibility(View.VISIBLE);
        fragment.weekBriefPrompt.bindCardModel(cardModel);

        AnalyticsTracker.logEvent(MyApplication.instance, "unused_w_buy_again_show");
    }
}
