/*
 * Pairs a code with a display name; Gson maps the code field to the JSON key "i18nCode" rather
 * than "code".
 */
package com.brilaria.fastxtrend.module.me.entity;

import com.google.gson.annotations.SerializedName;

public class I18nItem {


    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("i18nCode")
    private String code;
    private String name;

    /**
     * The only constructor takes both values, so plain Java callers must supply them.
     */
    public I18nItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
