/*
 * Answers the getVisitorId call from web content. handleJsCall reads the name of a JavaScript
 * callback from its JSON argument. sendVisitorInfo then gathers visitor details from EChatCore on
 * an IO thread and passes them, as one JSON string, to that callback through callEChatJs. The JS
 * call itself always gets null back, and the real answer arrives later.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

public class GetVisitorIdBridge extends JsBridgeBase {
    public static final String FUNCTION_NAME = "getVisitorId";

    @Override
    public int getBridgeType() {
        return 1;
    }

    public GetVisitorIdBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String s) {
        // optString returns an empty string when "callback" is absent, and sendVisitorInfo treats
        // that as having no one to answer.
        JSONObject object = JsonUtils.fromJson(s);
        String callback = object.optString("callback");
        sendVisitorInfo(callback);
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void sendVisitorInfo(String callbackFunc) {
        // With no callback name there is nowhere to deliver the result, so no background work is
        // started.
        if (TextUtils.isEmpty(callbackFunc)) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<JSONObject>() {
            @Override
            public JSONObject doInBackground() throws Throwable {
                JSONObject visitorInfo = new JSONObject();
                try {
                    // companyId is added only when the hosting Activity implements MessageStats.
                    // An exception here is only logged, and the remaining fields are still filled.
                    if (GetVisitorIdBridge.this.getActivity() instanceof MessageStats) {
                        visitorInfo.putOpt("companyId", ((MessageStats) GetVisitorIdBridge.this.getActivity()).getCompanyId());
                    }
                } catch (Exception e) {
                    if (DebugConfig.isAnyDebugOn()) {
                        Log.w("EChat_JSBridge", "get current companyId error", e);
                    }
                }
                // putOpt skips a null value, so a field EChatCore has not set is left out of the
                // JSON rather than sent as null.
                visitorInfo.putOpt("encryptVID", EChatCore.getInstance().getEncryptVid());
                visitorInfo.putOpt("visitorId", EChatCore.getInstance().getVisitorId());
                visitorInfo.putOpt("metaData", EChatCore.getInstance().getCurrentMetaData());
                visitorInfo.putOpt("myData", EChatCore.getInstance().getMyData());
                visitorInfo.putOpt("echatTag", EChatCore.getInstance().getChatParamConfig().getEchatTag());
                return visitorInfo;
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Passes the whole object as a single JSON string argument to the JavaScript
                // function named by the page.
                GetVisitorIdBridge.this.callEChatJs(callbackFunc, result.toString());
            }

            @Override
            public void onCancel() {
                if (DebugConfig.isAnyDebugOn()) {
                    Log.w("EChat_JSBridge", "[GetVisitorId] get visitor information cancel");
                }
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the JavaScript callback is never invoked, so the page receives no
                // answer at all.
                if (DebugConfig.isAnyDebugOn()) {
                    Log.w("EChat_JSBridge", "[GetVisitorId] get visitor information cancel", t);
                }
            }
        });
    }
}
