package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the leverage trade guide starts.
 */
public class LeverageGuideEvent {
}
