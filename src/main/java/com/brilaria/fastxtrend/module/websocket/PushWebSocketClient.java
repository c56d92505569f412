/*
 * Receives push messages over a WebSocket, turns each text or binary frame into a typed response
 * and posts it on the default EventBus. Auth, heartbeat, retry and connection switching are handed
 * to the WebSocketManager set through setCallback. Both onMessage overloads feed handleMessage,
 * which stamps receive times on the manager and answers the heartbeat marker with a synthetic
 * event. It routes JSON messages by their type field to per-type parsers and turns comma-separated
 * frames into a quotation response. onOpen authenticates and resubscribes, while onClose and
 * onError post a timeout event and then either retry or switch connection.
 */
package com.brilaria.fastxtrend.module.websocket;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftMessageInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.NotifyMessage;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderCloseInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProfitRateInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProtocolItem;
import com.brilaria.fastxtrend.module.optiontrade.event.BodyEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.NettyResponseEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionInfoEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionPcoEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeCloseDialog;
import com.brilaria.fastxtrend.module.usermobclick.BuriedPoint;
import com.brilaria.fastxtrend.tools.StringUtils2;

import app.response.holder.OptionTradeGroupResponseHolder;
import app.response.holder.OptionTradeResponseHolder;
import app.response.holder.OptionalResponseHolder;
import app.response.holder.UserMobClickResponseHolder;
import app.logging.DebugLog;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class PushWebSocketClient extends WebSocketClient {
    /**
     * Only read and written through getContext and setContext; no other code in this class uses
     * it.
     */
    Context context;
    String logTag = "WSWeb-Socket";
    /**
     * Used only for logging decoded binary frames; text frames and lifecycle events log under
     * logTag.
     */
    String msgLogTag = "WSWeb-Socket-msg";
    /**
     * Every use dereferences this without a null check, so setCallback must be called before the
     * client connects or receives anything.
     */
    WebSocketManager callback;

    /**
     * All constructors pass straight to WebSocketClient and set neither callback nor context.
     */
    public PushWebSocketClient(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    public PushWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    public PushWebSocketClient(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    public PushWebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders) {
        super(serverUri, protocolDraft, httpHeaders);
    }

    public PushWebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }
    /**
     * Handles a parsed JSON response whose type matched no branch in handleMessage. A failed "rtc"
     * with error code "00003" triggers re-authentication, and a successful "connect" is posted and
     * starts the heartbeat. A successful "qp" is posted, and anything else, including null, is
     * dropped.
     */
    private void dispatchResponse(NettyResponse<Optional> res) {
        if (res == null) {
            return;
        } else {
            if (!res.isSuccess()) {
                if ("00003".equals(res.getErrorCode()) && "rtc".equals(res.getType())) {
                    callback.sendAuth();
                    return;
                }
            } else {


                if ("connect".equals(res.getType())) {
                    OptionalResponseHolder holder = new OptionalResponseHolder(res);
                    EventBus.getDefault().post(holder);
                    callback.scheduleHeartbeat();
                    return;
                }

                 if (!"rtc".equals(res.getType())) {
                    if ("qp".equals(res.getType())) {
                        OptionalResponseHolder holder = new OptionalResponseHolder(res);
                        EventBus.getDefault().post(holder);
                    }
                }
            }
        }
    }

    /**
     * These close and connect overrides only add debug logging around the library calls; connect
     * logs after starting, while connectBlocking logs before it blocks.
     */
    @Override
    public void close() {
        super.close();
        DebugLog.debug(logTag, ">>> close ");

    }

    @Override
    public void closeBlocking() throws InterruptedException {
        super.closeBlocking();
        DebugLog.debug(logTag, ">>> closeBlocking  ");
    }

    @Override
    public void closeConnection(int code, String message) {
        super.closeConnection(code, message);
        DebugLog.debug(logTag, ">>> closeConnection   code:"+code+" message:"+message);
    }

    @Override
    public void connect() {
        super.connect();
        DebugLog.debug(logTag, ">>> connect ");
    }

    @Override
    public boolean connectBlocking() throws InterruptedException {
        DebugLog.debug(logTag, ">>> connectBlocking ");
        return super.connectBlocking();
    }

    /**
     * Every close, local or remote, first posts a timeout event tagged "Client 1". The connection
     * is switched only when scheduleRetry returns false.
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        DebugLog.error(logTag, "==WebSocket关闭=== code：" + code + "===== reason: " + reason + "==== wasClean: " + remote);
        callback.postTimeoutEvent("Client 1");
        if (callback.scheduleRetry()) {
            return;
        }
        callback.switchConnection("Client 1");
    }

    /**
     * Same sequence as onClose but tagged "Client 2", so listeners can tell an error from a close.
     */
    @Override
    public void onError(Exception ex) {
        DebugLog.error(logTag, "==连接失败==");
        callback.postTimeoutEvent("Client 2");
        if (callback.scheduleRetry()) {
            return;
        }
        callback.switchConnection("Client 2");
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        if (bytes != null) {
            // Decoding consumes the buffer's remaining bytes; the text then takes the same path as
            // a text frame.
            String utf8Message = StandardCharsets.UTF_8.decode(bytes).toString();
            DebugLog.error(msgLogTag, "onMessage ByteBuffer：" + utf8Message);
            handleMessage(utf8Message);
        }
    }

    @Override
    public void onMessage(String message) {

        DebugLog.error(logTag, "onMessage：" + message);
        handleMessage(message);
    }

    /**
     * Single entry point for all inbound payloads. The response time is stamped for every non-null
     * message, heartbeats included, before any parsing.
     */
    public void handleMessage(String message) {
        if (message == null) {
            return;
        }
        callback.setLastTcpResTime(System.currentTimeMillis());
        // "-1" 为心跳包
        if ("-1".equals(message)) {

             // The heartbeat reply becomes a synthetic successful response typed "RECIVE_HEART",
             // so OptionalResponseHolder listeners see it; nothing else runs for it.
             NettyResponse<Optional> r = new NettyResponse<>();
             r.setSuccess(true);
             r.setType("RECIVE_HEART");
             OptionalResponseHolder holder = new OptionalResponseHolder(r);
             EventBus.getDefault().post(holder);


            return;
        }

        // Set only for data messages, so heartbeats refresh the response time but not this one.
        callback.setLastTcpTime(System.currentTimeMillis());

        NettyResponse nettyResponse = null;
        NettyResponse response = null;
        // A '{' anywhere marks the message as JSON; anything else is treated as a comma-separated
        // quotation line.
        if (message.contains("{")) {
            try {
                // This first parse reads only the type field for routing. If Optional does not fit
                // the data, the message is parsed again with Object so the type can still be read.
                nettyResponse = NettyResponse.fromJson(message, Optional.class);
            } catch (Exception e) {
                nettyResponse = NettyResponse.fromJson(message,Object.class);
                DebugLog.error(logTag,message);
            }
            // Each known type is parsed again with its own data class. A parse failure is
            // swallowed and leaves response null, which ends handling.
            if ("option_close".equals(nettyResponse.getType())) {
                try {
                    response = NettyResponse.fromJson(message, OptionOrder.class);
                } catch (Exception e) {
                }
                if (response == null) {
                    return;
                }
                // Every failure returns; only error code "00003" also triggers re-authentication.
                if (!response.isSuccess()) {
                    if ("00003".equals(response.getErrorCode()) && "option_close".equals(response.getType())) {
                        callback.sendAuth();
                    }
                    return;
                } else {
                    // A success with null data falls out of the chain to the shared tail. The tail
                    // ignores the type "option_close", so nothing is posted.
                    if (response.getData() != null) {
                        OptionTradeResponseHolder holder = new OptionTradeResponseHolder(response);
                        EventBus.getDefault().post(holder);
                        return;
                    }
                }
            } else if ("fbs".equals(nettyResponse.getType())) {

                try {
                    response = NettyResponse.fromJson(message, BuriedPoint.class);
                } catch (Exception e) {
                }
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    if ("00003".equals(response.getErrorCode()) && "fbs".equals(response.getType())) {
                        callback.sendAuth();
                    }
                    return;
                } else {
                    if (response.getData() != null) {
                        UserMobClickResponseHolder holder = new UserMobClickResponseHolder(response);
                        EventBus.getDefault().post(holder);
                        return;
                    }
                }
            } else if ("option_cpr".equals(nettyResponse.getType())) {
                try {
                    response = NettyResponse.fromJson(message, ProfitRateInfo.class);
                } catch (Exception e) {
                }
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    if ("00003".equals(response.getErrorCode()) && "option_cpr".equals(response.getType())) {
                        callback.sendAuth();
                    }
                    return;
                } else {
                    if (response.getData() != null) {
                        OptionTradeGroupResponseHolder holder = new OptionTradeGroupResponseHolder(response);
                        EventBus.getDefault().post(holder);
                        return;
                    }
                }
            }else if ("wp_close".equals(nettyResponse.getType())) {
                try {
                    response = NettyResponse.fromJson(message, OrderCloseInfo.class);
                } catch (Exception e) {
                }
                if (response != null ) {
                    if(response.getData()!= null ) {
                        NettyResponseEvent event =new NettyResponseEvent(response);
                        EventBus.getDefault().post(event);
                        return;
                    }
                }
            }  else if ("option_pco".equals(nettyResponse.getType())) {
                EventBus.getDefault().post(new OptionPcoEvent());
            } else if ("user_bal".equals(nettyResponse.getType())) {
                EventBus.getDefault().post(new OptionTradeDismissEvent());
            } else if ("act".equals(nettyResponse.getType())) {
                Optional dd = (Optional) nettyResponse.getData();
                if(dd !=null){
                    if (dd.getActType()==1 || dd.getActType()==2 || dd.getActType()==3 || dd.getActType()==4 || dd.getActType()==5){
                        BodyEvent event = new BodyEvent().setType(dd.getActType()).setBody(StringUtils2.toJson(dd.getBody()));
                        EventBus.getDefault().post(event);
                    }
                }
            }
            else if ("broadcastTip".equals(nettyResponse.getType())) {
                // This parse has no try block, and the event is posted without checking success or
                // whether the data is null.
                NettyResponse<ProtocolItem> nettyResponse1 = NettyResponse.fromJson(message, ProtocolItem.class);

                if (nettyResponse1 != null) {
                    ProtocolItem info = nettyResponse1.getData();

                    OptionInfoEvent sellEvent = new OptionInfoEvent(info);
                    EventBus.getDefault().post(sellEvent);
                }
            }
            else if ("gift".equals(nettyResponse.getType())) {
                try {
                    response = NettyResponse.fromJson(message, GiftMessageInfo.class);
                } catch (Exception e) {
                }
                // Gift type "4" only sets the static OptionTradeCloseDialog.dismissEventPending
                // flag; no event is posted from this branch.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    GiftMessageInfo giftMessageInfo = (GiftMessageInfo) response.getData();
                    if(giftMessageInfo.getGiftType() !=null){
                        String code =giftMessageInfo.getGiftType();
                        if ("4".equals(code)) {
                            OptionTradeCloseDialog.dismissEventPending = true;
                        }
                    }
                }
            } else if ("ewt_bal".equals(nettyResponse.getType())) {
                try {
                    response = NettyResponse.fromJson(message, NotifyMessage.class);
                } catch (Exception e) {
                }
                // Notify type "1" posts a DialogDismissEvent of type 4. A null notify type simply
                // matches nothing.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    NotifyMessage notifyMessage = (NotifyMessage) response.getData();
                    String code = notifyMessage.getNotifyType();
                    if ("1".equals(code)) {
                        DialogDismissEvent dialogDismissEvent = new DialogDismissEvent().setType(4);
                        EventBus.getDefault().post(dialogDismissEvent);
                        DebugLog.debug("wsSocket-Client","奖励金提醒");
                    }
                }
            }else {
                // Unmatched JSON types are handled by dispatchResponse alone and skip the shared
                // tail.
                dispatchResponse(nettyResponse);
                return;
            }
        } else {// 非 JSON：逗号分隔的行情数据
            try{
                // A successful "qp" response is built before parsing. A line with no comma, or one
                // whose parse throws, is still posted by the tail as a quotation, but with null
                // data.
                nettyResponse = new NettyResponse();
                nettyResponse.setSuccess(true);
                nettyResponse.setType("qp");

                if (message.contains(",")) {
                    // Fields are read by fixed position 0 to 12, and index 9 must parse as a long.
                    // Fewer than 13 fields throws inside the try and leaves data unset; extra
                    // fields are ignored.
                    String [] splitter=message.split(",");

                    Optional optionalQuotation = new Optional();
                    optionalQuotation.setType(splitter[0]);//type
                    optionalQuotation.setProductCode(splitter[1]);//productCode
                    optionalQuotation.setSellone(splitter[2]);//sellone
                    optionalQuotation.setOpening(splitter[3]);//opening
                    optionalQuotation.setClosed(splitter[4]);//closed
                    optionalQuotation.setHighest(splitter[5]);//highest
                    optionalQuotation.setLowest(splitter[6]);//lowest
                    optionalQuotation.setMargin(splitter[7]);//margin
                    optionalQuotation.setMp(splitter[8]);//mp
                    optionalQuotation.setTime(Long.parseLong(splitter[9]));//time
                    optionalQuotation.setBuyone(splitter[10]);//buyone
                    optionalQuotation.setKlMp(splitter[11]);//klmp
                    optionalQuotation.setKlMargin(splitter[12]);//klMargin

                    nettyResponse.setData(optionalQuotation);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Shared tail, reached by quotation lines and by JSON branches that did not return. It
        // applies the same rules as dispatchResponse to the first parse.
        if (nettyResponse == null) {
            return;
        }

        if (!nettyResponse.isSuccess()) {
            if ("00003".equals(nettyResponse.getErrorCode()) && "rtc".equals(nettyResponse.getType())) {
                callback.sendAuth();
                return;
            }
        } else {


            if ("connect".equals(nettyResponse.getType())) {
                OptionalResponseHolder holder = new OptionalResponseHolder(nettyResponse);
                EventBus.getDefault().post(holder);
                callback.scheduleHeartbeat();
                return;
            }

            if (!"rtc".equals(nettyResponse.getType())) {
                if ("qp".equals(nettyResponse.getType())) {
                    OptionalResponseHolder holder = new OptionalResponseHolder(nettyResponse);
                    EventBus.getDefault().post(holder);
                }
            }
        }

    }

    /**
     * Authentication is sent on every open, including reconnects, before the stored subscription
     * codes are sent again. This way subscriptions are restored each time the link comes back.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        DebugLog.error(logTag, "==连接成功==" + handshakedata.getHttpStatusMessage());
        callback.sendAuth();
        if (!TextUtils.isEmpty(callback.getCodes())) {
            callback.sendCodes(callback.getCodes());
        }
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // The superclass's SSL parameter setup runs only on API level 24 and above; on older
        // devices the parameters are left as passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(WebSocketManager clickListener) {
        this.callback = clickListener;
    }
}
