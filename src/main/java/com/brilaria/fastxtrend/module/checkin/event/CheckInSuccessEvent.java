package com.brilaria.fastxtrend.module.checkin.event;

/** Posted after the check-in cycle was restarted with a reward. */
public class CheckInSuccessEvent {
}
