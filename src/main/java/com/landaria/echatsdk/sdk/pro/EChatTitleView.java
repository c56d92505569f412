/*
 * Builds the chat screen's title bar on top of CommonActivityTitleView. The constructors supply
 * the title text, the scroll choice and a status bar colour. getContentView looks up the toolbar,
 * title text and logo views in the activity, styles the status bar, inflates one of two content
 * stubs and then calls setTitleBar. setTitleBar installs the toolbar as the support action bar
 * with an up arrow and no built-in title, shows the logo only when a bitmap is set, and writes the
 * title into the custom text view. updateTitle keeps the stored title and the text view in step.
 */
package com.landaria.echatsdk.sdk.pro;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.activity.CommonActivityTitleView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;

public class EChatTitleView extends CommonActivityTitleView {

    public TextView titleTextView;

    /**
     * Goes straight to the base three-argument constructor with scrolling off, so this overload
     * passes no status bar colour of its own.
     */
    public EChatTitleView(@NonNull AppCompatActivity baseActivity, int titleRes) {
        super(baseActivity, titleRes, false);
    }

    public EChatTitleView(@NonNull AppCompatActivity baseActivity, @NonNull CharSequence title) {
        this(baseActivity, title, false);
    }

    /**
     * Resolves the title resource to text and uses the echatStatusBar colour as the default status
     * bar colour.
     */
    public EChatTitleView(@NonNull AppCompatActivity baseActivity, int titleRes, boolean isSupportScroll) {
        this(baseActivity, baseActivity.getString(titleRes), isSupportScroll, ColorUtils.getColor(R.color.echatStatusBar));
    }

    public EChatTitleView(@NonNull AppCompatActivity baseActivity, @NonNull CharSequence title, boolean isSupportScroll) {
        this(baseActivity, title, isSupportScroll, ColorUtils.getColor(R.color.echatStatusBar));
    }

    public EChatTitleView(@NonNull AppCompatActivity baseActivity, @NonNull CharSequence title, boolean isSupportScroll, @ColorInt int statusBarColor) {
        super(baseActivity, title, isSupportScroll, statusBarColor);
    }

    @Override
    public View getContentView() {
        // These views are found through the activity, so they must already exist in its view tree
        // when this runs; baseLogo is searched only inside the root title layout.
        titleTextView = mBaseActivity.findViewById(R.id.baseTitle);
        baseTitleRootLayout = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleRootLayout);
        baseTitleToolbar = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleToolbar);
        baseLogoImageview = baseTitleRootLayout.findViewById(R.id.baseLogo);

        // The status bar is painted with echatColorPrimary here, not with the colour given to the
        // constructor. Light mode gives it dark icons, and the added top margin keeps the title
        // layout below the bar.
        BarUtils.setStatusBarColor(mBaseActivity, ColorUtils.getColor(R.color.echatColorPrimary));
        BarUtils.addMarginTopEqualStatusBarHeight(baseTitleRootLayout);
        BarUtils.setStatusBarLightMode(mBaseActivity, true);
        KeyboardUtils.fixAndroidBug5497(mBaseActivity);

        // Picks the scrollable or the fixed content stub; making a ViewStub visible inflates it,
        // and only after that can commonTitleContentView be found.
        if (mIsSupportScroll) {
            mViewStub = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleStubScroll);
        } else {
            mViewStub = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleStubNoScroll);
        }
        mViewStub.setVisibility(View.VISIBLE);

        baseTitleContentView = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.commonTitleContentView);

        // setTitleBar needs the toolbar, logo and title views found above, so it runs only after
        // the lookups.
        setTitleBar();

        return baseTitleContentView;
    }

    @Override
    public void setTitleBar() {
        mBaseActivity.setSupportActionBar(baseTitleToolbar);

        ActionBar ab = mBaseActivity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);

            // With no logo bitmap the logo view is set to GONE, so it takes no space in the
            // toolbar.
            if (baseLogoImageview != null) {
                if (mLogoBitmap != null) {
                    baseLogoImageview.setImageBitmap(mLogoBitmap);
                    baseLogoImageview.setVisibility(View.VISIBLE);
                } else {
                    baseLogoImageview.setVisibility(View.GONE);
                }
            }
        }
        if (titleTextView != null) {
            titleTextView.setText(mTitle);
        }
    }

    @Override
    public int bindLayout() {
        // Layout for this title bar; it has to provide the view ids that getContentView looks up.
        return R.layout.echat_chat_activity_title;
    }

    @Override
    public void updateTitle(CharSequence charSequence) {
        // The title is stored even when the text view has not been found yet, so a later
        // setTitleBar call still shows it.
        this.mTitle = charSequence;
        if (titleTextView != null) {
            titleTextView.setText(charSequence);
        }
    }
}
