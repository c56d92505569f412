/*
 * An empty Serializable class with no fields or methods, only the implicit constructor.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class ReservedEventQ implements Serializable {



}
