/*
 * Shows the review state of a submitted document by querying ProfileViewModel.selectPoipor with
 * the type from the intent. The poiporResult observer turns the returned CardVerifyInfo into rows
 * for FileStateAdapter and logs an analytics event. The reply's status chooses both the rows and
 * whether the reset area is shown, and the submit button opens one of two entry screens depending
 * on the type.
 */
package com.brilaria.fastxtrend.module.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.profile.adapter.FileStateAdapter;
import com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import app.model.CardVerifyInfo;
import app.model.PoiPorItem;

import java.util.ArrayList;
import java.util.List;

public class FvProfileReviewAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FileStateAdapter adapter;
    private ProfileViewModel viewModel;
    /**
     * Read from the "type" extra with 0 as the default; title, events and submit target branch on
     * whether it equals STATUS_PASSED or STATUS_PENDING, and a value matching neither gets no
     * title, no events and no submit action.
     */
    private int reviewType;
    private Button submitButton;
    private FrameLayout resetContainer;
    /**
     * Last reply from the query; null until the first reply arrives, which is why onClick checks
     * it before logging.
     */
    private CardVerifyInfo reviewResult;
    private String sourceOfEntry;
    @Override
    protected void onGoBack() {
        super.onGoBack();
        if (reviewType==CardVerifyInfo.STATUS_PASSED){
            AnalyticsTracker.logEvent(this,"por_fill_entered_back_click");
        }else if (reviewType==CardVerifyInfo.STATUS_PENDING){
            AnalyticsTracker.logEvent(this,"poi_fill_entered_back_click");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fv_profile_review);
        initView();
        // observeViewModels must run before initData, because initData calls selectPoipor on the
        // view model that observeViewModels creates.
        observeViewModels();
        initData();
        BaseActivity.finishActivitiesByName(FVPoiFirstAct.class.getName(), FVPorFirstAct.class.getName(),
                FVProfileUploadIdAct.class.getName(), FVProfileUploadOneAct.class.getName(),FVProfileUploadPorAct.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the query each time the screen comes to the front, so the state is refreshed
        // after returning from an entry screen; on first start this follows the query already sent
        // by initData.
        if (viewModel != null) {
            viewModel.selectPoipor(reviewType);
        }
    }

    private void initData() {
        reviewType = getIntent().getIntExtra("type", 0);
        sourceOfEntry=getIntent().getStringExtra("sourceOfEntry");
        if (reviewType == CardVerifyInfo.STATUS_PASSED) {
            setTitleTextWithColor(getResources().getString(R.string.s8_8), ContextCompat.getColor(this, R.color.white));
        } else if (reviewType == CardVerifyInfo.STATUS_PENDING) {
            setTitleTextWithColor(getResources().getString(R.string.s8_7), ContextCompat.getColor(this, R.color.white));
        }
        viewModel.selectPoipor(reviewType);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_profile_review);
        resetContainer = findViewById(R.id.fl_profile_review_reset);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileStateAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    private void observeViewModels() {
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        viewModel.poiporResult.observe(this, new Observer<HttpResult<CardVerifyInfo>>() {
            @Override
            public void onChanged(HttpResult<CardVerifyInfo> response) {
                dismissLoadingDialog();

                // When the reply or its data is missing, the current rows stay as they are, but
                // the loading dialog is still closed.
                if (response == null || response.getData() == null) {
                    return;
                }

                reviewResult = response.getData();
                bindReviewItems(reviewResult);
                trackResult(reviewResult);
            }
        });
    }

    /**
     * The event prefix is "poi_result" for STATUS_PASSED and "por_result" for STATUS_PENDING; the
     * middle part comes from buildEventName.
     */
    private void trackResult(CardVerifyInfo poiPorObj) {
        if (reviewType == CardVerifyInfo.STATUS_PASSED) {
            AnalyticsTracker.logEvent(this, buildEventName("poi_result", "show", poiPorObj.getStatus()));
        } else if (reviewType == CardVerifyInfo.STATUS_PENDING) {
            AnalyticsTracker.logEvent(this, buildEventName("por_result", "show", poiPorObj.getStatus()));
        }
    }

    /**
     * Sends no source, so sourceOfEntry is null here and is passed on as null to the entry screen.
     */
    public static void start(Context context, int type) {
         Intent intent = new Intent(context, FvProfileReviewAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    public static void startWithSource(Context context, int type,String sourceOfEntry) {
        Intent intent = new Intent(context, FvProfileReviewAct.class);
        intent.putExtra("type", type);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        context.startActivity(intent);
    }

    /**
     * Status 1 gives three rows (upload time, then rows of types 1 and 2, the last carrying the
     * reply); status 3 gives upload time, approval time and a type 3 row carrying the reply; any
     * other status gives one type 3 row with empty texts. Times are parsed as long with 0 as the
     * fallback before formatting.
     */
    public void bindReviewItems(CardVerifyInfo poiPorObj) {
        List<PoiPorItem> items = new ArrayList<>();
        if (1 == poiPorObj.getStatus()) {
            items.add(new PoiPorItem(0, getResources().getString(R.string.s8_80), TimeUtils2.formatTime(this, NumberUtils.parseLongOrDefault(poiPorObj.getPicUploadTime(), 0L))));
            items.add(new PoiPorItem(1, getResources().getString(R.string.s8_10), getResources().getString(R.string.s8_81)));
            PoiPorItem poiPorItem = new PoiPorItem(2, getResources().getString(R.string.s8_83), getResources().getString(R.string.s8_81));
            poiPorItem.setPoiPorObj(poiPorObj);
            items.add(poiPorItem);
        } else if (3 == poiPorObj.getStatus()) {
            items.add(new PoiPorItem(0, getResources().getString(R.string.s8_80), TimeUtils2.formatTime(this, NumberUtils.parseLongOrDefault(poiPorObj.getPicUploadTime(), 0L))));
            items.add(new PoiPorItem(0, getResources().getString(R.string.s8_83), TimeUtils2.formatTime(this, NumberUtils.parseLongOrDefault(poiPorObj.getPicApproveTime(), 0L))));
            PoiPorItem poiPorItem = new PoiPorItem(3, getResources().getString(R.string.s8_84), getResources().getString(R.string.s8_81));
            poiPorItem.setPoiPorObj(poiPorObj);
            items.add(poiPorItem);

        } else {
            PoiPorItem poiPorItem = new PoiPorItem(3, "", "");
            poiPorItem.setPoiPorObj(poiPorObj);
            items.add(poiPorItem);
        }

        // The reset area is visible only for statuses 3, 11 and 12.
        if (3 == poiPorObj.getStatus() || 12 == poiPorObj.getStatus() || 11 == poiPorObj.getStatus()) {
            resetContainer.setVisibility(View.VISIBLE);
        } else {
            resetContainer.setVisibility(View.GONE);
        }
        adapter.setDataAndNotify(items, recyclerView);

    }

    /**
     * Joins prefix, a status tag and suffix; example: ("por_result", "show", 3) gives
     * "por_result_reject_show". Any status other than 0 to 3, 11 or 12 returns "".
     */
    public String buildEventName(String sStr, String eStr, int status) {
        String eventName = "";
        if (status == 0) {
            eventName = sStr + "_default_" + eStr;
        } else if (1 == status) {
            eventName = sStr + "_review_" + eStr;
        } else if (2 == status) {
            eventName = sStr + "_passed_" + eStr;
        } else if (3 == status) {
            eventName = sStr + "_reject_" + eStr;
        } else if (11 == status) {
            eventName = sStr + "_expired_sn_" + eStr;
        } else if (12 == status) {
            eventName = sStr + "_expired_" + eStr;
        }

        return eventName;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // STATUS_PASSED opens FVPorFirstAct and logs a "poi_result" update event; STATUS_PENDING
        // opens FVPoiFirstAct and logs a "por_result" one. The event is skipped while no reply has
        // arrived.
        if (v.getId() == R.id.btn_submit) {
            if (reviewType == CardVerifyInfo.STATUS_PASSED) {
                FVPorFirstAct.startWithSource(this,sourceOfEntry);
                if (reviewResult != null) {
                    AnalyticsTracker.logEvent(this, buildEventName("poi_result", "update", reviewResult.getStatus()));
                }
            } else if (reviewType == CardVerifyInfo.STATUS_PENDING) {
                FVPoiFirstAct.startWithSource(this,sourceOfEntry);
                if (reviewResult != null) {
                    AnalyticsTracker.logEvent(this, buildEventName("por_result", "update", reviewResult.getStatus()));
                }
            }
        }
    }
}
