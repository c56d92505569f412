/*
 * Builds, wires and shows the app's pop-up dialogs and toasts from static methods. Each method
 * takes an Activity or Context, display texts and usually an optional callback. Most builders
 * inflate a layout into a Dialog or CommonDialog and fill or hide views depending on whether each
 * text is empty. They size the window with setWindowWidth or a sibling, then attach click handlers
 * that record a ClickTracker click, dismiss and call back. Showing happens at once, through the
 * WindowUtils prepare/apply/finish sequence, or after the Activity is attached when it is a
 * BaseActivity. The three toast methods share the static toast and toastTextView fields, so each
 * new toast cancels the one before it.
 */
package com.brilaria.fastxtrend.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.common.lib.language.AppButton;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.view.dialog.CommonDialog;
import com.brilaria.flashtrade.R;

public class DialogHelper {
    /**
     * Most recent toast built by any of the toast methods. The next toast call cancels it before
     * creating a replacement, so a new message takes its place rather than waiting behind it.
     */
    private static Toast toast;
    /**
     * Title view inside the current toast's inflated layout. It is replaced every time toast is
     * replaced.
     */
    private static TextView toastTextView;
    private static Dialog currentDialog;

    public interface OnDialogShowListener {
        void onShow(Dialog dialog);
    }


    /**
     * Two-way result used by the confirm-style dialogs. Every call site in this class passes a
     * fresh new Object() to onPositive, so the argument carries no data. onNegative serves the
     * cancel buttons and the left/right variant's neutral button.
     */
    public interface DialogActionCallback {
        public void onPositive(Object object);

        public void onNegative();
    }

