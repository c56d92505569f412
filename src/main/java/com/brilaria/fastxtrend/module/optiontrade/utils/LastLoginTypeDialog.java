/*
 * Builds a bottom dialog that reminds the user of the last login method and lets them repeat it,
 * close the dialog or pick another method. The constructor inflates the layout, pins the window to
 * the bottom and fills the views through setupViews, which picks the icon and button text from
 * loginType. The login button dismisses the dialog and, inside LoginActivity, clicks that
 * activity's matching login view. The close and other-method buttons only dismiss the dialog and
 * log an event. show attaches an optional dismiss listener and skips showing when the activity is
 * finishing.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import listener.ViewClickListener;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

public class LastLoginTypeDialog {
    Dialog dialog;
    int loginType ; //登录类型，1Google,2Apple,3Facebook
    BaseActivity activity;
    /**
     * Shown as the account text only when loginType is 1 and the value is non-empty.
     */
    String googleId;

    public LastLoginTypeDialog(BaseActivity activity, int loginType,String googleId){
        this.activity = activity;
        this.loginType = loginType;
        this.googleId = googleId;
        dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_last_login_type, null);
        dialog.setContentView(view);
        // Not cancelable: back presses and outside taps don't close it, so only the three buttons
        // dismiss it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is taken from the display's full pixel width.
        lp.width = dm.widthPixels;
        // Runs after setContentView, so findViewById can find the inflated views.
        setupViews(dialog);
        dialog.setCancelable(false);
    }

    @SuppressLint("StringFormatInvalid")
    private void setupViews(Dialog dialog) {

        TextView tvLoginType = (TextView) dialog.findViewById(R.id.tv_login_type);
        TextView tvLogin = (TextView) dialog.findViewById(R.id.tv_login);
        TextView tvOtherMethod = (TextView) dialog.findViewById(R.id.tv_other_method);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_login_type);

        // For example, loginType 2 shows icon_login_apple and s1_95 formatted with s1_91. A value
        // outside 1 to 3 leaves the icon and texts as the layout defines them.
        if (loginType == 1) {
            imageView.setBackgroundResource(R.mipmap.icon_login_google_white);
            // The Google icon is set in every case, but the account text changes only when
            // googleId is present.
            if (!StringUtils2.isEmpty(googleId))
                tvLoginType.setText(googleId);
            tvLogin.setText(activity.getString(R.string.s1_95, activity.getString(R.string.s1_89)));
        } else if (loginType == 2) {
            imageView.setBackgroundResource(R.mipmap.icon_login_apple);
            tvLogin.setText(activity.getString(R.string.s1_95, activity.getString(R.string.s1_91)));
        } else if (loginType == 3) {
            imageView.setBackgroundResource(R.mipmap.icon_login_facebook);
            tvLogin.setText(activity.getString(R.string.s1_95, activity.getString(R.string.s1_90)));
        }

        tvLogin.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismisses first, which also fires any listener passed to show, then forwards the
                // tap. Outside LoginActivity the tap only dismisses the dialog and logs nothing.
                dialog.dismiss();
                if(activity instanceof LoginActivity){
                    if(loginType==1){
                        ((LoginActivity) activity).googleLoginView.performClick();
                    }else if(loginType==2){
                        ((LoginActivity) activity).appleLoginView.performClick();
                    }else if(loginType==3){
                        ((LoginActivity) activity).facebookLoginView.performClick();
                    }
                    // Logged after the forwarded click, and only in the LoginActivity branch.
                    AnalyticsTracker.logEvent(activity, "last_record_float_button");
                }
            }
        });

        ivClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.logEvent(activity, "last_record_float_x");
            }
        });

        tvOtherMethod.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.logEvent(activity, "last_record_float_other");
            }
        });
    }


    public void show(DialogInterface.OnDismissListener dismissListener) {
        // A null listener keeps whatever dismiss listener the dialog already has.
        if(null!=dismissListener){
            dialog.setOnDismissListener(dismissListener);
        }
        WindowUtils.beforeShow(dialog.getWindow());
        // Skips showing on a finishing activity, where adding a window can fail. The WindowUtils
        // calls around it run either way.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        WindowUtils.afterShow(dialog.getWindow());
        WindowUtils.afterShowFinish(dialog.getWindow());
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
}
