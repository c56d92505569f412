package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Asks the main screen to go to quick (option) trading.
 */
public class GoQuickTradeEvent {
}
