package com.brilaria.fastxtrend.module.me.event;

/**
 * Posted by the cancel dialog after the server cancelled a withdrawal. It is a
 * WithdrawalCancelSuccessEvent, so the withdrawal lists subscribed to that event reload.
 */
public class WithdrawCancelEvent extends WithdrawalCancelSuccessEvent {
}
