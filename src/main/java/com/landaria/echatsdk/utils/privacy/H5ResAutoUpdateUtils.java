/*
 * Keeps the chat page's H5 resources current by choosing among three sources: the copy bundled in
 * the app assets, and two on-disk slots A and B. selectSlot, run directly or through
 * initInBackground, picks the source with the highest version. autoUpdate checks a release JSON,
 * then unzips an incremental or full package into the slot that is not active, so the active one
 * keeps serving until the new one is ready. Slot versions come from a version file inside each
 * slot directory; the active slot, current version, index path and last check time are persisted
 * to shared preferences and reloaded by the constructor. A Failure file inside a slot marks it
 * broken so the next selection wipes it. Background work runs serially on a one-thread IO pool, a
 * main-looper handler retries deferred checks and enforces a 10-second timeout, and getFileUrl
 * yields the URL to load.
 */
package com.landaria.echatsdk.utils.privacy;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.landaria.echatsdk.sdk.pro.ConcatUtils;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.utils.LimitDns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Used as a single shared instance from getInstance. Its fields mix constants, directories fixed
 * at construction, and mutable slot state touched by both background tasks and the main-thread
 * handler.
 */
public class H5ResAutoUpdateUtils {
    public static final String LOG_TAG = "EChat_H5";

    /**
     * Public constant; the bundled version that comparisons actually use is read from the release
     * JSON in the app assets into assetsVersion.
     */
    public final static String BUNDLED_VERSION = "1.0.24.21";
    private static H5ResAutoUpdateUtils sInstance;
    /**
     * Fallbacks used only when the core's H5 URL is empty; otherwise getBaseUrl and
     * getReleaseJsonUrl build the same paths under that URL.
     */
    private static final String BASE_URL = "http://127.0.0.1:18080/sdk/";
    private static final String DSH_DIR = "dsh/";
    private static final String RELEASE_JSON_URL = "http://127.0.0.1:18080/sdk/dsh/release.json";
    private static final String FULL_PACKAGE_FORMAT = "%s/sdk-static.zip";
    private static final String INCREMENT_PACKAGE_FORMAT = "%s/%s/update.zip";
    /**
     * Full and incremental downloads use different file names inside downloadDir, so the two flows
     * never write to the same path.
     */
    private static final String UPDATE_ZIP_NAME = "update.zip";
    private static final String FULL_ZIP_NAME = "sdk-static.zip";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private final String FILE_SCHEME = "file://";
    private final String ASSET_PREFIX = "/android_asset/";

    /**
     * Values held in eventState: 0 means idle, START_EVENT means slot selection is in progress,
     * and RUNNING_EVENT means an update check is in progress. RETRY_EVENT and TIMEOUT_EVENT are
     * the handler message codes.
     */
    private static final int START_EVENT = 100;
    private static final int RUNNING_EVENT = 101;
    private static final int RETRY_EVENT = 102;
    private static int IDLE_EVENT = 104;
    private static final int TIMEOUT_EVENT = 103;
    /**
     * 更新成功
     */
    private static final int RESULT_OK = 1000;
    /**
     * 更新失败，异常或下载数据错误
     */
    private static final int RESULT_FAILED = 1001;
    /**
     * 下载成功
     */
    private static final int DOWNLOAD_OK = 1002;

    /**
     * 下载失败
     */
    private static final int DOWNLOAD_FAILED = 1003;
    /**
     * 已最新
     */
    private static final int RESULT_NO_UPDATE = 1004;

    /**
     * 已取消
     */
    private static int RESULT_CANCELLED = 1005;
    /**
     * Held weakly so the singleton does not keep the caller's Context alive; readAssetFile
     * dereferences it, and the constructor calls that at once.
     */
    private final WeakReference<Context> contextRef;
    private final String assetsVersion;
    /**
     * Built on the context's main looper, so retry and timeout messages are handled on the UI
     * thread.
     */
    private final UpdateHandler handler;
    /**
     * A one-thread pool, so selectSlot from initInBackground and each update check run one after
     * another instead of racing over the slot directories.
     */
    private final ExecutorService ioExecutor;
    /**
     * 更新周期 默认8小时 28800秒
     */
    private long updateInterval;
    /**
     * 上一次更新时间
     */
    private long lastUpdateTime;

    /**
     * Packages unzip into this subfolder of a slot. getFileUrl and clearSlot join slot dir, this
     * folder and the index path.
     */
    private final String FULL_DIR_NAME = "sdk-static" + File.separator;
    /**
     * Entry page relative to the unpacked folder; used when no index path is saved and whenever
     * the assets are the active source.
     */
    private final String DEFAULT_INDEX_PATH = "visitor/sdk/chat.html";
    /**
     * Slot ids are persisted as ints under "slotType", so these values must stay stable across
     * releases.
     */
    private final int SLOT_ASSETS = 1;
    private final int SLOT_A = 2;
    private final int SLOT_B = 3;

    /**
     * All paths sit under the app's internal files directory and end with a separator, so file
     * names can be appended directly.
     */
    private final String baseDir;
    private final String downloadDir;
    private final String slotADir;
    private final String slotBDir;
    private final String cacheDir;
    private final OkHttpClient httpClient;

    /**
     * Version of whichever source is active; it is persisted under h5CurrentVersion and compared
     * with the server's version.
     */
    private String currentVersion;
    /**
     * Contents of each slot's version file as last read by refreshSlotVersions, or an empty string
     * when the file is missing; these are never stored in preferences.
     */
    private String slotAVersion;
    private String slotBVersion;
    /**
     * Entry page path relative to the unpacked package folder, set through setIndexUrl.
     */
    private String indexUrl;
    /**
     * Replaced during construction by the persisted value in loadPreferences.
     */
    private int slotType = SLOT_ASSETS;


