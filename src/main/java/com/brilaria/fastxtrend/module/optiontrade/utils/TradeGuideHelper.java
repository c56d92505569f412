/*
 * Runs the on-screen guide overlays for the option trading screen, including the numbered market
 * guide, the activity card purchase guide, the card trade panel, a finger-tap animation and a
 * trade reward reminder. Each show method empties a shared container, inflates one overlay layout
 * into it and wires its taps; most also start a pulsing "breath" animation on a highlight image.
 * Three static fields hold state across calls: the current step number, the one running pulse
 * animator, and a flag that lets finishing the guide show an end dialog. hideGuideOverlay is
 * called before most step transitions and on every close, so each step re-shows the global close
 * button itself when pop-ups are enabled.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import app.logging.PreferenceUtils;
import listener.ViewClickListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.StopProfitOrLossObj;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeBuyController;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.view.ActivityLimitDateTradePanelView;
import com.brilaria.fastxtrend.module.optiontrade.view.ActivityLimitDateTradeView;
import com.brilaria.fastxtrend.module.tradereward.activity.TradeRewardActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.UiThreadUtil;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 交易引导工具类
 */
public class TradeGuideHelper {

    /**
     * Current market guide step: -1 means no guide is running. The show methods set 0 to 9, and
     * finishTradeGuide puts it back to -1. It is public, so other classes can read which step is
     * on screen.
     */
    public static int guideStep = -1;
    /**
     * The single pulse animation shared by all steps. Each startBreathAnimation call replaces this
     * reference, so hideGuideOverlay can only cancel the most recently started pulse.
     */
    public static AnimatorSet breathAnimator;
    /**
     * Must be true for finishTradeGuide to show the end-of-guide dialog. No method in this class
     * assigns it, so it stays false unless a caller sets it.
     */
    public static boolean tradeDialogPending = false;

