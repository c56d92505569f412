/*
 * Empty marker interface; BaseDao implements it and UserInfoDao extends BaseDao.
 */
package com.brilaria.fastxtrend.dao;

public interface Repository {
}
