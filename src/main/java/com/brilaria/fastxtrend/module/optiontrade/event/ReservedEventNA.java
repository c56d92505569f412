/*
 * An empty class with no fields or methods, only the implicit no-argument constructor.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

public class ReservedEventNA {

}
