package com.brilaria.fastxtrend.module.me.activity;

/**
 * 导入邮箱功能
 */
public class AddEmailLandscapeAct extends AddEmailAct {


}
