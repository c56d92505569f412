// Stand-in for the Facebook SDK's resource class com.facebook.R. The app looks up its progress
// bars by com.facebook.R.id.progress_bar; the id is the app's own (res/values/ids_stubs.xml).
package com.facebook;

public final class R {
    public static final class id {
        public static final int progress_bar = com.brilaria.flashtrade.R.id.progress_bar;
    }
}
