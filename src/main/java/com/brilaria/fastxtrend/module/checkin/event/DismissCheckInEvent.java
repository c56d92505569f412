package com.brilaria.fastxtrend.module.checkin.event;

/** Asks the main screen to close its check-in dialogs. */
public class DismissCheckInEvent {
}
