/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.brilaria.fastxtrend.module.funds.event;

public class EmptyEvent {
}
