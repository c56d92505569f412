package com.brilaria.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landaria.echatsdk.connect.provider.TransportFactory;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.sdk.pro.CompanyConfig;

import org.cometd.bayeux.Message;
import org.cometd.client.BayeuxClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.buildconfig.BuildConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The chat SDK's CometD transport and HTTP routes against the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerTest {
    private StandInBackend backend;

    @Before
    public void up() throws Exception {
        backend = StandInBackend.startOnFreePorts(3);
    }

    @After
    public void down() {
        backend.close();
    }

    private static Map<String, Object> handshakeFields(String appSecret) {
        Map<String, Object> hs = new HashMap<>();
        hs.put("appId", BuildConfig.appKey);
        hs.put("appSecret", appSecret);
        Map<String, Object> fields = new HashMap<>();
        fields.put("data", hs);
        return fields;
    }

    private BayeuxClient handshake(String appSecret, BlockingQueue<Message> reply) {
        BayeuxClient client = new BayeuxClient(backend.cometdUrl() + "/mychat/visitor", TransportFactory.getProvider(TransportFactory.TYPE_LONG_POLLING).getTransport());
        client.handshake(handshakeFields(appSecret), (c, m) -> reply.add(m));
        return client;
    }

    @Test
    public void hostTextReachesTheVisitorsChatConnection() throws Exception {
        BlockingQueue<Message> reply = new ArrayBlockingQueue<>(1);
        BayeuxClient client = handshake(BuildConfig.appSecret, reply);
        assertTrue(client.waitFor(5000, BayeuxClient.State.CONNECTED));
        Map<String, Object> handshaken = reply.poll(5, TimeUnit.SECONDS).getDataAsMap();
        assertEquals("127.0.0.1:" + backend.httpPort, handshaken.get("apiServerDomain"));
        String encryptVId = (String) handshaken.get("encryptVID");
        BlockingQueue<Message> received = new ArrayBlockingQueue<>(4);
        BlockingQueue<Boolean> subscribed = new ArrayBlockingQueue<>(1);
        client.getChannel("/visitor/selfmsg").subscribe((c, m) -> received.add(m), (c, m) -> subscribed.add(m.isSuccessful()));
        assertTrue(subscribed.poll(5, TimeUnit.SECONDS));

        String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "stm/1.1")
                .post(new FormBody.Builder().add("appId", BuildConfig.appKey).add("appSecret", BuildConfig.appSecret)
                        .add("encryptVId", encryptVId).add("content", "hello").add("from", "3").build())
                .build()).execute().body().string();
        assertTrue(answer, answer.contains("\"errorCode\":0"));
        Message m = received.poll(15, TimeUnit.SECONDS);
        assertEquals("hello", m.getDataAsMap().get("content"));
        assertEquals(1, ((Number) m.getDataAsMap().get("mid")).intValue());
        // a caller without a user (empty metaData) closing its chats leaves this visitor's open
        String close = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "chatapi/sdkcmsc")
                .post(new FormBody.Builder().add("appId", BuildConfig.appKey).add("appSecret", BuildConfig.appSecret)
                        .add("metaData", "").build()).build()).execute().body().string();
        assertTrue(close, close.contains("\"closed\":0"));
        client.disconnect(1000);
    }

    @Test
    public void handshakeWithWrongAppSecretIsRefused() throws Exception {
        BlockingQueue<Message> reply = new ArrayBlockingQueue<>(1);
        BayeuxClient client = handshake("wrong", reply);
        assertFalse(reply.poll(5, TimeUnit.SECONDS).isSuccessful());
        client.disconnect(1000);
    }

    @Test
    public void sdkValidateAnswersInTheSdksEnvelope() throws Exception {
        Result<CompanyConfig> ok = validate(BuildConfig.appSecret);
        assertTrue(ok.isSuccessful());
        assertEquals(ChatServer.COMPANY_ID, ok.getResult().getCompanyId());
        Result<CompanyConfig> refused = validate("wrong");
        assertFalse(refused.isSuccessful());
        assertEquals(ChatServer.BAD_APP, refused.getErrorCode());
    }

    private Result<CompanyConfig> validate(String appSecret) throws Exception {
        String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "chatapi/sdkValidate")
                .post(new FormBody.Builder().add("appId", BuildConfig.appKey).add("appSecret", appSecret).build()).build())
                .execute().body().string();
        return GsonUtils.fromJson(answer, GsonUtils.getType(Result.class, CompanyConfig.class));
    }
}
