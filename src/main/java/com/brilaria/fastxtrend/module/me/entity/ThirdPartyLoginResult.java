package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

/** Answer of a third-party (Apple) sign-in: the user and whether the account was just created. */
public class ThirdPartyLoginResult implements Serializable {
    private boolean newUser;
    private UserInfo userInfo;

    public boolean isNewUser() {
        return newUser;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
