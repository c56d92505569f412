/*
 * Configures an AgentWeb WebView for a host activity that reports bridge flags, and sends WebView
 * downloads to a download queue. The activity is held weakly, and getBridgeTypes reads the flags
 * from it. supportsFlag tests those flags, and toSetting uses bit value 8 to let file URLs reach
 * other files. bindAgentWebSupport has to run before setDownloader, because setDownloader builds
 * its handler from the bound AgentWeb's permission interceptor.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.landaria.echatsdk.agentweb.AbsAgentWebSettings;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.agentweb.AgentWebConfig;
import com.landaria.echatsdk.agentweb.IAgentWebSettings;
import com.landaria.echatsdk.agentweb.WebListenerManager;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.download.DownloadImpl;
import com.landaria.echatsdk.download.DownloadListenerAdapter;
import com.landaria.echatsdk.download.DownloadingListener;
import com.landaria.echatsdk.download.Extra;
import com.landaria.echatsdk.download.ResourceRequest;

import java.lang.ref.WeakReference;

public abstract class AgentWebSettingsBase extends AbsAgentWebSettings implements MessageStats {

    public static final String TAG = "EChatWeb";
    /**
     * Held weakly so this object does not keep the activity alive. It stays null when the
     * constructor rejects the activity, and then getActivity returns null.
     */
    public WeakReference<FragmentActivity> activityRef = null;

    public final Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    public AgentWeb agentWeb;


    /**
     * A debug build throws for an activity that does not implement MessageStats. Otherwise the
     * error is only logged and no activity is kept, so getBridgeTypes returns 0.
     */
    public AgentWebSettingsBase(FragmentActivity activity) {
        if (activity instanceof MessageStats) {
            activityRef = new WeakReference<>(activity);
        } else {
            UnsupportedOperationException ex = new UnsupportedOperationException("must implements JavaScriptModeCallback");
            if (AgentWebConfig.isDebug()) {
                throw ex;
            } else {
                LogUtils.eTag(TAG, ex);
            }
        }
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        return super.setDownloader(webView, new WebDownloadHandler(getActivity(), webView, agentWeb.getPermissionInterceptor()) {
            @Override
            public ResourceRequest createResourceRequest(String url) {
                DownloadImpl mDownloaderImpl = DownloadImpl.getInstance(getActivityFrom(AgentWebSettingsBase.this).getApplicationContext());
                // Each request shows quick progress and an indicator, retries up to 5 times, opens
                // the finished file without an MD5 check and has a block time limit of 100000.
                return mDownloaderImpl
                        .url(url)
                        .quickProgress()
                        .addHeader("", "")
                        .setEnableIndicator(true)
                        .autoOpenIgnoreMD5()
                        .setRetry(5)
                        .setBlockMaxTime(100000L);
            }

            @Override
            public void taskEnqueue(ResourceRequest resourceRequest) {
                resourceRequest.enqueue(new DownloadListenerAdapter() {

                    @DownloadingListener.MainThread
                    @Override
                    public void onProgress(String tag, String url, long downloaded, long length, long usedTime) {
                        super.onProgress(tag, url, downloaded, length, usedTime);
                    }

                    @Override
                    public boolean onResult(Throwable throwable, String tag, Uri path, String url, Extra extra) {

                        return super.onResult(throwable, tag, path, url, extra);
                    }

                    @Override
                    public void onStart(String tag, String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                        super.onStart(tag, url, userAgent, contentDisposition, mimetype, contentLength, extra);
                    }

                });
            }
        });
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Runs first so the switches below are applied last and win over anything the base call
        // sets.
        super.toSetting(webView);
        WebSettings webSettings = webView.getSettings();

        // With no activity the flags are 0, so this step is skipped.
        if (supportsFlag(8)) {
            webSettings.setAllowFileAccessFromFileURLs(true);// 可使用file
            // 设置之后，可以加载的资源路径是相对路径的时候，可以包含其他目录的文件
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }


        return this;
    }

    /**
     * True when type shares any bit with the flags. For example, flags 12 with type 8 give 12 & 8
     * = 8, which is true, while flags 4 give 0, which is false.
     */
    public final boolean supportsFlag(int type) {
        return (type & getBridgeTypes()) != 0;
    }

    @Override
    public int getBridgeTypes() {
        // The cast holds because the constructor keeps only activities that implement
        // MessageStats.
        return getActivity() != null ? ((MessageStats) getActivity()).getBridgeTypes() : 0;
    }

    public static Activity getActivityFrom(AgentWebSettingsBase webSettings) {
        return webSettings.getActivity();
    }

    @Override
    public int getVideoMode() {
        return 0;
    }

    @Override
    public long getCompanyId() {
        return 0L;
    }

    @Override
    public void bindAgentWebSupport(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }
}
