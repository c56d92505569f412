package com.brilaria.fastxtrend.module.share.entity;

/** One share button: its icon, its label and the channel type the click handler switches on. */
public class ShareChannel {
    private final int iconRes;
    private final String name;
    private final int type;

    public ShareChannel(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
