package com.brilaria.fastxtrend.module.me.entity;

/** Posted when the stored user's profile changed, so screens showing it reload it. */
public class UserInfoEvent {
}
