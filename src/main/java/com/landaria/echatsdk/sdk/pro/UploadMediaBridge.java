/*
 * Handles the web page's uploadMedia call by opening a camera or a media picker and turning what
 * the user picks into image or video upload messages. The flow starts in handleJsCall, which
 * parses the JSON parameter, stores the work-order token and runs the permission checks in
 * openPicker. The launched activity then reports back through onActivityResult, which routes each
 * request code to its own result handler. Each handler validates the files, compresses images when
 * needed, and builds local messages in sendImageMessage or sendVideoMessage; those run on an IO
 * thread, notify the page with prepareUpload and start EChatUploadService. The busy and ordered
 * flags, cameraImagePath and progressDialog are per-instance state shared across these steps, and
 * errors go back to the page through reportError.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.echat.matisse.Matisse;
import com.echat.matisse.MimeType;
import com.echat.matisse.internal.entity.CaptureStrategy;
import com.echat.matisse.listener.OnMaxFileSizeListener;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.constant.MemoryConstants;
import com.blankj.utilcode.util.ConvertUtils;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.EChatMediaUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.landaria.echatsdk.core.utils.RomUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.core.utils.luban.Luban;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.sdk.pro.EChatCommonUtils.FileCheckResult;
import com.landaria.echatsdk.sdk.pro.UploadParamStore;
import com.landaria.echatsdk.service.EChatUploadService;
import com.landaria.echatsdk.ui.camera.CameraActivity;
import com.landaria.echatsdk.utils.pub.PickerCase;
import com.landaria.echatsdk.utils.pub.matisse.GeneralImageEngine;
import com.landaria.echatsdk.utils.pub.matisse.GifSizeFilter;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取选择照片
 */
public class UploadMediaBridge extends JsBridgeBase {

    /**
     * Sent to the page as errorFunctionName in every error callback built by reportError.
     */
    public static final String FUNCTION_NAME = "uploadMedia";
    /**
     * Default mode picked by the two-argument constructor and stored in bridgeType.
     */
    public static final int MODE_CAMERA = 1;
    public static final int MODE_GALLERY = 2;
    /**
     * Only a pick activity from this package is accepted by launchHuaweiPicker.
     */
    public static final String GALLERY_PACKAGE = "com.android.gallery3d";
    /**
     * Mode given at construction; it is MODE_CAMERA when the two-argument constructor is used.
     */
    public final int bridgeType;
    /**
     * Created lazily by showProgressDialog and reused by later calls; dismissProgress sets it to
     * null only after it has actually dismissed it.
     */
    public ProgressDialog progressDialog;
    /**
     * Output file handed to the system camera as EXTRA_OUTPUT; onCameraResult reads it and clears
     * it.
     */
    public String cameraImagePath;
    /**
     * Set by handleJsCall so that later calls are ignored while one is in progress; resetBusy
     * clears it on parse or type errors, in the permission callbacks and after every activity
     * result.
     */
    public boolean busy = false;
    /**
     * Set again on each call, and true when that call carried a non-empty token or nonce; every
     * local message copies it as its order flag, and it chooses show 0 or 1 on the stored
     * ChatMessage.
     */
    public boolean ordered = false;

    public UploadMediaBridge(Activity activity, AgentWeb agentWeb) {
        // Falls back to MODE_CAMERA.
        this(activity, agentWeb, MODE_CAMERA);
    }

    public UploadMediaBridge(Activity activity, AgentWeb agentWeb, int type) {
        super(activity, agentWeb);
        bridgeType = type;
    }

    @Override
    public int getBridgeType() {
        // Constant 8, independent of bridgeType.
        return 8;
    }

