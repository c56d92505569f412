package com.brilaria.fastxtrend.module.me.event;

/** A third-party sign-in succeeded: the id of the account there and its access token. */
public class LoginSuccessEvent {
    private final String userId;
    private final String token;

    public LoginSuccessEvent(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
