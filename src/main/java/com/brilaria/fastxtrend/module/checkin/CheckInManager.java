package com.brilaria.fastxtrend.module.checkin;

/**
 * Names the preference that records the check-in introduction was seen, which the trade guide reads
 * before it asks for the check-in to be shown.
 */
public class CheckInManager {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getCheckInKey() {
            return "check_in_introduced";
        }
    }
}
