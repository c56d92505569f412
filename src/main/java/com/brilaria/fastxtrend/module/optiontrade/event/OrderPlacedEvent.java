package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted after any leverage order was placed.
 */
public class OrderPlacedEvent {
}
