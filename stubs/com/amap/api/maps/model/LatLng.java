// Stand-in for AMap's com.amap.api.maps.model.LatLng (served only inside the 19 MB 3D map jar
// with native libraries): a latitude/longitude pair.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
