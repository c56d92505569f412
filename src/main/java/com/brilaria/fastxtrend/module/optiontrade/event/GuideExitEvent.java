package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the user leaves the trade guide before its end.
 */
public class GuideExitEvent {
}
