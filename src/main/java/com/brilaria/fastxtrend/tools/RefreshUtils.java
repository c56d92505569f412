package com.brilaria.fastxtrend.tools;

import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;

public class RefreshUtils {

    /** Ends a running pull-down refresh and pull-up load of the view. */
    public static void stopRefresh(PullToRefreshBase<?> view) {
        if (view != null) {
            view.onPullDownRefreshComplete();
            view.onPullUpRefreshComplete();
        }
    }
}
