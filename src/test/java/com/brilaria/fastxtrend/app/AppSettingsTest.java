package com.brilaria.fastxtrend.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Test
    public void currencyComesFromTheSavedSettingThenTheUserAndDecidesTheAmountFormat() {
        AppSettings settings = AppSettings.getInstance();
        UserInfoDao.getInstance().logout();
        assertEquals(AppSettings.DEFAULT_CURRENCY, settings.getCurrency());
        assertTrue(settings.isDecimalFormat());

        UserInfo user = new UserInfo();
        user.setUserId("u-7");
        user.setCurrency("VND");
        user.setSymbol("₫");
        UserInfoDao.getInstance().saveUser(user);
        assertEquals("₫", settings.getCurrencySymbol());
        assertTrue(settings.isShortAmountMode());
        assertTrue(settings.isSixKInvestRegion());

        settings.setCurrency("INR");
        assertEquals("INR", settings.getCurrencyCode());
        assertFalse(settings.isShortAmountMode());
        assertTrue(settings.isTwentyInvestRegion());
    }
}
