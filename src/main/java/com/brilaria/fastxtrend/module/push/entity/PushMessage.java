package com.brilaria.fastxtrend.module.push.entity;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A received push: the text the in-app banner shows and the payload parsed from the same JSON.
 */
public class PushMessage {
    private String content;
    private Object payload;

    /**
     * The payload is the whole JSON read as payloadClass; the content is its "content" field.
     */
    public static PushMessage parse(String json, Class<?> payloadClass) throws Exception {
        PushMessage pushMessage = new PushMessage();
        pushMessage.content = new JSONObject(json).optString("content", null);
        pushMessage.payload = new Gson().fromJson(json, payloadClass);
        return pushMessage;
    }

    public String getContent() {
        return content;
    }

    public Object getPayload() {
        return payload;
    }
}
