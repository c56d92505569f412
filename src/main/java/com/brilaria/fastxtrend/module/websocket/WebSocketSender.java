/*
 * Builds and sends the text frames used on the push WebSocket. Every method first checks that the
 * client is non-null and open. The ping is plain text, and every other frame is a JSON object with
 * a "type" field and a nested "p" payload. Any exception is printed and dropped, so callers get no
 * signal that a send failed.
 */
package com.brilaria.fastxtrend.module.websocket;

import app.logging.DebugLog;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.tools.ByteArrayUtils;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;

import org.json.JSONObject;

/**
 * 数据发送
 */
public class WebSocketSender {

    static String logTag = "WSWeb-Socket";
    /**
     * Sent as plain text rather than JSON.
     */
    public static final String PING_MESSAGE = "-1";


    /**
     * 发送心跳请求
     */
    public static void sendPing(PushWebSocketClient webSocketClient) {
        if (webSocketClient == null) {
            return;
        }
        try {
            if (!webSocketClient.isOpen()) {
                DebugLog.logError(logTag, "channel is not active");
                return;
            }
            DebugLog.logError(logTag, "ws write str=" + PING_MESSAGE);
            webSocketClient.send(PING_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns silently when the key is empty. The key is decoded by ByteArrayUtils, read as UTF-8
     * and decrypted. The "auth" value is the hash of "connect_" + t + "_" + k, where t is the same
     * timestamp sent as "t"; for example, t = 1000 hashes "connect_1000_" followed by k.
     */
    public static void sendAuth(PushWebSocketClient webSocketClient, String enCodeK) {
        if (webSocketClient == null) {
            return;
        }
        try {
            if (!webSocketClient.isOpen()) {
                DebugLog.error(logTag, "validate error not connect");
                return;
            }
            if (StringUtils2.isEmpty(enCodeK)) return;
            JSONObject message = new JSONObject();
            message.put("type", "connect");

            JSONObject mainBuilder = new JSONObject();
            long t = System.currentTimeMillis();
            mainBuilder.put("t", t);
            byte[] bytes2 = ByteArrayUtils.decode(enCodeK);
            String k = CryptoUtils.decrypt(new String(bytes2, "utf-8"));
            String connectStr = "connect" + "_" + t + "_" + k;
            String auth = StringUtils2.hash(connectStr);
            mainBuilder.put("auth", auth);
            mainBuilder.put("uuid", UserInfoDao.getCurrentUserId());
            String version = AppConfig.getInstance(null).getVersion();
            mainBuilder.put("version", version);
            mainBuilder.put("device", "1");
            message.put("p", mainBuilder);
            String p = message.toString();
            DebugLog.logError(logTag, "validate Send" + p);
            webSocketClient.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The codes string is sent unchanged under "codes", and an empty string is how sendEmptyCodes
     * clears the subscription. The null check sits inside the try, unlike in the other senders.
     */
    public static void sendCodes(PushWebSocketClient webSocketClient, String codes) {
        try {
            if (webSocketClient == null) {
                DebugLog.error(logTag, "webSocketClient == null channel is not active");
                return;
            }
            if (!webSocketClient.isOpen()) {
                DebugLog.error(logTag, "channel is not active");
                return;
            }


            JSONObject message = new JSONObject();
            //设置协议类型
            message.put("type", "rtc");
            JSONObject mainBuilder = new JSONObject();
            mainBuilder.put("codes", codes);//订阅
            //设置UUID
            mainBuilder.put("uuid", UserInfoDao.getCurrentUserId());
            //设置版本信息
            String version = AppConfig.getInstance(null).getVersion();
            mainBuilder.put("version", version);
            mainBuilder.put("device", "1");
            message.put("p", mainBuilder);
            String p = message.toString();
            DebugLog.logError(logTag, p);

            webSocketClient.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEmptyCodes(PushWebSocketClient webSocketClient) {
        sendCodes(webSocketClient, "");
    }

    /**
     * Builds the same "up" frame as sendAccountInfo: the user id, plus the currency only when a
     * user is logged in.
     */
    public static void sendUserInfo(PushWebSocketClient webSocket) {
        if (webSocket == null) {
            return;
        }
        try {
            if (!webSocket.isOpen()) {
                DebugLog.logError(logTag, "channel is not active");
                return;
            }
            JSONObject message = new JSONObject();
            //设置协议类型
            message.put("type", "up");

            JSONObject mainBuilder = new JSONObject();
            //设置UUID
            mainBuilder.put("uuid", UserInfoDao.getCurrentUserId());
            // A logged-out user sends only the uuid, with no currency field.
            if (UserInfoDao.isLoggedIn()) {
                String currency = UserInfoDao.getInstance().getUser().getCurrency();
                mainBuilder.put("currency", currency);
            }

            message.put("p", mainBuilder);
            String p = message.toString();
            DebugLog.logError(logTag, p);

            webSocket.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户信息更新
     */
    public static void sendAccountInfo(PushWebSocketClient webSocket) {
        if (webSocket == null) {
            return;
        }
        try {
            if (!webSocket.isOpen()) {
                DebugLog.logError(logTag, "channel is not active");
                return;
            }
            JSONObject message = new JSONObject();
            //设置协议类型
            message.put("type", "up");
            JSONObject mainBuilder = new JSONObject();
            //设置UUID
            mainBuilder.put("uuid", UserInfoDao.getCurrentUserId());
            if (UserInfoDao.isLoggedIn()) {
                String currency = UserInfoDao.getInstance().getUser().getCurrency();
                mainBuilder.put("currency", currency);
            }
            message.put("p", mainBuilder);
            String p = message.toString();
            DebugLog.logError(logTag, p);

            webSocket.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
