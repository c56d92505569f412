/*
 * Splits record lists into per-day sublists keyed by TimeUtils2.formatDayKey. As a side effect it
 * labels each input item with TimeUtils2.formatDayLabel through setGroupName. Both methods run the
 * same steps and differ only in element type.
 */
package com.brilaria.fastxtrend.module.me.utils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.tools.TimeUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateGroupUtil {
    // Groups the items into one list per day of their creation time, in order of first appearance.
    public static List<List<CardInfo>> groupVipCardsByDay(List<CardInfo> list) {
        ArrayList groups = new ArrayList();
        // A null or empty list yields an empty result rather than null.
        if (list != null && list.size() > 0) {
            // Used only as a set of day keys that already have a group.
            HashMap seenDays = new HashMap();
            for (int i = 0; i < list.size(); i++) {
                CardInfo cardInfo = list.get(i);
                long createTime = cardInfo.getCreateTime();
                String dayKey = TimeUtils2.formatDayKey(MyApplication.getAppContext(), createTime);
                cardInfo.setGroupName(TimeUtils2.formatDayLabel(MyApplication.getAppContext(), createTime));
                // On the first item of a new day the whole list is rescanned to collect that day,
                // so groups follow order of first appearance and items keep list order. Example:
                // days A, B, A give [[item0, item2], [item1]].
                if (!seenDays.containsKey(dayKey)) {
                    ArrayList dayGroup = new ArrayList();
                    groups.add(dayGroup);
                    seenDays.put(dayKey, dayKey);
                    for (int j = 0; j < list.size(); j++) {
                        if (dayKey.equals(TimeUtils2.formatDayKey(MyApplication.getAppContext(), list.get(j).getCreateTime()))) {
                            dayGroup.add(list.get(j));
                        }
                    }
                }
            }
        }
        return groups;
    }

    /**
     * Same grouping as groupVipCardsByDay, applied to RechargeRecord items, including the
     * setGroupName side effect on each input item.
     */
    public static List<List<RechargeRecord>> groupMeRecordsByDay(List<RechargeRecord> list) {
        ArrayList groups = new ArrayList();
        if (list != null && list.size() > 0) {
            HashMap seenDays = new HashMap();
            for (int i = 0; i < list.size(); i++) {
                RechargeRecord rechargeRecord = list.get(i);
                long createTime = rechargeRecord.getCreateTime();
                String dayKey = TimeUtils2.formatDayKey(MyApplication.getAppContext(), createTime);
                rechargeRecord.setGroupName(TimeUtils2.formatDayLabel(MyApplication.getAppContext(), createTime));
                if (!seenDays.containsKey(dayKey)) {
                    ArrayList dayGroup = new ArrayList();
                    groups.add(dayGroup);
                    seenDays.put(dayKey, dayKey);
                    for (int j = 0; j < list.size(); j++) {
                        if (dayKey.equals(TimeUtils2.formatDayKey(MyApplication.getAppContext(), list.get(j).getCreateTime()))) {
                            dayGroup.add(list.get(j));
                        }
                    }
                }
            }
        }
        return groups;
    }
}
