package datamodels;

/**
 * Card type found from a card's BIN: its name and the path of its icon under the payment base URL.
 */
public class CardInfo {
    String cardType = "", iconPath = "";

    public CardInfo(String cardType, String iconPath) {
        this.cardType = cardType;
        this.iconPath = iconPath;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIconPath() {
        return iconPath;
    }
}
