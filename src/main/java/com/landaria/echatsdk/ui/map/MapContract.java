/*
 * MVP contract for picking a location on the map. The view shows or appends POI lists, hides
 * loading and receives activity callbacks; the presenter refreshes when the camera moves and loads
 * further pages; the model holds the search inputs: keyword, city, center, zoom and page.
 */
package com.landaria.echatsdk.ui.map;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.landaria.echatsdk.model.MapPoi;

import java.util.List;

/**
 * 地图定位模块
 *
 */

public interface MapContract {
    interface MapView {

        void setTitle(CharSequence title);

        void showPois(@NonNull final List<MapPoi> pois);

        List<MapPoi> getPois();

        void hideLoading();

        void appendPois(@NonNull final List<MapPoi> pois);

        boolean dispatchTouchEvent(MotionEvent ev);

        void restoreState(@Nullable Bundle savedInstanceState);

        boolean onCreateMenu(Menu menu);

        boolean onMenuItemSelected(MenuItem item);

        void saveState(Bundle outState);

        void onLowMemory();

        /**
         * The presenter uses this to pick the search radius: 50000 when true, 5000 otherwise.
         */
        boolean isNationwide();
    }

    interface MapPresenter {
        void loadMorePoi();

        void onMapCameraChangeRefresh();

        void cancelFirstRefresh();
    }

    interface MapModel {
        void setZoom(float zoom);

        void setPage(int page);

        void setKeyword(String keyword);

        void setCenter(LatLng center);

        /**
         * Pages are counted from 1 here; the presenter subtracts one before querying.
         */
        int getPage();

        String getKeyword();

        void setCity(String city);

        String getCity();

        float getZoom();

        LatLng getCenter();
    }
}
