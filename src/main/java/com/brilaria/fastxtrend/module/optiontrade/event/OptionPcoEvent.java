package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the quote channel reports an option_pco message (open option orders changed).
 */
public class OptionPcoEvent {
}
