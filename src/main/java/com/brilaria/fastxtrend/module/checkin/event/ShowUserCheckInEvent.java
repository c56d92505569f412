package com.brilaria.fastxtrend.module.checkin.event;

/** Asks the main screen to open the check-in as a click on its entry would. */
public class ShowUserCheckInEvent {
}
