package com.landaria.echatsdk.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.agentweb.DefaultWebClient;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.sdk.pro.CustomWebSettings;
import com.landaria.echatsdk.sdk.pro.MessageStats;
import com.landaria.echatsdk.sdk.pro.ServiceBooter;
import com.landaria.echatsdk.sdk.pro.VideoBridge;
import com.landaria.echatsdk.ui.common.ChatJavaScriptBridge;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat window: the chat page (the local H5 bundle) in a web view, its native functions
 * ({@link ChatJavaScriptBridge} as the page's "EchatJsBridge"), and the connection's messages
 * handed on to the page. {@link #flags}: 2 while a chat window exists, 4 while it is in front.
 */
public class ChatActivity extends AppCompatActivity implements MessageStats, UiMessageUtils.UiMessageCallback {

    public static final String EXTRA_COMPANY_ID = "extra_chat_company_id";
    public static final String EXTRA_FROM = "extra_chat_from";

    /** Every native function type is open to the chat page. */
    public static final int ALL_BRIDGE_TYPES = 0x1FF;

    public static volatile int flags;

    private long companyId;
    private AgentWeb agentWeb;
    private ChatJavaScriptBridge jsBridge;
    private TextView titleView;
    private View closeView;

    /** History forwarding in progress: live messages wait until it is done. */
    private boolean historyForwarding;
    private final List<String> pendingMessages = new ArrayList<>();
    /** {@link #forwardStoredMessages} runs (from the end of the first history forward) and what it handed on. */
    private boolean observingStored;
    private final java.util.Set<Integer> storedForwarded = new java.util.HashSet<>();

    /**
     * Opens the chat of {@code companyId} (null or 0: the app's own company); {@code from} says who
     * opened it (0 the app, 1 the message box).
     */
    public static void start(Context context, Long companyId, int from, ChatParamConfig chatParamConfig,
                             ExtraParamConfig extraParamConfig) {
        EChatCore.getInstance().setChatParamConfig(chatParamConfig);
        EChatCore.getInstance().setExtraParamConfig(extraParamConfig);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_COMPANY_ID, companyId == null ? 0L : companyId);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(EChatCore.getInstance().getScreenOrientation());
        setContentView(R.layout.echat_activity_chat);
        companyId = getIntent().getLongExtra(EXTRA_COMPANY_ID, 0L);
        if (companyId <= 0) {
            companyId = EChatCore.getInstance().getPlatformCompanyId();
        }
        EChatCore.getInstance().setCurrentCompanyId(companyId);
        flags |= 2;

        titleView = findViewById(R.id.chatTitle);
        closeView = findViewById(R.id.chatClose);
        findViewById(R.id.chatBack).setOnClickListener(v -> onBackPressed());
        closeView.setOnClickListener(v -> finish());

        FrameLayout container = findViewById(R.id.container);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(new CustomWebSettings(this))
                .setMainFrameErrorView(R.layout.echat_agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();
        jsBridge = new ChatJavaScriptBridge(this, agentWeb);
        agentWeb.getJsInterfaceHolder().addJavaObject("EchatJsBridge", jsBridge);
        getLifecycle().addObserver(jsBridge);

        for (int id : new int[]{EChatConstants.HANDLE_CHAT_MESSAGE_ONLY_FORWARD, EChatConstants.HANDLE_CHAT_MESSAGE_MUST_FORWARD,
                EChatConstants.HANDLE_CONFIG_MESSAGE_ONLY_FORWARD, EChatConstants.HANDLE_UPLOAD_SERVICE_MESSAGE,
                EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, EChatConstants.HANDLE_SDK_CONFIG_ILLEGAL}) {
            UiMessageUtils.getInstance().addListener(id, this);
        }
        ServiceBooter.startCoreServiceFromUi(this);
        agentWeb.getUrlLoader().loadUrl(H5ResAutoUpdateUtils.getInstance(this).getFileUrl());
    }

    public long getChatId() {
        return companyId;
    }

    public void setChatTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The company logo in the title bar. */
    public void setChatLogo(String url) {
        ImageView logo = findViewById(R.id.chatLogo);
        logo.setVisibility(View.VISIBLE);
        EChatImageUtils.getImageLoader().loadBoxIcon(this, url, R.drawable.echat_ic_icon_default, logo);
    }

    /** A "Shop" button that opens {@code url}; an empty url removes it. */
    public void setShopEnter(final String url) {
        View shop = findViewById(R.id.chatShop);
        shop.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        shop.setOnClickListener(v -> {
            if (EChatSDK.getOpenUrlLoader() == null || !EChatSDK.getOpenUrlLoader().openUrl(this, url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
            }
        });
    }

    public void updateCloseButtonStatus(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Hands the connection's messages to the page; live chat messages wait while history loads. */
    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        int id = message.getId();
        if (id == EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE) {
            historyForwarding = !Boolean.TRUE.equals(message.getObject());
            if (!historyForwarding) {
                if (!observingStored) {
                    observingStored = true;
                    forwardStoredMessages();
                }
                for (String pending : pendingMessages) {
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", pending);
                }
                pendingMessages.clear();
            }
        } else if (id == EChatConstants.HANDLE_UPLOAD_SERVICE_MESSAGE) {
            agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", String.valueOf(message.getObject()));
        } else if (id == EChatConstants.HANDLE_SDK_CONFIG_ILLEGAL) {
            agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", forward("sdkConfigIllegal", message.getObject()));
        } else if (id == EChatConstants.HANDLE_CONFIG_MESSAGE_ONLY_FORWARD) {
            agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", forward("forwardConfigMessage", message.getObject()));
        } else {
            String json = forward("forwardChatMessage", message.getObject());
            if (historyForwarding && id == EChatConstants.HANDLE_CHAT_MESSAGE_ONLY_FORWARD) {
                pendingMessages.add(json);
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", json);
            }
        }
    }

    /**
     * Chat messages stored for this chat while the page shows it (a staff reply: the data stream
     * stores them unforwarded) go to the page and are marked forwarded; history is shown first.
     */
    private void forwardStoredMessages() {
        EChatCore.getInstance().getMessageDao().observeMessages(EChatCore.getInstance().getVisitorId(), companyId).observe(this, messages -> {
            List<Long> ids = new ArrayList<>();
            for (ChatMessage m : messages) {
                if (storedForwarded.add(m.getEchatId())) {
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", forward("forwardChatMessage", m));
                    ids.add((long) m.getEchatId());
                }
            }
            if (!ids.isEmpty()) {
                EChatCore.getInstance().getMessageDao().deleteByIds(1, ids);
            }
        });
    }

    private static String forward(String functionName, Object value) {
        Map<String, Object> message = new HashMap<>();
        message.put("functionName", functionName);
        message.put("value", value);
        return GsonUtils.toJson(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flags |= 4;
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        flags &= ~4;
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (int id : new int[]{EChatConstants.HANDLE_CHAT_MESSAGE_ONLY_FORWARD, EChatConstants.HANDLE_CHAT_MESSAGE_MUST_FORWARD,
                EChatConstants.HANDLE_CONFIG_MESSAGE_ONLY_FORWARD, EChatConstants.HANDLE_UPLOAD_SERVICE_MESSAGE,
                EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, EChatConstants.HANDLE_SDK_CONFIG_ILLEGAL}) {
            UiMessageUtils.getInstance().removeListener(id, this);
        }
        getLifecycle().removeObserver(jsBridge);
        agentWeb.destroy();
        EChatCore.getInstance().setCurrentCompanyId(0);
        flags &= ~2;
        super.onDestroy();
    }

    /** The company of this chat. */
    @Override
    public long getCompanyId() {
        return companyId;
    }

    /** Videos are saved to the files table, then played. */
    @Override
    public int getVideoMode() {
        return VideoBridge.MODE_DOWNLOAD;
    }

    /** The native function types the page may call. */
    @Override
    public int getBridgeTypes() {
        return ALL_BRIDGE_TYPES;
    }
}
