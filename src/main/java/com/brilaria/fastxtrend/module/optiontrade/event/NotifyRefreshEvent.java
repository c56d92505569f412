package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Asks the leverage screen to reload its close notifications.
 */
public class NotifyRefreshEvent {
}
