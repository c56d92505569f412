/*
 * Holds three strings for a bank (code, id and name) as a serializable value with paired getters
 * and setters and no checks, so any field reads null until it is set.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class BankInfo implements Serializable {

    private String bankCode;
    private String bankId;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
