/*
 * Abstract serializable base that makes subclasses supply an id and display text.
 */
package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

/**
 * 基础
 */
public abstract class BaseObj implements Serializable {

    /**
     * 获取id
     */
    public abstract long getId();

    public abstract CharSequence getText();

}
