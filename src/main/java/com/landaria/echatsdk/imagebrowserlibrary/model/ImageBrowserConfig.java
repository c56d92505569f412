package com.landaria.echatsdk.imagebrowserlibrary.model;

import com.landaria.echatsdk.imagebrowserlibrary.ImageEngine;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.IRequestPermission;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.OnPageChangeListener;

import java.util.ArrayList;

/** How the picture viewer shows one set of pictures. */
public class ImageBrowserConfig {

    /** Which screen orientations the viewer allows. */
    public enum ScreenOrientationType {
        Screenorientation_All,
        ScreenOrientation_Portrait,
        Screenorientation_Landscape
    }

    public ArrayList<ImageModel> imageModelList = new ArrayList<>();
    public int currentPosition;
    public boolean indicatorHide;
    public boolean useShadeView;
    public boolean fullScreenMode;
    public ScreenOrientationType screenOrientationType = ScreenOrientationType.Screenorientation_All;
    public ImageEngine imageEngine;
    public OnPageChangeListener onPageChangeListener;
    public IRequestPermission requestPermission;
}
