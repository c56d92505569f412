package com.landaria.echatsdk.connect.model.send;

import com.landaria.echatsdk.connect.model.Model;

/**
 * The data of the CometD handshake: who the app and visitor are, and the device facts the server
 * shows to the staff. {@code tm} is set when the handshake is sent.
 */
public class HandshakeMessage extends Model {

    public String appId;

    public String appSecret;

    public String sdkVersion;

    public String encryptVId;

    public String screenResolution;

    public String platformSign;

    public String lan;

    public String metaData;

    public String pushInfo;

    public long routeEntranceId;

    public String localPushRuleVersion;

    public long tm;

    public String getEncryptVId() {
        return encryptVId;
    }

    public void setEncryptVId(String encryptVId) {
        this.encryptVId = encryptVId;
    }
}
