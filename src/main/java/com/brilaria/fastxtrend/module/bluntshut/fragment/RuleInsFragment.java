/*
 * Shows a rules web page in a WebView borrowed from WebViewPool and placed inside a LinearLayout
 * container. On view creation it loads the page, with common request params appended, only when
 * the pooled view has no URL yet. A loading indicator is shown until the view's load callback
 * reports success or failure. On view destruction the WebView is removed from the container, so
 * the pooled instance has no parent the next time it is added.
 */
package com.brilaria.fastxtrend.module.bluntshut.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.bluntshut.utils.AppWebView;
import com.brilaria.fastxtrend.module.bluntshut.utils.WebViewPool;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

public class RuleInsFragment extends BaseFragment {

    AppWebView webView;

    LinearLayout webContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so this fragment requires a non-null container.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_blunt_shut_rule,container,false);

        AnalyticsTracker.logEvent(getActivity(),"contest_rule_show");

        initState();

        initWebView(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webContainer.removeAllViews();
    }


    private void initWebView(View root) {
        webContainer = root.findViewById(R.id.ll_webview);
        webContainer.removeAllViews();
        webView = WebViewPool.getInstance().acquire(getActivity());
        // A pooled view that already holds a page is reused without reloading; loading is shown
        // only while that page is still unfinished.
        if (TextUtils.isEmpty(webView.getCurrentUrl())) {
            String url = "https://oss.static-host.example//activity/barrier_rule/index.html";
            url = UrlParamUtils.appendParams(url, ApiRequestHelper.getCommonParams(getActivity()));
            webView.loadUrl(url);
            showLoading();
        } else if (!webView.isLoadFinished()){
            showLoading();
        }

        // Replaces any earlier callback on the shared view, so only this fragment's indicator is
        // hidden.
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

    private void initState(){
    }
}
