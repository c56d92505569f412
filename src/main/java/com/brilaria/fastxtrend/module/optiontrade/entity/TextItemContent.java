/*
 * Serializable subtitle-and-content pair whose setters return this, so one item is built as new
 * TextItemContent().setSubTitle(s).setContent(c). TitledContentGroup collects these under a title.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

/**
 * 项目内容：子标题和具体内容
 **/
public class TextItemContent implements Serializable {

    private String content;  //具体内容
    private String subTitle;   //子标题

    public String getSubTitle() {
        return subTitle;
    }

    public TextItemContent setContent(String content) {
        this.content = content;
        return this;
    }

    public TextItemContent setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getContent() {
        return content;
    }
}
