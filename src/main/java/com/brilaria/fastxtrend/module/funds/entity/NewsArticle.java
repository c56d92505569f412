/*
 * Models one news item: string id, long content id, title, summary, add time, image and link urls,
 * a share tag and an int share flag. Its type codes are declared as String constants rather than
 * ints.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * 消息公告
 */
public class NewsArticle implements Serializable {

    /**
     * Being Strings, these codes must be compared with equals. == is only true for the same
     * instance, so a constant "1" and a "1" built at runtime can compare unequal with ==.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_SIX = "6";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THIRTEEN = "13";
    public static final String TYPE_FOURTEEN = "14";
    public static final String TYPE_FIFTEEN  = "15";
    public static final String TYPE_TWENTY  = "20";

    /**
     * add_time and image_url keep snake_case names while their accessors are camelCase
     * (getAddTime, getImageUrl), so anything working by field name sees the snake_case form and
     * anything using accessors sees camelCase.
     */
    private String add_time;
    /**
     * contentId is a primitive long, reads 0 when never set, and is kept apart from the String id.
     */
    private long contentId;
    private String id;
    private String image_url;
    private String shareTag;
    private String summary;
    /**
     * supportShare is an int that reads 0 when unset; this class gives no meaning to any
     * particular value.
     */
    private int supportShare;
    private String title;
    private String url;

    public String getAddTime() {
        return add_time;
    }

    public long getContentId() {
        return contentId;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getShareTag() {
        return shareTag;
    }

    public String getSummary() {
        return summary;
    }

    public int getSupportShare() {
        return supportShare;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setAddTime(String add_time) {
        this.add_time = add_time;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String image_url) {
        this.image_url = image_url;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSupportShare(int supportShare) {
        this.supportShare = supportShare;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
