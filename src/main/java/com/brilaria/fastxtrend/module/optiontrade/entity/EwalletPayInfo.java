/*
 * Serializable state for an e-wallet payment panel: amount text and number, a button type, a
 * status, a symbol, a list of EwalletRecord entries and an android.os.Handler.Callback. Setters
 * return this, so the info is assembled by chaining. The callback is stored alongside the data and
 * returned unchanged by getCallback. The inner EwalletRecord carries an amount, creation and
 * invalid dates, a numeric type and its description text.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import android.os.Handler;

import java.io.Serializable;
import java.util.List;

public class EwalletPayInfo implements Serializable {

    private String amount;
    /**
     * Numeric companion to the amount string, and nothing here keeps the two in step.
     */
    private int amountNum;
    private int btnType;

    /**
     * Button-type codes for btnType. The setter accepts any int without checking it against these,
     * and an unset btnType reads 0, which equals BTN_TYPE_NONE.
     */
    public static final int BTN_TYPE_NONE = 0;    //不显示
    public static final int BTN_TYPE_CONFIRM = 1; //确认
    public static final int BTN_TYPE_CANCEL = 2;  //取消
    public static final int BTN_TYPE_RETRY = 4;    //重试

    /**
     * Handler.Callback has a single handleMessage(Message) method returning a boolean, and this
     * class only stores the reference.
     */
    private Handler.Callback callback;
    private List<EwalletRecord> ewalletRecordModels;
    private int status;
    private String symbol;
    public String getAmount() {
        return amount;
    }

    public EwalletPayInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public int getAmountNum() {
        return amountNum;
    }

    public EwalletPayInfo setAmountNum(int amountNum) {
        this.amountNum = amountNum;
        return this;
    }

    public int getBtnType() {
        return btnType;
    }

    public EwalletPayInfo setBtnType(int btnType) {
        this.btnType = btnType;
        return this;
    }

    public Handler.Callback getCallback() {
        return callback;
    }

    public EwalletPayInfo setCallback(Handler.Callback callback) {
        this.callback = callback;
        return this;
    }

    public List<EwalletRecord> getEwalletRecordModels() {
        return ewalletRecordModels;
    }

    public EwalletPayInfo setEwalletRecordModels(List<EwalletRecord> ewalletRecordModels) {
        this.ewalletRecordModels = ewalletRecordModels;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public EwalletPayInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getSymbol() {
        return symbol;
    }

    public EwalletPayInfo setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * Non-static inner class, so each record is created through an EwalletPayInfo instance and
     * holds a reference to it.
     */
    public class EwalletRecord implements Serializable{
        private String amount;
        private String createDate;
        private String invalidDate;
        /**
         * Numeric type code alongside its display text typeDesc, and the two are set
         * independently.
         */
        private int type;
        private String typeDesc;

        public String getAmount() {
            return amount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getInvalidDate() {
            return invalidDate;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public EwalletRecord setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public EwalletRecord setCreateDate(String createDate) {
            this.createDate = createDate;
            return this;
        }

        public EwalletRecord setInvalidDate(String invalidDate) {
            this.invalidDate = invalidDate;
            return this;
        }

        public int getType() {
            return type;
        }

        public EwalletRecord setType(int type) {
            this.type = type;
            return this;
        }

        public EwalletRecord setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
            return this;
        }
    }
}
