package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

/**
 * 列表占位符模型
 **/
public class PlaceholderModel implements Serializable {
}
