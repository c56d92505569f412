/*
 * Describes one withdrawal channel: its name, pay type, limits and fees, arrival time and
 * explanation text, address, email and phone, the bank accounts and bank list tied to it, and the
 * ChannelType options it offers. Amounts and fee are Strings while feeType and payType are ints,
 * and every list stays null until set.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现通道
 */
public class WithdrawChannel implements Serializable {

    private String address;
    private String arrivalTime;
    /**
     * bankInfos holds WithdrawDetail.BankAccount entries while bankList holds BankInfo entries.
     * The two lists have different element types and are set independently, so one can be filled
     * while the other is null.
     */
    private List<WithdrawDetail.BankAccount> bankInfos;
    private List<BankInfo> bankList;
    /**
     * cashMaxAmount, cashMinAmount and cashMinFee are text, so a limit check must parse them
     * first. Compared as strings, "500" sorts after "1000" because '5' is greater than '1', which
     * would make 500 look larger than 1000.
     */
    private String cashMaxAmount;
    private String cashMinAmount;
    private String cashMinFee;
    private String email;
    private String name;
    private String cashoutExplain;
    /**
     * fee is text and feeType is an int that reads 0 when unset; nothing in this class combines
     * them into a charge.
     */
    private String fee;
    private int feeType;
    private int payType;
    private String phone;
    private List<ChannelType> types;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTypes(List<ChannelType> types) {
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

    public List<ChannelType> getTypes() {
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
     * ChannelType is a static nested class, so it is created without a WithdrawChannel instance
     * and holds no reference to one. It pairs a name with an int type that reads 0 when unset.
     */
    public static class ChannelType implements Serializable {

        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
