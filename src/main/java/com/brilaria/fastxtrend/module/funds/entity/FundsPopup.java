/*
 * Carries an int auto flag, an int bussinessEnv, the ids of the fund records concerned, a
 * RetainBody with its RetainButton list, and remark and subtitle text. Body and buttons have the
 * same types as in PopupInfo.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值成功后弹框
 */
public class FundsPopup implements Serializable {

    private int auto;
    int bussinessEnv;
    private List<String> fundsRecordIds;
    RetainBody body;
    List<RetainButton> buttons;
    String remark;
    String subTitle;

    /**
     * Leaves every field at its default: auto and bussinessEnv are 0, and the lists, body and
     * strings are null.
     */
    public FundsPopup() {
    }

    /**
     * Sets only body and buttons, leaving auto and bussinessEnv at 0 and fundsRecordIds, remark
     * and subTitle null. The list passed in is kept by reference, so later changes to it show
     * through this object.
     */
    public FundsPopup(RetainBody body, List<RetainButton> buttons) {
        this.body = body;
        this.buttons = buttons;
    }

    public int getAuto() {
        return auto;
    }

    public RetainBody getBody() {
        return body;
    }

    public int getBussinessEnv() {
        return bussinessEnv;
    }

    public List<RetainButton> getButtons() {
        return buttons;
    }

    public List<String> getFundsRecordIds() {
        return fundsRecordIds;
    }

    public String getRemark() {
        return remark;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public void setBody(RetainBody body) {
        this.body = body;
    }

    public void setBussinessEnv(int bussinessEnv) {
        this.bussinessEnv = bussinessEnv;
    }

    public void setButtons(List<RetainButton> buttons) {
        this.buttons = buttons;
    }

    public void setFundsRecordIds(List<String> fundsRecordIds) {
        this.fundsRecordIds = fundsRecordIds;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
