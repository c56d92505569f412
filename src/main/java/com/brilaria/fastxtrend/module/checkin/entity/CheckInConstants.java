/*
 * Final class with no members, so it currently holds no constants.
 */
package com.brilaria.fastxtrend.module.checkin.entity;

public final class CheckInConstants {
}
