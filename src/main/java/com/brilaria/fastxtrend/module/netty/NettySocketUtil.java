/*
 * Builds and writes the text frames of the quote socket protocol. Each frame is a JSON object with
 * a type key and a payload under "p", followed by the "$_" delimiter that the client's frame
 * decoder splits on; a ping is a bare "-1" plus that delimiter. The build*Codes helpers turn
 * product lists into comma-separated type|code pairs, keeping only entries whose type appears in
 * ApiUrls.SUPPORTED_TYPES. Every send method returns without writing on a null channel. Exceptions
 * thrown while building or writing are printed and not rethrown, so callers get no failure signal.
 */
package com.brilaria.fastxtrend.module.netty;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.tools.ByteArrayUtils;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;

import api.ApiUrls;
import app.logging.DebugLog;

import io.netty.channel.Channel;

import java.util.List;

import org.json.JSONObject;

public class NettySocketUtil {
    public static final String TAG = "Netty-Socket-Util";

    /**
     * Every JSON frame carries its kind under this key. "connect" is used for auth, "rtc" for code
     * subscriptions and "up" for user info.
     */
    public static final String KEY_TYPE = "type";
    public static final String TYPE_CONNECT = "connect";
    public static final String TYPE_RTC = "rtc";
    public static final String TYPE_QP = "qp";
    public static final String TYPE_UP = "up";

    public static final String OPTION_CPR = "option_cpr";  //  热点 | 自选(实时刷新)
    public static final String OPTION_CLOSE = "option_close";  //  (期权刷新已关闭)
    public static final String WP_CLOSE = "wp_close"; // 个股关闭
    public static final String TYPE_FBS = "fbs";  //  股票行情服推
    public static final String OPTION_PCO = "option_pco";  //  认沽认购通知
    public static final String TYPE_USER_BAL = "user_bal"; // 用户余额更新
    public static final String TYPE_ACT = "act";
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_EWT_BAL = "ewt_bal"; // ewl用户余额更新

    public static final String TYPE_BROADCAST_TIP = "broadcastTip"; // 广播

    public static final String TYPE_RECEIVE_HEART = "RECIVE_HEART"; //是否收到tcp反馈心跳
    /**
     * Not sent on the wire here; NettySocketClient uses it as the type of the local EventBus event
     * it posts when quotes stop arriving.
     */
    public static final String TYPE_NORES_EXTRATIME = "TYPE_NORES_EXTRATIME"; //没有收到tcp反馈行情


    public static final String EMPTY = "";

    public static final String TYPE_REWRITE = "rewrite";

    /**
     * The ping is written as raw text and already ends with the frame delimiter.
     */
    public static final String PING_MESSAGE = "-1$_";
    public static final String PING_CODE = "-1";

    /**
     * 以"POT|HKG,ABC|USDT"的形式拼接自选股标的
     */
    public static String buildOptionalCodes(List<Optional> optionals) {
        // A null list gives null, while an empty list or one where every entry is filtered out
        // gives "". Null entries and entries with an empty or unsupported type are skipped.
        if (optionals == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < optionals.size(); i++) {
            Optional optional = optionals.get(i);
            if (optional == null) {
                continue;
            }
            String type = optional.getType();
            if (StringUtils2.isEmpty(type)) {
                continue;
            }
            if (!ApiUrls.SUPPORTED_TYPES.contains(type)) {
                continue;
            }
            // Example, assuming both types are supported: entries (POT, HKG) and (ABC, USDT) build
            // "POT|HKG,ABC|USDT,", and the trailing comma is then cut off.
            sb.append(optional.getType() + "|" + optional.getProductCode() + ",");
        }
        String codes = sb.toString();
        DebugLog.error(TAG, codes);
        // Once the string ends with a comma, lastIndexOf finds that final comma, so only it is
        // removed and inner separators stay.
        if (codes.endsWith(",")) {
            codes = codes.substring(0, codes.lastIndexOf(","));
        }
        return codes;
    }

    /**
     * 以"POT|HKG,ABC|USDT"的形式拼接交易标的
     */
    public static String buildProductCodes(List<TradeProduct> tradeProducts) {
        // A null list gives null. Unlike buildOptionalCodes, null elements are not skipped here;
        // the pair is exchange code and contract.
        if (tradeProducts == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tradeProducts.size(); i++) {
            TradeProduct tradeProduct = tradeProducts.get(i);
            String type = tradeProduct.getExcode();
            if (StringUtils2.isEmpty(type)) {
                continue;
            }
            if (!ApiUrls.SUPPORTED_TYPES.contains(type)) {
                continue;
            }
            sb.append(tradeProduct.getExcode() + "|" + tradeProduct.getContract() + ",");
        }
        String codes = sb.toString();
        if (codes.endsWith(",")) {
            codes = codes.substring(0, codes.lastIndexOf(","));
        }
        return codes;
    }

    /**
     * 以"BTC|HKG,ETH|USDT"的形式拼接标的
     */
    public static String buildLeverageCodes(List<LeverageTradeProduct> tradeProducts) {
        // Same filtering as above, but the pair is exchange code and quotation code.
        if (tradeProducts == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tradeProducts.size(); i++) {
            LeverageTradeProduct tradeProduct = tradeProducts.get(i);
            String type = tradeProduct.getExcode();
            if (StringUtils2.isEmpty(type)) {
                continue;
            }
            if (!ApiUrls.SUPPORTED_TYPES.contains(type)) {
                continue;
            }
            sb.append(tradeProduct.getExcode() + "|" + tradeProduct.getQuotationCode() + ",");
        }
        String codes = sb.toString();
        if (codes.endsWith(",")) {
            codes = codes.substring(0, codes.lastIndexOf(","));
        }
        return codes;
    }

