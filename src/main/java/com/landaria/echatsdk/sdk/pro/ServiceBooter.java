/*
 * Starts, binds, keeps alive and stops the SDK's background services, choosing the mechanism by
 * Android release. bootService starts services directly up to API 28 and schedules a JobScheduler
 * job after that; startCoreServiceFromUi, startServicesIfForeground and bindCoreService start
 * services from UI or service code. Each start tags its intent with an extra_sdk_service_mode
 * value, and handleStartCommand reads it back to decide whether to drop the foreground
 * notification set up by showForegroundNotification. The static fields foregroundCancelled,
 * foregroundNotification, serviceBound and jobId carry state between these calls.
 * handleServiceDestroy resets that state and, on older releases, restarts the core service.
 */
package com.landaria.echatsdk.sdk.pro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.util.AppUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.service.EChatCancelService;
import com.landaria.echatsdk.service.EChatCoreJobService;
import com.landaria.echatsdk.service.EChatFasionCoreService;
import com.landaria.echatsdk.service.EChatMProcessService;
import com.landaria.echatsdk.service.EChatThirdFastbootService;
import com.landaria.echatsdk.utils.pub.EChatCustoms;
import com.landaria.echatsdk.utils.pub.notification.StaticNotification;

import java.util.List;

public class ServiceBooter {
    public static final String TAG = "EChat_Service";
    /**
     * Set once the foreground notification has been dropped for the current service lifetime, so
     * later start commands skip that step. handleServiceDestroy clears it.
     */
    public static boolean foregroundCancelled = false;
    /**
     * Null until initDebugFlag fills it from AppUtils.isAppDebug. It is read through
     * auto-unboxing, so the methods that test it call initDebugFlag first.
     */
    public static Boolean isDebug = null;
    public static StaticNotification foregroundNotification = null;
    /**
     * Id used for the core job. getJobId moves it forward when a job of another service already
     * holds it.
     */
    public static int jobId = 1;
    /**
     * Lets bindCoreService avoid a second binding. It is set by the connection callbacks and
     * cleared by unbindCoreService.
     */
    public static boolean serviceBound = false;

    public static final int MODE_NORMAL = 1;

