package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted after a leverage order on the demo account was created.
 */
public class DemoOrderCreatedEvent {
}
