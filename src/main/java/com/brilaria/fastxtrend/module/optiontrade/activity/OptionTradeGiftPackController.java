/*
 * Drives the gift-pack promotions on the option-trade main screen. The constructor binds the
 * views, sets the icon click listener and observes the gift-info LiveData from
 * RechargeGiftViewModel. Each result decides, by its gift-pack type, whether to open a dialog
 * picked by style type, show an icon or recharge list, or fall back to the tip popup from
 * OptionTradeTipController. When the leverage tab is checked, the icon goes into
 * LeverageTradeFragment's panels instead of the activity's own. Clicking the icon or closing a
 * dialog calls fetchGiftInfo with an action code, whose result comes back through the same
 * observer. The static canShow flag lets the tip popup open once until a dialog close allows it
 * again.
 */
package com.brilaria.fastxtrend.module.optiontrade.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.dao.UserInfoDao;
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
import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment;
import com.brilaria.fastxtrend.module.optiontrade.view.RechargeActivityListView;
import com.brilaria.fastxtrend.module.optiontrade.vm.RechargeGiftViewModel;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import countdown.TradeCountDownBuilder;

/**
 * 礼包
 */
public final class OptionTradeGiftPackController implements BaseGiftPackDialog.GiftPackCallback, View.OnClickListener {
    public static final String TAG = OptionTradeGiftPackController.class.getSimpleName();
    /**
     * The hosting activity. Views, fragments and dialogs are all looked up or built against it.
     */
    private OptionTradeMainAct activity;
    private OptionTradeTipController popupHelper;
    private ConstraintLayout lossGiftPackLayout;
    private TextView countTimeView;
    private ViewGroup guideLayout;
    private LottieAnimationView animationView;
    /**
     * Reset to 0 whenever showGiftPackView runs, and set to the current time when a style 1–7 pack
     * is shown.
     */
    public static long lastShowTime = 0;
    /**
     * Static, so the one-shot popup gate is shared by every controller instance. showPopup clears
     * it and onGiftPackClose sets it again.
     */
    public static boolean canShow = true;
    /**
     * The dialog most recently built by showGiftPackDialog. observeGiftPack checks it to avoid
     * showing the popup over a visible dialog, and release dismisses it.
     */
    BaseGiftPackDialog dialog = null;
    private CountDownHelper countDownTimer;

    /**
     * findViews must run before setListeners and observeGiftPack, because both use the views it
     * assigns.
     */
    public OptionTradeGiftPackController(OptionTradeMainAct act) {
        this.activity = act;
        popupHelper = new OptionTradeTipController(activity);
        findViews();
        setListeners();
        observeGiftPack();
    }

    private GiftPackInfo giftPack;
    private RechargeGiftViewModel viewModel;
    private RechargeActivityListView activityListView;

    /**
     * A result with null data hides every gift-pack view and shows the popup. Type 1 opens only a
     * dialog, type 2 shows the view and the popup, and type 3 opens the dialog and shows the view.
     * Any other type hides everything. A failed result shows only the popup.
     */
    private void observeGiftPack() {
        viewModel = ViewModelProviders.of(activity).get(RechargeGiftViewModel.class);
        viewModel.getGiftInfo().observe(activity, tHttpResult -> {
            if (tHttpResult.getData() == null) {
                //关闭礼包
                hideGiftPack();
                hideChildGiftPack();
                showPopup();
                return;
            }
            if (tHttpResult.isSuccess()) {
                giftPack = tHttpResult.getData();
                if (1 == giftPack.getGiftPackType()) {
                    showGiftPackDialog(giftPack);
                } else if (2 == giftPack.getGiftPackType()) {
                    showGiftPackView(giftPack);
                    showPopup();
                } else if (3 == giftPack.getGiftPackType()) {
                    showGiftPackDialog(giftPack);
                    showGiftPackView(giftPack);
                } else if (4 == giftPack.getGiftPackType()) {
                    showGiftPackView(giftPack);
                    // Type 4 opens the dialog only when the package id differs from the one stored
                    // for the current user. Otherwise the tip is shown unless an earlier dialog
                    // is still showing.
                    if (StringUtils2.isNotEmpty(giftPack.getPackageId()) &&
                            !StringUtils2.nullToEmpty(giftPack.getPackageId()).equals(PreferenceUtils.getString(MyApplication.getAppContext(), "key_recharge_current_package_id_" + UserInfoDao.getCurrentUserId()))) {
                        showGiftPackDialog(giftPack);
                    } else if (dialog == null || !dialog.isDialogShowing()) {
                        showPopup();
                    }
                } else {
                    //关闭礼包
                    hideGiftPack();
                    hideChildGiftPack();
                    showPopup();
                }
                // Saved after the type-4 comparison above, so the next result with the same
                // package id skips the dialog.
                saveCurrentPackageId(giftPack);
            } else {
                showPopup();
            }
        });
    }

