/*
 * Handles the server's handshake reply in two stages and then subscribes to channels. The first
 * stage maps the payload onto a HandshakenMessage and stores session state on EChatCore: visitor
 * ID, encrypted ID, company ID and type, API host, upload limits, VIP metadata, H5 resource update
 * settings and i18n rules. The second stage saves the raw payload as a public, unforwarded
 * ConfigMessage for the current visitor, keyed by companyId and mt. A failure in the first stage
 * is logged and does not stop the second stage or the subscription.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.broadcast.UserStatusReceiver;
import com.landaria.echatsdk.connect.model.receive.HandshakenMessage;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class HandshakeMessageHandler extends CometMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        try {
            HandshakenMessage handshakenMessage = GsonUtils.toBean(message.getDataAsMap(),
                    HandshakenMessage.class);

            // the visitor changed if there was none before or the server assigned a different one
            boolean isChangeId = false;
            if (TextUtils.isEmpty(EChatCore.getInstance().getVisitorId())) {
                isChangeId = true;
            } else {
                if (!EChatCore.getInstance().getVisitorId().equals(handshakenMessage.getVisitorId())) {
                    isChangeId = true;
                }
            }
            // The comparison above must read the old ID before this save overwrites it, or a
            // changed visitor would never be detected.
            EChatCore.getInstance().saveVisitorId(handshakenMessage.getVisitorId());
            EChatCore.getInstance().saveEncryptVid(handshakenMessage.getEncryptVID());

            // A platformId of zero or more takes precedence. A null or negative one, such as -1,
            // falls back to companyId.
            if (handshakenMessage.getPlatformId() != null
                    && handshakenMessage.getPlatformId() >= 0) {
                EChatCore.getInstance().saveCompanyId(handshakenMessage.getPlatformId());
            } else {
                EChatCore.getInstance().saveCompanyId(handshakenMessage.getCompanyId());
            }
            EChatCore.getInstance().saveCompanyType(handshakenMessage.getCompanyVersionType());
            // A host URL containing the text https gives the scheme https for the API domain, and
            // any other URL gives http.
            String scheme = EChatCore.getInstance().getHostUrl().contains("https") ? "https" : "http";
            EChatCore.getInstance()
                    .setAppKey(scheme + "://" + handshakenMessage.getApiServerDomain());
            UploadParamStore.getInstance()
                    .setFileSize(handshakenMessage.getUploadFileSize())
                    .setFileType(handshakenMessage.getUploadFileType());
            String uid = MetaDataManager.getInstance().reloadCurrentUser().getCurrentUid();
            String metaData = EChatCore.getInstance().getCurrentMetaData();
            // Stored metadata is reconciled only when present. visitorType 1 keeps it and marks
            // the user VIP. Any other type reports an error status for the uid, clears the
            // metadata and drops VIP. Either outcome is persisted.
            if (!TextUtils.isEmpty(metaData)) {
                if (handshakenMessage.getVisitorType() == 1) {
                    EChatCore.getInstance().getMetaDataManager().setUid(uid).setMetaData(metaData).setVip(true);
                    LogUtils.iTag("EChat_CM", "user vip info - uid: " + uid + " -> set metaData: " + metaData);
                } else {
                    UserStatusReceiver.sendUserStatus(uid, metaData, "metaData error");
                    EChatCore.getInstance().getMetaDataManager().setUid(uid).clearMetaData().setVip(false);
                    LogUtils.iTag("EChat_CM", "user vip info - uid: " + uid + " -> clear metaData, mistake/not vip");
                }
                EChatCore.getInstance().getMetaDataManager().saveToPreferences();
            }

            // Sent only after the new ID is stored, so listeners reading it get the new value.
            if (isChangeId) {
                UiMessageUtils.getInstance().send(EChatConstants.HANDLE_MESSAGE_UPDATE_VISITORID);
            }

            H5ResAutoUpdateUtils.getInstance(EChatCore.getInstance().getApplication())
                    .setUpdateInterval(handshakenMessage.getSdkHtmlUpdateInterval());
            // The update interval is applied on every handshake. A download is attempted only when
            // the server forces it (flag 1) and offers a version newer than the local one, and the
            // result is only logged.
            if (handshakenMessage.getSdkHtmlForceUpdate() == 1) {
                if (H5ResAutoUpdateUtils.isNewerThanLocal(handshakenMessage.getSdkHtmlVersion())) {

                    H5ResAutoUpdateUtils.getInstance(EChatCore.getInstance().getApplication())
                            .initInBackground()
                            .autoUpdate(new H5ResAutoUpdateUtils.AutoUpdateCallBack() {
                                @Override
                                public void failed() {
                                    Log.w("EChat_H5", "[600] res update is failed");
                                }

                                @Override
                                public void noUpdate() {
                                    Log.i("EChat_H5", "[600] res is noUpdate");
                                }

                                @Override
                                public void ok() {
                                    Log.i("EChat_H5", "[600] res is updated");
                                }
                            });
                }
            }

            I18nRulesUtils.getInstance(EChatCore.getInstance().getApplication()).refreshRules();
        } catch (Exception e) {
            LogUtils.iTag("EChat_CM", e);
        }

        // Reads the raw map again instead of the bean, so the stored data keeps every field the
        // server sent.
        final Map<String, Object> map = message.getDataAsMap();
        int companyId = toInt(getMapValue(map, "companyId"));
        String mt = toText(getMapValue(map, "mt"));
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM",
                    String.format("1. handShake config Message: %s Save to Db ->%s", mt, GsonUtils.toJson(map)));
        }
        // A missing or zero companyId, or an empty mt, skips storage; for example, companyId 0
        // stores nothing.
        if (companyId != 0 && !TextUtils.isEmpty(mt)) {
            // When the first stage succeeded, this uses the visitor ID saved there, so rows are
            // looked up under the newly assigned visitor.
            List<ConfigMessage> configMessagelist = EChatCore.getInstance().getVisitorDao()
                    .queryMessages(EChatCore.getInstance().getVisitorId(), companyId, mt);
            if (configMessagelist.size() > 0) {
                // The first match is refreshed with the new payload, marked public and
                // unforwarded, and written back. Any further matches are each passed to
                // saveMessage.
                ConfigMessage configMessage = configMessagelist.get(0);
                configMessage.setIsPublic(1);
                configMessage.setIsForward(0);
                configMessage.setData(map);
                configMessage.updateTm();
                EChatCore.getInstance().getVisitorDao().insertMessage(configMessage);
                if (configMessagelist.size() > 1) {
                    for (int i = 1; i < configMessagelist.size(); i++) {
                        EChatCore.getInstance().getVisitorDao().saveMessage(configMessagelist.get(i));
                    }
                }
            } else {
                // With no existing row, a new one is created with the same public, unforwarded
                // flags.
                ConfigMessage configMessage = new ConfigMessage(
                        EChatCore.getInstance().getVisitorId(), companyId, map, mt);
                configMessage.setIsPublic(1);
                configMessage.setIsForward(0);
                EChatCore.getInstance().getVisitorDao().insertMessage(configMessage);
            }
        }
        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "1. handShake sub channel");
        }

        // Runs on every handshake reply, whether or not either stage stored anything.
        getConnectManager().subscribeChannel();
    }
}
