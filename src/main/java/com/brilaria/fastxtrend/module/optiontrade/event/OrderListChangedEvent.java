package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the list of open option orders has changed.
 */
public class OrderListChangedEvent {
}
