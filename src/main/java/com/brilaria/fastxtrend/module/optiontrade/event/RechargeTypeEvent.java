/*
 * Event carrying an int type among five named values, along with optional payloads: a
 * CashOutRecord, a RechargeRecord and a recharge source string. Setters return this, so an event
 * can be built and filled in one expression; fields that are never set stay null or 0.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import java.io.Serializable;

public class RechargeTypeEvent implements Serializable {

    public static final int TYPE_DEPOSIT = 1;
    public static final int TYPE_WITHDRAW = 2;
    public static final int TYPE_RECORD = 3;
    public static final int TYPE_SOURCE = 4;
    public static final int TYPE_OTHER = 5;

    /**
     * Each payload field is independent of type, so nothing stops one event from carrying several
     * payloads at once.
     */
    private CashOutRecord drawalObj;
    private String rechargeSource;
    private RechargeRecord selectRechargeRecordObj;
    /**
     * Reads 0 until setType is called, and 0 matches none of the TYPE_ constants, which run from 1
     * to 5.
     */
    private int type;

    public CashOutRecord getDrawalObj() {
        return drawalObj;
    }

    public String getRechargeSource() {
        return rechargeSource;
    }

    public RechargeRecord getSelectRechargeRecordObj() {
        return selectRechargeRecordObj;
    }

    public RechargeTypeEvent setDrawalObj(CashOutRecord drawalObj) {
        this.drawalObj = drawalObj;
        return this;
    }

    public RechargeTypeEvent setRechargeSource(String rechargeSource) {
        this.rechargeSource = rechargeSource;
        return this;
    }

    public RechargeTypeEvent setSelectRechargeRecordObj(RechargeRecord selectRechargeRecordObj) {
        this.selectRechargeRecordObj = selectRechargeRecordObj;
        return this;
    }

    public RechargeTypeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
