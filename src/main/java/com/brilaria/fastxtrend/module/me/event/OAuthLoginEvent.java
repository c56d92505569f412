package com.brilaria.fastxtrend.module.me.event;

/** The H5 sign-in page handed back an authorisation code of one provider (authType). */
public class OAuthLoginEvent {
    private final String authCode;
    private final String authType;

    public OAuthLoginEvent(String authCode, String authType) {
        this.authCode = authCode;
        this.authType = authType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthType() {
        return authType;
    }
}
