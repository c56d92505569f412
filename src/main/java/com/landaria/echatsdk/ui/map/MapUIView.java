package com.landaria.echatsdk.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.base.mvp.BaseView;
import com.landaria.echatsdk.model.MapPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The place picker: the places around the device's last known position (or matching a search
 * word), pull to search again, scroll to the end for more; "Send" returns the chosen place as
 * "extra_map_poi".
 */
public class MapUIView extends BaseView<MapUIView> implements MapContract.MapView {

    public static final String EXTRA_MAP_POI = "extra_map_poi";
    private static final String STATE_KEYWORD = "map_keyword";
    private static final int MENU_SEND = 1;

    private final List<MapPoi> pois = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView list;
    private final MapSwipeRefreshLayout refresh;
    private final TextView empty;
    private final EditText keyword;
    private boolean loading;

    public MapUIView(@NonNull FragmentActivity activity) {
        super(activity);
        list = activity.findViewById(R.id.mapList);
        refresh = activity.findViewById(R.id.mapRefresh);
        empty = activity.findViewById(R.id.mapEmpty);
        keyword = activity.findViewById(R.id.mapKeyword);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refresh.setOnRefreshListener(this::refreshAround);
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshAround();
                return true;
            }
            return false;
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (!loading && total > 0 && first + visible >= total && presenter() != null) {
                    loading = true;
                    presenter().loadMorePoi();
                }
            }
        });
    }

    private MapUIPresenter presenter() {
        return getPresenter(MapUIPresenter.class);
    }

    /** Searches anew around the device's last known position. */
    private void refreshAround() {
        MapModel model = presenter().getModel(MapModel.class);
        model.setKeyword(keyword.getText().toString().trim());
        LatLng center = lastKnownPosition();
        if (center == null) {
            refresh.setRefreshing(false);
            empty.setText(R.string.echat_map_no_location);
            empty.setVisibility(View.VISIBLE);
            return;
        }
        model.setCenter(center);
        refresh.setRefreshing(true);
        loading = true;
        presenter().onMapCameraChangeRefresh();
    }

    @SuppressLint("MissingPermission")
    private LatLng lastKnownPosition() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException notGranted) {
                return null;
            }
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }

    @Override
    public void setTitle(CharSequence title) {
        getActivity().setTitle(title);
    }

    @Override
    public void showPois(@NonNull List<MapPoi> newPois) {
        pois.clear();
        adapter.clear();
        appendPois(newPois);
        if (!pois.isEmpty()) {
            list.setItemChecked(0, true);
        }
    }

    @Override
    public List<MapPoi> getPois() {
        return pois;
    }

    @Override
    public void hideLoading() {
        loading = false;
        refresh.setRefreshing(false);
        empty.setText(R.string.echat_map_empty);
        empty.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendPois(@NonNull List<MapPoi> more) {
        pois.addAll(more);
        for (MapPoi poi : more) {
            adapter.add(TextUtils.isEmpty(poi.address) ? poi.title : poi.title + "\n" + poi.address);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            keyword.setText(savedInstanceState.getString(STATE_KEYWORD, ""));
        }
        refreshAround();
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.echat_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_SEND) {
            return false;
        }
        int checked = list.getCheckedItemPosition();
        if (checked >= 0 && checked < pois.size()) {
            getActivity().setResult(FragmentActivity.RESULT_OK, new Intent().putExtra(EXTRA_MAP_POI, pois.get(checked)));
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString(STATE_KEYWORD, keyword.getText().toString());
    }

    @Override
    public void onLowMemory() {
        adapter.notifyDataSetChanged();
    }

    /** Nearby places only (5 km) unless a search word is given, then 50 km. */
    @Override
    public boolean isNationwide() {
        return !TextUtils.isEmpty(keyword.getText().toString().trim());
    }
}
