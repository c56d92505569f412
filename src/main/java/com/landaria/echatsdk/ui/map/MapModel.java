package com.landaria.echatsdk.ui.map;

import com.amap.api.maps.model.LatLng;

/** What the place search looks for: around which point, which word, in which city, which page. */
public class MapModel implements MapContract.MapModel {

    private float zoom = 16f;
    private int page = 1;
    private String keyword = "";
    private String city = "";
    private LatLng center;

    @Override
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setCenter(LatLng center) {
        this.center = center;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public LatLng getCenter() {
        return center;
    }
}
