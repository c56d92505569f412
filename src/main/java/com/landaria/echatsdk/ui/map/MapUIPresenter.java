/*
 * Finds points of interest around the map center with the AMap PoiSearch API on an IO thread and
 * hands the results to MapUIView. A camera change resets the model page to 1, cancels any running
 * refresh and replaces the shown list. loadMorePoi raises the page, appends the results and steps
 * the page back if the search fails. The model's page and the refreshTask field are the state both
 * paths share. searchPois blocks, so it is only called inside background tasks.
 */
package com.landaria.echatsdk.ui.map;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.landaria.echatsdk.core.base.mvp.BasePresenter;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.model.MapPoi;

import java.util.ArrayList;
import java.util.List;

public class MapUIPresenter extends BasePresenter<MapUIView> implements MapContract.MapPresenter {
    public boolean isRefreshing;
    /**
     * The running camera-refresh task, or null after it fails or is cancelled; it is not cleared
     * on success, which is why the cancel check below also tests isDone.
     */
    public ThreadUtils.Task refreshTask;

    @Override
    public void onBindView() {

    }

    @WorkerThread
    public final List<MapPoi> loadCurrentPois() {
        // The page is read when the background task runs, so a page change made before then
        // decides which page is fetched.
        final int currentPage = getModel(MapModel.class).getPage();
        return searchPois(currentPage);
    }

    @Override
    public void cancelFirstRefresh() {
        if (refreshTask != null) {
            ThreadUtils.cancel(refreshTask);
        }
    }

