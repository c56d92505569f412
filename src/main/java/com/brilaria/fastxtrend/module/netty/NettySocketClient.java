/*
 * Keeps one process-wide TCP quote connection built on Netty. prepare picks a host, port and key
 * from the startup config, and connectAsync opens the channel on a worker thread; sends go through
 * NettySocketUtil as delimited text frames. A Handler on the main looper runs the heartbeat loop
 * and delayed retries by calling back into dispatchMessage, which compares the current time with
 * the timestamps given to setLastTcpTime and setLastTcpResTime. A failed connect is retried up to
 * five times at five-second intervals before SocketManager is asked for the next socket or a fresh
 * round. The inited flag gates all message handling, and close clears it together with the config
 * and the pending messages.
 */
package com.brilaria.fastxtrend.module.netty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.entity.startup.StartupObj;
import com.brilaria.fastxtrend.entity.startup.StockConfigMethodObj;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;

import app.logging.DebugLog;
import app.response.holder.OptionalResponseHolder;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import de.greenrobot.event.EventBus;

/**
 * TCP长连接初始化
 */
public class NettySocketClient extends SocketConnection {
    /**
     * Static and created by the first constructor only. It holds just a weak reference to the
     * client, so queued messages do not keep the client reachable.
     */
    private static WeakMessageHandler messageHandler;
    /**
     * Supplies the url, port and k for connect and auth. It is null until prepare succeeds or
     * setConnConfig is called, and close sets it back to null.
     */
    private StockConfigMethodObj connConfig;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NettySocketClient instance;
    String logTag = "Netty-Socket";
    /**
     * Created once per client and reused by every Bootstrap that connectChannel builds, including
     * reconnects.
     */
    EventLoopGroup eventLoopGroup = new NioEventLoopGroup();
    private SocketChannel channel;
    private ChannelFuture channelFuture;
    // 连接是否准备好
    private boolean inited = false;
    /**
     * The last subscription string. It survives a disconnect so that connect() or a later
     * sendCodes can send it again.
     */
    private String lastCodes;
    /**
     * Millisecond timestamp compared against half of heartbeatTimeout (15 s) in dispatchMessage.
     * setLastTcpTime also resets reconnectCount.
     */
    private long lastTcpTime = 0;
    /**
     * Millisecond timestamp compared against 90 s in the STATE_IDLE check. While it is still 0,
     * the first check sees a gap far above 90 s and triggers SocketManager.reconnect.
     */
    private long lastTcpResTime = 0;
    Context context;
    // 默认通道
    private int socketIndex = 0;

    /**
     * 30 000 ms. It sets the heartbeat period, its half (15 000 ms) is the timeout-event
     * threshold, and it is multiplied by timeoutFactor for the reconnect threshold.
     */
    private static long heartbeatTimeout = 30 * 1000;
    /**
     * 3 × 30 000 ms = 90 000 ms without an update before dispatchMessage forces a reconnect.
     */
    private static int timeoutFactor = 3;
    // 重连次数
    private int reconnectCount = 0;


    /**
     * The handler is created only once, but it is rebound here to whichever client instance is
     * being built.
     */
    private NettySocketClient(Context context) {
        this.context = context;
        if (messageHandler == null) {
            messageHandler = new WeakMessageHandler();
        }
        messageHandler.setSocket(this);
        DebugLog.info(logTag, "创建长链接 netty ");
    }


