/*
 * Keeps one CometD (Bayeux) connection per process for a visitor chat session. It builds a
 * BayeuxClient, handshakes with a HandshakeMessage, subscribes the visitor's chat, session and
 * self-message channels, and publishes outgoing messages on one service channel. Timing and
 * recovery run as numbered events on a single HandlerThread, where scheduleEvent drops an event
 * whose type is already queued. Handshake timeouts and failures start an HTTP 204 network check,
 * and its callback decides whether to give up, retry the handshake or treat the chat server as
 * failed. A failed server leads to downloading and caching a list of backup hosts, rotating
 * through them and rebuilding the client against the chosen host, while status changes fan out to
 * registered callbacks on the UI thread.
 */
package com.landaria.echatsdk.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.collection.ArraySet;
import androidx.core.util.Pair;

import com.landaria.echatsdk.connect.model.Model;
import com.landaria.echatsdk.connect.model.send.ET152Message;
import com.landaria.echatsdk.connect.model.send.ET154Message;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;
import com.landaria.echatsdk.connect.model.send.SendMessage;
import com.landaria.echatsdk.connect.provider.ITransportProvider;
import com.landaria.echatsdk.connect.provider.TransportFactory;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.Network204CheckUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.core.utils.ReflectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.data.DataStreamFactory;
import com.landaria.echatsdk.utils.LimitDns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.bayeux.client.ClientSessionChannel.MessageListener;
import org.cometd.client.BayeuxClient;
import org.cometd.client.ext.AckExtension;
import org.cometd.client.transport.ClientTransport;
import org.cometd.common.HashMapMessage;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Its state is mostly public mutable fields shared by the
 * caller's thread, the work handler thread, CometD callback threads and thread-pool tasks. Locks
 * guard client creation and teardown, the status-callback set and the CDN download flag; other
 * fields are read and written without locking.
 */
public class ConnectManager implements IConnectManager {
    public static final String LOG_TAG = "EChat_CM";
    /**
     * Appended to getServerUrl() whenever a BayeuxClient is built, so the handshake endpoint is
     * the chosen host, main or backup, plus this path.
     */
    public static final String HANDSHAKE_PATH = "/mychat/visitor";
    /**
     * 首次发送握手数据,等待时长
     */
    public static final int HANDSHAKE_FIRST_WAIT_TIME = 3000;

    /**
     * Transport identifiers spaced as bit values 1, 2, 4 and 8; transportType below holds 2, the
     * value of OKHTTP_WEBSOCKET_MODE, and that is what TransportFactory receives.
     */
    public static final int WEBSOCKET_MODE = 1;
    public static final int OKHTTP_WEBSOCKET_MODE = 2;
    public static final int JETTY_MODE = 4;
    public static final int OKHTTP_MODE = 8;

    /**
     * Base names for subscriptions: the build*Channel helpers append company, visitor and session
     * ids to CHAT_CHANNEL and SESSION_CHANNEL, while SELF_MSG_CHANNEL is subscribed as it stands.
     */
    public static final String CHAT_CHANNEL = "/visitor/chat";
    public static final String SESSION_CHANNEL = "/visitor/session";
    public static final String DEP_TRACK_CHANNEL = "/visitor/dep/track";
    public static final String SELF_MSG_CHANNEL = "/visitor/selfmsg";
    /**
     * Every outgoing message is published on this channel, and PendingSendExtension keys its
     * send-status bookkeeping on this name in both directions.
     */
    public static final String service_visitor_event = "/service/visitor/event";

    public BayeuxClient client;

    /**
     * Consecutive failed handshake attempts; reset to 0 by a successful handshake and when the
     * limit in handshakeMaxCount is passed.
     */
    public int handshakeRetryCount = 0;
    /**
     * Number of ACK_TIMEOUT_EVENT firings since the last successful /meta/connect reply.
     * AckMetaExtension clears it and arms a new timer only while it is 0; the handler acts on the
     * values 1 and 2.
     */
    public int ackTimeoutCount = 0;

    /**
     * Delay before ACK_TIMEOUT_EVENT fires after a /meta/connect is sent, and also the wait
     * between the first and second timeout.
     */
    public static final int DEFAULT_ACK_DELAY_MS = 5000;

    public final int transportType = 2;
    public String mainServerUrl;
    public String resourceUrl;
    /**
     * Raised by url() when the host changes under a client that is not disconnected.
     */
    public boolean urlChanged = false;

    public IDataStreamFactory dataStreamFactory;

    /**
     * Last status delivered by the 204 network check callback; networkHardwareOn resets it to 0.
     */
    public int networkStatus;
    /**
     * Set true at the start of networkHardwareOn and lowered again by its task only when
     * mustOpenConnection holds. While it is true, restoreKeepConnection and KEEP_CONNECTION_EVENT
     * hold back the keep-connection message; disconnect and destroy clear it.
     */
    public boolean networkAvailable;
    public ITransportProvider transportProvider;
    /**
     * Retry ceiling for failed handshakes: failures 1 through 30 each queue HANDSHAKEN_FAIL_EVENT,
     * and the 31st stops retrying, clears mustOpenConnection and reports TRY_TO_LIMIT.
     */
    public static final int handshakeMaxCount = 30;

    /**
     * Used only for the CDN list download; built by initHttpClient.
     */
    public OkHttpClient httpClient;

    // region Events Defines
    /**
     * 自动重连
     */
    public static final int REHANDSHAKE_EVENT = 101;

    /**
     * 握手失败，重试
     */
    public static final int HANDSHAKEN_FAIL_EVENT = 102;

    /**
     * 消息接收延时（Ack时长等）
     */
    public static final int ACK_TIMEOUT_EVENT = 103;
    //antiDDOS获取cdn和切换服务
    public static final int GET_SERVER_CDN_AND_SWITCH = 104;
    //antiDDOS只获取cdn(非ddos攻击情况调用)
    public static final int ONLY_GET_SERVER_CDN = 105;
    //antiDDOS 服务连接失败
    public static final int SERVICE_FAIL = 106;
    //antiDDOS 切换握手地址
    public static final int SWITCH_TO_HANDSHAKE = 107;
    public static int SWITCH_TO_BACKUP_EVENT = 109;

    //握手超时
    public static final int HANDSHAKE_TIMEOUT_EVENT = 100;
    //MustOpenConnection, KeepConnection 状态下，维持/保持事件监听
    public static final int KEEP_CONNECTION_EVENT = 108;
    // endregion

    public boolean mustOpenConnection;

    /**
     * 手动或第三方开启Keep Connection
     */
    public boolean keepConnectionEnabled;

    /**
     * True only while changeWebsocketStatus iterates wsCallbacks; add and remove calls made during
     * that loop are parked in the pending lists instead of changing the set.
     */
    public boolean dispatchingWsStatus;//websocket 通知回调
    /**
     * Set by cancelRehandshake, disconnect and abort. The next reHandShake call consumes it and
     * returns without reconnecting; handShake and networkHardwareOn clear it.
     */
    public boolean rehandshakeCancelled;
    /**
     * Which event, HANDSHAKE_TIMEOUT_EVENT or HANDSHAKEN_FAIL_EVENT, is waiting for the 204 check
     * result. The network callback sets it to -1 after handling a result, and a successful
     * handshake sets it to 0.
     */
    public int pendingEvent;// 回调网络变化
    /**
     * Receives every /meta/connect reply through ConnectChannelListener, plus a synthetic failed
     * message on each ack timeout.
     */
    public AckCallback ackCallback;
    /**
     * Kept so reHandShake and resetAndHandshake can repeat the last handshake; handShake stamps
     * its tm field and may fill in the encrypted visitor id from the server reply.
     */
    public HandshakeMessage handshakeMsg;
    /**
     * Session identity taken from a successful handshake reply by updateSessionInfo;
     * subscribeChannel builds its channel names from these three values.
     */
    public String sessionId;
    public Long companyId;
    public String visitorId;

    /**
     * When true, handShake throws if the client is neither handshook nor disconnected, instead of
     * going ahead with the handshake.
     */
    public boolean debugIllegal = false;
    public int wsStatus;
    /**
     * Passed as the CometD maxBackoff option to each new client, so a change through setMaxBackOff
     * affects only clients built afterwards.
     */
    public long maxBackoff = 20000;

    /**
     * Status listeners; the set is changed directly only when no dispatch is running.
     */
    public final Set<IConnectManager.WebsocketStatusCallback> wsCallbacks = new ArraySet<>();

    /**
     * Removals requested during a dispatch; they are applied after it finishes and before any
     * pending additions.
     */
    public final ArrayList<IConnectManager.WebsocketStatusCallback> pendingRemoveCallbacks = new ArrayList<>();

