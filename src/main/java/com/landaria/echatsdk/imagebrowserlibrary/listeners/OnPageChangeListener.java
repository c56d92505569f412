package com.landaria.echatsdk.imagebrowserlibrary.listeners;

/** Told which picture the viewer shows now. */
public interface OnPageChangeListener {

    void onPageSelected(int position);
}
