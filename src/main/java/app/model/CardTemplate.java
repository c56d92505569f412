/*
 * Serializable bean for one card picture entry, holding a type code, a back value, width, height,
 * icon and name. Each field is set and read through plain accessors with no checks, and the class
 * serves as the element type of the supported-picture list in CardVerifyInfo.
 */
package app.model;

import java.io.Serializable;

public class CardTemplate implements Serializable {

    /**
     * These are type codes for cardType. TYPE_DEFAULT shares the value 1 with TYPE_FRONT, so a
     * default type reads the same as front.
     */
    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;
    public static final int TYPE_HAND = 3;
    public static final int TYPE_DEFAULT = 1;

    private int back;
    private int cardType;
    private int height;
    private String icon;
    private String name;
    private int width;

    public int getBack() {
        return back;
    }

    public int getCardType() {
        return cardType;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