    /**
     * Double-checked locking around a volatile field. The client is always built with the
     * application context, not a caller's context.
     */
    public static NettySocketClient getInstance() {
        if (instance == null) {
            synchronized (NettySocketClient.class) {
                if (instance == null) {
                    instance = new NettySocketClient(MyApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until a config is set. connectChannel blocks on sync(), so it runs on its own
     * thread and keeps the main looper free, even when it is called from dispatchMessage.
     */
    public void connectAsync() {
        if (connConfig == null) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                connectChannel();
            }
        }.start();
    }


    /**
     * Synchronized, so overlapping connectAsync threads run one at a time. A later thread returns
     * at the isActive check once the first one has connected.
     */
    private synchronized void connectChannel() {
        try {
            if (channel != null && channel.isActive()) {
                return;
            }
            DebugLog.logError(logTag, "netty connect-----");
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            bootstrap.group(eventLoopGroup);
            DebugLog.logError(logTag, "netty connect-----" + connConfig.getUrl() + connConfig.getPort());
            // A port that is not numeric is parsed as 0, so the connect fails and takes the retry
            // path below.
            bootstrap.remoteAddress(connConfig.getUrl(), NumberUtils.parseInt(connConfig.getPort(), 0));
            bootstrap.handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) throws Exception {
                    // Splits incoming bytes into frames at the "$_" delimiter, with frames capped
                    // at 2048 bytes. The string codecs follow, so NettyMessageHandler at the end
                    // of the pipeline receives Strings.
                    ch.pipeline().addLast(new DelimiterBasedFrameDecoder(2048, Unpooled.copiedBuffer("$_".getBytes())));
                    ch.pipeline().addLast(new StringEncoder(Charset.forName("utf-8")));
                    ch.pipeline().addLast(new StringDecoder(Charset.forName("utf-8")));
                    //60秒内没有读写就会触发读写空闲事件
                    ch.pipeline().addLast("idleStateHandler", new IdleStateHandler(0, 0, 60));
                    //超时事件处理类
                    ch.pipeline().addLast("timeOutHandler", new TimeOutHandler(context));
                    // Added last, so it receives frames that are already decoded and stripped of
                    // the delimiter.
                    ch.pipeline().addLast(new NettyMessageHandler(context, NettySocketClient.this));
                }
            });
            // sync() blocks until the connect attempt finishes and rethrows its failure, which
            // lands in the catch blocks below.
            channelFuture = bootstrap.connect().sync();
            if (channelFuture.isSuccess()) {
                channel = (SocketChannel) channelFuture.channel();
                DebugLog.error(logTag, "连接成功－－－－");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(logTag, "连接Exception－－－－" + e.getMessage());
            // Posts the no-quote event first, so subscribers are told even while retries are
            // pending.
            postTimeoutEvent("imp 3");
            // Returns true for the first five failures. Only after they are used up does
            // switchConnection move to another socket or restart the round.
            if (scheduleRetry()) {
                return;
            }
            switchConnection("imp 3");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.error(logTag, "OutOfMemoryError－－－－" + e.getMessage());
            postTimeoutEvent("imp 4");
            if (scheduleRetry()) {
                return;
            }
            switchConnection("imp 4");
        }
    }

    /**
     * 连接重试
     */
    public boolean scheduleRetry() {
        // 向消息队列发消息，5s后重连，最多重连5次
        DebugLog.debug(logTag, "当前重连次数：" + reconnectCount);
        // Counts run 0 to 4. For example, the fifth failure sees 4, queues a retry and leaves the
        // count at 5; the sixth failure returns false. Removing the message first keeps at most
        // one retry queued. The count goes back to 0 through setReconnectCount or setLastTcpTime.
        if (reconnectCount < 5) {
            messageHandler.removeMessages(MAX_RETRY_COUNT);
            messageHandler.sendEmptyMessageDelayed(MAX_RETRY_COUNT, 5000L);
            reconnectCount++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 超时数据更新事件
     */
    public void postTimeoutEvent(String tag) {
        // Builds a successful response of type TYPE_NORES_EXTRATIME and posts it on the default
        // EventBus inside an OptionalResponseHolder. The tag argument does not enter the event.
        NettyResponse<Optional> optionalNettyResponse = new NettyResponse<>();
        optionalNettyResponse.setSuccess(true);
        optionalNettyResponse.setType(NettySocketUtil.TYPE_NORES_EXTRATIME);
        // 发送更新事件
        EventBus.getDefault().post(new OptionalResponseHolder(optionalNettyResponse));
    }

    /**
     * 切换socket链接
     */
    public void switchConnection(String tag) {
        // If a next socket exists, this connection is closed and SocketManager switches to
        // socketIndex + 1. If this is the last socket, SocketManager reconnects from the start. If
        // neither holds, nothing happens.
        boolean hasNextSocket = SocketManager.getInstance().hasNextSocket();
        boolean lastSocket = SocketManager.getInstance().isLastSocket();
        DebugLog.debug(logTag, "netty 是什么原因导致要切换链接客户端 tag：" + tag + " > " + hasNextSocket + " last:" + lastSocket);
        if (hasNextSocket) {
            close();
            SocketManager.getInstance().switchSocket(socketIndex + 1);
        } else if (lastSocket) {//已经是最后
            //重新轮询
            SocketManager.getInstance().reconnect();
        }
    }

    /**
     * Returns this so the factory can reset the count and return the client in one expression.
     */
    public NettySocketClient setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
        return this;
    }

    /**
     * 发送心跳链接
     */
    public void scheduleHeartbeat() {
        // Each message is queued only if none is pending, so repeated calls do not start a second
        // loop.
        if (!messageHandler.hasMessages(STATE_IDLE)) {
            messageHandler.sendEmptyMessage(STATE_IDLE);
        }
        if (!messageHandler.hasMessages(1)) {
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 发送验证
     */
    public void sendAuth() {
        if (channel == null) return;
        // Needs connConfig to be set, because its k supplies the key for the auth frame.
        NettySocketUtil.sendAuth(channel, connConfig.getK());
    }

    /**
     * 发送心跳PING
     */
    public void sendPing() {
        if (channel == null) return;
        NettySocketUtil.sendPing(channel);
    }

    /**
     * 关闭链接
     */
    @Override
    public void close() {
        // Clearing connConfig and inited makes the next activate run a full prepare. lastCodes and
        // reconnectCount are left as they are, so the subscription can be resent after
        // reconnecting.
        try {
            if (channel != null && channel.isActive()) {
                channel.close();
            }
            connConfig = null;
            inited = false;
            messageHandler.removeMessages(STATE_IDLE);
            messageHandler.removeMessages(STATE_ACTIVE);
            messageHandler.removeMessages(MAX_RETRY_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void connect() {
        // Resends the stored codes only when this is not the first socket and codes exist.
        boolean firstSocket = SocketManager.getInstance().isFirstSocket();
        DebugLog.debug(logTag, "netty 连接成功发送：" + firstSocket + " - codes:" + lastCodes);
        if (!firstSocket && !TextUtils.isEmpty(lastCodes)) {
            sendCodes(lastCodes);
        }
    }

    /**
     * 初始化链接
     */
    @Override
    public void prepare() {
        DebugLog.debug(logTag, "启动创建连接 init");
        // Without startup data, it asks for a refresh and returns with inited still false, so
        // nothing connects yet.
        StartupConfigObj startupConfigObj = StartupConfigManager.getInstance(context).getStartupConfigObj();
        if (startupConfigObj == null) {// 拉去初始化数据
            StartupConfigManager.getInstance().refreshStartupConfig();
            return;
        }
        if (ListUtils.isNotEmpty(startupConfigObj.getQuoConnMethods())) {
            for (StockConfigMethodObj config : startupConfigObj.getQuoConnMethods()) {
                // The first connection method of type "1" wins, and the loop stops there.
                if ("1".equals(config.getType())) {
                    connConfig = config;
                    break;
                }
            }
        }
        // Falls back to the top-level config's ip, port and k when no type "1" method was found.
        // The int port becomes a String here and is parsed back in connectChannel.
        if (connConfig == null && startupConfigObj.getConfig() != null) {
            StartupObj config = startupConfigObj.getConfig();
            connConfig = new StockConfigMethodObj();
            connConfig.setUrl(config.getIp());
            connConfig.setPort(config.getPort() + "");
            connConfig.setK(config.getK());
        }
        if (connConfig == null) {
            return;
        }
        // inited is set before the connect starts, so heartbeat and retry messages are handled
        // even if this connect attempt fails.
        inited = true;
        connectAsync();
    }

    @Override
    public void activate() {
        if (!isAvailable()) {
            prepare();
        } else {
            if (channel == null || !channel.isActive()) {
                connectAsync();
            }
        }
    }

    /**
     * 消息回调
     */
    public void dispatchMessage(@NonNull Message msg) {
        // Runs on the main looper through WeakMessageHandler. Every message is dropped while
        // inited is false, including a queued retry.
        if (!inited) {
            return;
        }
        if (msg.what == STATE_IDLE) {//发送心跳
            DebugLog.error(logTag, "心跳检测1");
            // Example: if the last response came 100 000 ms ago, then 100 000 > 90 000, so the
            // heartbeat is cancelled and SocketManager reconnects without sending a ping.
            long loseHeartTCP = System.currentTimeMillis() - lastTcpResTime;
            //超过90秒没有接收到tcp数据 就重新启用创建链接
            if (loseHeartTCP > (timeoutFactor * heartbeatTimeout)) {
                DebugLog.error(logTag, "重新连接");
                cancelHeartbeat();
                SocketManager.getInstance().reconnect();
                return;
            }

            // The timeout event fires when at least 15 000 ms (heartbeatTimeout / 2) have passed
            // since lastTcpTime. The ping is sent either way.
            boolean timeOut = (System.currentTimeMillis() - lastTcpTime) >= heartbeatTimeout / 2;
            if (timeOut) {
                DebugLog.error(logTag, "开启刷新 0");
                postTimeoutEvent("imp 1");
            }

            DebugLog.error(logTag, "心跳检测2");
            sendPing();
            // 进行下一次判断
            if (!messageHandler.hasMessages(STATE_IDLE)) {
                // Schedules the next check 30 s later, so the loop repeats until cancelHeartbeat
                // or close removes it.
                messageHandler.sendEmptyMessageDelayed(STATE_IDLE, heartbeatTimeout);
            }
        } else if (msg.what == STATE_ACTIVE) {
            boolean timeOut = (System.currentTimeMillis() - lastTcpTime) >= heartbeatTimeout / 2;
            DebugLog.error(logTag, "15s 轮询检测是否存有长连接行情超时 timeOut：" + timeOut);
            if (!messageHandler.hasMessages(STATE_ACTIVE)) {
                // The next 15 s poll is queued before the check, so the poll keeps running even
                // when it posts an event.
                messageHandler.sendEmptyMessageDelayed(STATE_ACTIVE, heartbeatTimeout / 2);
            }
            if (timeOut) {
                DebugLog.error(logTag, "开启刷新 1");
                postTimeoutEvent("imp 2");
            }
        } else if (msg.what == MAX_RETRY_COUNT) { //重试机制
            // A delayed retry from scheduleRetry ends here and re-enters activate.
            activate();
        }
    }

    public void setLastTcpTime(long lasteTcpTime) {
        this.lastTcpTime = lasteTcpTime;
        // Any recorded activity restores the full budget of five retries.
        reconnectCount = 0;
    }

    public void setLastTcpResTime(long lasteTcpResTime) {
        this.lastTcpResTime = lasteTcpResTime;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setChannel(SocketChannel channel) {
        this.channel = channel;
    }

    public void setConnConfig(StockConfigMethodObj connConfig) {
        this.connConfig = connConfig;
    }

    public void cancelHeartbeat() {
        // Stops only the STATE_IDLE heartbeat loop; other queued messages stay.
        messageHandler.removeMessages(STATE_IDLE);
    }

    @Override
    public String getCodes() {
        return lastCodes;
    }

    @Override
    public int getSocketIndex() {
        return socketIndex;
    }

    @Override
    public boolean isConnected() {
        return false;
    }


    @Override
    public void clearCodes() {
        // With no channel, lastCodes is left unchanged. Otherwise it is emptied and an rtc frame
        // with empty codes is sent.
        if (channel == null) return;
        lastCodes = "";
        NettySocketUtil.sendEmptyCodes(channel);
    }

    @Override
    public boolean isAvailable() {
        return inited;
    }

    @Override
    public boolean isClosed() {
        return channel != null && channel.isActive();
    }


    @Override
    public void restoreCodes(String codes) {
        lastCodes = codes;
    }

    @Override
    public void sendCodes(String codes) {
        // With no active channel the codes are stored in lastCodes and a connect is started.
        if (channel == null || !channel.isActive()) {// 若没有就开启连接
            // When no channel is active, the codes are only stored here. They go out later,
            // through connect() or the next call made after the connection is up.
            lastCodes = codes;
            activate();
        } else {
            lastCodes = codes;
            DebugLog.error(logTag, "codes===" + codes);
            NettySocketUtil.sendCodes(channel, codes);
        }
    }

    @Override
    public void pause() {
        // With no active channel, it only starts a connect and does not queue the user-info frame.
        if (channel == null || !channel.isActive()) {
            // 若没有就开启连接
            activate();
        } else {
            NettySocketUtil.sendUserInfo(channel);
        }
    }

    @Override
    public void resume() {
        // With no active channel, it only starts a connect and does not queue the user-info frame.
        if (channel == null || !channel.isActive()) {
            // 若没有就开启连接
            activate();
        } else {
            NettySocketUtil.sendUserInfoAlt(channel);
        }
    }


    /**
     * 自定义消息队列
     */
    private static class WeakMessageHandler extends Handler {
        /**
         * Bound to the main looper in its constructor. It forwards each message to the client
         * while the client can still be reached and drops it silently once the reference is
         * cleared.
         */
        private WeakReference<NettySocketClient> socketRef;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (socketRef == null) {
                return;
            }
            NettySocketClient socket = socketRef.get();
            if (socket == null) {
                return;
            }
            socket.dispatchMessage(msg);
        }

        public WeakMessageHandler() {
            super(Looper.getMainLooper());
        }

        public void setSocket(NettySocketClient socketImpl) {
            this.socketRef = new WeakReference<>(socketImpl);
        }
    }

    public ChannelFuture getChannelFuture() {
        return channelFuture;
    }

    @Override
    public void setSocketIndex(int socketIndex) {
        this.socketIndex = socketIndex;
    }

    public long getLastTcpResTime() {
        return lastTcpResTime;
    }

    public long getLastTcpTime() {
        return lastTcpTime;
    }

    public SocketChannel getChannel() {
        return channel;
    }


    public StockConfigMethodObj getConnConfig() {
        return connConfig;
    }
}
