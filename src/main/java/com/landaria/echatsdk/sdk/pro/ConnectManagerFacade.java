/*
 * Gives the SDK one chainable entry point to the shared websocket ConnectManager: each method
 * fetches ConnectManager.getInstance() and forwards to it, and most return this so calls can be
 * strung together. init configures the manager with a debug flag and with the host and H5 URLs
 * read from EChatCore. Handshake messages are rebuilt from EChatCore's current app, visitor,
 * language, push and route settings each time they are needed. Status queries map the manager's
 * integer WebsocketStatus values to booleans, and status listeners and the ack callback are
 * registered on the manager itself.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.connect.model.Model;
import com.landaria.echatsdk.connect.model.send.ET105ByTestMessage;
import com.landaria.echatsdk.connect.model.send.ET107ByTestMessage;
import com.landaria.echatsdk.connect.model.send.ET109Message;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;
import com.landaria.echatsdk.connect.model.send.SendMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.ScreenUtils;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.Map;
import java.util.UUID;

public class ConnectManagerFacade {

    public static final String TAG = "EChat_CM";

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialised, which the JVM
     * does once, so no locking is needed. The constructor stays public, but every facade instance
     * forwards to the same ConnectManager.
     */
    public static class SingletonHolder {
        public static final ConnectManagerFacade INSTANCE = new ConnectManagerFacade();

        public static ConnectManagerFacade getInstance() {
            return INSTANCE;
        }
    }

    public ConnectManagerFacade() {
    }

    public static ConnectManagerFacade getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Nothing is cached in the facade; each call fetches the ConnectManager singleton, so all
     * connection state lives there.
     */
    public final ConnectManager getConnectManager() {
        return ConnectManager.getInstance();
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade disconnect() {
        getConnectManager().disconnect();
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade keepConnectionAlive() {
        getConnectManager().keepConnection();
        return this;
    }

    public ConnectManagerFacade restoreConnection() {
        // networkHardwareOn returns the manager, so restoreKeepConnection runs on that same object
        // right after it.
        getConnectManager().networkHardwareOn().restoreKeepConnection();
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade cancelKeepConnection() {
        getConnectManager().unKeepConnection();
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade abort() {
        getConnectManager().abort();
        return this;
    }

    public ConnectManagerFacade init() {
        // The debug flag and both URLs are read from DebugConfig and EChatCore at the moment init
        // runs.
        getConnectManager()
                .setDebugIllegal(DebugConfig.isWebsocketDebug())
                .url(EChatCore.getInstance().getHostUrl())
                .resUrl(EChatCore.getInstance().getH5Url())
                .init();

        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade destroy() {
        getConnectManager().destroy();
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade sendMessage(Map<String, String> message) {
        getConnectManager().sendMessage(message);
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade sendMessage(Model message, IConnectManager.SendCallback callback) {
        getConnectManager().sendMessage(message, callback);
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade sendObjectMessage(Map<String, Object> message) {
        getConnectManager().sendMessage(message);
        return this;
    }

    @androidx.annotation.WorkerThread
    public void sendTestMessage(long companyId, String content) {
        ET105ByTestMessage byMessage = new ET105ByTestMessage();
        byMessage.setCompanyId(companyId);
        byMessage.setContent(content);
        // Each test message gets a fresh random bridgeMsgId and isSave 1, while the content-free
        // variant below sets no id and uses isSave 0.
        byMessage.setBridgeMsgId(UUID.randomUUID().toString());
        byMessage.setIsResend(0);
        byMessage.setIsSave(1);
        getConnectManager().sendMessage(byMessage);
    }

    @androidx.annotation.WorkerThread
    public void sendTestMessageWithoutContent(long companyId) {
        SendMessage testMessage = new ET107ByTestMessage();
        testMessage.setCompanyId(companyId);
        testMessage.setIsSave(0);
        testMessage.setIsResend(0);
        getConnectManager().sendMessage(testMessage);
    }

    @androidx.annotation.WorkerThread
    public void sendDeviceInfo(long companyId){
        ET109Message byMessage = new ET109Message();
        byMessage.setCompanyId(companyId);
        byMessage.setIsSave(0);
        byMessage.setIsResend(0);

        // The message is serialised to JSON and parsed back into a string map, so the device
        // fields can be added as extra keys beside its own.
        Map<String, String> map = JsonUtils.toMap(JsonUtils.fromJson(byMessage.toJSONString()));
        // Sends the API level as a number string, for example "33" on Android 13; browserVersion
        // is fixed at "1".
        map.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        map.put("browserVersion", "1");
        map.put("screenResolution", String.valueOf(ScreenUtils.getScreenResolution()));
        map.put("visitorId", EChatCore.getInstance().getVisitorId());

        getConnectManager().sendMessage(map);
    }

    public ConnectManagerFacade anonymousToVipResubscribe(@NonNull String newVisitorId) {
        getConnectManager().anonymous2VipReSubscribeChannel(newVisitorId);
        return this;
    }

    public boolean isKeepConnectionRequired() {
        return getConnectManager().isMustOpenConnection();
    }

    public boolean isConnected() {
        // Only the fully ready state counts; isConnectingOrConnected also accepts HANDSHAKING and
        // NORMAL.
        return getConnectManager().getStatus() == ConnectManager.WebsocketStatus.NORMAL_NATIVE_READY;
    }

    public boolean isConnectingOrConnected() {
        int status = getConnectManager().getStatus();
        return status == ConnectManager.WebsocketStatus.HANDSHAKING || status == ConnectManager.WebsocketStatus.NORMAL || status == ConnectManager.WebsocketStatus.NORMAL_NATIVE_READY;
    }

    public int getStatus() {
        return getConnectManager().getStatus();
    }

    public static int passStatus(int status) {
        return status;
    }

    public ConnectManagerFacade setAckCallback(IConnectManager.AckCallback ackCallback) {
        getConnectManager().setAckCallback(ackCallback);
        return this;
    }

    public ConnectManagerFacade updateHandshakeAndConnect() {
        // Stores a freshly built handshake on the manager and then calls waitToConnect, while
        // handshake below passes one straight to handShake. Both build a new message, so current
        // EChatCore values are used.
        getConnectManager().updateHandshakeMsg(buildHandshakeMessage()).waitToConnect();
        return this;
    }

    @androidx.annotation.WorkerThread
    public ConnectManagerFacade handshake() {
        getConnectManager().handShake(buildHandshakeMessage());
        return this;
    }

    /**
     * Every field is read from EChatCore at build time. pushInfo is set only when it is non-empty,
     * and routeEntranceId only when a ChatParamConfig exists and its id is non-zero; otherwise
     * both keep the HandshakeMessage defaults.
     */
    public final HandshakeMessage buildHandshakeMessage() {
        HandshakeMessage handshakeMessage = new HandshakeMessage();
        handshakeMessage.appId = EChatCore.getInstance().getAppId();
        handshakeMessage.appSecret = EChatCore.getInstance().getAppSecret();
        handshakeMessage.sdkVersion = "1.0.8.3";
        handshakeMessage.encryptVId = EChatCore.getInstance().getEncryptVid();
        handshakeMessage.screenResolution = ScreenUtils.getScreenResolution();
        handshakeMessage.platformSign = EChatCore.getInstance().getSha1Token();
        handshakeMessage.lan = EChatCore.getInstance().getLanguage();
        handshakeMessage.metaData = EChatCore.getInstance().getCurrentMetaData();
        /*
         * 指定推送信息
         */
        if (!TextUtils.isEmpty(EChatCore.getInstance().getPushInfo())) {
            handshakeMessage.pushInfo = EChatCore.getInstance().getPushInfo();
        }
        /*
         * 指定路由
         */
        if (EChatCore.getInstance().getChatParamConfig() != null) {
            ChatParamConfig chatParamConfig = EChatCore.getInstance().getChatParamConfig();
            if (chatParamConfig.getRouteEntranceId() != 0) {
                handshakeMessage.routeEntranceId = chatParamConfig.getRouteEntranceId();
            }
        }

        handshakeMessage.localPushRuleVersion = I18nRulesUtils.getInstance(EChatCore.getInstance().getApplication().getApplicationContext()).getVersion();

        return handshakeMessage;
    }

    public ConnectManagerFacade addWebsocketStatusCallback(IConnectManager.WebsocketStatusCallback statusCallback) {
        // The listener is registered on the shared manager rather than on this facade.
        getConnectManager().addWebsocketStatusCallback(statusCallback);
        return this;
    }

    public ConnectManagerFacade removeWebsocketStatusCallback(IConnectManager.WebsocketStatusCallback statusCallback) {
        getConnectManager().removeWebsocketStatusCallback(statusCallback);
        return this;
    }
}
