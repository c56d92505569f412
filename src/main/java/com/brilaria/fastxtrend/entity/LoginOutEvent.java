package com.brilaria.fastxtrend.entity;

/**
 * 退出登录消息
 */

public class LoginOutEvent {
}
