/*
 * Lets the web page retry sending a failed image, video or voice message. handleJsCall looks up
 * the stored message by the id the page passes. It dispatches on the message's et code to a
 * per-media method, which first checks that the local file still exists. On an IO thread it marks
 * the message as sending, deletes the stored row and queues the local media record in the
 * UploadParamStore singleton. It then hands a "prepareUpload" payload to the page and starts
 * EChatUploadService. Any failure is reported to the page through reportError.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.service.EChatUploadService;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 文件重新发送
 */
public class ResendFileBridgeHandler extends JsBridgeBase {
    public final static String RESEND_FILE_FUNCTION = "resendFile";

    /**
     * Media kind constants for the type field below.
     */
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;

    /**
     * Set at construction, and TYPE_IMAGE when the two-argument constructor is used.
     */
    public int type;

    public ResendFileBridgeHandler(Activity context, AgentWeb webView) {
        this(context, webView, TYPE_IMAGE);
    }

    public ResendFileBridgeHandler(Activity context, AgentWeb agentWeb, int type) {
        super(context, agentWeb);
        this.type = type;
    }

    /**
     * params is the whole id string of the message to resend.
     */
    @Override
    public String handleJsCall(String params) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] handle h5 params: " + params);
        }
        // An empty or null id is reported as error type 0, and nothing is looked up.
        if (TextUtils.isEmpty(params)) {
            reportErrorCode(0);
            return null;
        }
        ChatMessageDao chatMessageDao = EChatCore.getInstance().getMessageDao();
        // Requires the host Activity to implement MessageStats; otherwise this cast throws
        // ClassCastException.
        long companyId = ((MessageStats) getActivity()).getCompanyId();
        // The lookup is scoped to the current visitor and the screen's company, so an id from
        // another chat finds nothing.
        ChatMessage msg = chatMessageDao.findMessage(EChatCore.getInstance().getVisitorId(), companyId, params);

        if (msg == null) {
            reportErrorCode(0);
            return null;
        } else {
            // Only "161", "162" and "163" are handled, paired with the image, video and voice
            // records; any other et value ends silently, with no error sent to the page.
            String et = msg.getEt();
            if ("161".equals(et)) {
                // Round-trips the generic data map through JSON to turn it into the typed local
                // record.
                ImageLocalMsg imageLocalMsg = GsonUtils.fromJson(GsonUtils.toJson(msg.getData()), ImageLocalMsg.class);
                resendImage(imageLocalMsg, msg);
            } else if ("162".equals(et)) {
                VideoLocalMsg videoLocalMsg = GsonUtils.fromJson(GsonUtils.toJson(msg.getData()), VideoLocalMsg.class);
                resendVideo(videoLocalMsg, msg);
            } else if ("163".equals(et)) {
                VoiceLocalMsg voiceLocalMsg = GsonUtils.fromJson(GsonUtils.toJson(msg.getData()), VoiceLocalMsg.class);
                resendVoice(voiceLocalMsg, msg);
            }
        }

        return null;
    }

    /**
     * Shorthand for reportError without a reason field.
     */
    public final void reportErrorCode(int type) {
        reportError(type, null);
    }

    /**
     * Builds a payload such as
     * {"functionName":"errorCallback","value":{"errorFunctionName":"resendFile","type":1,"reason":"..."}}
     * and passes it to the page's callEchatJs on the UI thread. In this class, type 0 means
     * missing input or data, and type 1 means a missing file or a native failure.
     */
    public final void reportError(int type, String reason) {
        try {
            final JSONObject result = new JSONObject();
            JSONObject value = new JSONObject();
            value.putOpt("errorFunctionName", RESEND_FILE_FUNCTION);
            value.putOpt("type", type);
            // An empty reason is left out of the payload rather than sent as "".
            if (!TextUtils.isEmpty(reason)) {
                value.putOpt("reason", reason);
            }
            result.putOpt("functionName", "errorCallback");
            result.putOpt("value", value);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", result.toString());
                }
            });
        } catch (JSONException e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }

    /**
     * Checks that the image file exists on the caller's thread, then does the database and queue
     * work on an IO thread.
     */
    public final void resendImage(final ImageLocalMsg localMsg, final ChatMessage msg) {
        boolean exists = false;
        if (localMsg == null) {
            reportError(0, "数据不存在");
            return;
        }
        String image = localMsg.getLocalFile();
        if (EChatCoreUtils.isContent(image)) {
            exists = EChatCoreUtils.queryUriFilExists(getActivity(), Uri.parse(image));
        } else {
            File file;
            if (EChatCoreUtils.isFile(image)) {
                file = new File(Uri.parse(image).getPath());
            } else {
                file = new File(image);
            }
            if (file.exists()) {
                exists = true;
            }
        }
        if (!exists) {
            reportError(1, "文件不存在");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                // Reads companyId from the host Activity, so the same MessageStats cast
                // requirement applies here.
                long companyId = ((MessageStats) getActivity()).getCompanyId();
                // The local record and the chat message both get send status 2, so the page and
                // the upload queue see the same state.
                localMsg.setSendStatus(2);

                msg.setIsForward(1);
                msg.setShow(1);
                msg.setSendStatus(2);
                // Unlike the video and voice paths, the image path also resets et to "161".
                msg.setEt("161");
                msg.updateTm();
                // The message's data is rebuilt from the updated local record, so the payload sent
                // to the page carries the new send status.
                msg.setData(GsonUtils.fromJson(localMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class)));
                ChatMessageDao chatMessageDao = EChatCore.getInstance().getMessageDao();
                // The stored row is removed, and the message object lives on only in the payload
                // built below.
                chatMessageDao.delete(msg);

                UploadParamStore store = UploadParamStore.InstanceHolder.getInstance();
                // The upload service takes its work from this shared queue, so the record must be
                // queued before the service is started in onSuccess.
                store.enqueueMessage(localMsg);
                HashMap<String, Object> params = new HashMap<>();
                params.put("functionName", "prepareUpload");
                params.put("value", msg);
                return GsonUtils.toJson(params);
            }

            // Runs after doInBackground returns: the page gets the prepareUpload payload first,
            // then the upload service is started.
            @Override
            public void onSuccess(String result) {
                callJSFunction(result);
                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create media msg failed", t);
                // A background exception is reported to the page as type 1, with its message
                // included in the reason.
                reportError(1, "Native异常：" + t.getMessage());
            }
        });
    }

    /**
     * Same flow as resendImage, but it checks getLocalVideoPath, leaves et unchanged and does not
     * read companyId.
     */
    public final void resendVideo(final VideoLocalMsg localMsg, final ChatMessage msg) {
        boolean exists = false;
        if (localMsg == null) {
            reportError(0, "数据不存在");
            return;
        }
        String image = localMsg.getLocalVideoPath();
        if (EChatCoreUtils.isContent(image)) {
            exists = EChatCoreUtils.queryUriFilExists(getActivity(), Uri.parse(image));
        } else {
            File file;
            if (EChatCoreUtils.isFile(image)) {
                file = new File(Uri.parse(image).getPath());
            } else {
                file = new File(image);
            }
            if (file.exists()) {
                exists = true;
            }
        }
        if (!exists) {
            reportError(1, "文件不存在");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                localMsg.setSendStatus(2);
                msg.updateTm();
                msg.setIsForward(1);
                msg.setShow(1);
                msg.setSendStatus(2);
                msg.setData(GsonUtils.fromJson(localMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class)));
                ChatMessageDao chatMessageDao = EChatCore.getInstance().getMessageDao();
                chatMessageDao.delete(msg);

                UploadParamStore store = UploadParamStore.InstanceHolder.getInstance();
                store.enqueueMessage(localMsg);
                HashMap<String, Object> params = new HashMap<>();
                params.put("functionName", "prepareUpload");
                params.put("value", msg);
                return GsonUtils.toJson(params);
            }

            @Override
            public void onSuccess(String result) {
                callJSFunction(result);
                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create media msg failed", t);
                reportError(1, "Native异常：" + t.getMessage());
            }
        });
    }

    public final void resendVoice(final VoiceLocalMsg localMsg, final ChatMessage msg) {
        if (localMsg == null) {
            reportError(0, "数据不存在");
            return;
        }
        String image = localMsg.getLocalFile();
        File file;
        if (EChatCoreUtils.isFile(image)) {
            file = new File(Uri.parse(image).getPath());
        } else {
            file = new File(image);
        }
        if (!file.exists()) {
            reportError(1, "文件不存在");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                localMsg.setSendStatus(2);

                // Alias of msg, so the changes below also apply to the caller's object.
                ChatMessage chatMessage = msg;
                chatMessage.updateTm();
                chatMessage.setIsForward(1);
                chatMessage.setShow(1);
                chatMessage.setSendStatus(2);
                chatMessage.setData(GsonUtils.fromJson(localMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class)));
                ChatMessageDao chatMessageDao = EChatCore.getInstance().getMessageDao();
                chatMessageDao.delete(chatMessage);

                UploadParamStore store = UploadParamStore.InstanceHolder.getInstance();
                store.enqueueMessage(localMsg);
                HashMap<String, Object> params = new HashMap<>();
                params.put("functionName", "prepareUpload");
                params.put("value", chatMessage);
                return GsonUtils.toJson(params);
            }

            @Override
            public void onSuccess(String result) {
                callJSFunction(result);
                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create voice msg failed", t);
                reportError(1, "Native异常：" + t.getMessage());
            }
        });
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
