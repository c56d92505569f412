package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One field of the dynamic add-card form (/app/cashOut/dynamic/bank/fileds/select). type 1 is a
 * text field (state 0: filled in by the server and read-only), type 2 a bank picker over bankList.
 * itemType is the row kind the list shows; value is what the user entered or picked.
 */
public class BankCardItem implements Serializable {
    private String title;
    private String hint;
    private String remark;
    private String value;
    private int type;
    private int state;
    private int itemType;
    private List<BankCard> bankList;

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getRemark() {
        return remark;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BankCard> getBankList() {
        return bankList;
    }
}
