/*
 * Bridges the page's "map" call to a native location picker. handleJsCall requests fine and coarse
 * location permission and, once it is granted, starts MapActivity for a result. onActivityResult
 * wraps the returned MapPoi in a payload and passes it to the page's callEchatJs function on the
 * UI thread. The reply arrives only if the host activity's results are routed to onActivityResult
 * here.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.model.MapPoi;
import com.landaria.echatsdk.ui.map.MapActivity;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.util.HashMap;
import java.util.List;

/**
 * 地图定位
 */
public class MapLocationHandler extends JsBridgeBase {

    public static final String MAP_FUNCTION_NAME = "map";


    public MapLocationHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    @Override
    public String handleJsCall(String value) {

        StringUtils.getString(R.string.echat_permission_map_description);
        //请求相关权限
        EPermissions.with(getActivity())
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .interceptor(new RealPermissionInterceptor(getActivity()))
                .request(new OnPermissionCallback() {

                    // Only the grant path is handled; a denial sends nothing back to the page.
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        getActivity().startActivityForResult(new Intent(getActivity(), MapActivity.class), EChatConstants.REQUEST_CODE_FROM_MAP_LOCATION);
                    }

                });
        // The call returns at once; the answer reaches the page later through onActivityResult.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EChatConstants.REQUEST_CODE_FROM_MAP_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                // The payload serialises as, for example,
                // {"functionName":"location","value":{...poi fields...}}; results carrying other
                // request codes or a cancel are ignored.
                final MapPoi mapPoi = (MapPoi) data.getSerializableExtra("extra_map_poi");
                final HashMap<String, Object> messageJson = new HashMap<>();
                messageJson.put("functionName", "location");
                messageJson.put("value", mapPoi);

                // quickCallJs drives the WebView, which must be touched on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", GsonUtils.toJson(messageJson));
                    }
                });
            }
        }
    }
}
