/*
 * Holds three int values named as resource references for a level's frame image, status image and
 * logo. Each setter returns this for chaining.
 */
package com.brilaria.fastxtrend.module.accountlevel.entity;

import java.io.Serializable;

/**
 * 等级图片实体
 */
public class LevelImages implements Serializable {

    private int levelFrameImgRes;
    private int levelStatusImgRes;
    /**
     * Each field stays 0 until its setter runs, and no check is made that a value is nonzero.
     */
    private int logoRes;

    public int getLevelFrameImgRes() {
        return levelFrameImgRes;
    }

    public int getLevelStatusImgRes() {
        return levelStatusImgRes;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public LevelImages setLevelFrameImgRes(int levelFrameImgRes) {
        this.levelFrameImgRes = levelFrameImgRes;
        return this;
    }

    public LevelImages setLevelStatusImgRes(int levelStatusImgRes) {
        this.levelStatusImgRes = levelStatusImgRes;
        return this;
    }

    public LevelImages setLogoRes(int logoRes) {
        this.logoRes = logoRes;
        return this;
    }
}
