/*
 * Serializable pair of a display string and an untyped value, with a toString that prints both.
 */
package app.model;

import java.io.Serializable;

public class SingleSelectDateObj implements Serializable {

    private String showText;
    /**
     * value is typed as Object, so callers must cast it back to whatever type they stored.
     */
    private Object value;

    public SingleSelectDateObj(String showText, Object value) {
        this.showText = showText;
        this.value = value;
    }

    public String getShowText() {
        return showText;
    }

    public Object getValue() {
        return value;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null showText prints as showText='null', inside the quotes.
        return "SingleSelectDateObj{" +
                "showText='" + showText + '\'' +
                ", value=" + value +
                '}';
    }
}
