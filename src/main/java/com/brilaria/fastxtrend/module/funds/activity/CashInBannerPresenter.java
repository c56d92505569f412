/*
 * Drives the gift banner on the cash-in screen. It fetches gift-pack data through a shared view
 * model, shows a countdown banner while the offer is live, and opens a dialog matched to the
 * pack's style when the banner is tapped. The constructor finds the views first and then attaches
 * a LiveData observer. That observer cancels any running timer, stores the latest pack in giftPack
 * and may start a new countdown; the click handler and the timer callbacks read that same field.
 * When the countdown ends the activity is asked to reload, and a per-user preference counter goes
 * up on every delivered response.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import app.logging.PreferenceUtils;

import com.common.lib.tint.TintRelativeLayout;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveInfo;
import com.brilaria.fastxtrend.module.funds.util.GiftDialog;
import com.brilaria.fastxtrend.module.funds.vm.RechargeGiveTipViewModel;
import com.brilaria.fastxtrend.module.optiontrade.dialog.BaseGiftPackDialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.LossGiftPack02Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.LossGiftPack04Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.LossGiftPackDialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeActivity01Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeActivity02Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeActivity03Dialog;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RechargeGiftPackDialog;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeTypeHolder;
import com.brilaria.fastxtrend.module.optiontrade.vm.RechargeGiftViewModel;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.MarqueeForeverTextView;
import com.brilaria.flashtrade.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import listener.ViewClickListener;

public class CashInBannerPresenter implements BaseGiftPackDialog.GiftPackCallback {
    
    private final CashInNewActV2 activity;

    private TintRelativeLayout guideLayout;
    private MarqueeForeverTextView guideText;
    private TextView giveAmountView;
    private EditText amountInput;
    private RechargeGiveTipViewModel fundsViewModel;
    private RechargeGiftViewModel optionTradeViewModel;

    /**
     * The single active countdown; it is cancelled before each new response is handled and when
     * the activity is destroyed, so at most one timer from this presenter updates the banner.
     */
    private CountDownTimer countDownTimer;
    private RechargeGiveInfo giftInfo;
    /**
     * Holds the latest successful gift pack, or null after a failed or empty response; the click
     * handler and the running timer's onTick both read it.
     */
    public GiftPackInfo giftPack;

    public CashInBannerPresenter(CashInNewActV2 activity) {
        this.activity = activity;
        // Views are looked up before the observer is attached, because LiveData can hand its
        // current value to an observer as soon as the owner is active, and the handler touches
        // these views.
        initViews();
        initExtras();
        observeBanner();
    }

    /**
     * The key is the fixed prefix plus the current user id, so each user has a separate count;
     * Math.max makes a stored negative value read as 0.
     */
    public static int getReminderCount() {
        return Math.max(PreferenceUtils.getInt(MyApplication.instance, "key_automatic_calendar_reminder" + UserInfoDao.getCurrentUserId()), 0);
    }

    private void observeBanner() {
        fundsViewModel = ViewModelProviders.of(activity).get(RechargeGiveTipViewModel.class);
        optionTradeViewModel = ViewModelProviders.of(activity).get(RechargeGiftViewModel.class);
        // Cancels the countdown on destroy so onTick and onFinish stop firing against a dead
        // screen.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        optionTradeViewModel.getGiftInfo().observe(activity, response -> {
            // A new response replaces the offer, so the previous timer is stopped before a new one
            // may be created; the give-amount label is reset and shown again only if the check
            // below passes.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            giveAmountView.setVisibility(View.GONE);
            if (response.isSuccess() && response.getData() != null) {
                // Hidden first and made visible only when a countdown actually starts, so an
                // active pack with too short an expiry shows no banner.
                guideLayout.setVisibility(View.GONE);
                giftPack = response.getData();
                if ("1".equals(giftPack.getOtherStatus())) {
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_banner1_show");
                    // expireTime is read as remaining milliseconds; an unparsable value becomes 0
                    // and, like any value up to 1000 such as "800", starts no timer.
                    long totalMillis = NumberUtils.parseLong(giftPack.getExpireTime(), 0L);
                    if (totalMillis > 1000) {
                        guideLayout.setVisibility(View.VISIBLE);
                        countDownTimer = new CountDownTimer(totalMillis, 1000) {
                            @Override
                            public void onFinish() {
                                if (guideLayout != null) {
                                    guideLayout.setVisibility(View.GONE);
                                }
                                if (ActivityUtils2.isActivityAlive(activity)) {
                                    activity.reloadPageData();
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Rounds up to whole seconds so the display never shows zero while
                                // time remains: 4001 ms gives 5, and 4000 ms gives 4.
                                long seconds = new BigDecimal(millisUntilFinished).divide(new BigDecimal(1000), RoundingMode.UP).longValue();
                                String[] prefixParts = TimeUtils2.splitHourMinuteSecond(seconds);
                                if (prefixParts.length >= 3 && guideText != null) {
                                    String result = prefixParts[0] + ":" + prefixParts[1] + ":" + prefixParts[2];
                                    // The message is rendered as HTML with every expireTime token
                                    // replaced by hours, minutes and seconds joined with colons; a
                                    // null message gives empty text.
                                    guideText.setText(Html.fromHtml(StringUtils2.nullToEmpty(giftPack.getOtherMsg()).replaceAll("expireTime", result)));
                                }

                                if (giftPack != null && millisUntilFinished > 0) {
                                    // Records elapsed time on the pack, e.g. a 60000 ms offer with
                                    // 45000 ms left stores 15000.
                                    giftPack.setCountDownOut(totalMillis - millisUntilFinished);
                                }
                            }
                        };
                        countDownTimer.start();
                    }

                    // Shows the bonus label when the user's last stored amount reaches the pack's
                    // threshold: a last amount of 100 against a rechargeAmt of 50 shows "+", the
                    // currency symbol and the formatted give amount. An empty last amount never
                    // shows it.
                    String lastAmount = PreferenceUtils.getString(MyApplication.instance, UserInfoDao.getInstance().getUser().getUserId() + "last_amount");
                    if (!StringUtils2.isEmpty(lastAmount) &&
                            NumberUtils.parseDouble(lastAmount, 0.0) >= NumberUtils.parseDouble(giftPack.getRechargeAmt(), 0.0)) {
                        giveAmountView.setVisibility(View.VISIBLE);
                        giveAmountView.setText("+" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(giftPack.getRechargeGiveAmt()));
                    }
                }
            } else {
                // This branch also runs for unsuccessful responses that still carry data; then the
                // banner's visibility is left as it was and only the stored pack is dropped.
                if (response.getData() == null) {
                    guideLayout.setVisibility(View.GONE);
                }
                giftPack = null;
            }

            // Per-user counter of delivered gift info, stored under the reminder key
            int reminderCount = getReminderCount() + 1;
            // Runs after both branches, so failed responses raise the count too.
            PreferenceUtils.putInt(MyApplication.instance, "key_automatic_calendar_reminder" + UserInfoDao.getCurrentUserId(), reminderCount);
        });
    }

    private void initViews() {
        guideLayout = activity.findViewById(R.id.ll_guide_authentication);
        guideText = activity.findViewById(R.id.tv_guide_authentication);
        giveAmountView = activity.findViewById(R.id.tv_give_amount);
        amountInput = activity.findViewById(R.id.et_amount);

        ViewClickListener guideClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.ll_guide_authentication) {
                    // giftInfo is checked before giftPack, and only type 1 opens the details
                    // dialog.
                    if (giftInfo != null) {
                        if (giftInfo.getType() == 1) {
                            AnalyticsTracker.logEvent(activity, "deposit_banner1_click");
                            new GiftDialog(activity, R.layout.dialog_cashin_gift_details).setGiftDetails(giftInfo).show();
                        }
                    } else if (giftPack != null) {
                        // Chooses the dialog class by styleType 1 to 7; any other value leaves
                        // dialog null so nothing opens, though the click event below is still
                        // logged.
                        BaseGiftPackDialog dialog = null;
                        if (1 == giftPack.getStyleType()){
                            dialog = new LossGiftPackDialog(activity, giftPack);
                        } else if (2== giftPack.getStyleType()){
                            dialog = new LossGiftPack02Dialog(activity, giftPack);
                        } else if (3== giftPack.getStyleType()){
                            dialog = new LossGiftPack04Dialog(activity, giftPack);
                        } else if (4 == giftPack.getStyleType()) {
                            dialog = new RechargeActivity01Dialog(activity, giftPack);
                        }else if(5 == giftPack.getStyleType()){
                            dialog = new RechargeActivity02Dialog(activity, giftPack);
                        }else if(6 == giftPack.getStyleType()){
                            dialog = new RechargeActivity03Dialog(activity, giftPack);
                        }else if(7 == giftPack.getStyleType()){
                            dialog = new RechargeGiftPackDialog(activity, giftPack);
                        }
                        if (dialog != null) {
                            // Registers this presenter so a confirm in the dialog reaches
                            // onGiftPackConfirm.
                            dialog.setCallback(CashInBannerPresenter.this);
                            dialog.showDialog();
                        }

                        AnalyticsTracker.logEvent(MyApplication.instance, "deposit_banner1_click");
                    }
                }
            }
        };
        guideLayout.setOnClickListener(guideClickListener);
    }

    @Override
    public void onGiftPackClose(boolean isValidity, GiftPackInfo giftPackObj) {

    }

    @Override
    public void onGiftPackConfirm(GiftPackInfo giftPackObj) {
        // Navigates only when the confirmed pack carries a non-empty protocol string.
        if(giftPackObj != null && !TextUtils.isEmpty(giftPackObj.getProtocol())){
            ActivityRouter.open(activity, giftPackObj.getProtocol(), null);
        }
    }

    /**
     * Starts a gift-pack fetch with trade type 3; the result comes back through the observer from
     * observeBanner, not as a return value.
     */
    public void requestGiftPack() {
        if (optionTradeViewModel != null) {
            optionTradeViewModel.fetchGiftInfo(new TradeTypeHolder().setType(3));
        }
    }

    private void initExtras() {
    }
}
