/*
 * Holds one copy-order record: code, price, amount, buy type, avatar picture and pl as strings,
 * plus a numeric createTime. Its setters return void, unlike the chained setters of several
 * sibling entities, so each field is set in its own statement.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class LeverageCopyOrder implements Serializable {

    private String amount;
    private String avatarPic;
    private String buyType;
    private String code;
    private long createTime;
    /**
     * This field is left out of toString, so logged output never shows it.
     */
    private String pl;
    private String price;


    public String getAmount() {
        return amount;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public String getBuyType() {
        return buyType;
    }

    public String getCode() {
        return code;
    }

    public String getPl() {
        return pl;
    }

    public String getPrice() {
        return price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order under the label LeverageCopyOrderObj and wraps each
        // string value in single quotes, so a null field prints as 'null'. createTime prints
        // unquoted and reads 0 when unset.
        return "LeverageCopyOrderObj{" +
                "code='" + code + '\'' +
                ", avatarPic='" + avatarPic + '\'' +
                ", buyType='" + buyType + '\'' +
                ", price='" + price + '\'' +
                ", amount='" + amount + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
