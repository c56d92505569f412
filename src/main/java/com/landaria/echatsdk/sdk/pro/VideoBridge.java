/*
 * JavaScript bridge named video that plays a video sent from the page and can save it to the
 * public Movies folder. In download mode, playVideo first records the video's key and cache URL in
 * the files table on an IO thread. Back on the UI thread it plays the video through an
 * app-supplied player loader or a full-screen JZ player whose long-press download callback points
 * back here. In player mode the video goes straight to the loader or to VideoPlayerActivity.
 * Saving starts from the long-press menu: saveVideoToMovies reuses a file already downloaded or
 * downloads it first, then copies it out.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.echat.jzvd.JZDataSource;
import com.echat.jzvd.JZVideoPlayer;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.base.dialog.ListFragmentDialog;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.download.DownloadImpl;
import com.landaria.echatsdk.model.VideoMessage;
import com.landaria.echatsdk.ui.video.VideoPlayerActivity;
import com.landaria.echatsdk.utils.pub.media.CustomVideoPlayerStandard;
import com.landaria.echatsdk.utils.pub.media.JZCustomMediaSystem;
import com.landaria.echatsdk.utils.pub.media.JZMediaIjkplayer;

import java.io.File;
import java.io.FileDescriptor;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoBridge extends JsBridgeBase implements CustomVideoPlayerStandard.OnLongClickDownloadCallback {

    public VideoBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
        // Without an explicit mode the bridge uses MODE_DOWNLOAD, the path that records the file
        // and can offer saving.
        this.mode = MODE_DOWNLOAD;
    }

    public VideoBridge(Activity activity, AgentWeb agentWeb,
                       int mode) {
        super(activity, agentWeb);
        this.mode = mode;
    }

    public static final String NAME = "video";

    public static final int MODE_DOWNLOAD = 1;
    public static final int MODE_PLAYER = 2;

    /**
     * Fixed at construction; a value other than the two constants makes handleJsCall do nothing
     * after validation.
     */
    public final int mode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getFunctionName() {
        return NAME;
    }

    @Override
    public int getBridgeType() {
        return 4;
    }

    @Override
    public void onPreDownload(String identityKey, String fileName, String url) {
        if (getActivity() instanceof FragmentActivity) {
            ListFragmentDialog dialog = new ListFragmentDialog(
                    new VideoDownloadMenuListener(this, identityKey, fileName, url));
            dialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "");
        }
    }

    @Override
    public String handleJsCall(String param) {
        try {
            VideoMessage videoMessage = VideoMessage.parseObject(param);
            // A message needs either a remote url or a local path; with neither, the page gets an
            // error and the user a toast.
            if (TextUtils.isEmpty(videoMessage.getUrl())
                    && TextUtils.isEmpty(videoMessage.getLocalVideoPath())) {
                sendErrorWithReason(0, "The url is null!");
                ToastUtils.showShort(R.string.echat_play_video_fail);
            } else {
                if (mode == MODE_DOWNLOAD) {
                    playVideo(videoMessage);
                } else if (mode == MODE_PLAYER) {
                    if (EChatSDK.getPlayerLoader() != null) {
                        EChatSDK.getPlayerLoader().playerVideo(getActivity(),
                                videoMessage.getTitle(),
                                videoMessage.getUrl(),
                                videoMessage.getLocalVideoPath(),
                                videoMessage.getFileName(),
                                videoMessage.getDownloadUrl());
                    } else {
                        // Without a player loader, VideoPlayerActivity receives only the url;
                        // title, local path and download fields are not passed.
                        VideoPlayerActivity.start(getActivity(),
                                videoMessage.getUrl());
                    }
                }
            }
        } catch (Exception e) {
            // Parse or playback errors are logged and swallowed, and the page always receives
            // null.
            LogUtils.eTag("EChat_JSBridge",e);
        }

        return null;
    }

    public final void playVideo(VideoMessage message) {
        // Without an activity, nothing is played or recorded.
        if (getActivity() == null) {
            return;
        }
        final String url = message.getUrl();
        // cacheUrl prefers downloadUrl and falls back to url. Without an identityKey, the key is
        // an MD5 string of cacheUrl, so the same cache URL maps to the same files row.
        final String cacheUrl = TextUtils.isEmpty(message.getDownloadUrl())
                ? message.getUrl() : message.getDownloadUrl();
        final String key = TextUtils.isEmpty(message.getIdentityKey())
                ? EncryptUtils.encryptMD5ToString(cacheUrl) : message.getIdentityKey();

        // Runs on the UI thread after the file row is written, or after that write fails, so
        // playback does not depend on the database write succeeding.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // An app-supplied loader takes over playback entirely and receives cacheUrl as its
                // download URL; its errors are only logged.
                if (EChatSDK.getPlayerLoader() != null) {
                    try {
                        EChatSDK.getPlayerLoader()
                                .playerVideo(getActivity(),
                                        message.getTitle(),
                                        message.getUrl(),
                                        message.getLocalVideoPath(),
                                        message.getFileName(),
                                        cacheUrl);
                    } catch (Exception e) {
                        LogUtils.eTag("EChat_JSBridge",e);
                    }
                } else {
                    LogUtils.iTag("EChat_JSBridge", "[Video] url -> " + url + "\n"
                            + "title -> " + message.getTitle());

                    boolean hasIjk = false;

                    // The system player is set first as the fallback. Creating and releasing an
                    // IjkMediaPlayer checks whether the native player loads, and only if that
                    // succeeds is the ijk interface installed. Catching Throwable also covers link
                    // errors, which are not Exceptions.
                    JZVideoPlayer.setMediaInterface(new JZCustomMediaSystem());
                    try {
                        new IjkMediaPlayer().release();
                        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
                        hasIjk = true;
                    } catch (Throwable e) {
                        // ijkplayer unavailable, keep the system player
                    }
                    try {
                        JZDataSource jzDataSource;
                        // For a remote video, the objects array of key, file name and cacheUrl is
                        // attached only when the message has a file name; without one, the source
                        // carries just the url.
                        if (TextUtils.isEmpty(message.getLocalVideoPath())) {
                            jzDataSource = new JZDataSource(url);
                            if (!TextUtils.isEmpty(message.getFileName())) {
                                jzDataSource.objects = new Object[]{
                                        key,
                                        message.getFileName(),
                                        cacheUrl};
                            }
                        } else {
                            String path = message.getLocalVideoPath();
                            // A content path, as judged by EChatCoreUtils.isContent, is opened as
                            // a file descriptor only with the ijk player; the system player and
                            // plain paths get the path string.
                            if (EChatCoreUtils.isContent(path)) {
                                if (hasIjk) {
                                    FileDescriptor fd =
                                            EChatCoreUtils.getUri2Fd(
                                                    getActivity(), Uri.parse(path));
                                    jzDataSource = new JZDataSource(fd);
                                } else {
                                    jzDataSource = new JZDataSource(path);
                                }
                            } else {
                                jzDataSource = new JZDataSource(path);
                            }
                        }
                        // NORMAL_ORIENTATION is a static field read by the player, so it is
                        // assigned before startFullscreen.
                        JZVideoPlayer.NORMAL_ORIENTATION = EChatCore.getInstance().getScreenOrientation();
                        JZVideoPlayer ve = JZVideoPlayer.startFullscreen(getActivity(),
                                CustomVideoPlayerStandard.class,
                                jzDataSource);
                        // Registering this bridge as the download callback is what routes a long
                        // press to onPreDownload.
                        if (ve instanceof CustomVideoPlayerStandard) {
                            ((CustomVideoPlayerStandard) ve).setDownloadCallback(VideoBridge.this);
                        }
                    } catch (Throwable e) {
                        LogUtils.eTag("EChat_JSBridge",e);
                        ToastUtils.showShort(R.string.echat_play_video_fail);
                    }
                }
            }
        };

        // Loads or creates the row for key, sets type 3 and the cache URL, and writes it back; an
        // existing filePath is kept, so a finished download stays linked.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                FileData fileData = EChatCore.getInstance()
                        .getFileDao()
                        .load(key);
                if (fileData == null) {
                    fileData = new FileData();
                }
                fileData.setIdentityKey(key);
                fileData.setType(3);
                fileData.setUrl(cacheUrl);
                EChatCore.getInstance()
                        .getFileDao()
                        .insert(fileData);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                ThreadUtils.runOnUiThread(runnable);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // A failed write still plays the video; only the error is logged.
                ThreadUtils.runOnUiThread(runnable);
                LogUtils.eTag("EChat_JSBridge",t);
            }
        });

    }


    /**
     * Runs on an IO thread and reports the outcome by toast. The boolean from saveFile2Movies
     * picks the success or failure toast, and an exception anywhere, including a failed download,
     * goes to onFail.
     */
    public final void saveVideoToMovies(String identityKey, String filename, String url) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // 拷贝已下载的文件到公共目录
                FileData fileData = EChatCore.getInstance()
                        .getFileDao()
                        .load(identityKey);
                // Fast path: a row whose local file still exists as a regular file is copied out
                // without downloading.
                if (fileData != null) {
                    String filePath = fileData.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        File srcFile = new File(filePath);
                        if (srcFile.exists() && !srcFile.isDirectory()) {
                            LogUtils.iTag("EChat_JSBridge", "[Video] copy to public dir, filename ->" + filename);
                            return EChatCoreUtils.saveFile2Movies(
                                    getActivity(),
                                    filePath,
                                    null,
                                    filename);
                        }
                    }
                }

                // 需要下载到公共目录
                if (fileData == null) {
                    // save url and file_key
                    fileData = new FileData();
                    fileData.setUrl(url);
                    fileData.setType(3);
                    fileData.setIdentityKey(identityKey);
                    EChatCore.getInstance()
                            .getFileDao()
                            .insert(fileData);
                    LogUtils.iTag("EChat_JSBridge", "[Video] save url and key to db, key -> " + identityKey);
                }

                // 先下载到应用内部目录
                File file = DownloadImpl.getInstance(getActivity())
                        .url(url)
                        .target(new File(EChatCoreUtils.getVideoDstFilePath()),
                                filename)
                        .setEnableIndicator(false)
                        .get();
                LogUtils.iTag("EChat_JSBridge", "[Video] Download to App internal dir");
                // Storing the absolute path lets the next save take the fast path instead of
                // downloading again.
                fileData.setFilePath(file.getAbsolutePath());
                EChatCore.getInstance()
                        .getFileDao()
                        .insert(fileData);

                return EChatCoreUtils.saveFile2Movies(
                        getActivity(),
                        file.getAbsolutePath(),
                        null,
                        filename);
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.iTag("EChat_JSBridge", "[Video] Download and save resulet ->" + result);
                if (result) {
                    ToastUtils.showShort(R.string.echat_save_success);
                } else {
                    ToastUtils.showShort(R.string.echat_save_fail);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge","[Video] Download and save error !", t);
                ToastUtils.showShort(R.string.echat_save_fail);
            }
        });
    }
}
