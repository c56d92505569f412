/*
 * Holds the options for a withdrawal: payee names, contact details, payment and fee types, fee
 * text, arrival time, amount limits, saved bank accounts, withdrawal types and identification
 * types. It only stores and returns values through getters and setters, and nothing here validates
 * them or links one field to another. Two nested value classes give the shapes of the list
 * entries. WithdrawType pairs a name with an int type, and IdentificationInfo pairs an int id with
 * a type string.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, serializing an instance succeeds only if every list element
 * it reaches is Serializable. Both nested classes declare this, and WithdrawDetail.BankAccount
 * must meet the same need.
 */
public class WithdrawOptions implements Serializable {

    private String email; //邮箱
    private String address;
    /**
     * payType and feeType are ints and read 0 when never set.
     */
    private int payType; //收款方式
    private String cashoutExplain; //出金说明
    private int feeType;
    private String fee;
    private String firstName;
    private String lastName;
    private String phone;
    private String middleName;
    private String arrivalTime;
    private List<WithdrawType> types;
    /**
     * The amount limits and both fee fields are Strings, so numeric comparisons need parsing and
     * null means the field was never set.
     */
    private String cashMinAmount; //该币种最小出金金额
    private String cashMaxAmount; //该币种最大出金金额
    private String cashMinFee; //出金最小手续费
    /**
     * This list shares the WithdrawDetail.BankAccount element type with WithdrawInfo.bankInfos, so
     * the same list can be set on either holder.
     */
    private List<WithdrawDetail.BankAccount> bankInfos; //账号列表
    private List<IdentificationInfo> idTypes; //证件类型

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIdTypes(List<IdentificationInfo> idTypes) {
        this.idTypes = idTypes;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTypes(List<WithdrawType> types) {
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

    public String getCashMaxAmount() {
        return cashMaxAmount;
    }

    public String getCashMinAmount() {
        return cashMinAmount;
    }

    public String getCashMinFee() {
        return cashMinFee;
    }

    public String getCashoutExplain() {
        return cashoutExplain;
    }

    public String getEmail() {
        return email;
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

    public List<IdentificationInfo> getIdTypes() {
        return idTypes;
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

    public List<WithdrawType> getTypes() {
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

    /**
     * An entry of the types list. The class is static, so it can be created without an enclosing
     * WithdrawOptions instance.
     */
    public static class WithdrawType implements Serializable {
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

    /**
     * An entry of idTypes, pairing a numeric identificationId with its identificationType text.
     * The id reads 0 until set.
     */
    public static class IdentificationInfo implements Serializable {
        private int identificationId;
        private String identificationType;

        public int getIdentificationId() {
            return identificationId;
        }

        public String getIdentificationType() {
            return identificationType;
        }

        public void setIdentificationId(int identificationId) {
            this.identificationId = identificationId;
        }

        public void setIdentificationType(String identificationType) {
            this.identificationType = identificationType;
        }
    }

}
