/*
 * Keeps up to two reusable AppWebView instances, each wrapped in a MutableContextWrapper so the
 * same view can be pointed at different contexts. acquire takes a pooled view and rebinds it to
 * the calling activity, or builds a new one when the queue is empty. release points the view back
 * at the application context and queues it again. The single pool instance comes from getInstance,
 * and contains checks by identity whether a given view is currently queued.
 */
package com.brilaria.fastxtrend.module.bluntshut.utils;

import android.app.Activity;
import android.content.MutableContextWrapper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class WebViewPool {

    /**
     * Holds the instance that won the compare-and-set; the plain instance field caches it so later
     * calls can return without touching the reference.
     */
    private final static AtomicReference<WebViewPool> instanceRef = new AtomicReference<>();

    private static WebViewPool instance;

    private Object lock = new Object();

    /**
     * Bounded to two entries: once two views are queued, offer returns false and a released view
     * is not kept.
     */
    private final Queue<AppWebView> pool = new LinkedBlockingQueue<>(2);

    private WebViewPool(){}

    private AppWebView obtain(Activity activity){
       // poll returns null rather than blocking when the queue is empty, which selects the create
       // branch.
       AppWebView webView = pool.poll();
       if (webView == null){
           synchronized (lock){
               // The wrapper, not the activity itself, becomes the view's context, so recycle and
               // the else branch can swap the base context later.
               webView = new AppWebView(new MutableContextWrapper(activity));
           }
       }else {
           ((MutableContextWrapper)webView.getContext()).setBaseContext(activity);
       }
       // Either branch leaves the returned view bound to the given activity.
       return webView;
    }

    // Lazily creates the single instance through compare-and-set, retrying until it is published
    public static WebViewPool getInstance(){
        for (; ; ){
            if (WebViewPool.instance != null){
                return WebViewPool.instance;
            }
            if (WebViewPool.instanceRef.compareAndSet(null, new WebViewPool())){
                WebViewPool.instance = WebViewPool.instanceRef.get();
                return WebViewPool.instanceRef.get();
            }
        }
    }


    // Rebinds the web view to the application context before pooling it; one still bound to an activity is reported as leaked
    private void recycle(AppWebView webView){
        try {
                if (webView.getContext() instanceof MutableContextWrapper){
                    final MutableContextWrapper mContext = (MutableContextWrapper) webView.getContext();
                    mContext.setBaseContext(mContext.getApplicationContext());
                    // The result of offer is ignored, so with a full queue the view is simply
                    // dropped from the pool.
                    pool.offer(webView);
                }
            // A MutableContextWrapper is not an Activity, so this only fires for a view built
            // directly on an activity; the exception is caught below and only printed, so release
            // never throws to its caller.
            if (webView.getContext() instanceof Activity){
                throw new RuntimeException("leaked");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean contains(AppWebView appWebView){
        if (appWebView == null){
            return false;
        }
        for (AppWebView webView: pool){
            // Reference comparison, so an equal but distinct view is not reported as pooled.
            if (webView == appWebView){
                return true;
            }
        }
        return false;
    }

    public AppWebView acquire(Activity activity) {
        return obtain(activity);
    }

    public void release(AppWebView webView) {
        recycle(webView);
    }




}
