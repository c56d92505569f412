/*
 * Pairs an amount string with an int user type, both given to the constructor and changeable later
 * through void setters; unlike several sibling events, it is not Serializable.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

public class AmountUserTypeEvent {
    String amount;
    int userType;

    public AmountUserTypeEvent(String amount, int userType) {
        this.amount = amount;
        this.userType = userType;
    }

    public String getAmount() {
        return amount;
    }

    public int getUserType() {
        return userType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
