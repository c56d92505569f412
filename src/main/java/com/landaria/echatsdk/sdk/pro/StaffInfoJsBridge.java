/*
 * Answers a JavaScript call from the embedded web page with the staff of one company. handleJsCall
 * parses the JSON argument, reads companyId and loads the staff on an IO thread through the staff
 * repository. The result, or a null value on cancel or failure, goes back to the page through
 * callJSFunction under the name forwardStaffInfo. Every return from handleJsCall is null, so the
 * page gets its data only through that callback.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffInfoJsBridge extends JsBridgeBase {


    public static final String GET_STAFF_INFO = "getStaffInfo";


    public StaffInfoJsBridge(Activity context, AgentWeb agentWeb) {
        super(context, agentWeb);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    @Override
    public String handleJsCall(String jsonStr) {

        // A null or empty argument returns at once, with no lookup and no callback to the page.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject json = JsonUtils.fromJson(jsonStr);

        json.optString("visitorId");
        // org.json's optLong gives 0 when companyId is missing or not a number, so the lookup then
        // runs for company 0.
        long companyId = json.optLong("companyId");


        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

            @Override
            public String doInBackground() throws Throwable {

                List<Staff> staffs =  EChatCore.getInstance().getStaffsRepository().findByCompany(companyId);
                Map<String, Object> res = new HashMap<>();
                res.put("functionName", "forwardStaffInfo");

                // An empty array is sent rather than leaving value out, so the page always
                // receives a list, for example {"functionName":"forwardStaffInfo","value":[]}.
                if (staffs.size() > 0) {
                    res.put("value", staffs);
                } else {
                    res.put("value", new ArrayList<Staff>());
                }

                return GsonUtils.toJson(res);
            }

            @Override
            public void onSuccess(String result) {
                callJSFunction(result);
            }

            @Override
            public void onCancel() {
                callJSFunction("forwardStaffInfo",null);
            }

            @Override
            public void onFail(Throwable throwable) {
                LogUtils.eTag("EChat_JSBridge", throwable);
                callJSFunction("forwardStaffInfo",null);
            }
        },10);


        return null;
    }





}
