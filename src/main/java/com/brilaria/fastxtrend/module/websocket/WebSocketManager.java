/*
 * Keeps one WebSocket push connection alive for a socket slot that SocketManager controls. prepare
 * takes the connection config from the startup config, and connectAsync runs blockingConnect on a
 * new thread. The lifecycle calls send through WebSocketSender when a client is open, and
 * otherwise fall back to activate. A static MessageHandler on the main looper drives two repeating
 * checks and the retry timer, and it holds only the most recently constructed manager, weakly.
 * Connection failures retry up to five times, five seconds apart, and then hand over to the next
 * socket or to a full reconnect.
 */
package com.brilaria.fastxtrend.module.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.logging.DebugLog;
import app.response.holder.OptionalResponseHolder;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.entity.startup.StockConfigMethodObj;
import com.brilaria.fastxtrend.module.netty.SocketConnection;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.tools.ListUtils;

import java.lang.ref.WeakReference;
import java.net.URI;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import de.greenrobot.event.EventBus;
import org.java_websocket.client.WebSocketClient;

/**
 * WebSocket管理
 */
public class WebSocketManager extends SocketConnection {

    /**
     * Shared by every instance; each constructor rebinds it, so queued messages reach only the
     * newest manager.
     */
    public static MessageHandler handler;
    String logTag = "WSWeb-Socket";
    /**
     * With timeoutMs at 30000 and timeoutFactor at 3, the heartbeat reconnects after 90000 ms
     * without a response, and the quote checks use half of timeoutMs, 15000 ms.
     */
    private static long timeoutMs = 30 * 1000;
    private static int timeoutFactor = 3;
    /**
     * Set by prepare once a config is found and cleared by close; isAvailable reports it, so
     * activate chooses between prepare and connectAsync.
     */
    private boolean inited = false;
    /**
     * Drives the 15000 ms timeout events, while lasteTcpResTime drives the 90000 ms reconnect;
     * both are set only through their setters.
     */
    private long lasteTcpTime = 0;//最新一条收包 收到包的时候最新记录更新
    private long lasteTcpResTime = 0;
    Context context;
    PushWebSocketClient client;

    private StockConfigMethodObj connConfig;

    /**
     * Kept so that connect can resend the last subscription on a socket other than the first.
     */
    private String lastCodes;


    public WebSocketManager(Context context) {
        this.context = context;
        if (handler == null) {
            handler = new MessageHandler();
        }
        handler.setManager(this);
        DebugLog.info(logTag, "创建长链接 webSocket ");
    }

    /**
     * Position of this connection among SocketManager's sockets; switchConnection asks for the
     * next index.
     */
    private int channelIndex = 0;


    private boolean connecting = false;


    /**
     * Synchronized, so overlapping connectAsync threads run one at a time, and a later one returns
     * early once the first has opened the client. Any failure, including a hostname mismatch,
     * posts a timeout event and queues a retry, or switches connection once retries are used up.
     */
    private synchronized void blockingConnect() {
        if (this.client != null && this.client.isOpen()) {
            return;
        }
        try {
            DebugLog.debug(logTag, "启动创建连接 :" + connConfig.getUrl());
            URI uri = URI.create(connConfig.getUrl());
            this.client = new PushWebSocketClient(uri);

            this.client.setCallback(this);
            this.client.setContext(context);
            connecting = true;
            boolean conBlock = this.client.connectBlocking();
            DebugLog.debug(logTag, ">>>> connect + conBlock:" + conBlock);
            String hostName = uri.getHost();
            DebugLog.debug(logTag, ">>>> connect hostName:" + hostName);
            //校验证书主机名
            if (this.client.getSocket() instanceof SSLSocket) {
                HostnameVerifier v = HttpsURLConnection.getDefaultHostnameVerifier();
                SSLSession session = ((SSLSocket) this.client.getSocket()).getSession();
                if (!v.verify(hostName, session)) {
                    DebugLog.error(logTag, "Expected " + hostName + ", found " + session.getPeerPrincipal());
                    throw new SSLHandshakeException("Expected " + hostName + ", found " + session.getPeerPrincipal());
                }
                DebugLog.info(logTag, "Success");
            }
        } catch (SSLHandshakeException e) {
            if (client != null) {
                client.close();
            }
            postTimeoutEvent("exception 5");
            if (scheduleRetry()) return;
            switchConnection("exception 5");
        } catch (InterruptedException e) {
            e.printStackTrace();
            postTimeoutEvent("imp 3");
            if (scheduleRetry()) return;
            switchConnection("imp 3");
        } catch (Exception e) {
            e.printStackTrace();
            postTimeoutEvent("imp 4");
            if (scheduleRetry()) return;
            switchConnection("imp 4");
        }
    }

