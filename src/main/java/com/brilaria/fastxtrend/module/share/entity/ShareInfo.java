/*
 * Holds the data for one share as plain strings: avatar and image addresses, nickname, share type,
 * link, summary and title. Each field has one getter and one setter that do no checks, so any
 * field may be null or empty. Because it is Serializable, it can be put into an Intent extra or a
 * Bundle.
 */
package com.brilaria.fastxtrend.module.share.entity;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    String avatarPic;   //用户头像
    String imageUrl;
    String nickName;    //用户昵称
    /**
     * A free-form string. Nothing in this class limits its values.
     */
    String shareType;
    String shareUrl;
    String summary;
    String title;

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
