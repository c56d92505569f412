/*
 * Provides a base FragmentActivity that keeps a static stack of live activities, reshapes the
 * window content and status bar, and manages loading dialogs, title bar widgets and screenshot
 * listening. onCreate pushes the instance onto activityStack and registers with the network
 * monitor and EventBus. finish, onPause while finishing, and onDestroy remove it again. The static
 * helpers walk that stack from the newest entry back to find or close screens relative to
 * OptionTradeMainAct. onResume runs work queued by runWhenResumed and, after onRestart has set
 * pendingRelaunch, refreshes the deposit handler; onAttachedToWindow does the same for queued
 * attach listeners.
 */
package com.brilaria.fastxtrend.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.common.lib.language.LanguageChangeEvent;
import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.ActivityInitializer;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.app.StatusBarHelper;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventE;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeGuide;
import com.brilaria.fastxtrend.module.optiontrade.utils.DepositResultHandler;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.share.activity.SharingScreenshotAct;
import com.brilaria.fastxtrend.net.netmonitor.NetmonitorKt;
import com.brilaria.fastxtrend.net.netmonitor.NetworkChangeEvent;
import com.brilaria.fastxtrend.net.netmonitor.NetworkConnectChangedReceiver;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NetworkUtils;
import com.brilaria.fastxtrend.tools.ScreenShotListenManager;
import com.brilaria.fastxtrend.tools.ViewCreatorUtils;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.view.ContentRootView;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses inherit setContentView overrides that color the status bar and bind the back button,
 * back-key handling that routes through exitCurrentActivity, and EventBus handlers for language
 * and network changes.
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity {
    public static final String RESULT_ERROR = "ERROR";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_SUCCESS = "SUCCESS";
    /**
     * Becomes true once onAttachedToWindow has run; addAttachListener reads it to choose between
     * calling a listener at once and queueing it.
     */
    private boolean attached;
    /**
     * Listeners added before window attach; drained and cleared in onAttachedToWindow, so each one
     * fires only once.
     */
    private List<OnAttachedListener> attachListeners;
    /**
     * Holds the most recent loading dialog; it is replaced only by a show call that passes the
     * isLoadingShowing guard, so at most one created here is showing.
     */
    protected Dialog loadingDialog;
    /**
     * Work queued while the activity is not resumed; onResume runs it in insertion order and
     * removes each entry after it runs.
     */
    private List<Runnable> pendingRunnables;
    /**
     * True between onResume and onPause; runWhenResumed reads it to choose between running now and
     * queueing.
     */
    private boolean resumed;
    /**
     * Created in onCreate; refreshed in onResume only when pendingRelaunch was set by onRestart.
     */
    private DepositResultHandler sessionHelper;
    /**
     * Guards start and stop so the listener is not installed twice or stopped when it was never
     * started.
     */
    private boolean screenShotListening;
    /**
     * A color resource id, not a color value; setContentView resolves it through
     * getResources().getColor, while updateStatusBar and applyStatusBarStyle pass the id itself.
     */
    int titleBarColorRes;
    private String tag;
    /**
     * Shared by every instance: onCreate appends, so the oldest activity is at the head and the
     * newest at the tail, which is why the static helpers count down from size() to 1.
     */
    public static LinkedList<Activity> activityStack;
    /**
     * Set by onRestart and cleared by onResume right before sessionHelper.refresh, so one restart
     * triggers at most one refresh.
     */
    public boolean pendingRelaunch;
    public NetworkConnectChangedReceiver networkReceiver;
    public ScreenShotListenManager screenShotManager;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * handled only by super.
     */
    public static final int REQUEST_PERMISSION_CODE = 556677;

    /**
     * Set true in onCreate and false in onPause only when MyApplication reports this activity as
     * the top one.
     */
    public boolean visible;

    static {
        BaseActivity.activityStack = new LinkedList<Activity>();
    }

    /**
     * Both lists are allocated here, so runWhenResumed and addAttachListener can queue work even
     * before onCreate runs.
     */
    public BaseActivity() {
        this.tag = "BaseActivity";
        this.titleBarColorRes = R.color.app_title_bar_color;
        this.loadingDialog = null;
        this.visible = false;
        this.screenShotListening = false;
        this.pendingRelaunch = false;
        this.pendingRunnables = new ArrayList<Runnable>();
        this.attachListeners = new ArrayList<OnAttachedListener>();
    }

    /**
     * Layout-change body for setContentViewWrapped: leaves the decor view's first child, the
     * ContentRootView added there, untouched and sets every later child to GONE; the decision
     * rests only on child order, not on the bounds passed in.
     */
    private static void hideChildViewsForRoot(final ViewGroup viewGroup, final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        for (int index = 1; index < viewGroup.getChildCount(); ++index) {
            viewGroup.getChildAt(index).setVisibility(View.GONE);
        }
    }

    /**
     * Same logic as hideChildViewsForRoot, installed by setContentViewWrappedView.
     */
    private static void hideChildViewsForContent(final ViewGroup viewGroup, final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        for (int index = 1; index < viewGroup.getChildCount(); ++index) {
            viewGroup.getChildAt(index).setVisibility(View.GONE);
        }

    }

    /**
     * When a backLayout view exists and ListUtils reports a navigation bar, sets its top padding
     * to the status bar height and its height to that plus margin_48dp, so the bar's contents sit
     * below the status bar; for example a 72px status bar and a 144px margin give a 216px bar. Any
     * exception, such as missing layout params, is printed and swallowed.
     */
    private void applyStatusBarPadding() {
        try {
            final View viewById = this.findViewById(R.id.backLayout);
            if (viewById != null) {
                final int statusBarHeight = ListUtils.getStatusBarHeight(this);
                if (ListUtils.hasNavigationBar(this)) {
                    viewById.setPadding(viewById.getPaddingLeft(), statusBarHeight, viewById.getPaddingRight(), viewById.getPaddingBottom());
                    ViewGroup.LayoutParams viewGroupLayoutParams = viewById.getLayoutParams();
                    viewGroupLayoutParams.height = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.margin_48dp);
                    viewById.setLayoutParams(viewGroupLayoutParams);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flips only the FLAG_TRANSLUCENT_STATUS bit, leaving the other window flags as they were, and
     * writes the attributes back because changing the copy alone has no effect on the window.
     */
    @TargetApi(19)
    private void setTranslucentStatusFlag(final boolean on) {
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        if (on) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(attributes);
    }

    /**
     * Does nothing when already listening or before onCreate has created the manager; otherwise
     * installs a listener that opens SharingScreenshotAct with the captured image path and then
     * starts the manager.
     */
    private void startScreenShotListening() {
        if (!screenShotListening && screenShotManager != null) {
            screenShotManager.setShotListener(new ScreenShotListenManager.ScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    DebugLog.debug("ScreenShotListenManager", "BaseActivity -> onShot: 获得截图路径："
                            + imagePath);
                    SharingScreenshotAct.start(BaseActivity.this, imagePath);
                }
            });
            screenShotManager.startListening();
            screenShotListening = true;
        }
    }

    private void stopScreenShotListening() {
        if (screenShotListening && screenShotManager != null) {
            screenShotManager.stopListening();
            screenShotListening = false;
        }
    }

    /**
     * Finishes activities from newest to oldest. Walking backwards keeps the index valid even
     * though BaseActivity.finish removes the entry just visited, and clear() then drops any entry
     * that was not removed that way.
     */
    public static void finishAllActivities() {

        for (int i = activityStack.size(); i > 0; i--) {
            Activity activity = activityStack.get(i - 1);
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * From the newest entry down, finishes each activity whose fully qualified class name equals
     * any of the given names, stopping at the first OptionTradeMainAct so it and everything under
     * it survive; a null array finishes nothing.
     */
    public static void finishActivitiesByName(String... activitiy) {
        for (int i = activityStack.size(); i > 0; i--) {
            Activity activity = activityStack.get(i - 1);
            if (activity instanceof OptionTradeMainAct) {
                break;
            }

            if (activitiy != null) {
                for (String value : activitiy) {
                    if (activity.getClass().getName().equals(value)) {
                        activity.finish();
                    }
                }

            }

        }
    }


    /**
     * Finishes every activity above the newest OptionTradeMainAct, then posts ReservedEventE and
     * returns true; for example, the stack [Main, A, B] finishes B, then A, then posts. With no
     * OptionTradeMainAct every activity is finished and the result is false.
     */
    public static boolean finishActivitiesUntilMain() {
        for (int i = activityStack.size(); i > 0; i--) {
            Activity activity = activityStack.get(i - 1);
            if (activity instanceof OptionTradeMainAct) {
                EventBus.getDefault().post(new ReservedEventE());
                return true;
            }
            activity.finish();
        }
        return false;
    }

    /**
     * Returns the newest OptionTradeMainAct in the stack, or null when none is present.
     */
    public  static OptionTradeMainAct getOptionTradeMainAct() {
        for (int i = activityStack.size(); i > 0; i--) {
            Activity activity = activityStack.get(i - 1);
            if (activity instanceof OptionTradeMainAct) {
                return (OptionTradeMainAct) activity;
            }

        }
        return null;
    }

    /**
     * Returns the newest stack entry, or null when the stack is empty.
     */
    public static Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.getLast();
    }

    /**
     * The given context only builds the explicit Intent; the launch itself goes through this
     * activity's null-checking startActivity.
     */
    public void openActivity(
            final Context context,
            final Class<?> clazz) {
        final Intent intent = new Intent();
        intent.setClass(context, clazz);
        startActivity(intent);
    }

    /**
     * Leaves the title unchanged when the layout has no title_tv; any exception, such as title_tv
     * not being a TextView, is printed and ignored.
     */
    public void setTitleText(final String text) {
        try {
            final TextView textView = (TextView)this
                    .findViewById(R.id.title_tv);
            if (textView != null) {
                textView
                        .setText(text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Takes a resolved color value, not a resource id.
     */
    public void setTitleTextWithColor(final String text, int color) {
        try {
            final TextView textView = (TextView) this
                    .findViewById(R.id.title_tv);
            if (textView != null) {
                textView
                        .setText(text);
                textView.setTextColor(color);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBackLayoutColor(int color) {
        final View backLayout = findViewById(R.id.backLayout);
        if (backLayout != null) {
            backLayout.setBackgroundColor(color);
        }
    }
    /**
     * Inflates the layout as usual and binds the back button, then moves android.R.id.content out
     * of its parent into a new ContentRootView. That root has fitsSystemWindows set, so it takes
     * system bar insets as padding, and clipToPadding off, so children can draw under that
     * padding. It is attached to the emptied decor view with the old parent's layout params. The
     * moved views keep the back-button listener because they are the same objects.
     */
    public void setContentViewWrapped(final int layoutResID, final boolean isChangeStatusBar) {
        super.setContentView(layoutResID);
        this.bindGoBackButton();
        final ViewGroup content = (ViewGroup) this
                .findViewById(android.R.id.content);
        final ViewGroup contentParent = (ViewGroup) content.getParent();
        final ViewGroup.LayoutParams layoutParams = contentParent.getLayoutParams();
        final ViewGroup decorView = (ViewGroup) this.getWindow()
                .getDecorView();
        // Emptying the decor view first and then the old parent leaves content with no parent;
        // addView throws for a view that still has one.
        decorView.removeAllViews();
        contentParent.removeAllViews();
        final ContentRootView contentRootView = new ContentRootView(this);
        contentRootView.setFitsSystemWindows(true);
        contentRootView.setClipToPadding(false);
        // The -1 values are MATCH_PARENT for both width and height.
        contentRootView.addView(content, -1, -1);
        decorView.addView(contentRootView, layoutParams);
        // From now on any child added to the decor view after the root is hidden on each layout
        // pass of the root.
        contentRootView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> BaseActivity.hideChildViewsForRoot(decorView, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        if (isChangeStatusBar) {
            this.updateStatusBar();
        }
        applyStatusBarPadding();
    }

    /**
     * Same re-parenting as setContentViewWrapped, for a view that has already been built.
     */
    public void setContentViewWrappedView(final View view, final boolean isChangeStatusBar) {
        super.setContentView(view);
        this.bindGoBackButton();
        final ViewGroup content = (ViewGroup) this
                .findViewById(android.R.id.content);
        final ViewGroup contentParent = (ViewGroup) content.getParent();
        final ViewGroup.LayoutParams layoutParams = contentParent.getLayoutParams();
        final ViewGroup decorView = (ViewGroup) this.getWindow()
                .getDecorView();
        decorView.removeAllViews();
        contentParent.removeAllViews();
        final ContentRootView contentRootView = new ContentRootView(this);
        contentRootView.setFitsSystemWindows(true);
        contentRootView.setClipToPadding(false);
        contentRootView.addView(content, -1, -1);
        decorView.addView(contentRootView, layoutParams);
        contentRootView.addOnLayoutChangeListener((view2, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> BaseActivity.hideChildViewsForContent(decorView, view2, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        if (isChangeStatusBar) {
            this.updateStatusBar();
        }
        applyStatusBarPadding();
    }

    /**
     * Leaves the icon unchanged when gobackView is absent; exceptions are printed and ignored.
     */
    public void setGoBackIcon(final Drawable drawable) {
        try {
            final ImageView imageView = (ImageView)this
                    .findViewById(R.id.gobackView);
            if (imageView != null) {
                imageView
                        .setImageDrawable(drawable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the right action icon; a null listener keeps whatever click listener the view already
     * had.
     */
    public void setRightActionIcon(final int resId, final View.OnClickListener onClickListener) {
        final ImageView imageView = (ImageView) this
                .findViewById(R.id.iv_action_bar_right);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView
                    .setImageResource(resId);
            if (onClickListener != null) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Drawable variant of setRightActionIcon, with the same visibility and listener rules.
     */
    public void setRightActionDrawable(final Drawable imageDrawable, final View.OnClickListener onClickListener) {
        final ImageView imageView = (ImageView) this
                .findViewById(R.id.iv_action_bar_right);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView
                    .setImageDrawable(imageDrawable);
            if (onClickListener != null) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Inflates with backLayout as the parent so the new view gets matching layout params, but with
     * attachToRoot false, then adds it explicitly; backLayout must be a ViewGroup or the cast
     * throws.
     */
    public void addBackLayoutView(final int resource, final View.OnClickListener onClickListener) {
        final ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.backLayout);
        if (viewGroup != null) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(resource, viewGroup, false);
            viewGroup.addView(view);
            if (onClickListener != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Shows the right action text with the given color value; a null listener keeps the existing
     * one.
     */
    public void setRightActionText(final String text, int color, final View.OnClickListener onClickListener) {
        final TextView textView = (TextView) this
                .findViewById(R.id.tv_action_bar_right);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                textView
                        .setOnClickListener(onClickListener);
            }
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    /**
     * Like setRightActionText but keeps the text color set in the layout.
     */
    public void setRightActionTextDefault(final String text, final View.OnClickListener onClickListener) {
        final TextView textView = (TextView) this
                .findViewById(R.id.tv_action_bar_right);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (onClickListener != null) {
                textView
                        .setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Toggles the in-layout loading placeholder, not the dialog; showContent reverses it.
     */
    public void showLoadingView() {
        final View loadingView = this.findViewById(R.id.layoutLoding);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        final View contentView = this.findViewById(R.id.appBaseContentView);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before onCreate, so all resources of this activity resolve through the context returned
     * by LanguageUtils2.wrapContext.
     */
    protected void attachBaseContext(final Context context) {
        DebugLog.logError(tag, "attachBaseContext");
        super.attachBaseContext(LanguageUtils2.wrapContext(context));
    }

    /**
     * Returns early while finishing or when a dialog is already showing, so repeated calls keep a
     * single dialog. It builds the dialog through the overridable createLoadingDialog and brackets
     * show() with the WindowUtils prepare, apply and restore calls on its window. Exceptions, for
     * example from a window that is going away, are printed and swallowed.
     */
    public void showLoadingDialog(final String message) {
        try {
            if (isFinishing()) {
                return;
            }
            if (isLoadingShowing()) {
                return;
            }
            this.loadingDialog = this.createLoadingDialog(message);
            if (!isFinishing() && !loadingDialog.isShowing()) {
                WindowUtils.prepareWindow(loadingDialog.getWindow());
                loadingDialog.show();
                WindowUtils.applyWindowChanges(loadingDialog.getWindow());
                WindowUtils.restoreWindow(loadingDialog.getWindow());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoadingDialogDefault() {
        this.showLoadingDialog(null);
    }

    /**
     * When notFocusable is true, FLAG_NOT_FOCUSABLE is set on the dialog window before show(). Unlike
     * showLoadingDialog, the WindowUtils calls are not made here.
     */
    public void showLoadingDialogWithFlag(final String message, final boolean notFocusable) {
        try {
            if (isFinishing()) {
                return;
            }
            if (this.isLoadingShowing()) {
                return;
            }
            this.loadingDialog = this.createLoadingDialog(message);
            if (!isFinishing() && !loadingDialog.isShowing()) {
                if (notFocusable) {
                    this.loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                this.loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the message through DialogHelper on the calling thread, unlike showToast, which goes
     * through runOnUiThread.
     */
    public void showToastMessage(String message, boolean isLong) {
        DialogHelper.showToast(this, message);
    }

    /**
     * Callable from any thread: runOnUiThread runs the toast directly when already on the UI
     * thread and posts it otherwise.
     */
    @SuppressLint("ShowToast")
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showToast(BaseActivity.this, msg);
            }
        });
    }

    public void showToastRes(int resId) {
        showToast(getResources().getString(resId));
    }

    /**
     * Applies the title bar color resource through ActivityInitializer before running its general
     * initialization.
     */
    public void updateStatusBar() {
        ActivityInitializer.applyStatusBarColor(this, this.getTitleBarColorRes());
        ActivityInitializer.initialize(this);
    }

    /**
     * Removing before super.finish means the static stack helpers stop seeing this activity at
     * once, even while it is still finishing.
     */
    @Override
    public void finish() {
        activityStack.remove(this);
        super.finish();
    }

    /**
     * A listener added after attach runs immediately; one added before waits for
     * onAttachedToWindow. Either way it runs once.
     */
    public void addAttachListener(final OnAttachedListener onAttachedListener) {
        if (this.attached) {
            onAttachedListener.onAttachedToWindow();
        } else {
            this.attachListeners.add(onAttachedListener);
        }
    }

    /**
     * Records the click with ClickTracker, then calls the overridable onGoBack. Every
     * setContentView variant calls this after inflation, because gobackView exists only then.
     */
    protected void bindGoBackButton() {
        final View viewById = this.findViewById(R.id.gobackView);
        if (viewById != null) {
            viewById.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                public void onClick(final View view) {
                    ClickTracker.trackClick(view);
                    BaseActivity.this.onGoBack();
                }
            });
        }
    }

    /**
     * Builds a new StatusBarHelper on each call, asks for a light status bar and passes the title
     * bar color resource.
     */
    public void applyStatusBarStyle() {
        final StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setLightStatusBar(true);
        statusBarHelper.setStatusBarColor(this.getTitleBarColorRes());
    }

    /**
     * Proceeds only when shouldApplyStatusBarPadding returns true and the fitsSystemWindows
     * boolean resource is true. Errors are caught as well as exceptions, so even linkage errors
     * from the window calls are printed instead of thrown.
     */
    public void enableTranslucentStatusBar() {
        try {
            if (!this.shouldApplyStatusBarPadding()) {
                return;
            }
            if (!this.getResources().getBoolean(R.bool.fitsSystemWindows)) {
                return;
            }
            setTranslucentStatusFlag(true);
            this.applyStatusBarStyle();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex2){
            ex2.printStackTrace();
        }
    }

    /**
     * When ActivityRouter says to return to the main screen, starts OptionTradeMainAct with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing instance. The loading
     * dialog is dismissed before finish either way. The back key and the go-back button both end
     * up here.
     */
    public void exitCurrentActivity() {
        if (ActivityRouter.shouldReturnToMain(this, getIntent())) {
            final Intent intent = new Intent(this, OptionTradeMainAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
        this.dismissLoadingDialog();
        this.finish();
    }

    public void runWhenResumed(final Runnable runnable) {
        if (resumed) {
            runnable.run();
        } else {
            pendingRunnables.add(runnable);
        }
    }

    /**
     * Listeners run before attached is set; the list is then cleared so none of them runs twice.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Iterator<OnAttachedListener> iterator = attachListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onAttachedToWindow();
        }
        attachListeners.clear();
        attached = true;
    }

    /**
     * After super handles the change, the base context is passed through
     * LanguageUtils2.wrapContext again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logError(tag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        LanguageUtils2.wrapContext(getBaseContext());
    }

    /**
     * The activity is added to the stack before super.onCreate, so it is already the newest entry
     * while super and onPreCreate run. Network-monitor failures are printed and creation
     * continues. The screenshot manager is created last, so screenshot listening cannot start
     * before onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        activityStack.add(this);

        super.onCreate(savedInstanceState);
        onPreCreate();
        try {
            NetmonitorKt.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        visible = true;
        // Registration hooks up the onEventMainThread handlers below for language and network
        // events.
        EventBus.getDefault().register(this);
        screenShotManager = ScreenShotListenManager.create(this);
        sessionHelper = new DepositResultHandler(this);
    }

    /**
     * The screenshot listener is stopped whatever the current orientation.
     * Unregistering happens after super.onDestroy.
     */
    public void onDestroy() {
        stopScreenShotListening();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        // Also covers destruction paths that never call finish, such as the system recreating the
        // activity.
        activityStack.remove(this);
        super.onDestroy();
        try {
            NetmonitorKt.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * recreate rebuilds the activity, and attachBaseContext then wraps the context for the new
     * language.
     */
    public void onEventMainThread(LanguageChangeEvent languageChangeEvent) {
        DebugLog.logError(tag, "OnLanguageChange");
        recreate();
    }

    /**
     * The back key is consumed and routed through exitCurrentActivity; other keys fall through to
     * super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.exitCurrentActivity();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Screenshot listening is stopped only in landscape, matching where onResume starts it.
     * Clearing resumed makes later runWhenResumed calls queue. A finishing activity leaves the
     * stack here, ahead of onDestroy.
     */
    public void onPause() {
        super.onPause();
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            stopScreenShotListening();
        }
        ClickTracker.trackPause(this);
        AnalyticsTracker.onPause(this);
        resumed = false;
        if (this.isFinishing()) {
            activityStack.remove(this);
        }

        if(MyApplication.getInstance().isTopActivity(this)){
            visible = false;
        }
    }

    /**
     * When the screenshot permission is granted and both manager callbacks are set, each is told
     * true; a denial sets the manager's permissionDenied flag.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // 权限被用户同意
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (screenShotManager != null && screenShotManager.changeListener != null && screenShotManager.changeCallback != null) {
                    screenShotManager.changeListener.onChange(true);
                    screenShotManager.changeCallback.onChange(true);
                }
            } else {
                screenShotManager.permissionDenied = true;
            }
        }
    }

    /**
     * Marks a relaunch only when this activity's class matches the newest stack entry, the session
     * is logged in, and both guide step fields equal -1. The check compares class names, so
     * another instance of the same class also matches.
     */
    protected void onRestart() {
        super.onRestart();
        if (getTopActivity() != null && this.getClass().getName().equals(getTopActivity().getClass().getName()) && MyApplication.sessionState.isLoggedIn()
                && OptionTradeGuide.currentStep == -1 && TradeGuideHelper.guideStep == -1) {
            pendingRelaunch = true;
        }
    }

    /**
     * Screenshot listening starts only in landscape.
     */
    public void onResume() {
        super.onResume();
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            startScreenShotListening();
        }
        ClickTracker.trackResume(this);
        AnalyticsTracker.onResume(this);

        // resumed is set before the queue is drained, so a queued runnable that calls
        // runWhenResumed runs at once instead of adding to the list being iterated.
        resumed = true;

        final Iterator<Runnable> iterator = pendingRunnables.iterator();
        while (iterator.hasNext()) {
            iterator.next().run();
            iterator.remove();
        }
        // Uses the same top-activity and guide-step checks as onRestart; the flag is cleared
        // before refresh so the refresh runs only once per restart.
        if (getTopActivity() != null && this.getClass().getName().equals(getTopActivity().getClass().getName()) && pendingRelaunch
                && OptionTradeGuide.currentStep == -1 && TradeGuideHelper.guideStep == -1) {
            pendingRelaunch = false;
            sessionHelper.refresh();
        }
    }

    /**
     * Sets the status bar color from the title bar resource, binds the back button, then runs
     * updateStatusBar; a subclass that wants another color must call setTitleBarColorRes before
     * this.
     */
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        this.setStatusBarColorValue(this.getResources().getColor(this.getTitleBarColorRes()));
        this.bindGoBackButton();
        this.updateStatusBar();
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.setStatusBarColorValue(this.getResources().getColor(this.getTitleBarColorRes()));
        this.bindGoBackButton();
        this.updateStatusBar();
    }

    /**
     * A null intent is logged and dropped instead of being passed to super.
     */
    public void startActivity(final Intent intent) {
        if (intent == null) {
            DebugLog.error("BaseActivity", "activity not find");
            return;
        }
        super.startActivity(intent);
    }


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on and FLAG_TRANSLUCENT_STATUS off for
     * setStatusBarColor to show; this undoes setTranslucentStatusFlag(true).
     */
    public void setStatusBarColorValue(int color) {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Hides the status and navigation bars; with the sticky flag a swipe shows them only briefly.
     */
    public void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Inverse of showLoadingView: hides the placeholder and shows appBaseContentView.
     */
    public void showContent() {
        final View loadingView = this.findViewById(R.id.layoutLoding);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        final View contentView = this.findViewById(R.id.appBaseContentView);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook that returns true by default; a subclass returns false to make
     * enableTranslucentStatusBar do nothing.
     */
    public boolean shouldApplyStatusBarPadding() {
        return true;
    }


    public boolean isAttached() {
        return this.attached;
    }

    public boolean isLoadingShowing() {
        return this.loadingDialog != null && this.loadingDialog.isShowing();
    }

    /**
     * Skipped while finishing or after destroy; onDestroy dismisses the dialog itself, without
     * these checks.
     */
    public void dismissLoadingDialog() {
        if (!this.isFinishing() && !this.isDestroyed() && this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Shows the no-network dialog only when NetworkUtils reports no network; nothing happens when
     * it is available.
     */
    public void onEventMainThread(NetworkChangeEvent networkChangeEvent) {
        DebugLog.logError(tag, "NetworkChangeEvent");
        boolean available = NetworkUtils.isNetworkAvailable(this);
        if (available) {
            available = NetworkUtils.isNetworkAvailable(this);
        }
        if (!available) {
            DialogHelper.showNoNetworkDialog(this);
        }
    }

    /**
     * Override point for the go-back button; by default it behaves like the back key.
     */
    protected void onGoBack() {
        this.exitCurrentActivity();
    }

    /**
     * Hook that runs after super.onCreate and before the network, EventBus and screenshot setup.
     */
    public void onPreCreate() {
    }

    /**
     * Every view built by the activity's inflater factory passes through
     * ViewCreatorUtils.decorateView before it is returned.
     */
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return ViewCreatorUtils.decorateView(super.onCreateView(name, context, attrs), name, context, attrs);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Wraps the layout with the status bar update turned on.
     */
    public void setContentViewWithStatusBar(final int layoutResID) {
        this.setContentViewWrapped(layoutResID, true);
    }

    public void setContentView2(final View view) {
        this.setContentViewWrappedView(view, true);
    }

    /**
     * Only stores the receiver; nothing here registers it.
     */
    public void setNetworkReceiver(NetworkConnectChangedReceiver networkConnectChangedReceiver) {
        networkReceiver = networkConnectChangedReceiver;
    }

    public int getTitleBarColorRes() {
        return titleBarColorRes;
    }

    public void setTitleBarColorRes(int titleBarColorRes) {
        this.titleBarColorRes = titleBarColorRes;
    }

    /**
     * Both loading-dialog show methods create their dialog here, so a subclass can override this
     * to supply its own.
     */
    public Dialog createLoadingDialog(String message) {
        return DialogHelper.createLoadingDialog(this, message);
    }

    public interface OnAttachedListener {
        void onAttachedToWindow();
    }
}
