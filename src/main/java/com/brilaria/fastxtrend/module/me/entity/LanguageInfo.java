package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

/** Answer of /user/info/update/language: the language now stored for the user. */
public class LanguageInfo implements Serializable {
    private String language;

    public String getLanguage() {
        return language;
    }
}