    /**
     * Volatile because the main-thread handler and the background callbacks read it without a
     * lock; writes go through setEventState.
     */
    private volatile int eventState;
    /**
     * Layout version of the on-disk files. The value 1 makes migrateLegacyLayout run once and
     * persist 2.
     */
    private int utilsVersion;
    /**
     * Kept so that cancelUpdate and the handler's timeout can cancel the check in flight.
     */
    private ThreadUtils.Task<Integer> updateTask;
    /**
     * When set, the next check sleeps 3.3 seconds before requesting, then clears the flag.
     */
    private boolean legacyMode = false;
    /**
     * When set, updateSlot accepts an unzip that produced no files. It is cleared on that path's
     * failure and on timeout.
     */
    private boolean skipZipCheck = false;

    /**
     * Abandons the active source after it fails. It returns false only when the assets were
     * already active, in which case both slots are simply wiped. From slot A it moves to B if B
     * carries no Failure marker, and from B it moves to A likewise. Otherwise it marks both slots,
     * wipes them and falls back to the assets. Each switch is persisted through saveState.
     */
    public boolean recoverFromError() {
        File errorFileA = new File(slotADir, "Failure");
        File errorFileB = new File(slotBDir, "Failure");
        boolean isErrorA = errorFileA.exists();
        boolean isErrorB = errorFileB.exists();
        // Zeroing the last check time makes isUpdateDue true at once, so a fresh download can
        // replace the broken slot.
        lastUpdateTime = 0;
        if (slotType == SLOT_ASSETS) {
            LogUtils.eTag(LOG_TAG, "[H5 RES] All slot error");
            // deleteAllInDir also removes any Failure markers, so no slot stays flagged in this
            // branch.
            FileUtils.deleteAllInDir(slotADir);
            FileUtils.deleteAllInDir(slotBDir);
            refreshSlotVersions();
            saveState();
            return false;
        } else if (slotType == SLOT_A && !isErrorB) {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(LOG_TAG, "[H5 RES] update error, switching to backup, use slot B");
            }
            FileUtils.deleteAllInDir(slotADir);
            // The marker is created after the wipe so it survives. The next selectSlot or
            // checkUpdate sees it and discards this slot.
            FileUtils.createOrExistsFile(errorFileA);
            setSlotType(SLOT_B);
            currentVersion = slotBVersion;
        } else if (slotType == SLOT_B && !isErrorA) {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(LOG_TAG, "[H5 RES] update error, switching to backup, use slot A");
            }
            FileUtils.deleteAllInDir(slotBDir);
            FileUtils.createOrExistsFile(errorFileB);
            setSlotType(SLOT_A);
            currentVersion = slotAVersion;

        } else {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(LOG_TAG, "[H5 RES] update error, switching to backup, use assets");
            }
            FileUtils.deleteAllInDir(slotADir);
            FileUtils.deleteAllInDir(slotBDir);
            FileUtils.createOrExistsFile(errorFileA);
            FileUtils.createOrExistsFile(errorFileB);
            setSlotType(SLOT_ASSETS);
            currentVersion = assetsVersion;
        }
        // Re-reads the version files, so a wiped slot now reports an empty version.
        refreshSlotVersions();
        saveState();
        return true;
    }

    private String getReleaseJsonUrl() {
        // For example, an H5 URL of "<h5>" gives "<h5>/sdk/dsh/release.json".
        return TextUtils.isEmpty(EChatCore.getInstance().getH5Url()) ? RELEASE_JSON_URL :
                (EChatCore.getInstance().getH5Url() + "/sdk/" + DSH_DIR + "release.json");
    }

    private String getBaseUrl() {
        return TextUtils.isEmpty(EChatCore.getInstance().getH5Url()) ? BASE_URL :
                (EChatCore.getInstance().getH5Url() + "/sdk/");
    }

    /**
     * Whenever the assets are active, this forces the field back to the default. A later saveState
     * then persists that default over any custom path.
     */
    public String getIndexPath() {
        if (DebugConfig.isDebugEnabled()) {
            Log.i(LOG_TAG, "h5绝对偏移地址: " + indexUrl);
        }
        // An empty saved path falls back to the default, so callers never get an empty path.
        if (TextUtils.isEmpty(indexUrl)) {
            indexUrl = DEFAULT_INDEX_PATH;
        }
        if (slotType == SLOT_ASSETS) {
            indexUrl = DEFAULT_INDEX_PATH;
        }
        return indexUrl;
    }

    /**
     * Reads the slot version files from disk before filling the snapshot, so it reflects the
     * current files rather than cached fields.
     */
    @WorkerThread
    public SlotInfo getSlotInfo() {
        SlotInfo slotInfo = new SlotInfo();
        refreshSlotVersions();
        slotInfo.setSlotAssetsVersion(assetsVersion);
        slotInfo.setSlotAVersion(slotAVersion);
        slotInfo.setSlotBVersion(slotBVersion);
        slotInfo.setCurrSlot(currentVersion);
        // currSlot ends up as a label ("slot A", "slot B" or "slot assets"), while currVersion
        // carries the active version.
        if (slotType == SLOT_A)
            slotInfo.setCurrSlot("slot A");
        else if (slotType == SLOT_B)
            slotInfo.setCurrSlot("slot B");
        else
            slotInfo.setCurrSlot("slot assets");
        slotInfo.setCurrVersion(currentVersion);
        return slotInfo;
    }

    @Keep
    public class SlotInfo {
        private String slotAssetsVersion;
        private String slotAVersion;
        private String slotBVersion;
        private String currSlot;
        private String currVersion;

        public String getCurrSlot() {
            return currSlot;
        }

        public String getCurrVersion() {
            return currVersion;
        }

        public String getSlotAVersion() {
            return slotAVersion;
        }

        public String getSlotAssetsVersion() {
            return slotAssetsVersion;
        }

        public String getSlotBVersion() {
            return slotBVersion;
        }

        public void setCurrSlot(String currSlot) {
            this.currSlot = currSlot;
        }

        public void setCurrVersion(String currVersion) {
            this.currVersion = currVersion;
        }

        public void setSlotAVersion(String slotAVersion) {
            this.slotAVersion = slotAVersion;
        }

        public void setSlotAssetsVersion(String slotAssetsVersion) {
            this.slotAssetsVersion = slotAssetsVersion;
        }

        public void setSlotBVersion(String slotBVersion) {
            this.slotBVersion = slotBVersion;
        }
    }

    @WorkerThread
    public H5ResAutoUpdateUtils selectSlot() {
        // START_EVENT makes a concurrent autoUpdate defer through RETRY_EVENT instead of checking
        // while slots are being rearranged.
        setEventState(START_EVENT);
        migrateLegacyLayout();
        refreshSlotVersions();

        String version = currentVersion;
        int slot = slotType;
        if (hasFailureMarker(SLOT_B)) {
            // Wiping the directory also deletes the marker, so a failure mark is consumed by one
            // selection.
            FileUtils.deleteAllInDir(slotBDir);
            slotBVersion = null;
        }
        if (hasFailureMarker(SLOT_A)) {
            FileUtils.deleteAllInDir(slotADir);
            slotAVersion = null;
        }

        if (DebugConfig.isAnyDebugOn()) {
            Log.i(LOG_TAG, "[H5 RES] current " + currentVersion + ", slot A " + slotAVersion + ", slot B " + slotBVersion);
        }

        boolean clean = false;

        // 比较版本 - slotA
        if (compareVersions(slotAVersion, version) > 0) {
            version = slotAVersion;
            slot = SLOT_A;
        }
        // 比较版本 - slotB
        if (compareVersions(slotBVersion, version) > 0) {
            version = slotBVersion;
            slot = SLOT_B;
        }
        // 比较版本 - assets
        if (compareVersions(assetsVersion, version) > 0) {
            version = assetsVersion;
            slot = SLOT_ASSETS;
            // Assets newer than both slots make the downloaded copies obsolete, so both slot
            // directories are emptied below.
            clean = true;
        }

        if (clean) {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(LOG_TAG, "[H5 RES] remove old version");
            }
            FileUtils.deleteAllInDir(slotADir);
            FileUtils.deleteAllInDir(slotBDir);
        }

        currentVersion = version;
        setSlotType(slot);

        saveState();
        // Returning to idle lets any queued RETRY_EVENT start its update check.
        setEventState(0);
        return this;
    }

    public H5ResAutoUpdateUtils initInBackground() {
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(LOG_TAG, "[H5 RES] initBackground");
        }
        // The state is set before submission, so an autoUpdate issued right after this call is
        // deferred until selection finishes.
        setEventState(START_EVENT);
        ThreadUtils.executeByCustom(ioExecutor, new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                selectSlot();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                Log.i(LOG_TAG, "[H5 RES] init over");
            }

            @Override
            public void onFail(Throwable t) {
                // selectSlot resets the state itself on success; these paths cover the cases where
                // it threw or was cancelled.
                setEventState(0);
                Log.e(LOG_TAG, "[H5 RES] init error", t);
            }

            @Override
            public void onCancel() {
                setEventState(0);
            }
        });
        return this;
    }

    /**
     * Not called directly by the shown code except through getInstance. The order matters:
     * assetsVersion is read before loadPreferences because it is the default for the persisted
     * current version. The HTTP client uses a 2 s connect timeout, a 10 s read timeout and a 3 s
     * write timeout.
     */
    public H5ResAutoUpdateUtils(Context context) {

        this.contextRef = new WeakReference<>(context);
        this.handler = new UpdateHandler(context.getMainLooper());
        this.ioExecutor = ThreadUtils.getIoPool(1);
        this.httpClient = new OkHttpClient().newBuilder()
                .dns(new LimitDns(1500L))
                .connectTimeout(2000L,
                        TimeUnit.MILLISECONDS)
                .readTimeout(
                        10000L,
                        TimeUnit.MILLISECONDS)
                .writeTimeout(
                        3000L,
                        TimeUnit.MILLISECONDS)
                .build();

        String assetsJson = readAssetFile("echat_release.json");
        this.assetsVersion = JsonUtils.fromJson(assetsJson).optString("currentVersion", "1.0.0.0");
        // The interval is in seconds because isUpdateDue compares it with a time span in seconds.
        updateInterval = getPrefs().getLong("kv_h5_updateinterval", 28800);
        lastUpdateTime = getPrefs().getLong("kv_h5_last_update_time", 0);
        loadPreferences();

        this.baseDir = PathUtils.getInternalAppFilesPath() + File.separator + "EChat" + File.separator;
        this.downloadDir = baseDir + "Downloads" + File.separator;
        this.slotADir = baseDir + "H5" + File.separator + "slotA" + File.separator;
        this.slotBDir = baseDir + "H5" + File.separator + "slotB" + File.separator;
        this.cacheDir = baseDir + "Cache" + File.separator;

        // Only the download and slot directories are created here; cacheDir is computed but not
        // created.
        FileUtils.createOrExistsDir(this.baseDir);
        FileUtils.createOrExistsDir(this.downloadDir);
        FileUtils.createOrExistsDir(this.slotADir);
        FileUtils.createOrExistsDir(this.slotBDir);

        Log.i(LOG_TAG, "EChat SDK H5 version -> " + currentVersion);
    }

    /**
     * Defaults on a fresh install are the assets slot, layout version 1, the bundled version and
     * the default index path.
     */
    private void loadPreferences() {
        slotType = getPrefs().getInt("slotType", SLOT_ASSETS);
        utilsVersion = getPrefs().getInt("h5UtilsVersion", 1);
        currentVersion = getPrefs().getString("h5CurrentVersion", assetsVersion);
        indexUrl = getPrefs().getString("h5IndexUrl", DEFAULT_INDEX_PATH);
    }
    /**
     * Each put passes true, so SPUtils commits synchronously. Slot versions are not part of this
     * state; they live in the version files.
     */
    private void saveState() {
        getPrefs().put("slotType", slotType, true);
        getPrefs().put("h5IndexUrl", indexUrl, true);
        getPrefs().put("h5CurrentVersion", currentVersion, true);
        getPrefs().put("kv_h5_last_update_time", lastUpdateTime, true);
    }

    /**
     * 读取 assets 文件内容，失败时返回空字符串
     */
    @WorkerThread
    private String readAssetFile(String fileName) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(contextRef.get().getAssets().open(fileName)))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append(LINE_SEPARATOR);
            }
            return builder.delete(builder.length() - LINE_SEPARATOR.length(), builder.length()).toString();
        } catch (Exception e) {
            LogUtils.eTag(LOG_TAG, e);
            return "";
        }
    }


    @WorkerThread
    private void migrateLegacyLayout() {
        if (utilsVersion == 1) {
            String workDir = baseDir + "H5" + File.separator + "WORK_DIR" + File.separator;
            String oldWorkDir = baseDir + "H5" + File.separator + "OLD_WORK_DIR" + File.separator;
            FileUtils.delete(workDir);
            FileUtils.delete(oldWorkDir);
            if (compareVersions(currentVersion, assetsVersion) > 0) {
                currentVersion = assetsVersion;
                getPrefs().put("h5CurrentVersion", currentVersion, true);
            }
            utilsVersion = 2;
            getPrefs().put("h5UtilsVersion", utilsVersion, true);
            Log.i(LOG_TAG, "[H5 RES] utils version -> " + utilsVersion);
        }
    }

    /**
     * A missing version file yields an empty string, which compareVersions and checkUpdate treat
     * as an absent slot.
     */
    private void refreshSlotVersions() {
        slotAVersion = readVersionFile(new File(slotADir), "version");
        slotBVersion = readVersionFile(new File(slotBDir), "version");
        if (DebugConfig.isAnyDebugOn()) {
            Log.w(LOG_TAG, "[H5 RES] slot a version -> " + slotAVersion + ", b version -> " + slotBVersion);
        }
    }

    /**
     * 将两个槽位及当前版本统一设置为指定版本
     */
    @WorkerThread
    public void overrideVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        slotAVersion = version;
        slotBVersion = version;
        currentVersion = version;
        writeVersionFile(new File(slotADir), version);
        writeVersionFile(new File(slotBDir), version);
        saveState();
    }

    /**
     * Any id other than A or B counts as ready. A slot is ready when its directory exists and
     * lists at least one entry, so a directory holding only a version or Failure file also passes.
     */
    private boolean isSlotReady(int slot) {
        String dir = (slot == SLOT_A) ? slotADir : (slot == SLOT_B) ? slotBDir : null;
        if (dir == null) {
            return true;
        }
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (file.exists() && file.isDirectory()) {
                String[] files = file.list();
                if (files != null && files.length != 0) {
                    Log.i(LOG_TAG, "[H5 RES] slot exists!!");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only slots A and B can carry a marker; any other id returns false.
     */
    private boolean hasFailureMarker(int slot) {
        if (slot == SLOT_A) {
            File errorFile = new File(slotADir, "Failure");
            return errorFile.exists();
        }
        if (slot == SLOT_B) {
            File errorFile = new File(slotBDir, "Failure");
            return errorFile.exists();
        }
        return false;
    }

    @WorkerThread
    private String readVersionFile(File slotDir, String fileName) {
        FileReader reader = null;
        try {
            reader = new FileReader(new File(slotDir, fileName));
            StringBuilder sbVersion = new StringBuilder();
            int i;
            while ((i = reader.read()) != -1) {
                sbVersion.append((char) i);
            }
            return sbVersion.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @WorkerThread
    private void writeVersionFile(File slotDir, String version) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(slotDir, "version"), false);
            writer.write(version);// 写入文件
        } catch (IOException ignored) {
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only arms the delay flag that the next checkUpdate consumes; returns this for chaining.
     */
    @Deprecated
    public H5ResAutoUpdateUtils enableLegacyMode() {
        this.legacyMode = true;
        return this;
    }


    /**
     * The first caller's context is the one kept, held weakly; the context passed on later calls
     * is ignored.
     */
    public static H5ResAutoUpdateUtils getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (H5ResAutoUpdateUtils.class) {
                if (sInstance == null) {
                    sInstance = new H5ResAutoUpdateUtils(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * checkUpdate reports through these: ok and noUpdate are called from the task's success path,
     * while failed is posted to the UI thread by notifyFailed.
     */
    @Keep
    public interface AutoUpdateCallBack {
        void noUpdate();

        void ok();

        void failed();
    }

    /**
     * Used only by notifyResult and notifyError, which call it synchronously on the caller's
     * thread.
     */
    public interface ResultCallBack {
        void onResult(File result);

        void onReqFailed(String msg);
    }


    /**
     * Every persisted value of this class lives in this one named preferences file.
     */
    private SPUtils getPrefs() {
        return SPUtils.getInstance("EChatSP");
    }

    /**
     * Both operands are in seconds. With lastUpdateTime 1000 and interval 28800, a check is due
     * only once the clock passes 29800; after a reset to 0 it is due at once.
     */
    public boolean isUpdateDue() {
        long currentTime = ConvertUtils.millis2TimeSpan(TimeUtils.getNowMills(), TimeConstants.SEC);
        return (currentTime - (lastUpdateTime + updateInterval)) > 0;
    }

    public void cancelUpdate() {
        // Cancels only while a check is running; onCancel then returns the state to idle.
        if (null != updateTask && eventState == RUNNING_EVENT) {
            ThreadUtils.cancel(updateTask);
        }
    }

    public void resetUpdateTime() {
        lastUpdateTime = 0;
        // Written as a long so that the getLong read in the constructor matches. This put has no
        // commit flag, so the write is applied asynchronously.
        getPrefs().put("kv_h5_last_update_time", 0L);
    }

    /**
     * Returns true only when the path actually changes, and persists it immediately. While the
     * assets are active, getIndexPath ignores it.
     */
    public boolean setIndexUrl(String url) {

        if (DebugConfig.isDebugEnabled()) {
            Log.i(LOG_TAG, "更新H5绝对偏移路径: " + url);
        }
        if (TextUtils.isEmpty(url) || indexUrl.equals(url)) {
            return false;
        }
        this.indexUrl = url;
        getPrefs().put("h5IndexUrl", indexUrl, true);
        return true;
    }


    /**
     * The value is in seconds; zero and negative values are ignored.
     */
    public void setUpdateInterval(long updateInterval) {
        if (updateInterval > 0) {
            this.updateInterval = updateInterval;
            getPrefs().put("kv_h5_updateinterval", this.updateInterval);
        }
    }

    /**
     * Entry point for a check. When idle, it starts at once. While a check is running, the request
     * is dropped and its callback is never called. While selection runs, it is retried every 200
     * ms with the callback attached, but sendEvent drops the request if a retry is already queued.
     */
    public H5ResAutoUpdateUtils autoUpdate(AutoUpdateCallBack callBack) {
        if (eventState != 0) {
            if (eventState == RUNNING_EVENT) {
                LogUtils.iTag(LOG_TAG, "[H5 RES] update is running");
            } else {
                // 等待当前事件结束后重试
                sendEvent(RETRY_EVENT, callBack, 200L);
            }
        } else {
            checkUpdate(getReleaseJsonUrl(), callBack);
        }
        return this;
    }

    /**
     * Sets RUNNING_EVENT and arms the 10-second handler timeout, then queues the task. The task
     * fetches the release JSON and compares versions. If the server is newer, it either rebuilds
     * both slots from the full package, when either slot has no version, or patches the inactive
     * slot, falling back to the full package if that fails.
     */
    private void checkUpdate(String url, final AutoUpdateCallBack callBack) {

        LogUtils.iTag(LOG_TAG, ConcatUtils.concat("[H5 RES] check url: ", url));
        setEventState(RUNNING_EVENT);
        // Independent of the task's own timeout: when this message arrives, the handler cancels
        // the task and forces the state to idle.
        handler.sendEmptyMessageDelayed(TIMEOUT_EVENT, 10000);
        updateTask = new ThreadUtils.Task<Integer>() {
            @Override
            public Integer doInBackground() throws Throwable {
                if (legacyMode) {
                    Thread.sleep(3300);
                    legacyMode = false;
                }
                // Guards the comparison below, since compareVersions treats an empty side as equal
                // and would report no update.
                if (TextUtils.isEmpty(currentVersion)) {
                    currentVersion = assetsVersion;
                    getPrefs().put("h5CurrentVersion", currentVersion, true);
                }
                Request request = buildRequestBuilder().url(url).build();
                Call call = httpClient.newCall(request);
                Response response = call.execute();
                // A body that is not a JSON object throws here, which ends in onFail and therefore
                // a failed callback.
                JSONObject jsonObject = new JSONObject(response.body().string());
                String version = jsonObject.optString("currentVersion", null);
                if (TextUtils.isEmpty(version)) {
                    return RESULT_FAILED;
                }
                int compare = compareVersions(version, currentVersion);
                LogUtils.iTag(LOG_TAG, "[H5 RES] server version：" + version + ", local version:" + currentVersion + ", diff: " + compare);
                try {
                    response.close();
                } catch (Exception ignored) {
                }
                if (compare - 1 >= 0) {
                    LogUtils.iTag(LOG_TAG, String.format("[H5 RES] ready update h5 res %s -> %s", currentVersion, version));
                    boolean errorA = hasFailureMarker(SLOT_A);
                    boolean errorB = hasFailureMarker(SLOT_B);
                    if (errorA) {
                        slotAVersion = "";
                    }
                    if (errorB) {
                        slotBVersion = "";
                    }
                    // Reloads both slot versions from their version files before deciding between
                    // the full and incremental paths.
                    refreshSlotVersions();
                    // Any slot without a version makes an incremental patch impossible, so both
                    // slots are rebuilt from the full package.
                    if (TextUtils.isEmpty(slotAVersion) || TextUtils.isEmpty(slotBVersion)) {
                        return updateAssets(version, !TextUtils.isEmpty(slotAVersion), !TextUtils.isEmpty(slotBVersion));
                    }
                    // The incremental patch goes first; any other result, including
                    // DOWNLOAD_FAILED, re-reads the versions and retries with the full package.
                    int result = updateSlot(version, false);
                    if (result != RESULT_OK) {
                        refreshSlotVersions();
                        result = updateSlot(version, true);
                    }
                    return result;
                }
                return RESULT_NO_UPDATE;
            }

            @Override
            public void onSuccess(Integer result) {
                // Stamped in seconds for every result reaching this path, including failures, so
                // isUpdateDue waits a full interval. onFail leaves the stamp unchanged.
                lastUpdateTime = ConvertUtils.millis2TimeSpan(TimeUtils.getNowMills(), TimeConstants.SEC);
                if (result == RESULT_OK) {
                    if (null != callBack) {
                        callBack.ok();
                    }
                } else if (result == RESULT_NO_UPDATE) {
                    if (null != callBack) {
                        callBack.noUpdate();
                    }
                } else if (result == RESULT_FAILED || result == DOWNLOAD_FAILED) {
                    notifyFailed(callBack);
                }
                // Persists the slot switch made by updateSlot or updateAssets, which only changed
                // memory.
                saveState();
                setEventState(0);
            }

            @Override
            public void onFail(Throwable t) {
                if (DebugConfig.isAnyDebugOn()) {
                    LogUtils.wTag(LOG_TAG, "[H5 RES] update error, url: " + url, t);
                }
                notifyFailed(callBack);
                setEventState(0);
            }

            @Override
            public void onCancel() {
                setEventState(0);
            }
        }.setTimeout(10000, new ThreadUtils.Task.OnTimeoutListener() {
            @Override
            public void onTimeout() {
                notifyFailed(callBack);
                legacyMode = false;
                skipZipCheck = false;
            }
        });
        // Runs on the same single-thread pool, so the check queues behind any selectSlot still in
        // progress.
        ThreadUtils.executeByCustom(ioExecutor, updateTask);
    }

    /**
     * Adds device and SDK headers to the release JSON request only; package downloads in
     * downloadFile use a bare request.
     */
    private Request.Builder buildRequestBuilder() {
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "2")
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("sdkVersion", "3.2.0");
    }

    /**
     * Deletes only the entry page inside the given slot, not the whole slot, so the version file
     * remains. The path comes from getIndexPath, which reflects the active source. Returns false
     * for any id other than A or B.
     */
    @WorkerThread
    public boolean clearSlot(int slot) {
        if (slot == SLOT_A) {
            return FileUtils.delete(slotADir + FULL_DIR_NAME + getIndexPath());
        } else if (slot == SLOT_B) {
            return FileUtils.delete(slotBDir + FULL_DIR_NAME + getIndexPath());
        }
        return false;
    }

    /**
     * Lower-case labels, distinct from the ones getSlotInfo reports.
     */
    public String getSlotName() {
        String name;
        if (slotType == SLOT_A) {
            name = "slot a";
        } else if (slotType == SLOT_B) {
            name = "slot b";
        } else {
            name = "slot assets";
        }
        return name;
    }

    @WorkerThread
    public final int updateSlot(String version, boolean fullPack) {
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(LOG_TAG, "[H5 RES] This is " + (fullPack ? "full" : "increment") + " update");
        }
        String updateUrl;
        int newSlot;
        String updateSlotDir;
        String currSlotVersion;

        if (slotType == SLOT_A) {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(LOG_TAG, "[H5 RES] update to slot B");
            }
            currSlotVersion = slotBVersion;
            updateSlotDir = slotBDir;
            newSlot = SLOT_B;
        } else if (slotType == SLOT_B) {
            if (DebugConfig.isAnyDebugOn()) {
                Log.i(LOG_TAG, "[H5 RES] update to slot A");
            }
            currSlotVersion = slotAVersion;
            updateSlotDir = slotADir;
            newSlot = SLOT_A;
        } else {
            if (DebugConfig.isAnyDebugOn()) {
                Log.w(LOG_TAG, "[H5 RES] update error, current slot is not assets");
            }
            // With the assets active there is no slot pair to alternate between, so the call fails
            // without downloading.
            return RESULT_FAILED;
        }

        if (fullPack) {
            updateUrl = getBaseUrl() + DSH_DIR + String.format(FULL_PACKAGE_FORMAT, version);
        } else {
            updateUrl = getBaseUrl() + DSH_DIR + String.format(INCREMENT_PACKAGE_FORMAT, currSlotVersion, version);
        }
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(LOG_TAG, "[H5 RES] update url：" + updateUrl);
        }
        String savePath = downloadDir + UPDATE_ZIP_NAME;
        File saveFile = new File(savePath);
        int result = downloadFile(updateUrl, saveFile);
        if (result == DOWNLOAD_OK) {
            try {
                File targetDir = new File(updateSlotDir);
                List<File> files = ZipUtils.unzipFile(saveFile, targetDir);
                if ((null != files && files.size() > 0) || skipZipCheck) {
                    // The version file is written only after a non-empty unzip. The switch of slot
                    // type is kept in memory here and persisted by the caller's saveState.
                    writeVersionFile(targetDir, version);
                    currentVersion = version;
                    setSlotType(newSlot);
                    return RESULT_OK;
                }
                // Cleared before the throw, so this failure path does not leave the skip armed.
                skipZipCheck = false;
                throw new IllegalStateException("zip error, maybe download file is error");
            } catch (Exception e) {
                if (DebugConfig.isAnyDebugOn()) {
                    Log.e(LOG_TAG, "更新失败", e);
                }
                LogUtils.eTag(LOG_TAG, "[H5 RES] slot A/B, update res error", e);
                try {
                    FileUtils.deleteAllInDir(updateSlotDir);
                    // The slot type has not switched yet, so this is the slot that was active.
                    // Copying it over the target leaves both slots in a matching state for the
                    // full-package retry.
                    String existSlotDir = getActiveSlotDir();
                    FileUtils.copy(existSlotDir, updateSlotDir);
                    if (DebugConfig.isAnyDebugOn()) {
                        Log.e(LOG_TAG, "[H5 RES] restore slot from other slot, \n" + existSlotDir + " \n -> \n" + updateSlotDir);
                    }
                } catch (Exception ignored) {
                }
                return RESULT_FAILED;
            } finally {
                try {
                    // The downloaded zip is removed after every unpack attempt, whatever the
                    // outcome.
                    FileUtils.delete(saveFile);
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    @WorkerThread
    private int updateAssets(String version, boolean slotAExist, boolean slotBExist) {
        String updateUrl = getBaseUrl() + DSH_DIR + String.format(FULL_PACKAGE_FORMAT, version);

        File saveFile = new File(downloadDir + FULL_ZIP_NAME);
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(LOG_TAG, "[H5 RES] slot assets, full update url：" + updateUrl);
        }
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(LOG_TAG, "[H5 RES] slot assets, full download path：" + saveFile);
        }
        int result = downloadFile(updateUrl, saveFile);
        if (result == DOWNLOAD_OK) {
            try {
                if (slotAExist) {
                    FileUtils.deleteAllInDir(slotADir);
                } else {
                    FileUtils.createOrExistsDir(slotADir);
                }
                if (slotBExist) {
                    FileUtils.deleteAllInDir(slotBDir);
                } else {
                    FileUtils.createOrExistsDir(slotBDir);
                }

                File targetADir = new File(slotADir);
                File targetBDir = new File(slotBDir);
                List<File> files = ZipUtils.unzipFile(saveFile, targetADir);
                if (null != files && files.size() > 0) {
                    writeVersionFile(targetADir, version);
                    // Copying A to B gives both slots the same version, so the next incremental
                    // update can patch B starting from that version.
                    FileUtils.copy(targetADir, targetBDir);
                    if (DebugConfig.isAnyDebugOn()) {
                        Log.i(LOG_TAG, "[H5 RES] slot assets, update full successful");
                    }
                    currentVersion = version;
                    setSlotType(SLOT_A);
                    return RESULT_OK;
                }
                throw new IllegalStateException("zip error, maybe download file is error");
            } catch (Exception e) {
                try {
                    FileUtils.deleteAllInDir(slotADir);
                    FileUtils.deleteAllInDir(slotBDir);
                } catch (Exception ignored) {
                }
                setSlotType(SLOT_ASSETS);
                LogUtils.eTag(LOG_TAG, "[H5 RES] slot assets, update full res error", e);
                return RESULT_FAILED;
            } finally {
                try {
                    FileUtils.delete(saveFile);
                } catch (Exception ignored) {
                }
            }
        } else {
            return result;
        }
    }

    private int downloadFile(String url, File saveFile) {
        File dir = saveFile.getParentFile();
        // Ensures the target directory exists and removes any earlier file, so leftover content is
        // not unpacked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (saveFile.exists()) {
            saveFile.delete();
        }
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        Response response;
        try {
            // A network exception maps to DOWNLOAD_FAILED rather than propagating to the update
            // task.
            response = call.execute();
        } catch (Exception ex) {
            return DOWNLOAD_FAILED;
        }
        // Any non-2xx status is treated as a failed download.
        if (response.isSuccessful()) {
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                response.body().contentLength();
                is = response.body().byteStream();
                fos = new FileOutputStream(saveFile);
                // Copies the body in 2 KB chunks; any stream error returns DOWNLOAD_FAILED.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                return DOWNLOAD_OK;
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
                return DOWNLOAD_FAILED;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    LogUtils.eTag(LOG_TAG, e);
                }
            }
        } else {
            response.close();
            return DOWNLOAD_FAILED;
        }
    }

    /**
     * Posts to the UI thread and logs any exception thrown by the callback, so it cannot escape
     * into the looper.
     */
    private void notifyFailed(final AutoUpdateCallBack callBack) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != callBack) {
                        callBack.failed();
                    }
                } catch (Exception e) {
                    LogUtils.eTag(LOG_TAG, e);
                }
            }
        });
    }

    private void notifyOk(final AutoUpdateCallBack callBack) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != callBack) {
                        callBack.ok();
                    }
                } catch (Exception e) {
                    LogUtils.eTag(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * Unlike notifyFailed and notifyOk, this and notifyError call the callback directly on the
     * current thread.
     */
    private void notifyResult(final File file, final ResultCallBack callBack) {
        if (null != callBack) {
            callBack.onResult(file);
        }
    }

    private void notifyError(String msg, final ResultCallBack callBack) {
        if (null != callBack) {
            callBack.onReqFailed(msg);
        }
    }

    /**
     * Reads the singleton's current version, so getInstance must have run first. An empty target
     * returns false.
     */
    public static boolean isNewerThanLocal(String targetVersion) {
        if (TextUtils.isEmpty(targetVersion)) {
            return false;
        }
        int diff = compareVersions(targetVersion, sInstance.currentVersion);
        return diff > 0;
    }

    /**
     * Compares dot-separated numeric segments. Either side empty, or equal strings, gives 0. At
     * the first differing segment, a positive difference is returned as is and a negative one
     * becomes -1. Remaining segments count only if non-zero, so "1.2" equals "1.2.0". Examples:
     * ("1.5","1.2") returns 3, and ("1.2.5","1.4") returns -1. A non-numeric segment makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static int compareVersions(String left, String right) {
        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
            return 0;
        }
        if (left.equals(right)) {
            return 0;
        }
        String[] l = left.split("\\.");
        String[] r = right.split("\\.");
        int max = Math.min(l.length, r.length);
        int diff = 0;
        int i = 0;
        for (; i < max; i++) {
            diff = Integer.parseInt(l[i]) - Integer.parseInt(r[i]);
            if (diff == 0) {
            } else {
                break;
            }
        }
        // Reached with the shorter list exhausted, so at most one of the two tails below has
        // segments left.
        if (diff == 0) {
            for (int j = i; j < l.length; j++) {
                int num = Integer.parseInt(l[j]);
                if (num > 0) {
                    return 1;
                }
            }
            for (int j = i; j < r.length; j++) {
                int num = Integer.parseInt(r[j]);
                if (num > 0) {
                    return -1;
                }
            }
        } else {
            return diff > 0 ? diff : -1;
        }
        return 0;
    }

    /**
     * A null argument reports true, since equals(null) is false.
     */
    public boolean needsIndexUpdate(String url) {
        return !this.indexUrl.equals(url);
    }

    /**
     * Deduplicates by message code: if a message with the same code is already queued, the new one
     * and its payload are dropped and only logged. A null payload sends an empty message, and a
     * zero delay sends immediately.
     */
    private void sendEvent(int eventId, Object obj, long delayMillis) {
        try {
            if (!handler.hasMessages(eventId)) {
                if (obj != null) {
                    Message message = Message.obtain();
                    message.what = eventId;
                    message.obj = obj;
                    if (delayMillis == 0) {
                        handler.sendMessage(message);
                    } else {
                        handler.sendMessageDelayed(message, delayMillis);
                    }
                } else {
                    if (delayMillis == 0) {
                        handler.sendEmptyMessage(eventId);
                    } else {
                        handler.sendEmptyMessageDelayed(eventId, delayMillis);
                    }
                }
            } else {
                LogUtils.iTag(LOG_TAG, "this event is running  -  " + eventId);
            }
        } catch (Exception e) {
            LogUtils.eTag(LOG_TAG, e);
        }
    }

    private void sendEventDelayed(int eventId, long delayMillis) {
        sendEvent(eventId, null, delayMillis);
    }

    private void postEvent(int eventId) {
        sendEvent(eventId, null, 0);
    }

    /**
     * Writes under the instance lock; readers rely on the field being volatile.
     */
    private void setEventState(int eventState) {
        synchronized (this) {
            this.eventState = eventState;
        }
    }

    /**
     * Changes memory only; saveState persists it.
     */
    private void setSlotType(int type) {
        this.slotType = type;
    }

    private String getActiveSlotDir() {
        return slotType == SLOT_A ? slotADir : slotType == SLOT_B ? slotBDir : ASSET_PREFIX + "echat/";
    }

    public String getFileUrl() {
        return FILE_SCHEME + getActiveSlotDir() + FULL_DIR_NAME + getIndexPath();
    }

    public String getCurrentVersion() {
        return currentVersion;
    }


    public H5ResAutoUpdateUtils enableSkipZipCheck() {
        skipZipCheck = true;
        return this;
    }

    /**
     * Wipes both slots, Failure markers included, makes the assets active, and restores the
     * default index. Passing an empty version records the bundled version. Zeroing the last check
     * time makes the next isUpdateDue true, and everything is persisted.
     */
    @WorkerThread
    public H5ResAutoUpdateUtils reset(String version) {
        setSlotType(SLOT_ASSETS);
        try {
            FileUtils.deleteAllInDir(slotADir);
            FileUtils.deleteAllInDir(slotBDir);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(version)) {
            currentVersion = assetsVersion;
        } else {
            currentVersion = version;
        }
        indexUrl = DEFAULT_INDEX_PATH;
        lastUpdateTime = 0;
        saveState();
        LogUtils.iTag(LOG_TAG, "reset h5 successful");
        return this;
    }


    @WorkerThread
    public H5ResAutoUpdateUtils resetToAssets() {
        return reset(assetsVersion);
    }

    /**
     * An inner class tied to this instance, running on the main looper. It drives the 200 ms retry
     * loop for deferred checks and the handler-side timeout.
     */
    public class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int eventId = msg.what;
                if (RETRY_EVENT == eventId) {
                    // Clears any other queued retry, so only this message's callback continues.
                    removeMessages(RETRY_EVENT);
                    if (eventState == 0) {
                        autoUpdate((AutoUpdateCallBack) msg.obj);
                    } else {
                        // Polls again in 200 ms until the state is idle. A new message is obtained
                        // because the current one is recycled after handling.
                        sendMessageDelayed(obtainMessage(msg.what, msg.obj), 200);
                    }
                }
                if (eventId == TIMEOUT_EVENT) {
                    removeMessages(TIMEOUT_EVENT);
                    // cancelUpdate acts only while RUNNING_EVENT is set; the state is then forced
                    // to idle either way, so later checks are not blocked.
                    cancelUpdate();
                    setEventState(0);
                }
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
            }
        }
    }
}