    public final ArrayList<IConnectManager.WebsocketStatusCallback> pendingAddCallbacks = new ArrayList<>();
    // region Constructor
    public ConnectHandler workHandler;
    /**
     * Runs once, on the first getInstance call. It registers for 204 check results, starts the
     * work thread, builds the data stream factory and HTTP client, then loads any cached CDN list
     * in the background.
     */
    public ConnectManager() {
        Network204CheckUtils.getInstance().registerCallback(networkCallback);
        initWorkThread();
        initDataStream();
        initHttpClient();
        loadCachedServiceCdn();
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE on first access to this class, so construction is
     * lazy and happens once.
     */
    public static class InstanceHolder {
        public static final ConnectManager INSTANCE = new ConnectManager();

        public static ConnectManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConnectManager getInstance() {
        return InstanceHolder.getInstance();
    }
    // endregion

    // region Lifecycle

    @WorkerThread
    public ConnectManager init() {
        // Double-checked under the class lock so that two threads calling init at once build only
        // one client. init must run before handShake, which throws on a null client.
        if (client == null) {
            synchronized (ConnectManager.class) {
                if (client == null) {
                    changeWebsocketStatus(WebsocketStatus.NO_OR_END);
                    // The server URL is read only here. A later url() call or a switch to a backup
                    // host therefore needs a new client, built through reHandShake or
                    // resetAndHandshake, to take effect.
                    client = new BayeuxClient(getServerUrl() + HANDSHAKE_PATH, createTransport());
                    client.setOption("maxBackoff", maxBackoff);
                    // The ack extension arms ack timeouts on outgoing /meta/connect messages, and
                    // the pending-send extension ties service-channel replies back to message ids.
                    client.addExtension(new AckMetaExtension());
                    client.addExtension(new PendingSendExtension());
                    client.addExtension(new WebSocketLogExtension());
                    // /meta/connect replies reach ackCallback through this listener.
                    client.getChannel(Channel.META_CONNECT).addListener(new ConnectChannelListener());
                }
            }
        }
        return this;
    }

    @Override
    @WorkerThread
    public ConnectManager destroy() {
        // Clears session state only when the client is already disconnected. If it is still
        // connected or connecting nothing is reset, so call disconnect or abort first.
        LogUtils.dTag(LOG_TAG, "destroy");
        if (client != null) {
            synchronized (ConnectManager.class) {
                if (client != null && client.isDisconnected()) {
                    visitorId = null;
                    sessionId = null;
                    companyId = null;
                    client = null;
                    handshakeMsg = null;
                    mustOpenConnection = false;
                    keepConnectionEnabled = false;
                    networkAvailable = false;
                    ackCallback = null;
                    changeWebsocketStatus(WebsocketStatus.NO_OR_END);
                }
            }
        }
        return this;
    }

    @Override
    @WorkerThread
    public ConnectManager networkHardwareOff() {
        final Runnable task;
        task = new Runnable() {
            @Override
            public void run() {
                LogUtils.iTag(LOG_TAG, "The network is disconnected, close connection!");

                // Nothing happens unless a connection is wanted. Otherwise pending reconnects are
                // cancelled and a handshook client is dropped with abort, without a disconnect
                // round trip to the server.
                if (mustOpenConnection) {
                    cancelRehandshake();
                    if (client != null && client.isHandshook()) {
                        client.abort();
                        changeWebsocketStatus(WebsocketStatus.NO_OR_END);
                    }
                }
            }
        };
        // Called on the main thread, the work moves to the CPU thread pool so abort and status
        // dispatch stay off the main thread; on any other thread it runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {

                @Override
                public Object doInBackground() throws Throwable {
                    task.run();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        } else {
            task.run();
        }

        return this;
    }

    @Override
    @WorkerThread
    public ConnectManager networkHardwareOn() {
        // Raised before the task runs. When mustOpenConnection is false it stays raised, which
        // holds back keep-connection messages.
        networkAvailable = true;
        final Runnable task;
        task = new Runnable() {
            @Override
            public void run() {
                LogUtils.iTag(LOG_TAG, "The network is connected, reconnect!");

                if (mustOpenConnection) {
                    // A connection that still looks alive after the network came back is dropped,
                    // so the handshake starts from a clean client.
                    if (client != null && client.isConnected()) {
                        LogUtils.iTag(LOG_TAG, "The network is connected, last connection is existed");

                        client.abort();
                        changeWebsocketStatus(WebsocketStatus.NO_OR_END);
                    }
                    // Resets the last 204 status and the cancel flag so the queued
                    // REHANDSHAKE_EVENT is not swallowed by reHandShake; 500 ms later the handler
                    // rebuilds the client and handshakes.
                    networkStatus = 0;
                    rehandshakeCancelled = false;
                    networkAvailable = false;
                    scheduleEvent(REHANDSHAKE_EVENT, 500);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {

                @Override
                public Object doInBackground() throws Throwable {
                    task.run();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        } else {
            task.run();
        }

        return this;
    }
    // endregion

    // region Public Methods


    public ConnectManager url(final String url) {
        // Only a client that is not disconnected and has a different URL is torn down; with the
        // same URL or no client the value is just stored. disconnect(500) waits up to 500 ms for
        // the disconnect to complete, and abort is the fallback.
        if (client != null) {
            if (!client.isDisconnected() && !TextUtils.equals(url, mainServerUrl)) {
                if (!client.disconnect(500)) {
                    client.abort();
                }
                urlChanged = true;
            }
        }

        // Stored even when the client is kept; getServerUrl returns it unless the backup host is
        // in use.
        mainServerUrl = url;
        return this;
    }

    public ConnectManager resUrl(final String resUrl) {
        resourceUrl = resUrl;
        return this;
    }

    public String getDataStreamVersion() {
        // Null when the reflective construction in initDataStream failed.
        if (dataStreamFactory == null) {
            return null;
        }
        return dataStreamFactory.getVersion();
    }

    public void initDDoSAction() {
        // Starts a background fetch of the backup host list only when no list is held or the
        // cached one has passed its expiry. ONLY_GET_SERVER_CDN tells the download not to send
        // SERVICE_FAIL afterwards, though a list with priority 1 still switches hosts.
        if (isCdnExpired()) {
            sendEvent(ONLY_GET_SERVER_CDN);
        }
    }

    /**
     * Set Connect status you want
     *
     * @return ConnectManager
     */
    @Override
    public ConnectManager waitToConnect() {
        // Only records the wish. networkHardwareOn and networkHardwareOff act solely when this
        // flag is set, and handShake sets it as well.
        if (!mustOpenConnection) {
            mustOpenConnection = true;
        }
        return this;
    }

    @Deprecated
    public BayeuxClient getClient() {
        if (client == null) {
            throw new IllegalStateException("client == null");
        }
        return client;
    }

    @Override
    @WorkerThread
    public ConnectManager handShake(HandshakeMessage handShakeMsg) {
        LogUtils.dTag(LOG_TAG, "1. handShake");

        // init must have created the client first, and a handshake already in place makes this
        // call a no-op.
        if (client == null) {
            throw new IllegalStateException("client == null");
        }

        ObjectUtils.requireNonNull(handShakeMsg);
        if (client.isHandshook()) {
            LogUtils.dTag(LOG_TAG, String.format("1. handshake: is handshaken, status: %s", client.isHandshook()));

            return this;
        }

        // A client that has ended is aborted to clear its state before reuse; one that is still
        // connecting is left alone unless debugIllegal asks for an exception.
        if (client.isDisconnected()) {
            client.abort();
        } else if (debugIllegal) {
            throw new IllegalStateException("cometd client is connecting");
        }

        LogUtils.dTag(LOG_TAG, String.format("1. handshake: msg -> %s", GsonUtils.toJson(handShakeMsg)));

        changeWebsocketStatus(WebsocketStatus.HANDSHAKING);
        // mustOpenConnection marks that the connection should be restored after network changes;
        // the ack timeout count and the cancel flag start from zero for the new session.
        mustOpenConnection = true;
        ackTimeoutCount = 0;
        rehandshakeCancelled = false;
        handshakeMsg = handShakeMsg;
        // tm is stamped with the current time on every attempt, including retries through
        // reHandShake, and the message travels wrapped as the "data" field of the handshake
        // request.
        handShakeMsg.tm = System.currentTimeMillis();
        final CountDownLatch latch;
        Map<String, Object> data;
        data = new HashMap<>();
        data.put("data", handshakeMsg);
        latch = new CountDownLatch(1);
        try {
            client.handshake(data, new ClientSessionChannel.MessageListener() {
                @Override
                public void onMessage(ClientSessionChannel channel, final Message message) {
                    LogUtils.dTag(LOG_TAG, String.format("1. handshake: get callback channel: %s", message.getChannel()));
                    LogUtils.json(3, LOG_TAG, GsonUtils.toJson(message));

                    // The reply has arrived, so the pending HANDSHAKE_TIMEOUT_EVENT is dropped. If
                    // a successful reply arrives before that event is scheduled, the event still
                    // fires 3000 ms later but returns at once because the status is then NORMAL.
                    workHandler.removeMessages(HANDSHAKE_TIMEOUT_EVENT);
                    if (message.isSuccessful()) {
                        try {
                            changeWebsocketStatus(WebsocketStatus.NORMAL);
                            handshakeRetryCount = 0;
                            pendingEvent = 0;
                            // Pulls companyId, visitorId and sessionId from the reply. The
                            // encrypted visitor id is copied only when the local message has none,
                            // so a value already set is kept.
                            updateSessionInfo(message);
                            if (TextUtils.isEmpty(handshakeMsg.getEncryptVId()) && message.getDataAsMap().containsKey("encryptVID")) {
                                Object eVid = message.getDataAsMap().get("encryptVID");
                                String encryptVID = toStringSafe(eVid);
                                handshakeMsg.setEncryptVId(encryptVID);
                            }


                            // The reply is then handed to the data stream chosen by its "mt"
                            // field, the same routing dataStreamListener uses for channel
                            // messages. Any exception in this block is logged and the status stays
                            // NORMAL.
                            String mt = (String) message.getDataAsMap().get("mt");
                            MessageListener dataStream = dataStreamFactory.getDataStream(null, mt);
                            if (dataStream != null) {
                                dataStream.onMessage(channel, message);
                            }
                        } catch (Exception e) {
                            LogUtils.eTag(LOG_TAG, e);

                        }
                    } else {
                        // Failure path: the reason text comes from an Exception stored under
                        // failure.exception when there is one; otherwise it stays empty.
                        String reason = "";
                        final Map<String, Object> failureAsMap = (Map<String, Object>) message.get("failure");
                        if (failureAsMap != null && failureAsMap.containsKey("exception")) {
                            Object exception = failureAsMap.get("exception");
                            if (exception instanceof Exception) {
                                Exception ex = (Exception) exception;
                                reason = ex.getLocalizedMessage();
                            } else {
                                LogUtils.eTag(LOG_TAG, "parse error obj error %s", exception.getClass().toString());
                            }
                        }

                        LogUtils.dTag(LOG_TAG, String.format("1. handshake: %s : %s", "failed", reason));
                        LogUtils.wTag(LOG_TAG, failureAsMap);
                        // The failed client is shut down before the retry, so the next attempt
                        // starts from a disconnected client.
                        if (!client.disconnect(500)) {
                            client.abort();
                        }

                        // Example: on the 30th consecutive failure the count is 30, and 30 <= 30,
                        // so HANDSHAKEN_FAIL_EVENT queues another network check. On the 31st the
                        // count resets and retries from this path stop.
                        handshakeRetryCount++;
                        if (handshakeRetryCount <= handshakeMaxCount) {
                            LogUtils.wTag(LOG_TAG, "1. handshake: failed and retry ,count " + handshakeRetryCount);
                            sendEvent(HANDSHAKEN_FAIL_EVENT);
                        } else {
                            LogUtils.wTag(LOG_TAG, "1. handshake: failed to limit, cancel retry");
                            // Giving up also turns keep-connection off, so neither network changes
                            // nor KEEP_CONNECTION_EVENT polling bring the link back until
                            // handShake is called again.
                            handshakeRetryCount = 0;
                            mustOpenConnection = false;
                            keepConnectionEnabled = false;
                            changeWebsocketStatus(WebsocketStatus.TRY_TO_LIMIT);
                        }
                    }
                    latch.countDown();
                }
            });
        } catch (Exception e) {
            // If handshake itself throws, the attempt counts as a failure and the status goes to
            // NO_OR_END. No timeout is scheduled, so nothing retries automatically from here.
            LogUtils.eTag(LOG_TAG, e);

            handshakeRetryCount++;
            latch.countDown();
            changeWebsocketStatus(WebsocketStatus.NO_OR_END);
            return this;

        }
        // Armed after every handshake call. After 3000 ms without a successful reply, the handler
        // asks the 204 check whether the network is reachable.
        scheduleEvent(HANDSHAKE_TIMEOUT_EVENT, HANDSHAKE_FIRST_WAIT_TIME);
        return this;
    }

    @Override
    public ConnectManager reHandShake() {
        // One cancellation swallows exactly one reconnect: the flag is consumed here, and the next
        // call proceeds.
        if (rehandshakeCancelled) {
            if (EChatCMUtils.isConnectDebug()) {
                LogUtils.iTag(LOG_TAG, "reHandshake cancel!");
            }

            rehandshakeCancelled = false;
            return this;
        }

        // Dropping the reference makes init build a fresh BayeuxClient, which also picks up the
        // current main or backup URL; the old client is not disconnected here. handshakeMsg must
        // be non-null, because handShake rejects null.
        client = null;
        init();
        handShake(handshakeMsg);
        return this;
    }

    @Override
    public ConnectManager updateHandshakeMsg(HandshakeMessage handshakeMessage) {
        // Replaces the message that later reconnects send, without handshaking now.
        handshakeMsg = handshakeMessage;
        return this;
    }

    @Override
    public ConnectManager subscribeChannel() {
        // One listener instance answers all four subscription replies, so successCount counts
        // across channels, and the fourth success sends ET152 with preClientId. Any failure resets
        // the count, aborts the client and queues a rehandshake in 500 ms.
        final MessageListener listener = new MessageListener() {
            int successCount = 0;

            @Override
            public void onMessage(ClientSessionChannel channel, Message message) {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.dTag(LOG_TAG, String.format("2. subscribe channel callback, channel: %s , msg: %s", message.getChannel(), GsonUtils.toJson(message)));
                }

                if (message.isSuccessful()) {
                    successCount++;
                    if (successCount == 4) {
                        // 四个频道都订阅成功后发送 preClientId
                        sendPreClientId();
                    }
                } else {
                    successCount = 0;
                    client.abort();
                    scheduleEvent(REHANDSHAKE_EVENT, 500);
                }
            }
        };
        // The batch sends the four subscribe requests together. companyId must already be set by a
        // successful handshake, because the Long is unboxed into the long parameter. Example:
        // company 42, visitor v1 and session s9 give /visitor/chat/42/v1,
        // /visitor/session/42/v1/s9, /visitor/selfmsg and /visitor/chat/42.
        client.startBatch();
        client.getChannel(buildChatChannel(companyId, visitorId))
                .subscribe(dataStreamListener, listener);
        client.getChannel(buildSessionChannel(companyId, visitorId, sessionId))
                .subscribe(dataStreamListener, listener);
        client.getChannel(SELF_MSG_CHANNEL)
                .subscribe(dataStreamListener, listener);
        client.getChannel(buildBaseChatChannel(companyId))
                .subscribe(dataStreamListener, listener);
        client.endBatch();

        return this;
    }

    public final void sendPreClientId() {
        sendPreClientIdMessage();
    }

    @Override
    public ConnectManager anonymous2VipReSubscribeChannel(@NonNull final String newVisitorId) {
        // The same listener handles unsubscribe replies for the old ids and subscribe replies for
        // the new ones, telling them apart by the meta channel it is called on.
        final MessageListener listener = new MessageListener() {
            int successCount = 0;

            @Override
            public void onMessage(ClientSessionChannel channel, Message message) {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.dTag(LOG_TAG, String.format("anonymous2Vip unsubscribe channel callback, channel: %s , msg: %s", message.getChannel(), GsonUtils.toJson(message)));
                }

                // Two successful subscribe replies mean both the chat and the session channel now
                // use newVisitorId. A failed one aborts the client and queues a rehandshake.
                if (channel.getChannelId().toString().equals(Channel.META_SUBSCRIBE)) {
                    if (message.isSuccessful()) {
                        successCount++;
                        if (successCount == 2) {
                            if (EChatCMUtils.isConnectDebug()) {
                                LogUtils.iTag(LOG_TAG, "anonymous2Vip is successful");
                            }
                        }
                    } else {
                        successCount = 0;
                        client.abort();
                        scheduleEvent(REHANDSHAKE_EVENT, 500);
                    }

                } else if (channel.getChannelId().toString().equals(Channel.META_UNSUBSCRIBE)) {
                    // Each confirmed unsubscribe is followed by the matching subscribe for the new
                    // id. A session channel name never contains the chat prefix, so each reply
                    // takes one branch. The visitorId field is not changed here, and the session
                    // channel keeps the current sessionId.
                    if (message.isSuccessful() && message.containsKey("subscription")) {
                        final String subscription = String.valueOf(message.get("subscription"));
                        if (subscription.contains(CHAT_CHANNEL)) {
                            client.getChannel(buildChatChannel(companyId, newVisitorId))
                                    .subscribe(dataStreamListener, this);
                        } else if (subscription.contains(SESSION_CHANNEL)) {
                            client.getChannel(buildSessionChannel(companyId, newVisitorId, sessionId))
                                    .subscribe(dataStreamListener, this);
                        }
                    }
                }
            }
        };
        // Only the chat and session channels carry the visitor id, so the self-message and
        // company-wide chat subscriptions stay as they are.
        client.startBatch();
        client.getChannel(buildChatChannel(companyId, visitorId))
                .unsubscribe(dataStreamListener, listener);
        client.getChannel(buildSessionChannel(companyId, visitorId, sessionId))
                .unsubscribe(dataStreamListener, listener);

        client.endBatch();

        return this;
    }

    /**
     * @return Connection Status
     */
    @Override
    public int getStatus() {
        // One of the WebsocketStatus values, as last set through changeWebsocketStatus.
        return wsStatus;
    }

    public ConnectManager setDebugIllegal(boolean debugIllegal) {
        this.debugIllegal = debugIllegal;
        return this;
    }

    public ConnectManager setMaxBackOff(long durationMillis) {
        this.maxBackoff = durationMillis;
        return this;
    }

    /**
     * Disconnect
     */
    @Override
    @WorkerThread
    public ConnectManager disconnect() {
        // Setting the cancel flag as well as clearing the queue means a reHandShake reached by any
        // path after this call also stops once.
        removeAllEvents();
        rehandshakeCancelled = true;
        mustOpenConnection = false;
        // Unlike abort, disconnect also clears networkAvailable.
        networkAvailable = false;
        if (client != null) {
            synchronized (ConnectManager.class) {
                if (client != null) {
                    // Waits up to 500 ms for a completed disconnect, then aborts. The client
                    // object is kept, so destroy can clear it afterwards.
                    if (!client.disconnect(500)) {
                        client.abort();
                    }
                }
            }
        }
        changeWebsocketStatus(WebsocketStatus.NO_OR_END);
        return this;
    }

    @Override
    public ConnectManager abort() {
        LogUtils.dTag(LOG_TAG, "abort");
        // Same teardown as disconnect, except that networkAvailable is left unchanged.
        removeAllEvents();
        rehandshakeCancelled = true;
        mustOpenConnection = false;
        if (client != null) {
            synchronized (ConnectManager.class) {
                if (client != null) {
                    if (!client.disconnect(500)) {
                        client.abort();
                    }
                }
            }
        }
        changeWebsocketStatus(WebsocketStatus.NO_OR_END);
        return this;
    }

    @Override
    public ConnectManager cancelRehandshake() {
        // The flag also makes the next reHandShake return early when it is reached by a path other
        // than the queued event.
        rehandshakeCancelled = true;
        workHandler.removeMessages(REHANDSHAKE_EVENT);
        return this;
    }
    // endregion

    // region Handler

    public class ConnectHandler extends Handler {
        public ConnectHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Runs on the CM thread. Most branches first remove duplicates of their own event so that
         * a later scheduleEvent for it is accepted, and all exceptions are caught and logged so
         * the thread keeps serving events.
         */
        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            try {
                if (msg.what == REHANDSHAKE_EVENT) {
                    removeMessages(REHANDSHAKE_EVENT);
                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.iTag(LOG_TAG, "time handler -> REHANDSHAKE, handshakeMsg:" + GsonUtils.toJson(handshakeMsg));
                    }
                    if (handshakeMsg != null) {
                        reHandShake();
                    }
                } else if (msg.what == SWITCH_TO_HANDSHAKE) {

                    // A host switch supersedes any pending reconnect and ack timeout. It then
                    // rebuilds the client against getServerUrl() and handshakes, and unlike
                    // REHANDSHAKE_EVENT it ignores rehandshakeCancelled.
                    removeMessages(SWITCH_TO_HANDSHAKE);
                    removeMessages(REHANDSHAKE_EVENT);
                    removeMessages(ACK_TIMEOUT_EVENT);
                    if (handshakeMsg != null) {
                        resetAndHandshake();
                    }
                } else if (msg.what == GET_SERVER_CDN_AND_SWITCH || msg.what == ONLY_GET_SERVER_CDN || msg.what == SERVICE_FAIL) {
                    handleServiceEvent(this, msg.what);
                } else if (msg.what == KEEP_CONNECTION_EVENT) {
                    // Polls once a second until keep-connection is on, the client is connected and
                    // networkAvailable is false; only then does keepConnection send the status
                    // message. In every other case the event schedules itself again.
                    removeMessages(KEEP_CONNECTION_EVENT);
                    if (keepConnectionEnabled && client != null && client.isConnected() && !networkAvailable) {
                        keepConnection();
                    } else {
                        scheduleEvent(msg.what, 1000);
                    }
                } else if (msg.what == ACK_TIMEOUT_EVENT) {
                    // Trace: the first timeout raises the count to 1 and waits another 5000 ms. If
                    // no successful /meta/connect reply has cleared the count by then, the second
                    // timeout resets it, drops the client and queues a rehandshake in 500 ms. Each
                    // firing also reports a failed /meta/connect to ackCallback.
                    removeMessages(ACK_TIMEOUT_EVENT);
                    ackTimeoutCount++;
                    if (ackTimeoutCount == 1) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.wTag(LOG_TAG, "ack timeout first!");
                        }
                        scheduleEvent(ACK_TIMEOUT_EVENT, DEFAULT_ACK_DELAY_MS);
                    } else if (ackTimeoutCount == 2) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.wTag(LOG_TAG, "ack timeout second, need tell h5 and rehandShake");
                        }
                        ackTimeoutCount = 0;
                        if (client != null) {
                            if (!client.disconnect(500)) {
                                client.abort();
                            }
                        }
                        scheduleEvent(REHANDSHAKE_EVENT, 500);
                    }
                    if (ackCallback != null) {
                        ackCallback.onMessage(null, new HashMapMessage() {{
                            setSuccessful(false);
                            setChannel(Channel.META_CONNECT);
                            put("error", "client ack delay");
                        }});
                    }
                } else if (HANDSHAKE_TIMEOUT_EVENT == msg.what) {
                    removeMessages(HANDSHAKE_TIMEOUT_EVENT);

                    // A successful handshake that beat the timer leaves nothing to do.
                    if (wsStatus == WebsocketStatus.NORMAL || wsStatus == WebsocketStatus.NORMAL_NATIVE_READY)
                        return;
                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.iTag(LOG_TAG, "handshake timeout to check network");
                    }
                    // The 204 check answers asynchronously through networkCallback, which reads
                    // pendingEvent to decide what to do.
                    pendingEvent = HANDSHAKE_TIMEOUT_EVENT;
                    Network204CheckUtils.getInstance().checkOne();
                } else if (HANDSHAKEN_FAIL_EVENT == msg.what) {
                    removeMessages(HANDSHAKEN_FAIL_EVENT);
                    // A check started by an earlier failure is still pending, so repeated failures
                    // do not start overlapping checks; networkCallback sets pendingEvent to -1
                    // once the answer is handled.
                    if (pendingEvent == HANDSHAKEN_FAIL_EVENT) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.iTag(LOG_TAG, "handshaken fail have been to check network");
                        }
                        return;
                    }
                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.iTag(LOG_TAG, "handshaken fail to check network");
                    }
                    pendingEvent = HANDSHAKEN_FAIL_EVENT;
                    Network204CheckUtils.getInstance().checkOne();

                }

            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
            }
        }
    }

    /**
     * Both CDN requests share one limit. After two downloads have been started, the next request
     * resets cdnDownloadCount and returns without downloading, so a third download in a row is
     * skipped.
     */
    public final void handleServiceEvent(ConnectHandler handler, int state) {
        if (state == GET_SERVER_CDN_AND_SWITCH || state == ONLY_GET_SERVER_CDN) {
            handler.removeMessages(GET_SERVER_CDN_AND_SWITCH);
            if (cdnDownloadCount >= MAX_CDN_DOWNLOADS) {
                cdnDownloadCount = 0;
                LogUtils.iTag(LOG_TAG, String.format("DDOS getServerCDN download cdn json count >= %d, don't download", MAX_CDN_DOWNLOADS));
                return;
            }
            // A download happens only while the cached list is missing or expired.
            // ONLY_GET_SERVER_CDN tells the download not to continue with SERVICE_FAIL.
            if (isCdnExpired()) {
                cdnDownloadCount++;
                LogUtils.iTag(LOG_TAG, "DDOS getServerCDN download cdn json");
                downloadServiceCdn(state == ONLY_GET_SERVER_CDN);
            } else {
                LogUtils.iTag(LOG_TAG, "DDOS getServerCDN don't download cdn json");
            }
        } else if (state == SERVICE_FAIL) {
            LogUtils.iTag(LOG_TAG, "DDOS SERVICE_FAIL event");
            handler.removeMessages(SERVICE_FAIL);
            // A connection that is up makes the failure outdated, so no switch happens and no
            // handshake is scheduled.
            if (client != null && client.isConnected()) {
                LogUtils.iTag(LOG_TAG, "DDOS WS is connected, cancel switch");
                return;
            }
            try {
                if (!useBackupServer) {
                    LogUtils.iTag(LOG_TAG, "DDOS connection fail, in main service");
                    mainFailCount++;
                    if (mainFailCount >= 2 || (serviceCdn != null && serviceCdn.priority == 1)) {
                        backupServerUrl = "https://" + serviceCdn.echatServers.get(0);
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.iTag(LOG_TAG, "DDOS connect backup server now, url -> " + backupServerUrl);
                        }
                        useBackupServer = true;
                        mainFailCount = 0;
                    }
                } else {
                    // Already on a backup host but without a list: fetch one. The download leads
                    // back here through SERVICE_FAIL once it succeeds.
                    if (serviceCdn == null) {
                        //无cdn数据
                        sendEvent(GET_SERVER_CDN_AND_SWITCH);
                    } else {
                        try {
                            if (EChatCMUtils.isConnectDebug()) {
                                LogUtils.iTag(LOG_TAG, String.format("DDOS connection fail, in %s service and count: %d", serviceCdn.echatServers.get(serverIndex), connectFailCount + 1));
                            }
                        } catch (Exception ignored) {
                        }
                        // Each backup host gets c failures before the rotation moves on. Example
                        // with c = 2 and three hosts: failures alternate between keep and switch,
                        // so the host index goes 0, 1, 2 and then wraps to 0. On the wrap, a list
                        // with priority 0 returns to the main host, while priority 1 keeps cycling
                        // through the backups.
                        if (++connectFailCount >= serviceCdn.getC()) {

                            connectFailCount = 0;
                            //允许切换服务
                            if (serviceCdn.echatServers != null && serviceCdn.echatServers.size() > 0) {
                                serverIndex++;
                                if (serverIndex >= serviceCdn.echatServers.size()) {
                                    serverIndex = 0;
                                    LogUtils.iTag(LOG_TAG, String.format("DDOS connection fail, change over, need callback to ui to do something"));

                                    if (serviceCdn.priority == 0) {
                                        useBackupServer = false;
                                        mainFailCount = 0;
                                    }
                                }
                                backupServerUrl = "https://" + serviceCdn.echatServers.get(serverIndex);
                                LogUtils.iTag(LOG_TAG, String.format("DDOS connection fail, host: %s", backupServerUrl));
                            } else {
                                // An empty or absent host list sends connections back to the main
                                // host.
                                serverIndex = 0;
                                useBackupServer = false;
                                mainFailCount = 0;
                            }
                        } else {
                            try {
                                if (EChatCMUtils.isConnectDebug()) {
                                    LogUtils.iTag(LOG_TAG, String.format("DDOS connection fail, keep %s service ", serviceCdn.echatServers.get(serverIndex)));
                                }
                            } catch (Exception ignored) {
                            }

                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, "DDOS connection fail", e);
            } finally {
                // Runs for every SERVICE_FAIL that got past the connected check: the client is
                // shut down, and 500 ms later SWITCH_TO_HANDSHAKE rebuilds it against whichever
                // host was chosen.
                if (client != null) {
                    if (!client.disconnect(500)) {
                        client.abort();

                    }
                }
                scheduleEvent(SWITCH_TO_HANDSHAKE, 500);
            }
        }
    }


    /**
     * Receives 204 check results and routes them by pendingEvent. A result with no pending event
     * only updates networkStatus.
     */
    public final Network204CheckUtils.OnNetworkCallback networkCallback = new Network204CheckUtils.OnNetworkCallback() {
        @Override
        public void status(int status) {
            LogUtils.iTag(LOG_TAG, "204Callbak status " + status);
            networkStatus = status;
            if (pendingEvent == HANDSHAKE_TIMEOUT_EVENT) {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.iTag(LOG_TAG, "204Callbak HANDSAKE_TIMEOUT");
                }
                // After a handshake timeout: no network closes the client and stops reconnecting.
                // A reachable network means the chat server failed, which starts the backup-host
                // logic. Any other status retries the handshake in 500 ms.
                if (status == Network204CheckUtils.STATUS_NO_NETWORK) {
                    changeWebsocketStatus(WebsocketStatus.NO_OR_END);
                    if (client != null) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.iTag(LOG_TAG, "204Callbak HANDSAKE_TIMEOUT 断开WS连接");
                        }
                        if (!client.disconnect(500)) {
                            client.abort();
                        }
                    }
                    cancelRehandshake();
                } else if (status == Network204CheckUtils.STATUS_AVAILABLE) {
                    handleServiceFail();
                } else {
                    scheduleEvent(REHANDSHAKE_EVENT, 500);
                }
            } else if (pendingEvent == HANDSHAKEN_FAIL_EVENT) {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.iTag(LOG_TAG, "204Callbak HANDSAKEN_FAIL");
                }
                // After a failed handshake with no network, the client is closed only if it is not
                // connected; pendingEvent is cleared either way.
                if (status == Network204CheckUtils.STATUS_NO_NETWORK) {
                    pendingEvent = 0;
                    if (client != null && !client.isConnected()) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.iTag(LOG_TAG, "204Callbak -> HANDSAKEN_FAIL - NO_NETWORK close client");
                        }
                        if (!client.disconnect(500)) {
                            client.abort();
                        }
                        changeWebsocketStatus(WebsocketStatus.NO_OR_END);
                        cancelRehandshake();
                    }
                } else if (status == Network204CheckUtils.STATUS_AVAILABLE) {
                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.iTag(LOG_TAG, "204Callbak-> EChat Server failed");
                    }
                    handleServiceFail();
                } else {
                    scheduleEvent(REHANDSHAKE_EVENT, 500);
                }
            }
            // Cleared after every result, so the next timeout or failure can start a new check.
            pendingEvent = -1;
        }
    };
    // endregion


    @Override
    public ConnectManager removeWebsocketStatusCallback(@NonNull IConnectManager.WebsocketStatusCallback callback) {
        // Inside a dispatch on the same thread the removal is deferred. Other threads wait on the
        // lock until the dispatch loop ends, so they never see dispatchingWsStatus set.
        if (callback == null) {
            return this;
        }
        synchronized (this) {
            if (dispatchingWsStatus) {
                if (pendingRemoveCallbacks.contains(callback)) {
                    return this;
                }
                pendingRemoveCallbacks.add(callback);
                return this;
            }
            wsCallbacks.remove(callback);
        }
        return this;
    }

    @Override
    public ConnectManager addWebsocketStatusCallback(@NonNull IConnectManager.WebsocketStatusCallback callback) {
        if (callback == null) {
            return this;
        }
        synchronized (this) {
            // Deferred the same way as removal, and a callback already in the pending list is not
            // added twice.
            if (dispatchingWsStatus) {
                if (pendingAddCallbacks.contains(callback)) {
                    return this;
                }
                pendingAddCallbacks.add(callback);
                return this;
            }
            wsCallbacks.add(callback);
        }

        return this;
    }

    /**
     * wsStatus 变化
     *
     * @param status {@link WebsocketStatus}
     * @see WebsocketStatus
     */
    @Override
    public ConnectManager changeWebsocketStatus(int status) {
        // Each callback gets a UI-thread post carrying the status passed here, not the field, so
        // it sees this value even if wsStatus changes again before it runs. The pending lists are
        // applied after dispatchingWsStatus is cleared, so those add and remove calls change the
        // set directly. Removals run first, so a callback both removed and added during one
        // dispatch ends up registered.
        synchronized (this) {
            LogUtils.iTag(LOG_TAG, String.format("Websocket Status: %d -> %d", wsStatus, status));
            wsStatus = status;
            dispatchingWsStatus = true;
            for (final IConnectManager.WebsocketStatusCallback callback : wsCallbacks) {
                if (callback == null) {
                    LogUtils.wTag(LOG_TAG, "ws callback is null???", wsCallbacks);
                    continue;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.status(status);
                    }
                });
            }
            dispatchingWsStatus = false;
            if (pendingRemoveCallbacks.size() != 0) {
                for (int i = 0; i < pendingRemoveCallbacks.size(); i++) {
                    removeWebsocketStatusCallback(pendingRemoveCallbacks.get(i));
                }
                pendingRemoveCallbacks.clear();
            }
            if (pendingAddCallbacks.size() != 0) {
                for (int i = 0; i < pendingAddCallbacks.size(); i++) {
                    addWebsocketStatusCallback(pendingAddCallbacks.get(i));
                }
                pendingAddCallbacks.clear();
            }
            return this;
        }
    }

    /**
     * callback status
     *
     * @param callback IConnectManager.AckCallback
     */
    @Override
    public ConnectManager setAckCallback(IConnectManager.AckCallback callback) {
        ackCallback = callback;
        return this;
    }

    /**
     * if you want keep connection, call it
     */
    @Override
    public ConnectManager keepConnection() {
        // Sends ET154 with status 1 at once when connected; otherwise KEEP_CONNECTION_EVENT polls
        // every second and sends it once the connection is up and networkAvailable is false.
        keepConnectionEnabled = true;
        if (client != null && client.isConnected()) {
            ET154Message et154Message = new ET154Message();
            et154Message.setStatus(1);
            sendMessage(et154Message);
        } else {
            scheduleEvent(KEEP_CONNECTION_EVENT, 1000);
        }

        return this;
    }

    @Override
    public ConnectManager restoreKeepConnection() {
        // Replays the keep-connection request only when it was on. Unlike keepConnection, the
        // immediate send also requires networkAvailable to be false.
        if (keepConnectionEnabled) {
            if (client != null && client.isConnected() && !networkAvailable) {
                ET154Message et154Message = new ET154Message();
                et154Message.setStatus(1);
                sendMessage(et154Message);
            } else {
                scheduleEvent(KEEP_CONNECTION_EVENT, 1000);
            }
        }
        return this;
    }

    @Override
    public ConnectManager unKeepConnection() {
        // With the flag off, the KEEP_CONNECTION_EVENT check fails, so polling sends no further
        // status-1 message.
        keepConnectionEnabled = false;
        if (client != null && client.isConnected()) {
            ET154Message et154Message = new ET154Message();
            et154Message.setStatus(0);
            et154Message = new ET154Message();
            sendMessage(et154Message);
        }
        return this;
    }

    @Override
    public boolean isKeepConnection() {
        return keepConnectionEnabled;
    }

    /**
     * @return MustOpenConnection Status
     */
    @Override
    public boolean isMustOpenConnection() {
        return mustOpenConnection;
    }

    /**
     * send message through websocket.
     *
     * @param message websocket message object.
     * @param cb send status callback {@link IConnectManager.SendCallback}
     * @return this
     */
    @Override
    @WorkerThread
    public ConnectManager sendMessage(final Model message, final IConnectManager.SendCallback cb) {
        // Publishes only when the client is handshook. Otherwise the message is reported as failed
        // both to cb and to the data stream callback, the latter with a synthetic unsuccessful
        // reply on the service channel.
        if (EChatCMUtils.isConnectDebug()) {
            if (client != null) {
                LogUtils.iTag(LOG_TAG, ">> Send Message -> client handshook: " + client.isHandshook());
            } else {
                LogUtils.iTag(LOG_TAG, ">> Send Message -> client is null");
            }
        }
        if (client != null && client.isHandshook()) {
            LogUtils.iTag(LOG_TAG, String.format(">> Send Message : %s", message.toJSONString()));
            // With cb, the server's reply is reduced to a success flag; without cb,
            // sendLogListener only logs it. Independently, PendingSendExtension reports the send
            // status for the message's bridgeMsgId when the reply comes back.
            if (cb != null) {
                client.getChannel(service_visitor_event).publish(message, new MessageListener() {
                    @Override
                    public void onMessage(ClientSessionChannel channel, Message message) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.dTag(LOG_TAG, String.format(">> Send Message callback, channel: %s , msg: %s", message.getChannel(), GsonUtils.toJson(message)));
                        }
                        if (message.isSuccessful()) {
                            cb.onStatus(true, "send successful");
                        } else {
                            cb.onStatus(false, "send failed");
                        }
                    }
                });
            } else {
                client.getChannel(service_visitor_event).publish(message, sendLogListener);
            }
        } else {
            if (cb != null) {
                cb.onStatus(false, "send failed, connection is not connected");
            }
            // bridgeMsgId and companyId are read from a SendMessage directly or from a Map; if
            // that throws, the message is turned into JSON and both fields are read from there.
            // For a Map, a missing id becomes the text "null" and a missing company id becomes 0;
            // for other types both stay null.
            String msgId = null;
            Long cId = null;
            try {
                if (message instanceof SendMessage) {
                    msgId = ((SendMessage) message).bridgeMsgId;
                    cId = ((SendMessage) message).companyId;
                } else if (message instanceof Map) {
                    LogUtils.iTag(LOG_TAG, "data is map to save");
                    Object objId = getMapValue((Map) message, "bridgeMsgId");
                    msgId = toStringSafe(objId);
                    Object oCid = getMapValue((Map) message, "companyId");
                    cId = toLong(oCid);
                }
            } catch (Exception e) {
                JSONObject object = JsonUtils.fromJson(GsonUtils.toJson(message));
                msgId = JsonUtils.getString(object, "bridgeMsgId");
                cId = JsonUtils.getLong(object, "companyId");
                LogUtils.eTag(LOG_TAG, e);
            }
            // initDataStream must have succeeded, because this path calls into dataStreamFactory
            // unconditionally.
            IDataStream callback = dataStreamFactory.getDataStreamCallback();
            callback.sendFailed(message);
            HashMapMessage msgSend = new HashMapMessage();
            msgSend.setChannel(service_visitor_event);
            msgSend.setSuccessful(false);
            callback.sendStatusCallback(msgId, cId, msgSend);
        }
        return this;
    }

    @Override
    @WorkerThread
    public ConnectManager sendMessage(Object message) {
        // Variant without a listener: the reply is only logged when connect debugging is on.
        this.sendMessage(message, null);
        return this;
    }

    /**
     * Same gate and failure reporting as the Model overload, but the raw reply goes to callback,
     * and exceptions thrown by publish are logged instead of propagated. When the client is not
     * handshook, callback is not called; only the data stream callback learns of the failure.
     */
    @Override
    @WorkerThread
    public ConnectManager sendMessage(final Object message, final MessageListener callback) {
        if (EChatCMUtils.isConnectDebug()) {
            if (client != null) {
                LogUtils.iTag(LOG_TAG, ">> Send Message -> client handshook: " + client.isHandshook());
            } else {
                LogUtils.iTag(LOG_TAG, ">> Send Message -> client is null");
            }
        }


        if (client != null && client.isHandshook()) {

            try {
                client.getChannel(service_visitor_event).publish(message, new MessageListener() {
                    @Override
                    public void onMessage(ClientSessionChannel channel, Message message) {
                        if (EChatCMUtils.isConnectDebug()) {
                            LogUtils.dTag(LOG_TAG, String.format(">> Send Message callback, channel:%s, msg: %s", message.getChannel(), GsonUtils.toJson(message)));
                        }
                        if (callback != null) {
                            callback.onMessage(channel, message);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
            }
        } else {
            String msgId = null;
            Long cId = null;
            try {
                if (message instanceof SendMessage) {
                    msgId = ((SendMessage) message).bridgeMsgId;
                    cId = ((SendMessage) message).companyId;
                } else if (message instanceof Map) {
                    LogUtils.iTag(LOG_TAG, "data is map to save");
                    Object objId = getMapValue((Map) message, "bridgeMsgId");
                    msgId = toStringSafe(objId);
                    Object oCid = getMapValue((Map) message, "companyId");
                    cId = toLong(oCid);
                }
            } catch (Exception e) {
                JSONObject object = JsonUtils.fromJson(GsonUtils.toJson(message));
                msgId = JsonUtils.getString(object, "bridgeMsgId");
                cId = JsonUtils.getLong(object, "companyId");
                LogUtils.eTag(LOG_TAG, e);
            }
            IDataStream callback1 = dataStreamFactory.getDataStreamCallback();
            callback1.sendFailed(message);
            HashMapMessage msgSend = new HashMapMessage();
            msgSend.setChannel(service_visitor_event);
            msgSend.setSuccessful(false);
            callback1.sendStatusCallback(msgId, cId, msgSend);
        }
        return this;

    }
    // endregion

    // region Check
    public void printDebug() {
        StringBuilder sb = new StringBuilder();
        // Logs the client, the last 204 status and wsStatus in one entry.
        sb.append("------[Websocket Status]------")
                .append("\n")
                .append("client: ")
                .append(client)
                .append("\n")
                .append("currentNetworkStatus: ")
                .append(networkStatus)
                .append("\n")
                .append("currentWebsocketStatus: ")
                .append(wsStatus);
        LogUtils.iTag(LOG_TAG, sb.toString());
    }
    // endregion

    // region Methods

    public final void initWorkThread() {
        // A dedicated thread runs every event in turn, so handler branches never run concurrently
        // with one another.
        HandlerThread handlerThread = new HandlerThread("CM", Thread.MAX_PRIORITY);
        handlerThread.start();
        workHandler = new ConnectHandler(handlerThread.getLooper());
    }

    public final ClientTransport createTransport() {
        // Called for each new client; TransportFactory picks the ClientTransport implementation
        // for type 2.
        return TransportFactory.getProvider(transportType).getTransport();
    }

    /**
     * No delay, but still subject to scheduleEvent's rule that an event already queued is not
     * queued twice.
     */
    public final void sendEvent(int event) {
        scheduleEvent(event, 0);
    }


    /**
     * Clears seven event types. KEEP_CONNECTION_EVENT and ONLY_GET_SERVER_CDN are not among them,
     * so keep-connection polling continues after disconnect or abort.
     */
    public final void removeAllEvents() {
        workHandler.removeMessages(ACK_TIMEOUT_EVENT);
        workHandler.removeMessages(HANDSHAKE_TIMEOUT_EVENT);
        workHandler.removeMessages(REHANDSHAKE_EVENT);
        workHandler.removeMessages(HANDSHAKEN_FAIL_EVENT);

        workHandler.removeMessages(SERVICE_FAIL);
        workHandler.removeMessages(GET_SERVER_CDN_AND_SWITCH);
        workHandler.removeMessages(SWITCH_TO_HANDSHAKE);
    }

    /**
     * Used when a fresh CDN list forces a host switch, so a queued reconnect or ack timeout does
     * not fire against the old client.
     */
    public final void removeAckAndRehandshakeEvents() {
        workHandler.removeMessages(ACK_TIMEOUT_EVENT);
        workHandler.removeMessages(REHANDSHAKE_EVENT);

    }

    /**
     * The downloadingCdn flag, checked and set under the lock, lets one download run at a time;
     * each completion path sets it back to false.
     */
    public final void downloadServiceCdn(final boolean isOnlyGetCdnData) {
        synchronized (this) {
            if (downloadingCdn) {
                return;
            }
            downloadingCdn = true;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                if (EChatCMUtils.isConnectDebug()) {
                    Log.i(LOG_TAG, String.format("DDOS Res url: %s", getServiceCdnUrl()));
                }

                Request request;
                request = new Request.Builder()//
                        .url(getServiceCdnUrl())//
                        .cacheControl(buildCacheControl())
                        .get()//
                        .build();
                // Runs on the IO thread pool. no-cache and no-store make OkHttp fetch the list
                // from the network each time, and an exception here ends in onFail.
                return httpClient.newCall(request).execute().body().string();
            }

            @Override
            public void onSuccess(String data) {
                if (EChatCMUtils.isConnectDebug()) {
                    Log.i(LOG_TAG, String.format("DDOS service cdn json: %s", data));
                }
                ServiceCDN servicecdns = null;
                try {
                    // A body that is not valid JSON is logged and leaves servicecdns null, which
                    // schedules a retry in 3000 ms.
                    servicecdns = GsonUtils.fromJson(data, ServiceCDN.class);
                } catch (Exception e) {
                    LogUtils.eTag(LOG_TAG, "DDOS cdn json error ", e);
                }
                if (servicecdns != null) {

                    serviceCdn = servicecdns;
                    // The expiry is now plus two hours, 7,200,000 ms. The disk entry gets the same
                    // lifetime in seconds, 7200, and the expiry time itself is stored so
                    // loadCachedServiceCdn can restore it.
                    cdnExpireTime = System.currentTimeMillis() + CDN_CACHE_DURATION_MS;
                    getServiceCdnCache().put(CACHE_SERVICE_CDN_NAME, GsonUtils.toJson(serviceCdn), (int) (CDN_CACHE_DURATION_MS / 1000));
                    getServiceCdnCache().put(CACHE_SERVICE_CDN_TIMEOUT_NAME, String.valueOf(cdnExpireTime));

                    // Priority 1 means leave the main host right away: a pending reconnect and ack
                    // timeout are dropped, and the current client is shut down.
                    if (serviceCdn != null && serviceCdn.priority == 1) {
                        useBackupServer = true;
                        LogUtils.iTag(LOG_TAG, "DDOS need switch other server now");
                        removeAckAndRehandshakeEvents();
                        if (client != null) {
                            //for 切断主服务
                            if (!client.disconnect(500)) {
                                client.abort();
                            }
                        }
                    }
                    // For GET_SERVER_CDN_AND_SWITCH the chain continues with SERVICE_FAIL, which
                    // picks the host and reconnects.
                    if (!isOnlyGetCdnData) {
                        sendEvent(SERVICE_FAIL);
                    }
                } else {

                    LogUtils.iTag(LOG_TAG, "DDOS cdn json is null, 3s to continue download");
                    scheduleEvent(GET_SERVER_CDN_AND_SWITCH, 3000);
                }
                setDownloadingCdn(false);
            }

            @Override
            public void onFail(Throwable t) {
                setDownloadingCdn(false);
                if (EChatCMUtils.isDebug()) {
                    LogUtils.wTag(LOG_TAG, "Anti DDOS cdn json error, url: " + getServiceCdnUrl(), t);
                }
                // Retries are queued as GET_SERVER_CDN_AND_SWITCH and are subject to the
                // two-download limit in handleServiceEvent, so a successful retry also continues
                // with SERVICE_FAIL.
                scheduleEvent(GET_SERVER_CDN_AND_SWITCH, 3000);
            }

            @Override
            public void onCancel() {
                setDownloadingCdn(false);
            }
        });
    }

    /**
     * Picks the host for a new client; useBackupServer selects backupServerUrl, which only
     * handleServiceEvent assigns.
     */
    public final String getServerUrl() {
        if (useBackupServer) {
            if (EChatCMUtils.isConnectDebug()) {
                LogUtils.iTag(LOG_TAG, "ddos ->" + backupServerUrl);
            }

            return backupServerUrl;
        }
        if (EChatCMUtils.isConnectDebug()) {
            LogUtils.iTag(LOG_TAG, "main ->" + mainServerUrl);
        }

        return mainServerUrl;
    }

    public final String getServiceCdnUrl() {
        // The CDN list lives at a fixed path under resourceUrl; without a resource URL, a built-in
        // fallback URL is used.
        if (!TextUtils.isEmpty(resourceUrl)) {
            return resourceUrl + "/sdk/dsh/servicecdns.json";
        }
        return "http://127.0.0.1:18080/sdk/dsh/servicecdns.json";
    }


    /**
     * Sets the single-download guard that downloadServiceCdn checks; every end of a download calls
     * it with false.
     */
    public void setDownloadingCdn(final boolean downloadingCdn) {
        synchronized (ConnectManager.class) {
            this.downloadingCdn = downloadingCdn;
            this.downloadingCdn = downloadingCdn;
        }

    }

    /**
     * An event whose type is already queued is not queued again, and its delay is not changed, so
     * a caller that needs a fresh delay must remove the old message first, as the handler does.
     * Example: with REHANDSHAKE_EVENT due in 400 ms, scheduleEvent(REHANDSHAKE_EVENT, 500) leaves
     * it due in 400 ms.
     */
    public final void scheduleEvent(int event, long delay) {
        try {
            if (!workHandler.hasMessages(event)) {
                if (delay == 0) {
                    workHandler.sendEmptyMessage(event);
                } else {
                    workHandler.sendEmptyMessageDelayed(event, delay);
                }
            } else {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.iTag(LOG_TAG, "this event is running  -  " + event);
                }
            }
        } catch (Exception e) {
            LogUtils.eTag(LOG_TAG, e);
        }

    }

    /**
     * Strings pass through unchanged. Anything else goes through String.valueOf, so null becomes
     * the text "null" and a number becomes its decimal text, for example 7 becomes "7".
     */
    public String toStringSafe(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        try {
            return String.valueOf(value);
        } catch (Exception e) {
            LogUtils.eTag(LOG_TAG, e);
            return null;
        }
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; a null map is rejected.
     */
    public Object getMapValue(Map map, String key) {
        ObjectUtils.requireNonNull(map);
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Never returns null: null or text that does not parse gives 0. Examples: 12L stays 12, the
     * Integer 12 and the text "12" parse to 12, and 12.5 fails to parse and gives 0.
     */
    public Long toLong(Object value) {
        Long defaultValue = 0L;
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // region String Utils

    public final String buildChatChannel(long companyId, String visitorId) {
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale. Example: company 42
        // and visitor v1 give /visitor/chat/42/v1.
        return String.format(Locale.ENGLISH, "%s/%d/%s",
                CHAT_CHANNEL, companyId, visitorId);
    }

    /**
     * The company-wide chat channel, for example /visitor/chat/42.
     */
    public final String buildBaseChatChannel(long companyId) {
        return String.format(Locale.ENGLISH, "%s/%d",
                CHAT_CHANNEL, companyId);
    }

    public final String buildSessionChannel(long companyId, String visitorId, String sessionId) {
        // Example: company 42, visitor v1 and session s9 give /visitor/session/42/v1/s9.
        return String.format(Locale.ENGLISH, "%s/%d/%s/%s",
                SESSION_CHANNEL, companyId, visitorId, sessionId);
    }
    // endregion

    public final void initDataStream() {
        try {
            // Built by reflection through its no-arg constructor; on failure the field stays null
            // and getDataStreamVersion returns null.
            dataStreamFactory = ReflectUtils.accessible(DataStreamFactory.class.getConstructor()).newInstance();
        } catch (Exception e) {
            LogUtils.eTag(LOG_TAG, "bindDataStream", e);
        }
    }

    // region Send Message

    public final MessageListener dataStreamListener = new MessageListener() {
        // Routes every message on the subscribed channels by its "mt" data field. A message
        // without a map payload gets a null type, and a failure in the chosen stream is only
        // logged.
        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {
            String mt = null;
            try {
                mt = (String) message.getDataAsMap().get("mt");
            } catch (Exception e) {
                // no-op
            }
            try {
                dataStreamFactory.getDataStream(null, mt).onMessage(channel, message);
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
            }
        }
    };

    /**
     * Sends the previous session id to the server after subscribing; on success the current
     * sessionId becomes the value sent next time. Example: the first round sends null and stores
     * s1, and a later round in session s2 sends s1 and stores s2.
     */
    public final void sendPreClientIdMessage() {
        if (EChatCMUtils.isConnectDebug()) {
            LogUtils.dTag(LOG_TAG, "send 152, preclientid: " + preClientId);
        }
        sendMessage(new ET152Message(preClientId), new MessageListener() {
            @Override
            public void onMessage(ClientSessionChannel channel, Message message) {
                if (message.isSuccessful()) {
                    preClientId = sessionId;
                }
            }
        });
    }

    /**
     * Session id from the last subscription round whose ET152 message was acknowledged.
     */
    public String preClientId;

    public final MessageListener sendLogListener = new MessageListener() {
        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {
            if (EChatCMUtils.isConnectDebug()) {
                LogUtils.dTag(LOG_TAG, String.format(">> Send Message callback, channel:%s, msg: %s",
                        message.getChannel(), GsonUtils.toJson(message)));
            }
        }
    };
    // endregion

    // region Update Session

    public final void updateSessionInfo(Message message) {
        // companyId goes through String.valueOf and then Long.parseLong, so 42 and "42" both give
        // 42L. Text such as "42.0" throws inside the try, which also leaves visitorId and
        // sessionId untouched. Keys absent from the reply keep their previous values.
        if (message == null) {
            return;
        }
        if (message.getDataAsMap() == null) {
            return;
        }
        try {
            if (message.getDataAsMap().containsKey("companyId")) {
                this.companyId = Long.parseLong(String.valueOf(message.getDataAsMap().get("companyId")));
            }
            if (message.getDataAsMap().containsKey("visitorId")) {
                this.visitorId = (String) message.getDataAsMap().get("visitorId");
            }
            if (message.getDataAsMap().containsKey("sessionId")) {
                this.sessionId = (String) message.getDataAsMap().get("sessionId");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "handshake error", e);
        }

    }
    // endregion

    // endregion

    // region Extensions

    public class WebSocketLogExtension extends ClientSession.Extension.Adapter {
        public static final String WS_LOG_TAG = "EChat_WS";

        /**
         * Messages under 3000 characters are logged whole. Longer ones are cut into 3000-character
         * pieces, each piece after the first indented by two spaces and the last one followed by a
         * newline. Example: 7000 characters log as characters 0–2999, 3000–5999 and 6000–6999.
         */
        public final void logChunked(String tag, String message) {
            if (message == null) {
                return;
            }
            int length = message.length();
            int LOG_MAX_LENGTH = 3000;
            if (length < LOG_MAX_LENGTH) {
                Log.i(tag, message);
            } else {
                int start = 0;
                while (start < length) {
                    StringBuilder sb = new StringBuilder();
                    if (start > 0) {
                        sb.append("  ");
                    }
                    int end = start + LOG_MAX_LENGTH;
                    if (end < length) {
                        String substring = message.substring(start, end);
                        sb.append(substring);
                    } else {
                        String substring = message.substring(start, length);
                        sb.append(substring);
                        sb.append("\n");
                    }
                    Log.i(tag, sb.toString());
                    start += LOG_MAX_LENGTH;
                }
            }
        }

        @Override
        public boolean rcv(ClientSession session, Message.Mutable message) {
            GsonUtils.toJson(message);
            return true;
        }

        @Override
        public boolean rcvMeta(ClientSession session, Message.Mutable message) {
            GsonUtils.toJson(message);
            return true;
        }

        @Override
        public boolean send(ClientSession session, Message.Mutable message) {
            GsonUtils.toJson(message);
            return true;
        }

        @Override
        public boolean sendMeta(ClientSession session, Message.Mutable message) {
            GsonUtils.toJson(message);
            return true;
        }
    }

    /**
     * Forwards each /meta/connect reply, successful or not, to ackCallback when one is set.
     */
    public class ConnectChannelListener implements MessageListener {

        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {
            if (ackCallback != null) {
                ackCallback.onMessage(channel, message);
            }
        }
    }

    public class AckMetaExtension extends AckExtension {
        @Override
        public boolean rcvMeta(ClientSession session, Message.Mutable message) {
            // Calls the stock CometD ack extension first. A successful /meta/connect reply then
            // clears ackTimeoutCount, which lets sendMeta arm the timer again.
            super.rcvMeta(session, message);

            if (Channel.META_CONNECT.equals(message.getChannel())) {
                if (message.isSuccessful()) {
                    message.getExt(false);
                    if (ackTimeoutCount != 0) {
                        ackTimeoutCount = 0;
                    }
                } else {
                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.dTag(LOG_TAG, "ack error", GsonUtils.toJson(message));
                    }

                }
            }
            return true;
        }

        @Override
        public boolean sendMeta(ClientSession session, Message.Mutable message) {
            // Each outgoing /meta/connect restarts the 5000 ms ack timer, but only while no
            // timeout has fired yet; once the count is 1, the handler's own second timer is left
            // alone.
            super.sendMeta(session, message);

            if (Channel.META_CONNECT.equals(message.getChannel())) {
                if (ackTimeoutCount == 0) {
                    workHandler.removeMessages(ACK_TIMEOUT_EVENT);
                    workHandler.sendEmptyMessageDelayed(ACK_TIMEOUT_EVENT, DEFAULT_ACK_DELAY_MS);
                }
            }
            return true;
        }
    }

    public class PendingSendExtension extends ClientSession.Extension.Adapter {
        /**
         * Maps the Bayeux id of each outgoing service-channel message to its bridgeMsgId and
         * companyId until the matching reply arrives. send writes entries and rcv reads them from
         * CometD callbacks, so a concurrent map is used.
         */
        public final ConcurrentHashMap<String, Pair<String, Long>> pendingSends = new ConcurrentHashMap<>();

        @Override
        public boolean rcv(ClientSession session, Message.Mutable message) {

            if (EChatCMUtils.isConnectDebug()) {
                LogUtils.dTag(LOG_TAG, String.format(">> rcv, channel:%s, msg: %s", message.getChannel(), GsonUtils.toJson(message)));
            }

            try {
                // A Bayeux reply carries the id of the message it answers, which is how a reply
                // finds its entry. Entries with an empty id or companyId 0 are not reported.
                if (service_visitor_event.equals(message.getChannel())) {
                    Pair<String, Long> cache = pendingSends.get(message.getId());
                    if (cache == null) return true;
                    if (TextUtils.isEmpty(cache.first) || cache.second == 0)
                        return true;

                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.dTag(LOG_TAG, String.format(">> rcv, get need change send status message: bridgeMsgId - %s, companyId: %d", cache.first, cache.second));
                    }

                    dataStreamFactory.getDataStreamCallback().sendStatusCallback(cache.first, cache.second, message);
                    pendingSends.remove(message.getId());
                }
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
            }
            return true;
        }

        @Override
        public boolean send(ClientSession session, Message.Mutable message) {

            // The event type et is read from a SendMessage or from the map's "et" entry, where a
            // number is turned into its text, for example 7 becomes "7".
            String et = null;
            try {
                Object dataObj = message.getData();
                if (dataObj instanceof SendMessage) {
                    et = ((SendMessage) dataObj).et;
                } else if (dataObj instanceof Map) {
                    Object etObj = message.getDataAsMap().get("et");
                    if (etObj instanceof Number) {
                        et = String.valueOf(etObj);
                    } else {
                        et = (String) etObj;
                    }
                }
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
                et = null;
            }

            try {
                // Only service-channel messages are recorded and handed to the data stream for
                // their et; other channels are only logged when connect debugging is on.
                if (service_visitor_event.equals(message.getChannel())) {
                    if (EChatCMUtils.isDebug()) {
                        LogUtils.dTag(LOG_TAG, String.format(">> [WS][send] channel:%s, et = %s, msg: %s", message.getChannel(), et, GsonUtils.toJson(message)));
                    }
                    Object dataObj = message.getData();
                    String msgId = null;
                    Long cId = null;
                    try {
                        if (dataObj instanceof SendMessage) {
                            msgId = ((SendMessage) dataObj).bridgeMsgId;
                            cId = ((SendMessage) dataObj).companyId;
                        } else if (dataObj instanceof Map) {
                            Object objId = getMapValue((Map) dataObj, "bridgeMsgId");
                            msgId = toStringSafe(objId);
                            Object oCid = getMapValue((Map) dataObj, "companyId");
                            cId = toLong(oCid);
                        }
                    } catch (Exception e) {
                        JSONObject object = JsonUtils.fromJson(GsonUtils.toJson(dataObj));
                        msgId = JsonUtils.getString(object, "bridgeMsgId");
                        cId = JsonUtils.getLong(object, "companyId");
                        LogUtils.eTag(LOG_TAG, e);
                    }
                    // Messages without a bridgeMsgId get no entry, so no status callback follows
                    // their reply.
                    if (!TextUtils.isEmpty(msgId)) {
                        pendingSends.put(message.getId(), new Pair<>(msgId, cId));
                    }

                    try {
                        // The data stream chosen by et sees the outgoing message before it is
                        // sent. Its failures are logged, and because send returns true the message
                        // still goes out.
                        dataStreamFactory.getDataStream(et, null).send(session, et, message);
                    } catch (Exception e) {
                        LogUtils.eTag(LOG_TAG, e);
                    }
                } else {
                    if (EChatCMUtils.isConnectDebug()) {
                        LogUtils.dTag(LOG_TAG, String.format(">> Send, channel:%s, et = %s, msg: %s", message.getChannel(), et, GsonUtils.toJson(message)));
                    }
                }
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
            }

            return true;
        }
    }
    // endregion

    // region AntiDDoS
    public ServiceCDN serviceCdn;
    public long cdnExpireTime;//ms, 上次拉取cdn数据的时间+缓存时长
    public volatile boolean downloadingCdn;
    /**
     * Downloads started since the limit last reset; see handleServiceEvent.
     */
    public byte cdnDownloadCount = 0;
    public static final byte MAX_CDN_DOWNLOADS = 2;
    public static final String CACHE_SERVICE_CDN_NAME = "cache_service_cdn_name";//保存 服务地址
    public static final String CACHE_SERVICE_CDN_TIMEOUT_NAME = "cache_service_cdn_timeout_name";
    public static final long CDN_CACHE_DURATION_MS = 2 * 60 * 60 * 1000;//缓存过期2小时（用于判断是否重新下载cdn数据）

    public String backupServerUrl;//备用服务地址
    public boolean useBackupServer;//是否使用备用服务
    public int serverIndex = 0;//cdn返回的echatservers集合中第几个地址
    public int connectFailCount = 0;//当前地址的失败次数
    /**
     * Failures while on the main host; two in a row switch to a backup host.
     */
    public int mainFailCount = 0;

    /**
     * Short timeouts keep the CDN list fetch quick: 1500 ms to connect and 4000 ms to read, with
     * name resolution through LimitDns constructed with 500.
     */
    public final void initHttpClient() {
        httpClient = new OkHttpClient()
                .newBuilder()
                .dns(new LimitDns(500))
                .connectTimeout(1500, TimeUnit.MILLISECONDS)
                .readTimeout(4000, TimeUnit.MILLISECONDS)
                .build();
    }


    /**
     * Disk cache named echat_service_cdn, holding the list JSON and its expiry time.
     */
    public CacheDiskUtils getServiceCdnCache() {
        return CacheDiskUtils.getInstance("echat_service_cdn");
    }

    /**
     * Restores the last list and its expiry in the background. A missing expiry reads as "0", so
     * isCdnExpired reports true and the next request downloads again. Errors are only logged.
     */
    public final void loadCachedServiceCdn() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() throws Throwable {
                serviceCdn = GsonUtils.fromJson(getServiceCdnCache().getString(CACHE_SERVICE_CDN_NAME), ServiceCDN.class);
                cdnExpireTime = Long.valueOf(getServiceCdnCache().getString(CACHE_SERVICE_CDN_TIMEOUT_NAME, "0"));
                return null;
            }

            @Override
            public void onFail(Throwable t) {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.eTag(LOG_TAG, "DDOS cache data init error", t);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (EChatCMUtils.isConnectDebug()) {
                    LogUtils.iTag(LOG_TAG, "DDOS cache data init");
                }
            }
        });
    }

    public final CacheControl buildCacheControl() {
        return new CacheControl.Builder().noCache().noStore().build();
    }

    public void getServerCDNConfigByDebug() {
        downloadServiceCdn(true);
    }

    /**
     * Expired when no list is held or when its expiry time has passed.
     */
    public final boolean isCdnExpired() {
        return serviceCdn == null || cdnExpireTime < System.currentTimeMillis();
    }

    /**
     * Called when the network is reachable but the handshake failed or timed out. With an expired
     * list it downloads first, which then continues to SERVICE_FAIL; otherwise it goes to
     * SERVICE_FAIL straight away.
     */
    public final void handleServiceFail() {
        if (isCdnExpired()) {
            sendEvent(GET_SERVER_CDN_AND_SWITCH);
        } else {
            sendEvent(SERVICE_FAIL);
        }

    }


    /**
     * Runs on the work thread through SWITCH_TO_HANDSHAKE. It rebuilds the client against the host
     * now chosen by getServerUrl, without init's lock and double check, then handshakes with the
     * stored message.
     */
    public final void resetAndHandshake() {
        if (EChatCMUtils.isConnectDebug()) {
            LogUtils.iTag(LOG_TAG, "DDOS switch to reset and handshake");
        }
        if (client != null) {
            if (!client.disconnect(500)) {
                client.abort();
            }
            client = null;
        }
        changeWebsocketStatus(WebsocketStatus.HANDSHAKING);
        client = new BayeuxClient(getServerUrl() + HANDSHAKE_PATH, createTransport());
        client.setOption("maxBackoff", maxBackoff);
        client.addExtension(new AckMetaExtension());
        client.addExtension(new PendingSendExtension());
        client.getChannel(Channel.META_CONNECT).addListener(new ConnectChannelListener());
        handShake(handshakeMsg);
    }

    @Keep
    public class ServiceCDN {
        private int c;
        private String cipher;
        private List<String> echatServers;
        private int priority;
        private int transport;

        public int getC() {
            return c;
        }

        public String getCipher() {
            return cipher;
        }

        public List<String> getEchatServers() {
            return echatServers;
        }

        public int getPriority() {
            return priority;
        }

        public int getTransport() {
            return transport;
        }

        public void setC(int c) {
            this.c = c;
        }

        public void setCipher(String cipher) {
            this.cipher = cipher;
        }

        public void setEchatServers(List<String> echatServers) {
            this.echatServers = echatServers;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setTransport(int transport) {
            this.transport = transport;
        }
    }
    // endregion

    public interface WebsocketStatus {
        /**
         * Status values passed to callbacks: NO_OR_END 0 when idle or closed, HANDSHAKING 1,
         * NORMAL 2 after a successful handshake, TRY_TO_LIMIT 3 after handshake retries run out.
         * NORMAL_NATIVE_READY 4 is not set in this class but counts as connected for the handshake
         * timeout.
         */
        int HANDSHAKING = 1;
        int NORMAL = 2;
        int NORMAL_NATIVE_READY = 4;
        int NO_OR_END = 0;
        int TRY_TO_LIMIT = 3;
    }
}
