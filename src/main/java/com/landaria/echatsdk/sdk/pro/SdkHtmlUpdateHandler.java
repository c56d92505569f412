package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * Handles MT = 11002 messages: forced update of the local h5 resources.
 */
public class SdkHtmlUpdateHandler extends CometMessageHandler {


    /**
     * Callback to handle meta, subscribe, unsubscribe and publish messages.
     *
     * @param channel The channel the message is published to
     * @param message The message, can be a meta, subscribe, unsubscribe or publish message.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if (message.getData() == null || message.getDataAsMap() == null) return;
        onMessage(channel, message.getDataAsMap());
    }

    /**
     * Callback to handle meta, subscribe, unsubscribe and publish messages.
     *
     * @param channel The channel the message is published to
     * @param dataMap data
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> dataMap) {
        String key_sdkHtmlVersion = "sdkHtmlVersion";
        String sdkHtmlVersion = toText(dataMap.get(key_sdkHtmlVersion));
        String key_forceUpdate = "forceUpdate";
        int forceUpdate = toInt(dataMap.get(key_forceUpdate));
        if (forceUpdate == 1 && H5ResAutoUpdateUtils.isNewerThanLocal(sdkHtmlVersion)) {
            H5ResAutoUpdateUtils.getInstance(Utils.getApp().getApplicationContext())
                    .autoUpdate(new H5ResAutoUpdateUtils.AutoUpdateCallBack() {
                        @Override
                        public void failed() {
                            LogUtils.iTag("EChat_CM", "mt = 11002, no update/failed");
                        }
                        @Override
                        public void noUpdate() {
                            LogUtils.iTag("EChat_CM", "mt = 11002, no update");
                        }
                        @Override
                        public void ok() {
                            LogUtils.iTag("EChat_CM", "mt = 11002, update h5 res successful");
                        }
                    });
        }
    }
}
