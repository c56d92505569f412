package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the new-user trade guide has run to its end.
 */
public class GuideEndEvent {
}