    @Override
    public void loadMorePoi() {
        MapModel model = getModel(MapModel.class);
        // The page is raised before the task starts, and the task is not stored, so cancelling a
        // refresh does not stop it.
        model.setPage(model.getPage() + 1);
        ThreadUtils.executeByIo(new ThreadUtils.Task<List<MapPoi>>() {
            @Override
            public List<MapPoi> doInBackground() throws Throwable {
                return loadCurrentPois();
            }

            @Override
            public void onSuccess(List<MapPoi> result) {
                // With one POI shown and results [A, B, C] whose first title equals the shown
                // title, only [B, C] is appended, so A does not appear twice.
                if (getView().getPois().size() == 1) {
                    //若上次返回的数据中有当前发送的地址,则删除本次数据中的地址
                    if (result.size() > 0) {
                        MapPoi mapPoi = getView().getPois().get(0);
                        MapPoi currentPoi = result.get(0);
                        if (!TextUtils.isEmpty(mapPoi.title)
                                && mapPoi.title.equals(currentPoi.title)) {
                            result.remove(currentPoi);
                        }
                    }
                }
                getView().appendPois(result);
                getView().hideLoading();
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_MVP", t);
                // A failed load returns the page to its old value: page 3 becomes 4 for the load,
                // then 3 again, so the next load-more asks for page 4 again.
                model.setPage(model.getPage() - 1);
                getView().hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onMapCameraChangeRefresh() {
        // Set before the new task is made, so the refresh always loads the first page.
        getModel(MapModel.class).setPage(1);
        // Only a task that is still pending or running is cancelled; cancelling one that is
        // already done or cancelled is skipped.
        if (refreshTask != null && !refreshTask.isCanceled()
                && !refreshTask.isDone()) {
            ThreadUtils.cancel(refreshTask);
        }
        refreshTask = new ThreadUtils.Task<List<MapPoi>>() {
            @Override
            public List<MapPoi> doInBackground() throws Throwable {
                return loadCurrentPois();
            }

            @Override
            public void onSuccess(List<MapPoi> result) {
                getView().showPois(result);
                getView().hideLoading();
            }

            @Override
            public void onFail(Throwable t) {
                // The identity check keeps an older task's late failure from clearing the
                // reference to a newer task.
                if (refreshTask == this) {
                    refreshTask = null;
                }
                LogUtils.eTag("EChat_MVP", t);
                getView().hideLoading();
            }

            @Override
            public void onCancel() {
                if (refreshTask == this) {
                    refreshTask = null;
                }
            }
        };
        ThreadUtils.executeByIo(refreshTask);
    }

    public final List<MapPoi> searchPois(int page) {
        // Turns the 1-based model page into the query's page number: page 1 becomes 0 and page 3
        // becomes 2, while 0 and negative values are left as they are.
        if (page > 0) {
            page = page - 1;
        }
        MapModel model = getModel(MapModel.class);
        List<MapPoi> mapPoiList = new ArrayList<>();
        PoiSearch.Query query
                = new PoiSearch.Query(model.getKeyword(),
                "01|02|03|04|05|06|07|08|09|10|11|12|13|14|1600|1604|1605|1606|17|20",
                model.getCity());
        // Twenty results per page, so page 3 asks for the results after the first forty.
        query.setPageSize(20);
        query.setPageNum(page);
        // Builds the search center from the model's center.
        LatLonPoint center = convertToLatLonPoint(model.getCenter());
        if (center != null) {
            try {
                PoiSearch search = new PoiSearch(getView().getActivity(), query);
                // The radius is ten times wider when nationwide, and the third argument asks for
                // results sorted by distance.
                if (!getView().isNationwide()) {
                    search.setBound(new PoiSearch.SearchBound(center, 5000, true));//设置周边搜索的中心点以及区域
                } else {
                    search.setBound(new PoiSearch.SearchBound(center, 50000, true));//设置周边搜索的中心点以及区域
                }
                // searchPOI is the blocking call that does the network request on the calling
                // thread.
                PoiResult poiResult = search.searchPOI();
                MapPoi point;
                // A result without a query gives an empty list. Otherwise both branches copy each
                // PoiItem into a MapPoi the same way, whether or not suggested cities came back.
                if (poiResult.getQuery() != null) {
                    if (poiResult.getSearchSuggestionCitys() != null
                            && poiResult.getSearchSuggestionCitys().size() > 0) {
                        for (PoiItem tempItem : poiResult.getPois()
                        ) {
                            point = new MapPoi();
                            point.title = tempItem.getTitle();
                            point.address = tempItem.getSnippet();
                            point.category = tempItem.getTypeDes();
                            point.tel = tempItem.getTel();
                            point.provinceName = tempItem.getProvinceName();
                            point.adName = tempItem.getAdName();
                            point.cityName = tempItem.getCityName();
                            point.businessArea = tempItem.getBusinessArea();
                            point.latitude = tempItem.getLatLonPoint().getLatitude();
                            point.longitude = tempItem.getLatLonPoint().getLongitude();
                            mapPoiList.add(point);
                        }
                    } else {
                        for (PoiItem tempItem : poiResult.getPois()
                        ) {
                            point = new MapPoi();
                            point.title = tempItem.getTitle();
                            point.address = tempItem.getSnippet();
                            point.category = tempItem.getTypeDes();
                            point.tel = tempItem.getTel();
                            point.provinceName = tempItem.getProvinceName();
                            point.adName = tempItem.getAdName();
                            point.cityName = tempItem.getCityName();
                            point.businessArea = tempItem.getBusinessArea();
                            point.latitude = tempItem.getLatLonPoint().getLatitude();
                            point.longitude = tempItem.getLatLonPoint().getLongitude();
                            mapPoiList.add(point);
                        }
                    }
                }
            } catch (AMapException e) {
                // A search error is passed on to the caller.
                Log.e("EChat_MVP", "doSearchQuery: ", e);
                throw new RuntimeException(e);
            }
        }
        return mapPoiList;
    }

    /**
     * 经纬度转换为搜索框所需的经纬度
     *
     * @param latlon 高德的经纬度实体类
     * @return 搜索需要的经纬度实体类
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        // A null latlon throws NullPointerException here, which inside a task ends up in onFail
        // like a search error.
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }
}
