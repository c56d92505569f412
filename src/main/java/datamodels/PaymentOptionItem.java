/*
 * Holds one payment option's name, an empty string until setName is called.
 */
package datamodels;

public class PaymentOptionItem {
    String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
