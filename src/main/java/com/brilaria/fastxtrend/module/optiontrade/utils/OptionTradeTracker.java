/*
 * Static analytics wrappers for the option-trade module. Each method sends one fixed event name
 * through AnalyticsTracker, with no parameters and no return value. The private constructor keeps
 * the class from being instantiated. Events come in groups that share a name prefix, such as
 * cannot_trade_popups, card_open, first_buy_guide, fund_other, mcard and wcard. Within a group,
 * the suffix tells the events apart.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;

/** 期权模块统一打点工具，所有方法均为静态调用。 */
public final class OptionTradeTracker {

    /**
     * Private and empty, so the class serves only as a holder of static methods.
     */
    private OptionTradeTracker() {
    }

    public static void trackCannotTradePopups() {
        // Each call reports a fixed event name through MyApplication.instance, which must
        // already be set when any of these methods runs. Renaming an event string splits its data
        // from earlier reports.
        AnalyticsTracker.logEvent(MyApplication.instance, "cannot_trade_popups");
    }

    /**
     * The click and x variants extend the cannot_trade_popups name with their own suffix, so each
     * shows up as a separate event.
     */
    public static void trackCannotTradePopupsClick() {
        AnalyticsTracker.logEvent(MyApplication.instance, "cannot_trade_popups_click");
    }

    public static void trackCannotTradePopupsX() {
        AnalyticsTracker.logEvent(MyApplication.instance, "cannot_trade_popups_x");
    }

    /**
     * The card_open_ events share one prefix; buy, sell, show and x each log a distinct name.
     */
    public static void trackCardOpenBuy() {
        AnalyticsTracker.logEvent(MyApplication.instance, "card_open_buy");
    }

    public static void trackCardOpenSell() {
        AnalyticsTracker.logEvent(MyApplication.instance, "card_open_sell");
    }

    public static void trackCardOpenShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "card_open_show");
    }

    public static void trackCardOpenX() {
        AnalyticsTracker.logEvent(MyApplication.instance, "card_open_x");
    }

    // 首买引导
    public static void trackFirstBuyGuideClick() {
        // In the first_buy_guide_ group, click, quit, show and x each map to exactly one event
        // name.
        AnalyticsTracker.logEvent(MyApplication.instance, "first_buy_guide_click");
    }

    public static void trackFirstBuyGuideQuit() {
        AnalyticsTracker.logEvent(MyApplication.instance, "first_buy_guide_quit");
    }

    public static void trackFirstBuyGuideShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "first_buy_guide_show");
    }

    public static void trackFirstBuyGuideX() {
        AnalyticsTracker.logEvent(MyApplication.instance, "first_buy_guide_x");
    }

    /**
     * fund_other_click is separate from the fund_other_page_ pair, which has its own click and
     * show events.
     */
    public static void trackFundOtherClick() {
        AnalyticsTracker.logEvent(MyApplication.instance, "fund_other_click");
    }

    public static void trackFundOtherPageClick() {
        AnalyticsTracker.logEvent(MyApplication.instance, "fund_other_page_click");
    }

    public static void trackFundOtherPageShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "fund_other_page_show");
    }

    /**
     * The mcard_buy_remind_ group logs bug, other, show and x as four distinct names.
     */
    public static void trackMcardBuyRemindBug() {
        AnalyticsTracker.logEvent(MyApplication.instance, "mcard_buy_remind_bug");
    }

    public static void trackMcardBuyRemindOther() {
        AnalyticsTracker.logEvent(MyApplication.instance, "mcard_buy_remind_other");
    }

    public static void trackMcardBuyRemindShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "mcard_buy_remind_show");
    }

    public static void trackMcardBuyRemindX() {
        AnalyticsTracker.logEvent(MyApplication.instance, "mcard_buy_remind_x");
    }

    /**
     * mcard_use_remind_ has only a click and a show event.
     */
    public static void trackMcardUseRemindClick() {
        AnalyticsTracker.logEvent(MyApplication.instance, "mcard_use_remind_click");
    }

    public static void trackMcardUseRemindShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "mcard_use_remind_show");
    }

    /**
     * The wcard_ methods mirror the mcard_ ones name for name, with a wcard_ prefix in place of
     * mcard_.
     */
    public static void trackWcardBuyRemindBug() {
        AnalyticsTracker.logEvent(MyApplication.instance, "wcard_buy_remind_bug");
    }

    public static void trackWcardBuyRemindOther() {
        AnalyticsTracker.logEvent(MyApplication.instance, "wcard_buy_remind_other");
    }

    public static void trackWcardBuyRemindShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "wcard_buy_remind_show");
    }

    public static void trackWcardBuyRemindX() {
        AnalyticsTracker.logEvent(MyApplication.instance, "wcard_buy_remind_x");
    }

    public static void trackWcardUseRemindClick() {
        AnalyticsTracker.logEvent(MyApplication.instance, "wcard_use_remind_click");
    }

    public static void trackWcardUseRemindShow() {
        AnalyticsTracker.logEvent(MyApplication.instance, "wcard_use_remind_show");
    }
}