    /**
     * Stores the id under a per-user key. Packs with an empty id are not saved, so the stored id
     * from the last non-empty pack stays.
     */
    private void saveCurrentPackageId(GiftPackInfo pack) {
        if (pack != null && StringUtils2.isNotEmpty(pack.getPackageId())) {
            PreferenceUtils.putString(
                    MyApplication.getAppContext(),
                    "key_recharge_current_package_id_" + UserInfoDao.getCurrentUserId(), pack.getPackageId()
            );
        }
    }

    private void findViews() {
        lossGiftPackLayout = activity.findViewById(R.id.ll_loss_gift_pack);
        countTimeView = activity.findViewById(R.id.tv_loss_gift_pack_count_time);
        guideLayout = activity.findViewById(R.id.rel_optiontrade_guide);
        animationView = activity.findViewById(R.id.anim_gift_pack_animation);
        activityListView = activity.findViewById(R.id.view_recharge_activity_list);
        // Hidden at first. Only showGiftPackView makes the icon visible.
        lossGiftPackLayout.setVisibility(View.GONE);
        animationView.loop(true);
    }


    /**
     * 显示礼包
     */
    private void showGiftPackView(GiftPackInfo giftPack) {
        // Clears both placements and any running countdown first, so only one timer and one
        // visible pack exist after each call.
        hideGiftPack();
        hideChildGiftPack();
        if (countDownTimer != null) countDownTimer.cancel();
        lastShowTime = 0L;
        if (1 == giftPack.getStyleType() || 2 == giftPack.getStyleType() || 3 == giftPack.getStyleType()) {
            // Takes the text before the first '|' in the pack data. For "60000|abc" the count is
            // "60000", and empty data gives an empty count.
            String count = StringUtils2.nullToEmpty(StringUtils2.nullToEmpty(giftPack.getData()).split("\\|")[0]);
            lastShowTime = System.currentTimeMillis();
            // For "2" the count is shown as static text, with no timer.
            if ("2".equals(giftPack.getIconTimeOpen())) {
                lossGiftPackLayout.setVisibility(View.VISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setText(StringUtils2.nullToEmpty(count));
                animationView.playAnimation();
                if (activity.leverageTab.isChecked()) {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                    if (fragment instanceof LeverageTradeFragment) {
                        LeverageTradeFragment lFragment = (LeverageTradeFragment) fragment;
                        lFragment.rightPanelState = giftPack;
                        lFragment.lossGiftPackView.setVisibility(View.VISIBLE);
                        lFragment.giftPackCountdownText.setVisibility(View.VISIBLE);
                        lFragment.giftPackCountdownText.setText(StringUtils2.nullToEmpty(count));
                        lFragment.giftPackAnimView.playAnimation();
                    }
                }
            } else if ("1".equals(giftPack.getIconTimeOpen())) {
                // The count is read as milliseconds. Under 1000, including an empty or non-numeric
                // count that falls back to 0, nothing is shown.
                long time = NumberUtils.toLong(count, 0L);
                if (time >= 1000L) {
                    lossGiftPackLayout.setVisibility(View.VISIBLE);
                    countTimeView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    TextView textView = countTimeView;
                    if (activity.leverageTab.isChecked()) {
                        // With the leverage tab checked, the timer drives the fragment's text. If
                        // that fragment is not present, textView stays null and no countdown
                        // starts.
                        textView = null;
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                        if (fragment instanceof LeverageTradeFragment) {
                            LeverageTradeFragment lFragment = (LeverageTradeFragment) fragment;
                            lFragment.rightPanelState = giftPack;
                            lFragment.lossGiftPackView.setVisibility(View.VISIBLE);
                            lFragment.giftPackCountdownText.setVisibility(View.VISIBLE);
                            lFragment.giftPackAnimView.setVisibility(View.VISIBLE);
                            lFragment.giftPackAnimView.playAnimation();
                            textView = lFragment.giftPackCountdownText;
                        }
                    }
                    if (textView != null) {
                        // Counts down from time in 1000 ms ticks. When it finishes, both the
                        // fragment and the activity placements are hidden.
                        countDownTimer = new TradeCountDownBuilder(activity, textView, time, 1000L).build(new CountDownHelper.CountDownListener() {
                            @Override
                            public void onFinish() {
                                hideChildGiftPack();
                                hideGiftPack();
                            }

                            @Override
                            public void onTick(long millis) {
                                if (giftPack != null && millis > 0L) {
                                    // Records the elapsed time. With time 60000 and 45000 ms left,
                                    // 15000 is stored in the pack.
                                    giftPack.setCountDownOut(time - millis);
                                }
                            }
                        });
                        countDownTimer.setTimeTextColor(R.color.color_794A2D).setUnitTextColor(R.color.color_794A2D);
                        countDownTimer.start();
                    }
                }
            } else if ("0".equals(giftPack.getIconTimeOpen())) {
                // Unlike the other branches, this one updates the fragment whether or not the
                // leverage tab is checked.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                if (fragment instanceof LeverageTradeFragment) {
                    LeverageTradeFragment lFragment = (LeverageTradeFragment) fragment;
                    // INVISIBLE rather than GONE keeps the text's space in the layout while
                    // showing no countdown.
                    lFragment.giftPackCountdownText.setVisibility(View.INVISIBLE);
                    lFragment.lossGiftPackView.setVisibility(View.VISIBLE);
                    lFragment.giftPackAnimView.playAnimation();
                    lFragment.rightPanelState = giftPack;
                }
                countTimeView.setVisibility(View.INVISIBLE);
                lossGiftPackLayout.setVisibility(View.VISIBLE);
                animationView.playAnimation();
            }
        } else if (4 == giftPack.getStyleType() || 5 == giftPack.getStyleType() || 6 == giftPack.getStyleType() || 7 == giftPack.getStyleType()) {
            lastShowTime = System.currentTimeMillis();
            // Styles 4–7 use the recharge list view: the activity's own, or the fragment's when
            // the leverage tab is checked. If the fragment is missing, nothing is shown.
            RechargeActivityListView view = activityListView;
            if (activity.leverageTab.isChecked()) {
                view = null;
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                if (fragment instanceof LeverageTradeFragment) {
                    LeverageTradeFragment lFragment = (LeverageTradeFragment) fragment;
                    view = lFragment.rechargeListView;
                    lFragment.rightPanelState = giftPack;
                }
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.showGiftPack(activity, this, giftPack);
            }
        }

        // Logs one show event per style. Styles 1–3 share the loss icon event, even when the count
        // was too short to show anything.
        if (1 == giftPack.getStyleType() || 2 == giftPack.getStyleType() || 3 == giftPack.getStyleType()) {
            AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_trade_icon_show");
        } else if (4 == giftPack.getStyleType()) {
            AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon1_show");
        } else if (5 == giftPack.getStyleType()) {
            AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon2_show");
        } else if (6 == giftPack.getStyleType()) {
            AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon3_show");
        } else if (7 == giftPack.getStyleType()) {
            AnalyticsTracker.logEvent(MyApplication.instance, "trade_deposit_icon4_show");
        }
    }

