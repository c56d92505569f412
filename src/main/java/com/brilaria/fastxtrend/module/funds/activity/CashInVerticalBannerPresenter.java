/*
 * Shows a countdown gift banner on the vertical cash-in screen using the same flow as
 * CashInBannerPresenter. A LiveData observer on the shared gift view model cancels any running
 * timer, stores the latest pack in giftPack and may start a per-second countdown, and tapping the
 * banner opens a dialog chosen by the pack's style. No destroy observer is registered; each tick
 * checks that the activity is alive and cancels the timer once it is gone. When the countdown ends
 * the activity is asked to refresh.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.common.lib.tint.TintRelativeLayout;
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
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.MarqueeForeverTextView;
import com.brilaria.flashtrade.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import listener.ViewClickListener;

public class CashInVerticalBannerPresenter implements BaseGiftPackDialog.GiftPackCallback {
    
    private CashInVerticalAct activity;

    private TintRelativeLayout guideLayout;
    private MarqueeForeverTextView guideText;
    private RechargeGiveTipViewModel fundsViewModel;
    private RechargeGiftViewModel optionTradeViewModel;

    /**
     * The single active countdown; it is replaced on each response and cancels itself from onTick
     * once the activity is no longer alive.
     */
    private CountDownTimer countDownTimer;
    private RechargeGiveInfo giftInfo;
    /**
     * Holds the latest successful pack, or null after a failed or empty response; the click
     * handler and the timer share it.
     */
    public GiftPackInfo giftPack;

    public CashInVerticalBannerPresenter(CashInVerticalAct activity) {
        this.activity = activity;
        // Views must exist before the observer is attached, since the observer may run as soon as
        // the activity is active.
        initViews();
        observeBanner();
    }

    private void observeBanner() {
        fundsViewModel = ViewModelProviders.of(activity).get(RechargeGiveTipViewModel.class);
        optionTradeViewModel = ViewModelProviders.of(activity).get(RechargeGiftViewModel.class);
        optionTradeViewModel.getGiftInfo().observe(activity, response -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (response.isSuccess() && response.getData() != null) {
                // INVISIBLE hides the banner but keeps its space in the layout; it becomes visible
                // only if a countdown starts, and a failed response leaves visibility unchanged.
                guideLayout.setVisibility(View.INVISIBLE);
                giftPack = response.getData();
                if ("1".equals(giftPack.getOtherStatus())) {
                    long totalMillis = NumberUtils.parseLong(giftPack.getExpireTime(), 0L);
                    // The remaining time must exceed one tick; an unparsable expireTime parses as
                    // 0 and starts no timer.
                    if (totalMillis > 1000) {
                        guideLayout.setVisibility(View.VISIBLE);
                        countDownTimer = new CountDownTimer(totalMillis, 1000) {
                            @Override
                            public void onFinish() {
                                if (guideLayout != null) {
                                    guideLayout.setVisibility(View.GONE);
                                }
                                if (ActivityUtils2.isActivityAlive(activity)) {
                                    activity.refreshData();
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Stops the timer from inside the tick when the activity is gone,
                                // since no lifecycle observer cancels it here; after cancel,
                                // onFinish does not run.
                                if (!ActivityUtils2.isActivityAlive(activity)) {
                                    cancel();
                                    return;
                                }
                                // Rounds up to whole seconds: 4001 ms shows 5 and 4000 ms shows 4,
                                // so zero never appears early.
                                long seconds = new BigDecimal(millisUntilFinished).divide(new BigDecimal(1000), RoundingMode.UP).longValue();
                                String[] prefixParts = TimeUtils2.splitHourMinuteSecond(seconds);
                                if (prefixParts.length >= 3 && guideText != null) {
                                    String result = prefixParts[0] + ":" + prefixParts[1] + ":" + prefixParts[2];
                                    // Replaces each expireTime token in the HTML message with
                                    // hours:minutes:seconds; a null message gives empty text.
                                    guideText.setText(Html.fromHtml(StringUtils2.nullToEmpty(giftPack.getOtherMsg()).replaceAll("expireTime", result)));
                                }
                            }
                        };
                        countDownTimer.start();
                    }
                }
            } else {
                // Clearing the pack makes a later banner tap open nothing.
                giftPack = null;
            }
        });
    }

    private void initViews() {
        guideLayout = activity.findViewById(R.id.ll_guide_authentication);
        guideText = activity.findViewById(R.id.tv_guide_authentication);

        ViewClickListener guideClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.ll_guide_authentication) {
                    // giftInfo is checked before giftPack, and only type 1 shows the vertical
                    // details layout.
                    if (giftInfo != null) {
                        if (giftInfo.getType() == 1) {
                            AnalyticsTracker.logEvent(activity, "deposit_banner1_click");
                            new GiftDialog(activity, R.layout.dialog_cashin_gift_details_vertical).setGiftDetails(giftInfo).show();
                        }
                    } else if (giftPack != null) {
                        // Styles 1 to 7 each map to a dialog; any other value opens nothing and,
                        // in this class, logs no event.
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
                            dialog.setCallback(CashInVerticalBannerPresenter.this);
                            dialog.showDialog();
                        }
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
        // Opens the pack's protocol only when it is non-empty.
        if(giftPackObj != null && !TextUtils.isEmpty(giftPackObj.getProtocol())){
            ActivityRouter.open(activity, giftPackObj.getProtocol(), null);
        }
    }

    /**
     * Starts the type-3 gift-pack fetch; the observer in observeBanner handles the result.
     */
    public void requestGiftPack() {
        if (optionTradeViewModel != null) {
            optionTradeViewModel.fetchGiftInfo(new TradeTypeHolder().setType(3));
        }
    }

    /**
     * Asks the funds view model to load its give tip.
     */
    public void releaseFunds() {
        if (fundsViewModel != null) {
            fundsViewModel.loadGiveTip();
        }
    }
}
