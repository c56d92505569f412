package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted after the user's KYC profile documents were uploaded.
 */
public class ProfileUpdatedEvent {
}
