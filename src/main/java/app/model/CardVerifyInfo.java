/*
 * Serializable bean for a card verification record. It holds two picture references, a type,
 * upload and approval times kept as strings, a numeric status with its display text, a failure
 * reason and the list of accepted CardTemplate entries. Fields are filled only through setters and
 * are read back unchanged.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class CardVerifyInfo implements Serializable {

    /**
     * These status codes are plain statics rather than constants, so they are shared mutable
     * values. Any comparison with status uses whatever they hold at that moment.
     */
    public static int STATUS_PENDING = 1;
    public static int STATUS_PASSED = 2;

    private String cardFailReason;
    private String cardPic1;
    private String cardPic2;
    private String cardType;
    private String picApproveTime;
    private String picUploadTime;
    /**
     * status is 0 when never set, which matches neither status code as initialised.
     */
    private int status;
    private String statusText;
    /**
     * supportPics stays null until setSupportPics is called. The getter returns the stored list
     * itself, so changes made through it reach this object.
     */
    private List<CardTemplate> supportPics;

    public String getCardFailReason() {
        return cardFailReason;
    }

    public String getCardPic1() {
        return cardPic1;
    }

    public String getCardPic2() {
        return cardPic2;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPicApproveTime() {
        return picApproveTime;
    }

    public String getPicUploadTime() {
        return picUploadTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public List<CardTemplate> getSupportPics() {
        return supportPics;
    }

    public void setCardFailReason(String cardFailReason) {
        this.cardFailReason = cardFailReason;
    }

    public void setCardPic1(String cardPic1) {
        this.cardPic1 = cardPic1;
    }

    public void setCardPic2(String cardPic2) {
        this.cardPic2 = cardPic2;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPicApproveTime(String picApproveTime) {
        this.picApproveTime = picApproveTime;
    }

    public void setPicUploadTime(String picUploadTime) {
        this.picUploadTime = picUploadTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setSupportPics(List<CardTemplate> supportPics) {
        this.supportPics = supportPics;
    }
}
