/*
 * Event carrying a string body and an int type code, set through chained setters; type reads 0 and
 * body reads null until they are set.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class BodyEvent implements Serializable {


    private String body;
    private int type;

    public String getBody() {
        return body;
    }

    public BodyEvent setBody(String body) {
        this.body = body;
        return this;
    }

    public BodyEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
