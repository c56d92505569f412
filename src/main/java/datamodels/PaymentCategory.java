/*
 * Holds one payment category for display: a code, title and subtitle that start as empty strings,
 * the option items grouped under it, and a selected flag, all read and written through plain
 * getters and setters.
 */
package datamodels;

import java.util.ArrayList;

public class PaymentCategory {
    String code = "", title = "", subtitle = "";
    /**
     * Stays null until setOptions is called, and getOptions hands back this same list object
     * rather than a copy.
     */
    ArrayList<PaymentOptionItem> options;
    boolean selected = false;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<PaymentOptionItem> getOptions() {
        return options;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOptions(ArrayList<PaymentOptionItem> options) {
        this.options = options;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
