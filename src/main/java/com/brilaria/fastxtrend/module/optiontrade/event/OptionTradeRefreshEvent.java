/*
 * Empty event class with no fields, so its type alone is the signal.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

public class OptionTradeRefreshEvent {
}
