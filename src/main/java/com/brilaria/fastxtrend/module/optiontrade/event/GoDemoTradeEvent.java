package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Asks the main screen to go to the demo account's trade page.
 */
public class GoDemoTradeEvent {
}
