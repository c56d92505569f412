package com.landaria.echatsdk.service;

import android.net.Uri;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;
import com.landaria.echatsdk.sdk.pro.UploadParamStore;
import com.landaria.echatsdk.utils.RequestUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * Sends the chat's media files, one after the other, from {@link UploadParamStore}'s queue: it asks
 * the chat API for an upload ticket ({@code result.uploadUrl}, {@code result.fileUrl}), posts the
 * file there, then publishes the message (its et, company, client file id and the file's URL) on
 * the connection. The page hears "uploadFailed" with the message when a step fails.
 */
public class EChatUploadService extends EChatQueueService {

    private static final String TAG = "EChat_Upload";

    @Override
    void drainQueue() {
        LocalMsg msg;
        while ((msg = UploadParamStore.getInstance().pollMessage()) != null) {
            upload(msg);
        }
    }

    @SuppressWarnings("unchecked")
    void upload(LocalMsg msg) {
        try {
            // the system picker gives a content: or file: URI, the camera and the recorder a path
            Uri file = Uri.parse(msg.getLocalFile());
            file = file.getScheme() == null ? Uri.fromFile(new File(msg.getLocalFile())) : file;
            String fileName = EChatCoreUtils.queryUriFileName(this, file);
            byte[] bytes;
            try (InputStream in = getContentResolver().openInputStream(file)) {
                bytes = Okio.buffer(Okio.source(in)).readByteArray();
            }
            Integer duration = msg instanceof VoiceLocalMsg ? ((VoiceLocalMsg) msg).getDuration() : null;
            Result<Map<String, Object>> ticket = GsonUtils.fromJson(
                    EChatCore.getInstance().getFileUploadInfo(msg.getFileType(), duration),
                    GsonUtils.getType(Result.class, Map.class));
            if (ticket == null || !ticket.isSuccessful() || ticket.getResult() == null) {
                throw new IllegalStateException("no upload ticket: " + (ticket == null ? null : ticket.getErrorMsg()));
            }
            String uploadUrl = String.valueOf(ticket.getResult().get("uploadUrl"));
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                    .build();
            try (Response response = RequestUtils.getInstance(this).getOkHttpClient()
                    .newCall(new Request.Builder().url(uploadUrl).post(body).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("upload failed: HTTP " + response.code());
                }
            }
            Map<String, Object> message = new HashMap<>();
            message.put("et", msg.getEt());
            message.put("companyId", msg.getCompanyId());
            message.put("bridgeMsgId", msg.getClientFileId());
            message.put("fileName", fileName);
            message.put("fileUrl", ticket.getResult().get("fileUrl"));
            // stored when the file was picked (prepareUpload)
            message.put("isSave", 0);
            message.put("isResend", 0);
            if (duration != null) {
                message.put("duration", duration);
            }
            ConnectManagerFacade.SingletonHolder.getInstance().sendObjectMessage(message);
        } catch (Exception e) {
            LogUtils.eTag(TAG, e);
            msg.setSendStatus(LocalMsg.SendState.STATE_FAILED);
            sendToPage("uploadFailed", msg);
        }
    }
}