    /**
     * Gives every view passed in the same do-nothing click listener, so those overlay regions
     * consume taps instead of letting them fall through to the trading screen beneath. Every
     * element must be non-null, because setOnClickListener is called on each one.
     */
    public static void bindClickListeners(View... views) {
        View.OnClickListener onClickListener = TradeGuideHelper::onGuideViewClick;
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    // 空实现：拦截引导浮层上的点击
    private static void onGuideViewClick(View view) {

    }

    /**
     * Moves from step 5 to step 6. The container is not cleared here because showMarketGuideStep6
     * clears it itself.
     */
    private static void onStep5ButtonClick(BaseActivity parentActivity, ViewGroup contanier, View view) {
        showMarketGuideStep6(parentActivity, contanier);
    }


    /**
     * Ends the guide from step 9. It stops the pulse, empties the overlay, logs the event and
     * hides the global close button. Unlike finishTradeGuide, it leaves guideStep at 9 and shows
     * no end dialog.
     */
    private static void onStep9ButtonClick(ViewGroup contanier, BaseActivity parentActivity, View view) {
        hideGuideOverlay();
        contanier.removeAllViews();
        AnalyticsTracker.logEvent(parentActivity, "next_10_guidance");
        // The current activity's layout may not contain the global close button, hence the null
        // check.
        View globalImageView = parentActivity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (null != globalImageView)
            globalImageView.setVisibility(View.GONE);
    }

    /**
     * Restarts the pulse on the given image. A running set is cancelled first so that two pulses
     * never drive the same shared field. Scale and alpha are then reset so a restarted pulse
     * begins fully visible at normal size. Both axes go 1 → 2 → 1 over 2000 ms and repeat forever.
     * At about 1000 ms the image is drawn at twice its size. Because the repeat is infinite, the
     * set never ends by itself; only a cancel through this method or hideGuideOverlay stops it.
     */
    public static void startBreathAnimation(ImageView guiderBreathImg) {

        if (breathAnimator != null && breathAnimator.isRunning()) {

            breathAnimator.cancel();
        }

        Matrix mat = new Matrix();
        mat.setScale(1, 1);
        guiderBreathImg.setImageMatrix(mat);
        guiderBreathImg.setAlpha(1.0f);
        guiderBreathImg.setVisibility(View.VISIBLE);//设置显示动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(guiderBreathImg, "scaleX", 1.0f, 2.0f, 1.0f);
        animatorX.setDuration(2000);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(guiderBreathImg, "scaleY", 1.0f, 2.0f, 1.0f);
        animatorY.setDuration(2000);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        // The old set is replaced here, and it was stopped above only if it was still running.
        breathAnimator = new AnimatorSet();
        breathAnimator.play(animatorX).with(animatorY);

        breathAnimator.start();//执行动画
    }

    /**
     * Tears down the activity purchase guide. The outer guide view loses its listener and
     * clickable state before it is hidden, so it stops swallowing taps. The container is emptied,
     * and a closed CardTypeEvent with no card type is posted for subscribers. A null
     * parentGuideView skips only the first part.
     */
    public static void closeActivityGuide(ViewGroup contaniner, View parentGuideView) {
        if (null != parentGuideView) {
            parentGuideView.setOnClickListener(null);
            parentGuideView.setClickable(false);
            parentGuideView.setVisibility(View.GONE);
        }

        hideGuideOverlay();
        contaniner.removeAllViews();
        EventBus.getDefault().post(new CardTypeEvent().setClosed(true));
    }

    /**
     * Ends the market guide. It clears the overlay, resets guideStep to -1 and hides the global
     * close button. The end dialog is considered only when tradeDialogPending and finished are
     * both true and the activity is the main trading screen.
     */
    public static void finishTradeGuide(BaseActivity activity, ViewGroup contanier, boolean finished) {
        hideGuideOverlay();
        contanier.removeAllViews();
        guideStep = -1;
        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (null != globalImageView)
            globalImageView.setVisibility(View.GONE);
        if (tradeDialogPending && finished) {
            if (activity instanceof OptionTradeMainAct) {
                OptionTradeMainAct act = (OptionTradeMainAct) activity;
                // The loading flag is cleared whether or not the dialog is shown.
                act.isLoading = false;
                // The preference key is the shared key followed by the user id, so hiding the
                // dialog is remembered per user. For example, user 42 reads the key with "42"
                // appended.
                if (!PreferenceUtils.getBoolean(activity, OptionTradeGuide.hideGuideEndDialogKey + UserInfoDao.getUserId())) {
                    GuideDialog guideDialog = new GuideDialog(activity, act.guideDialogAnchor, act.guideDialogData);
                    // After the dialog is dismissed, a null config or one with version code 53 or
                    // above loads the e-wallet guide. Version code 52 skips it.
                    guideDialog.show(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            OptionTradeConfig config = act.optionTradeConfig;
                            if (null == config || config.getVersionCode() >= 53) {
                                ((OptionTradeMainAct) activity).vipCardViewModel.loadEwalletGuide();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 手指点击指向效果 动画
     */
    public static View showFingerClickGuide(BaseActivity activity, ViewGroup contaniner, List<BuyCardInfo.ActivityCardInfo> tipModels) {


        // The container is emptied first so that the view lookups below can only find views from
        // this layout.
        contaniner.removeAllViews();
        //添加引导页面
        View parentView = LayoutInflater.from(activity).inflate(R.layout.layout_limit_activity_finger_click, contaniner, true);

        // Because inflate attaches the layout to the container, parentView is the container
        // itself.
        View viewFinger = parentView.findViewById(R.id.view_finger);
        LottieAnimationView finger0 = (LottieAnimationView) parentView.findViewById(R.id.finger_click_animation);
        LottieAnimationView finger = (LottieAnimationView) parentView.findViewById(R.id.finger_click_animation_2);
        finger0.setVisibility(View.GONE);
        finger.setVisibility(View.GONE);

        // Both animations are hidden and then only finger0 is shown, so the first branch below is
        // the one that plays.
        finger0.setVisibility(View.VISIBLE);

        //定义关闭动画的回调函数 关闭界面
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (viewFinger != null) {
                    viewFinger.setVisibility(View.GONE);
                }

                hideGuideOverlay();
                contaniner.removeAllViews();
                return false;
            }
        };

        //点击动画结束时需要close contaniner
        if (finger0.getVisibility() == View.VISIBLE) {
            // Looping starts on, and the listener below turns it off after two full cycles.
            finger0.loop(true);
            finger0.playAnimation();
            // Both cancel and end lead to the close routine, so the overlay is removed however the
            // animation stops.
            finger0.addAnimatorListener(new AnimatorListenerAdapter() {
                int repeatCount = 1;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    callback.handleMessage(Message.obtain());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback.handleMessage(Message.obtain());
                }


                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // repeatCount starts at 1. The first repeat sees 1 and bumps it to 2. The
                    // second repeat sees 2, turns looping off and cancels, which ends the
                    // animation at the start of its third cycle.
                    if (repeatCount == 2) {
                        finger0.loop(false);
                        animation.cancel();
                    }
                    repeatCount++;
                }
            });
        } else if (finger.getVisibility() == View.VISIBLE) {
            // Same two-cycle play-and-close sequence as the branch above, applied to the second
            // animation view.
            finger.loop(true);

            finger.playAnimation();
            finger.addAnimatorListener(new AnimatorListenerAdapter() {
                int repeatCount = 1;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    callback.handleMessage(Message.obtain());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback.handleMessage(Message.obtain());
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (repeatCount == 2) {
                        finger.loop(false);
                        animation.cancel();
                    }
                    repeatCount++;
                }
            });

        }
        // This is the container, which now holds the finger layout.
        return parentView;
    }

    /**
     * 显示活动购买引导
     *
     * @param activity   activity
     * @param contaniner 活动引导外部的容器
     * @param symbol     弹框引导的涨幅榜code
     * @param tipModels  引导卡片
     */
    public static void showActivityTradeGuide(BaseActivity activity, ViewGroup contaniner, String symbol, List<BuyCardInfo.ActivityCardInfo> tipModels, OptionTradeBuyController controller) {
        // Emptied first so that each lookup below finds views from this layout only.
        contaniner.removeAllViews();
        //添加引导页面
        View parentView = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_activity_trade, contaniner, true);
        ImageView close = parentView.findViewById(R.id.iv_activity_close);
        View exit = parentView.findViewById(R.id.ll_activity_bottom_exit);
        ActivityLimitDateTradeView weekCardView = parentView.findViewById(R.id.view_week_card);
        ActivityLimitDateTradeView monthlyCardView = parentView.findViewById(R.id.view_monthly_card);
        View weekCardPieceView = parentView.findViewById(R.id.view_week_card_piece);
        View parentGuideView = parentView.findViewById(R.id.view_guide_activity_trade);

        // Covers the week card's area. It is shown only when more than one card model is passed
        // in.
        View floating = parentView.findViewById(R.id.view_week_card_floating);

        // Only the exit and close views act. Both close the guide before stopping both card
        // countdowns, and then track which of the two was tapped.
        ViewClickListener viewClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId() == R.id.ll_activity_bottom_exit || R.id.iv_activity_close == v.getId()) {
                    closeActivityGuide(contaniner, parentGuideView);
                    weekCardView.cancelCountDown();
                    monthlyCardView.cancelCountDown();

                    if (v.getId() == R.id.iv_activity_close) {
                        OptionTradeTracker.trackFirstBuyGuideX();
                    } else if (v.getId() == R.id.ll_activity_bottom_exit) {
                        OptionTradeTracker.trackFirstBuyGuideQuit();
                    }

                }
            }
        };

        // With no models, the card views keep their layout visibility. Otherwise, the week piece
        // and the monthly card are hidden first, and each reappears only if a model of its type is
        // present. A later model of the same type overwrites the earlier data. Example: [type 1]
        // shows the week piece, hides the monthly card and, with size 1, hides the floating view.
        // [type 1, unknown type] also counts as size 2, so the floating view shows.
        if (ListUtils.isNotEmpty(tipModels)) {

            weekCardPieceView.setVisibility(View.GONE);
            monthlyCardView.setVisibility(View.GONE);
            for (BuyCardInfo.ActivityCardInfo model : tipModels) {
                if (BuyCardInfo.CARD_TYPE_1.equals(model.getCardType())) {
                    weekCardPieceView.setVisibility(View.VISIBLE);
                    weekCardView.updateData(symbol, model);
                } else if (BuyCardInfo.CARD_TYPE_2.equals(model.getCardType())) {
                    monthlyCardView.setVisibility(View.VISIBLE);
                    monthlyCardView.updateData(symbol, model);
                }
            }
            floating.setVisibility(tipModels.size() <= 1 ? View.GONE : View.VISIBLE);
        }
        exit.setOnClickListener(viewClickListener);
        close.setOnClickListener(viewClickListener);

        // Passes the first type-2 model to the controller, then closes the guide. If no such model
        // exists, no card is opened but the guide still closes. tipModels must not be null here,
        // because the loop iterates it.
        monthlyCardView.setListener(new ActivityLimitDateTradeView.TradeClickListener() {
            @Override
            public void onTradeClick() {
                for (BuyCardInfo.ActivityCardInfo model : tipModels) {
                    if (BuyCardInfo.CARD_TYPE_2.equals(model.getCardType())) {
                        controller.onCardClick(model);
                        break;
                    }
                }
                closeActivityGuide(contaniner, parentGuideView);
                OptionTradeTracker.trackFirstBuyGuideClick();
                weekCardView.cancelCountDown();
                monthlyCardView.cancelCountDown();

            }
        });
        // Same as the monthly handler, but it passes the first type-1 model.
        weekCardView.setListener(new ActivityLimitDateTradeView.TradeClickListener() {
            @Override
            public void onTradeClick() {
                for (BuyCardInfo.ActivityCardInfo model : tipModels) {
                    if (BuyCardInfo.CARD_TYPE_1.equals(model.getCardType())) {
                        controller.onCardClick(model);
                        break;
                    }
                }
                closeActivityGuide(contaniner, parentGuideView);
                OptionTradeTracker.trackFirstBuyGuideClick();
                weekCardView.cancelCountDown();
                monthlyCardView.cancelCountDown();

            }
        });

        // The backdrop consumes taps while the guide is open. closeActivityGuide later removes
        // this listener.
        bindClickListeners(parentGuideView);
        // Heights are read after 80 ms so that weekCardView has been laid out. Read right after
        // inflation, getHeight() would still return 0.
        UiThreadUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                // The floating view and the week piece both take the week card's measured height,
                // so all three line up.
                ViewGroup.LayoutParams layoutParams1 = floating.getLayoutParams();
                layoutParams1.height = weekCardView.getHeight();
                floating.setLayoutParams(layoutParams1);

                //设置周卡 布局高度
                ViewGroup.LayoutParams layoutParams2 = weekCardPieceView.getLayoutParams();
                layoutParams2.height = weekCardView.getHeight();
                weekCardPieceView.setLayoutParams(layoutParams2);
            }
        }, 80);

        // Logged on every call, including when tipModels is empty.
        OptionTradeTracker.trackFirstBuyGuideShow();
    }

    /**
     * 显示活动购买
     *
     * @param activity            activity
     * @param contaniner          contaniner
     * @param currentTradeProduct 合约
     * @param model               引导卡片 需要确定引导的类型 是周卡还是月卡
     * @param sell                开仓价格
     */
    @SuppressLint("StringFormatMatches")
    public static View showActivityTradePanel(BaseActivity activity, ViewGroup contaniner, TradeProduct currentTradeProduct, BuyCardInfo.ActivityCardInfo model, String symbol, String sell) {

        // Emptied first so that the lookups below see only the panel layout.
        contaniner.removeAllViews();
        //添加引导页面
        View parentView = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_activity_trade_panel, contaniner, true);

        //App引导浮层页面 Close Button
        View viewScreen = parentView.findViewById(R.id.view_activity_panel_screen);
        // This view is given the same listener as the close controls.
        View viewFloating = parentView.findViewById(R.id.view_right_activity_panel_margin);
        View viewClose = parentView.findViewById(R.id.iv_activity_panel_close);
        TextView benefitTextView = parentView.findViewById(R.id.tv_activity_panel_stop_surplus_number);
        TextView halfBeneficialTextView = parentView.findViewById(R.id.tv_activity_panel_stop_surplus);
        TextView halfAmountLossTextView = parentView.findViewById(R.id.tv_activity_panel_stop_loss);
        TextView amountLossTextView = parentView.findViewById(R.id.tv_activity_panel_stop_surplus_loss);
        TextView symbolTextView = parentView.findViewById(R.id.tv_activity_panel_product_name);
        RelativeLayout container = parentView.findViewById(R.id.rlt_activity_panel_type);

        ImageView investImg = parentView.findViewById(R.id.tv_activity_panel_invest_icon_tag);
        ActivityLimitDateTradePanelView tradePanelView = parentView.findViewById(R.id.view_activity_trade_panel);
        TextView tvActivitySellPrice = parentView.findViewById(R.id.tv_activity_sell_price);
        TextView tvActivityBuyPrice = parentView.findViewById(R.id.tv_activity_buy_price);
        // Acts only on the screen backdrop and the close button. The floating margin's id matches
        // neither, so taps on it are only consumed. Closing stops the countdown, clears the
        // overlay and posts a closed event.
        View.OnClickListener clickListener = new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                if (R.id.view_activity_panel_screen == v.getId() || v.getId() == R.id.iv_activity_panel_close) {
                    tradePanelView.cancelCountDown();
                    hideGuideOverlay();

                    contaniner.removeAllViews();
                    // The card type is attached when a model exists, so subscribers can tell which
                    // card's panel was closed.
                    EventBus.getDefault().post(null == model ? new CardTypeEvent().setClosed(true)
                            : new CardTypeEvent().setClosed(true).setCardType(model.getCardType()));

                    // Only the close button is tracked; a tap on the backdrop closes the panel
                    // without this event.
                    if (v.getId() == R.id.iv_activity_panel_close) {
                        OptionTradeTracker.trackCardOpenX();
                    }

                }
            }
        };

        // The trade tap does nothing here. When the countdown runs out, a close-button click is
        // simulated, so it takes the same path, including the close tracking.
        tradePanelView.setCallback(new ActivityLimitDateTradePanelView.TradePanelCallback() {
            @Override
            public void onTradeClicked() {

            }

            @Override
            public void onCountDownFinished() {
                clickListener.onClick(viewClose);
            }
        });
        //App引导浮层页面 Close Button
        viewScreen.setOnClickListener(clickListener);
        viewClose.setOnClickListener(clickListener);
        viewFloating.setOnClickListener(clickListener);

        // Product and model are both required. Without either, the panel keeps its layout defaults
        // and only the show event is logged.
        if (null != currentTradeProduct && null != model) {
            List<StopProfitOrLossObj> tradeProductProfitOrLossModels = currentTradeProduct.getStopProfitLevelModels();

            // The card's trade amount, used as the base for both the profit and loss amounts.
            String unit = model.getTradeAmt();
            if (ListUtils.isNotEmpty(tradeProductProfitOrLossModels)) {

                // Unlike the activity passed in, the format resource is read from the main screen
                // (OptionTradeMainAct), which must be open here. The percentage is 100 ×
                // profitRateCard rounded to 2
                // decimals. A profit rate of 0.8 gives 80 before formatting and gets a leading "+"
                // and a trailing "%".
                String halfBeneficial = activity.getString(BaseActivity.getOptionTradeMainAct().stopLevelFormatResId, "+" + DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal(DecimalUtils.multiply2(Double.parseDouble(NumberUtils.valueOrDefault(100, "0")),
                        Double.parseDouble(NumberUtils.valueOrDefault(currentTradeProduct.getProfitRateCard(), "0"))), 2)) + "%", "" + currentTradeProduct.getStopProfitPointCard());
                // Profit is the trade amount times the card profit rate, rounded to 2 decimals,
                // with the symbol in front. Example: amount "50" and rate 0.8 give 40 before
                // formatting. "0" is passed as the fallback, and a non-numeric string makes
                // parseDouble throw.
                String profit = (symbol + DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal(DecimalUtils.multiply2(Double.parseDouble(NumberUtils.valueOrDefault(unit, "0")),
                        Double.parseDouble(NumberUtils.valueOrDefault(currentTradeProduct.getProfitRateCard(), "0"))), 2)));
                // The loss line uses the same format as the profit line, with a fixed "-100%" and
                // the card's stop-loss point.
                String halfLoss = activity.getString(BaseActivity.getOptionTradeMainAct().stopLevelFormatResId, "-100%", "" + currentTradeProduct.getStopLossPointCard());
                // The loss amount is the whole trade amount. For example, amount "50" shows the
                // symbol followed by 50 after formatting.
                String loss = (symbol + DecimalUtils.formatAmountByMode(DecimalUtils.formatPlain(DecimalUtils.parseAmount(unit))));

                halfBeneficialTextView.setText(halfBeneficial);
                benefitTextView.setText(profit);
                halfAmountLossTextView.setText(halfLoss);
                amountLossTextView.setText(loss);
            }

            // Called whenever product and model are present, even if the profit level list is
            // empty.
            tradePanelView.updateTradeTip(currentTradeProduct.getContract(), model, symbol);

            // The same price fills both the sell and buy fields. An empty value leaves the layout
            // text in place.
            if (StringUtils2.isNotEmpty(sell)) {
                tvActivitySellPrice.setText(sell);
                tvActivityBuyPrice.setText(sell);
            }
        }

        // The show event is logged even when product or model is null.
        OptionTradeTracker.trackCardOpenShow();
        return parentView;

    }

    /**
     * 显示市场引导第一步
     */
    public static void showMarketGuideStep1(BaseActivity activity, ViewGroup contanier) {
        // Step 0 neither clears the container nor stops a prior pulse, so it expects an empty
        // container. startMarketGuideStep1 is the variant that clears first.
        guideStep = 0;
        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        // The global close button is shown only when the startup config enables pop-ups. This
        // check is repeated in each step because hideGuideOverlay always hides the button.
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView) {
                globalImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }

        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step1, contanier, true);
        //第一步按钮
        View targeButtonView = parentView.findViewById(R.id.view_top);
        View targeButtonView2 = parentView.findViewById(R.id.view_top_left);
        View targeButtonView3 = parentView.findViewById(R.id.view_top_right);
        View targeButtonView4 = parentView.findViewById(R.id.view_bottom);
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(guiderBreathImg);
        // These four regions surround the highlighted target and consume taps aimed anywhere else.
        bindClickListeners(targeButtonView, targeButtonView2, targeButtonView3, targeButtonView4);
    }

    /**
     * Shows the same layout as step 0 but records step 1. It clears the overlay first, which also
     * stops any running pulse.
     */
    public static void startMarketGuideStep1(BaseActivity activity, ViewGroup contanier) {
        guideStep = 1;
        hideGuideOverlay();
        contanier.removeAllViews();
        AnalyticsTracker.logEvent(activity, "");
        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        // hideGuideOverlay has just hidden the button, so this check is what brings it back.
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }
        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step1, contanier, true);
        //第一步按钮
        View targeButtonView = parentView.findViewById(R.id.view_top);
        View targeButtonView2 = parentView.findViewById(R.id.view_top_left);
        View targeButtonView3 = parentView.findViewById(R.id.view_top_right);
        View targeButtonView4 = parentView.findViewById(R.id.view_bottom);
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(guiderBreathImg);
        bindClickListeners(targeButtonView, targeButtonView2, targeButtonView3, targeButtonView4);
    }

    /**
     * 显示市场引导第2步
     */
    public static void showMarketGuideStep2(BaseActivity activity, ViewGroup contanier) {
        // Step 2 highlights its target with five tap-consuming regions around it.
        guideStep = 2;
        hideGuideOverlay();
        contanier.removeAllViews();
        AnalyticsTracker.logEvent(activity, "");
        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step2, contanier, true);
        View targeButtonView = parentView.findViewById(R.id.view_top);
        View targeButtonView2 = parentView.findViewById(R.id.view_middle_left);
        View targeButtonView3 = parentView.findViewById(R.id.view_middle_right);
        View targeButtonView4 = parentView.findViewById(R.id.view_middle_top);
        View targeButtonView5 = parentView.findViewById(R.id.view_bottom);
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(guiderBreathImg);

        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        // Whether this runs before or after the inflate makes no difference, since the button was
        // already hidden above.
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }
        bindClickListeners(targeButtonView, targeButtonView2, targeButtonView3, targeButtonView4, targeButtonView5);
    }


    /**
     * 显示市场引导第三步
     */
    public static void showMarketGuideStep3(BaseActivity activity, ViewGroup contanier, View optiontradeViewTop) {
        // Step 3 cancels the previous pulse and clears the container before inflating.
        guideStep = 3;
        hideGuideOverlay();
        contanier.removeAllViews();
        AnalyticsTracker.logEvent(activity, "");
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step3, contanier, true);
        View targeButtonView = parentView.findViewById(R.id.view_left);
        View targeButtonView2 = parentView.findViewById(R.id.view_right_top);
        View targeButtonView3 = parentView.findViewById(R.id.view_right_middle);
        View targeButtonView4 = parentView.findViewById(R.id.view_right_middle_right);
        View targeButtonView5 = parentView.findViewById(R.id.view_right_bottom);

        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);

        // These four regions are made to consume taps. The third region is handled separately
        // below, where its width is set.
        bindClickListeners(targeButtonView, targeButtonView2, targeButtonView4, targeButtonView5);
        // The image is looked up with a null check, so this step can run without a pulse.
        if (guiderBreathImg != null) {
            startBreathAnimation(guiderBreathImg);
        }
        // The middle region is made as wide as the given top view's current width, which is 0 if
        // that view has not been laid out. The cast requires the region's parent to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) targeButtonView3.getLayoutParams();
        layoutParams.width = optiontradeViewTop.getWidth();
        targeButtonView3.setLayoutParams(layoutParams);

        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示市场引导第四步
     */
    public static void showMarketGuideStep4(BaseActivity activity, ViewGroup contanier) {
        // Step 4 cancels the previous pulse and clears the container before inflating.
        guideStep = 4;
        hideGuideOverlay();
        contanier.removeAllViews();
        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step4, contanier, true);
        View targeButtonView = parentView.findViewById(R.id.view1);
        View targeButtonView4 = parentView.findViewById(R.id.view4);
        View targeButtonView5 = parentView.findViewById(R.id.view5);
        //内容文本
        TextView textView = parentView.findViewById(R.id.text_view);
        View iClose = parentView.findViewById(R.id.iv_close);
        // The content text is filled from a string resource instead of the layout.
        textView.setText(activity.getString(R.string.s2_291));
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        if (guiderBreathImg != null) {
            startBreathAnimation(guiderBreathImg);
        }

        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }


        // The step's own close icon forwards to the global close button's listener. The activity
        // must contain that button, because it is not null-checked here.
        iClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                globalImageView.performClick();
            }
        });

        // These three regions consume taps around the highlighted target.
        bindClickListeners(targeButtonView, targeButtonView4, targeButtonView5);
    }


    /**
     * 显示市场引导第五步
     */
    public static void showMarketGuideStep5(BaseActivity activity, ViewGroup contanier) {
        // Step 5 sets its close-button visibility before inflating, since the inflate does not
        // depend on it.
        guideStep = 5;
        hideGuideOverlay();
        contanier.removeAllViews();

        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }

        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step5, contanier, true);
        View targeButtonView = parentView.findViewById(R.id.view1);
        View targeButtonView2 = parentView.findViewById(R.id.view2);
        View targeButtonView3 = parentView.findViewById(R.id.view3);
        View targeButtonView4 = parentView.findViewById(R.id.view4);
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(guiderBreathImg);


        Button button = parentView.findViewById(R.id.btn_get);
        bindClickListeners(targeButtonView, targeButtonView2, targeButtonView3, targeButtonView4);
        // The button advances to step 6. The regions bound above only swallow taps.
        button.setOnClickListener(view -> onStep5ButtonClick(activity, contanier, view));
    }

    /**
     * 显示市场引导第六步
     */
    public static void showMarketGuideStep6(BaseActivity activity, ViewGroup contanier) {
        // Step 6 does not re-show the global close button, so it stays hidden after
        // hideGuideOverlay.
        guideStep = 6;
        hideGuideOverlay();
        contanier.removeAllViews();
        AnalyticsTracker.logEvent(activity, "");
        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step6, contanier, true);
        View targeButtonView = parentView.findViewById(R.id.view1);
        View targeButtonView2 = parentView.findViewById(R.id.view2);
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(guiderBreathImg);
        bindClickListeners(targeButtonView, targeButtonView2);
    }

    /**
     * 显示市场引导第七步
     */
    public static void showMarketGuideStep7(BaseActivity activity, ViewGroup contanier, int symbolType) {
        // Step 7 chooses its content text from the contract type.
        guideStep = 7;
        hideGuideOverlay();
        contanier.removeAllViews();

        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step7, contanier, true);
        View targeButtonView = parentView.findViewById(R.id.view);
        View targeButtonView1 = parentView.findViewById(R.id.view1);
        View targeButtonView4 = parentView.findViewById(R.id.view4);
        View targeButtonView5 = parentView.findViewById(R.id.view5);
        //内容文本
        TextView textView = parentView.findViewById(R.id.tv_content);
        View iClose = parentView.findViewById(R.id.iv_close);
        //合约种类的差异化处理
        if (symbolType == 2) {
            textView.setText(activity.getString(R.string.s2_195));
        } else {
            textView.setText(activity.getString(R.string.s2_197));
        }

        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }

        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        if (guiderBreathImg != null) {
            startBreathAnimation(guiderBreathImg);
        }

        iClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Same forwarding as in step 4, and it needs the global close button to exist.
                globalImageView.performClick();
            }
        });


        // The content text also consumes taps, along with the four regions.
        bindClickListeners(targeButtonView, targeButtonView1, targeButtonView4, targeButtonView5, textView);
    }

    /**
     * 显示市场引导第八步
     */
    public static void showMarketGuideStep8(BaseActivity activity, ViewGroup contanier) {

        hideGuideOverlay();
        contanier.removeAllViews();

        // The step number is set only after the first clear. The second clear has no further
        // effect, because nothing was added in between.
        guideStep = 8;
        contanier.removeAllViews();

        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step8, contanier, true);

        View targeButtonView = parentView.findViewById(R.id.view_top_left);
        View targeButtonView2 = parentView.findViewById(R.id.view_top_middle);
        View targeButtonView3 = parentView.findViewById(R.id.view_top_right);
        View targeButtonView4 = parentView.findViewById(R.id.view_bottom);
        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);

        startBreathAnimation(guiderBreathImg);

        //关闭全局的 引导关闭按钮
        View globalImageView = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (StartupConfigManager.getInstance().isPopUpEnabled()) {
            if (null != globalImageView)
                globalImageView.setVisibility(View.VISIBLE);
        } else {
            if (null != globalImageView)
                globalImageView.setVisibility(View.GONE);
        }


        // Binds the top-left, top-right and bottom regions.
        bindClickListeners(targeButtonView, targeButtonView3, targeButtonView4);
    }


    /**
     * 显示市场引导第九步
     */
    private static void showMarketGuideStep9(BaseActivity activity, ViewGroup contanier) {
        // Step 9 does not call hideGuideOverlay, so the global close button keeps its earlier
        // state. The earlier pulse is still cancelled when startBreathAnimation runs.
        guideStep = 9;
        contanier.removeAllViews();
        //添加引导页面
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_market_guide_step9, contanier, true);

        View targeButtonView = parentView.findViewById(R.id.view_top_left);
        View targeButtonView2 = parentView.findViewById(R.id.view_top_middle);
        View targeButtonView3 = parentView.findViewById(R.id.view_top_right);
        View targeButtonView4 = parentView.findViewById(R.id.view_bottom);
        Button button = parentView.findViewById(R.id.btn_get);
        // The "get" button ends the guide through onStep9ButtonClick.
        button.setOnClickListener(view -> onStep9ButtonClick(contanier, activity, view));

        ImageView guiderBreathImg = parentView.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(guiderBreathImg);

        bindClickListeners(targeButtonView, targeButtonView2, targeButtonView3, targeButtonView4);
    }



    /**
     * Shows a reward reminder over the container. It takes a plain Activity, not a BaseActivity.
     */
    public static void showTradeRewardRemind(final Activity activity, final ViewGroup container, String rewardAmount) {
        container.removeAllViews();

        //添加引导页面
        View parentView = LayoutInflater.from(activity).inflate(R.layout.layout_guide_trading_rewards, container, true);

        TextView textView = parentView.findViewById(R.id.tv_task_desc);
        ImageView imageView = parentView.findViewById(R.id.iv_task_close);
        View clickView = parentView.findViewById(R.id.rlt_oval_view);

        RelativeLayout vTab = activity.findViewById(R.id.optiontrade_tab_activity);

        // Only the close icon and the oval target act. Both empty the container and stop the pulse
        // before branching: the oval opens the reward screen and logs a click, and the close icon
        // logs a dismissal.
        View.OnClickListener clickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId() == R.id.iv_task_close || v.getId() == R.id.rlt_oval_view) {
                    container.removeAllViews();
                    hideGuideOverlay();
                    if (v.getId() == R.id.rlt_oval_view) {
                        TradeRewardActivity.start(activity);

                        AnalyticsTracker.logEvent(MyApplication.instance, "trade_reward_remind_click");
                    }

                    if (v.getId() == R.id.iv_task_close) {
                        AnalyticsTracker.logEvent(MyApplication.instance, "trade_reward_remind_x");
                    }
                }
            }
        };

        // The reward amount goes through StringUtils2.format before it is put into the resource
        // string.
        textView.setText(activity.getResources().getString(R.string.s6_281, StringUtils2.format(rewardAmount)));

        clickView.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);

        // Logged on every call, before any tap.
        AnalyticsTracker.logEvent(MyApplication.instance, "trade_reward_remind_show");

    }

    /**
     * Stops the running pulse, if any, and hides the global close button on the main trading
     * screen when one exists. The main screen's layout must contain that button, because
     * findViewById's result is used without a check.
     */
    public static void hideGuideOverlay() {

        if (breathAnimator != null && breathAnimator.isRunning()) {
            breathAnimator.cancel();
        }

        // This acts on the main screen, not on an activity passed in by the caller.
        Activity activity = BaseActivity.getOptionTradeMainAct();
        if (null != activity) {
            activity.findViewById(R.id.iv_optiontrade_guide_globalclose).setVisibility(View.GONE);
        }
    }

}
