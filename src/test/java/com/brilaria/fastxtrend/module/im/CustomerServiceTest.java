package com.brilaria.fastxtrend.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.splash.activity.SplashAct;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.flashtrade.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.model.MapPoi;
import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;
import com.landaria.echatsdk.service.EChatUploadService;
import com.landaria.echatsdk.ui.box.MessageBoxActivity;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.ui.common.ChatJavaScriptBridge;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.buildconfig.BuildConfig;
import app.logging.PreferenceUtils;

/** Customer service from the main screen's help tab: the chat page, a staff reply, the message box, a page update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class CustomerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInBackend backend;

    @After
    public void close() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        ConnectManagerFacade.getInstance().cancelKeepConnection().disconnect().destroy(); // the next test starts a client on its own backend
        onWorker(() -> H5ResAutoUpdateUtils.getInstance(app).resetToAssets());
        SocketManager.getInstance().close();
        backend.close();
    }

    private static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The main screen, reached from the launcher with the app's and the chat SDK's servers on the stand-in. */
    private OptionTradeMainAct mainScreen() throws Exception {
        backend = StandInBackend.startOnFreePorts(25);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        String host = backend.baseUrl().substring(0, backend.baseUrl().length() - 1);
        EChatCore core = EChatCore.getInstance();
        core.setAppKey(host);
        core.saveH5Url(host);
        core.hostUrl = backend.cometdUrl();
        com.blankj.utilcode.util.Utils.init(app); // the SDK's activity tracking, bound to an earlier test's application otherwise
        EChatSDK.init(app, BuildConfig.appKey, BuildConfig.appSecret, BuildConfig.appSecret, BuildConfig.packageId, 1L);
        waitFor(() -> !core.isSingleVersion());
        Activity splash = open(new Intent(app, SplashAct.class));
        waitFor(splash::isFinishing);
        return (OptionTradeMainAct) open(shadowOf(splash).getNextStartedActivity());
    }

    /** The chat window a click opened, with its core service started as the system would. */
    /** The main screen, whose Help tab's customer-service button has been tapped. */
    private OptionTradeMainAct customerServiceFromTheHelpTab() throws Exception {
        OptionTradeMainAct main = mainScreen();
        main.findViewById(R.id.optiontrade_tab_qa).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_customer_service).performClick();
        return main;
    }

    private ChatActivity chatWindow(Activity from) throws Exception {
        ChatActivity chat = (ChatActivity) open(shadowOf(from).getNextStartedActivity());
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().endsWith("EChatFasionCoreService")) {
                Robolectric.buildService(com.landaria.echatsdk.service.EChatFasionCoreService.class, service).create().startCommand(0, 1);
            }
        }
        return chat;
    }

    private static WebView page(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main thread's tasks until the page has been called with {@code text}. */
    private static void awaitPageCall(WebView page, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                String js = shadowOf(page).getLastEvaluatedJavascript();
                if (js != null && js.contains(text)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the page was not called with " + text + "; last: " + shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void chatFromTheHelpTab() throws Exception {
        OptionTradeMainAct main = customerServiceFromTheHelpTab();
        ChatActivity chat = chatWindow(main);
        WebView page = page(chat.findViewById(com.landaria.echatsdk.R.id.container));
        assertEquals("file:///android_asset/echat/sdk-static/visitor/sdk/chat.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("echat/sdk-static/visitor/sdk/chat.html").readAllBytes(), StandardCharsets.UTF_8)
                .contains("callEchatNative"));

        // what the page's script calls (no script engine here): ready, who am I, history, then its send button
        ChatJavaScriptBridge bridge = (ChatJavaScriptBridge) shadowOf(page).getJavascriptInterface("EchatJsBridge");
        waitFor(ConnectManagerFacade.getInstance()::isConnected);
        bridge.callEchatNative("{\"functionName\":\"pageReady\",\"value\":\"\"}");
        bridge.callEchatNative("{\"functionName\":\"getVisitorId\",\"value\":\"\",\"callback\":\"visitorInfo\"}");
        awaitPageCall(page, "visitorInfo");
        String visitor = EChatCore.getInstance().getVisitorId();
        bridge.callEchatNative("{\"functionName\":\"getChatMessage\",\"value\":{\"visitorId\":\"" + visitor + "\",\"companyId\":1,\"selectCount\":20}}");
        awaitPageCall(page, "forwardHistoryMessage");
        bridge.callEchatNative("{\"functionName\":\"sendMessage\",\"value\":\"\"}");
        awaitPageCall(page, "empty message");
        for (String text : new String[]{"hello", "my deposit"}) {
            bridge.callEchatNative("{\"functionName\":\"sendMessage\",\"value\":{\"et\":\"105\",\"companyId\":\"1\",\"content\":\"" + text
                    + "\",\"bridgeMsgId\":\"" + text + "\",\"isSave\":\"1\",\"isResend\":\"0\"}}");
        }

        // staff answer: in the open window (numbered as the server's next message), then as a notification
        backend.staffReply(visitor, 7, "We have received your deposit");
        awaitPageCall(page, "We have received your deposit");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("forwardChatMessage"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\\\"mid\\\":"));
        opened.remove(opened.size() - 1).pause().stop().destroy();
        backend.staffReply(visitor, 7, "Anything else?");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Anything else?".equals(String.valueOf(n.extras.getCharSequence("android.text")))));

        // the message box: the company's chat with its unread reply
        EChatSDK.getInstance().openBox(main, null);
        MessageBoxActivity box = (MessageBoxActivity) open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = box.findViewById(com.landaria.echatsdk.R.id.boxList);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(com.landaria.echatsdk.R.id.countTv)).getText().toString());
        assertEquals(1, (int) onWorker(() -> EChatSDK.getInstance().getUnreadCount(1L)));

        // staff publish a newer chat page: the SDK downloads it and the next window loads it
        backend.releaseChatPage("1.0.24.22", "<html><body>chat page 1.0.24.22</body></html>".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> "1.0.24.22".equals(H5ResAutoUpdateUtils.getInstance(app).getCurrentVersion()));
        main.findViewById(R.id.btn_customer_service).performClick();
        WebView reopened = page(chatWindow(main).findViewById(com.landaria.echatsdk.R.id.container));
        String url = shadowOf(reopened).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/slotA/sdk-static/visitor/sdk/chat.html"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8).contains("1.0.24.22"));

        // the visitor's first texts were stored: the reopened window's history holds them
        ChatJavaScriptBridge again = (ChatJavaScriptBridge) shadowOf(reopened).getJavascriptInterface("EchatJsBridge");
        again.callEchatNative("{\"functionName\":\"getChatMessage\",\"value\":{\"visitorId\":\"" + visitor + "\",\"companyId\":1,\"selectCount\":20}}");
        awaitPageCall(reopened, "my deposit");
        assertTrue(shadowOf(reopened).getLastEvaluatedJavascript().contains("hello"));
        // paging back: the page before the last reply (the server's 4th message) holds the texts, then the first reply
        again.callEchatNative("{\"functionName\":\"getChatMessage\",\"value\":{\"visitorId\":\"" + visitor + "\",\"companyId\":1,\"mid\":4,\"selectCount\":3}}");
        waitFor(() -> !shadowOf(reopened).getLastEvaluatedJavascript().contains("Anything else?"));
        String older = shadowOf(reopened).getLastEvaluatedJavascript();
        assertTrue(older, 0 < older.indexOf("hello") && older.indexOf("hello") < older.indexOf("my deposit") && older.indexOf("my deposit") < older.indexOf("We have received"));
    }

    /**
     * The chat page's controls (its script does not run here): each calls the bridge function the
     * page names, as a tap would: a link, a picture from the system picker, a place from the map page.
     */
    @Test
    public void linkPictureAndPlaceFromTheChatPage() throws Exception {
        OptionTradeMainAct main = customerServiceFromTheHelpTab();
        ChatActivity chat = chatWindow(main);
        WebView page = page(chat.findViewById(com.landaria.echatsdk.R.id.container));
        ChatJavaScriptBridge bridge = (ChatJavaScriptBridge) shadowOf(page).getJavascriptInterface("EchatJsBridge");
        String html = new String(app.getAssets().open("echat/sdk-static/visitor/sdk/chat.html").readAllBytes(), StandardCharsets.UTF_8);
        waitFor(ConnectManagerFacade.getInstance()::isConnected);
        String visitor = EChatCore.getInstance().getVisitorId();
        String send = "{\"functionName\":\"sendMessage\",\"value\":{\"et\":\"105\",\"companyId\":\"1\",\"content\":\"%s\",\"bridgeMsgId\":\"%<s\",\"isSave\":\"1\",\"isResend\":\"0\"}}";
        String history = "{\"functionName\":\"getChatMessage\",\"value\":{\"visitorId\":\"" + visitor + "\",\"companyId\":1,\"selectCount\":20}}";
        java.util.function.Predicate<String> inHistory = text -> {
            bridge.callEchatNative(history);
            return String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains(text); // null until the page is first called
        };

        // a link in a text opens in the SDK's browser
        bridge.callEchatNative(String.format(send, "Read https://help.example/withdraw"));
        waitFor(() -> inHistory.test("Read https"));
        assertTrue(html.contains("call('openUrl', { url: part, openType: 'coverChat' })"));
        bridge.callEchatNative("{\"functionName\":\"openUrl\",\"value\":{\"url\":\"https://help.example/withdraw\",\"openType\":\"coverChat\"}}");
        assertEquals("https://help.example/withdraw", shadowOf(chat).getNextStartedActivity().getStringExtra("extra_brower_url"));

        // two pictures from the gallery, which hands back content: URIs: each shown while it uploads, then sent
        assertTrue(html.contains("call('uploadMedia', { type: 'gallery' })"));
        shadowOf(app).grantPermissions(EPermissionHelper.getEChatStoragePermissions(chat));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (String name : new String[]{"photo.png", "receipt-2.png"}) {
            Uri picked = Uri.parse("content://media/external/images/media/" + name);
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
            bridge.callEchatNative("{\"functionName\":\"uploadMedia\",\"value\":{\"type\":\"gallery\"}}");
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            awaitPageCall(page, name);
            EChatUploadService upload = Robolectric.buildService(EChatUploadService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1).get();
            waitFor(() -> shadowOf(upload).isStoppedBySelf());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shadowOf(page).getLastEvaluatedJavascript().contains("uploadFailed"));
        }

        // a place: the map page's choice comes back to the page, which sends it as a text
        assertTrue(html.contains("call('map')") && html.contains("send([v.title, v.address, v.latitude + ',' + v.longitude].join(' '))"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge.callEchatNative("{\"functionName\":\"map\",\"value\":\"\"}");
        MapPoi place = new MapPoi();
        place.title = "Office";
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_map_poi", place));
        awaitPageCall(page, "Office");
        bridge.callEchatNative(String.format(send, "Office  0.0,0.0"));

        // the history: each once, in the order written
        waitFor(() -> inHistory.test("Office  0.0,0.0"));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.indexOf("help.example") < js.indexOf("photo.png")
                && js.indexOf("photo.png") == js.lastIndexOf("photo.png") && js.indexOf("photo.png") < js.indexOf("Office"));
    }

    @Test
    public void chatFromTheVipPage() throws Exception {
        OptionTradeMainAct main = mainScreen();
        assertTrue(ActivityRouter.open(main, "bkfxgo://userCard"));
        Activity vip = open(shadowOf(main).getNextStartedActivity());
        vip.findViewById(R.id.tv_customer_service).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }
}
