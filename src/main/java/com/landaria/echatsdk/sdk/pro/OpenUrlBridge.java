/*
 * Handles the page's openUrl call, whose JSON parameter gives a url, an openType and two integer
 * flags. tel: and mailto: links go straight to the system dialer or mail app. Other links may
 * first be offered to an app-supplied loader. Otherwise they open in a full-screen browser
 * activity, a custom tab or external browser, or a bottom-sheet web dialog, depending on openType.
 * Every path returns null to the page.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.ui.browser.half.WebViewBottomDialogActivity;
import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;

import org.json.JSONObject;

public class OpenUrlBridge extends JsBridgeBase {
    public OpenUrlBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    public static final String NAME = "openUrl";

    @Override
    public int getBridgeType() {
        return 0;
    }

    @Override
    public String handleJsCall(String param) {

        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] OpenUrl: " + param);
        }

        // An empty parameter here, and an empty url below, end the call without opening anything.
        if (TextUtils.isEmpty(param)) {
            return null;
        }

        JSONObject jsonObject = JsonUtils.fromJson(param);

        String url = jsonObject.optString("url");
        String openType = jsonObject.optString("openType");
        // registerBridge is passed through to whichever screen opens the page; missing flags
        // default to 0.
        int registerBridge = jsonObject.optInt("registerBridge", 0);
        int isCanOtherHandle = jsonObject.optInt("isCanOtherHandle", 0);

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // replaceAll strips the prefix and callPhone adds it back, e.g. tel:123456 becomes 123456
        // and then tel:123456 again.
        if (url.startsWith("tel:")) {//拨打电话
            callPhone(url.replaceAll("tel:", ""));
            return null;
        }

        if (url.startsWith("mailto:")) {//发送邮件
            sendMail(url);
            return null;
        }

        // Stays true unless the loader is allowed (isCanOtherHandle == 1), exists and returns true
        // from openUrl; if the loader throws, the built-in handling still runs.
        boolean queryOtherHandle = true;
        if (isCanOtherHandle == 1 && EChatSDK.getOpenUrlLoader() != null) {
            try {
                queryOtherHandle = !EChatSDK.getOpenUrlLoader().openUrl(getActivity(), url);
            } catch (Exception e) {
                LogUtils.eTag("EChat_JSBridge",e);
            }
        }

        if (queryOtherHandle) {
            long companyId = 0;
            // companyId stays 0 unless the activity implements MessageStats.
            if (getActivity() instanceof MessageStats) {
                MessageStats messageStats = (MessageStats) getActivity();
                companyId = messageStats.getCompanyId();
            }
            // An openType other than coverChat, default or half, including an empty one, opens
            // nothing.
            if ("coverChat".equals(openType)) {
                BrowserActivity.start(getActivity(), url, registerBridge, companyId);
            } else if ("default".equals(openType)) {
                EChatCommonUtils.openInCustomTabOrBrowser(getActivity(),
                        url,
                        ContextCompat.getColor(getActivity(), R.color.echatColorPrimary),
                        ContextCompat.getColor(getActivity(), R.color.echatColorPrimaryDark),
                        registerBridge,
                        companyId);
            } else if ("half".equals(openType)) {
                WebViewBottomDialogActivity.start(getActivity(), url, registerBridge, companyId);
            }
        }
        return null;
    }

    /**
     * Opens the dialer with the number prefilled rather than placing the call; a missing dialer or
     * any other error is only logged.
     */
    public final void callPhone(String str){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + str));
            getActivity().startActivity(intent);
        }catch (Exception e){
            LogUtils.eTag("EChat_JSBridge",e);
        }
    }

    /**
     * ACTION_SENDTO with the mailto: uri lets only mail apps answer; failures such as no matching
     * app are logged.
     */
    public final void sendMail(String str){
        try {
            Intent intent=new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(str));
            getActivity().startActivity(intent);
        }catch (Exception e){
            LogUtils.eTag("EChat_JSBridge",e);
        }

    }
}
