/*
 * Shows a non-cancelable dialog that lists cards, each with an add-reminder action. Tapping that
 * action opens a picker from CalendarReminderHelper. On confirmation the code checks calendar
 * permissions, appends the chosen reminder id to a per-card preference list, writes calendar
 * events for the card's future use records through CalendarEventWriter, and rebuilds the list. The
 * dialog, adapter, recycler view and card list are instance state set up in the constructor and
 * reused by addReminder. Callers construct the object and then call show; permission results
 * arrive on the activity under PERMISSION_REQUEST_CODE.
 */
package com.brilaria.fastxtrend.module.vipcard.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.vipcard.adapter.RemindAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CalendarEvent;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardUseRecord;
import com.brilaria.fastxtrend.module.vipcard.entity.ReminderInfo;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AddReminderDialogUtil {

    public static final String TAG = "AddReminderDialogUtil";

    /**
     * PERMISSION_REQUEST_CODE is the code checkOrRequestPermission sends, so the activity's
     * permission-result handler must match it; requestCalendarPermission takes its code from the
     * caller.
     */
    public static int PERMISSION_REQUEST_CODE = 1000;
    public static int SETTINGS_REQUEST_CODE = 1010;
    public static int ALTERNATE_REQUEST_CODE = 1001;

    public static final String WRITE_CALENDAR_PERMISSION = Manifest.permission.WRITE_CALENDAR;

    BaseActivity activity;
    Dialog dialog;
    private RemindAdapter cardAdapter;
    private RecyclerView recyclerView;
    /**
     * Adapter positions index straight into this list in addReminder, and the adapter is built
     * from the same reference, so both must keep the same order.
     */
    List<CardInfo> cardList;
    private CalendarEventWriter calendarUtil;

    public AddReminderDialogUtil(BaseActivity context, List<CardInfo> currentCardList, CalendarEventWriter calendarUtil) {
        this.activity = context;
        this.cardList = currentCardList;
        this.calendarUtil = calendarUtil;

        // The content view is set before setupDialog because setupDialog looks up its views inside
        // this dialog.
        dialog = new Dialog(context, R.style.dialog_trade);
        View view = View.inflate(context, R.layout.dialog_add_reminder, null);
        dialog.setContentView(view);

        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        setupDialog(dialog);
        // 设置点击结果不会关闭弹窗
        dialog.setCancelable(false);
    }

    /**
     * First tries the app-details screen with package and uid extras. If startActivity throws, it
     * falls back to the same screen addressed only by a package URI.
     */
    public static void openAppSettings(Context context) {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            i.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);

            i.putExtra("app_package", context.getPackageName());
            i.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(i);
        } catch (Exception e) {

            e.printStackTrace();

            // Opens settings for your application
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The URI takes the form "package:<name>", which tells the details screen which app to
            // open.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            i.setData(uri);
            context.startActivity(i);

        }
    }

    @SuppressLint("StringFormatInvalid")
    private void setupDialog(Dialog dialog) {
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        recyclerView = dialog.findViewById(R.id.recycler_view);

        // The adapter gets the same cardList and calendarUtil this class holds, plus the current
        // currency symbol.
        cardAdapter = new RemindAdapter(activity, cardList, AppSettings.getInstance().getCurrencySymbol(), calendarUtil);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(cardAdapter);

        // 点击添加提醒
        cardAdapter.setOnAddRemindClickListener(new RemindAdapter.OnAddRemindClickListener() {
            @Override
            public void onAddRemindClick(int pos, CardInfo obj) {
                AnalyticsTracker.logEvent(activity, "calendar_diglog_add");
                addReminder(pos);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The dialog is not cancelable, so this button is the user's way to close it;
                // dismissing also fires any listener passed to show.
                dialog.dismiss();
                AnalyticsTracker.logEvent(activity, "calendar_diglog_x");
            }
        });
    }

    private void requestCalendarPermission(int requestCode) {
        if (null == activity)
            return;
        // Runtime permission requests only exist from M onward; below that, permissions are
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, requestCode);
        }
    }

    /**
     * 日历权限
     */
    public boolean hasCalendarPermission() {
        // Both read and write must be granted; this checks the field activity, not the argument
        // given to checkOrRequestPermission.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only if access was already granted. Otherwise it fires the request and returns
     * false so the caller stops; nothing here resumes the action, so the user must confirm again
     * after granting.
     */
    public boolean checkOrRequestPermission(Activity activity) {
        if (null == activity)
            return false;
        if (!hasCalendarPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSION_REQUEST_CODE);
            return false;
        }

        return true;
    }
    public void show(DialogInterface.OnDismissListener onDismissListener) {
        // A null listener leaves any listener set earlier in place.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // One window helper runs before show and two run after it, in that order.
        WindowUtils.prepareWindow(dialog.getWindow());
        dialog.show();
        WindowUtils.adjustWindow(dialog.getWindow());
        WindowUtils.restoreWindow(dialog.getWindow());
    }
    public void addReminder(int pos) {

        // pos comes from the adapter row; a position outside cardList throws
        // IndexOutOfBoundsException.
        final CardInfo card = cardList.get(pos);

        CalendarReminderHelper calendarReminderHelper = new CalendarReminderHelper(activity);
        calendarReminderHelper.showReminderDialog(card, new CalendarReminderHelper.ReminderListener() {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onReminderConfirmed(@NonNull ReminderInfo remObj, final Dialog dialog) {

                //没有权限，去申请
                if (!checkOrRequestPermission(activity)) {
                    return;
                }

                // Reminder ids are kept per card as a dash-joined string under
                // "key_vip_card_remind" plus the card id. For example, "3-7" plus id 5 becomes
                // "3-7-5".
                String remindList = PreferenceUtils.getString(activity, "key_vip_card_remind" + card.getCardId());

                String remindText = "";

                if (StringUtils2.isEmpty(remindList)) {
                    remindText = remindText + remObj.getRemindId();
                    activity.showToast(activity.getString(R.string.s6_309));
                } else {
                    // Whole tokens are compared as strings, so id 7 does not match "17". A
                    // duplicate shows a toast and returns before any event is written.
                    if (Arrays.asList(remindList.split("-")).contains(remObj.getRemindId() + "")) {
                        activity.showToast(activity.getString(R.string.s6_230));
                        return;
                    }
                    remindText = remindList + "-" + remObj.getRemindId();
                    activity.showToast(activity.getString(R.string.s6_309));
                }
                DebugLog.debug(TAG, StringUtils2.toLogString(remindText));

                // This is the picker dialog passed in; it hides the outer dialog field of the same
                // name.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                String strEvent = "";

                List<CardUseRecord> userCardRecordModels = card.getUserCardRecordModels();
                String title = "";

                String strUserId = AppSettings.getInstance().getUserId();
                // A card with no use records returns here before anything is stored, so remindText
                // is not saved.
                if (userCardRecordModels == null || userCardRecordModels.size() == 0)
                    return;

                List<CalendarEvent> events = new ArrayList<>();
                for (int i = 0; i < userCardRecordModels.size(); i++) {
                    // Start time is the use date plus 21 hours (75,600,000 ms) minus the advance.
                    // For a use date at midnight with a one-hour advance, that is 20:00. Records
                    // whose start is already now or past are skipped.
                    CardUseRecord model = userCardRecordModels.get(i);
                    //过期提醒跳过
                    if ((model.getUseDate() + 21 * 60 * 60 * 1000) - remObj.getAdvanceMillis() <= System.currentTimeMillis())
                        continue;   //过期提醒，不显示；

                    // Only types 1, 2 and 11 set a title. Any other type keeps the title from the
                    // previous record, or "" on the first record.
                    if (card.getCardType() == 1) {

                        title = activity.getString(R.string.s6_227, strUserId, card.getEqPrice(), model.getAmountStr());
                    } else if (card.getCardType() == 2) {

                        title = activity.getString(R.string.s6_228, strUserId, card.getEqPrice(), model.getAmountStr());
                    }  else if (card.getCardType() == 11) {
                        title = activity.getString(R.string.s6_291, strUserId, card.getEqPrice(), model.getAmountStr());
                    }
                    // Each event lasts 4 hours (14,400,000 ms) from its start, e.g. 20:00 to
                    // midnight, with the picker's reminder minutes passed through.
                    events.add(new CalendarEvent((model.getUseDate() + 21 * 60 * 60 * 1000) - remObj.getAdvanceMillis(), (model.getUseDate() + 21 * 60 * 60 * 1000) - remObj.getAdvanceMillis() + 4 * 60 * 60 * 1000, title, title, remObj.getReminderMinutes()));
                }
                List<String> eventIds = calendarUtil.insertEvents(events);
                // The returned ids are comma-joined under the card id plus "-" plus the reminder
                // id. For example, key "key_vip_card_remind12-5" holds "101,102". No key is
                // written when no ids come back.
                if (eventIds != null && eventIds.size() > 0) {
                    strEvent = TextUtils.join(",", eventIds);
                    PreferenceUtils.putString(activity, "key_vip_card_remind" + card.getCardId() + "-" + remObj.getRemindId(), strEvent);
                }

                // The id list is saved even when every record was skipped and no event was
                // inserted.
                PreferenceUtils.putString(activity, "key_vip_card_remind" + card.getCardId(), remindText);

                // A fresh adapter replaces the old one so rows are rebuilt after the preference
                // update. The click listener must be attached again because the new adapter starts
                // without one.
                cardAdapter = new RemindAdapter(activity, cardList, AppSettings.getInstance().getCurrencySymbol(), calendarUtil);
                recyclerView.setAdapter(cardAdapter);
                cardAdapter.setOnAddRemindClickListener(new RemindAdapter.OnAddRemindClickListener() {
                    @Override
                    public void onAddRemindClick(int pos, CardInfo obj) {
                        AnalyticsTracker.logEvent(activity, "calendar_diglog_add");
                        addReminder(pos);
                    }
                });

            }

            // Changes and closes in the picker are ignored; only confirmation acts.
            @Override
            public void onReminderChanged(@NonNull ReminderInfo remObj) {

            }

            @Override
            public void onReminderClosed(@NonNull ReminderInfo remObj) {

            }
        });

    }

}
