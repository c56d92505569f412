package com.landaria.echatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.data.DataStreamFactory;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.ui.common.ChatJavaScriptBridge;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;

import org.cometd.common.HashMapMessage;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import java.util.HashMap;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's HTTP jobs against a local stand-in of the chat API (its host comes from the SDK's
 * settings). The SDK is a process-wide singleton that keeps its API host, so one stand-in serves
 * the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class EChatSdkTest {

    private static HttpServer server;
    private static final Map<String, String> requests = new ConcurrentHashMap<>();
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    private static final Map<String, CountDownLatch> seen = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startApi() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toString(StandardCharsets.UTF_8.name());
            }
            if (body.contains("appId=" + app.buildconfig.BuildConfig.appKey)) {
                // the app's own start-up validation (MyApplication) is not this test's request
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            requests.put(path, exchange.getRequestURI().getRawQuery() + "|" + body);
            byte[] reply = replies.getOrDefault(path, "{\"successful\":false,\"errorCode\":404,\"errorMsg\":\"no route\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            seen.computeIfAbsent(path, p -> new CountDownLatch(1)).countDown();
        });
        server.start();
    }

    @Before
    public void pointSdkAtApi() {
        requests.clear();
        replies.clear();
        seen.clear();
        // the app's MyApplication has started the SDK already: its API host is set, not only stored
        EChatCore.getInstance().setAppKey("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopApi() {
        server.stop(0);
    }

    private static void await(String path) throws InterruptedException {
        CountDownLatch latch = seen.computeIfAbsent(path, p -> new CountDownLatch(1));
        assertTrue("no request to " + path, latch.await(10, TimeUnit.SECONDS));
    }

    private void init() {
        EChatSDK.init((Application) RuntimeEnvironment.getApplication(), "app-1", "secret-1", "token-1", "server-app", 42L);
    }

    @Test
    public void initValidatesTheConfigAndStoresTheCompany() throws Exception {
        replies.put("/chatapi/sdkValidate", "{\"successful\":true,\"result\":{\"companyId\":42,\"companyVersionType\":3,\"sdkHtmlUrl\":\"\"}}");
        init();
        await("/chatapi/sdkValidate");
        Thread.sleep(300);

        assertTrue(requests.get("/chatapi/sdkValidate").contains("appId=app-1"));
        assertEquals(3, EChatCore.getInstance().companyVersionType);
        assertEquals(42L, MultiProcessSharedPreferences.getInstance("EChatSP").getLong("kv_platform_id", 0));
        assertFalse(EChatCore.getInstance().verifyFailed);
    }

    @Test
    public void rejectedConfigIsRemembered() throws Exception {
        replies.put("/chatapi/sdkValidate", "{\"successful\":false,\"errorCode\":1001,\"errorMsg\":\"bad app\"}");
        init();
        await("/chatapi/sdkValidate");
        Thread.sleep(300);

        assertTrue(EChatCore.getInstance().verifyFailed);
    }

    @Test
    public void textFromTheHostReachesTheServerWithTheVisitor() throws Exception {
        replies.put("/stm/1.1", "{\"successful\":true}");
        init();
        final String[] status = new String[1];
        EChatSDK.getInstance().sendTextMessage(42L, "hello", (success, message) -> status[0] = success + ":" + message);
        await("/stm/1.1");
        for (int i = 0; i < 50 && status[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(requests.get("/stm/1.1").contains("content=hello"));
        assertEquals("true:send text successful", status[0]);
    }

    private static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void chatWindowLoadsTheChatPageWithItsBridge() throws Exception {
        replies.put("/chatapi/sdkValidate", "{\"successful\":true,\"result\":{\"companyId\":42,\"companyVersionType\":3}}");
        init();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.EXTRA_COMPANY_ID, 42L);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();

        WebView page = findWebView(chat.findViewById(R.id.container));
        assertEquals(H5ResAutoUpdateUtils.getInstance(chat).getFileUrl(), Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(Shadows.shadowOf(page).getJavascriptInterface("EchatJsBridge") instanceof ChatJavaScriptBridge);
        assertEquals(42L, chat.getChatId());
        assertTrue(EChatCore.getInstance().hasChatFlag());
    }

    @Test
    public void anEmptyHistoryReachesThePageAsAnEmptyList() throws Exception {
        replies.put("/chatapi/sdkValidate", "{\"successful\":true,\"result\":{\"companyId\":42,\"companyVersionType\":3}}");
        init();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.EXTRA_COMPANY_ID, 42L);
        WebView page = findWebView(Robolectric.buildActivity(ChatActivity.class, open).setup().get().findViewById(R.id.container));
        ((ChatJavaScriptBridge) Shadows.shadowOf(page).getJavascriptInterface("EchatJsBridge")).callEchatNative("{\"functionName\":\"getChatMessage\",\"value\":{\"visitorId\":\""
                + EChatCore.getInstance().getVisitorId() + "\",\"companyId\":4242,\"selectCount\":20}}");
        String js = null;
        for (int i = 0; i < 50 && (js == null || !js.contains("forwardHistoryMessage")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            js = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        }
        assertTrue(js, js.contains("forwardHistoryMessage") && js.contains("\\\"value\\\":[]"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chatStartPushOpensTheChatOfANewCompany() throws Exception {
        replies.put("/chatapi/sdkValidate", "{\"successful\":true,\"result\":{\"companyId\":42,\"companyVersionType\":3}}");
        init();
        HashMapMessage push = new HashMapMessage();
        Map<String, Object> data = new HashMap<>();
        data.put("mt", "604");
        data.put("companyId", 7);
        data.put("staffId", 3);
        data.put("talkId", "talk-1");
        push.setData(data);
        onWorker(() -> {
            new DataStreamFactory().getDataStream(null, "604").onMessage(null, push);
            return null;
        });

        Chat chat = onWorker(() -> EChatCore.getInstance().getChatDao().findChat(EChatCore.getInstance().getVisitorId(), 7L));
        assertEquals(2, chat.getChatStatus());
        assertEquals("talk-1", chat.getTalkId());
    }

    @Test
    public void unreadCountsAddUpPerCompanyAndForTheVisitor() throws Exception {
        replies.put("/chatapi/sdkValidate", "{\"successful\":true,\"result\":{\"companyId\":42,\"companyVersionType\":3}}");
        init();
        String visitor = EChatCore.getInstance().getVisitorId();
        onWorker(() -> {
            for (long company : new long[]{8L, 9L}) {
                Chat chat = new Chat();
                chat.setVisitorId(visitor);
                chat.setCompanyId(company);
                chat.setUnreadCount((int) company - 6);
                EChatCore.getInstance().getChatDao().insertChat(chat);
            }
            return null;
        });

        assertEquals(5, (int) onWorker(() -> EChatCore.getInstance().getAllUnreadCount()));
        assertEquals(3, (int) onWorker(() -> EChatCore.getInstance().getUnreadCount(9L)));
    }

    private static String awaitStatus(String[] status) throws InterruptedException {
        for (int i = 0; i < 50 && status[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return status[0];
    }

    @Test
    public void loginBindsTheUsersMetaDataAndPushInfo() throws Exception {
        replies.put("/chatapi/sdkLogin/1.0", "{\"successful\":true}");
        init();
        EChatSDK.getInstance().setPushInfo("push-1");
        final String[] status = new String[1];
        await("/chatapi/sdkLogin/1.0"); // the bind that setPushInfo starts, before the user's
        seen.remove("/chatapi/sdkLogin/1.0");
        EChatSDK.getInstance().userLogin("user-1", "meta-1", (success, message) -> status[0] = success + ":" + message);

        assertEquals("true:remote bind successfully", awaitStatus(status));
        String login = requests.get("/chatapi/sdkLogin/1.0");
        assertTrue(login, login.contains("metaData=meta-1") && login.contains("pushInfo=push-1"));
    }

    @Test
    public void refusedLoginIsReportedAsAFailure() throws Exception {
        replies.put("/chatapi/sdkLogin/1.0", "{\"successful\":false,\"errorCode\":7,\"errorMsg\":\"bad user\"}");
        init();
        EChatSDK.getInstance().setPushInfo("push-1");
        final String[] status = new String[1];
        await("/chatapi/sdkLogin/1.0");
        seen.remove("/chatapi/sdkLogin/1.0");
        EChatSDK.getInstance().userLogin("user-2", "meta-2", (success, message) -> status[0] = success + ":" + message);

        assertEquals("false:7, bad user", awaitStatus(status));
    }

    @Test
    public void closingAllChatsReportsTheServersRefusal() throws Exception {
        replies.put("/chatapi/sdkcmsc", "{\"successful\":false,\"errorCode\":7,\"errorMsg\":\"no chats\"}");
        init();
        final String[] status = new String[1];
        EChatSDK.getInstance().closeAllChats((success, message) -> status[0] = success + ":" + message);

        assertEquals("false:closs all chats failed, 7, no chats", awaitStatus(status));
        assertTrue(requests.get("/chatapi/sdkcmsc").contains("appId=app-1"));
    }

    @Test
    public void clearingInternalImagesEmptiesTheirFolder() throws Exception {
        init();
        java.io.File dir = new java.io.File(com.landaria.echatsdk.core.utils.EChatMediaUtils.getImageDstFilePath());
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "a.jpg").toPath(), new byte[1234]);

        assertEquals(1234L, (long) EChatSDK.getInstance().getInternalImagesSize());
        assertTrue(onWorker(() -> EChatSDK.getInstance().clearInternalImages()));
        assertEquals(0L, (long) EChatSDK.getInstance().getInternalImagesSize());
    }

    @Test
    public void uploadServiceSendsTheFileWhereTheTicketSays() throws Exception {
        String api = "http://127.0.0.1:" + server.getAddress().getPort();
        replies.put("/chatapi/sdkguctf", "{\"successful\":true,\"result\":{\"uploadUrl\":\"" + api + "/upload\",\"fileUrl\":\"" + api + "/files/a.jpg\"}}");
        replies.put("/upload", "{\"successful\":true}");
        init();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        java.nio.file.Files.write(picture.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
        uploadPicture(picture.getAbsolutePath());

        assertTrue(requests.get("/chatapi/sdkguctf").contains("fileType=1"));
        assertTrue(requests.get("/upload").contains("picture-bytes"));
    }

    @Test
    public void uploadServiceNamesAPickedFileByItsDisplayName() throws Exception {
        String api = "http://127.0.0.1:" + server.getAddress().getPort();
        replies.put("/chatapi/sdkguctf", "{\"successful\":true,\"result\":{\"uploadUrl\":\"" + api + "/upload\",\"fileUrl\":\"" + api + "/files/b.jpg\"}}");
        replies.put("/upload", "{\"successful\":true}");
        init();
        // the gallery hands back a content: URI ending in the media id; its name comes from the provider
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/42");
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                cursor.addRow(new Object[]{"receipt.jpg"});
                return cursor;
            }
            public String getType(android.net.Uri uri) { return null; }
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream("gallery-bytes".getBytes(StandardCharsets.UTF_8)));
        uploadPicture(picked.toString());

        assertTrue(requests.get("/upload"), requests.get("/upload").contains("filename=\"receipt.jpg\""));
    }

    /** Queues a picture at localFile for upload and runs the upload service until the file is sent. */
    private void uploadPicture(String localFile) throws Exception {
        com.landaria.echatsdk.model.local.ImageLocalMsg msg = new com.landaria.echatsdk.model.local.ImageLocalMsg();
        msg.setLocalFile(localFile);
        msg.setFileType(com.landaria.echatsdk.model.local.LocalMsg.MediaType.MEDIA_IMAGE);
        msg.setCompanyId(42);
        com.landaria.echatsdk.sdk.pro.UploadParamStore.getInstance().enqueueMessage(msg);

        Robolectric.buildService(com.landaria.echatsdk.service.EChatUploadService.class).create().startCommand(0, 1);
        await("/upload");
    }

    @Test
    public void deletedConfigMessageIsGone() throws Exception {
        init();
        String visitor = EChatCore.getInstance().getVisitorId();
        com.landaria.echatsdk.datalib.entity.ConfigMessage config =
                new com.landaria.echatsdk.datalib.entity.ConfigMessage(visitor, 11, new HashMap<>(), "649");
        onWorker(() -> {
            EChatCore.getInstance().getVisitorDao().updateMessage(config);
            return null;
        });
        com.landaria.echatsdk.datalib.entity.ConfigMessage stored =
                onWorker(() -> EChatCore.getInstance().getVisitorDao().queryMessages(visitor, 11, "649").get(0));

        EChatCore.getInstance().getVisitorDao().deleteMessage(stored);
        for (int i = 0; i < 50 && !onWorker(() -> EChatCore.getInstance().getVisitorDao().queryMessages(visitor, 11, "649")).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(onWorker(() -> EChatCore.getInstance().getVisitorDao().queryMessages(visitor, 11, "649")).isEmpty());
    }
}
