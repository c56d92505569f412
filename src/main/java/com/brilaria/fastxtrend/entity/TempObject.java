package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

/**
 * Serializable type with no fields or methods.
 */
public class TempObject implements Serializable {

}
