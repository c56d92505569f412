/*
 * Opens a full-screen image viewer for the page's previewImage call. The JSON argument is parsed
 * into an ImageMessage. If the SDK has a custom browser loader, that loader gets the message;
 * otherwise openBrowser runs on an IO thread, builds one ImageModel per image and shows the
 * library's ImageBrowser. For each image it picks the best source it can find: the original when
 * flagged, an existing local file, a cached file recorded under the image's identity key, or the
 * big image. When there is no small image and no original was chosen, it falls back to the
 * original. The previewing flag stops a preview from starting while another is being built.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.model.ImageMessage;
import com.blankj.utilcode.util.FileUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.imagebrowserlibrary.ImageBrowser;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.IRequestPermission;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageBrowserConfig;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageModel;
import com.landaria.echatsdk.utils.pub.imagebrowser.IBImageEngine;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageBridge extends JsBridgeBase {

    /**
     * Set while openBrowser builds a preview; volatile because onFail and onCancel clear it from
     * the task callbacks.
     */
    public volatile boolean previewing = false;

    public static final String FUNCTION_NAME = "previewImage";

    /**
     * 构造函数
     *
     * @param activity the activity instance
     * @param controller the agent web instance
     */
    public PreviewImageBridge(Activity activity, AgentWeb controller) {
        super(activity, controller);
    }

    @Override
    public int getBridgeType() {
        return 2;
    }

    @Override
    public String handleJsCall(String jsonParams) {
        // Raw arguments are logged only in debug mode.
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] PreviewImage: ", jsonParams));
        }
        try {
            // A parse failure, or an exception from the custom loader, is caught below and only
            // logged; the page gets no reply either way.
            ImageMessage message = ImageMessage.parseObject(jsonParams, ImageMessage.class);
            if (EChatSDK.getBrowserLoader() != null) {
                EChatSDK.getBrowserLoader().preview(getActivity(), message);
            } else {
                // openBrowser reads and may write the file cache, and it runs here on an IO
                // thread. onFail and onCancel clear previewing in case it stopped midway.
                ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        openBrowser(message);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFail(Throwable t) {
                        LogUtils.eTag("EChat_JSBridge", t);
                        previewing = false;
                    }

                    @Override
                    public void onCancel() {
                        previewing = false;
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
        return null;
    }

    /**
     * Maps the core's configured orientation. Unspecified or sensor allows all orientations, and
     * portrait stays portrait. Any other value, such as reverse portrait or landscape, becomes
     * landscape.
     */
    public final ImageBrowserConfig.ScreenOrientationType getScreenOrientation() {
        int sreenOrientation = EChatCore.getInstance().getScreenOrientation();
        if (sreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                || sreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            //SCREEN_ORIENTATION_UNSPECIFIED || SCREEN_ORIENTATION_SENSOR
            return ImageBrowserConfig.ScreenOrientationType.Screenorientation_All;
        } else if (sreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
        } else {
            return ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape;
        }
    }

    /**
     * Synchronized, so calls run one at a time. A null message, a null or empty url list, or
     * previewing already set returns without opening the viewer.
     */
    public final synchronized void openBrowser(ImageMessage message) {
        if (message == null) {
            return;
        }
        if (message.getUrls() == null || message.getUrls().size() == 0) {
            return;
        }
        if (previewing) {
            return;
        }
        previewing = true;
        // The page's position is shifted down by one and clamped at zero: current 3 becomes 2, and
        // 1, 0 or any negative value becomes 0.
        message.setCurrent(message.getCurrent() - 1 >= 0 ? message.getCurrent() - 1 : 0);
        ArrayList<ImageModel> modelList = new ArrayList<>();
        CachedFileDataSource cachedFileDataSource = EChatCore.getInstance().getFileDao();
        for (ImageMessage.Image image : message.getUrls()) {
            ImageModel model = new ImageModel();
            model.setCurrentUrl(image.getBigImg());
            model.setOriginUrl(image.getSourceImg());
            model.setFileName(image.getFileName());
            model.setIdentityKey(image.getIdentityKey());

            boolean hasLocal = false;
            if (!TextUtils.isEmpty(image.getLocalFile())
                    && FileUtils.isFileExists(image.getLocalFile())) {
                hasLocal = true;
            }
            // The first match wins. isOrignal 1 uses the source image; otherwise an existing local
            // file is used; otherwise the cached file for the identity key is used if that file
            // still exists. If the key has no cache entry, a FileData row with the source url and
            // type 1 is inserted, and the big image stays in use.
            if (image.getIsOrignal() == 1) {
                model.setCurrentUrl(image.getSourceImg());
                model.setOriginImage(true);
            } else if (hasLocal) {
                model.setCurrentUrl(image.getLocalFile());
                model.setOriginImage(true);
            } else if (!TextUtils.isEmpty(image.getIdentityKey())) {
                FileData fileData = cachedFileDataSource.load(image.getIdentityKey());
                if (fileData != null) {
                    // A cache hit whose file is gone leaves the big image as the current url and
                    // inserts nothing.
                    if (!TextUtils.isEmpty(fileData.getFilePath()) && new File(fileData.getFilePath()).exists()) {
                        model.setCurrentUrl(fileData.getFilePath());
                        model.setOriginImage(true);
                    }
                } else {
                    FileData newFileData = new FileData();
                    newFileData.setIdentityKey(image.getIdentityKey());
                    newFileData.setUrl(image.getSourceImg());
                    newFileData.setType(1);
                    cachedFileDataSource.insert(newFileData);
                }
            }

            // An image with no small version shows the source image unless an original was already
            // chosen above.
            if (TextUtils.isEmpty(image.getSmallImg()) && !model.isOriginImage()) {
                model.setCurrentUrl(image.getSourceImg());
                model.setOriginImage(true);
            }

            modelList.add(model);
        }
        // The viewer's permission requests go through EPermissions with the SDK's storage
        // permission list and its interceptor, using the host activity.
        ImageBrowser
                .with(getActivity())
                .setRequestPermissionLoader(new IRequestPermission() {
                    @Override
                    public void request(Activity activity, OnPermissionCallback callback, String... permissions) {
                        EPermissions.with(activity)
                                .permission(EPermissionHelper.getEChatStoragePermissions(getActivity()))
                                .interceptor(new RealPermissionInterceptor(getActivity()))
                                .request(callback);
                    }
                })
                .setIndicatorHide(true)
                .setUseEChatShadeView(true)
                .setCurrentPosition(message.getCurrent())
                .setImageEngine(new IBImageEngine())
                .setImageModelList(modelList)
                .setScreenOrientationType(getScreenOrientation())
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        LogUtils.iTag("EChat_JSBridge", "onPageSelected:" + position);
                    }
                })
                .setFullScreenMode(true)
                .show();
        // previewing is cleared once show() returns, so the flag covers the time spent building
        // and launching the viewer.
        previewing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * This is the host activity from the base class, used both to launch the viewer and to request
     * permissions.
     */
    public final Activity getActivity() {
        return getHostActivity();
    }
}
