package com.brilaria.fastxtrend.module.checkin.event;

/** Asks the main screen to refresh the check-in by the saved sign status. */
public class DoUserCheckedEvent {
}
