package com.landaria.echatsdk.core.model;

import java.io.Serializable;

/**
 * A visitor event the host app pushes to the staff (for example "viewed product X"): shown to the
 * staff as a card with a title, a text, a picture and a link.
 */
public class VisEvt implements Serializable {

    private String eventId;
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String memo;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