    /**
     * Builds a new dialog class for styles 1–7. For any other style the field keeps the dialog it
     * held before. The dialog is shown only if it is not already showing.
     */
    private void showGiftPackDialog(GiftPackInfo giftPack) {
        if (1 == giftPack.getStyleType()) {
            dialog = new LossGiftPackDialog(activity, giftPack);
        } else if (2 == giftPack.getStyleType()) {
            dialog = new LossGiftPack02Dialog(activity, giftPack);
        } else if (3 == giftPack.getStyleType()) {
            dialog = new LossGiftPack04Dialog(activity, giftPack);
        } else if (4 == giftPack.getStyleType()) {
            dialog = new RechargeActivity01Dialog(activity, giftPack);
        } else if (5 == giftPack.getStyleType()) {
            dialog = new RechargeActivity02Dialog(activity, giftPack);
        } else if (6 == giftPack.getStyleType()) {
            dialog = new RechargeActivity03Dialog(activity, giftPack);
        } else if (7 == giftPack.getStyleType()) {
            dialog = new RechargeGiftPackDialog(activity, giftPack);
        }
        if (dialog != null && !dialog.isDialogShowing()) {
            dialog.setGiftPackCallback(this);
            dialog.showDialog();
        }
    }

    /**
     * @param giftPack 礼包充值
     */
    @Override
    public void onGiftPackConfirm(GiftPackInfo giftPack) {
        //点击充值
        DebugLog.debug(TAG, "点击充值");
        // Opens the pack's protocol through ActivityRouter. Without a protocol the click does
        // nothing beyond logging.
        if (giftPack != null && !TextUtils.isEmpty(giftPack.getProtocol())) {
            ActivityRouter.openProtocol(activity, giftPack.getProtocol(), null);
        }
    }

