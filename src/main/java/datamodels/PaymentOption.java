package datamodels;

/**
 * A row of the payment-option list: icon resource, title and a note under it.
 */
public class PaymentOption {
    int iconRes;
    String title = "", note = "";

    public PaymentOption(int iconRes, String title, String note) {
        this.iconRes = iconRes;
        this.title = title;
        this.note = note;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }
}
