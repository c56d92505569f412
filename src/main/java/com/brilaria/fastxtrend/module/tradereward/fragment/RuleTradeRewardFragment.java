/*
 * Shows the trade reward rules page in a web view taken from a shared pool. On view creation it
 * logs an analytics event and acquires a web view. If that view has no current URL, it loads the
 * rules page with common request parameters plus the app language and shows a loading state. A
 * load callback hides the loading state on success or failure. On view destruction the web view is
 * destroyed and the container is cleared.
 */
package com.brilaria.fastxtrend.module.tradereward.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.bluntshut.utils.AppWebView;
import com.brilaria.fastxtrend.module.bluntshut.utils.WebViewPool;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.util.Map;

public class RuleTradeRewardFragment extends BaseFragment {

  AppWebView webView;
    LinearLayout webContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_trade_reward_rule, container, false);
        AnalyticsTracker.logEvent(getActivity(), "trade_gift_rule");
        initExtras();
        initWebView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // webView is only assigned in initWebView, so this relies on onCreateView having run for
        // this view.
        webView.destroy();
        webContainer.removeAllViews();
    }

    private void initExtras()
    {

    }

    private void initWebView(View view) {
        webContainer = view.findViewById(R.id.ll_webview);
        // Clears the container before the web view is added below, so only that one view sits in
        // it.
        webContainer.removeAllViews();
        // a pooled web view may already hold the page
        webView = WebViewPool.getInstance().acquire(getActivity());
        // An empty current URL means nothing was loaded yet, so the full URL is built and loaded.
        // Otherwise the page is reused, and loading shows only while that earlier load is
        // unfinished.
        if(TextUtils.isEmpty(webView.getCurrentUrl())) {
            final Map<String, String> commonParams = ApiRequestHelper.buildCommonParams(getActivity());
            commonParams.put("systemLanguage", MyApplication.language);
            String url = UrlParamUtils.appendParams("https://oss.app.example/activity/trade_task_rule/index.html", commonParams);
            webView.loadUrl(url);
            showLoading();
        }else{
            if (!webView.isLoaded()) {
                showLoading();
            }
        }
        // Set after loading starts. Both outcomes end the loading state, so a failed page never
        // leaves it showing.
        webView.setOnLoadResultCallBack(new AppWebView.LoadResultCallback() {
            @Override
            public void onLoadSuccess() {
                hideLoading();
            }

            @Override
            public void onLoadFailed() {
                hideLoading();
            }
        });
        webContainer.addView(webView);
    }

}
