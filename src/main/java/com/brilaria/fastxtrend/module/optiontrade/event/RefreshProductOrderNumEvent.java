package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the open-order count per product has changed.
 */
public class RefreshProductOrderNumEvent {
}
