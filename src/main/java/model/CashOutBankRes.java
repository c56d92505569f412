package model;

import com.brilaria.fastxtrend.module.funds.entity.WithdrawCardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to a withdrawal submit: the amount asked for, the commission, the net amount paid out and
 * one order per card the amount was split over. Handed to CashOutResultAct in the intent.
 */
public class CashOutBankRes implements Serializable {
    private String amount;
    private String commission;
    private String netAmount;
    private String currency;
    private List<WithdrawCardInfo> orderList;

    public String getAmount() {
        return amount;
    }

    public String getCommission() {
        return commission;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public List<WithdrawCardInfo> getOrderList() {
        return orderList;
    }
}
