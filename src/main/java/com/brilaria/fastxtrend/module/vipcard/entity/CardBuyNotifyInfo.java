/*
 * Pairs an HttpResult carrying a PopupModel with an int type code; both setters return this for
 * chaining.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import com.brilaria.fastxtrend.module.optiontrade.entity.PopupModel;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.io.Serializable;

public class CardBuyNotifyInfo implements Serializable {

    private HttpResult<PopupModel> cardBuyAfterNotifyList;

    /**
     * These three codes are the named values for the type field.
     */
    public static final int NOTIFY_TYPE_1 = 1;
    public static final int NOTIFY_TYPE_2 = 2;
    public static final int NOTIFY_TYPE_3 = 3;

    /**
     * Defaults to 0, which matches none of the NOTIFY_TYPE constants until setType is called.
     */
    private int type;


    public HttpResult<PopupModel> getCardBuyAfterNotifyList() {
        return cardBuyAfterNotifyList;
    }

    public CardBuyNotifyInfo setCardBuyAfterNotifyList(HttpResult<PopupModel> cardBuyAfterNotifyList) {
        this.cardBuyAfterNotifyList = cardBuyAfterNotifyList;
        return this;
    }


    public CardBuyNotifyInfo setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
