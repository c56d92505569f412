package com.landaria.echatsdk.utils.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.landaria.echatsdk.R;

import java.util.Map;

/**
 * Turns a chat push into the texts of its notification, in the chat's language: the title is the
 * sender's name, the text is the message's own text or, for media, a word for its kind (picture,
 * video, voice, file). {@link #getVersion()} names this rule set in the handshake.
 */
public final class I18nRulesUtils {

    public static final String RULES_VERSION = "1";

    private static volatile I18nRulesUtils instance;

    private final Context context;

    private String you;
    private String image;
    private String video;
    private String voice;
    private String file;
    private String fallback;

    /** A parsed push: first = title, second = text, third = interval (Integer), fourth = type (Integer). */
    public static final class Result {
        public final Object first;
        public final Object second;
        public final Object third;
        public final Object fourth;

        Result(Object first, Object second, Object third, Object fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

    private I18nRulesUtils(Context context) {
        this.context = context.getApplicationContext();
        refreshRules();
    }

    public static I18nRulesUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (I18nRulesUtils.class) {
                if (instance == null) {
                    instance = new I18nRulesUtils(context);
                }
            }
        }
        return instance;
    }

    public String getVersion() {
        return RULES_VERSION;
    }

    /** Reloads the words in the current language (after the language changed). */
    public synchronized void refreshRules() {
        you = context.getString(R.string.echat_you);
        image = context.getString(R.string.echat_msg_image);
        video = context.getString(R.string.echat_msg_video);
        voice = context.getString(R.string.echat_msg_voice);
        file = context.getString(R.string.echat_msg_file);
        fallback = context.getString(R.string.echat_box_last_message_default);
    }

    public Result parse(Map<String, Object> data) {
        Object name = data.get("staffNickName");
        return new Result(name == null ? null : String.valueOf(name), translate(data, false),
                toInt(data.get("interval")), toInt(data.get("mt")));
    }

    /** The message's text; {@code fromVisitor} prefixes it with "You: ". */
    public synchronized String translate(Map<String, Object> data, boolean fromVisitor) {
        Object type = data.get("et") != null ? data.get("et") : data.get("mt");
        String text;
        switch (type == null ? "" : String.valueOf(type)) {
            case "161":
                text = image;
                break;
            case "162":
                text = video;
                break;
            case "163":
                text = voice;
                break;
            case "164":
            case "642":
                text = file;
                break;
            default:
                Object content = data.get("msg") != null ? data.get("msg") : data.get("content");
                text = content == null || TextUtils.isEmpty(String.valueOf(content)) ? fallback : String.valueOf(content);
        }
        return fromVisitor ? you + ": " + text : text;
    }

    private static int toInt(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
