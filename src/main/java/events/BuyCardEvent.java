package events;

/**
 * Asks the VIP card screen to buy a card: its type, price and currency, the pay mode (0 from the
 * balance) and the margin value of the cheaper pay method.
 */
public class BuyCardEvent {
    private final int cardType;
    private final String amount;
    private final String currency;
    private final int payMode;
    private final String marginValue;

    public BuyCardEvent(int cardType, String amount, String currency, int payMode, String marginValue) {
        this.cardType = cardType;
        this.amount = amount;
        this.currency = currency;
        this.payMode = payMode;
        this.marginValue = marginValue;
    }

    public int getCardType() {
        return cardType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPayMode() {
        return payMode;
    }

    public String getMarginValue() {
        return marginValue;
    }
}
