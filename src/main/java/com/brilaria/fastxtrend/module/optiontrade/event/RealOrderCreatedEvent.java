package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted after a leverage order on the real account was created.
 */
public class RealOrderCreatedEvent {
}
