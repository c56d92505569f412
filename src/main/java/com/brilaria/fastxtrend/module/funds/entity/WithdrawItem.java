/*
 * Holds one line of a withdrawal order as three package-private strings: amount, card number and a
 * pay type label. WithdrawOrder keeps a list of these in its items field.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * 提现订单详情
 */
public class WithdrawItem implements Serializable {

    String amount;
    String cardNo;
    String payTypeStr;

    public String getAmount() {
        return amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }
}
