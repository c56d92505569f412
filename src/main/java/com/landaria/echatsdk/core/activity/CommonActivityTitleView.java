package com.landaria.echatsdk.core.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The title bar of a {@link CommonActivity}: its own layout ({@link #bindLayout()}) wraps the
 * screen's content, which goes into {@link #getContentView()}.
 */
public abstract class CommonActivityTitleView {

    protected final AppCompatActivity mBaseActivity;
    protected CharSequence mTitle;
    protected final boolean mIsSupportScroll;
    protected final int mStatusBarColor;
    protected ViewGroup baseTitleRootLayout;
    protected Toolbar baseTitleToolbar;
    protected View mViewStub;
    protected ViewGroup baseTitleContentView;
    protected ImageView baseLogoImageview;
    protected Bitmap mLogoBitmap;

    public CommonActivityTitleView(@NonNull AppCompatActivity baseActivity, int titleRes, boolean isSupportScroll) {
        this(baseActivity, baseActivity.getString(titleRes), isSupportScroll, 0);
    }

    public CommonActivityTitleView(@NonNull AppCompatActivity baseActivity, @NonNull CharSequence title, boolean isSupportScroll,
                                   @ColorInt int statusBarColor) {
        this.mBaseActivity = baseActivity;
        this.mTitle = title;
        this.mIsSupportScroll = isSupportScroll;
        this.mStatusBarColor = statusBarColor;
    }

    /** The title bar's layout, set as the activity's content before {@link #getContentView()}. */
    public abstract int bindLayout();

    /** Sets up the bar and returns the group the screen's content goes into. */
    public abstract View getContentView();

    public abstract void setTitleBar();

    public abstract void updateTitle(CharSequence title);

    /** A logo shown beside the title. */
    public void setLogo(Bitmap logo) {
        mLogoBitmap = logo;
        setTitleBar();
    }
}
