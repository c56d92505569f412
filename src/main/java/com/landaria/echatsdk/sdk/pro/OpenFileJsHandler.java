/*
 * Serves the h5 page's openFile bridge call by parsing its JSON parameters. If localFile exists,
 * it opens that file straight away. Otherwise, on an IO thread, it looks up the file record by
 * identityKey and opens the stored path if that exists. Either way the page is told the outcome
 * through callbackOpenFile, with status 1 for opened and 0 for not found, sent via callEchatJs on
 * the UI thread. fileExists is shared by both paths and accepts content URIs, file URIs and plain
 * paths.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.net.Uri;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.FileData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 打开文件 h5
 */
public class OpenFileJsHandler extends JsBridgeBase {

    public static final String FUNCTION_NAME = "openFile";

    public OpenFileJsHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String getFunctionName() {
        return FUNCTION_NAME;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    /**
     * 判断文件是否存在
     * @param uriString 待检查的文件
     * @return 文件存在返回true
     */
    public final boolean fileExists(String uriString){
        // Content URIs cannot be checked with File, so they are queried through EChatCoreUtils
        // with the activity. File URIs are reduced to their path, and anything else is treated as
        // a plain file system path.
        if (EChatCoreUtils.isContent(uriString)) {
            Uri uri = Uri.parse(uriString);
            return EChatCoreUtils.queryUriFilExists(getActivity(), uri);

        } else {
            File file;
            if (EChatCoreUtils.isFile(uriString)) {
                Uri uri = Uri.parse(uriString);
                String path = uri.getPath();
                file = new File(path);
            } else {
                file = new File(uriString);
            }
            return file.exists();
        }
    }

    @Override
    public String handleJsCall(String params) {
        if (DebugConfig.isDebugEnabled()){
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] OpenFile h5 params: ", params));
        }

        // Bad JSON reports a parameter error to the page and stops here, so no callbackOpenFile is
        // sent.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            sendErrorWithReason(0, "参数错误");
            return null;
        }
        // optString turns a missing key into an empty string, so an absent localFile ends up in
        // the database lookup path.
        String identityKey = jsonObject.optString("identityKey");
        String localFile = jsonObject.optString("localFile");

        if (fileExists(localFile)) {
            EChatCoreUtils.openFile(getActivity(), localFile);
            sendStatusToJs(identityKey, 1);
        } else {
            // The lookup runs on an IO thread because Room does not allow queries on the main
            // thread by default; the page learns the result only through sendStatusToJs.
            ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    FileData fileData = EChatCore.getInstance().getFileDao().load(identityKey);
                    // A missing record and a null stored path both end in status 0.
                    String filePath = fileData != null ? fileData.getFilePath() : null;
                    if (filePath != null && fileExists(filePath)) {
                        EChatCoreUtils.openFile(getActivity(), filePath);
                        sendStatusToJs(identityKey, 1);
                    } else {
                        sendStatusToJs(identityKey, 0);
                    }
                    return null;
                }

                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {
                    // An exception during the lookup is only logged, so in that case the page gets
                    // no status.
                    LogUtils.eTag("EChat_JSBridge", t);
                }
            });
        }
        return null;
    }

    /**
     * Builds {functionName: "callbackOpenFile", value: {identityKey, status}} and posts the call
     * to the UI thread, where WebView JavaScript calls must run; a JSON error is logged and
     * nothing is sent.
     */
    public final void sendStatusToJs(final String identityKey, final int status) {
        try {
            final JSONObject function = new JSONObject();
            final JSONObject value = new JSONObject();
            value.putOpt("identityKey", identityKey);
            value.putOpt("status", status);

            function.putOpt("functionName", "callbackOpenFile");
            function.putOpt("value", value);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    agentWeb.getJsAccessEntrace()
                            .quickCallJs("callEchatJs", function.toString());
                }
            });
        } catch (JSONException e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }
}
