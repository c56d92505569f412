/*
 * Base for the gift-pack popups. The constructor keeps the pack and takes its countDownOut as
 * giftPackTime, using 0 when that value is absent or not positive. It then builds a non-cancelable
 * translucent dialog from the subclass layout and wires the optional close icon to this listener.
 * Subclasses look up their own views through getDialog() after super returns, fill them, and send
 * their confirm button into onConfirm. Confirm and close both dismiss the dialog, notify the
 * GiftPackCallback and log an analytics event chosen by the pack's style type.
 * createCountDownTimer gives subclasses an hour, minute and second countdown bound to fixed view
 * ids.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeGiftPackController;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class BaseGiftPackDialog implements View.OnClickListener {
    /**
     * Same units as the end times that subclasses subtract it from, as LossGiftPackDialog does
     * with its field 10 value.
     */
    public long giftPackTime;
    private BaseActivity activity;
    private Dialog dialog;
    protected GiftPackCallback callback;
    protected GiftPackInfo giftPack;

    public BaseGiftPackDialog(BaseActivity activity, GiftPackInfo giftPack, int layoutResId) {
        this.activity = activity;
        this.giftPack = giftPack;
        // A null pack and a zero or negative countDownOut both become 0, so later subtraction can
        // only shorten a countdown, never lengthen it.
        long packTime = 0;
        if (giftPack != null && giftPack.getCountDownOut() > 0) {
            packTime = giftPack.getCountDownOut();
        }
        this.giftPackTime = packTime;
        // The dialog has to exist before initCloseButton and before any subclass looks up views,
        // so both steps run here in the constructor.
        createDialog(layoutResId);
        initCloseButton();
    }

    /**
     * Lookup into a split array that tolerates null: a null array, an index past the end or a null
     * element all give "". For example, a length-3 array with index 5 returns "". The index must
     * not be negative.
     */
    public static String getSplitItem(String[] items, int index) {
        if (items != null && items.length > index) {
            return StringUtils2.nullToEmpty(items[index]);
        }
        return "";
    }

    private void initCloseButton() {
        // A layout without iv_close gets no close handling; the null check keeps that case from
        // failing.
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        if (ivClose != null) ivClose.setOnClickListener(this);
    }

    /**
     * 确认参与按钮
     */
    public void onConfirm() {
        if (giftPack == null) {
            return;
        }
        // Expiry is measured from the controller's shared lastShowTime, not from this dialog's
        // creation. If lastShowTime was 10000 ms ago and expireTime is 5000, the user sees a toast
        // and nothing else happens.
        long now = System.currentTimeMillis();
        if (now - OptionTradeGiftPackController.lastShowTime >= giftPack.getExpireTime()) {
            getActivity().showToast(getActivity().getString(R.string.s6_346));
            return;
        }
        // Without a callback, a confirm does nothing: the dialog stays open and no event is
        // logged.
        if (callback != null) {
            // Dismiss runs before the callback, so a subclass dismiss override, such as
            // LossGiftPackDialog stopping its countdown, finishes before the caller acts on the
            // pack.
            dismissDialog();
            callback.onGiftPackConfirm(giftPack);
            if (giftPack!=null){
                // Style types 1 to 7 each log their own confirm event; any other value logs
                // nothing.
                if (1==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_button13");
                }else if (2==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_button2");
                }else if (3==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_button4");
                }else if (4==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup1_click");
                }else if (5==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup2_click");
                }else if (6==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup3_click");
                }else if (7==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup4_click");
                }
            }
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // onConfirm and the close click both go through this method, so a subclass override runs
        // on either path.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * 创建dialog
     */
    public void createDialog(int layoutResId) {
        dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(layoutResId);
        dialog.setCancelable(false); //点击其他区域会不会被消掉
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the 400dp dimension unless that reaches 90% of the screen, in which
            // case it drops to 75% of the screen. On a 1000 px screen, a 950 px dimension gives
            // 750 px, while 800 px is kept.
            int width = (int) activity.getResources().getDimension(R.dimen.margin_400dp);
            if (width >= ListUtils.getScreenWidth(activity) * 0.9) {
                lp.width = (int) (ListUtils.getScreenWidth(activity) * 0.75);
            } else {
                lp.width = width;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setGiftPackCallback(GiftPackCallback callback) {
        this.callback = callback;
    }

    /**
     * 礼包对话框是否正在显示
     */
    public boolean isDialogShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        }
        return false;
    }

    /**
     * 显示礼包对话框
     */
    public void showDialog() {
        if (getDialog() != null) {
            WindowUtils.beforeShow(getDialog().getWindow());
            getDialog().show();
            WindowUtils.afterShow(getDialog().getWindow());
            WindowUtils.finishShow(getDialog().getWindow());
        }
    }

    /**
     * Returns null and starts nothing when the layout has no rlt_count_down view or when
     * millisInFuture is not positive. Otherwise the returned timer is already running, and the
     * caller is the one to cancel it.
     */
    protected CountDownTimer createCountDownTimer(long millisInFuture, long countDownInterval) {
        final View countDownLayout = dialog.findViewById(R.id.rlt_count_down);
        if (countDownLayout == null) {
            return null;
        }
        final TextView hourView = dialog.findViewById(R.id.tv_count_down_hour);
        final TextView minuteView = dialog.findViewById(R.id.tv_count_down_minute);
        final TextView secondView = dialog.findViewById(R.id.tv_count_down_second);
        // The row is made visible before the duration check, so a non-positive duration leaves it
        // shown with whatever text the layout holds.
        countDownLayout.setVisibility(View.VISIBLE);
        if (millisInFuture > 0) {
            CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are rounded up to whole seconds, so 1500 ms shows as
                    // 2 seconds and the display keeps at least one second until onFinish writes
                    // zeros.
                    BigDecimal leftTime = new BigDecimal(millisUntilFinished)
                            .divide(new BigDecimal("1000"), RoundingMode.UP);
                    if (leftTime != null) {
                        String[] time = TimeUtils2.splitSeconds(leftTime.intValue());
                        // The layout must provide the minute and second views whenever it provides
                        // the hour view, since only the hour view is checked.
                        if (time.length >= 3 && hourView != null) {
                            hourView.setText(time[0]);
                            minuteView.setText(time[1]);
                            secondView.setText(time[2]);
                            // The tag holds the remaining time as a Long while ticking, and
                            // onFinish replaces it with the String "0", so readers of the tag must
                            // handle both types.
                            countDownLayout.setTag(millisUntilFinished);
                        }
                    }
                }

                public void onFinish() {
                    if (hourView != null) {
                        hourView.setText("00:");
                        minuteView.setText("00:");
                        secondView.setText("00");
                        countDownLayout.setTag("0");
                    }
                }
            };
            countDownTimer.start();
            return countDownTimer;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only iv_close is handled; any other view routed here is tracked for clicks and otherwise
        // ignored.
        if (v.getId() == R.id.iv_close) {
            if (giftPack == null) {
                return;
            }
            if (callback != null) {
                // The false flag marks this as a user close rather than a timeout.
                callback.onGiftPackClose(false, giftPack);
            }
            // Unlike onConfirm, the callback runs before dismissal here, and the dialog closes
            // even when no callback is set.
            dismissDialog();
            if (giftPack!=null){
                // Same style-type mapping as onConfirm, with close events in place of confirm
                // events.
                if (1==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_x13");
                }else if (2==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_x2");
                }else if (3==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_x4");
                }else if (4==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup1_x");
                }else if (5==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup2_x");
                }else if (6==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup3_x");
                }else if (7==giftPack.getStyleType()){
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup4_x");
                }
            }
        }
    }

    /**
     * Null is turned into "" before it reaches Html.fromHtml.
     */
    public static Spanned fromHtmlText(String html) {
        return Html.fromHtml(StringUtils2.nullToEmpty(html));
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Does the same as setGiftPackCallback but returns this so calls can be chained.
     */
    public BaseGiftPackDialog setCallback(GiftPackCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface GiftPackCallback {
        void onGiftPackConfirm(GiftPackInfo giftPack);

        void onGiftPackClose(boolean isTimeOut, GiftPackInfo giftPack);
    }
}
