/*
 * Mutable holder for one push key string, set by the constructor and replaceable through its
 * setter.
 */
package com.brilaria.fastxtrend.module.push.entity;

public class PushKeyEntity {


   String pushKey;

    public PushKeyEntity(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }
}
