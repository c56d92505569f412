/*
 * Bridge for the chat page: it keeps the shared handlers from the base class and adds about twenty
 * chat-specific ones covering page control, title and logo, media upload, resend and download,
 * network and websocket status, messages, staff info and the map. Its name is the tag the base
 * class logs under.
 */
package com.landaria.echatsdk.ui.common;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.sdk.pro.CloseActivityBridge;
import com.landaria.echatsdk.sdk.pro.DownloadFileBridge;
import com.landaria.echatsdk.sdk.pro.UploadMediaBridge;
import com.landaria.echatsdk.sdk.pro.OpenUrlBridge;
import com.landaria.echatsdk.sdk.pro.OpenWebsocketHandler;
import com.landaria.echatsdk.sdk.pro.PageReadyHandler;
import com.landaria.echatsdk.sdk.pro.NetworkStatusBridge;
import com.landaria.echatsdk.sdk.pro.ResendFileBridgeHandler;
import com.landaria.echatsdk.sdk.pro.CheckWebsocketStatusHandler;
import com.landaria.echatsdk.sdk.pro.GetChatMessageHandler;
import com.landaria.echatsdk.sdk.pro.GetConfigMessageHandler;
import com.landaria.echatsdk.sdk.pro.InterfaceVersionHandler;
import com.landaria.echatsdk.sdk.pro.SendMessageHandler;
import com.landaria.echatsdk.sdk.pro.StaffInfoJsBridge;
import com.landaria.echatsdk.sdk.pro.SetChatStatusBridge;
import com.landaria.echatsdk.sdk.pro.SetExtraMessageBridgeHandler;
import com.landaria.echatsdk.sdk.pro.SetLogoHandler;
import com.landaria.echatsdk.sdk.pro.SetShopEnterHandler;
import com.landaria.echatsdk.sdk.pro.MapLocationHandler;
import com.landaria.echatsdk.sdk.pro.SetTitleHandler;

public class ChatJavaScriptBridge extends AbstractJavaScriptBridge {
    public ChatJavaScriptBridge(Activity activity, AgentWeb agentWeb) {
        // The base constructor has already created the map and put the shared handlers in it, so
        // these puts extend it. None of these keys matches a base key, so nothing is replaced, and
        // a key must match the page's functionName exactly or that call returns null.
        super(activity, agentWeb);
        handlers.put("openUrl", new OpenUrlBridge(activity, agentWeb));
        handlers.put("destoryView", new CloseActivityBridge(activity, agentWeb));
        handlers.put("setTitle", new SetTitleHandler(activity, agentWeb));
        handlers.put("setLogo", new SetLogoHandler(activity, agentWeb));
        handlers.put("setShopEnter", new SetShopEnterHandler(activity, agentWeb));
        // Upload and resend are built with 1 as their last argument, where the no-chat bridge
        // builds its upload handler with 2.
        handlers.put("uploadMedia", new UploadMediaBridge(activity, agentWeb, 1));
        handlers.put("resendFile", new ResendFileBridgeHandler(activity, agentWeb, 1));
        handlers.put("downloadFile", new DownloadFileBridge(activity, agentWeb));
        handlers.put("getInterfaceVersion", new InterfaceVersionHandler(activity, agentWeb));
        handlers.put("checkNetworkStatus", new NetworkStatusBridge(activity, agentWeb));
        handlers.put("checkWebsocketStatus", new CheckWebsocketStatusHandler(activity, agentWeb));
        handlers.put("pageReady", new PageReadyHandler(activity, agentWeb));
        handlers.put("sendMessage", new SendMessageHandler(activity, agentWeb));
        handlers.put("setExtraMessage", new SetExtraMessageBridgeHandler(activity, agentWeb));
        handlers.put("setChatStatus", new SetChatStatusBridge(activity, agentWeb));
        handlers.put("getConfigMessage", new GetConfigMessageHandler(activity, agentWeb));
        handlers.put("getChatMessage", new GetChatMessageHandler(activity, agentWeb));
        handlers.put("getStaffInfo", new StaffInfoJsBridge(activity, agentWeb));
        handlers.put("openWebsocket", new OpenWebsocketHandler(activity, agentWeb));
        handlers.put("map", new MapLocationHandler(activity, agentWeb));
    }


    @Override
    public String getBridgeName() {
        return "EChat_JS";
    }
}
