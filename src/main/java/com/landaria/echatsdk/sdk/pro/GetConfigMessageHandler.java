package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "getConfigMessage": the stored configuration messages of the visitor and company (and the public
 * ones) go to the page as "forwardConfigMessage", and are then marked forwarded.
 */
public class GetConfigMessageHandler extends JsBridgeBase {

    public static final String FORWARD_FUNCTION = "forwardConfigMessage";

    public GetConfigMessageHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String params) {
        JSONObject request = JsonUtils.fromJson(params);
        final String visitorId = TextUtils.isEmpty(request.optString("visitorId")) ? EChatCore.getInstance().getVisitorId() : request.optString("visitorId");
        final long companyId = request.optLong("companyId", EChatCore.getInstance().getCurrentCompanyId());
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ConfigMessage>>() {
            @Override
            public List<ConfigMessage> doInBackground() {
                return EChatCore.getInstance().getVisitorDao().getMessages(visitorId, companyId);
            }

            @Override
            public void onSuccess(List<ConfigMessage> messages) {
                List<Map<String, Object>> values = new ArrayList<>();
                List<Long> ids = new ArrayList<>();
                for (ConfigMessage message : messages) {
                    values.add(message.getData() == null ? new HashMap<>() : message.getData());
                    ids.add((long) message.getEchatId());
                }
                Map<String, Object> result = new HashMap<>();
                result.put("functionName", FORWARD_FUNCTION);
                result.put("value", values);
                callJSFunction(com.landaria.echatsdk.core.utils.GsonUtils.toJson(result));
                if (!ids.isEmpty()) {
                    EChatCore.getInstance().getVisitorDao().setForwardAsync(1, ids);
                }
            }
        });
        return null;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
