package com.brilaria.fastxtrend.module.me.event;

/** A withdrawal was cancelled; withdrawal lists reload. */
public class WithdrawalCancelSuccessEvent {
}
