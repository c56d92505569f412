package com.brilaria.fastxtrend.module.netty;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;

import app.response.holder.OptionalResponseHolder;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The quote stream over TCP against a quote server on 127.0.0.1 started by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class NettyQuoteStreamTest {
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final BlockingQueue<NettyResponse<Optional>> responses = new LinkedBlockingQueue<>();
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private Channel server;
    /** What the server answers to the next "rtc" frame. */
    private volatile String rtcAnswer;

    public void onEvent(OptionalResponseHolder holder) {
        responses.add(holder.getResponse());
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new DelimiterBasedFrameDecoder(2048, Unpooled.copiedBuffer("$_".getBytes())),
                                new StringDecoder(StandardCharsets.UTF_8), new StringEncoder(StandardCharsets.UTF_8),
                                new SimpleChannelInboundHandler<String>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, String frame) {
                                        frames.add(frame);
                                        if (frame.contains("\"rtc\"")) {
                                            ctx.writeAndFlush(rtcAnswer + "$_");
                                        }
                                    }
                                });
                    }
                }).bind("127.0.0.1", 0).sync().channel();

        String k = Base64.encodeToString(CryptoUtils.encrypt("quote-key").getBytes("utf-8"), Base64.NO_WRAP);
        StartupConfigManager.getInstance().setStartupConfigObj(new Gson().fromJson(
                "{\"quoConnMethods\":[{\"type\":\"1\",\"sort\":1,\"url\":\"127.0.0.1\",\"port\":\""
                        + ((InetSocketAddress) server.localAddress()).getPort() + "\",\"k\":\"" + k + "\"}]}",
                StartupConfigObj.class));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        SocketManager.getInstance().close();
        server.close();
        group.shutdownGracefully();
    }

    private JSONObject nextFrame() throws Exception {
        return new JSONObject(frames.poll(10, TimeUnit.SECONDS));
    }

    private NettyResponse<Optional> nextResponse(String type) throws Exception {
        NettyResponse<Optional> response;
        do {
            response = responses.poll(10, TimeUnit.SECONDS);
        } while (!type.equals(response.getType()));
        return response;
    }

    @Test
    public void authenticatesSubscribesAndReadsQuote() throws Exception {
        rtcAnswer = "POT,HKG,1.2345,1.2000,1.1000,1.3000,1.0000,0.1,5,1700000000000,1.2347,5,0.1";
        SocketManager.getInstance().reconnect();

        JSONObject connect = nextFrame();
        assertEquals("connect", connect.getString("type"));
        JSONObject p = connect.getJSONObject("p");
        assertEquals(StringUtils2.digest("connect_" + p.getLong("t") + "_quote-key"), p.getString("auth"));

        SocketManager.getInstance().sendCodes("POT|HKG");
        assertEquals("POT|HKG", nextFrame().getJSONObject("p").getString("codes"));

        Optional quote = nextResponse("qp").getData();
        assertEquals("HKG", quote.getProductCode());
        assertEquals("1.2347", quote.getBuyone());
        assertEquals(1700000000000L, quote.getTime());
    }

    @Test
    public void expiredSessionOnRtcSendsAuthAgain() throws Exception {
        rtcAnswer = "{\"type\":\"rtc\",\"success\":false,\"errorCode\":\"00003\"}";
        SocketManager.getInstance().reconnect();
        assertEquals("connect", nextFrame().getString("type"));

        SocketManager.getInstance().sendCodes("POT|HKG");
        assertEquals("rtc", nextFrame().getString("type"));
        assertEquals("connect", nextFrame().getString("type"));
    }
}
