/*
 * A job that, while EChatFasionCoreService is not running, turns network up and down events into
 * connection restore and shutdown calls. onCreate registers the network listener and onDestroy
 * unregisters it and clears the handler. onStartJob, unless auto-boot is disabled, stops the core
 * service if its static foreground notification is showing and checks again after 6 seconds. It
 * then saves HTTP unread state, checks local chats and starts repeating keep-alive ticks on a
 * main-looper handler. The job stays open until onStopJob, which clears the handler and asks for a
 * reschedule while the update cycle or the connection is active and auto-boot is allowed.
 */
package com.landaria.echatsdk.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.landaria.echatsdk.connect.ConnectManager;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.sdk.pro.TimeUpdateManager;
import com.landaria.echatsdk.utils.pub.EChatCustoms;
import com.landaria.echatsdk.utils.pub.notification.StaticNotification;

import java.util.Random;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class EChatCoreJobService extends JobService implements NetworkUtils.OnNetworkStatusChangedListener {

    public static final String TAG = "EChat_JobService";

    /**
     * Message codes handled by JobHandler.
     */
    public static final int MSG_KEEP_ALIVE = 2;
    public static final int MSG_CHECK_NOTIFICATION = 3;

    /**
     * Bound to the main looper, so ticks and checks run on the main thread. onStopJob and
     * onDestroy both clear it.
     */
    public final JobHandler handler = new JobHandler(Looper.getMainLooper());

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // The network callbacks act only while the core service is not running. A null network
        // type skips the restore.
        if (!ServiceUtils.isServiceRunning(EChatFasionCoreService.class)) {
            Log.i(TAG, "network is online, wsc");
            if (networkType != null) {
                ConnectManager.getInstance().networkHardwareOn().restoreKeepConnection();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    public void onDestroy() {
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(TAG, "[Service] Job Service onDestroy ");
        }

        handler.removeCallbacksAndMessages(null);

        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        if (!ServiceUtils.isServiceRunning(EChatFasionCoreService.class)) {
            Log.i(TAG, "network is offline, wsd");
            ConnectManager.getInstance().networkHardwareOff();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle persistableBundle = params.getExtras();
        if (persistableBundle != null) {
            // The delay is measured against elapsedRealtime; a missing extra reads as 0.
            long startTime = persistableBundle.getLong("extra_start_time");
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(TAG, "[Service] Job Service onStartJob: job " + params.getJobId() + ", delay start -> " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            }
        }

        if (!EChatCustoms.isNeverAutoBootService()) {
            stopFasionServiceIfForeground();
            // MSG_CHECK_NOTIFICATION repeats the foreground check once, 6 seconds later.
            handler.sendEmptyMessageDelayed(MSG_CHECK_NOTIFICATION, 6 * 1000L);
        }

        TimeUpdateManager.getInstance().saveHttpUnread(true);

        if (DebugConfig.isAnyDebugOn()) {
            Log.i(TAG, "[Service] Job Service onStartJob: is job background id: " + params.getJobId());
        }

        TimeUpdateManager.InstanceHolder.getInstance().checkLocalChats();

        // first keep-alive tick after 30 to 66 seconds
        int startDelay = randomInRange(11, 5);
        handler.sendEmptyMessageDelayed(MSG_KEEP_ALIVE, startDelay * 6 * 1000L);
        // Returning true keeps the job running after this method returns, until onStopJob.
        return true;

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        handler.removeCallbacksAndMessages(null);

        boolean cycle = !TimeUpdateManager.getInstance().isClosed();
        boolean open = ConnectManagerFacade.SingletonHolder.getInstance().isConnectingOrConnected();
        boolean never = EChatCustoms.isNeverAutoBootService();
        // The return value is the reschedule request. For example, a closed cycle (false), an open
        // connection (true) and auto-boot allowed (never false) give true.
        boolean needKeepTask = (cycle || open) && !never;
        if (DebugConfig.isDebugEnabled()) {
            Log.i(TAG, "[Service] Job Service onStopJob, cycle -> " + cycle + ", open -> " + open + ", never -> " + never);
        }
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(TAG, "[Service] Job Service onStopJob, need keep task -> " + needKeepTask);
        }
        return needKeepTask;
    }

    /**
     * Note that max comes first. nextInt(max) gives 0..max-1, which is taken modulo (max-min+1)
     * and shifted by min. For (11, 5), 0..10 mod 7 gives 0..6, so the result is 5..11. The values
     * 5 to 8 come up twice as often as 9 to 11. max must be positive for nextInt.
     */
    public final int randomInRange(int max, int min) {
        if (max < min) {
            throw new IllegalArgumentException();
        }
        return new Random().nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Acts only on Android O and above, scanning active notifications for the static foreground
     * id. On the first match it stops the core service and returns. Below O it does nothing.
     */
    public final void stopFasionServiceIfForeground() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] bars = manager.getActiveNotifications();
            for (StatusBarNotification bar : bars) {
                if (bar.getId() == StaticNotification.getForegroundId()) {
                    if (DebugConfig.isAnyDebugOn()) {
                        Log.i(TAG, "[Service] Job Service: have static notification, close Fasion Core Service");
                    }
                    stopService(new Intent(this, EChatFasionCoreService.class));
                    return;
                }
            }

            if (DebugConfig.isAnyDebugOn()) {
                Log.i(TAG, "[Service] Job Service: no static notification");
            }
        }
    }

    public static void runForegroundCheck(EChatCoreJobService service){
        service.stopFasionServiceIfForeground();
    }

    public class JobHandler extends Handler {

        public JobHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_KEEP_ALIVE) {
                if (DebugConfig.isDebugEnabled()) {
                    Log.i(TAG, "[Service] Job alive " + EChatCoreJobService.this.hashCode());
                }
                // Removing before re-posting keeps a single pending tick; after the first tick
                // they repeat every 15 seconds.
                removeMessages(MSG_KEEP_ALIVE);
                sendEmptyMessageDelayed(MSG_KEEP_ALIVE, 15 * 1000L);
            } else if (msg.what == MSG_CHECK_NOTIFICATION) {
                // The notification check runs once and is not re-posted.
                removeMessages(MSG_CHECK_NOTIFICATION);
                runForegroundCheck(EChatCoreJobService.this);
            }
        }
    }
}
