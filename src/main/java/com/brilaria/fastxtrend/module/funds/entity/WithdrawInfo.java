/*
 * Holds the data a withdrawal form works with: payee names, contact details, payment type, fee
 * settings, arrival time, minimum and maximum amounts, bank lists and a list of country entries.
 * It is a plain holder with paired getters and setters and no logic, so any checks on amounts or
 * fees happen in its callers. WithdrawOptions in this package carries an overlapping set of
 * fields. It drops name and bankList, lists WithdrawType instead of CountryInfo, and adds
 * identification types.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, serializing an instance needs every BankInfo,
 * WithdrawDetail.BankAccount and CountryInfo object in its lists to be serializable too;
 * CountryInfo declares Serializable.
 */
public class WithdrawInfo implements Serializable {

    private String email; //邮箱
    private String name;
    private String address;
    /**
     * payType and feeType are ints, so they read 0 when the data never set them.
     */
    private int payType; //收款方式
    private List<BankInfo> bankList; //银行列表
    private String cashoutExplain; //出金说明
    private int feeType;
    /**
     * The fee and the cash amount limits are Strings. Comparing an entered amount with
     * cashMinAmount or cashMaxAmount therefore needs parsing first, and null means the field was
     * never set.
     */
    private String fee;
    private String firstName;
    private String lastName;
    private String phone;
    private String middleName;
    private String arrivalTime;
    private List<CountryInfo> types;
    private String cashMinAmount; //该币种最小出金金额
    private String cashMaxAmount; //该币种最大出金金额
    private String cashMinFee;
    /**
     * This list uses the BankAccount type nested in WithdrawDetail, the same element type as
     * WithdrawOptions.bankInfos.
     */
    private List<WithdrawDetail.BankAccount> bankInfos;

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTypes(List<CountryInfo> types) {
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

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public List<CountryInfo> getTypes() {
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

    /**
     * One entry of the types list, pairing a countryId and a name with an int type. Its int fields
     * default to 0 until set.
     */
    public static class CountryInfo implements Serializable {
        private int countryId;
        private String name;
        private int type;

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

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
