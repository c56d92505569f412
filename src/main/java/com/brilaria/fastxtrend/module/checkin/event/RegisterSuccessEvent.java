/*
 * No state or behaviour; only the class itself distinguishes an instance.
 */
package com.brilaria.fastxtrend.module.checkin.event;

public class RegisterSuccessEvent {
}
