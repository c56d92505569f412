package com.brilaria.fastxtrend.view.picker.wheelPicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.BaseWheelView;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom dialog with year, month and day wheels limited to a date range; OK hands the picked
 * date to the listener as texts (month and day with two digits).
 */
public class WheelDatePicker {

    public interface OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final BaseWheelView yearWheel;
    private final BaseWheelView monthWheel;
    private final BaseWheelView dayWheel;
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private OnDatePickListener listener;
    private Dialog dialog;

    public WheelDatePicker(Activity activity) {
        this.activity = activity;
        yearWheel = new BaseWheelView(activity);
        monthWheel = new BaseWheelView(activity);
        dayWheel = new BaseWheelView(activity);
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        yearWheel.setOnWheelListener((user, index, item) -> {
            selected[0] = start[0] + index;
            refreshMonths();
        });
        monthWheel.setOnWheelListener((user, index, item) -> {
            selected[1] = firstMonth() + index;
            refreshDays();
        });
        dayWheel.setOnWheelListener((user, index, item) -> selected[2] = firstDay() + index);
    }

    /** Texts written after each year, month and day. */
    public void setLabel(String year, String month, String day) {
        yearLabel = year == null ? "" : year;
        monthLabel = month == null ? "" : month;
        dayLabel = day == null ? "" : day;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setTextSize(int sp) {
        yearWheel.setTextSize(sp);
        monthWheel.setTextSize(sp);
        dayWheel.setTextSize(sp);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    private static String two(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    private int firstMonth() {
        return selected[0] == start[0] ? start[1] : 1;
    }

    private int lastMonth() {
        return selected[0] == end[0] ? end[1] : 12;
    }

    private int firstDay() {
        return selected[0] == start[0] && selected[1] == start[1] ? start[2] : 1;
    }

    private int lastDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected[0], selected[1] - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selected[0] == end[0] && selected[1] == end[1] ? Math.min(end[2], max) : max;
    }

    /** Keeps the selected date inside the range, then fills all three wheels. */
    private void refreshAll() {
        selected[0] = Math.max(start[0], Math.min(end[0], selected[0]));
        List<String> years = new ArrayList<>();
        for (int y = start[0]; y <= end[0]; y++) {
            years.add(y + yearLabel);
        }
        yearWheel.setItems(years, selected[0] - start[0]);
    }

    private void refreshMonths() {
        selected[1] = Math.max(firstMonth(), Math.min(lastMonth(), selected[1]));
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(); m <= lastMonth(); m++) {
            months.add(two(m) + monthLabel);
        }
        monthWheel.setItems(months, selected[1] - firstMonth());
    }

    private void refreshDays() {
        selected[2] = Math.max(firstDay(), Math.min(lastDay(), selected[2]));
        List<String> days = new ArrayList<>();
        for (int d = firstDay(); d <= lastDay(); d++) {
            days.add(two(d) + dayLabel);
        }
        dayWheel.setItems(days, selected[2] - firstDay());
    }

    public void show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        refreshAll();
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.afterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(activity, R.style.single_center_dialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF182039);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(R.string.tools_cancel);
        cancel.setOnClickListener(v -> d.dismiss());
        Button ok = new Button(activity);
        ok.setText(R.string.tools_ok);
        ok.setOnClickListener(v -> {
            d.dismiss();
            if (listener != null) {
                listener.onDatePicked(String.valueOf(selected[0]), two(selected[1]), two(selected[2]));
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (BaseWheelView wheel : new BaseWheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setTextColor(0xFF6D778B, Color.WHITE);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }
}
