package com.brilaria.fastxtrend.tools;

/**
 * Switches of the chart screens.
 */
public class AppConfig {

    /** While false the K-line screen fetches no candles (it then shows its empty-data message). */
    public static volatile boolean loadEnabled = true;
}
