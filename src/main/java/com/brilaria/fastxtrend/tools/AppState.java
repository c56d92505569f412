package com.brilaria.fastxtrend.tools;

/**
 * Process-wide state the chart screens consult before loading.
 */
public class AppState {

    /** While false the chart screen does not fetch candles. */
    public static volatile boolean networkReady = true;
}
