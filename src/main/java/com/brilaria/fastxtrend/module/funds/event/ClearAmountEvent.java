package com.brilaria.fastxtrend.module.funds.event;

/**
 * Asks the open deposit screens to forget the last amount typed in (BaseCashInAct clears the
 * stored amount and the amount field).
 */
public class ClearAmountEvent {
}
