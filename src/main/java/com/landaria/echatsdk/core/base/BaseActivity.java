package com.landaria.echatsdk.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's screens: {@link #bindLayout()} names the layout (0 for none), then
 * {@link #initData} gets the intent's extras, {@link #initView} the inflated content and
 * {@link #doBusiness()} starts the work. Clicks routed through {@link #applyDebouncing} reach
 * {@link #onDebouncingClick} at most once per {@link #DEBOUNCE_MILLIS}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final long DEBOUNCE_MILLIS = 500;

    protected View mContentView;
    private long lastClickTime;

    public abstract int bindLayout();

    public abstract void initData(@NonNull Bundle extras);

    public abstract void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView);

    public abstract void doBusiness();

    public abstract void onDebouncingClick(@NonNull View view);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        initData(extras != null ? extras : new Bundle());
        setContentLayout();
        initView(savedInstanceState, mContentView);
        doBusiness();
    }

    /** Inflates {@link #bindLayout()} as the content; subclasses may place it differently. */
    protected void setContentLayout() {
        if (bindLayout() > 0) {
            mContentView = LayoutInflater.from(this).inflate(bindLayout(), null);
            setContentView(mContentView);
        }
    }

    public void applyDebouncing(View... views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - lastClickTime >= DEBOUNCE_MILLIS) {
                    lastClickTime = now;
                    onDebouncingClick(v);
                }
            });
        }
    }
}
