package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Asks the main screen to go to the real account's trade page.
 */
public class GoRealTradeEvent {
}
