package com.brilaria.fastxtrend.module.me.utils;

import android.content.Context;
import android.view.View;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

/**
 * Looks of the record lists (rounded corners by row position, day titles of the groups), and the
 * save of the user who just signed in.
 */
public enum ListItemStyles {
    INSTANCE;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** A lone row is rounded all round, the first at the top, the last at the bottom. */
    public void applyItemBackground(View view, int position, int size) {
        if (view == null) {
            return;
        }
        if (size <= 1) {
            view.setBackgroundResource(R.drawable.account_list_item_single);
        } else if (position == 0) {
            view.setBackgroundResource(R.drawable.account_list_item_top);
        } else if (position == size - 1) {
            view.setBackgroundResource(R.drawable.account_list_item_bottom);
        } else {
            view.setBackgroundResource(R.drawable.account_list_item_middle);
        }
    }

    /** A group's date (yyyy-MM-dd) reads "Today" or "Yesterday" when it is one of those days. */
    public String getGroupTitle(Context context, String groupDate) {
        if (groupDate == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (groupDate.equals(TimeUtils2.formatDate(now))) {
            return context.getString(R.string.tools_today);
        }
        if (groupDate.equals(TimeUtils2.formatDate(now - DAY_MILLIS))) {
            return context.getString(R.string.tools_yesterday);
        }
        return groupDate;
    }

    public void saveUserInfo(UserInfo userInfo) {
        UserInfoDao.getInstance().saveUser(userInfo);
    }
}
