package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when the option product list has been reloaded.
 */
public class RefreshProductListSuccessEvent {
}
