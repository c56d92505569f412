/*
 * Serializable holder for cashout page settings: two bank lists, amount limits and a fee kept as
 * strings, int fee and pay type codes, contact fields, an explanation text and a list of cashout
 * types. It only stores values and has no validation or conversion, so callers parse the amounts
 * themselves. Every field has one getter and one setter, listed in no set order. The nested
 * CashoutType pairs a name with an int code.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class CashoutInfo implements Serializable {

    /**
     * bankList and bankInfos have similar names but hold different element types: BankInfo here
     * and WithdrawDetail.BankAccount in bankInfos. Check which list a caller reads before changing
     * either.
     */
    private List<BankInfo> bankList;
    private List<WithdrawDetail.BankAccount> bankInfos;
    private String address;
    private String arrivalTime;
    private String email;
    private String name;
    /**
     * The limits and the fee stay strings and are never parsed or compared here, so an empty, null
     * or non-numeric value reaches the reader unchanged. Nothing checks that cashMinAmount is at
     * most cashMaxAmount.
     */
    private String cashMaxAmount;
    private String cashMinAmount;
    private String cashMinFee;
    private String cashoutExplain;
    private String fee;
    /**
     * feeType and payType read as 0 when never set, and this class defines no constants for their
     * values.
     */
    private int feeType;
    private int payType;
    private String phone;
    /**
     * Elements are the nested CashoutType below.
     */
    private List<CashoutType> types;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTypes(List<CashoutType> types) {
        this.types = types;
    }

    public String getAddress() {
        return address;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public List<WithdrawDetail.BankAccount> getBankInfos() {
        return bankInfos;
    }

    public List<BankInfo> getBankList() {
        return bankList;
    }

    public String getCashMaxAmount() {
        return cashMaxAmount;
    }

    public String getCashMinAmount() {
        return cashMinAmount;
    }

    public String getCashMinFee() {
        return cashMinFee;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getCashoutExplain() {
        return cashoutExplain;
    }

    public String getFee() {
        return fee;
    }

    public int getFeeType() {
        return feeType;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public List<CashoutType> getTypes() {
        return types;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setBankInfos(List<WithdrawDetail.BankAccount> bankInfos) {
        this.bankInfos = bankInfos;
    }

    public void setBankList(List<BankInfo> bankList) {
        this.bankList = bankList;
    }

    public void setCashMaxAmount(String cashMaxAmount) {
        this.cashMaxAmount = cashMaxAmount;
    }

    public void setCashMinAmount(String cashMinAmount) {
        this.cashMinAmount = cashMinAmount;
    }

    public void setCashMinFee(String cashMinFee) {
        this.cashMinFee = cashMinFee;
    }

    public void setCashoutExplain(String cashoutExplain) {
        this.cashoutExplain = cashoutExplain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Serializable so that a CashoutInfo holding a types list can be written with Java
     * serialization, which needs every list element to be serializable.
     */
    public static class CashoutType implements Serializable {
        private String name;
        private int type;

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
