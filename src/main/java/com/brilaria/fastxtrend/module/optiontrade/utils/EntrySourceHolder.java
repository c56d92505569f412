package com.brilaria.fastxtrend.module.optiontrade.utils;

/**
 * The analytics "entry source" of the screen being opened, shared between screens.
 */
public class EntrySourceHolder {

    public static class EntrySource {
        /** The source page key, e.g. "deposit_email_email". */
        public static String sourcePage;
    }
}
