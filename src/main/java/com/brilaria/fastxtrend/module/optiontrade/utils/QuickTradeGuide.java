package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.view.ViewGroup;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.flashtrade.R;

import app.logging.PreferenceUtils;

/**
 * Starts the quick (option) trade guide on the main screen at its first step. Unless asked again
 * from the help page (restart), it runs only for a user who has not seen it yet.
 */
public class QuickTradeGuide {

    public QuickTradeGuide(BaseActivity activity, boolean restart) {
        if (!restart && PreferenceUtils.getBoolean(activity, OptionTradeGuide.hideGuideKey + UserInfoDao.getCurrentUserId())) {
            return;
        }
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.rel_optiontrade_guide);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        OptionTradeGuide.showStep1(activity, container, activity.findViewById(R.id.line_current_product));
    }
}
