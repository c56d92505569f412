/*
 * Shows the reminder entries of one card as a nested list. Each row shows the shared label, the
 * time range built by the parent row, followed by a fixed UTC clock time chosen by the entry's
 * type and converted to the device's zone. The delete button passes the row position and entry to
 * OnDeleteListener, which does the removal. getData returns the live list so that listener can
 * remove the entry before calling notifyDataSetChanged.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CalendarEvent;
import com.brilaria.fastxtrend.module.vipcard.entity.ReminderInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReminderTimeAdapter extends HeaderFooterAdapter {

    Context context;
    List<ReminderInfo> reminderList;
    OnDeleteListener deleteListener;
    String label;

    /**
     * Appends to the current list, which must therefore be mutable.
     */
    public void addData(List<ReminderInfo> items) {
        this.reminderList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_card_remind_child, parent, false);
        return new ReminderTimeViewHolder(view);
    }

    public ReminderTimeAdapter(Context context, List reminderTimeList, String label) {
        this.context = context;
        this.reminderList = reminderTimeList;
        this.label = label;
    }

    class ReminderTimeViewHolder extends ClickableViewHolder {
        private TextView timeText;
        private View deleteButton;
        private View rootView;

        public ReminderTimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            rootView = itemView.findViewById(R.id.rl_root);
        }
    }

    // 将UTC时间转换成手机本地时间
    public String convertUtcToLocal(String utcTimeStr) {
        SimpleDateFormat sdfUtc = new SimpleDateFormat("HH:mm");
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date utcTime = sdfUtc.parse(utcTimeStr);
            SimpleDateFormat sdfLocal = new SimpleDateFormat("HH:mm");
            sdfLocal.setTimeZone(TimeZone.getDefault());
            return sdfLocal.format(utcTime);
        } catch (Exception e) {
            e.printStackTrace();
            return utcTimeStr + " UTC";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ReminderTimeViewHolder viewHolder = (ReminderTimeViewHolder) holder;
        final ReminderInfo item = reminderList.get(position);
        // A type that matches none of the settings leaves the time empty, which then goes through
        // the parse-failure path of convertUtcToLocal.
        String time = "";
        // The five times equal 21:00 minus 1, 2, 3, 4 and 16 hours, the offsets that
        // buildReminderTypes in RemindAdapter lists.
        if (item.getTypeId() == CalendarEvent.reminderSettings.getSetting1()) {
            time = "20:00";
        } else if (item.getTypeId() == CalendarEvent.reminderSettings.getSetting2()) {
            time = "19:00";
        } else if (item.getTypeId() == CalendarEvent.reminderSettings.getSetting3()) {
            time = "18:00";
        } else if (item.getTypeId() == CalendarEvent.reminderSettings.getSetting4()) {
            time = "17:00";
        } else if (item.getTypeId() == CalendarEvent.reminderSettings.getSetting5()) {
            time = "05:00";
        }

        viewHolder.timeText.setText(label + "  " + convertUtcToLocal(time));
        // This analytics event is logged on every bind, including rebinds after scrolling or a
        // refresh.
        AnalyticsTracker.logEvent(context, "calendar_diglog_delete");
        // The listener captures the position at bind time; notifyDataSetChanged after a removal
        // rebinds the rows, so the captured positions are refreshed.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (deleteListener != null) {
                    deleteListener.onDelete(position, item);
                    AnalyticsTracker.logEvent(context, "calendar_diglog_delete_click");
                }
            }
        });
    }

    public void setData(List<ReminderInfo> items) {
        this.reminderList = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; removing from it changes what the next bind shows.
     */
    public List<ReminderInfo> getData() {
        return reminderList;
    }

    @Override
    public int getDataCount() {
        return reminderList.size();
    }

    @Override
    public ReminderInfo getItem(int position) {
        return reminderList.get(position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        public void onDelete(int position, ReminderInfo time);
    }

}
