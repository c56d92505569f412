package com.landaria.echatsdk.connect.model;

import com.landaria.echatsdk.core.utils.GsonUtils;

import java.io.Serializable;

/** Base of the messages the SDK publishes: sent as the JSON of its fields. */
public class Model implements Serializable {

    public String toJSONString() {
        return GsonUtils.toJson(this);
    }
}
