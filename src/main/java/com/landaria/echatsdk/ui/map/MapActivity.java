/*
 * Hosts the location map screen. initView builds a MapUIView with a MapUIPresenter, sets the title
 * and restores saved state. The activity then passes touch events, options-menu creation and
 * selection, low-memory and save-state calls on to that view. Each pass-through checks for null,
 * because the view field is only set in initView. Screen orientation comes from the core SDK
 * setting.
 */
package com.landaria.echatsdk.ui.map;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.base.BaseActivity;
import com.landaria.echatsdk.core.base.mvp.BaseView;

/**
 * 地图页面
 *
 */

public class MapActivity extends BaseActivity {
    public MapUIView mapUiView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The view sees every touch before normal dispatch; its return value is ignored, so
        // dispatch always continues to the activity's own handling.
        if (mapUiView != null) {
            mapUiView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int bindLayout() {
        return R.layout.echat_activity_map;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        mapUiView = new MapUIView(this)
                .addPresenter(new MapUIPresenter());
        mapUiView.setTitle(getString(R.string.echat_map));
        mapUiView.restoreState(savedInstanceState);
    }

    @Override
    public void initData(@NonNull Bundle extras) {

    }

    @Override
    public void onDebouncingClick(@NonNull View view) {

    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after super.onCreate, so the screen takes the SDK-wide orientation as it
        // is created.
        setRequestedOrientation(EChatCore.getInstance().getScreenOrientation());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mapUiView != null) {
            // When the view builds the menu itself it returns true, and the default menu setup is
            // skipped.
            if (mapUiView.onCreateMenu(menu)) {
                return true;
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow always closes the screen and never reaches the view.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (mapUiView != null) {
            if (mapUiView.onMenuItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapUiView != null) {
            mapUiView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapUiView != null) {
            mapUiView.saveState(outState);
        }
    }
}