    @Override
    public void onGiftPackClose(boolean isValidity, GiftPackInfo giftPack) {
        DebugLog.debug(TAG, "点击关闭活动");
        // Lets the popup show again. Action 2 then refetches gift info, and its result goes
        // through observeGiftPack.
        canShow = true;
        reportGiftPackAction(2);
    }

    public void hideGiftPack() {
        // The null check guards against calls before findViews. The animation and recharge list
        // are then assumed to be bound too.
        if (lossGiftPackLayout != null) {
            lossGiftPackLayout.setVisibility(View.GONE);
            animationView.cancelAnimation();
            activityListView.setVisibility(View.GONE);
        }
    }

    public void hideChildGiftPack() {
        // Touches the fragment only while the activity is alive. Clearing rightPanelState drops
        // the pack that the fragment kept.
        if (ActivityUtils2.isAlive(activity)) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
            if (fragment instanceof LeverageTradeFragment) {
                LeverageTradeFragment lFragment = (LeverageTradeFragment) fragment;
                lFragment.rightPanelState = null;
                if (lFragment.lossGiftPackView != null) {
                    lFragment.lossGiftPackView.setVisibility(View.GONE);
                    lFragment.giftPackAnimView.cancelAnimation();
                    lFragment.rechargeListView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the action code (1 for an icon click, 2 for a dialog close, from the callers here) as
     * a new gift-info request. It is skipped if observeGiftPack has not set up the view model.
     */
    public void reportGiftPackAction(int action) {
        if (viewModel != null) {
            viewModel.fetchGiftInfo(new TradeTypeHolder().setType(action));
        }
    }

    /**
     * 显示提示弹窗
     */
    public void showPopup() {
        // Reloads the tip cards at most once until canShow is set again.
        if (popupHelper != null && canShow) {
            popupHelper.reloadCards();
            canShow = false;
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            // Only the gift-pack icon is handled. An icon click reports action 1, which refetches
            // the pack info and may open its dialog.
            case R.id.ll_loss_gift_pack: {
                reportGiftPackAction(1);
                AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_trade_icon_click");
                break;
            }
            default:
                break;
        }
    }

    private void setListeners() {
        lossGiftPackLayout.setOnClickListener(this);
    }

    /**
     * Cancels the countdown so its onFinish can no longer touch views. It also dismisses and drops
     * any dialog, so later checks of the dialog field see null.
     */
    public void release() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (dialog != null) {
            if (dialog.isDialogShowing()) dialog.dismissDialog();
            dialog = null;
        }
    }
}
