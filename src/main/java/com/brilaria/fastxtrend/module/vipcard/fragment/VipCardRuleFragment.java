/*
 * Shows the card rules page in a WebView taken from a shared pool and placed into the layout's
 * container. A pooled view that already has a URL is reused as it is. A fresh one gets the rules
 * page with the app's common request parameters and the system language appended. A loading
 * indicator stays up until the web view reports success or failure. onDestroyView destroys the web
 * view and empties the container.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment;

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

public class VipCardRuleFragment extends BaseFragment {

    LinearLayout webViewContainer;
    AppWebView webView;

    private void initWebView(View view) {
        webViewContainer = view.findViewById(R.id.ll_webview);
        // Cleared first so the pooled web view ends up as the container's only child.
        webViewContainer.removeAllViews();

        //获取连接不为空，说明已复用
        webView = WebViewPool.getInstance().acquire(getActivity());
        // A fresh view starts its load and shows the spinner. A reused view shows the spinner only
        // while its earlier load is unfinished; one that has finished shows the page at once.
        if (TextUtils.isEmpty(webView.getLoadUrl())) {
            Map<String, String> commonParams = ApiRequestHelper.buildCommonParams(getActivity());
            commonParams.put("systemLanguage", MyApplication.language);
            String loadUrlStr = UrlParamUtils.appendParams("https://oss.cards.example/activity/card_rule/cardRules.html", commonParams);
            webView.loadUrl(loadUrlStr);
            showLoading();
        } else if (!webView.isLoadFinished()) {
            showLoading();
        }
        // 设置回调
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
        webViewContainer.addView(webView);
    }

    private void initPlaceholder() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_vip_card_rule, container, false);

        AnalyticsTracker.logEvent(getActivity(),"card_rule_show");

        initPlaceholder();
        initWebView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the pooled view and detaches it from the container when this fragment's view
        // goes away.
        webView.destroy();
        webViewContainer.removeAllViews();
    }
}
