package com.brilaria.fastxtrend.module.checkin.event;

/** Posted by the guide when the user has not seen the check-in yet. */
public class ShowCheckInEvent {
}
