package com.brilaria.fastxtrend.module.me.event;

/** Posted when the logged-in account's phone, currency or symbol changed. */
public class AccountChangedEvent {
}
