package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Asks the main screen to switch to the real account.
 */
public class ToRealAccountEvent {
}
