/*
 * Splits cash-out records into groups, one group per formatted calendar date, and fills in each
 * record's display time along the way. Groups appear in the order their date is first seen in the
 * input. Records inside a group keep their input order.
 */
package com.brilaria.fastxtrend.module.me.utils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.tools.TimeUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateGrouper {
    public static List<List<CashOutRecord>> groupByDate(List<CashOutRecord> items) {
        List<List<CashOutRecord>> lists = new ArrayList<>();

        // Null or empty input returns an empty list, never null.
        if(items!=null && items.size()>0){
            Map<String, String> dates = new HashMap<>();
            for(int i=0; i<items.size(); i++){
                CashOutRecord item = items.get(i);
                long time = item.getCreateTime();
                String date = TimeUtils2.formatDate(MyApplication.getAppContext(), time);
                item.setDisplayTime(TimeUtils2.formatTime(MyApplication.getAppContext(), time));
                // Only the first record with a given date builds that group, by rescanning the
                // whole list, so the work grows with records times distinct dates. For example,
                // dates A,B,A give [r0,r2] then [r1], and r2 only gets its display time.
                if(!dates.containsKey(date)){
                    List<CashOutRecord> list1 = new ArrayList<>();
                    lists.add(list1);
                    dates.put(date, date);
                    for(int j=0; j<items.size(); j++){
                        String d1 = TimeUtils2.formatDate(MyApplication.getAppContext(), items.get(j).getCreateTime());
                        if(date.equals(d1)){
                            list1.add(items.get(j));
                        }
                    }
                }
            }
        }
        return lists;
    }
}