    /**
     * 处理JS回传
     *
     * @param param js 参数
     * @return 回传
     */
    @Override
    public String handleJsCall(String param) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] UploadMedia: ", param));
        }
        // With no activity the call reports error type 1 and returns before busy is set, so
        // nothing stays locked.
        if (getActivity() == null) {
            reportErrorType(1);
            return null;
        }
        // A second call made while a picker or camera flow is still active is dropped without any
        // error callback.
        if (busy) {
            return null;
        }
        busy = true;

        try {
            // This parse only validates the text; a JSONException reports error type 0 and clears
            // busy so the page can call again.
            new JSONObject(param);
        } catch (JSONException e) {
            LogUtils.eTag("EChat_JSBridge", "UploadMedia parse error json!");
            reportErrorType(0);
            resetBusy();
            return null;
        }

        JSONObject paramObj = JsonUtils.fromJson(param);
        String type = paramObj.optString("type");
        // maxNum is 9 when the key is absent; openMatisseSelector also turns values of zero or
        // below into 9.
        int maxNum = paramObj.optInt("maxNum", 9);

        String token = paramObj.optString("token");
        String nonce = paramObj.optString("nonce");
        // The token is stored on the core even when both parts are empty; startUploadService later
        // reads it back when running outside the chat process.
        EChatCore.getInstance().setWorkOrderToken(new WorkOrderToken(token, nonce));
        // Example: token "" and nonce "" give ordered false, while token "" and nonce "n1" give
        // true.
        ordered = !TextUtils.isEmpty(token) || !TextUtils.isEmpty(nonce);
        // Only "camera" and "gallery" are accepted; any other type, including a missing one,
        // reports error type 0 and clears busy.
        if ("camera".equals(type) || "gallery".equals(type)) {
            openPicker(type, maxNum, ordered);
        } else {
            reportErrorType(0);
            resetBusy();
        }

        // The return value is always null; results reach the page later through prepareUpload or
        // errorCallback.
        return null;
    }

    public boolean isDialogShowing() {
        // No dialog has been created yet, so nothing can be showing.
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code names the launcher that started the activity, so the matching handler
        // knows the data format it receives.
        if (requestCode == EChatConstants.REQUEST_CODE_FROM_SYSTEM_MEDIA_PICKER) {
            onHuaweiResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_MATISSE) {
            onMatisseResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_SYSTEM_PICKER) {
            onSystemPickerResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_WX_CAMERA) {
            onWxCameraResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_SYSTEM_CAMERA) {
            onCameraResult(requestCode, resultCode, data);
        }
        // Runs for every request code, including ones not handled above, so any activity result
        // unlocks the bridge.
        resetBusy();
    }

    public final void resetBusy() {
        busy = false;
    }

    public final void onWxCameraResult(int requestCode, int resultCode, Intent data) {
        // The camera screen returned no intent, so there is nothing to send.
        if (data == null) {
            LogUtils.dTag("EChat_JSBridge", "UploadMedia: no data in wx camera");
            return;
        }
        // For an image, a string that isContent accepts goes to addImageFromPath; any other string
        // is parsed into a Uri and goes to sendImageUri.
        if (resultCode == CameraActivity.RESULT_IMAGE) {
            String uri = CameraActivity.getImagePath(data);
            // An empty path ends the flow without a message.
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            if (EChatCoreUtils.isContent(uri)) {
                addImageFromPath(uri);
            } else {
                Uri fileUri = Uri.parse(uri);
                sendImageUri(fileUri);
            }
        } else if (resultCode == CameraActivity.RESULT_VIDEO) {
            String imageUri = CameraActivity.getImagePath(data);
            // The video path travels in its own extra, while the thumbnail path comes from
            // getImagePath.
            String videoUri = data.getStringExtra("extra_result_video_path");
            // If either string is a content string, the video is checked through the content
            // resolver; otherwise it is checked as a file path with its length read from disk.
            if (EChatCoreUtils.isContent(imageUri) || EChatCoreUtils.isContent(videoUri)) {
                Uri fileUri = Uri.parse(videoUri);
                int result = EChatCommonUtils.checkFileStatus(getActivity(), fileUri);
                if (FileCheckResult.isLegal(result)) {
                    sendVideoUri(fileUri, imageUri);
                } else {
                    // A failed check shows the text for that result code and sends nothing.
                    ToastUtils.showShort(FileCheckResult.getMessage(result));
                }
            } else {
                long videoSize = FileUtils.getFileLength(videoUri);
                int result = EChatCommonUtils.checkFileStatus(videoSize, videoUri);
                if (FileCheckResult.isLegal(result)) {
                    sendVideoFile(videoUri, imageUri);
                } else {
                    ToastUtils.showShort(FileCheckResult.getMessage(result));
                }
            }
        }
    }

    public final void onSystemPickerResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries an intent is handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        boolean isVideo = uri.toString().contains("video");
        // The check runs before the branch, so neither videos nor images are sent when it fails.
        int result = EChatCommonUtils.checkFileStatus(getActivity(), uri);
        if (!FileCheckResult.isLegal(result)) {
            ToastUtils.showShort(FileCheckResult.getMessage(result));
            return;
        }
        if (isVideo) {
            sendVideoUri(uri, EChatCoreUtils.createThumbnailFromVideo(getActivity(), uri));
        } else {
            // A single image is wrapped in a one-element list because compressImages works on
            // lists.
            compressImages(Arrays.asList(uri));
        }
    }

    public final void onCameraResult(int requestCode, int resultCode, Intent data) {
        // On cancel the path is kept, and the next openSystemCamera call overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            addImageFromPath(cameraImagePath);
            // Cleared after use so a later result cannot send the same file again.
            cameraImagePath = null;
        }
    }

    public final void onHuaweiResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent only gets logged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LogUtils.iTag("EChat_JSBridge", "UploadMedia: no data in huawei channel");
            return;
        }
        Uri uri = data.getData();
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] UploadMedia:", data, uri);
        }

        // Uses the same substring test on the uri as onSystemPickerResult; both branches check the
        // file before sending.
        boolean isVideo = uri.toString().contains("video");
        if (isVideo) {
            int result = EChatCommonUtils.checkFileStatus(getActivity(), uri);
            if (FileCheckResult.isLegal(result)) {
                sendVideoUri(uri, EChatCoreUtils.createThumbnailFromVideo(getActivity(), uri));
            } else {
                ToastUtils.showShort(FileCheckResult.getMessage(result));
            }
        } else {
            int result = EChatCommonUtils.checkFileStatus(getActivity(), uri);
            if (FileCheckResult.isLegal(result)) {
                compressImages(Arrays.asList(uri));
            } else {
                ToastUtils.showShort(FileCheckResult.getMessage(result));
            }
        }
    }

    public final void onMatisseResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            LogUtils.dTag("EChat_JSBridge", "UploadMedia: no data in Matisse channel");
            return;
        }
        boolean isVideo = false;

        // Matisse returns the picked items as content uris; on older Android the file paths are
        // also read below.
        List<Uri> uris = Matisse.obtainResult(data);

        Set<MimeType> mimeTypes = MimeType.ofVideo();
        try {
            if (uris != null && !uris.isEmpty()) {

                // Only the first uri is tested against the video MIME types, so the whole
                // selection goes down either the video branch or the image branch based on it.
                for (MimeType iterator : mimeTypes) {
                    MimeType mimeType = iterator;
                    if (mimeType.checkType(getActivity().getContentResolver(), uris.get(0))) {
                        isVideo = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the type check leaves isVideo false, so the selection is
            // treated as images.
            LogUtils.eTag("EChat_JSBridge", e);
        }

        if (isVideo) {
            // Below Android 10 the file path is used, with its length read from disk; from Android
            // 10 on, the content uri is checked through the resolver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                List<String> pathList = Matisse.obtainPathResult(data);
                // Only the first picked video is sent.
                String filePath = pathList.get(0);
                long fileSize = FileUtils.getFileLength(filePath);
                int result = EChatCommonUtils.checkFileStatus(fileSize, filePath);
                if (FileCheckResult.isLegal(result)) {
                    sendVideoFile(filePath, EChatCoreUtils.createThumbnailFromVideo(filePath));
                } else {
                    ToastUtils.showShort(FileCheckResult.getMessage(result));
                }
            } else {
                List<Uri> uriList = Matisse.obtainResult(data);
                Uri fileUri = uriList.get(0);
                int result = EChatCommonUtils.checkFileStatus(getActivity(), fileUri);
                if (FileCheckResult.isLegal(result)) {
                    sendVideoUri(fileUri, EChatCoreUtils.createThumbnailFromVideo(getActivity(), fileUri));
                } else {
                    ToastUtils.showShort(FileCheckResult.getMessage(result));
                }
            }
        } else {
            // True when the user turned on the original-image toggle in the picker; originals are
            // sent as they are, and everything else is compressed.
            boolean isSendOrigin = Matisse.obtainOriginalState(data);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                List<String> paths = Matisse.obtainPathResult(data);
                if (paths != null && paths.size() > 0) {
                    Uri uri;
                    String path;
                    long fileSize;

                    // Legal files are sent right away in original mode and kept for compression
                    // otherwise. Illegal files raise a toast in original mode and are removed in
                    // compress mode. Example: three paths with the second too large, in compress
                    // mode, leave two paths for compressImages.
                    for (Iterator<String> iterator = paths.iterator(); iterator.hasNext(); ) {
                        path = iterator.next();
                        fileSize = FileUtils.getFileLength(path);
                        int result = EChatCommonUtils.checkFileStatus(fileSize, path);
                        if (FileCheckResult.isLegal(result)) {
                            if (isSendOrigin) {
                                if (EChatCoreUtils.isContent(path)) {
                                    uri = Uri.parse(path);
                                    sendImageUri(uri);
                                } else {
                                    addImageFromPath(path);
                                }
                            }

                            continue;
                        }

                        //文件无效，原图则提醒，压缩则剔除
                        if (isSendOrigin) {
                            ToastUtils.showShort(FileCheckResult.getMessage(result));
                        } else {
                            // Removing through the iterator edits the list returned by Matisse in
                            // place, so the same list can then be passed to compressImages.
                            iterator.remove();
                        }
                    }

                    if (!isSendOrigin) {
                        // Compression runs once, on the filtered list, after the loop.
                        compressImages(paths);
                    }
                }
            } else {
                // The uri version of the loop above; originals go straight to sendImageUri with no
                // content check.
                List<Uri> uris1 = Matisse.obtainResult(data);
                if (uris1 != null && uris1.size() > 0) {
                    for (Iterator<Uri> iterator = uris1.iterator(); iterator.hasNext(); ) {
                        Uri uri = iterator.next();
                        int result = EChatCommonUtils.checkFileStatus(getActivity(), uri);
                        if (FileCheckResult.isLegal(result)) {
                            if (isSendOrigin) {
                                sendImageUri(uri);
                            }

                            continue;
                        }

                        //文件无效，原图则提醒，压缩则剔除
                        if (isSendOrigin) {
                            ToastUtils.showShort(FileCheckResult.getMessage(result));
                        } else {
                            iterator.remove();
                        }
                    }

                    if (!isSendOrigin) {
                        compressImages(uris1);
                    }
                }
            }
        }
    }

    public final boolean isHuaweiOrHarmony10() {
        if (RomUtils.isHuawei() || RomUtils.isHarmony()) {
            // Only the major version counts: "10.1.0" splits into "10", "1", "0" and matches,
            // while "9.1.0" does not.
            String romInfo = RomUtils.getRomInfo().getVersion();
            String[] split = romInfo.split("\\.");
            return split.length > 0 && "10".equals(split[0]);
        }
        return false;
    }

    public void openPicker(String type, int maxNum, boolean order) {
        Activity activity = getActivity();

        // Gallery flow: onDenied opens the system picker without a runtime request, onGranted
        // opens the Huawei gallery or Matisse, and onFinished only unlocks.
        if ("gallery".equals(type)) {
            requestStoragePermission(activity, new PickerPermissionListener() {
                @Override
                public void onDenied() {
                    LogUtils.iTag("EChat_JSBridge", "UploadMedia: no permission to system picker");
                    // When the core reports that read storage is not granted, the system content
                    // picker is used instead.
                    openSystemPicker(getActivity());
                    resetBusy();
                }

                @Override
                public void onGranted() {
                    // Huawei or Harmony devices on major version 10 use the gallery app's pick
                    // activity; all other devices use Matisse.
                    if (isHuaweiOrHarmony10()) {
                        LogUtils.iTag("EChat_JSBridge", "UploadMedia: have permission to HUAWEI Pick App");
                        launchHuaweiPicker(getActivity().getPackageManager());
                    } else {
                        LogUtils.iTag("EChat_JSBridge", "UploadMedia: have permission to internal picker");
                        openMatisseSelector(getActivity(), maxNum);
                    }
                    // busy is cleared right after launching, before the picker returns;
                    // onActivityResult clears it again later.
                    resetBusy();
                }

                @Override
                public void onFinished() {
                    resetBusy();
                }
            });
        } else if ("camera".equals(type)) {
            // Camera flow: the camera screen opens only when every requested permission is
            // granted, and a denial clears busy.
            String[] permissions = EPermissionHelper.getEChatCameraPermissions(activity);
            EPermissions.with(activity)
                    .permission(permissions)
                    .interceptor(new RealPermissionInterceptor(getActivity()))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                startWxCamera();
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            resetBusy();
                        }
                    });
        }
    }

    public final void startWxCamera() {
        openWxCamera();
    }

    /**
     * 复制uri文件到app内部
     */
    @Deprecated
    public final void copyUriToInternal(final Uri uri) {
        // Copies the uri's bytes on an IO thread into a "test" folder under the app cache, using
        // external cache when that path is non-empty and internal cache otherwise.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                String cachePath;
                if (!TextUtils.isEmpty(PathUtils.getExternalAppCachePath())) {
                    cachePath = PathUtils.getExternalAppCachePath();
                } else {
                    cachePath = PathUtils.getInternalAppCachePath();
                }
                File dir = new File(cachePath, "test");
                String sourceFileName = EChatCoreUtils.queryUriFileName(getActivity(), uri);
                // The destination name is built from the source name with a "Test" prefix and a
                // timestamp.
                String destFileName = EChatCoreUtils.buildTimestampFileName("Test", sourceFileName);
                File fileTest = new File(dir, destFileName);
                return FileIOUtils.writeFileFromIS(fileTest, getActivity().getContentResolver().openInputStream(uri));
            }

            @Override
            public void onSuccess(Boolean result) {
                // The toast appears only when the write returned true; failures only reach onFail
                // as a log line.
                if (result) {
                    ToastUtils.showShort("copy到内部存储成功");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", t);
            }
        });
    }

    /**
     * 打开相机
     */
    public final void openSystemCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no activity can handle image capture, nothing is launched and no error is reported.
        if (intentCamera.resolveActivity(getActivity().getPackageManager()) != null) {
            int status = EChatMediaUtils.getStorageSpaceEnoughPath(getActivity());
            // A status of 0 stops the flow with error type 1 and the reason shown.
            if (status == 0) {
                reportError(1, "空间不足");
                return;
            }

            // The external DCIM folder is used only with write permission and a status of 2;
            // otherwise the file goes under the app's internal files/DCIM. Either way the name is
            // DCIM_ followed by the current milliseconds and .jpg.
            if (EChatCore.getInstance().isWriteStorageGranted() && status == 2) {
                cameraImagePath = PathUtils.getExternalAppDcimPath() + File.separator + "DCIM_" + System.currentTimeMillis() + ".jpg";
            } else {
                cameraImagePath = PathUtils.getInternalAppFilesPath() + File.separator + "DCIM" + File.separator + "DCIM_" + System.currentTimeMillis() + ".jpg";
            }

            // The camera writes to this file uri, and onCameraResult later reads the same
            // cameraImagePath.
            Uri cameraUri = Uri.fromFile(new File(cameraImagePath));
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            getActivity().startActivityForResult(intentCamera, EChatConstants.REQUEST_CODE_FROM_SYSTEM_CAMERA);
        }
    }

    public final void openWxCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);

        long maxFileSize = UploadParamStore.getInstance().getFileSize();
        // A stored size of 0 falls back to 5 * 1024 * 1024 = 5242880 bytes as the camera's size
        // limit.
        intent.putExtra("extra_size", maxFileSize == 0 ? 5 * 1024 * 1024 : maxFileSize);
        getActivity().startActivityForResult(intent, EChatConstants.REQUEST_CODE_FROM_WX_CAMERA);
    }

    public final void openSystemPicker(Activity activity) {
        // Its result is handled by onSystemPickerResult, which takes a single uri from getData.
        PickerCase.getContent(activity, false, EChatConstants.REQUEST_CODE_FROM_SYSTEM_PICKER);
    }

    public final void launchHuaweiPicker(PackageManager packageManager) {
        Intent intentHuawei = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Lists every activity that answers ACTION_PICK on external images, then takes the first
        // one from GALLERY_PACKAGE.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intentHuawei, 0);
        String huaweiPickActivity = null;
        for (ResolveInfo info : resolveInfos) {
            String packageName = info.activityInfo.packageName;
            if (GALLERY_PACKAGE.equals(packageName)) {
                huaweiPickActivity = info.activityInfo.name;
                break;
            }
        }

        if (TextUtils.isEmpty(huaweiPickActivity)) {
            // No matching activity means nothing is launched; the caller has already cleared busy.
            LogUtils.eTag("EChat_JSBridge", "This HUAWEI device is not any pick software");
            return;
        }

        // Sets the found activity as an explicit component so that only that gallery app receives
        // the intent.
        intentHuawei.setComponent(new ComponentName(GALLERY_PACKAGE, huaweiPickActivity));
        intentHuawei.setPackage(GALLERY_PACKAGE);
        intentHuawei.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intentHuawei.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentHuawei.setType("video/*;image/*");
        getActivity().startActivityForResult(intentHuawei, EChatConstants.REQUEST_CODE_FROM_SYSTEM_PICKER);
    }

    public final void openMatisseSelector(final Activity activity, int maxNum) {
        // Zero or negative counts become 9, the same default handleJsCall uses.
        if (maxNum <= 0) {
            maxNum = 9;
        }

        // The selector shows all MIME types without in-picker capture, filters GIFs with
        // GifSizeFilter(320, 320, 5 MB), offers the original toggle and caps file size with the
        // stored upload limit. maxSelectablePerMediaType gets maxNum and 1, and the result comes
        // back under REQUEST_CODE_FROM_MATISSE.
        Matisse.from(activity)
                .choose(MimeType.ofAll(), true)
                .theme(R.style.Matisse_EChat)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".EChatProvider"))
                .countable(false)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f).restrictOrientation(EChatCore.getInstance().getScreenOrientation())
                .originalEnable(true)
                .autoHideToolbarOnSingleTap(true)
                .imageEngine(new GeneralImageEngine())
                .maxFileSize(UploadParamStore.getInstance().getFileSize())
                .setOnMaxFileSizeListener(new OnMaxFileSizeListener() {
                    @Override
                    public void triggerLimit() {
                        // The listener runs when a pick goes over the maxFileSize limit; any
                        // failure while building the message is logged and no toast is shown.
                        try {
                            // byte2MemorySize with MemoryConstants.MB converts bytes to MB, and the cast
                            // truncates. For example, 10485760 bytes shows as 10 and 5767168 bytes
                            // (5.5 MB) shows as 5.
                            String warningMessage = getActivity().getString(R.string.echat_exceed_size_limit, (int) ConvertUtils.byte2MemorySize(UploadParamStore.getInstance().getFileSize(), MemoryConstants.MB));
                            if (!TextUtils.isEmpty(warningMessage)) {
                                ToastUtils.showShort(warningMessage);
                            }
                        } catch (Exception e) {
                            LogUtils.eTag("EChat_JSBridge", e);
                        }
                    }
                })
                .maxSelectablePerMediaType(maxNum, 1)
                .forResult(EChatConstants.REQUEST_CODE_FROM_MATISSE);
    }

    public void showProgressById(Activity activity, int resId) {
        // Resolves the string resource and shows a dialog the user cannot cancel.
        showProgressDialog(activity, activity.getString(resId), false);
    }

    public void showProgress(Activity activity, String str) {
        // Same as showProgressById, but for a literal message.
        showProgressDialog(activity, str, false);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(final Activity activity, final String str, final boolean useCancel) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The dialog is built and shown on the main thread, running inline when already
                // there and posted otherwise; a finishing or destroyed activity is skipped.
                if (!isActivityGone(activity)) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(activity);
                    }

                    // A reused dialog gets the new message and cancel setting each time.
                    progressDialog.setCancelable(useCancel);
                    progressDialog.setMessage(str);

                    progressDialog.show();
                }
            }
        };

        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    public void dismissProgress(Activity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If the activity is already gone, the dialog stays referenced and is not
                // dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (!isActivityGone(activity)) {
                        progressDialog.dismiss();
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                }
            }
        };
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    /**
     * 申请读取存储权限
     */
    public final void requestStoragePermission(Activity activity, PickerPermissionListener permissionListener) {
        ObjectUtils.requireNonNull(permissionListener);
        // When the core says read storage is not granted, onDenied is called at once and no
        // runtime request is made.
        if (!EChatCore.getInstance().isReadStorageGranted()) {
            permissionListener.onDenied();
            return;
        }
        String[] permissions = EPermissionHelper.getEChatStoragePermissions(activity);

        EPermissions.with(activity).permission(permissions)
                .interceptor(new RealPermissionInterceptor(getActivity()))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // onGranted runs only when every permission is granted, and denial calls
                        // onFinished; a partial grant calls neither.
                        if (all) {
                            permissionListener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        permissionListener.onFinished();
                    }
                });
    }

    public boolean isActivityGone(Activity activity) {
        // True when the activity is destroyed or finishing; the dialog helpers use it to avoid
        // touching a dead window.
        return activity.isDestroyed() || activity.isFinishing();
    }

    public final void reportErrorType(int errorType) {
        // Reports with an empty reason.
        reportError(errorType, "");
    }

    public final void reportError(final int errorType, String msg) {
        try {
            // Builds
            // {"functionName":"errorCallback","value":{"errorFunctionName":"uploadMedia","type":..,"reason":..}}
            // and hands its text to the page's callEchatJs on the UI thread.
            final JSONObject json = new JSONObject();

            JSONObject value = new JSONObject();
            value.putOpt("errorFunctionName", FUNCTION_NAME);
            value.putOpt("type", errorType);
            value.putOpt("reason", msg);

            json.putOpt("functionName", "errorCallback");
            json.putOpt("value", value);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", json.toString());
                }
            });
        } catch (JSONException e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }

    /**
     * 添加图片到聊天列表
     *
     * @param picturePath 图片地址
     */
    public final void addImageFromPath(@NonNull String picturePath) {
        ImageLocalMsg imageMsg = new ImageLocalMsg();
        imageMsg.setLocalFile(picturePath);
        // The message's file name is the last segment of the path, for example IMG_1.jpg from
        // /x/y/IMG_1.jpg.
        File file = new File(picturePath);
        imageMsg.setFileName(file.getName());
        imageMsg.setOrder(ordered);
        // Marks the message as created outside the chat process when isChatProcess is false,
        // matching the check in startUploadService.
        imageMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());

        sendImageMessage(imageMsg);
    }

    public final void sendImageMessage(ImageLocalMsg imageMsg) {
        // A null message is ignored, with no error reported.
        if (imageMsg == null) {
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<ChatMessage>() {
            @Override
            public ChatMessage doInBackground() throws Throwable {
                ChatMessageDao dao = EChatCore.getInstance().getMessageDao();

                // Uses the visitor's latest stored message time as the creation time, or the
                // current time when there is none or it is not positive.
                Long stamp = dao.getLatestTime(EChatCore.getInstance().getVisitorId());

                if (stamp == null || stamp <= 0) {
                    stamp = TimeUtils.getNowMills();
                }
                // The activity must implement MessageStats; if it does not, the cast throws and
                // onFail reports error type 1.
                long companyId = ((MessageStats) getActivity()).getCompanyId();
                imageMsg.setMsgType(1);
                imageMsg.setSendStatus(2);
                imageMsg.setVisitorId(EChatCore.getInstance().getVisitorId());
                // The int cast keeps only the low 32 bits of companyId for the message.
                imageMsg.setCompanyId((int) companyId);

                ChatMessage msg = new ChatMessage();
                msg.setCreateTime(stamp);
                msg.updateTm();
                msg.setVisitorId(imageMsg.getVisitorId());
                msg.setCompanyId(imageMsg.getCompanyId());
                msg.setClientFileId(imageMsg.getClientFileId());
                msg.setSendStatus(2);
                msg.setIsForward(1);
                // Ordered messages are stored with show 0 and other messages with show 1.
                if (ordered) {
                    msg.setShow(0);
                } else {
                    msg.setShow(1);
                }
                msg.setEt("161");

                // The local message is turned into JSON and then into a map so that it becomes the
                // message's data.
                Map<String, Object> map = GsonUtils.fromJson(imageMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                msg.setData(map);
                // mid is set to the unread count for this visitor and the int company id.
                Integer id = dao.countUnreadMessages(msg.getVisitorId(), Long.valueOf(msg.getCompanyId().intValue()));
                msg.setMid(id);

                // The row matching msg is deleted before findMessage looks up the stored message
                // by visitor, companyId and client file id. findMessage must return a row, or
                // getEchatId throws and onFail reports error type 1.
                dao.delete(msg);
                ChatMessage message = dao.findMessage(EChatCore.getInstance().getVisitorId(), companyId, imageMsg.getClientFileId());
                msg.setEchatId(message.getEchatId());
                // The local message is queued only after the echatId lookup succeeds, so a failed
                // lookup queues nothing.
                UploadParamStore.getInstance().enqueueMessage(imageMsg);
                return msg;
            }

            @Override
            public void onSuccess(ChatMessage result) {
                if (DebugConfig.isDebugEnabled()) {
                    Log.i("EChat_JSBridge", "[DEBUG] 上传 转发H5数据: " + result);
                }

                // The page is told first with prepareUpload carrying the whole ChatMessage, and
                // then the upload service is started.
                final Map<String, Object> jsMsg = new HashMap<>();
                jsMsg.put("functionName", "prepareUpload");
                jsMsg.put("value", result);
                callJSFunction(GsonUtils.toJson(jsMsg));

                startUploadService(result);
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK UploadMedia error, create media msg failed", t);
                reportErrorType(1);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 添加视频到聊天列表
     *
     * @param videoPath     视频文件
     * @param thumbnailPath 缩略图
     */
    public final void sendVideoFile(String videoPath, String thumbnailPath) {
        // companyId is read once and passed on, so the lookup in sendVideoMessage uses the same
        // value that set the message's companyId.
        long companyId = ((MessageStats) getActivity()).getCompanyId();
        // Thumbnail name and path are set only for a non-empty thumbnail path; the file name and
        // the video name are both the last path segment.
        VideoLocalMsg videoMsg = new VideoLocalMsg();
        if (!TextUtils.isEmpty(thumbnailPath)) {
            videoMsg.setLocalThumbnailName(new File(thumbnailPath).getName());
            videoMsg.setLocalThumbnailPath(thumbnailPath);
        }
        videoMsg.setFileName(new File(videoPath).getName());
        videoMsg.setLocalVideoName(new File(videoPath).getName());
        videoMsg.setLocalVideoPath(videoPath);
        videoMsg.setMsgType(1);
        videoMsg.setSendStatus(2);
        videoMsg.setVisitorId(EChatCore.getInstance().getVisitorId());
        videoMsg.setCompanyId((int) companyId);
        videoMsg.setOrder(ordered);
        videoMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());

        sendVideoMessage(videoMsg,companyId);
    }

    public final void sendVideoUri(Uri uri, String thumbnailUri) {
        // Same as sendVideoFile but for a content uri: the names come from a uri query, and the
        // stored video path is the uri text.
        long companyId = ((MessageStats) getActivity()).getCompanyId();
        VideoLocalMsg videoMsg = new VideoLocalMsg();
        if (!TextUtils.isEmpty(thumbnailUri)) {
            // The thumbnail name is taken from the last segment of the thumbnail string.
            videoMsg.setLocalThumbnailName(new File(thumbnailUri).getName());
            videoMsg.setLocalThumbnailPath(thumbnailUri);
        }
        videoMsg.setFileName(EChatCoreUtils.queryUriFileName(getActivity(), uri));
        videoMsg.setLocalVideoName(EChatCoreUtils.queryUriFileName(getActivity(), uri));
        videoMsg.setLocalVideoPath(uri.toString());
        videoMsg.setMsgType(1);
        videoMsg.setSendStatus(2);
        videoMsg.setVisitorId(EChatCore.getInstance().getVisitorId());
        videoMsg.setCompanyId((int) companyId);
        videoMsg.setOrder(ordered);
        videoMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());

        sendVideoMessage(videoMsg,companyId);
    }

    public final void sendVideoMessage(VideoLocalMsg videoMsg, long companyId) {
        // A null message does nothing, with no error reported.
        if (videoMsg != null) {
            Log.i("EChat_JSBridge", "UploadMedia: 发送媒体文件 工单 -> " + videoMsg.isOrder());

            ThreadUtils.executeByIo(new ThreadUtils.Task<ChatMessage>() {
                @Override
                public ChatMessage doInBackground() throws Throwable {
                    ChatMessageDao dao = EChatCore.getInstance().getMessageDao();

                    // Unlike sendImageMessage, the time lookup and the message fields read the
                    // visitor id from the local message, and the send status is copied from it
                    // instead of being fixed at 2.
                    Long stamp = dao.getLatestTime(videoMsg.getVisitorId());

                    if (stamp == null || stamp <= 0) {
                        stamp = TimeUtils.getNowMills();
                    }

                    ChatMessage msg = new ChatMessage();
                    msg.setCreateTime(stamp);
                    msg.updateTm();
                    msg.setVisitorId(videoMsg.getVisitorId());
                    msg.setCompanyId(videoMsg.getCompanyId());
                    msg.setClientFileId(videoMsg.getClientFileId());
                    msg.setSendStatus(videoMsg.getSendStatus());

                    msg.setIsForward(1);
                    if (ordered) {
                        msg.setShow(0);
                    } else {
                        msg.setShow(1);
                    }
                    // Marks the row with type "162" and a null mt, while images use "161".
                    msg.setEt("162");
                    msg.setMt(null);
                    Map<String, Object> map = GsonUtils.fromJson(videoMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                    msg.setData(map);
                    Integer id = dao.countUnreadMessages(msg.getVisitorId(), Long.valueOf(msg.getCompanyId().intValue()));
                    msg.setMid(id);

                    dao.delete(msg);
                    // The lookup uses the long companyId passed in, while the row holds the
                    // int-cast value set on the local message.
                    ChatMessage message = dao.findMessage(EChatCore.getInstance().getVisitorId(), companyId, videoMsg.getClientFileId());
                    msg.setEchatId(message.getEchatId());
                    UploadParamStore.getInstance().enqueueMessage(videoMsg);

                    return msg;
                }

                @Override
                public void onSuccess(ChatMessage result) {
                    if (DebugConfig.isDebugEnabled()) {
                        Log.i("EChat_JSBridge", "[DEBUG] 上传 转发H5数据: " + result);
                    }

                    final Map<String, Object> jsMsg = new HashMap<>();
                    jsMsg.put("functionName", "prepareUpload");
                    jsMsg.put("value", result);
                    callJSFunction(GsonUtils.toJson(jsMsg));

                    startUploadService(result);
                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.eTag("EChat_JSBridge", "SDK UploadMedia error, create media msg failed", t);
                    reportErrorType(1);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public final void startUploadService(ChatMessage message) {
        Intent intent = new Intent(getActivity(), EChatUploadService.class);
        // Inside the chat process the service is started with no extras; elsewhere it gets the
        // echatId and the token and nonce stored by handleJsCall.
        if (!EChatCoreUtils.isChatProcess()) {
            intent.putExtra("extra_echat_id", message.getEchatId());
            intent.putExtra("extra_token", EChatCore.getInstance().getWorkOrderToken().token);
            intent.putExtra("extra_nonce", EChatCore.getInstance().getWorkOrderToken().nonce);
        }
        getActivity().startService(intent);
    }

    /**
     * 压缩图片并发送
     *
     * @param <T>  参数
     * @param list 图片uri或路径集合
     */
    public final <T> void compressImages(List<T> list) {
        LogUtils.iTag("EChat_JSBridge", "UploadMedia: compress image");
        // The dialog cannot be cancelled; each of the three callbacks below dismisses it.
        showProgressDialog(getActivity(), "正在处理", false);
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                String targetPath = EChatCoreUtils.getUploadFilePath();
                // Luban takes uris or paths and writes its output into the upload directory;
                // ignoreBy(2048) sets its size threshold.
                List<?> results = Luban.with(getActivity()).load(list).setTargetDir(targetPath).ignoreBy(2048).get();

                // Each result is sent from the IO thread while the loop is still running, and
                // every send starts its own background task for the message.
                for (Object result : results) {
                    if (result instanceof Uri) {
                        sendImageUri((Uri) result);
                    } else if (result instanceof File) {
                        addImageFromPath(((File) result).getAbsolutePath());
                    } else {
                        // Results that are neither Uri nor File are only logged and never sent.
                        LogUtils.wTag("EChat_JSBridge", "UploadMedia: compress image result class:" + result.getClass());
                    }
                }
                // The return value is unused; onSuccess only logs and dismisses the dialog.
                return null;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.iTag("EChat_JSBridge", "UploadMedia: compress image end");
                dismissProgress(getActivity());
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", t);
                dismissProgress(getActivity());
            }

            @Override
            public void onCancel() {
                dismissProgress(getActivity());
            }
        });
    }

    /**
     * 发送图片
     *
     * @param uri 图片uri
     */
    public final void sendImageUri(@NonNull Uri uri) {
        ImageLocalMsg imageMsg = new ImageLocalMsg();
        // The uri text is stored as the local file; unlike addImageFromPath, no file name is set.
        imageMsg.setLocalFile(uri.toString());
        imageMsg.setOrder(ordered);
        imageMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());

        sendImageMessage(imageMsg);
    }

    /**
     * Callbacks from requestStoragePermission: onDenied when the core reports no read-storage
     * grant, onGranted when every runtime permission is granted, and onFinished when the runtime
     * request is denied.
     */
    public interface PickerPermissionListener {
        void onDenied();

        void onGranted();

        void onFinished();
    }
}
