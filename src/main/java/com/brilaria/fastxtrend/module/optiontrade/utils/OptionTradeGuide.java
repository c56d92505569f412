/*
 * Runs a step-by-step overlay tutorial on the option trade screen, with one showStepN method per
 * step. Each step writes its number into the shared static currentStep. Steps 2 to 12 also call
 * resetGuide to stop the pulse animation and clear the caller's container before adding their own
 * overlay. Overlay regions get a do-nothing click listener so taps stop on them, while a few
 * buttons chain steps 3 to 4 to 5 or end the guide from step 10. Ending sets currentStep back to
 * -1, may open GuideDialog, and posts GuideEndEvent and OptionTradeEvent on EventBus. Per-user
 * preference flags, built as key prefix plus user id, record that the guide has been seen.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.GuideConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.CheckInManager;
import com.brilaria.fastxtrend.module.checkin.event.ShowCheckInEvent;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProductData;
import com.brilaria.fastxtrend.module.optiontrade.event.GuideEndEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.MsgTrade;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.view.OptionTradeCreateSuccView;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;
import listener.OnSingleClickListener;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;

/**
 * 杠杆模拟期权交易 引导 Util
 *
 * @Description: 杠杆模拟期权交易 引导 Util
 */
public class OptionTradeGuide {

    /**
     * Prefix of a per-user preference key with the user id appended. showStep1 sets it to true
     * using UserInfoDao.getCurrentUserId(), and showStep8 sets it again using the stored
     * UserInfo's id.
     */
    public static String hideGuideKey = "isHideOptionTradeGuide";
    /**
     * Prefix of the per-user flag read in onGuideEndClick. While it is false for the current user,
     * finishing the guide on OptionTradeMainAct opens GuideDialog.
     */
    public static String hideGuideEndDialogKey = "isHideOptionTradeGuideEndDialog";

    /**
     * 标识引导到第几步
     */
    public static int currentStep = -1;

    /**
     * 是否正在显示绿色提示框
     */
    public static boolean isShowingTip = false;
    /**
     * 动画
     */
    public static AnimatorSet animatorSet;

    /**
     * Pulses the image from scale 1 to 2 and back on both axes, one cycle every 2000 ms, repeating
     * forever. Only one pulse runs at a time because the shared animatorSet is cancelled before it
     * is replaced.
     */
    public static void startBreathAnimation(ImageView imageView) {
        // Stops the previous step's pulse so two sets never drive views at once.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        // Starts from an identity image matrix and full opacity, so the pulse does not build on a
        // leftover transform.
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f, 1.0f);
        imageView.setImageMatrix(matrix);
        imageView.setAlpha(1.0f);

        imageView.setVisibility(View.VISIBLE);

