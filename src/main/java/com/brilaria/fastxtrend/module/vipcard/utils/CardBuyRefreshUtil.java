package com.brilaria.fastxtrend.module.vipcard.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.logging.DebugLog;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.CountModel;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Timer that refreshes the buy count and passes it to the registered callbacks
 */
public class CardBuyRefreshUtil {
    public static final String TAG = "CardBuyRefreshUtil";

    // The datas (countModel) will be refreshed every 3 seconds while running
    // The datas (countModel) are fetched and observed through the OptionCardViewModel of the OptionTradeMainAct
    private static final long REFRESH_INTERVAL_MS = 3000L;

    private boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshTask;
    private boolean fetching = false;
    private OptionCardViewModel viewModel;

    /**
     * Creates the single shared instance on first use. If the bound activity is no longer alive,
     * it observes again so the timer binds to the current OptionTradeMainAct.
     */
    public static CardBuyRefreshUtil getInstance() {
        if (instance == null) {
            instance = new CardBuyRefreshUtil().init();
        }
        if (!ActivityUtils2.isActivityAlive(instance.activity)) {
            instance.observeData();
        }
        return instance;
    }

    private static CardBuyRefreshUtil instance = null;
    private BaseActivity activity;
    /**
     * The callbacks list is created here and never replaced, so addCallback and removeCallback can
     * rely on it being non-null.
     */
    private CardBuyRefreshUtil init() {
        callbacks = new ArrayList<>();
        observeData();
        return this;
    }

    /**
     * Observe the live data from viewModel to update the datas.
     */
    private void observeData() {
        OptionTradeMainAct mainAct = BaseActivity.getOptionTradeMainAct();
        // Without a live main activity, viewModel stays null and start() does nothing; getInstance
        // tries again on its next call.
        if (!ActivityUtils2.isActivityAlive(mainAct)) {
            return;
        }
        activity = mainAct;
        viewModel = ViewModelProviders.of(mainAct).get(OptionCardViewModel.class);
        fetching = false;
         // data of the refresh count model
        viewModel.getBuyCount().observe(activity, new Observer<HttpResult<CountModel>>() {
            @Override
            public void onChanged(HttpResult<CountModel> response) {
                if (response.isSuccess() && response.getData() != null && ListUtils.isNotEmpty(callbacks)) {
                    DebugLog.debug(TAG, "initViewModel     onChanged             count ===      " + response.getData().getCount());
                    for (RefreshCallback callback : callbacks) {
                        if (callback != null) {
                            callback.onCountChanged(response.getData());
                        }
                    }
                }

                fetching = false;
                // Continue the next refresh only if it is still running
                // Post the refresh and this will perform 3 sec interval (by default)
                if (running) {
                    handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
                }
            }
        });
    }

    /**
     * Calls inside to the FetchBuyCount from OptionCardViewModel
     */
    public void start() {
        if (running) {
            return;

        }
        if (viewModel == null) {
            return;

        }
        // The handler uses the main looper, so fetchBuyCount always runs on the main thread.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // This will trigger the fetch of the Buy Count in ViewModel
                // The result will be observed by the LiveData in observeData()
                // After the response is received, this Runnable will be re-posted if still running
                fetching = true;
                viewModel.fetchBuyCount();
            }
        };
        if (!fetching) {
            handler.post(refreshTask);
        }
        running = true;
    }

    /**
     * Stop the calling.
     */
    public void stop() {
        // This removes a pending fetch. A response already in flight still reaches the callbacks
        // but does not post another fetch.
        running = false;
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /* Callback interface */

    public interface RefreshCallback {
        void onCountChanged(CountModel countModel);
    }

    private List<RefreshCallback> callbacks;

    /**
     * Add a call back.
     */
    public void addCallback(RefreshCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Remove a call back.
     */
    public void removeCallback(RefreshCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }
}
