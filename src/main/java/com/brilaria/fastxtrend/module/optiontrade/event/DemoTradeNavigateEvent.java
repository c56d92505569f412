package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Asks the main screen to open trading on the demo account.
 */
public class DemoTradeNavigateEvent {
}
