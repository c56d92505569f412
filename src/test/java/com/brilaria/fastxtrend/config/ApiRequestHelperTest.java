package com.brilaria.fastxtrend.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.buildconfig.BuildConfig;
import app.logging.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestHelperTest {
    private HttpServer server;
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers success only when the form's sign matches the one computed here from the
        // other fields; it echoes the user id back as data.
        server.createContext("/user/info/detail", exchange -> {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String reply = answer != null ? answer
                    : form.get("sign").equals(md5Sign(form))
                    ? "{\"success\":true,\"errorCode\":\"\",\"errorInfo\":\"\",\"data\":\"" + form.get("uuid") + "\"}"
                    : "{\"success\":false,\"errorCode\":\"sign\",\"errorInfo\":\"bad sign\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        PreferenceUtils.putString(MyApplication.getAppContext(), HttpClient.KEY_BASE_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        UserInfo user = new UserInfo();
        user.setUserId("u-42");
        user.setUuid("u-42");
        UserInfoDao.getInstance().saveUser(user);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String post(Map<String, String> params) throws Exception {
        Map<String, String> signed = ApiRequestHelper.buildSignedParams(MyApplication.getAppContext(), params);
        return HttpClient.execute("/user/info/detail", UrlParamUtils.encodeParams(signed).toString(), null);
    }

    @Test
    public void signedRequestReachesTheServerAndItsEnvelopeIsRead() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpResult<String> result = HttpResult.fromJson(post(params), String.class);
        assertTrue(result.isSuccess());
        assertEquals("u-42", result.getData());
    }

    @Test
    public void anEndedSessionLogsOutAndOpensLoginButOtherCodesAreLeftToTheCaller() throws Exception {
        answer = "{\"success\":false,\"errorCode\":\"20002\",\"errorInfo\":\"wrong password\"}";
        ApiRequestHelper.checkResponseAuth(MyApplication.getAppContext(), post(null));
        assertTrue(UserInfoDao.isLoggedIn());
        assertFalse(ApiRequestHelper.handleKnownError(MyApplication.getAppContext(), "20002", "wrong password"));

        answer = "{\"success\":false,\"errorCode\":\"00003\",\"errorInfo\":\"please log in again\"}";
        ApiRequestHelper.checkResponseAuth(MyApplication.getAppContext(), post(null));
        assertFalse(UserInfoDao.isLoggedIn());
        Intent login = Shadows.shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(ApiRequestHelper.LOGIN_ACTIVITY, login.getComponent().getClassName());
        assertNull(Shadows.shadowOf(MyApplication.getInstance()).getNextStartedActivity());
    }

    private static Map<String, String> parseForm(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String md5Sign(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(BuildConfig.signSecret);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
