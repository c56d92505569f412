/*
 * Holds the web side of the full-screen browser. The constructor builds an AgentWeb inside the
 * activity's R.id.container with strict security checks, the ASK way of opening other pages,
 * interception of unknown URLs and a custom error page. Console messages from the page are logged,
 * and received titles update BrowserActivity's title view. Key, menu and pause events from the
 * activity are handled here, with the video player getting the first chance at back.
 */
package com.landaria.echatsdk.ui.browser.normal;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.echat.jzvd.JZVideoPlayer;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.agentweb.AgentWebConfig;
import com.landaria.echatsdk.agentweb.DefaultWebClient;
import com.landaria.echatsdk.agentweb.IAgentWebSettings;
import com.landaria.echatsdk.agentweb.WebChromeClient;
import com.landaria.echatsdk.core.base.mvp.BaseView;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.sdk.pro.CustomWebSettings;
import com.landaria.echatsdk.sdk.pro.DebugConfig;

import org.json.JSONObject;

public class BrowserView extends BaseView<BrowserView> implements BrowserContract.BrowserViewContract {

    public final LinearLayout container;
    public AgentWeb agentWeb;
    /**
     * Console text is logged under EChat_Web with its line and source. Titles go to setTitle,
     * which casts the activity to BrowserActivity, so this view works only inside that activity.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.iTag("EChat_Web", consoleMessage.message() + " -- From line " + consoleMessage
                    .lineNumber() + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    };

    public BrowserView(FragmentActivity activity) {
        super(activity);
        // The container must be in the activity's current layout, so the content view has to be
        // set before construction.
        container = activity.findViewById(R.id.container);
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(createWebSettings())
                .setWebChromeClient(chromeClient)
                .setMainFrameErrorView(R.layout.echat_agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl() // 拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .get();
        if(DebugConfig.isAnyDebugOn()) {
            // 设置 Debug模式
            AgentWebConfig.debug();
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (JZVideoPlayer.backPress()) {
                    return true;
                }
            } catch (Exception ignore) {

            }
        }

        return agentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void callEChatJs(String functionname, Object obj) {
        try {
            JSONObject o = new JSONObject();
            o.put("functionName", functionname);
            if (obj != null) {
                o.put("value", obj);
            }
            if(agentWeb!=null) {
                agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", o.toString());
            }
        } catch (Exception e) {
            LogUtils.eTag("EChat_MVP", e);
        }
    }

    @Override
    public void loadUrl(String url) {
        if(agentWeb!=null) {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NoClassDefFoundError e) {
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ((BrowserActivity) getActivity()).getTitleView().updateTitle(title);
    }

    @Override
    public boolean inflateMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.echat_menu_close, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_close) {
            getActivity().finish();
            return true;
        } else if (i == android.R.id.home) {
            return agentWeb.back();
        }
        return false;
    }

    @Override
    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    /**
     * Each call builds a new CustomWebSettings for this view's activity.
     */
    public final IAgentWebSettings createWebSettings() {
        return new CustomWebSettings(getActivity());
    }
}
