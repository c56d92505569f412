package com.brilaria.fastxtrend.module.me.event;

/** A Facebook sign-in succeeded: its access token and the user's id there. */
public class LoginSuccessEvent {
    private final String token;
    private final String userId;

    public LoginSuccessEvent(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
