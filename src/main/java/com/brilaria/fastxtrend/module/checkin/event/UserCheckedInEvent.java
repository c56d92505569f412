package com.brilaria.fastxtrend.module.checkin.event;

/** Posted after the main screen restarted the check-in cycle with a reward. */
public class UserCheckedInEvent {
}
