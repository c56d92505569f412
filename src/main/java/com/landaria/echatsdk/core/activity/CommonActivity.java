package com.landaria.echatsdk.core.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landaria.echatsdk.core.base.BaseActivity;

/**
 * A screen with a title bar: {@link #bindTitleView()} makes the bar (from {@link #bindTitleRes()}
 * or {@link #bindTitle()}), and the screen's layout goes into the bar's content group.
 */
public abstract class CommonActivity extends BaseActivity {

    protected CommonActivityTitleView mTitleView;

    /** The title bar, or null for none. */
    public abstract CommonActivityTitleView bindTitleView();

    /** The title's string resource, or -1 to use {@link #bindTitle()}. */
    public int bindTitleRes() {
        return -1;
    }

    public CharSequence bindTitle() {
        return null;
    }

    public boolean isSupportScroll() {
        return true;
    }

    public CommonActivityTitleView getTitleView() {
        return mTitleView;
    }

    /** The log tag of the screen. */
    public abstract String getTAG();

    @Override
    protected void setContentLayout() {
        mTitleView = bindTitleView();
        if (mTitleView == null) {
            super.setContentLayout();
            return;
        }
        setContentView(mTitleView.bindLayout());
        ViewGroup content = (ViewGroup) mTitleView.getContentView();
        if (bindLayout() > 0) {
            mContentView = LayoutInflater.from(this).inflate(bindLayout(), content, false);
            content.addView(mContentView);
        }
    }

    @Override
    public void initData(@NonNull Bundle extras) {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onDebouncingClick(@NonNull View view) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.updateTitle(title);
        }
    }
}
