/*
 * Shows the check-in rules page in an AppWebView taken from WebViewPool and placed inside a
 * LinearLayout. The rules URL, with the common request parameters appended, is loaded only when
 * the pooled view has no URL yet. A view that already has a URL shows the spinner only if it has
 * not finished loading. The load callback hides the spinner on success and on failure alike.
 */
package com.brilaria.fastxtrend.module.checkin.fragment;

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

import java.util.Map;

public class RuleCheckInFragment extends BaseFragment {

    LinearLayout webContainer;
    AppWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View rootView = layoutInflater.inflate(R.layout.frag_check_in_rule, container, false);
        AnalyticsTracker.logEvent(getActivity(), "checkin_v3_rule");
        initLayout();
        initWebView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the web view after super.onDestroyView and then empties the container, so the
        // destroyed view is detached from the layout.
        webView.destroy();
        webContainer.removeAllViews();
    }

    private void initLayout() {

    }

    private void initWebView(View rootView) {
        webContainer = rootView.findViewById(R.id.ll_webview);
        // Removes any existing children so the web view ends up as the container's only child.
        webContainer.removeAllViews();
        webView = WebViewPool.getInstance().acquire(getActivity());
        if (TextUtils.isEmpty(webView.getLoadUrl())) {
            String url = "https://oss.checkin-app.example/activity/sign_v3_rule/rules.html";
            Map<String, String> commonParams = ApiRequestHelper.buildCommonParams(getActivity());
            url = UrlParamUtils.appendParams(url, commonParams);
            webView.loadUrl(url);
            showLoading();
        } else {
            if (!webView.isLoaded()) {
                showLoading();
            }
        }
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
