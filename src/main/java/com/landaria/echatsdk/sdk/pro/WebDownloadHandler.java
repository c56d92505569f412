package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.landaria.echatsdk.agentweb.PermissionInterceptor;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.download.ResourceRequest;

/**
 * A web page's downloads: unless the permission interceptor refuses the storage permissions for the
 * page's URL, the subclass builds the request and queues it.
 */
public abstract class WebDownloadHandler implements DownloadListener {

    protected final Activity activity;
    protected final WebView webView;
    protected final PermissionInterceptor permissionInterceptor;

    public WebDownloadHandler(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.webView = webView;
        this.permissionInterceptor = permissionInterceptor;
    }

    public abstract ResourceRequest createResourceRequest(String url);

    public abstract void taskEnqueue(ResourceRequest resourceRequest);

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (permissionInterceptor != null && activity != null
                && permissionInterceptor.intercept(webView.getUrl(), EPermissionHelper.getEChatStoragePermissions(activity), "download")) {
            return;
        }
        taskEnqueue(createResourceRequest(url));
    }
}
