package datamodels;

/**
 * A net-banking bank: its name and the logo path under the payment base URL.
 */
public class NetBank {
    String name = "", logoPath = "";

    public NetBank(String name, String logoPath) {
        this.name = name;
        this.logoPath = logoPath;
    }

    public String getName() {
        return name;
    }

    public String getLogoPath() {
        return logoPath;
    }
}
