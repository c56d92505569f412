/*
 * Shows the document templates the server lists for STATUS_PASSED in a grid and opens
 * FVProfileUploadPorAct with the tapped template, the entry source and fileStatus. onCreate builds
 * the grid, then reads sourceOfEntry from the intent, then registers observers and starts the
 * commit check and template requests. The observers rely on recyclerView and typeAdapter already
 * existing. When the templates arrive, the observer swaps in a layout manager whose column count
 * depends on how many there are. A successful commit check overwrites fileStatus before it is
 * forwarded on a tap.
 */
package com.brilaria.fastxtrend.module.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.ActivityInitializer;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel;
import com.brilaria.fastxtrend.module.profile.adapter.PoiFirstAdapter;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.fastxtrend.view.rv.OnItemClickListener;
import com.brilaria.fastxtrend.view.rv.SpaceItemDecoration;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.model.CardTemplate;
import app.model.CardVerifyInfo;

import java.util.List;

public class FVPorFirstAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FVPorFirstAct.class.getSimpleName();
    private ProfileViewModel profileViewModel;

    /**
     * Starts at 0 and is replaced only by a successful STATUS_PASSED commit check result. A tap
     * before that response forwards 0.
     */
    private int fileStatus = 0;
    private String sourceOfEntry = null;


    private RecyclerView recyclerView;
    private PoiFirstAdapter typeAdapter;


    /**
     * Keeps only the entry source, which is null when started through start(), and logs it for
     * debugging.
     */
    private void initData() {
        getIntent().getIntExtra("fileStatus", 0);
        sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
        DebugLog.debug(TAG,"sourceOfEntry=="+sourceOfEntry);
    }

    private void initView() {
        AnalyticsTracker.logEvent(this, "por_choose_show");
        setTitleTextWithColor(getResources().getString(R.string.s8_8), ContextCompat.getColor(this, R.color.white));
        recyclerView = (RecyclerView) findViewById(R.id.rv_poi_first_page);
        typeAdapter = new PoiFirstAdapter(null);
        // Placeholder two-column grid, used only until the template list arrives and replaces it.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        int padding = DensityUtil.dp2px(FVPorFirstAct.this, 16.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding, padding));
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.addItemClickListener(new OnItemClickListener<CommonViewHolder>() {
            @Override
            public void onItemClick(CommonViewHolder viewHolder, int position, Object data) {
                if(data instanceof CardTemplate) {
                    CardTemplate cardTemplate = (CardTemplate)data;
                    // Every tapped template goes to the same upload screen; there is no branch on
                    // the template the way FVPoiFirstAct has.
                    FVProfileUploadPorAct.start(FVPorFirstAct.this, cardTemplate,sourceOfEntry, fileStatus);
                    AnalyticsTracker.logEvent(FVPorFirstAct.this, "por_choose_type_click");
                }
            }
        });

    }

    private void observeViewModel() {
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        profileViewModel.supportPicsResult.observe(this, new Observer<HttpResult<List<CardTemplate>>>() {
            @Override
            public void onChanged(HttpResult<List<CardTemplate>> response) {
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        List<CardTemplate> cardTemplateList = response.getData();
                        // Fewer than three templates give two columns; for example, 2 items fill
                        // one row. Three or more give three columns, so 5 items become rows of 3
                        // and 2. A new layout manager is set on every successful response.
                        if(cardTemplateList.size() < 3){
                            recyclerView.setLayoutManager(new GridLayoutManager(FVPorFirstAct.this, 2));
                        }else{
                            recyclerView.setLayoutManager(new GridLayoutManager(FVPorFirstAct.this, 3));
                        }
                        // Failed responses and null data skip this, so the grid keeps its previous
                        // items and layout.
                        typeAdapter.setDataAndNotify(cardTemplateList, recyclerView);
                    }
                }
            }
        });
        profileViewModel.checkCommitResult.observe(this, response->onStatusLoaded(response));
        // Both requests use STATUS_PASSED, whereas FVPoiFirstAct uses STATUS_PENDING.
        profileViewModel.checkCommitNum(CardVerifyInfo.STATUS_PASSED);

        profileViewModel.loadSupportPics(CardVerifyInfo.STATUS_PASSED);
    }
    private void onStatusLoaded(HttpResult<Integer> response) {
        if (response.isSuccess() && response.getData() != null) {
            // A failed or empty check leaves the previous fileStatus in place.
            fileStatus = response.getData();
        }
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
        AnalyticsTracker.logEvent(this, "por_choose_back_click");
    }

    /**
     * Starts without a source, so sourceOfEntry stays null and null is forwarded to the upload
     * screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FVPorFirstAct.class);
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, String sourceOfEntry) {
        Intent intent = new Intent(context, FVPorFirstAct.class);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        context.startActivity(intent);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.activity_fv_por_first, true);
        ActivityInitializer.init(this);
        // initView must come before observeViewModel because the template observer replaces the
        // layout manager of recyclerView and fills typeAdapter.
        initView();
        initData();
        observeViewModel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied on every focus change, whether focus was gained or lost.
        setImmersiveMode();
    }
    @Override
    public void onClick(View view) {
        // Every click is passed to the click tracker; no view-specific handling follows.
        ClickTracker.trackClick(view);
        view.getId();
    }

}
