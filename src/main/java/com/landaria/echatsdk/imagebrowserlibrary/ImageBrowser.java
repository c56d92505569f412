package com.landaria.echatsdk.imagebrowserlibrary;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.imagebrowserlibrary.listeners.IRequestPermission;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageBrowserConfig;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageModel;

import java.util.ArrayList;

/**
 * Opens the full-screen picture viewer: {@code ImageBrowser.with(activity)...show()}. The viewer
 * reads the settings of the last {@link #show()}.
 */
public final class ImageBrowser {

    static volatile ImageBrowserConfig current;

    private final Activity activity;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    private ImageBrowser(Activity activity) {
        this.activity = activity;
    }

    public static ImageBrowser with(Activity activity) {
        return new ImageBrowser(activity);
    }

    public ImageBrowser setRequestPermissionLoader(IRequestPermission requestPermission) {
        config.requestPermission = requestPermission;
        return this;
    }

    public ImageBrowser setIndicatorHide(boolean hide) {
        config.indicatorHide = hide;
        return this;
    }

    /** A dark shade behind the pictures instead of plain black. */
    public ImageBrowser setUseEChatShadeView(boolean use) {
        config.useShadeView = use;
        return this;
    }

    public ImageBrowser setCurrentPosition(int position) {
        config.currentPosition = position;
        return this;
    }

    public ImageBrowser setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public ImageBrowser setImageModelList(ArrayList<ImageModel> models) {
        config.imageModelList = models;
        return this;
    }

    public ImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        config.screenOrientationType = type;
        return this;
    }

    public ImageBrowser setOnPageChangeListener(OnPageChangeListener listener) {
        config.onPageChangeListener = listener;
        return this;
    }

    public ImageBrowser setFullScreenMode(boolean fullScreen) {
        config.fullScreenMode = fullScreen;
        return this;
    }

    public void show() {
        if (config.imageModelList == null || config.imageModelList.isEmpty()) {
            return;
        }
        current = config;
        activity.startActivity(new Intent(activity, ImageBrowserActivity.class));
    }
}
