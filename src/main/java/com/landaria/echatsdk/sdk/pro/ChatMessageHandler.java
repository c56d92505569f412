/*
 * Converts stored chat messages into typed local message objects, and pushes upload results and
 * last-message text to the rest of the SDK. toLocalMsg is static and needs no instance.
 * sendUploadSuccess hands a JSON payload to UiMessageUtils for whatever listens on the
 * upload-service message id. updateLastMessage writes the latest content into the chat row for the
 * current visitor and company.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.FileLocalMsg;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;

import java.util.HashMap;

public abstract class ChatMessageHandler extends CometMessageHandler {

    public static LocalMsg toLocalMsg(ChatMessage sourceMsg) {
        if (sourceMsg == null) {
            return null;
        }
        LocalMsg localMsg = null;
        // The et field wins when it is non-empty, otherwise mt decides; for example, an empty et
        // with mt "163" yields a VoiceLocalMsg, while a code not listed below leaves localMsg
        // null.
        String type = TextUtils.isEmpty(sourceMsg.getEt())
                ? sourceMsg.getMt()
                : sourceMsg.getEt();
        if ("161".equals(type)) {
            // The data is serialized to JSON and parsed back so Gson can rebuild it as the
            // concrete subclass; codes 642 and 164 both produce a FileLocalMsg.
            String json = GsonUtils.toJson(sourceMsg.getData());
            localMsg = GsonUtils.fromJson(json, ImageLocalMsg.class);
        } else if ("162".equals(type)) {
            String json = GsonUtils.toJson(sourceMsg.getData());
            localMsg = GsonUtils.fromJson(json, VideoLocalMsg.class);
        } else if ("163".equals(type)) {
            String json = GsonUtils.toJson(sourceMsg.getData());
            localMsg = GsonUtils.fromJson(json, VoiceLocalMsg.class);
        } else if ("642".equals(type)) {
            String json = GsonUtils.toJson(sourceMsg.getData());
            localMsg = GsonUtils.fromJson(json, FileLocalMsg.class);
        } else if ("164".equals(type)) {
            String json = GsonUtils.toJson(sourceMsg.getData());
            localMsg = GsonUtils.fromJson(json, FileLocalMsg.class);
        }
        return localMsg;
    }

    public void sendUploadSuccess(ChatMessage message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("functionName", "uploadSuccess");
        params.put("value", message);
        // The payload has the shape {functionName: "uploadSuccess", value: message}, the same
        // functionName/value envelope used for download progress.
        String param = GsonUtils.toJson(params);
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_CM", "mt = 86x, 转发H5数据：" + param);
        }
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_UPLOAD_SERVICE_MESSAGE,
                param);
    }

    public void updateLastMessage(Long companyId, String content) {
        // Empty or null content is ignored, so the stored last message is never blanked; otherwise
        // the chat is looked up by visitor id and companyId, its text and timestamp are refreshed
        // via updateTm, and the row is written back.
        if (!TextUtils.isEmpty(content)) {
            if (DebugConfig.isDebugEnabled()) {
                Log.i("EChat_CM", "update last content to chat: " + content);
            }
            Chat chatInDb = EChatCore.getInstance().getChatDao().findChat(
                    EChatCore.getInstance().getVisitorId(),
                    companyId);
            chatInDb.setLastMessage(content);
            chatInDb.updateTm();
            EChatCore.getInstance().getChatDao().updateChat(chatInDb);
        }
    }
}