    /**
     * If SocketManager has another socket, this one is closed and the manager is asked for index
     * channelIndex + 1. Otherwise a full reconnect happens only when this is the last socket; in
     * any other case nothing happens.
     */
    public void switchConnection(String method) {

        boolean hasNext = SocketManager.getInstance().hasNextSocket();
        boolean last = SocketManager.getInstance().isLastSocket();
        DebugLog.debug(logTag, "ws 是什么原因导致要切换链接客户端 tag：" + method + " > " + hasNext + " last:" + last);
        if (hasNext) {
            DebugLog.debug(logTag, "close 5");
            // close also drops connConfig and the pending handler messages, so this instance stops
            // its timers before the switch.
            close();
            //通知管理者
            SocketManager.getInstance().switchSocket(channelIndex + 1);
        } else {
            if (last) {
                SocketManager.getInstance().reconnect();
            }
        }
    }


    /**
     * Resetting retryCount here gives the next failure a fresh set of five retries.
     */
    public void setLastTcpResTime(long lasteTcpResTime) {
        this.lasteTcpResTime = lasteTcpResTime;
        this.retryCount = 0;
    }


    /**
     * Returns with no config, either because prepare found none or because close cleared it. Each
     * call that gets past the checks starts its own thread.
     */
    public void connectAsync() {
        DebugLog.debug(logTag, "进入重连");
        if (connConfig == null) {
            return;
        }

        if (this.client != null && this.client.isOpen()) {
            return;
        }


        new Thread() {
            @Override
            public void run() {
                blockingConnect();
            }
        }.start();

    }


    /**
     * Both loops start at once, and only when not already queued. Each loop then re-queues itself,
     * so repeated calls never run two copies of a loop.
     */
    public void scheduleHeartbeat() {

        if (!handler.hasMessages(SocketConnection.STATE_IDLE)) {
            handler.sendEmptyMessage(SocketConnection.STATE_IDLE);
        }

        if (!handler.hasMessages(SocketConnection.STATE_ACTIVE)) {
            handler.sendEmptyMessage(SocketConnection.STATE_ACTIVE);
        }


    }

    /**
     * Needs connConfig to be non-null for the key. Clearing connecting here ends the state that
     * isConnected reports, which began in blockingConnect.
     */
    public void sendAuth() {
        if (client == null) {
            return;
        }
        WebSocketSender.sendAuth(client, connConfig.getK());
        connecting = false;
    }


    public void sendPing() {
        if (client == null) {
            return;
        }
        WebSocketSender.sendPing(client);
    }

