/*
 * Serializable pair of an image string and a canTest flag. The flag reads false until set and is
 * read through getCanTest rather than an is-prefixed getter.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class ImageState implements Serializable {
    private boolean canTest;
    private String image;

    public String getImage() {
        return image;
    }

    public boolean getCanTest() {
        return canTest;
    }

    public void setCanTest(boolean canTest) {
        this.canTest = canTest;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
