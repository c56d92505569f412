/*
 * Lists a user's cards and the calendar reminders saved for each one. Each row's name comes from a
 * string resource chosen by card type 1, 2 or 11. The saved reminders are read from a preference
 * "key_vip_card_remind"+cardId, a dash-separated list of indices into reminderTypes, and shown in
 * a nested ReminderTimeAdapter together with a computed time range. Deleting a nested entry checks
 * calendar permission, removes the calendar events whose ids are stored under a per-type key,
 * clears that key and rewrites the index string. Tapping "add reminder" is passed to
 * OnAddRemindClickListener.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CalendarEvent;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardUseRecord;
import com.brilaria.fastxtrend.module.vipcard.entity.ReminderInfo;
import com.brilaria.fastxtrend.module.vipcard.utils.AddReminderDialogUtil;
import com.brilaria.fastxtrend.module.vipcard.utils.CalendarEventWriter;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;
import app.logging.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemindAdapter extends HeaderFooterAdapter {

    Activity activity;
    List<CardInfo> items;
    String symbol;
    OnAddRemindClickListener listener;
    CalendarEventWriter calendarHelper;
    /**
     * Built once in the constructor; the index of each entry is the number stored in preferences.
     */
    private final List<ReminderInfo> reminderTypes;

    /**
     * Appends to the list held by the adapter, so that list must be mutable; a fixed-size list
     * throws here.
     */
    public void addData(List<CardInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_vip_card_remind, parent, false);
        return new RemindViewHolder(view);
    }

    public RemindAdapter(Activity context, List<CardInfo> items, String symbol, CalendarEventWriter calendarUtil) {
        this.activity = context;
        this.items = items;
        this.symbol = symbol;
        this.calendarHelper = calendarUtil;
        // activity is assigned above, and this call depends on that order because it reads string
        // resources through the context.
        this.reminderTypes = buildReminderTypes(activity);
    }

    class RemindViewHolder extends ClickableViewHolder {
        private TextView nameText;
        private TextView addRemindText;
        private RecyclerView childList;
        private View rootView;

        public RemindViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_root);
            nameText = itemView.findViewById(R.id.tv_name);
            addRemindText = itemView.findViewById(R.id.tv_add_remind);
            childList = itemView.findViewById(R.id.rv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        RemindViewHolder viewHolder = (RemindViewHolder) holder;
        final CardInfo item = items.get(position);
        String name = "";
        String timeText = "";
        // Card types other than 1, 2 and 11 leave the name empty. All three strings take the
        // symbol, the equivalent price and the formatted start and end times.
        if (item.getCardType() == 1) {
            name = activity.getString(R.string.s6_147, symbol, item.getEqPrice(), TimeUtils2.formatDateTime(activity, item.getStarTime()), TimeUtils2.formatDateTime(activity, item.getEndTime()));
        } else if (item.getCardType() == 2) {
            name = activity.getString(R.string.s6_189, symbol, item.getEqPrice(), TimeUtils2.formatDateTime(activity, item.getStarTime()), TimeUtils2.formatDateTime(activity, item.getEndTime()));
        } else if (item.getCardType() == 11) {
            name = activity.getString(R.string.s6_290, symbol, item.getEqPrice(), TimeUtils2.formatDateTime(activity, item.getStarTime()), TimeUtils2.formatDateTime(activity, item.getEndTime()));
        }
        viewHolder.nameText.setText(name);
        String keyStr = "key_vip_card_remind" + item.getCardId();
        String SymbolStr = PreferenceUtils.getString(activity, keyStr);
        // A missing or empty stored value hides the nested reminder list for this card.
        if (!StringUtils2.isEmpty(SymbolStr)) {
            viewHolder.childList.setVisibility(View.VISIBLE);
            // A stored value of "1-3" yields the entries at index 1 and 3 of reminderTypes.
            // Negative numbers are skipped, and stored numbers must be below the list size of 5.
            String[] parts = SymbolStr.split("-");
            List<ReminderInfo> mTimeList = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (DecimalUtils.isNumericOrScientific(parts[i])) {
                    int partInt = Integer.parseInt(parts[i]);
                    if (partInt >= 0) {
                        mTimeList.add(reminderTypes.get(partInt));
                    }
                }
            }
            // Sorts by descending type id, so stored "1-3" is shown as type 3 first, then type 1.
            Collections.sort(mTimeList, new Comparator<ReminderInfo>() {
                @Override
                public int compare(ReminderInfo o1, ReminderInfo o2) {
                    return o2.getTypeId() - o1.getTypeId();
                }
            });

            // Reminder range: use date at 21:00 minus the reminder offset, from the first upcoming one to the last
            List<CardUseRecord> useRecords = item.getUserCardRecordModels();
            // For each reminder type, the inner loop finds the first use record whose 21:00
            // instant minus the offset is still in the future, and builds the range from there to
            // the last record. 21 * 60 * 60 * 1000 is 75,600,000 ms, which fits in an int before
            // it is added to the long date. break only leaves the inner loop, so timeText keeps
            // the result of the last type in mTimeList that found an upcoming record. After the
            // descending sort, that is the smallest type id with a match.
            if (useRecords != null && useRecords.size() > 0 && mTimeList.size() > 0) {
                for (int i = 0; i < mTimeList.size(); i++ ) {
                    for (int j = 0; j < useRecords.size(); j++) {
                        if (useRecords.get(j).getUseDate() + 21 * 60 * 60 * 1000 - mTimeList.get(i).getOffsetMillis() > System.currentTimeMillis()) {
                            // Example: with the 1 h offset, a use date at midnight gives 20:00
                            // that day as the start, and the end uses the last record's date in
                            // the same way.
                            timeText = TimeUtils2.formatDateTime(activity, useRecords.get(j).getUseDate() + 21 * 60 * 60 * 1000 - mTimeList.get(i).getOffsetMillis()) + " ~ " + TimeUtils2.formatDateTime(activity, useRecords.get(useRecords.size() - 1).getUseDate() + 21 * 60 * 60 * 1000 - mTimeList.get(i).getOffsetMillis());
                            break;
                        }
                    }
                }
            } else {
                // Without use records or without valid reminder types, the card's own start and
                // end times form the range.
                timeText = TimeUtils2.formatDateTime(activity, item.getStarTime()) + " ~ " + TimeUtils2.formatDateTime(activity, item.getEndTime());
            }
            // A new nested adapter is made on each bind, and it shares mTimeList, so the delete
            // handler below edits the list the nested view displays.
            ReminderTimeAdapter adapter = new ReminderTimeAdapter(activity, mTimeList, timeText);
            viewHolder.childList.setLayoutManager(new LinearLayoutManager(activity));
            viewHolder.childList.setAdapter(adapter);
            adapter.setOnDeleteListener(new ReminderTimeAdapter.OnDeleteListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.O)
                public void onDelete(int timePosition, ReminderInfo timeType) {
                    // Without permission, the request is made and the method returns with nothing
                    // changed, so the user must tap delete again after granting it.
                    if (!checkCalendarPermission(activity)) return;

                    List<CardUseRecord> useRecords = item.getUserCardRecordModels();
                    // A card without use records cannot remove anything: preferences and calendar
                    // are left as they are.
                    if (useRecords == null || useRecords.size() == 0) return;

                    // The per-type key holds a comma-separated list of calendar event ids written
                    // when the reminder was added.
                    String remindDayKeyStr = "key_vip_card_remind" + item.getCardId() + "-" + timeType.getTypeId();
                    String remindDaySymbolStr = PreferenceUtils.getString(activity, remindDayKeyStr);
                    List<String> remindDayList = new ArrayList<>();
                    if (!TextUtils.isEmpty(remindDaySymbolStr)) {
                        remindDayList = Arrays.asList(remindDaySymbolStr.split(","));
                    }

                    calendarHelper.deleteEvents(remindDayList);

                    // Writing null clears the per-type key, so a later delete of the same type
                    // finds no events.
                    PreferenceUtils.putString(activity, "key_vip_card_remind" + item.getCardId() + "-" + timeType.getTypeId(), null);
                    final List<ReminderInfo> data = adapter.getData();
                    if (data != null) {
                        // Removes the same ReminderInfo instance that was bound, taken from
                        // reminderTypes.
                        data.remove(timeType);
                    }
                    // parts is the array captured at bind time, so a second delete in the same row
                    // starts from the entries already blanked. Entries equal to the deleted type
                    // id are replaced with an empty string before the list is rebuilt.
                    for (int i = 0; i < parts.length; i++) {
                        if (DecimalUtils.isNumericOrScientific(parts[i])) {
                            int partInt = Integer.parseInt(parts[i]);
                            if (partInt == timeType.getTypeId()) {
                                parts[i] = "";
                            }
                        }
                    }
                    String removeStr = "";
                    // Joins the numeric entries with "-" and no leading dash; for example, the
                    // entries "1" and "3" give "1-3".
                    for (int i = 0; i < parts.length; i++) {
                        if (DecimalUtils.isNumericOrScientific(parts[i])) {
                            if (StringUtils2.isEmpty(removeStr)) {
                                removeStr = removeStr + parts[i];
                            } else {
                                removeStr = removeStr + "-" + parts[i];
                            }
                        }
                    }
                    PreferenceUtils.putString(activity, "key_vip_card_remind" + item.getCardId(), removeStr);
                    // Only the nested list is refreshed; the outer row, including the time range
                    // text, is not rebound here.
                    adapter.notifyDataSetChanged();
                    // The toast is shown only when the host activity is a BaseActivity.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showToast(((BaseActivity) activity).getString(R.string.s6_287));
                    }
                }
            });
        } else {
            viewHolder.childList.setVisibility(View.GONE);
        }
        // The position and card captured at bind time are passed to the listener; if no listener
        // is set, the tap does nothing beyond click tracking.
        viewHolder.addRemindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (listener != null) {
                    listener.onAddRemindClick(position, item);
                }
            }
        });
    }

    /**
     * The list order maps stored numbers to offsets: 0 is 1 h (3,600,000 ms) and 4 is 16 h
     * (57,600,000 ms). Every offset fits in an int. The last argument equals the offset in
     * minutes.
     */
    @SuppressLint("StringFormatInvalid")
    public List<ReminderInfo> buildReminderTypes(Context context) {
        // Each entry's first argument equals its index in the list. The parsing in
        // onBindViewHolder uses the stored number as an index, and the delete handler compares it
        // with getTypeId.
        List<ReminderInfo> reminderList = new ArrayList<>();

        reminderList.add(new ReminderInfo(0, String.format(context.getResources().getString(R.string.s6_215), "1"), 60 * 60 * 1000, CalendarEvent.reminderSettings.getSetting1(), 60));
        reminderList.add(new ReminderInfo(1, String.format(context.getResources().getString(R.string.s6_215), "2"), 2 * 60 * 60 * 1000, CalendarEvent.reminderSettings.getSetting2(), 120));
        reminderList.add(new ReminderInfo(2, String.format(context.getResources().getString(R.string.s6_215), "3"), 3 * 60 * 60 * 1000, CalendarEvent.reminderSettings.getSetting3(), 180));
        reminderList.add(new ReminderInfo(3, String.format(context.getResources().getString(R.string.s6_215), "4"), 4 * 60 * 60 * 1000, CalendarEvent.reminderSettings.getSetting4(), 240));
        reminderList.add(new ReminderInfo(4, String.format(context.getResources().getString(R.string.s6_215), "16"), 16 * 60 * 60 * 1000, CalendarEvent.reminderSettings.getSetting5(), 16 * 60));
        return reminderList;
    }

    /**
     * Returns true only when WRITE_CALENDAR is granted, and false for a null activity. When the
     * permission is missing on API 26 and later, it is requested with
     * AddReminderDialogUtil.PERMISSION_REQUEST_CODE, so the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public boolean checkCalendarPermission(Activity activity) {
        if (activity == null) return false;
        boolean isHaveCalendarPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        if (!isHaveCalendarPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, AddReminderDialogUtil.PERMISSION_REQUEST_CODE);
            }
            return false;
        }
        return true;
    }

    /**
     * Replaces the list reference; a later addData appends to this new list.
     */
    public void setData(List<CardInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public CardInfo getItem(int position) {
        return items.get(position);
    }

    public void setOnAddRemindClickListener(OnAddRemindClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddRemindClickListener {
        public void onAddRemindClick(int cardPosition, CardInfo card);
    }

}
