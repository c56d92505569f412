package datamodels;

/**
 * A card saved with the payment gateway. cvv is filled in from the list's CVV field.
 */
public class SavedCard {
    public int cardId;
    public String maskedNumber = "";
    public String cardBin = "";
    public String cvv = "";

    public SavedCard(int cardId, String maskedNumber, String cardBin) {
        this.cardId = cardId;
        this.maskedNumber = maskedNumber;
        this.cardBin = cardBin;
    }
}
