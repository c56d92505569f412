package com.landaria.echatsdk.model;

import java.io.Serializable;

/** A place picked on the map and sent to the chat as a location. */
public class MapPoi implements Serializable {

    public String title;
    public String address;
    public String category;
    public String tel;
    public String provinceName;
    public String adName;
    public String cityName;
    public String businessArea;
    public double latitude;
    public double longitude;
}
