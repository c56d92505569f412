/*
 * Describes one withdraw method offered to the user: amount and fee limits, fee ratio and rate,
 * arrival-time and explanation texts, a pay type and a fee type, plus lists of e-wallet options
 * and bank card entries. Two nested element types model those lists. BankCardInfo is static, while
 * EwalletOption is an inner class tied to an enclosing WithdrawMethod instance. The class holds no
 * logic: setters store and getters return values unchanged, with limits kept as strings and fee as
 * a double.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class WithdrawMethod implements Serializable {


    /**
     * None of the TYPE_, MODE_ or KIND_ constants is referenced within the class; payType, feeType
     * and canAddEwallet accept any int and read 0 when unset.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;


    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;


    public static final int KIND_ONE = 1;


    //提现金额最小
    private String cashMinAmount;

    //提现金额最大
    private String cashMaxAmount;

    //手续费比例  eg:  1.2%
    private String cashFeeRatio;

    private String  cashoutExplain;

    //手续费
    private double fee;

    //手续费支持小数
    private String cashMinFee;

    //手续费支持小数
    private String cashMaxFee;

    //收益币单价支持小数
    private String cashRate;

    //到账时间
    private String  arrivalTime;


    //总到账时间
    private String  arrivalTimeSum;

    //到账文案
    private  String cashFeeText;

   // 价格波动提示语
    private String  expArrivalTimeDet;

  // 收款商手续费
    private String  expComCharges;

    //提现方式类型：1-人民币提现  2-虚拟货币 3-电子钱包提现
    private int payType;
    //交易手续费；
    private int feeType;


    /**
     * Each EwalletOption in this list keeps a hidden reference to the WithdrawMethod instance that
     * created it.
     */
    private List<EwalletOption> ewallet;

    //是否可添加
    private int canAddEwallet;

    /**
     * bankInfo keeps the caller's list reference and is null until set, so check it before
     * iterating.
     */
    private List<BankCardInfo> bankInfo;

    public List<BankCardInfo> getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(List<BankCardInfo> bankInfo) {
        this.bankInfo = bankInfo;
    }


    /**
     * BankCardInfo is static, so it can be built without a WithdrawMethod instance, unlike
     * EwalletOption.
     */
    public  static  class  BankCardInfo implements Serializable{

        /**
         * 银行卡添加审核状态 	1：审核中 2：已通过 3：未通过
         */
        private int auditStatus;
        /**
         * 买币余额
         */
        private String balance;
        /**
         * 银行卡号
         */
        private String bankCard;
        /**
         * 银行卡id
         */
        private long cardId;
        /**
         * 银行卡名称
         */
        private String cardName;
        /**
         * 提现方式
         */
        private String methodId;
        /**
         * 银行卡logo
         */
        private String pic;
        /**
         * 姓名
         */
        private String realName;

        /**
         * An unset auditStatus reads 0, which is none of the three states listed for it, so a card
         * built without setting it matches no state.
         */
        public int getAuditStatus() {
            return auditStatus;
        }

        public String getBalance() {
            return balance;
        }

        public String getBankCard() {
            return bankCard;
        }

        /**
         * cardId is a primitive long defaulting to 0, so an unset id cannot be told apart from a
         * card whose id really is 0; methodId, by contrast, is a String.
         */
        public long getCardId() {
            return cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public String getMethodId() {
            return methodId;
        }

        public String getPic() {
            return pic;
        }

        public String getRealName() {
            return realName;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setCardId(long cardId) {
            this.cardId = cardId;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setMethodId(String methodId) {
            this.methodId = methodId;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    // 列表元素
    public class  EwalletOption implements  Serializable{
        /**
         * EwalletOption is a non-static inner class, so it can only be created through an
         * instance, as outer.new EwalletOption(), and serializing it also writes that enclosing
         * WithdrawMethod with all its fields.
         */
        private  String methodId;
        private  String name;

        public String getMethodId() {
            return methodId;
        }

        public void setMethodId(String methodId) {
            this.methodId = methodId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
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

    public void setEwallet(List<EwalletOption> ewallet) {
        this.ewallet = ewallet;
    }

    public void setExpArrivalTimeDet(String expArrivalTimeDet) {
        this.expArrivalTimeDet = expArrivalTimeDet;
    }

    public void setExpComCharges(String expComCharges) {
        this.expComCharges = expComCharges;
    }

    /**
     * fee is a double while the ratio is a string, so a ratio such as "1.2%" must be stripped of
     * its percent sign and parsed before it can be combined with fee.
     */
    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    /**
     * payType is an int here but a String in WithdrawDetail2, so moving a value between them needs
     * Integer.parseInt or String.valueOf; parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getArrivalTimeSum() {
        return arrivalTimeSum;
    }

    /**
     * canAddEwallet is an int rather than a boolean, and nothing here limits it to particular
     * values.
     */
    public int getCanAddEwallet() {
        return canAddEwallet;
    }

    public String getCashFeeRatio() {
        return cashFeeRatio;
    }

    public String getCashFeeText() {
        return cashFeeText;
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
     * Returns the stored e-wallet list by reference, or null if setEwallet was never called.
     */
    public List<EwalletOption> getEwallet() {
        return ewallet;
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

    public int getPayType() {
        return payType;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setArrivalTimeSum(String arrivalTimeSum) {
        this.arrivalTimeSum = arrivalTimeSum;
    }

    public void setCanAddEwallet(int canAddEwallet) {
        this.canAddEwallet = canAddEwallet;
    }

    public void setCashFeeRatio(String cashFeeRatio) {
        this.cashFeeRatio = cashFeeRatio;
    }

    public void setCashFeeText(String cashFeeText) {
        this.cashFeeText = cashFeeText;
    }

    public void setCashMaxAmount(String cashMaxAmount) {
        this.cashMaxAmount = cashMaxAmount;
    }
}
