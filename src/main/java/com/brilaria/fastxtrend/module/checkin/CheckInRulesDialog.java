/*
 * Shows a rules page from a URL inside a WebView, in a dialog with a close button. open builds and
 * shows it, and reapplies the app language through the given context whenever it is dismissed.
 * onCreate inflates the layout, enables JavaScript on the WebView, and wires the close button.
 * onStart then loads the URL, sizes and centers the window, blocks cancelling, and runs the
 * WindowUtils show steps, on every show.
 */
package com.brilaria.fastxtrend.module.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.lib.language.LanguageUtils2;
import com.common.lib.tint.TintImageView;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

public class CheckInRulesDialog extends Dialog {

    /**
     * May be null or empty, in which case onStart loads nothing.
     */
    private String url;
    /**
     * Read in onCreate from a dimension resource and passed to applyWindowWidth on each start.
     */
    private int dialogWidth;
    private View rootView;
    private TintImageView closeButton;
    private WebView webView;


    public CheckInRulesDialog(Context context, String url) {
        super(context, R.style.dialog_trade);

        this.url = url;
    }

    private void onCloseClicked(View view) {
        // Logs the exit event before dismissing; dismissal triggers the language listener set in
        // open.
        AnalyticsTracker.logEvent(getOwnerActivity(), "exit_dialog_suspend");
        dismiss();
    }


    public static void open(Context context, String url) {
        CheckInRulesDialog dialog = new CheckInRulesDialog(context, url);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after every dismissal, with the context passed to open rather than the
                // dialog's own.
                LanguageUtils2.applyLanguage(context);
            }
        });

        dialog.show();
    }

    // Caps the width at three quarters of the screen when the requested width reaches 90% of it
    public void applyWindowWidth(Window window, int windowWidth) {
        if (window == null) {
            return;
        }

        // Screen size comes from the current top activity; with no window or no such activity the
        // size is left unchanged.
        Activity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Example: on a 1080-pixel screen the limit is 972, so a width of 1040 becomes 810, while
        // a width of 900 is used as given.
        if (windowWidth >= screenWidth * 0.9) {
            layoutParams.width = (int) (screenWidth * 0.75);
        } else {
            layoutParams.width = windowWidth;
        }
        // Height always wraps the content.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getDimensionPixelOffset converts the dimension to pixels, truncating any fraction.
        dialogWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_520dp);
        rootView = View.inflate(getContext(), R.layout.dialog_sign_in_rules, null);
        webView = rootView.findViewById(R.id.wb_content);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript is enabled for whatever page the URL loads.
        webSettings.setJavaScriptEnabled(true);

        closeButton = rootView.findViewById(R.id.iv_close);
        // The close icon is the only way out, since onStart makes the dialog non-cancelable.
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        setContentView(rootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, so the page is loaded again every time the dialog reappears.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // onCreate has already run by now, so dialogWidth and the content view are set.
        applyWindowWidth(getWindow(), dialogWidth);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);
        WindowUtils.preShow(getWindow());
        WindowUtils.postShow(getWindow());
        WindowUtils.finishShow(getWindow());
    }
}
