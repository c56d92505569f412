/*
 * Serializable tip with a title, content, an extra other string and a boxed Integer tipType, using
 * plain getters and void setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

/**
 * 交易提示信息2
 **/
public class TradeTipInfo2 implements Serializable {
	
	private String other;
	/**
	 * Boxed, so an unset tipType is null, and unboxing it into an int throws NullPointerException.
	 */
	private Integer tipType;
	private String title;
	private String content;
	

	public String getOther() {
		return other;
	}

	public Integer getTipType() {
		return tipType;
	}

	public String getTitle() {
		return title;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setTipType(Integer tipType) {
		this.tipType = tipType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
}
