package com.brilaria.fastxtrend.entity.startup;

/**
 * @Description 启动成功事件
 */
public class StartupSucEvent {
}