    /**
     * One shared object, because unbindService must receive the same ServiceConnection instance
     * that was bound.
     */
    public static final ServiceConnection coreServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (DebugConfig.isDebugEnabled()) {
                Log.i(ServiceBooter.TAG, "[Service] EChat Core Service is connected");
            }
            ServiceBooter.setServiceBound(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (DebugConfig.isDebugEnabled()) {
                Log.i(ServiceBooter.TAG, "[Service] EChat Core Service is disconnected");
            }
            // Releasing the old binding and clearing the flag lets a later bindCoreService bind
            // again instead of returning early.
            ServiceBooter.unbindConnection(Utils.getApp(), ServiceBooter.getCoreServiceConnection());
            ServiceBooter.setServiceBound(false);
        }
    };

    /**
     * Called from a service's start command. It does nothing when auto boot of the service is
     * turned off through EChatCustoms.
     */
    public static void handleStartCommand(Service service, Intent intent) {
        if (EChatCustoms.isNeverAutoBootService()) {
            return;
        }
        int mode = getServiceMode(intent);
        // Only a mode with the low bit set drops the foreground state. MODE_NORMAL is 1, and 1 & 1
        // = 1, while modes 2, 4 and 10 each give 0. A null intent maps to 2, and a missing extra
        // maps to 0.
        if ((mode & 1) > 0 && !foregroundCancelled) {
            if (DebugConfig.isDebugEnabled()) {
                Log.i(TAG, "[Service] EChat Core Service startCommand model is NORMAL/BIND_FROM_MAIN_PROCESS, cancel foreground notification");
            }
            // Below API 25 stopForeground is not called here. For those releases
            // showForegroundNotification starts EChatCancelService instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                Log.i(TAG, "[Service] EChat Core Service startCommand Android 4.3 - 7.0 other method to cancel");
            } else {
                Log.i(TAG, "[Service] EChat Core Service startCommand from UI / main ui service, cancel foreground notification");
                service.stopForeground(true);
            }
            // Set on both branches, so the decision is taken once per service lifetime.
            foregroundCancelled = true;
        }
    }

    /**
     * Clears the per-lifetime state and cancels the notification kept by
     * showForegroundNotification. Up to API 25, with keep-service enabled, it restarts
     * EChatFasionCoreService in mode 10, whose low bit is clear, so that restart keeps its
     * foreground notification.
     */
    public static void handleServiceDestroy(Service service) {
        foregroundCancelled = false;
        if (foregroundNotification != null) {
            foregroundNotification.cancel(service);
            foregroundNotification = null;
        }
        if (!EChatCustoms.isNeverAutoBootService() && EChatCore.getInstance().isKeepServiceEnabled() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            Intent intent = new Intent(service, EChatFasionCoreService.class);
            intent.putExtra("extra_sdk_service_mode", 10);
            try {
                service.startService(intent);
            } catch (IllegalStateException e) {
            }
            Log.i(TAG, "[Service] cycleBoot destroy -> boot me service");
        }
    }

    /**
     * Any exception is swallowed, including the one from unbinding a connection that is not bound,
     * so none reaches the caller.
     */
    public static void unbindConnection(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
        }
    }

    public static ServiceConnection getCoreServiceConnection() {
        return coreServiceConnection;
    }

    public static boolean setServiceBound(boolean bound) {
        serviceBound = bound;
        return bound;
    }

    /**
     * The notification is stored so that handleServiceDestroy can cancel it later. Below API 25,
     * EChatCancelService is started right after showing it, which takes the place of the
     * stopForeground call that handleStartCommand makes on newer releases.
     */
    public static void showForegroundNotification(Service service) {
        if (EChatCustoms.isNeverAutoBootService()) {
            return;
        }
        foregroundNotification = new StaticNotification(service);
        foregroundNotification.show(service);
        Log.i(TAG, "[Service] EChat Core Service is show foreground notification");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            if (DebugConfig.isDebugEnabled()) {
                Log.i(TAG, "EChat Core Service do cancel foreground notification, 4.3 - 7.0");
            }
            service.startService(new Intent(service, EChatCancelService.class));
        }
    }

    /**
     * Up to API 28, initCoreService picks between the job and a direct start based on
     * hideForegroundNotification. From API 29 on, only the job is scheduled.
     */
    public static void bootService(Context context, boolean hideForegroundNotification) {
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(TAG, "[Service] SDK Initialization successful, boot service");
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            initCoreService(context, hideForegroundNotification);
        } else {
            scheduleJobService(context);
        }
    }

    public static void initDebugFlag() {
        if (isDebug == null) {
            isDebug = AppUtils.isAppDebug();
        }
    }

    /**
     * true goes through the job. false starts EChatFasionCoreService in mode 2, which keeps its
     * foreground notification.
     */
    public static void initCoreService(Context context, boolean hideForegroundNotification) {
        if (hideForegroundNotification) {
            Log.i(TAG, "[Service] init Core Service, first boot job Service");
            scheduleJobService(context);
        } else {
            Log.i(TAG, "[Service] init Core Service, first boot Fasion Core Service, not UI mode");
            startFashionCoreService(context);
        }
    }

    /**
     * Skips scheduling when a core job with the current jobId is already pending.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJobService(Context context) {
        if (isJobScheduled()) {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(TAG, "[Service] boot background Job Service, job is exists");
                return;
            }
            return;
        }
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(TAG, "[Service] boot background Job Service");
        }
        // getJobId may advance jobId while the job is being built, so the id used here can differ
        // from the one isJobScheduled just checked.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(getJobId(), new ComponentName(context, EChatCoreJobService.class));
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putLong("extra_start_time", SystemClock.elapsedRealtime());
        // The job may run after 500 ms and must run within 5000 ms. The elapsedRealtime at
        // scheduling time is stored in the extras under extra_start_time.
        jobInfoBuilder.setMinimumLatency(500L).setOverrideDeadline(5000L).setExtras(persistableBundle);
        int scheduleResult = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(jobInfoBuilder.build());
        if (scheduleResult < 0) {
            Log.e(TAG, "[Service] fastboot Job Service, job is " + scheduleResult + " Schedule failed");
        } else {
            Log.i(TAG, "[Service] fastboot Job Service, job start successful ");
        }
    }

    /**
     * In a debuggable app (isDebug true), a context that is not an Activity throws
     * IllegalArgumentException. In a release build any non-null context is accepted.
     */
    public static void startServicesIfForeground(Context context) {
        if (context == null) {
            return;
        }
        initDebugFlag();
        if (isDebug && !(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an instance of Activity");
        }
        // Starts EChatMProcessService when either of the two services is not running and the app
        // is in the foreground. If both are running, or the app is in the background, nothing
        // happens.
        if ((!ServiceUtils.isServiceRunning(EChatMProcessService.class) || !ServiceUtils.isServiceRunning(EChatFasionCoreService.class)) && AppUtils.isAppForeground()) {
            startDualService(context);
        }
    }

    public static void startDualService(Context context) {
        Intent serviceIntent = new Intent(context, EChatMProcessService.class);
        try {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(TAG, "[Service] boot dual service, from foreground");
            }
            // Start failures are logged and not rethrown.
            context.startService(serviceIntent);
        } catch (Exception e) {
            LogUtils.eTag(TAG, "[Service] boot dual service error!", e);
        }
    }

    /**
     * MODE_NORMAL makes handleStartCommand in the core service drop its foreground notification.
     * Both starts share one try, so if the first throws, EChatThirdFastbootService is not started.
     * The status log runs before the null check.
     */
    public static void startCoreServiceFromUi(Context context) {
        Log.i("EChat_Service", "SDK UI core service status : " + ServiceUtils.isServiceRunning(EChatFasionCoreService.class));
        if (context == null) {
            return;
        }
        initDebugFlag();
        if (isDebug && !(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an instance of Activity");
        }
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(TAG, "[Service] open Core Service from EChat UI");
        }
        Intent serviceIntent = new Intent(context, EChatFasionCoreService.class);
        serviceIntent.putExtra("extra_sdk_service_mode", MODE_NORMAL);
        Intent localIntent = new Intent(context, EChatThirdFastbootService.class);
        try {
            context.startService(serviceIntent);
            context.startService(localIntent);
        } catch (Exception e) {
            LogUtils.eTag(TAG, "[Service] The App is foreground, but boot service error", e);
        }
    }

    /**
     * A plain startService in MODE_NORMAL, with no version check and no catch.
     */
    public static void startCoreServiceLegacy(Context context) {
        Log.i(TAG, "[Service] init Core Service, Less API 21");
        Intent serviceIntent = new Intent(context, EChatFasionCoreService.class);
        serviceIntent.putExtra("extra_sdk_service_mode", MODE_NORMAL);
        context.startService(serviceIntent);
    }

    /**
     * Mode 2 leaves the foreground notification in place. From API 26, startForegroundService is
     * used and a failure is only logged. Older releases call startService without a catch.
     */
    public static void startFashionCoreService(Context context) {
        Intent serviceIntent = new Intent(context, EChatFasionCoreService.class);
        serviceIntent.putExtra("extra_sdk_service_mode", 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(serviceIntent);
            } catch (Exception e) {
                LogUtils.eTag(TAG, "[Service] boot background fasion core service error!", e);
            }
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * The service is started before it is bound, so it keeps running after the binding is
     * released. Mode 4 has the low bit clear, so the foreground notification stays.
     */
    public static void bindCoreService(Service service) {
        if (serviceBound) {
            return;
        }
        Intent serviceHelper = new Intent(service, EChatFasionCoreService.class);
        serviceHelper.putExtra("extra_sdk_service_mode", 4);
        service.startService(serviceHelper);
        service.bindService(serviceHelper, coreServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isJobScheduled() {
        JobScheduler jobScheduler = (JobScheduler) Utils.getApp().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobInfo pending = jobScheduler.getPendingJob(jobId);
            return pending != null && EChatCoreJobService.class.getName().equals(pending.getService().getClassName());
        }
        List<JobInfo> alls = jobScheduler.getAllPendingJobs();
        for (JobInfo info : alls) {
            if (info.getId() == jobId && EChatCoreJobService.class.getName().equals(info.getService().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getJobId() {
        int id = jobId;
        JobInfo jobInfo = getPendingJobInfo(id);
        // The current id is taken by a job of another service, so move on to the next id
        if (jobInfo != null && !EChatCoreJobService.class.getName().equals(jobInfo.getService().getClassName())) {
            int newId = id < Integer.MAX_VALUE ? id + 1 : 1;
            Log.i(TAG, "[Service] getJobId: last -> " + jobId + ", return -> " + newId);
            Log.i(TAG, "[Service] getJobId: " + jobInfo.getService().getClassName() + "," + EChatCoreJobService.class.getName() + ", eq " + EChatCoreJobService.class.getName().equals(jobInfo.getService().getClassName()));
            jobId = newId;
            id = newId;
        } else {
            Log.i(TAG, "[Service] getJobId: return -> " + id);
        }
        return id;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static JobInfo getPendingJobInfo(int jobId) {
        JobScheduler scheduler = (JobScheduler) Utils.getApp().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return scheduler.getPendingJob(jobId);
        }
        List<JobInfo> alls = scheduler.getAllPendingJobs();
        for (JobInfo info : alls) {
            if (info.getId() == jobId) {
                return info;
            }
        }
        return null;
    }

    /**
     * serviceBound is cleared even when unbinding threw, because unbindConnection hides the error.
     */
    public static void unbindCoreService(Context context) {
        unbindConnection(context, coreServiceConnection);
        serviceBound = false;
    }

    /**
     * Each service is stopped only if it is running. The job is cancelled through getJobId, which
     * can first advance jobId when another service's job holds the current id.
     */
    public static void stopServices(Context context) {
        if (ServiceUtils.isServiceRunning(EChatFasionCoreService.class)) {
            context.stopService(new Intent(context, EChatFasionCoreService.class));
        }
        if (ServiceUtils.isServiceRunning(EChatMProcessService.class)) {
            context.stopService(new Intent(context, EChatMProcessService.class));
        }
        if (ServiceUtils.isServiceRunning(EChatCoreJobService.class)) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(getJobId());
        }
    }

    /**
     * The system can pass a null intent when it restarts a sticky service; that counts as mode 2.
     */
    public static int getServiceMode(Intent intent) {
        if (intent == null) {
            return 2;
        }
        return intent.getIntExtra("extra_sdk_service_mode", 0);
    }
}
