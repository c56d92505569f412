/*
 * Asks the user, through a message dialog on the WebView's activity, whether to go on with a page
 * load that hit an SSL error, and answers the pending SslErrorHandler from the chosen callback. If
 * the dialog cannot be built, the load is cancelled.
 */
package com.brilaria.fastxtrend.module.web;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.flashtrade.R;

public abstract class SslAwareWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            // The view's context is cast to Activity, so a WebView created with a non-Activity
            // context throws here and falls through to the cancel below.
            DialogHelper.createMessageDialog(
                    (Activity) view.getContext(),
                    view.getContext().getString(R.string.s10_99),
                    view.getContext().getString(R.string.s10_107),
                    view.getContext().getString(R.string.s4_37),
                    true,
                    message -> cancelSslError(handler, message),
                    message -> proceedSslError(handler, message)
            );
        } catch (Exception e) {
            e.printStackTrace();
            // Without this, the WebView would wait on an unanswered handler, so a failure to show
            // the dialog cancels the load.
            handler.cancel();
        }
    }

    /**
     * Returning false only reports back to DialogHelper; the SSL outcome is decided by the cancel
     * call alone.
     */
    private static boolean cancelSslError(SslErrorHandler handler, Message message) {
        handler.cancel();
        return false;
    }

    private static boolean proceedSslError(SslErrorHandler handler, Message message) {
        handler.proceed();
        return false;
    }
}
