package com.brilaria.fastxtrend.module.checkin.event;

/** Posted when a closed trade may lead to the check-in popup. */
public class CheckInPopupEvent {
}
