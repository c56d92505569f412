package com.brilaria.fastxtrend.dao;

/**
 * 基础类
 */
public abstract class BaseDao implements Repository {
}
