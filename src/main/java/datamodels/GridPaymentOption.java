package datamodels;

/**
 * One cell of the payment-option grid: its label and the logo path under the payment base URL.
 */
public class GridPaymentOption {
    public String name = "";
    public String logoPath = "";

    public GridPaymentOption(String name, String logoPath) {
        this.name = name;
        this.logoPath = logoPath;
    }
}
