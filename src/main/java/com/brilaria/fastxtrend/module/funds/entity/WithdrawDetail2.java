/*
 * Carries the configuration and user details for one withdraw method: payee identity fields, fee
 * and amount limits, arrival-time texts, a bank group and a list of supported countries. Four
 * nested static classes (CountryInfo, BankGroup, BankItem and BankType) model the nested values,
 * and each is Serializable, which serializing the whole object requires. Values go in through
 * setters and out through getters with no conversion, so numeric limits stay strings until callers
 * parse them. Many field names repeat those of WithdrawMethod, but payType here is a String where
 * there it is an int.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class WithdrawDetail2 implements Serializable {

    /**
     * FLAG_ONE is not referenced inside the class; isNeedSplit accepts any int and reads 0 when
     * unset.
     */
    public static final int FLAG_ONE = 1;
    private int  isNeedSplit;

    /**
     * bankInfos is a single BankGroup holding two lists, not a list itself; it is null until set,
     * so reaching bankList or bankTypes takes two null checks.
     */
    private BankGroup bankInfos;

    /**
     * singleMaxValue is stored independently of cashMaxAmount, with no check between them.
     */
    private  String  singleMaxValue;


    /**   姓名 */
    private String name;

    /**
     * The identity fields are raw strings with no format check. name is separate from firstName
     * and lastName, so setting one leaves the others as they were.
     */
    private String address;

    private String birth;

    private String email;

    private String methodIds;

    private String payType;

    private String phone;

    private String firstName;

    private String lastName;



    // 收款方信息
    private String beneficiaryName;

    private String beneficiaryAddress;

    /**
     * Both arrival times are strings, so any time arithmetic requires parsing them first.
     */
    private String  arrivalTime;
    private String  arrivalTimeSum;

    /**
     * feeType has no named constants in this class. fee is a double while the other money values
     * here are strings, so mixing them needs conversion, and double arithmetic rounds: 0.1 + 0.2
     * yields 0.30000000000000004.
     */
    private int feeType;

    private double fee;



    private String  expArrivalTimeDet;

    // 收款商手续费
    private String  expComCharges;


    // 提现文案
    private String  cashoutExplain;

    /**
     * The ratio, min and max amounts and fees, and rate are separate strings with no relation
     * enforced; nothing stops cashMinAmount "50" from exceeding cashMaxAmount "20".
     */
    private String cashFeeRatio;

    //提现金额最小
    private String cashMinAmount;
    //提现金额最大
    private String cashMaxAmount;
    // 手续费最大值
    private String cashMaxFee;
    //手续费支持小数
    private String cashMinFee;
    private String cashRate;


    /**
     * countrys keeps the caller's list reference and is null until set.
     */
    private List<CountryInfo> countrys;


    /* ========================= item model ========================= */

    public static  class CountryInfo implements Serializable {

        /**  地区号码 */
        private  String areaCode;

        /**
         * bankCodePattern and numberPattern are held as plain strings and are never compiled or
         * applied in this class; any use of them happens elsewhere.
         */
        private  String bankCodePattern;

        private  String countryId;

        private  String countryName;

        private  String numberPattern;

        /**
         * telCode and areaCode are kept as separate strings; nothing here joins them or checks
         * that they agree.
         */
        private  String telCode;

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


    /**
     * BankGroup pairs a list of bank entries with a list of bank types; the two lists are
     * independent, and nothing links a BankItem to a BankType.
     */
    public static  class  BankGroup implements Serializable{

        /**
         * Both lists are stored and returned by reference, so changes made through either side are
         * shared.
         */
        private List<BankItem> bankList;
        private List<BankType> bankTypes;

        public List<BankItem> getBankList() {
            return bankList;
        }

        public List<BankType> getBankTypes() {
            return bankTypes;
        }

        public void setBankList(List<BankItem> bankList) {
            this.bankList = bankList;
        }

        public void setBankTypes(List<BankType> bankTypes) {
            this.bankTypes = bankTypes;
        }
    }


    public static class  BankItem implements Serializable{
        /** 卡号 */
        private String bankAccount;
        /** 银行名  */
        private String bankName;
        /**
         * id is a boxed Long and is null until set. Comparing two ids with == compares object
         * references, so use equals; two separately boxed Long values of 1000 are generally
         * distinct objects.
         */
        private Long id;

        public String getBankAccount() {
            return bankAccount;
        }

        public String getBankName() {
            return bankName;
        }

        public Long getId() {
            return id;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }


    /**
     * BankType pairs a boxed Long type code, which may be null, with a name string.
     */
    public static class BankType implements Serializable {

        /**
         * type
         */
        private Long type;

        /**
         * 名称
         */
        private String typeName;

        public Long getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setType(Long type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }


    /* ========================= Setter ========================= */

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setArrivalTimeSum(String arrivalTimeSum) {
        this.arrivalTimeSum = arrivalTimeSum;
    }

    public void setBankInfos(BankGroup bankInfos) {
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
     * setFee takes a double, unlike the other fee and amount setters here, which take strings.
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

    public void setIsNeedSplit(int isNeedSplit) {
        this.isNeedSplit = isNeedSplit;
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

    /* ========================= Getter ========================= */

    public String getAddress() {
        return address;
    }

    /**
     * payType is set as a String here, so a value taken from WithdrawMethod.getPayType, which
     * returns int, must be converted first; for example, String.valueOf(2) gives "2".
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArrivalTimeSum() {
        return arrivalTimeSum;
    }

    public void setSingleMaxValue(String singleMaxValue) {
        this.singleMaxValue = singleMaxValue;
    }

    public BankGroup getBankInfos() {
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

    public String getSingleMaxValue() {
        return singleMaxValue;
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

    /**
     * Returns the stored country list itself, so a caller that adds or removes entries changes
     * this object's list.
     */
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

    public int getIsNeedSplit() {
        return isNeedSplit;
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
}
