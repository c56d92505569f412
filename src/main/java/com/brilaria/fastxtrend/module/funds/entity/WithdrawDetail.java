/*
 * Serializable holder for withdrawal settings and saved accounts: amount and fee limits, fee ratio
 * and rate as strings, a double fee, an int fee type, beneficiary and contact fields, a country
 * list and two lists of BankAccount. The nested BankAccount puts many optional account identifiers
 * into one flat class with an int type. CountryInfo holds a country's id, name, codes and two
 * pattern strings. Every field in all three classes has one getter and one setter, listed in no
 * set order, and none of them validates or converts anything.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class WithdrawDetail implements Serializable {

    private String address;
    /**
     * arrivalTime, arrivalTimeSum and expArrivalTimeDet are three separate strings, and setting
     * one leaves the others unchanged.
     */
    private String arrivalTime;
    private String arrivalTimeSum;
    /**
     * bankInfos and types both use BankAccount as the element type. CashoutInfo.types uses
     * CashoutInfo.CashoutType instead, so the two classes cannot share a types list.
     */
    private List<BankAccount> bankInfos;
    private String beneficiaryAddress;
    private String beneficiaryName;
    private String birth;
    /**
     * The fee ratio, rate and limits are strings that callers must parse. Nothing here ensures
     * cashMinAmount ≤ cashMaxAmount or cashMinFee ≤ cashMaxFee.
     */
    private String cashFeeRatio;
    private String cashMaxAmount;
    private String cashMaxFee;
    private String cashMinAmount;
    private String cashMinFee;
    private String cashRate;
    private String cashoutExplain;
    private List<CountryInfo> countrys;
    private String email;
    private String expArrivalTimeDet;
    private String expComCharges;
    /**
     * fee is a double here but a String in CashoutInfo. As a binary double it cannot hold some
     * decimals exactly; 0.1, for instance, is stored as a nearby value.
     */
    private double fee;
    /**
     * feeType is a primitive int and reads as 0 when never set.
     */
    private int feeType;
    private String firstName;
    private String lastName;
    private String methodIds;
    private String name;
    /**
     * payType is a String here but an int in CashoutInfo, so values cannot be copied between the
     * two without converting.
     */
    private String payType;
    private String phone;
    /**
     * singleMaxValue is separate from cashMaxAmount, and nothing links or compares them.
     */
    private String singleMaxValue;
    private List<BankAccount> types;

    public List<BankAccount> getTypes() {
        return types;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setArrivalTimeSum(String arrivalTimeSum) {
        this.arrivalTimeSum = arrivalTimeSum;
    }

    public void setBankInfos(List<BankAccount> bankInfos) {
        this.bankInfos = bankInfos;
    }

    public void setBeneficiaryAddress(String beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCashFeeRatio(String cashFeeRatio) {
        this.cashFeeRatio = cashFeeRatio;
    }

    public void setCashMaxAmount(String cashMaxAmount) {
        this.cashMaxAmount = cashMaxAmount;
    }

    public void setCashMaxFee(String cashMaxFee) {
        this.cashMaxFee = cashMaxFee;
    }

    public void setCashMinAmount(String cashMinAmount) {
        this.cashMinAmount = cashMinAmount;
    }

    public void setCashMinFee(String cashMinFee) {
        this.cashMinFee = cashMinFee;
    }

    public void setCashRate(String cashRate) {
        this.cashRate = cashRate;
    }

    public void setCashoutExplain(String cashoutExplain) {
        this.cashoutExplain = cashoutExplain;
    }

    public void setCountrys(List<CountryInfo> countrys) {
        this.countrys = countrys;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpArrivalTimeDet(String expArrivalTimeDet) {
        this.expArrivalTimeDet = expArrivalTimeDet;
    }

    public void setExpComCharges(String expComCharges) {
        this.expComCharges = expComCharges;
    }

    /**
     * The double is stored as given, with no rounding.
     */
    public void setFee(double fee) {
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

    public void setMethodIds(String methodIds) {
        this.methodIds = methodIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAddress() {
        return address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setSingleMaxValue(String singleMaxValue) {
        this.singleMaxValue = singleMaxValue;
    }

    public String getArrivalTimeSum() {
        return arrivalTimeSum;
    }

    public void setTypes(List<BankAccount> types) {
        this.types = types;
    }

    public List<BankAccount> getBankInfos() {
        return bankInfos;
    }

    public String getBeneficiaryAddress() {
        return beneficiaryAddress;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBirth() {
        return birth;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getCashFeeRatio() {
        return cashFeeRatio;
    }

    public String getCashMaxAmount() {
        return cashMaxAmount;
    }

    public String getCashMaxFee() {
        return cashMaxFee;
    }

    public String getCashMinAmount() {
        return cashMinAmount;
    }

    public String getCashMinFee() {
        return cashMinFee;
    }

    public String getCashRate() {
        return cashRate;
    }

    public String getCashoutExplain() {
        return cashoutExplain;
    }

    public List<CountryInfo> getCountrys() {
        return countrys;
    }

    public String getExpArrivalTimeDet() {
        return expArrivalTimeDet;
    }

    public String getExpComCharges() {
        return expComCharges;
    }

    public double getFee() {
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

    public String getMethodIds() {
        return methodIds;
    }

    public String getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public String getSingleMaxValue() {
        return singleMaxValue;
    }

    /**
     * Flat account record that carries bank, card, IBAN, IFSC, SWIFT, VPA and contact fields
     * together. A given instance may have only some of them set, and the rest stay null.
     */
    public static class BankAccount implements Serializable {

        /**
         * TYPE_1 to TYPE_3 are primitive ints that match the int type field, so they compare with
         * ==.
         */
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        private String accountCity;
        private String accountName;
        /**
         * accountNumber, bankAccount and cardNo are three independent strings. Each setter changes
         * only its own field, and nothing keeps them consistent.
         */
        private String accountNumber;
        private String address;
        /**
         * address1 is separate from address and from bankAddress.
         */
        private String address1;
        private String bankAccount;
        private String bankAddress;
        private String bankCode;
        private String bankId;
        private String bankName;
        private String beneficiaryAddress;
        private String beneficiaryName;
        private String branchName;
        private String cardNo;
        private String city;
        private String email;
        private String iban;
        private String id;
        private String idNo;
        private String ifsc;
        private String name;
        /**
         * phone and phoneNumber are separate fields, and setting one does not fill the other.
         */
        private String phone;
        private String phoneNumber;
        private String province;
        private String swiftCode;
        /**
         * type reads as 0 until set, a value that matches none of TYPE_1, TYPE_2 or TYPE_3.
         */
        private int type;
        private String vpa;

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setBankAddress(String bankAddress) {
            this.bankAddress = bankAddress;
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

        public void setBeneficiaryAddress(String beneficiaryAddress) {
            this.beneficiaryAddress = beneficiaryAddress;
        }

        public void setBeneficiaryName(String beneficiaryName) {
            this.beneficiaryName = beneficiaryName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIban(String iban) {
            this.iban = iban;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setIfsc(String ifsc) {
            this.ifsc = ifsc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSwiftCode(String swiftCode) {
            this.swiftCode = swiftCode;
        }

        /**
         * Any int is accepted. No check restricts it to the TYPE_ constants.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setVpa(String vpa) {
            this.vpa = vpa;
        }

        public String getAccountCity() {
            return accountCity;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress1() {
            return address1;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getBankAddress() {
            return bankAddress;
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBeneficiaryAddress() {
            return beneficiaryAddress;
        }

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCity() {
            return city;
        }

        public String getIban() {
            return iban;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProvince() {
            return province;
        }

        public String getSwiftCode() {
            return swiftCode;
        }

        public String getVpa() {
            return vpa;
        }

        /**
         * These two setters sit after the getters, but they are plain assignments like the rest.
         */
        public void setAccountCity(String accountCity) {
            this.accountCity = accountCity;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }
    }

    /**
     * Serializable country entry holding an id, a name, an area code, a phone code and two pattern
     * strings.
     */
    public static class CountryInfo implements Serializable {

        private String areaCode;
        /**
         * bankCodePattern and numberPattern are plain strings. This class neither compiles nor
         * applies them, so any matching is left to callers.
         */
        private String bankCodePattern;
        private String countryId;
        private String countryName;
        private String numberPattern;
        /**
         * telCode and areaCode are separate strings, and setting one leaves the other unchanged.
         */
        private String telCode;

        public String getAreaCode() {
            return areaCode;
        }

        public String getBankCodePattern() {
            return bankCodePattern;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getNumberPattern() {
            return numberPattern;
        }

        public String getTelCode() {
            return telCode;
        }

        /**
         * These setters return void, unlike the chained setters of VoucherCard and CashoutLimit.
         */
        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setBankCodePattern(String bankCodePattern) {
            this.bankCodePattern = bankCodePattern;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setNumberPattern(String numberPattern) {
            this.numberPattern = numberPattern;
        }

        public void setTelCode(String telCode) {
            this.telCode = telCode;
        }
    }
}