    /**
     * Landscape cancel handler for the authentication guide. The callback runs first, while the
     * dialog is still showing. The isShowing check stops dismiss from running on a dialog the
     * callback has already closed.
     */
    private static void onNegativeClick(DialogActionCallback callBack, Dialog dialog, View view) {
        if (callBack != null) {
            callBack.onNegative();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Handler for the portrait cancel view of the authentication guide. It keeps the same order:
     * callback first, then a dismiss guarded by isShowing.
     */
    private static void onSecondaryNegativeClick(DialogActionCallback callBack, Dialog dialog, View view) {
        if (callBack != null) {
            callBack.onNegative();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Cancel for the left/right button dialog. It dismisses before notifying, so the callback sees
     * a dialog that is already closed. onNegative is reused here; no separate neutral method
     * exists on the interface.
     */
    private static void onNeutralClick(Dialog dialog, DialogActionCallback callBack, View view) {
        dialog.dismiss();
        if (callBack != null) {
            callBack.onNegative();
        }
    }

    /**
     * Same dismiss-then-notify order as onNeutralClick. onPositive receives an empty new Object(),
     * so callers cannot get any input from it.
     */
    private static void onPositiveClick(Dialog dialog, DialogActionCallback callBack, View view) {
        dialog.dismiss();
        if (callBack != null) {
            callBack.onPositive(new Object());
        }
    }

    /**
     * Cancel for createTitleContentDialog. It notifies first and then dismisses only if the dialog
     * is still showing, so the callback may close the dialog itself without a second dismiss.
     */
    private static void onCancelAction(DialogActionCallback callBack, Dialog dialog, View view) {
        if (callBack != null) {
            callBack.onNegative();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Confirm for createTitleContentDialog. It uses the same notify-then-guarded-dismiss order as
     * its cancel side, so the callback runs while the dialog is still visible.
     */
    private static void onConfirmAction(DialogActionCallback callBack, Dialog dialog, View view) {
        if (callBack != null) {
            callBack.onPositive(new Object());
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Cancel for the stop-leverage guide. Its view can only become visible in landscape, so in
     * portrait this handler is never reached.
     */
    private static void onDismissCancelClick(DialogActionCallback callBack, Dialog dialog, View view) {
        if (callBack != null) {
            callBack.onNegative();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 'Later' action of the market guide. It closes the dialog and logs the later-guidance event.
     * No callback exists for this path, so callers learn about it only through analytics.
     */
    private static void onLaterGuidanceClick(CommonDialog dialog, Activity activity, View view) {
        dialog.dismiss();
        AnalyticsTracker.logEvent(activity, "later_guidance_leveage_trade");
    }

    /**
     * Cancel for the new-style confirm. onNegative runs first and the dismiss follows without an
     * isShowing check, so the callback should not expect the dialog to be closed yet.
     */
    private static void onSkipClick(DialogActionCallback callBack, Dialog dialog, View view) {
        if (callBack != null) {
            callBack.onNegative();
        }
        dialog.dismiss();
    }

    /**
     * OK for the instruction dialog. It dismisses, logs the OK event, then hands the caller a new
     * empty Message. The callback's boolean result is ignored.
     */
    private static void onPepOkClick(Dialog dialog, Activity activity, Handler.Callback callBack, View view) {
        dialog.dismiss();
        AnalyticsTracker.logEvent(activity, "ay_pep_popup_ok_click");
        if (callBack != null) {
            Message msg = new Message();
            callBack.handleMessage(msg);
        }
    }

    /**
     * Same flow as onPepOkClick, only with the US-specific analytics event name.
     */
    private static void onUsOkClick(Dialog dialog, Activity activity, Handler.Callback callBack, View view) {
        dialog.dismiss();
        AnalyticsTracker.logEvent(activity, "ay_us_popup_ok_click");
        if (callBack != null) {
            Message msg = new Message();
            callBack.handleMessage(msg);
        }
    }

    /**
     * 显示认证引导弹窗（无取消按钮）
     */
    public static Dialog createSimpleAuthenticationGuideDialog(Activity activity, String title, String confirmMsg,
                                                               DialogActionCallback callBack) {
        // Passes an empty cancel text. createAuthenticationGuideDialog reads that as 'hide both
        // cancel views', so only the confirm button remains.
        return createAuthenticationGuideDialog(activity, title, confirmMsg, "", callBack);
    }

    /**
     * 显示认证引导弹窗
     */
    public static Dialog createAuthenticationGuideDialog(Activity activity, String title,
                                                         String confirmMsg, String cancelMsg, final DialogActionCallback callBack) {
        // Returns the dialog straight away. When activity is a BaseActivity, showing waits on the
        // attach listener below, so the returned dialog may not be showing yet.
        final Dialog dialog = new CommonDialog(activity, R.style.dialog_trade, 2);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_authentication_guide, null));
        Window window = dialog.getWindow();
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvCancel = dialog.findViewById(R.id.text_cancel);
        TextView tvCancelAnother = dialog.findViewById(R.id.text_cancel_another);
        TextView tvConfirm = dialog.findViewById(R.id.text_confirm);
        // The text is applied even when it is empty; only visibility depends on emptiness. A null
        // or empty title is GONE, so the row takes no space.
        tvTitle.setText(title);
        if (StringUtils2.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        // An empty confirmMsg keeps the layout's own confirm label.
        if (!StringUtils2.isEmpty(confirmMsg)) {
            tvConfirm.setText(confirmMsg);
        }

        // These visibilities are provisional. The orientation branch below overrides them, so at
        // most one of the two cancel views stays visible.
        if (!StringUtils2.isEmpty(cancelMsg)) {
            tvCancel.setText(cancelMsg);
            tvCancelAnother.setText(cancelMsg);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancelAnother.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
            tvCancelAnother.setVisibility(View.GONE);
        }

        /** 处于横屏状态 */
        if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
            setWindowWidth(window, R.dimen.margin_400dp);
            tvCancelAnother.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(cancelMsg)) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
        } else {
            setWindowWidth(window, R.dimen.margin_320dp);
            tvCancel.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(cancelMsg)) {
                tvCancelAnother.setVisibility(View.VISIBLE);
            } else {
                tvCancelAnother.setVisibility(View.GONE);
            }
        }

        tvCancel.setOnClickListener(view -> {
            onNegativeClick(callBack, dialog, view);
        });
        tvCancelAnother.setOnClickListener(view -> {
            onSecondaryNegativeClick(callBack, dialog, view);
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click, then calls onPositive before dismissing. The isShowing guard
                // covers a callback that has already closed the dialog.
                ClickTracker.trackClick(v);
                if (callBack != null) {
                    callBack.onPositive(new Object());
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Back key and outside taps are ignored, so the visible buttons are the only way to close
        // the dialog.
        dialog.setCancelable(false);
        // Showing is deferred for a BaseActivity: the listener goes to addAttachListener, and that
        // method decides when onAttachedToWindow runs. Any other Activity gets show() immediately
        // in the else branch.
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                dialog.show();
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }

        return dialog;
    }

    /**
     * 显示购买确认弹窗
     */
    public static Dialog createBugCardInputDialog(final Activity activity, String title, String tip, boolean isHasDeposit, final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity, so callers must null-check the result
        // before using it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Uses the input style, but the password row and its hint are hidden below. Only the
        // message and the cancel/confirm pair are shown.
        final Dialog dialog = new Dialog(activity, R.style.dialog_input);
        dialog.setContentView(R.layout.dialog_bug_card);
        dialog.setCancelable(false);
        setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        final EditText userinput = (EditText) dialog.findViewById(R.id.ed_input_tradepassword);
        TextView titleHit = dialog.findViewById(R.id.titleHit);//标题
        TextView titleSub = dialog.findViewById(R.id.titleSub);//副标题
        ImageView imgDel = dialog.findViewById(R.id.iv_del); //去除编辑框文字
        TextView tvTips = dialog.findViewById(R.id.tv_edittext_tip);//提示
        View llEditContent = dialog.findViewById(R.id.ll_edittext);//编辑框布局
        TextView tvErrorMsg = dialog.findViewById(R.id.tv_error_info);//错误报错
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);//取消
        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);//确认
        // Only null keeps the layout's default title and subtitle. An empty string is applied as
        // it is and shows blank.
        if (title != null) {
            titleHit.setText(title);
        }
        if (tip != null) {
            titleSub.setText(tip);
        }

        llEditContent.setVisibility(View.GONE); //密码框输入不显示
        tvTips.setVisibility(View.GONE); //提示不显示
        // Chooses the message by deposit state. Without a deposit, the s6_172 text is shown, the
        // confirm label becomes s2_23, the button is enabled and the 'no' show event is logged.
        // With a deposit, only the s6_171 text and the 'ok' show event apply.
        if (!isHasDeposit) {  // 未充值时的确认弹框
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(activity.getString(R.string.s6_172));
            btnConfirm.setText(activity.getString(R.string.s2_23));
            btnConfirm.setEnabled(true);
            AnalyticsTracker.logEvent(activity, "buy_popup_no_show");
        } else {
            AnalyticsTracker.logEvent(activity, "buy_popup_ok_show");
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(activity.getString(R.string.s6_171));
        }

        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    // Both branches send the same empty Message, so a caller that acts differently
                    // must remember isHasDeposit itself. The branch only picks the analytics
                    // event, and that event is logged after the callback and only when a callback
                    // exists.
                    if (isHasDeposit) {
                        if (callBack != null) {
                            Message msg = new Message();
                            callBack.handleMessage(msg);
                            AnalyticsTracker.logEvent(activity, "buy_popup_ok_comfirm"); //确认购买
                        }
                    } else {//去存款
                        if (callBack != null) {
                            Message msg = new Message();
                            callBack.handleMessage(msg);
                            AnalyticsTracker.logEvent(activity, "buy_popup_no_deposit"); //未充值时点击去存款
                        }
                    }
                }
            });
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    // Cancel only dismisses; no callback is made and no event is logged.
                    dialog.dismiss();
                }
            });
        }
        // Clears the input field, which stays hidden in this dialog. iv_del is used without a null
        // check, so the layout must contain it.
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                userinput.setText("");
            }
        });
        // prepareShow comes before show(), then applyAfterShow and finishShow after it. Every
        // WindowUtils call site in this class keeps that order.
        WindowUtils.prepareShow(dialog.getWindow());
        dialog.show();
        WindowUtils.applyAfterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
        return dialog;
    }

    /**
     * 显示卡充值挽留弹窗
     */
    public static Dialog createCardRechargeRetentionDialog(BaseActivity activity, String title, String msg, final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity, so callers must null-check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_card_recharge_retention);
        setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        dialog.setCancelable(false);
        ImageView imgClose = dialog.findViewById(R.id.iv_close);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
        TextView btnClose = (TextView) dialog.findViewById(R.id.tv_confirm);
        if (imgClose != null) {
            // The close icon leaves the whole screen through exitCurrentActivity. It neither
            // dismisses the dialog nor calls back, so the callback is reached only through the
            // confirm view.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    activity.exitCurrentActivity();
                }
            });
        }
        if (btnClose != null) {
            // An empty msg keeps the layout's button label. The callback still fires on click
            // either way.
            if (!StringUtils2.isEmpty(msg)) {
                btnClose.setText(msg);
            }
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Dismisses first and then hands the caller an empty Message. The callback's
                    // return value is ignored.
                    dialog.dismiss();
                    if (null != callBack) {
                        Message msg = new Message();
                        callBack.handleMessage(msg);
                    }
                }
            });
        }
        dialog.setCancelable(false);
        WindowUtils.prepareShow(dialog.getWindow());
        dialog.show();
        WindowUtils.applyAfterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
        return dialog;
    }

    /**
     * 显示证件示例弹窗
     */
    public static Dialog showCertificateSampleDialog(final Activity activity) {
        // Returns null for a missing or finishing activity. The sample dialog has no callback and
        // closes only through its commit button.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_certificate_sample);
        setStandardWindowWidth(dialog.getWindow());
        // The show event is logged before show(), and the OK event after dismiss on the button
        // click.
        AnalyticsTracker.logEvent(activity, "poi_fill_sample_page_show");
        Button btn = (Button) dialog.findViewById(R.id.btn_commit);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    AnalyticsTracker.logEvent(activity, "poi_fill_sample_page_ok");
                }
            });
        }
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 标题+内容弹窗
     *
     * @param activity
     * @param isShowClose
     * @param title
     * @param content
     * @param strButtonPosiive
     * @param strButtonNegative
     * @param callBack
     * @return
     */
    public static Dialog createTitleContentDialogLr(Activity activity, boolean isShowClose,
                                                    String title, String content, String strButtonPosiive, String strButtonNegative, final DialogActionCallback callBack) {
        // Left/right button variant. Text is plain rather than HTML, the buttons are AppButton,
        // the width comes from margin_400dp, and cancel dismisses before notifying, unlike
        // createTitleContentDialog.
        final Dialog dialog = new CommonDialog(activity, R.style.dialog_trade, 2);
        dialog.setContentView(View.inflate(activity, R.layout.dlg_title_content_close_btn_lr, null));
        Window dlgWindow = dialog.getWindow();
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView imgViewClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView txtHit = (TextView) dialog.findViewById(R.id.tv_content);
        // The views are cast to AppButton and stored as Button. The layout must use AppButton for
        // both, or the cast throws.
        Button btnCancel = (AppButton) dialog.findViewById(R.id.btn_cancel);
        Button btnSubmit = (AppButton) dialog.findViewById(R.id.btn_submit);
        if (isShowClose) {
            imgViewClose.setVisibility(View.VISIBLE);
        } else {
            imgViewClose.setVisibility(View.GONE);
        }
        // The close icon only dismisses. No callback fires, so a caller waiting on onPositive or
        // onNegative gets neither. Its visibility is controlled by isShowClose.
        imgViewClose.setOnClickListener(view -> {
            dismissOnClick(dialog, view);
        });
        if (!StringUtils2.isEmpty(title)) {
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(content)) {
            txtHit.setText(content);
            txtHit.setVisibility(View.VISIBLE);
        } else {
            txtHit.setVisibility(View.GONE);
        }

        // An empty positive text keeps the layout's submit label.
        if (!StringUtils2.isEmpty(strButtonPosiive)) {
            btnSubmit.setText(strButtonPosiive);
        }

        // Without negative text the cancel button is GONE, leaving submit as the single action.
        if (!StringUtils2.isEmpty(strButtonNegative)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(strButtonNegative);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        setWindowWidth(dlgWindow, R.dimen.margin_400dp);

        btnCancel.setOnClickListener(view -> {
            onNeutralClick(dialog, callBack, view);
        });

        btnSubmit.setOnClickListener(view -> {
            onPositiveClick(dialog, callBack, view);
        });
        dialog.setCancelable(false);
        // Same deferral as the other builders: a BaseActivity shows the dialog when its attach
        // listener fires, and any other Activity shows it at once.
        BaseActivity.OnAttachedListener listener = () -> {
            showDialog(dialog);
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }

    private static void showDialog(Dialog dialog) {
        dialog.show();
    }

    private static void dismissOnClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissOnCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 标题+内容弹窗
     */
    public static Dialog createTitleContentDialog(Activity activity, boolean isShowClose,
                                                  String title, String content, String strButtonPosiive, String strButtonNegative,
                                                  final DialogActionCallback callBack) {
        // Built like createTitleContentDialogLr, but the buttons are TextViews, the width is based
        // on margin_320dp, and cancel notifies before a guarded dismiss.
        final Dialog dialog = new CommonDialog(activity, R.style.dialog_trade, 2);
        dialog.setContentView(View.inflate(activity, R.layout.dlg_title_content_close_btn, null));
        Window dlgWindow = dialog.getWindow();
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView imgViewClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView txtHit = (TextView) dialog.findViewById(R.id.tv_content);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.text_cancel);
        TextView txtSubmit = (TextView) dialog.findViewById(R.id.text_confirm);
        if (isShowClose) {
            imgViewClose.setVisibility(View.VISIBLE);
        } else {
            imgViewClose.setVisibility(View.GONE);
        }
        // The close icon dismisses without calling either callback method.
        imgViewClose.setOnClickListener(view -> {
            dismissOnCloseClick(dialog, view);
        });

        if (!StringUtils2.isEmpty(title)) {
            // Title and content are parsed as HTML, so tags such as <b> render. A literal '<' or
            // '&' in plain text has to be escaped.
            txtTitle.setText(Html.fromHtml(title));
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(content)) {
            txtHit.setText(Html.fromHtml(content));
            txtHit.setVisibility(View.VISIBLE);
        } else {
            txtHit.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(strButtonPosiive)) {
            txtSubmit.setText(strButtonPosiive);
        }

        // Empty negative text removes the cancel view, so confirm is the only exit.
        if (!StringUtils2.isEmpty(strButtonNegative)) {
            txtCancel.setText(strButtonNegative);
            txtCancel.setVisibility(View.VISIBLE);
        } else {
            txtCancel.setVisibility(View.GONE);
        }

        setWindowWidth(dlgWindow, R.dimen.margin_320dp);

        txtCancel.setOnClickListener(view -> {
            onCancelAction(callBack, dialog, view);
        });

        txtSubmit.setOnClickListener(view -> {
            onConfirmAction(callBack, dialog, view);
        });
        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = () -> {
            showDialogNow(dialog);
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }

    private static void showDialogNow(Dialog dialog) {
        dialog.show();
    }

    /**
     * 支持默认提示语的交易密码输入框
     */
    public static void showDefaultTradePasswordInput(final Activity activity, final Handler.Callback callBack) {
        // Null title and tips keep the layout texts. An empty submission then toasts the s4_36
        // string, because there is no custom tip.
        showTradePasswordInput(activity, null, null, callBack);
    }

    /**
     * 交易密码输入框
     */
    public static void showTradePasswordInput(final Activity activity, String title, final String tips, final Handler.Callback callBack) {
        // No dialog is returned, so callers cannot dismiss it themselves. It closes only through
        // its own buttons, because cancel is switched off.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.dialog_input);
        dialog.setContentView(R.layout.dialog_input_tradepassword);
        dialog.setCancelable(false);
        setStandardWindowWidth(dialog.getWindow());
        final EditText userinput = (EditText) dialog.findViewById(R.id.ed_input_tradepassword);
        TextView titleHit = dialog.findViewById(R.id.titleHit);
        TextView titleSub = dialog.findViewById(R.id.titleSub);
        if (title != null) {
            titleHit.setText(title);
        }
        if (tips != null) {
            titleSub.setText(tips);
        }
        Button btnOK = (Button) dialog.findViewById(R.id.btn_confirm);
        if (btnOK != null) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    // The input is trimmed before the empty check, so '   ' counts as empty. An
                    // empty entry shows a toast (tips if given, otherwise s4_36), returns early
                    // and leaves the dialog open for another try.
                    String strPassword = userinput.getText().toString().trim();
                    if (TextUtils.isEmpty(strPassword)) {
                        String strMsgTip = activity.getString(R.string.s4_36);
                        if (tips != null) {
                            strMsgTip = tips;
                        }
                        // The toast goes through ViewHelper.getBaseActivity(activity).showToast
                        // rather than this class's showToast.
                        ViewHelper.getBaseActivity(activity).showToast(strMsgTip);
                        return;
                    }
                    // On success the dialog closes first, and the trimmed password then travels to
                    // the callback in msg.obj as a String.
                    dialog.dismiss();
                    if (callBack != null) {
                        Message msg = new Message();
                        msg.obj = strPassword;
                        callBack.handleMessage(msg);
                    }
                }
            });
        }

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();

                    // The cancel event is logged only when the title equals the s4_35 string. A
                    // null title never matches, so the default input logs nothing on cancel.
                    if (activity.getString(R.string.s4_35).equals(title)) {
                        AnalyticsTracker.logEvent(activity, "cancel_confirm_password_withdraw");

                    }
                }
            });
        }
        // Shown directly, without the attach listener or the WindowUtils steps.
        dialog.show();
    }

    /**
     * 停止杠杆交易引导弹窗
     */
    public static Dialog createStopLeverageGuideDialog(Activity activity, String title,
                                                       String confirmMsg, String cancelMsg, final DialogActionCallback callBack) {
        // Builds the stop-leverage guide with title, confirm and a landscape-only cancel. It
        // returns before showing when activity is a BaseActivity.
        final Dialog dialog = new CommonDialog(activity, R.style.dialog_trade, 2);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_stop_leverage_guide, null));
        Window window = dialog.getWindow();
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvCancel = dialog.findViewById(R.id.text_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.text_confirm);
        // The title text is always applied; an empty title hides the row.
        tvTitle.setText(title);
        if (StringUtils2.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (!StringUtils2.isEmpty(confirmMsg)) {
            tvConfirm.setText(confirmMsg);
        }

        if (!StringUtils2.isEmpty(cancelMsg)) {
            tvCancel.setText(cancelMsg);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }

        // Cancel appears only in landscape with a non-empty cancelMsg. Portrait always hides it,
        // even when text was given, so there confirm is the single way out. Landscape width uses
        // margin_400dp and portrait uses margin_320dp.
        if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
            setWindowWidth(window, R.dimen.margin_400dp);
            if (!StringUtils2.isEmpty(cancelMsg)) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
        } else {
            setWindowWidth(window, R.dimen.margin_320dp);
            tvCancel.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(view -> {
            onDismissCancelClick(callBack, dialog, view);
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Calls onPositive before a dismiss guarded by isShowing, matching the other guide
                // dialogs.
                if (callBack != null) {
                    callBack.onPositive(new Object());
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                dialog.show();
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }

        return dialog;
    }

    /**
     * 显示休市弹窗
     */
    public static Dialog createMarketClosedDialog(Activity activity, String title, String message, String btnMsg, final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity, so callers must check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_market_closed);
        setStandardWindowWidth(dialog.getWindow());
        TextView binanceTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (binanceTitle != null) {
            // Title and message are set as given, so a null shows empty text instead of the layout
            // default.
            binanceTitle.setText(title);
        }
        TextView txtDesc = (TextView) dialog.findViewById(R.id.tv_content);
        if (txtDesc != null) {
            txtDesc.setText(message);
        }
        Button btnMarketClosedPos = (Button) dialog.findViewById(R.id.btnPos);
        if (btnMarketClosedPos != null) {
            // An empty btnMsg keeps the layout's button label. The button always dismisses and
            // then sends an empty Message.
            if (!StringUtils2.isEmpty(btnMsg)) {
                btnMarketClosedPos.setText(btnMsg);
            }
            btnMarketClosedPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    dialog.dismiss();
                    if (null != callBack) {
                        Message msg = new Message();
                        callBack.handleMessage(msg);
                    }
                }
            });
        }
        dialog.setCancelable(false);
        WindowUtils.prepareShow(dialog.getWindow());
        dialog.show();
        WindowUtils.applyAfterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
        return dialog;
    }

    /**
     * 显示杠杆交易引导弹窗
     */
    public static Dialog createMarketGuideDialog(Activity activity, boolean fromMainAct) {
        // Only a null activity returns null here. A finishing activity still gets a dialog built.
        if (activity == null) {
            return null;
        }
        final CommonDialog dialog = new CommonDialog(activity, 0, 2);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_market_guide, null));
        setWindowWidth(dialog.getWindow(), R.dimen.margin_440dp);

        TextView txtCancel = dialog.findViewById(R.id.text_cancle);
        TextView txtSubmit = dialog.findViewById(R.id.text_submit);
        View rlButtons = dialog.findViewById(R.id.rl_button_pop);
        // Tapping the button row itself hides it. hideView ignores its second argument and always
        // hides rlButtons.
        rlButtons.setOnClickListener(view -> {
            hideView(rlButtons, view);
        });
        txtCancel.setOnClickListener(view -> {
            onLaterGuidanceClick(dialog, activity, view);
        });
        // Coming from the main activity, the 'later' option is INVISIBLE. It still takes its
        // space, so the submit button keeps its position.
        if (fromMainAct) {
            txtCancel.setVisibility(View.INVISIBLE);
        }
        // The leverage pop-up switch is set to 1 on the cached startup config as soon as the
        // dialog is built, before any button is pressed. The null checks skip this when the config
        // or its module switch is not loaded.
        if (StartupConfigManager.getInstance().getStartupConfigObj() != null) {
            if (StartupConfigManager.getInstance().getStartupConfigObj().getModuleSwitch() != null) {
                StartupConfigManager.getInstance().getStartupConfigObj().getModuleSwitch().setLeveragePopUpSwitch(1);
            }
        }

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Records fromMainAct in TradeGuideHelper before starting step 1 inside
                // rel_optiontrade_guide. The casts require activity to be an OptionTradeMainAct
                // that is also a BaseActivity; otherwise this click throws ClassCastException.
                TradeGuideHelper.tradeDialogPending = fromMainAct;
                TradeGuideHelper.startMarketGuideStep1((BaseActivity) activity, (ViewGroup) ((OptionTradeMainAct) activity).findViewById(R.id.rel_optiontrade_guide));
                dialog.dismiss();
                AnalyticsTracker.logEvent(activity, "next_guidance_leveage_trade");
            }
        });
        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                dialog.show();
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }

    private static void hideView(View rlButtons, View view) {
        rlButtons.setVisibility(View.GONE);
    }

    /**
     * @param activity
     * @param msg
     * @param negativeMsg
     * @param posMsg
     * @param btnNegEnable 是否显示negativeMsg按钮
     * @param cancelBack
     * @param callBack
     * @return
     */
    public static Dialog createMessageDialog(Activity activity,
                                             String msg, String negativeMsg, String posMsg,
                                             boolean btnNegEnable,
                                             final Handler.Callback cancelBack,
                                             final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity, so callers must null-check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Delegates with no title (showTitle false) and no subtitle. btnNegEnable false turns the
        // negative text into '', which createConfigMessageDialog reads as 'hide cancel and its
        // divider'. Example: btnNegEnable=false with negativeMsg 'No' yields one button. Each
        // Handler.Callback receives Message.obtain() with no data.
        return createConfigMessageDialog(activity, "", false, null, msg, !btnNegEnable ? "" : negativeMsg, posMsg, new DialogActionCallback() {
            @Override
            public void onPositive(Object object) {
                if (null != callBack) {
                    callBack.handleMessage(Message.obtain());
                }
            }

            @Override
            public void onNegative() {
                if (null != cancelBack) {
                    cancelBack.handleMessage(Message.obtain());
                }
            }
        });
    }

    /**
     * 登录确认消息弹框
     */
    public static Dialog createLoginConfirmDialog(Activity activity,
                                                  boolean isOptionExit, String msg, String cancel, String positiveString, boolean showCancelBtn,
                                                  final Handler.Callback negativeCallback,
                                                  final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_login_confirm);
        setStandardWindowWidth(dialog.getWindow());
        TextView txtMsg = (TextView) dialog.findViewById(R.id.titleHit);
        // An empty msg keeps the layout's message text.
        if (!StringUtils2.isEmpty(msg)) {
            txtMsg.setText(msg);
        }
        Button btnFbSnsCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        if (btnFbSnsCancel != null) {
            if (!StringUtils2.isEmpty(cancel)) {
                btnFbSnsCancel.setText(cancel);
            }
            // With showCancelBtn false, cancel is GONE and the commit button gets the
            // btn_bottom_round_14 background in place of the layout's own.
            if (!showCancelBtn) {
                btnFbSnsCancel.setVisibility(View.GONE);
            }
            btnFbSnsCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    if (negativeCallback != null) {
                        Message msg = new Message();
                        negativeCallback.handleMessage(msg);
                    }
                }
            });
        }
        Button btnFbSnsLogin = (Button) dialog.findViewById(R.id.btn_commit);
        if (btnFbSnsLogin != null) {
            if (!StringUtils2.isEmpty(positiveString)) {
                btnFbSnsLogin.setText(positiveString);
            }
            if (!showCancelBtn) {
                btnFbSnsLogin.setBackgroundResource(R.drawable.btn_bottom_round_14);
            }
            btnFbSnsLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    // Both buttons dismiss before passing a new empty Message to their callback.
                    dialog.dismiss();
                    if (callBack != null) {
                        Message msg = new Message();
                        callBack.handleMessage(msg);
                    }
                }
            });
        }
        dialog.setCancelable(false);

        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                // isOptionExit picks the WindowUtils-bracketed show over a plain show(). Either
                // way, showing waits for the attach listener when activity is a BaseActivity.
                if (isOptionExit) {
                    WindowUtils.prepareShow(dialog.getWindow());
                    dialog.show();
                    WindowUtils.applyAfterShow(dialog.getWindow());
                    WindowUtils.finishShow(dialog.getWindow());
                } else {
                    dialog.show();
                }
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }

    /**
     * 显示自定义风格提示信息，可以有标题，副标题
     *
     * @param activity
     * @param title
     * @param showTitle
     * @param subTitle
     * @param msg
     * @param negativeBtnMsg
     * @param postiveBtnMsg
     * @param callBack
     * @return
     */
    public static CommonDialog createConfigMessageDialog(final Activity activity, String title,
                                                         boolean showTitle, String subTitle, String msg, String negativeBtnMsg, String postiveBtnMsg, final DialogActionCallback callBack) {
        // Returns null for a missing or finishing activity. Both delegating helpers,
        // createMessageDialog and createMessageDialogWithTitle, pass that null through to their
        // callers.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final CommonDialog dialog = new CommonDialog(activity, 0, 1);
        dialog.setContentView(R.layout.dialog_msg_config);
        setStandardWindowWidth(dialog.getWindow());

        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnPos = (Button) dialog.findViewById(R.id.btn_commit);
        TextView titleHit = dialog.findViewById(R.id.titleHit);
        TextView titleSub = dialog.findViewById(R.id.titleSub);
        View lineView = dialog.findViewById(R.id.view_line);
        // The title text is applied only when non-empty, but its visibility follows showTitle
        // alone. showTitle true with an empty title therefore shows the layout's default title
        // text.
        if (!StringUtils2.isEmpty(title)) {
            titleHit.setText(title);
        }

        // The subtitle row is shown only for non-empty text.
        if (!StringUtils2.isEmpty(subTitle)) {
            titleSub.setText(subTitle);
            titleSub.setVisibility(View.VISIBLE);
        } else {
            titleSub.setVisibility(View.GONE);
        }

        if (!showTitle) {
            titleHit.setVisibility(View.GONE);
        } else {
            titleHit.setVisibility(View.VISIBLE);
        }

        // The message is parsed as HTML. An empty msg keeps the layout text.
        TextView txtMsg = (TextView) dialog.findViewById(R.id.titleMsg);
        if (!StringUtils2.isEmpty(msg)) {
            txtMsg.setText(Html.fromHtml(msg));
        }

        if (!StringUtils2.isEmpty(postiveBtnMsg)) {
            btnPos.setText(postiveBtnMsg);
        }

        if (!StringUtils2.isEmpty(negativeBtnMsg)) {
            cancelButton.setText(negativeBtnMsg);
        }

        // Empty negative text hides both the cancel button and the view_line divider, leaving the
        // positive button alone.
        if (cancelButton != null) {
            if (StringUtils2.isEmpty(negativeBtnMsg)) {
                cancelButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    // Both buttons dismiss before calling back, so callbacks run with the dialog
                    // already closed.
                    dialog.dismiss();
                    if (null != callBack) {
                        callBack.onNegative();
                    }
                }
            });
        }

        if (btnPos != null) {
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    if (null != callBack) {
                        callBack.onPositive(new Object());
                    }
                }
            });
        }

        // Not cancelable, and showing is deferred for a BaseActivity as in the other builders.
        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                dialog.show();
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }

    /**
     * 显示内容弹窗，可配置确认按钮
     *
     * @param context
     * @param fromOptionTrdae 是否来自期权交易页面
     * @param message
     * @param btnMsg
     * @param callback
     * @return
     */
    public static Dialog createContentButtonDialog(Activity context, boolean fromOptionTrdae, String message, String btnMsg, final Handler.Callback callback) {
        // Returns null for a missing or finishing activity.
        if (context == null || context.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dlg_content_btn);
        setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        TextView tvTips = dialog.findViewById(R.id.tv_content);
        if (tvTips != null) {
            // The message is set as plain text; null shows empty.
            tvTips.setText(message);
        }
        TextView tvConfirm = dialog.findViewById(R.id.text_confirm);
        if (tvConfirm != null) {
            if (!StringUtils2.isEmpty(btnMsg)) {
                tvConfirm.setText(btnMsg);
            }
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    if (null != callback) {
                        Message msg = new Message();
                        callback.handleMessage(msg);
                    }
                }
            });
        }
        dialog.setCancelable(false);
        // fromOptionTrdae chooses the WindowUtils-bracketed show over a plain show().
        // createTitleContentSingleDialog and createHyperlinkContentDialog make the same choice.
        if (fromOptionTrdae) {
            WindowUtils.prepareShow(dialog.getWindow());
            dialog.show();
            WindowUtils.applyAfterShow(dialog.getWindow());
            WindowUtils.finishShow(dialog.getWindow());
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 标题+副标题+确认按钮的提示框
     *
     * @param activity
     * @param fromOptionTrdae 是否来自期权交易页面
     * @param title
     * @param subTitle
     * @param btnMsg
     * @return
     */
    public static Dialog createTitleContentSingleDialog(Activity activity, boolean fromOptionTrdae, String title, String subTitle, String btnMsg, final Handler.Callback callback) {
        // Returns null for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_show_titlecontent);
        setStandardWindowWidth(dialog.getWindow());
        TextView titleHit = (TextView) dialog.findViewById(R.id.tv_title);
        if (titleHit != null) {
            // Title and subtitle are set as given, with no HTML parsing, so null shows empty text.
            titleHit.setText(title);
        }
        TextView titleSub = (TextView) dialog.findViewById(R.id.tv_content);
        if (titleSub != null) {
            titleSub.setText(subTitle);
        }

        Button btn = (Button) dialog.findViewById(R.id.btnPos);
        if (btn != null) {
            if (!StringUtils2.isEmpty(btnMsg)) {
                btn.setText(btnMsg);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    // Dismisses, then passes a new empty Message to the single callback.
                    dialog.dismiss();
                    if (null != callback) {
                        Message msg = new Message();
                        callback.handleMessage(msg);
                    }
                }
            });
        }
        dialog.setCancelable(false);
        if (fromOptionTrdae) {
            WindowUtils.prepareShow(dialog.getWindow());
            dialog.show();
            WindowUtils.applyAfterShow(dialog.getWindow());
            WindowUtils.finishShow(dialog.getWindow());
        } else {
            dialog.show();
        }
        return dialog;
    }


    /**
     * 带有两个按钮的提示信息
     */
    public static Dialog createTwoButtonDialog(Activity context, String title, String message, String negativeStr, String positiveStr, final Handler.Callback navCallback, final Handler.Callback posCallback) {

        // There is no null or finishing check, so the activity must be live. setCancelable is
        // never called, so the Dialog default stays and the back key can close the dialog without
        // calling either callback.
        final Dialog dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_show_titlecontent_2btn);

        setStandardWindowWidth(dialog.getWindow());

        TextView titleHit = (TextView) dialog.findViewById(R.id.tv_title);
        if (titleHit != null) {
            titleHit.setText(title);
        }

        TextView titleSub = (TextView) dialog.findViewById(R.id.tv_content);
        if (titleSub != null) {
            titleSub.setText(message);
        }

        Button btnPos = (Button) dialog.findViewById(R.id.btn_commit);
        if (btnPos != null) {
            if (!StringUtils2.isEmpty(positiveStr)) {
                btnPos.setText(positiveStr);
            }
            // Positive dismisses and notifies posCallback; the cancel button below does the same
            // with navCallback.
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    if (null != posCallback) {
                        Message msg = new Message();
                        posCallback.handleMessage(msg);
                    }
                }
            });
        }

        Button btnNav = (Button) dialog.findViewById(R.id.btn_cancel);
        if (btnNav != null) {
            if (!StringUtils2.isEmpty(negativeStr)) {
                btnNav.setText(negativeStr);
            }
            btnNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    if (null != navCallback) {
                        Message msg = new Message();
                        navCallback.handleMessage(msg);
                    }
                }
            });
        }
        // Always uses the WindowUtils sequence, deferred through the attach listener for a
        // BaseActivity.
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                WindowUtils.prepareShow(dialog.getWindow());
                dialog.show();
                WindowUtils.applyAfterShow(dialog.getWindow());
                WindowUtils.finishShow(dialog.getWindow());
            }
        };
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(context);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }

        return dialog;
    }


    /**
     * 显示新风格确认弹窗
     *
     * @param activity
     * @param title
     * @param content
     * @param cancelMsg
     * @param confirmMsg
     * @return
     */
    public static Dialog createNewStyleConfirmDialog(Activity activity, String title,
                                                     String content, String cancelMsg, String confirmMsg, final DialogActionCallback callBack) {
        // A plain Dialog rather than CommonDialog, sized from margin_400dp.
        final Dialog dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_new_style_confirm, null));
        Window window = dialog.getWindow();
        setWindowWidth(window, R.dimen.margin_400dp);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvCancel = dialog.findViewById(R.id.text_cancle);
        TextView tvConfirm = dialog.findViewById(R.id.text_confirm);
        tvTitle.setText(title);
        tvContent.setText(content);
        // An empty title is GONE, but empty content is INVISIBLE, so the content keeps its space
        // in the layout. Neither is set VISIBLE here, so otherwise the layout's visibility
        // applies.
        if (StringUtils2.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        if (StringUtils2.isEmpty(content)) {
            tvContent.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils2.isEmpty(confirmMsg)) {
            tvConfirm.setText(confirmMsg);
        }

        // An empty cancel text keeps the layout label; the cancel view is never hidden.
        if (!StringUtils2.isEmpty(cancelMsg)) {
            tvCancel.setText(cancelMsg);
        }

        if (!StringUtils2.isEmpty(confirmMsg)) {
            tvConfirm.setText(confirmMsg);
        }

        tvCancel.setOnClickListener(view -> {
            onSkipClick(callBack, dialog, view);
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Confirm notifies before dismissing, with no isShowing check.
                if (callBack != null) {
                    callBack.onPositive(new Object());
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                WindowUtils.prepareShow(dialog.getWindow());
                dialog.show();
                WindowUtils.applyAfterShow(dialog.getWindow());
                WindowUtils.finishShow(dialog.getWindow());
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }


    /**
     * 显示可带超链接内容的弹窗
     *
     * @param activity
     * @param title
     * @param content
     * @param strBtn
     * @param isHyperLink
     * @return
     */
    public static Dialog createHyperlinkContentDialog(final Activity activity, boolean fromOptionTrdae, boolean isHyperLink, String title,
                                                      String content, String strBtn, boolean isShowBellowClose, final Handler.Callback closeCallback, final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_new_show_titlecontent);
        setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        ImageView imgClose = dialog.findViewById(R.id.iv_close);
        TextView titleHit = (TextView) dialog.findViewById(R.id.tv_title);
        if (titleHit != null) {
            titleHit.setText(title);
        }
        TextView txtContent = dialog.findViewById(R.id.tv_content);
        if (txtContent != null) {
            // Link mode logs the show event, left-aligns the text and has
            // AgreementLinkHelper.setLinkText render content in app_btn_bgcolor_v3. A link tap
            // opens VipCardActivity with an empty tab, logs the buy event and dismisses, without
            // calling closeCallback or callBack.
            if (isHyperLink) {// 超链接形式
                AnalyticsTracker.logEvent(activity, "ewallet_introduce_show");
                txtContent.setGravity(Gravity.LEFT);
                AgreementLinkHelper.setLinkText(txtContent, content, R.color.app_btn_bgcolor_v3, "", new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        VipCardActivity.startByTab(activity, "");
                        AnalyticsTracker.logEvent(activity, "ewallet_introduce_buy");
                        dialog.dismiss();
                        return false;
                    }
                });

            } else { // 正常形式
                txtContent.setText(content);
            }

        }
        // Empty content hides the text view in both modes.
        if (StringUtils2.isEmpty(content)) {
            txtContent.setVisibility(View.GONE);
        }
        TextView strConfirm = dialog.findViewById(R.id.text_confirm);
        if (strConfirm != null) {
            if (!StringUtils2.isEmpty(strBtn)) {
                strConfirm.setText(strBtn);
            }
            // The confirm path dismisses and then notifies callBack. The close icon below uses
            // closeCallback instead.
            strConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    dialog.dismiss();
                    if (null != callBack) {
                        Message msg = new Message();
                        callBack.handleMessage(msg);
                    }

                }
            });
        }
        // A hidden close icon is INVISIBLE rather than GONE, so it keeps its space. The listener
        // below is attached either way, but an invisible view gets no taps.
        if (isShowBellowClose) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.INVISIBLE);
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dialog.dismiss();
                if (null != closeCallback) {
                    Message msg = new Message();
                    closeCallback.handleMessage(msg);
                }

            }
        });
        dialog.setCancelable(false);
        // Same fromOptionTrdae split between the WindowUtils-bracketed show and a plain show() as
        // the other single-button dialogs.
        if (fromOptionTrdae) {
            WindowUtils.prepareShow(dialog.getWindow());
            dialog.show();
            WindowUtils.applyAfterShow(dialog.getWindow());
            WindowUtils.finishShow(dialog.getWindow());
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示单按钮提示框
     */
    public static void showMessageWithButton(Activity activity, String msg, String btnMsg, final Handler.Callback callBack) {
        // Returns without showing for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // btnNegEnable false leaves only the btnMsg button. The built dialog is discarded, and
        // callBack runs when that button is clicked.
        createMessageDialog(activity, msg, "", btnMsg, false, null, callBack);
    }

    /**
     * Returns null for a missing or finishing activity. setCancelable is not called, so the back
     * key can close this dialog early.
     */
    public static Dialog showNoNetworkDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_nonetwork);
        setStandardWindowWidth(dialog.getWindow());
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread. It closes the dialog 6000 ms later if
        // the activity is not finishing and the dialog is still showing. Any exception from
        // dismiss is printed and otherwise ignored.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (!activity.isFinishing()) {
                    if (null != dialog && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 6000);
        dialog.show();
        return dialog;
    }

    /**
     * Returns null for a missing or finishing activity.
     */
    public static Dialog showPoliticalInstructionDialog(Activity activity, final Handler.Callback callBack) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_show_politically_ins);
        setStandardWindowWidth(dialog.getWindow());
        // btnPos is used without a null check, so the layout must have it. With cancel off it is
        // the only way to close the dialog. The show event is logged after show().
        Button btn = (Button) dialog.findViewById(R.id.btnPos);
        btn.setOnClickListener(view -> {
            onPepOkClick(dialog, activity, callBack, view);
        });
        dialog.setCancelable(false);
        dialog.show();
        AnalyticsTracker.logEvent(activity, "ay_pep_popup_show");
        return dialog;
    }

    /**
     * 产品关闭引导弹窗
     */
    public static Dialog createProductClosedGuideDialog(Activity activity, boolean isClose, String content,
                                                        final DialogActionCallback callBack) {
        // Product-closed notice with one confirm button, built and deferred like the other guide
        // dialogs.
        final Dialog dialog = new CommonDialog(activity, R.style.dialog_trade, 2);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_product_closed_guide, null));
        Window window = dialog.getWindow();
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvConfirm = dialog.findViewById(R.id.text_confirm);
        // isClose shows the title and sets the content to 14sp. Otherwise the title is GONE and
        // the content grows to 16sp.
        if (isClose) {
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        tvContent.setText(content);

        // Orientation is read once: landscape sizes from margin_400dp, portrait from margin_320dp.
        if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
            setWindowWidth(window, R.dimen.margin_400dp);
        } else {
            setWindowWidth(window, R.dimen.margin_320dp);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (callBack != null) {
                    callBack.onPositive(new Object());
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                dialog.show();
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ViewHelper.getBaseActivity(activity);
            baseActivity.addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        return dialog;
    }

    /**
     * 充值挽留弹窗
     */
    public static Dialog createRechargeRetentionDialog(BaseActivity activity, String title, String content, String btnMsg,
                                                       final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_recharge_retention);
        setStandardWindowWidth(dialog.getWindow());
        ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon logs the exit event and leaves through exitCurrentActivity. It
                // neither dismisses the dialog nor calls back.
                ClickTracker.trackClick(v);
                AnalyticsTracker.logEvent(activity, "exit_dialog_exit_deposit");
                activity.exitCurrentActivity();
            }
        });
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (txtTitle != null) {
            // Title and content are HTML, so both must be non-null and markup renders.
            txtTitle.setText(Html.fromHtml(title));
        }
        TextView txtContent = (TextView) dialog.findViewById(R.id.tv_content);
        if (txtContent != null) {
            txtContent.setText(Html.fromHtml(content));
        }
        Button btnPos = (Button) dialog.findViewById(R.id.btnPos);
        if (btnPos != null) {
            if (!StringUtils2.isEmpty(btnMsg)) {
                btnPos.setText(btnMsg);
            }
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Logs before dismissing, then passes a new empty Message to the callback.
                    AnalyticsTracker.logEvent(activity, "deposit_dialog_exit_deposit");
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.handleMessage(new Message());
                    }
                }
            });
        }
        dialog.setCancelable(false);
        WindowUtils.prepareShow(dialog.getWindow());
        dialog.show();
        WindowUtils.applyAfterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
        return dialog;
    }

    /**
     * 显示美国相关说明弹窗
     */
    public static Dialog showUsaInstructionDialog(Activity activity, final Handler.Callback callBack) {
        // Returns null for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_show_usa_ins);
        setStandardWindowWidth(dialog.getWindow());
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_title);
        // Both texts come from string resources parsed as HTML. tv_title, tv_content8 and btnPos
        // are used without null checks.
        txtTitle.setText(Html.fromHtml(activity.getString(R.string.s8_114)));
        TextView txtDesc = (TextView) dialog.findViewById(R.id.tv_content8);
        txtDesc.setText(Html.fromHtml(activity.getString(R.string.s8_122)));
        Button btn = (Button) dialog.findViewById(R.id.btnPos);
        btn.setOnClickListener(view -> {
            onUsOkClick(dialog, activity, callBack, view);
        });
        dialog.setCancelable(false);
        dialog.show();
        // The show event is logged after show(); the OK click logs its own event in onUsOkClick.
        AnalyticsTracker.logEvent(activity, "ay_us_popup_show");
        return dialog;
    }

    /**
     * 提交完成后的提示信息
     *
     * @param btnClickListener 弹窗消失监听
     */
    public static void showSuccessDialog(Activity activity, String msg, DialogInterface.OnDismissListener btnClickListener) {
        // Always the success variant. The listener runs whenever the dialog closes, including the
        // 3-second auto dismiss.
        showResultDialog(activity, true, msg, btnClickListener);
    }

    /**
     * 提交完成后的提示信息
     */
    public static void showResultDialogSimple(Activity activity, boolean isSucceed, String msg) {
        // Same result dialog with no dismiss listener.
        showResultDialog(activity, isSucceed, msg, null);
    }

    /**
     * 提交完成后的提示信息
     */
    public static void showResultDialog(final Activity activity, boolean isSucceed, String msg, DialogInterface.OnDismissListener btnClickListener) {
        // Returns without showing for a missing or finishing activity. No dialog is returned, so
        // the timer below is what closes it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.ToastDialog);
        dialog.setContentView(R.layout.dialog_is_success);
        dialog.findViewById(R.id.ll_root);
        TextView tvTips = dialog.findViewById(R.id.tv_tips);
        ImageView ivTips = dialog.findViewById(R.id.iv_tips);
        ivTips.setImageResource(R.mipmap.ic_submit_success);

        if (!StringUtils2.isEmpty(msg)) {
            tvTips.setText(msg);
        }
        Window dialogWindow = dialog.getWindow();
        // Edits the window's LayoutParams in place before show(). The window is full width,
        // centred and 100dp tall, for example 275px at density 2.75.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dp2px(activity, 100.0F);
        lp.gravity = Gravity.CENTER;

        // Auto-dismisses 3000 ms after creation on the calling thread's Looper. It is skipped if
        // the activity is finishing or the dialog is already closed. Any exception from dismiss is
        // printed and otherwise ignored.
        final Handler timeHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 时间到后执行的动作
                if (!activity.isFinishing()) {
                    if (null != dialog && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        timeHandler.sendEmptyMessageDelayed(0, 3000);
        // Not cancelable and without buttons, so only the timer closes the dialog.
        dialog.setCancelable(false);

        // 监听dialog消失事件
        if (btnClickListener != null) {
            // The listener fires on that timed dismiss as well.
            dialog.setOnDismissListener(btnClickListener);
        }
        dialog.show();
    }

    /**
     * 显示POR填写示例弹窗
     */
    public static Dialog showPorSampleDialog(Activity activity) {
        // Returns null for a missing or finishing activity. The sample-click event is logged
        // before the dialog is even built.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AnalyticsTracker.logEvent(activity, "por_fill_sample_click");
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_por_sample);
        setStandardWindowWidth(dialog.getWindow());

        Button btn = (Button) dialog.findViewById(R.id.btn_commit);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ClickTracker.trackClick(arg0);
                    // Logs the OK event, then dismisses. There is no callback.
                    AnalyticsTracker.logEvent(activity, "por_fill_sample_page_ok");
                    dialog.dismiss();
                }
            });
        }

        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Sizes a dialog window from a dimension resource id, measured against the screen of
     * BaseActivity.getTopActivity rather than the dialog's own activity. It returns unchanged if
     * the window or the top activity is null. A dimension of 90% of the screen width or more falls
     * back to 75%. Example: at 1080px wide, 400dp at density 2.75 is 1100px, which is at least
     * 972, so the width becomes 810. At density 2.0 it is 800px and stays 800.
     */
    public static void setWindowWidth(Window dlgWindow, int width) {
        if (dlgWindow == null) {
            return;
        }

        Activity parentActivity = BaseActivity.getTopActivity();
        if (parentActivity == null) {
            return;
        }

        // getAttributes returns the window's live LayoutParams and setAttributes is never called.
        // The edit takes effect when show() adds the window, so call this before show().
        WindowManager.LayoutParams Lp = dlgWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int dialogWidth = (int) parentActivity.getResources().getDimension(width);
        if (dialogWidth >= screenWidth * 0.90) {
            Lp.width = (int) (screenWidth * 0.75);
        } else {
            Lp.width = dialogWidth;
        }
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content.
        Lp.height = -2;
    }

    /**
     * Default width for most simple dialogs: margin_327dp through the same 90%/75% rule.
     */
    public static void setStandardWindowWidth(Window dlgWindow) {
        setWindowWidth(dlgWindow, R.dimen.margin_327dp);
    }

    /**
     * Same width rule as setWindowWidth. The height is -1 (MATCH_PARENT) when isHeightMatch is
     * true, otherwise -2 (WRAP_CONTENT).
     */
    public static void setWindowSizeMatch(Window dlgWindow, int width, boolean isHeightMatch) {
        if (dlgWindow == null) {
            return;
        }

        Activity parentActivity = BaseActivity.getTopActivity();
        if (parentActivity == null) {
            return;
        }
        WindowManager.LayoutParams Lp = dlgWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int dialogWidth = (int) parentActivity.getResources().getDimension(width);
        if (dialogWidth >= screenWidth * 0.90) {
            Lp.width = (int) (screenWidth * 0.75);
        } else {
            Lp.width = dialogWidth;
        }
        if (isHeightMatch) {
            Lp.height = -1;
        } else {
            Lp.height = -2;
        }
    }

    public static void showCommonConfirmDialog(Activity activity,
                                               String title,
                                               String content,
                                               String confirmBtnText,
                                               Handler.Callback confirmCallback) {

        // Returns without showing when ActivityUtils2.isActivityValid rejects the activity.
        if (!ActivityUtils2.isActivityValid(activity)) {
            return;
        }

        final CommonDialog dialog = new CommonDialog(activity, R.style.dialog_trade, 2);
        final View contentView = View.inflate(activity, R.layout.dialog_common_view_confirm, null);
        dialog.setContentView(contentView);
        // 设置弹窗宽度为屏幕宽度的85%
        Window window = dialog.getWindow();
        // The width is 85% of this activity's screen width, with no 90% cap as in setWindowWidth.
        // For example, 1080px gives 918. The margin_320dp fallback applies only if the metrics
        // report zero width. Like setWindowWidth, the params are edited in place before show().
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            if (screenWidth > 0) {
                // 设置宽度为屏幕宽度的85%
                params.width = (int) (screenWidth * 0.85);
            } else {
                // 回退到固定宽度
                params.width = activity.getResources().getDimensionPixelSize(R.dimen.margin_320dp);
            }
        }
        dialog.setCancelable(false);
        // The views are filled and wired after show(). contentView is the same view set on the
        // dialog, so the lookups succeed, and they run before this thread handles any tap.
        dialog.show();
        AnalyticsTracker.logEvent(activity, "ay_pep_confirm_show");

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        Button btnConfirm = contentView.findViewById(R.id.btn_confirm);

        // Every text passes through StringUtils2.safeText before setText, so callers can hand in
        // raw values.
        tvTitle.setText(StringUtils2.safeText(title));
        tvContent.setText(StringUtils2.safeText(content));
        btnConfirm.setText(StringUtils2.safeText(confirmBtnText));

        // 确认按钮点击
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The callback gets Message.obtain() with no data. The OK event is logged and the
                // dialog dismissed afterwards, so the callback runs while the dialog is still
                // showing.
                if (confirmCallback != null) {
                    confirmCallback.handleMessage(android.os.Message.obtain());
                }
                AnalyticsTracker.logEvent(activity, "ay_pep_confirm_ok");
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the width to the top activity's screen width minus twice the margin, in pixels from
     * ListUtils.getDimensionPx. For example, a 1080px screen with a margin of 48px gives 984. The
     * height is WRAP_CONTENT. It returns unchanged for a null window or a null top activity.
     */
    public static void setWindowMarginWidth(Window dlgWindow, int margin) {
        if (dlgWindow == null) {
            return;
        }

        Activity parentActivity = BaseActivity.getTopActivity();
        if (parentActivity == null) {
            return;
        }
        WindowManager.LayoutParams Lp = dlgWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Lp.width = screenWidth - ListUtils.getDimensionPx(parentActivity, margin) * 2;
        Lp.height = -2;
    }

    /**
     * 登录失效处理
     */
    public static void handleLoginInvalid(final BaseActivity activity, final String errorCode,
                                          final OnDialogShowListener dlgShow, final DialogActionCallback callBack) {
        // Does nothing when no user info is stored. Otherwise it clears the stored user, opens
        // LoginActivity and closes the SocketManager connection, in that order.
        UserInfoDao userInfoDao = new UserInfoDao(activity);
        if (userInfoDao.getUserInfo() == null) {
            return;
        }
        userInfoDao.clear();
        LoginActivity.start(activity);
        SocketManager.getInstance(activity).close();
    }

    /**
     * 自定义Toast
     *
     * @param context
     * @param title
     */
    public static void showCustomToastWithCallback(Context context, String title, Drawable drawable, Toast.Callback callback) {
        // A null context returns without touching the shared toast.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The toast and its view are built on the application context. The text colour is resolved
        // with the given context.
        toast = new Toast(context.getApplicationContext());
        View view = View.inflate(context.getApplicationContext(), R.layout.app_custom_toast, null);
        toastTextView = (TextView) view.findViewById(R.id.tv_title);
        toastTextView.setText(title);
        toastTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        toastTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Padding between the top drawable and the text is 9 in pixels, not dp.
        toastTextView.setCompoundDrawablePadding(9);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        // Toast.addCallback exists only from API 30 (Build.VERSION_CODES.R). On older devices the
        // callback is not registered and never fires.
        if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.addCallback(callback);
        }
        toast.show();
    }

    public static void showCustomToast(Context context, String title, Drawable drawable) {
        showCustomToastWithCallback(context, title, drawable, null);
    }

    /**
     * A null context returns early. Otherwise the previous toast is cancelled and a centred,
     * long-duration toast with the plain app_toast layout replaces it.
     */
    public static void showToast(Context context, String title) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context.getApplicationContext());
        View view = View.inflate(context.getApplicationContext(), R.layout.app_toast, null);
        toastTextView = (TextView) view.findViewById(R.id.tv_title);
        toastTextView.setText(title);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);// 将toast的显示界面置到页面的中央位置
        toast.setDuration(Toast.LENGTH_LONG);// 设置toast信息的停顿时间的长短
        toast.show();
    }

    /**
     * Same replace-previous pattern with the profile layout and color_f5a623 text. CENTER_VERTICAL
     * | FILL_HORIZONTAL stretches it across the screen width.
     */
    public static void showProfileToast(Context context, String title) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context.getApplicationContext());
        View view = View.inflate(context.getApplicationContext(), R.layout.app_toast_profile, null);
        toastTextView = (TextView) view.findViewById(R.id.tv_title);
        toastTextView.setText(title);
        toastTextView.setTextColor(ContextCompat.getColor(context, R.color.color_f5a623));
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);// 垂直居中并横向填充
        toast.setDuration(Toast.LENGTH_LONG);// 设置toast信息的停顿时间的长短
        toast.show();
    }

    /**
     * Built but not shown, so the caller must call show(). It is cancelable, so the back key
     * closes it. context is used without a null check.
     */
    public static Dialog createLoadingDialog(Context context, String title) {
        final Dialog dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_loading_layout);
        TextView tvLoadnig = (TextView) dialog.findViewById(R.id.apptextview);
        if (tvLoadnig != null) {
            // title becomes the result of NumberUtils.getOrDefault, given the caller's title and
            // the s10_92 string.
            title = NumberUtils.getOrDefault(title, context.getResources().getString(R.string.s10_92));
            tvLoadnig.setText(title);
        }
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * One-button message with no callback, so the button only dismisses.
     */
    public static void showMessage(Activity activity, String msg, String btnMsg) {
        showMessageWithButton(activity, msg, btnMsg, null);
    }

    public static Dialog createMessageDialogWithTitle(final Activity activity, String title, String msg,
                                                      String negativeMsg, String posMsg, final DialogActionCallback callBack) {
        // showTitle is derived from the title being non-empty, so an empty title hides the title
        // row. The result is null for a missing or finishing activity.
        return createConfigMessageDialog(activity, title, !StringUtils2.isEmpty(title), null, msg, negativeMsg, posMsg, callBack);
    }

}