    /**
     * Dropping connConfig and inited makes the next activate go through prepare again. Removing
     * the three message codes stops the heartbeat, the quote check and any pending retry;
     * exceptions are printed and swallowed.
     */
    @Override
    public void close() {
        try {


            if (client != null && client.isOpen()) {
                client.close();

            }
            connConfig = null;
            inited = false;
            handler.removeMessages(SocketConnection.STATE_IDLE);
            handler.removeMessages(SocketConnection.STATE_ACTIVE);
            handler.removeMessages(SocketConnection.MAX_RETRY_COUNT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends only on a non-first socket with saved codes, for example codes set through
     * restoreCodes before this socket opened.
     */
    @Override
    public void connect() {


        boolean isMain = SocketManager.getInstance().isFirstSocket();
        DebugLog.debug(logTag, "netty 连接成功发送：" + isMain + " - codes:" + lastCodes);

        if (!isMain && !TextUtils.isEmpty(lastCodes)) {
            sendCodes(lastCodes);
        }

    }

    /**
     * Without a startup config it asks for a refresh and returns without connecting, so a later
     * activate must call prepare again. It takes the first method whose type is "2"; if none
     * matches and no config was set earlier, it returns with inited still false.
     */
    @Override
    public void prepare() {
        DebugLog.debug(logTag, "启动创建连接 init");

        StartupConfigObj startupConfigObj = StartupConfigManager.getInstance(context).getStartupConfigObj();
        if (startupConfigObj == null) {
            StartupConfigManager.getInstance().refreshStartupConfig();
            return;
        }
        if (ListUtils.isEmpty(startupConfigObj.getQuoConnMethods())) {
            return;
        }
        for (StockConfigMethodObj stockConfigMethodObj : startupConfigObj.getQuoConnMethods()) {
            if ("2".equals(stockConfigMethodObj.getType())) {
                connConfig = stockConfigMethodObj;
                break;
            }
        }
        if (connConfig == null) {
            return;
        }

        inited = true;
        DebugLog.debug(logTag, "启动创建连接 start 1");
        connectAsync();
    }

    /**
     * Uninitialised means prepare, and initialised without an open client means connectAsync; an
     * open client means nothing is done.
     */
    @Override
    public void activate() {
        if (!isAvailable()) {
            DebugLog.debug(logTag, "启动创建连接 start 33");
            prepare();
        } else {
            if (client == null || !client.isOpen()) {
                DebugLog.debug(logTag, "启动创建连接 start 2");
                connectAsync();
            }
        }
    }

    @Override
    public void clearCodes() {
        if (client == null) {
            return;
        }
        lastCodes = "";
        WebSocketSender.sendEmptyCodes(client);
    }

    /**
     * When no open client exists the codes are neither stored nor queued, and only a connect
     * attempt starts; lastCodes changes only on an actual send.
     */
    @Override
    public void sendCodes(String codes) {

        if (client == null || !client.isOpen()) {
            activate();
        } else {
            lastCodes = codes;
            DebugLog.error(logTag, "codes===" + codes);
            WebSocketSender.sendCodes(client, codes);
        }
    }

    /**
     * Sends the "up" user frame, or starts a connect when no open client exists; resume below
     * follows the same pattern with the account frame.
     */
    @Override
    public void pause() {

        if (client == null || !client.isOpen()) {
            activate();
        } else {
            WebSocketSender.sendUserInfo(client);
        }

    }

    @Override
    public void resume() {

        if (client == null || !client.isOpen()) {
            activate();
        } else {
            WebSocketSender.sendAccountInfo(client);
        }

    }

    public void dispatchMessage(@NonNull Message msg) {

        // Runs on the main looper, so it does not overlap with other handler messages but can run
        // alongside blockingConnect.
        if (msg.what == SocketConnection.STATE_IDLE) {
            //心跳检测，长时间无响应则重连
            DebugLog.error(logTag, "心跳检测1");
            // For example, a last response 100000 ms ago exceeds 90000, so the heartbeat is
            // cancelled and SocketManager reconnects with no ping sent.
            long currentTime = System.currentTimeMillis(); // 当前时间
            long timerOffset = currentTime - lasteTcpResTime; // 距最近一次收到响应的间隔
            if (timerOffset > timeoutMs * timeoutFactor) {
                DebugLog.error(logTag, "重新连接");
                cancelHeartbeatCheck();
                DebugLog.debug(logTag, "启动创建连接 start 3");
                SocketManager.getInstance().reconnect();

                return;
            }

            //超时间隔
            if (System.currentTimeMillis() - lasteTcpTime >= (timeoutMs / 2)) {
                DebugLog.error(logTag, "开启刷新 心跳");
                postTimeoutEvent("impl 1");
            }
            sendPing();
            //再开启下一轮
            if (!handler.hasMessages(SocketConnection.STATE_IDLE)) {
                handler.sendEmptyMessageDelayed(SocketConnection.STATE_IDLE, timeoutMs);
            }

        } else if (msg.what == SocketConnection.STATE_ACTIVE) {
            // Runs every 15000 ms and re-queues itself before posting, so the loop continues
            // whether or not a timeout is found.
            long currMs = System.currentTimeMillis();
            boolean timeOut = currMs - lasteTcpTime >= timeoutMs / 2;
            DebugLog.error(logTag, "15s 轮询检测是否存有长连接行情超时 timeOut：" + timeOut + " currMs:" + currMs + " lasteTcpTime:" + lasteTcpTime);
            //轮询检测是否存有长连接行情超时
            if (!handler.hasMessages(SocketConnection.STATE_ACTIVE)) {
                handler.sendEmptyMessageDelayed(SocketConnection.STATE_ACTIVE, timeoutMs / 2);
            }
            if (timeOut) {
                DebugLog.error(logTag, "开启刷新 超时");
                postTimeoutEvent("impl 2");
            }
        } else if (msg.what == SocketConnection.MAX_RETRY_COUNT) {
            // The delayed retry queued by scheduleRetry arrives here.
            activate();
        }

    }

    private int retryCount = 0;

    /**
     * Counts 0 to 4 each queue an activate in 5000 ms, replacing any pending one, and return true.
     * The sixth call returns false until setLastTcpResTime resets the count.
     */
    public boolean scheduleRetry() {
        if (retryCount < 5) {
            handler.removeMessages(SocketConnection.MAX_RETRY_COUNT);
            handler.sendEmptyMessageDelayed(SocketConnection.MAX_RETRY_COUNT, 5000);
            DebugLog.debug(logTag, "重连第几次：" + retryCount);
            retryCount += 1;
            return true;
        }
        return false;
    }

    /**
     * Posts a successful response of type TYPE_NORES_EXTRATIME on the default EventBus, wrapped in
     * an OptionalResponseHolder for that bus's subscribers.
     */
    public void postTimeoutEvent(String method) {
        NettyResponse<Optional> response = new NettyResponse<Optional>();
        response.setSuccess(true);
        response.setType("TYPE_NORES_EXTRATIME");
        OptionalResponseHolder holder = new OptionalResponseHolder(response);
        EventBus.getDefault().post(holder);
    }


    /**
     * Bound to the main looper. The weak reference lets the manager be collected, and messages
     * that arrive afterwards are dropped.
     */
    private static class MessageHandler extends Handler {


        private WeakReference<WebSocketManager> ref;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (ref == null) {
                return;
            }
            WebSocketManager manager = ref.get();
            if (manager == null) {
                return;
            }
            manager.dispatchMessage(msg);


        }

        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        public void setManager(WebSocketManager manager) {
            ref = new WeakReference<>(manager);
        }
    }


    /**
     * True from the start of blockingConnect until sendAuth runs.
     */
    @Override
    public boolean isConnected() {
        return connecting;
    }


    @Override
    public boolean isAvailable() {
        return inited;
    }

    @Override
    public boolean isClosed() {
        return client != null && client.isOpen();
    }


    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setLastTcpTime(long lasteTcpTime) {
        this.lasteTcpTime = lasteTcpTime;
    }

    public void setConnConfig(StockConfigMethodObj connConfig) {
        this.connConfig = connConfig;
    }

    /**
     * Any client that is not a PushWebSocketClient is ignored and leaves the current client in
     * place.
     */
    public void setClient(WebSocketClient client) {
        if (client instanceof PushWebSocketClient) {
            this.client = (PushWebSocketClient) client;
        }
    }

    /**
     * Only the heartbeat loop stops; the STATE_ACTIVE check keeps running.
     */
    public void cancelHeartbeatCheck() {
        handler.removeMessages(SocketConnection.STATE_IDLE);
    }


    @Override
    public String getCodes() {
        return lastCodes;
    }

    @Override
    public int getSocketIndex() {
        return channelIndex;
    }

    @Override
    public void restoreCodes(String lastCodes) {
        this.lastCodes = lastCodes;
    }

    @Override
    public void setSocketIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public long getLastTcpResTime() {
        return lasteTcpResTime;
    }

    public long getLastTcpTime() {
        return lasteTcpTime;
    }

    public StockConfigMethodObj getConnConfig() {
        return connConfig;
    }

    public WebSocketClient getClient() {
        return client;
    }
}