    /**
     * 以"BTC|HKG,ETH|USDT"的形式拼接每组第一个标的
     */
    public static String buildLeverageGroupCodes(List<List<LeverageTradeProduct>> groupProducts) {
        if (groupProducts == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < groupProducts.size(); i++) {
            List<LeverageTradeProduct> tradeProducts = groupProducts.get(i);
            // A null or empty group is skipped. Otherwise only the group's first product is used,
            // and it goes through the same type filtering as the other builders.
            if (tradeProducts == null || tradeProducts.size() <= 0) {
                continue;
            }
            LeverageTradeProduct tradeProduct = tradeProducts.get(0);
            String type = tradeProduct.getExcode();
            if (StringUtils2.isEmpty(type)) {
                continue;
            }
            if (!ApiUrls.SUPPORTED_TYPES.contains(type)) {
                continue;
            }
            sb.append(tradeProduct.getExcode() + "|" + tradeProduct.getQuotationCode() + ",");
        }
        String codes = sb.toString();
        if (codes.endsWith(",")) {
            codes = codes.substring(0, codes.lastIndexOf(","));
        }
        return codes;
    }


    /**
     * 发送心跳
     */
    public static void sendPing(Channel channel) {
        if (channel == null) return;
        try {
            // An inactive channel is only logged; the ping is not queued for later.
            if(channel.isActive()){
                DebugLog.logError(TAG, "netty write str="+PING_MESSAGE);
                channel.writeAndFlush(PING_MESSAGE);
            }else{
                DebugLog.logError(TAG, "channel is not active");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendAuth(Channel channel, String k) {
        if (channel == null) return;
        try {
            // An empty k sends no auth frame at all.
            if (StringUtils2.isEmpty(k)) {
                return;
            }
            JSONObject connectRequest = new JSONObject();
            connectRequest.put(KEY_TYPE, TYPE_CONNECT);
            long timestamp = System.currentTimeMillis();
            // The key is decoded to bytes, read as UTF-8 and decrypted with CryptoUtils. The same
            // timestamp goes into both the digest input "connect_<timestamp>_<key>" and the "t"
            // field next to the digest.
            byte[] bKey = ByteArrayUtils.decode(k);
            String key = new String(bKey, "utf-8");
            key = CryptoUtils.decrypt(key);
            String auth = StringUtils2.digest(TYPE_CONNECT + "_" + timestamp + "_" + key);
            JSONObject authJson = new JSONObject();
            authJson.put("t", timestamp);
            authJson.put("auth", auth);
            connectRequest.put("p", authJson);
            String str = connectRequest.toString() + "$_";
            DebugLog.logError(TAG, str);
            channel.writeAndFlush(str);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendCodes(Channel channel, String codes) {
        if (channel == null) return;
        try {
            // Sends {"type":"rtc","p":{"codes":...}} plus the delimiter. An empty string is what
            // sendEmptyCodes uses to clear the subscription.
            if(channel.isActive()){
                JSONObject request = new JSONObject();
                request.put(KEY_TYPE, TYPE_RTC);
                JSONObject c = new JSONObject();
                c.put("codes", codes);
                request.put("p", c);
                String str = request.toString() + "$_";
                DebugLog.logError(TAG, str);
                channel.writeAndFlush(str);
            }else{
                DebugLog.logError(TAG, "channel is not active");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendUserInfo(Channel channel) {
        if (channel == null) return;
        try {

            if(channel.isActive()){
                JSONObject request = new JSONObject();
                request.put(KEY_TYPE, TYPE_UP);
                JSONObject c = new JSONObject();
                // uuid is always included. currency is added only for a logged-in user.
                c.put("uuid", UserInfoDao.getCurrentUserId());
                if (UserInfoDao.isLoggedIn()) {
                    c.put("currency", UserInfoDao.getInstance().getUser().getCurrency());
                }
                request.put("p", c);
                String str = request.toString() + "$_";
                DebugLog.logError(TAG, str);
                channel.writeAndFlush(str);
            }else{
                DebugLog.logError(TAG, "channel is not active");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendUserInfoAlt(Channel channel) {
        if (channel == null) return;
        try {
            if(channel.isActive()){
                JSONObject request = new JSONObject();
                request.put(KEY_TYPE, TYPE_UP);
                JSONObject c = new JSONObject();
                // Builds the same "up" frame as sendUserInfo. NettySocketClient calls this one
                // from resume and the other from pause.
                c.put("uuid", UserInfoDao.getCurrentUserId());
                if (UserInfoDao.isLoggedIn()) {
                    c.put("currency", UserInfoDao.getInstance().getUser().getCurrency());
                }
                request.put("p", c);
                String str = request.toString() + "$_";
                DebugLog.logError(TAG, str);
                channel.writeAndFlush(str);
            }else{
                DebugLog.logError(TAG, "channel is not active");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendEmptyCodes(Channel channel) {
        sendCodes(channel, NettySocketUtil.EMPTY);
    }
}