        // X and Y share the same keyframes, duration and repeat count, so played together the
        // image grows evenly and peaks at double size halfway through each 2000 ms cycle.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 2.0f, 1.0f);
        objectAnimatorX.setDuration(2000);
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 2.0f, 1.0f);
        objectAnimatorY.setDuration(2000);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

        // Kept in the static field so resetGuide and the next call can cancel it.
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.start();

    }

    /**
     * 界面视图内容的点击拦截
     *
     * @param views
     */
    public static void interceptClick(View... views) {
        // Setting a click listener makes each view clickable, so taps on these overlay regions are
        // consumed here and never reach the trading screen underneath.
        for (View view : views) {
            view.setOnClickListener((v) -> {
                onContentClick(v);
            });
        }
    }

    private static void onContentClick(View view) {
    }


    /**
     * 期权交易 交易一次 引导
     *
     * @param activity
     * @param container
     */
    public static void showTradeFirstGuide(BaseActivity activity, ViewGroup container, String str, String productCode) {
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search everything in it. This method does not clear the container first, so the tip is
        // added on top of whatever is already there.
        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_ewallet_trade_first, container, true);
        TextView textView = root.findViewById(R.id.tv_recommended_products);
        TextView tvToTrade = root.findViewById(R.id.tv_to_trade);
        ImageView ivClose = root.findViewById(R.id.iv_close);

        // Stays true until one of the two buttons below removes the tip.
        isShowingTip = true;
        textView.setText(str);

        // Hides the tip and posts a MsgTrade built from a new ProductItem. The only field this
        // code sets on it is the product code, and EventBus subscribers pick the message up.
        tvToTrade.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                isShowingTip = false;
                container.removeAllViews();
                MsgTrade msgTradeMsg = new MsgTrade();
                ProductData.ProductItem productItem = new ProductData.ProductItem();
                productItem.setProductCode(productCode);

                MsgTrade data = msgTradeMsg.setProduct(productItem);
                EventBus.getDefault().post(data);

            }
        });

        // Closing only hides the tip and posts nothing.
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                isShowingTip = false;
                container.removeAllViews();
            }
        });

    }

    /**
     * 期权交易 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep1(BaseActivity activity, ViewGroup container, View v) {

        // Step 1 does not call resetGuide or clear the container, unlike every later step, so
        // existing children stay under the new overlay.
        OptionTradeGuide.currentStep = 1;

        // The global close button is looked up on the activity and may be absent, hence the null
        // checks. Whether it shows depends on GuideConfig.
        View iv_optiontrade_guide_globalclose = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (GuideConfig.getInstance().isShowGuideClose()) {
            if (iv_optiontrade_guide_globalclose != null) {
                iv_optiontrade_guide_globalclose.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_optiontrade_guide_globalclose != null) {
                iv_optiontrade_guide_globalclose.setVisibility(View.GONE);
            }
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step1, container, true);

        View view_top_left = root.findViewById(R.id.view_top_left);
        View view_top_right = root.findViewById(R.id.view_top_right);
        View view_bottom = root.findViewById(R.id.view_bottom);

        ImageView img_optiontrade_guide_breath = root.findViewById(R.id.img_optiontrade_guide_breath);
        // Any pulse from an earlier guide is cancelled inside startBreathAnimation before this one
        // starts.
        startBreathAnimation(img_optiontrade_guide_breath);

        interceptClick(view_top_left, view_top_right, view_bottom);

        //显示过了 保存起来
        PreferenceUtils.putBoolean(activity, OptionTradeGuide.hideGuideKey + UserInfoDao.getCurrentUserId(), true);
    }

    /**
     * Final overlay of the guide. currentStep is set to 10 before resetGuide, so resetGuide's
     * step-10 branch hides OptionTradeMainAct's global close button. The local lookup below then
     * hides this activity's copy as well.
     */
    public static void showStep10(BaseActivity activity, ViewGroup container, boolean isHaveRealMoney, boolean isHideEWallet, boolean isHideSimulation, int versionCode) {

        OptionTradeGuide.currentStep = 10;

        resetGuide();

        container.removeAllViews();


        View iv_optiontrade_guide_globalclose = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (iv_optiontrade_guide_globalclose != null) {
            iv_optiontrade_guide_globalclose.setVisibility(View.GONE);
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step10, container, true);

        View rel_content = root.findViewById(R.id.rel_content);
        interceptClick(rel_content);

        // Analytics names run one behind the step number: step 10 logs next_9_guidance, just as
        // step 2 logs next_1_guidance.
        AnalyticsTracker.logEvent(activity, "next_9_guidance");

        Button btn_get = root.findViewById(R.id.btn_get);

        // The button label depends only on isHaveRealMoney: s7_6 with real money, s7_5 without.
        if (isHaveRealMoney) {
            btn_get.setText(activity.getString(R.string.s7_6));
        } else {
            btn_get.setText(activity.getString(R.string.s7_5));
        }

        // The flags and versionCode are captured when step 10 is shown and reused unchanged when
        // the button is tapped.
        btn_get.setOnClickListener(v -> onGuideEndClick(container, activity, isHideEWallet, isHideSimulation, versionCode, v));

    }

    /**
     * Finishes the guide: removes the overlay, marks no step as active, optionally opens the end
     * dialog, and tells EventBus subscribers the guide is over.
     */
    private static void onGuideEndClick(ViewGroup container, BaseActivity activity, boolean isHideEWallet, boolean isHideSimulation, int versionCode, View vtest) {
        // Runs while currentStep is still 10, so resetGuide hides the global close button before
        // the step is cleared to -1.
        resetGuide();
        container.removeAllViews();

        OptionTradeGuide.currentStep = -1;

        // The end dialog opens only on OptionTradeMainAct and only while the user's
        // hideGuideEndDialogKey flag is false. When that dialog is dismissed and versionCode is
        // below 53, the activity's guideView guide is shown next.
        if (activity instanceof OptionTradeMainAct && !PreferenceUtils.getBoolean(activity, OptionTradeGuide.hideGuideEndDialogKey + UserInfoDao.getCurrentUserId())) {
            //显示弹框
            new GuideDialog(activity, isHideEWallet, isHideSimulation).show(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //显示下面引导内容
                    if (versionCode < 53) {
                        ((OptionTradeMainAct) activity).guideView.showGuide();
                    }
                }
            });
        }

        // Both events are posted right away on every finish, whether or not the dialog opened, and
        // not after it is dismissed.
        EventBus.getDefault().post(new GuideEndEvent());
        EventBus.getDefault().post(new OptionTradeEvent().setType(2));
    }

    /**
     * Step 11 clears the overlay and inflates nothing of its own. It hides the global close button
     * and, while the check-in preference flag is false, posts ShowCheckInEvent for EventBus
     * subscribers.
     */
    public static void showStep11(BaseActivity activity, ViewGroup container) {
        OptionTradeGuide.currentStep = 11;

        resetGuide();

        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_10_guidance");
        View iv_optiontrade_guide_globalclose = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (iv_optiontrade_guide_globalclose != null) {
            iv_optiontrade_guide_globalclose.setVisibility(View.GONE);
        }

        if (!PreferenceUtils.getBoolean(activity, CheckInManager.Companion.getCheckInKey())) {
            EventBus.getDefault().post(new ShowCheckInEvent());
        }
    }

    /**
     * Step 12 overlay. With real money the title shows s2_142 and the subtitle s2_143. Without it,
     * s2_143 moves into the title and the subtitle is hidden.
     */
    public static void showStep12(BaseActivity activity, ViewGroup container, boolean isHaveRealMoney) {
        OptionTradeGuide.currentStep = 12;

        resetGuide();

        container.removeAllViews();

        View iv_optiontrade_guide_globalclose = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (iv_optiontrade_guide_globalclose != null) {
            iv_optiontrade_guide_globalclose.setVisibility(View.GONE);
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step12, container, true);
        View rl = root.findViewById(R.id.rl);
        TextView tv_title = root.findViewById(R.id.tv_title);
        TextView tv_subtitle = root.findViewById(R.id.tv_subtitle);

        if (isHaveRealMoney) {
            tv_title.setText(activity.getString(R.string.s2_142));
            tv_subtitle.setText(activity.getString(R.string.s2_143));
        } else {
            tv_title.setText(activity.getString(R.string.s2_143));
            tv_subtitle.setVisibility(View.GONE);
        }

        // Tapping rl stops any pulse and clears the overlay, but currentStep stays at 12.
        rl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                //移除
                resetGuide();
                container.removeAllViews();
            }
        });

    }

    /**
     * 期权交易 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep2(BaseActivity activity, ViewGroup container, View vtest) {

        // Step 2 shows its overlay with a pulse marker and blocks five surrounding regions. No
        // listener set here calls showStep3.
        OptionTradeGuide.currentStep = 2;
        resetGuide();
        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_1_guidance");
        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step2, container, true);

        View view_top = root.findViewById(R.id.view_top);
        View view_middle_left = root.findViewById(R.id.view_middle_left);
        View view_middle_right = root.findViewById(R.id.view_middle_right);
        View view_middle_top = root.findViewById(R.id.view_middle_top);
        View view_bottom = root.findViewById(R.id.view_bottom);

        ImageView img_optiontrade_guide_breath = root.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(img_optiontrade_guide_breath);

        interceptClick(view_top, view_middle_left, view_middle_right, view_middle_top, view_bottom);


    }


    /**
     * 期权交易 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep3(BaseActivity activity, ViewGroup container, View selectrange2Step2, View v) {

        // Step 3 blocks four regions and sizes a fifth. Its button hands v on to step 4.
        OptionTradeGuide.currentStep = 3;

        resetGuide();
        container.removeAllViews();
        AnalyticsTracker.logEvent(activity, "next_2_guidance");
        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step3, container, true);

        View view_top_left = root.findViewById(R.id.view_top_left);
        View view_top_left_1 = root.findViewById(R.id.view_top_left_1);
        View view_top_middle = root.findViewById(R.id.view_top_middle);
        View view_top_right = root.findViewById(R.id.view_top_right);
        View view_bottom = root.findViewById(R.id.view_bottom);

        interceptClick(view_top_left, view_top_left_1, view_top_right, view_bottom);

        // view_top_middle is not blocked; it is made exactly as wide as selectrange2Step2. That
        // view must already be laid out, because before layout getWidth returns 0 and the region
        // collapses.
        ConstraintLayout.LayoutParams view_top_middle_layoutParams = (ConstraintLayout.LayoutParams) view_top_middle.getLayoutParams();
        view_top_middle_layoutParams.width = selectrange2Step2.getWidth();
        view_top_middle.setLayoutParams(view_top_middle_layoutParams);

        Button btnGet = root.findViewById(R.id.btn_get);
        // v travels through onStep3GetClick to showStep4, where its width sizes step 4's middle
        // region.
        btnGet.setOnClickListener(vbtnGet -> onStep3GetClick(activity, container, v, vbtnGet));

    }

    /**
     * Forwards the anchor view captured when step 3 was shown.
     */
    private static void onStep3GetClick(BaseActivity activity, ViewGroup container, View step4AnchorView, View vtest) {
        showStep4(activity, container, step4AnchorView);
    }

    /**
     * 期权交易 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep4(BaseActivity activity, ViewGroup container, View optsItemLinetChildView) {

        // Step 4 blocks four regions. Its button moves on to step 5.
        OptionTradeGuide.currentStep = 4;

        resetGuide();

        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_3_guidance");
        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step4, container, true);

        View view_left = root.findViewById(R.id.view_left);
        View view_right_top = root.findViewById(R.id.view_right_top);
        View view_right_middle = root.findViewById(R.id.view_right_middle);
        View view_right_bottom = root.findViewById(R.id.view_right_bottom);


        interceptClick(view_left, view_right_top, view_right_middle, view_right_bottom);

        // view_right_middle copies the width of optsItemLinetChildView, with the same need for
        // that view to be laid out first.
        ConstraintLayout.LayoutParams view_right_middle_LayoutParams = (ConstraintLayout.LayoutParams) view_right_middle.getLayoutParams();
        view_right_middle_LayoutParams.width = optsItemLinetChildView.getWidth();
        view_right_middle.setLayoutParams(view_right_middle_LayoutParams);

        Button btnGet = root.findViewById(R.id.btn_get);
        btnGet.setOnClickListener(vbtnGet -> onStep4GetClick(activity, container, vbtnGet));


    }

    /**
     * Step 5 takes no anchor view, so only the activity and container are passed on.
     */
    private static void onStep4GetClick(BaseActivity activity, ViewGroup container, View vtest) {
        showStep5(activity, container);
    }

    /**
     * 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep5(BaseActivity activity, ViewGroup container) {

        // Step 5 shows a pulse marker and blocks three regions. Nothing here advances to step 6.
        OptionTradeGuide.currentStep = 5;
        resetGuide();
        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_4_guidance");
        activity.findViewById(R.id.line_option_selectamount);

        View root = LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step5, container, true);

        View view1 = root.findViewById(R.id.view1);
        View view2 = root.findViewById(R.id.view2);
        View view3 = root.findViewById(R.id.view3);

        ImageView img_optiontrade_guide_breath = root.findViewById(R.id.img_optiontrade_guide_breath);
        startBreathAnimation(img_optiontrade_guide_breath);

        interceptClick(view1, view2, view3);

    }

    /**
     * 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep6(BaseActivity activity, ViewGroup container) {

        // Step 6 picks its layout by currency and blocks five regions.
        OptionTradeGuide.currentStep = 6;
        resetGuide();
        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_5_guidance");

        ViewGroup root;
        // The literal is on the left, so a null currency code falls through to the default layout
        // instead of throwing. The match is case-sensitive, so "hkd" also gets the default layout.
        if ("HKD".equals(AppSettings.getInstance().getCurrencyCode())) { // 香港 币种 单独布局
            root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step6_hk, container, true);
        } else {
            root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step6, container, true);
        }

        View view1 = root.findViewById(R.id.view1);
        View view2 = root.findViewById(R.id.view2);
        View view3 = root.findViewById(R.id.view3);
        View view4 = root.findViewById(R.id.view4);
        View view5 = root.findViewById(R.id.view5);
        View view = root.findViewById(R.id.view);

        interceptClick(view1, view2, view3, view4, view5);

    }


    /**
     * 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep7(BaseActivity activity, ViewGroup container, boolean isWhitelistUser, boolean isNewOpenRule, int currentUserType) {

        // Step 7 picks one of four layouts. isNewOpenRule is checked first, and currentUserType
        // matters only under it: 0 picks the truth layout and any other value the simulation
        // layout. Without the new rule, isWhitelistUser decides. For example, with isNewOpenRule
        // false, isWhitelistUser true and currentUserType 0, the result is step7_another.
        OptionTradeGuide.currentStep = 7;
        ViewGroup root;

        resetGuide();

        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_6_guidance");

        if (isNewOpenRule) {
            if (currentUserType == 0) {
                root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step7_new_open_rule_truth, container, true);
            } else {
                root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step7_new_open_rule_simulation, container, true);
            }
        } else {
            if (isWhitelistUser) {
                root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step7_another, container, true);
            } else {
                root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step7, container, true);
            }
        }


        View view1 = root.findViewById(R.id.view1);
        View view2 = root.findViewById(R.id.view2);
        View view3 = root.findViewById(R.id.view3);
        View view4 = root.findViewById(R.id.view4);
        View view5 = root.findViewById(R.id.view5);
        View view6 = root.findViewById(R.id.view6);
        View view = root.findViewById(R.id.view);

        // Unlike the blocked regions, this one is a live target. It records the click with
        // ClickTracker, then simulates a tap on the activity's ll_stop_loss_or_profit view when
        // that view exists.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vClick) {
                ClickTracker.trackClick(vClick);
                View viewViewById = activity.findViewById(R.id.ll_stop_loss_or_profit);
                if (viewViewById != null) {
                    viewViewById.performClick();
                }
            }
        });

        interceptClick(view1, view2, view3, view4, view5, view6);

    }


    /**
     * 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep8(BaseActivity activity, ViewGroup container) {

        // Step 8 reads isNewOpenRule and accountType from BaseActivity.getOptionTradeMainAct()
        // with no null check, so that activity must be available when this runs.
        OptionTradeGuide.currentStep = 8;

        resetGuide();

        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_7_guidance");

        ViewGroup root;

        // Only the new rule with a nonzero accountType uses the simulation layout. accountType 0,
        // and every case without the new rule, use optiontrade_guide_step8.
        if (BaseActivity.getOptionTradeMainAct().isNewOpenRule) {
            if (BaseActivity.getOptionTradeMainAct().accountType == 0) {
                root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step8, container, true);
            } else {
                root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step8_new_open_rule_simulation, container, true);
            }
        } else {
            root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step8, container, true);
        }

        View view1 = root.findViewById(R.id.view1);
        View view2 = root.findViewById(R.id.view2);

        interceptClick(view1, view2);

        // Marks the guide as seen again, here keyed by the stored UserInfo's id. The write is
        // skipped when no user info is stored.
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            PreferenceUtils.putBoolean(activity, OptionTradeGuide.hideGuideKey + userInfo.getUserId(), true);
        }

    }

    /**
     * 引导提示
     *
     * @param activity
     * @param container
     */
    public static void showStep9(BaseActivity activity, ViewGroup container, OptionTradeCreateSuccView optionTradeCreateSuccView) {

        // Step 9 lines its overlay up with the trade success view and lets the button hide that
        // view.
        OptionTradeGuide.currentStep = 9;

        resetGuide();

        container.removeAllViews();

        AnalyticsTracker.logEvent(activity, "next_8_guidance");


        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step9, container, true);

        View view1 = root.findViewById(R.id.view1);
        View view2 = root.findViewById(R.id.view2);
        View view3 = root.findViewById(R.id.view3);
        View view4 = root.findViewById(R.id.view4);

        // Logs the view's own width next to getLineRootWidth, the value actually used for sizing
        // below.
        DebugLog.debug("OptionTradeGuideUtil", "optionTradeCreateSuccView.getWidth()===" + optionTradeCreateSuccView.getWidth());
        DebugLog.debug("OptionTradeGuideUtil", " optionTradeCreateSuccView.getMeasuredWidth()===" + optionTradeCreateSuccView.getLineRootWidth());

        View view_placeholder = root.findViewById(R.id.view_placeholder);
        // The placeholder takes the success view's line-root width. Its LayoutParams are cast to
        // LinearLayout's, so its parent in optiontrade_guide_step9 must be a LinearLayout.
        LinearLayout.LayoutParams view_placeholder_layoutParam = (LinearLayout.LayoutParams) view_placeholder.getLayoutParams();
        view_placeholder_layoutParam.width = optionTradeCreateSuccView.getLineRootWidth();
        view_placeholder.setLayoutParams(view_placeholder_layoutParam);

        interceptClick(view1, view2, view3, view4);
        Button btnGet = root.findViewById(R.id.btn_get);
        btnGet.setOnClickListener(vbtnGet -> onStep9GetClick(optionTradeCreateSuccView, vbtnGet));

    }

    /**
     * Hides only the success view. The overlay, the container's contents and currentStep are left
     * as they are.
     */
    private static void onStep9GetClick(OptionTradeCreateSuccView optionTradeCreateSuccView, View vtest) {
        optionTradeCreateSuccView.setVisibility(View.GONE);
    }


    /**
     * Called by steps 2 to 12, by step 12's tap target and by onGuideEndClick. It stops the shared
     * pulse animation and hides OptionTradeMainAct's global close button when the step is 10.
     */
    public static void resetGuide() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        Activity activity = BaseActivity.getOptionTradeMainAct();

        // Callers set currentStep before calling this, so the check sees the new step. showStep10
        // sets 10 first, while onGuideEndClick calls this before clearing the step to -1.
        if (activity != null && OptionTradeGuide.currentStep == 10) {
            View iv_optiontrade_guide_globalclose = activity.findViewById(R.id.iv_optiontrade_guide_globalclose);
            iv_optiontrade_guide_globalclose.setVisibility(View.GONE);

        }
    }
}
