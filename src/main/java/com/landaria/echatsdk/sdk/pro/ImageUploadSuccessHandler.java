/*
 * Applies a server notice that an image upload finished. It looks up the local chat message by
 * visitor, company and file identity. If a message is found, it is filled with the returned image
 * URLs, sizes, mid and staff details, marked sent and forwarded, saved, and announced through
 * sendUploadSuccess. If nothing matches, a new sent image message is built and saved instead. Both
 * paths translate the image data into a notification text and pass it, with the company ID, to
 * updateLastMessage.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT865ImageUploadSuccessfulMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ImageUploadSuccessHandler extends ChatMessageHandler {
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "mt = 865 upload successful message");
        }
        // Converts the Bayeux message to its data map and reuses the map overload, so both entry
        // points share one path.
        onMessage(clientSessionChannel, message.getDataAsMap());
    }

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Map<String, Object> data) {
        MT865ImageUploadSuccessfulMessage uploadSuccessfulMessage = GsonUtils.toBean(data, MT865ImageUploadSuccessfulMessage.class);
        long tm;
        // A missing or non-positive server time falls back to now; for example, tm 0 becomes the
        // current millisecond clock.
        if (uploadSuccessfulMessage.getTm() != null && uploadSuccessfulMessage.getTm() > 0) {
            tm = uploadSuccessfulMessage.getTm();
        } else {
            tm = TimeUtils.getNowMills();
        }

        // Matches on file identity under the current visitor and the notice's company ID.
        ChatMessage cacheMessage = EChatCore.getInstance().getMessageDao().findLatestMessage(EChatCore.getInstance().getVisitorId(), uploadSuccessfulMessage.getCompanyId(), uploadSuccessfulMessage.getFileIdentity());
        Long companyId;
        String notification = null;
        if (cacheMessage != null) {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "mt = 865, 处理数据");
            }
            // The cached message's data is rebuilt as an ImageLocalMsg so that server fields
            // overwrite local ones. The cast assumes the cached message holds image data.
            ImageLocalMsg localMsg = (ImageLocalMsg) toLocalMsg(cacheMessage);
            localMsg.setIdentityKey(uploadSuccessfulMessage.getFileIdentity());
            localMsg.setSmallImg(uploadSuccessfulMessage.getSmallImg());
            localMsg.setSmallLenth(uploadSuccessfulMessage.getSmallLenth());
            localMsg.setBigImg(uploadSuccessfulMessage.getBigImg());
            localMsg.setBigLenth(uploadSuccessfulMessage.getBigLenth());
            localMsg.setSourceImg(uploadSuccessfulMessage.getSourceImg());
            localMsg.setSourceLenth(uploadSuccessfulMessage.getSourceLenth());
            localMsg.setFileName(uploadSuccessfulMessage.getFileName());
            localMsg.setMid(uploadSuccessfulMessage.getMid());
            localMsg.setStaffId(uploadSuccessfulMessage.getStaffId());
            localMsg.setStaffNickName(uploadSuccessfulMessage.getStaffNickName());
            // Send status 1 and progress 100 mark the upload as complete in the stored data.
            localMsg.setSendStatus(1);
            localMsg.setTm(uploadSuccessfulMessage.getTm());
            localMsg.setProgress(100);
            // The local object is round-tripped through JSON into a plain map because ChatMessage
            // stores its data as a map.
            Map<String, Object> map = GsonUtils.fromJson(localMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
            cacheMessage.setData(map);
            cacheMessage.setMid(uploadSuccessfulMessage.getMid().intValue());
            cacheMessage.setSendStatus(1);
            // The updated row is flagged forwarded, while a row built in the else branch is
            // flagged 0.
            cacheMessage.setIsForward(1);
            cacheMessage.setUpdateTime(TimeUtils.getNowMills());
            // Creation time takes the resolved tm, which may be the fallback time rather than the
            // raw server value.
            cacheMessage.setCreateTime(tm);

            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "mt = 865, 准备保存数据：" + GsonUtils.toJson(cacheMessage));
            }

            // Translation errors are ignored and leave notification null, which still reaches
            // updateLastMessage.
            try {
                notification = I18nRulesUtils
                        .getInstance(Utils.getApp().getApplicationContext()).translate(map, true);
            } catch (Exception ignore) {
            }

            // Here the company ID comes from the stored row, narrowed through int, rather than
            // from the notice.
            companyId = (long) cacheMessage.getCompanyId().intValue();
            EChatCore.getInstance().getMessageDao().insert(cacheMessage);
            sendUploadSuccess(cacheMessage);
        } else {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "mt = 865, can't match identityKey chatmessage");
            }
            // With no matching row, the message is built from the notice alone: msgType 1, et 161,
            // shown, unforwarded, and keyed by the file identity as clientFileId.
            companyId = uploadSuccessfulMessage.getCompanyId();
            ImageLocalMsg localMsg = new ImageLocalMsg();
            localMsg.setIdentityKey(uploadSuccessfulMessage.getFileIdentity());
            localMsg.setSmallImg(uploadSuccessfulMessage.getSmallImg());
            localMsg.setSmallLenth(uploadSuccessfulMessage.getSmallLenth());
            localMsg.setBigImg(uploadSuccessfulMessage.getBigImg());
            localMsg.setBigLenth(uploadSuccessfulMessage.getBigLenth());
            localMsg.setSourceImg(uploadSuccessfulMessage.getSourceImg());
            localMsg.setSourceLenth(uploadSuccessfulMessage.getSourceLenth());
            localMsg.setFileName(uploadSuccessfulMessage.getFileName());
            localMsg.setMid(uploadSuccessfulMessage.getMid());
            localMsg.setStaffId(uploadSuccessfulMessage.getStaffId());
            localMsg.setStaffNickName(uploadSuccessfulMessage.getStaffNickName());
            localMsg.setSendStatus(1);
            localMsg.setTm(uploadSuccessfulMessage.getTm());
            localMsg.setMsgType(1);
            localMsg.setVisitorId(EChatCore.getInstance().getVisitorId());
            localMsg.setCompanyId(uploadSuccessfulMessage.getCompanyId().intValue());
            localMsg.setProgress(100);

            ChatMessage message = new ChatMessage();
            Map<String, Object> map = GsonUtils.fromJson(localMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
            message.setData(map);
            message.setCreateTime(tm);
            message.updateTm();
            message.setVisitorId(localMsg.getVisitorId());
            message.setCompanyId(localMsg.getCompanyId());
            message.setClientFileId(localMsg.getIdentityKey());
            message.setIsForward(0);
            message.setShow(1);
            message.setEt("161");
            message.setMid(uploadSuccessfulMessage.getMid().intValue());
            message.setSendStatus(1);


            try {
                notification = I18nRulesUtils
                        .getInstance(Utils.getApp().getApplicationContext()).translate(map, true);
            } catch (Exception ignore) {
            }

            EChatCore.getInstance().getMessageDao().insert(message);
        }
        // Runs for both branches, so the last-message summary is refreshed whether a row was
        // updated or created.
        updateLastMessage(companyId, notification);
    }
}
