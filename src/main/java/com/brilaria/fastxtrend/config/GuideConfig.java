package com.brilaria.fastxtrend.config;

import com.brilaria.fastxtrend.dao.UserInfoDao;

/**
 * Settings of the new-user trade guide.
 */
public class GuideConfig {
    private static final GuideConfig instance = new GuideConfig();

    public static GuideConfig getInstance() {
        return instance;
    }

    /**
     * A user with an account may leave the guide at any step; a visitor goes through it.
     */
    public boolean isShowGuideClose() {
        return UserInfoDao.isLoggedIn();
    }
}
