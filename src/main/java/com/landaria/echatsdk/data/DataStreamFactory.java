package com.landaria.echatsdk.data;

import com.landaria.echatsdk.connect.IDataStream;
import com.landaria.echatsdk.connect.IDataStreamFactory;
import com.landaria.echatsdk.sdk.pro.ChatStartMessageHandler;
import com.landaria.echatsdk.sdk.pro.ChatStatusHandler;
import com.landaria.echatsdk.sdk.pro.ChatStatusUpdateHandler;
import com.landaria.echatsdk.sdk.pro.ChatStatusUpdater;
import com.landaria.echatsdk.sdk.pro.DataStreamLogger;
import com.landaria.echatsdk.sdk.pro.Et152SkipSaveHandler;
import com.landaria.echatsdk.sdk.pro.Et154SkipSaveHandler;
import com.landaria.echatsdk.sdk.pro.FileIdentityMessageHandler;
import com.landaria.echatsdk.sdk.pro.HandshakeMessageHandler;
import com.landaria.echatsdk.sdk.pro.ImageUploadSuccessHandler;
import com.landaria.echatsdk.sdk.pro.Mt648Handler;
import com.landaria.echatsdk.sdk.pro.Mt649Handler;
import com.landaria.echatsdk.sdk.pro.Mt694MessageHandler;
import com.landaria.echatsdk.sdk.pro.ReconnectMessageHandler;
import com.landaria.echatsdk.sdk.pro.SdkHtmlUpdateHandler;
import com.landaria.echatsdk.sdk.pro.StaffInfoHandler;
import com.landaria.echatsdk.sdk.pro.TalkStatusHandler;
import com.landaria.echatsdk.sdk.pro.WaitStartMessageHandler;

/**
 * The chat data stream's handlers by type. An incoming push is picked by its "mt" (the handshake
 * reply carries {@link #MT_HANDSHAKE}), an outgoing message by its "et"; any other type goes to
 * {@link DataStreamLogger}, which logs it and stores/forwards it the default way. Every handler
 * has a factory of its own, so handlers are made on demand, never when a factory is made.
 */
public class DataStreamFactory implements IDataStreamFactory {

    public static final String VERSION = "1";

    public static final String MT_HANDSHAKE = "600";

    @Override
    public IDataStream getDataStream(String et, String mt) {
        if (et != null) {
            switch (et) {
                case "152":
                    return new Et152SkipSaveHandler();
                case "154":
                    return new Et154SkipSaveHandler();
                default:
                    return new DataStreamLogger();
            }
        }
        if (mt == null) {
            return new DataStreamLogger();
        }
        switch (mt) {
            case MT_HANDSHAKE:
                return new HandshakeMessageHandler();
            case "604":
                return new ChatStartMessageHandler();
            case "605":
                return new TalkStatusHandler();
            case "610":
                return new ChatStatusHandler();
            case "648":
                return new Mt648Handler();
            case "649":
                return new Mt649Handler();
            case "677":
                return new ChatStatusUpdater();
            case "687":
                return new ChatStatusUpdateHandler();
            case "689":
                return new StaffInfoHandler();
            case "694":
                return new Mt694MessageHandler();
            case "697":
                return new WaitStartMessageHandler();
            case "861":
            case "862":
            case "863":
            case "864":
                return new FileIdentityMessageHandler();
            case "865":
                return new ImageUploadSuccessHandler();
            case "10009":
                return new ReconnectMessageHandler();
            case "11002":
                return new SdkHtmlUpdateHandler();
            default:
                return new DataStreamLogger();
        }
    }

    @Override
    public IDataStream getDataStreamCallback() {
        return new DataStreamLogger();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }
}
