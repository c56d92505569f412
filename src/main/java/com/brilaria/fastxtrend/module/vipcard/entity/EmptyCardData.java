/*
 * A Serializable type with no fields or methods, so every instance carries no data.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;

public class EmptyCardData implements Serializable {
}
