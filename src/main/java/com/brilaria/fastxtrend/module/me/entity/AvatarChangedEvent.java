package com.brilaria.fastxtrend.module.me.entity;

/**
 * Posted after a new avatar was uploaded. It is a UserInfoEvent, so the subscribers of that
 * event (the main screen's avatar) reload the picture as well.
 */
public class AvatarChangedEvent extends UserInfoEvent {
}
