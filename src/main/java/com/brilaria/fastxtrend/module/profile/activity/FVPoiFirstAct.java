/*
 * Shows the identity document templates the server supports in a grid, and sends a tap to one of
 * two upload screens depending on the template. onCreate first builds the grid, then registers
 * observers and starts two ProfileViewModel requests with STATUS_PENDING, then reads the intent
 * extras. That order matters: the template observer uses typeAdapter and recyclerView, and
 * initData uses userViewModel. The check result is stored in profileStatus, and the user's basic
 * info supplies userId and may open a guide dialog pointing to AboutYouAct. Basic info is
 * requested again on each resume, and skipNextBasicInfoLoad prevents a duplicate request on the
 * first resume after initData already asked.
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
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo2;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.module.profile.adapter.PoiFirstAdapter;
import com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.fastxtrend.view.rv.OnItemClickListener;
import com.brilaria.fastxtrend.view.rv.SpaceItemDecoration;
import com.brilaria.flashtrade.R;

import app.model.CardTemplate;
import app.model.CardVerifyInfo;

import java.util.List;

public class FVPoiFirstAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FVPoiFirstAct.class.getSimpleName();

    public static int DEFAULT_STATUS = 1;

    private ProfileViewModel profileViewModel;
    public AccountViewModel2 userViewModel;

    /**
     * Nationality id from basic info, as a decimal string. It stays null until basic info
     * succeeds, and upload screens started before that receive null.
     */
    public String userId=null;
    private String sourceOfEntry = null;

    private RecyclerView recyclerView;
    private PoiFirstAdapter typeAdapter;

    /**
     * Result of the STATUS_PENDING commit check. It stays 0 until that request succeeds and is
     * forwarded to whichever upload screen is opened.
     */
    private int profileStatus = 0;

    /**
     * Set only when initData itself requested basic info, so the very next onResume does not
     * request it again.
     */
    private boolean skipNextBasicInfoLoad = false;


    /**
     * Any extras at all (startWithStatus or startWithSource) take the first branch, which reads
     * fileStatus with a default of -1. The guide dialog appears only when fileStatus is exactly 0.
     * With no extras (start), basic info is requested here instead.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            int fileStatus = getIntent().getIntExtra("fileStatus", -1);
            sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
            if (fileStatus == 0) {
                AnalyticsTracker.logEvent(this, "poi_choose_ay_popups_show");
                DialogHelper.createSimpleAuthenticationGuideDialog(FVPoiFirstAct.this, getResources().getString(R.string.s8_63), getResources().getString(R.string.s5_73), new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onPositive(Object extraData) {
                        // Opens AboutYouAct but leaves this screen in place underneath, unlike the
                        // dialog in onUserInfoLoaded.
                        AboutYouAct.openCompleted(FVPoiFirstAct.this, false);
                        AnalyticsTracker.logEvent(FVPoiFirstAct.this, "poi_choose_ay_popups_go");
                    }

                    @Override
                    public void onNegative() {
                        AnalyticsTracker.logEvent(FVPoiFirstAct.this, "poi_choose_ay_popups_later");
                        // Declining the guide closes this screen, because no document can be
                        // chosen without the about-you step.
                        exitCurrentActivity();
                    }
                });
            }
        }else{
            skipNextBasicInfoLoad = true;
            userViewModel.loadBasicInfo();
        }
    }

    private void initView() {
        AnalyticsTracker.logEvent(this, "poi_choose_show");
        setTitleTextWithColor(getResources().getString(R.string.s8_64), ContextCompat.getColor(this, R.color.white));
        recyclerView = (RecyclerView) findViewById(R.id.rv_poi_first_page);
        typeAdapter = new PoiFirstAdapter(null);
        // Six spans per row, so span sizes of 6, 3 and 2 give one, two or three cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item gets the same span, chosen from the item count. With 2 items each
                // takes 3 of 6 spans (two columns), with 1 item it takes all 6, and with 3 or any
                // other count each takes 2 (three per row).
                if(typeAdapter.getItemCount() == 2){
                    return 3;
                }else if(typeAdapter.getItemCount() == 3){
                    return 2;
                }else if(typeAdapter.getItemCount() == 1){
                    return 6;
                }
                return 2;
            }
        });
        // Spacing of 16dp is converted to pixels for the current screen density.
        int padding = DensityUtil.dp2px(FVPoiFirstAct.this, 16.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding, padding));
        recyclerView.setAdapter(typeAdapter);

        typeAdapter.addItemClickListener(new OnItemClickListener<CommonViewHolder>() {
            @Override
            public void onItemClick(CommonViewHolder viewHolder, int position, Object data) {
                if(data instanceof CardTemplate) {
                    CardTemplate cardTemplate = (CardTemplate)data;
                    // A template with getBack() equal to 1 goes to FVProfileUploadIdAct and every
                    // other value goes to FVProfileUploadOneAct. Both receive the same userId,
                    // entry source and profileStatus.
                    if(cardTemplate.getBack() == 1) {
                        FVProfileUploadIdAct.start(FVPoiFirstAct.this, cardTemplate, userId,sourceOfEntry, profileStatus);
                    }else{
                        FVProfileUploadOneAct.start(FVPoiFirstAct.this, cardTemplate, userId,sourceOfEntry, profileStatus);
                    }
                    AnalyticsTracker.logEvent(FVPoiFirstAct.this, "poi_choose_type_click");
                }
            }
        });
    }
    private void observeViewModels() {
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        userViewModel = ViewModelProviders.of(FVPoiFirstAct.this).get(AccountViewModel2.class);
        userViewModel.getBasicInfoLiveData().observe(this, response-> onUserInfoLoaded(response));
        profileViewModel.supportPicsResult.observe(this, new Observer<HttpResult<List<CardTemplate>>>() {
            @Override
            public void onChanged(HttpResult<List<CardTemplate>> response) {
                // Failed responses and null data are ignored, so the grid keeps whatever it showed
                // before. At first that is nothing, because the adapter was created with null.
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        List<CardTemplate> cardTemplateList = response.getData();
                        typeAdapter.setDataAndNotify(cardTemplateList, recyclerView);
                    }
                }
            }
        });
        profileViewModel.checkCommitResult.observe(this, response->onStatusLoaded(response));
        // The commit check and the template list are both requested for STATUS_PENDING; the check
        // result arrives in onStatusLoaded.
        profileViewModel.checkCommitNum(CardVerifyInfo.STATUS_PENDING);
        profileViewModel.loadSupportPics(CardVerifyInfo.STATUS_PENDING);
    }
    private void onUserInfoLoaded(HttpResult<UserInfo2> response) {
        // Any failure, or success with null data, shows the server's error info as a toast.
        if (response.isSuccess() && response.getData()!=null) {
            UserInfo2 userInfo = response.getData();
            if(userInfo != null) {
                // The + "" concatenation turns the numeric id into its string form.
                userId = userInfo.getNationalityId()+"";
            }
            // An about-you status of 0 opens the guide dialog. Both buttons close this screen, and
            // the positive one opens AboutYouAct first.
            if(userInfo.getAboutYouStatus() == 0){
                DialogHelper.createSimpleAuthenticationGuideDialog(FVPoiFirstAct.this, getResources().getString(R.string.s8_63), getResources().getString(R.string.s5_73), new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onPositive(Object extraData) {
                        AboutYouAct.openCompleted(FVPoiFirstAct.this, false);
                        FVPoiFirstAct.this.exitCurrentActivity();
                    }

                    @Override
                    public void onNegative() {
                        FVPoiFirstAct.this.exitCurrentActivity();
                    }
                });
            }
        } else {
            showToast(response.getErrorInfo());
        }
    }
    private void onStatusLoaded(HttpResult<Integer> response) {
        if (response.isSuccess() && response.getData() != null) {
            // A failed or empty check leaves profileStatus unchanged.
            profileStatus = response.getData();
        }
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
        AnalyticsTracker.logEvent(this, "poi_choose_back_click");
    }

    /**
     * Starts with no extras, so initData takes the branch that loads basic info right away.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FVPoiFirstAct.class);
        context.startActivity(intent);
    }

    /**
     * A fileStatus of 0 shows the guide dialog immediately in initData; any other value shows
     * nothing there.
     */
    public static void startWithStatus(Context context, int fileStatus, String sourceOfEntry) {
        Intent intent = new Intent(context, FVPoiFirstAct.class);
        intent.putExtra("fileStatus", fileStatus);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        context.startActivity(intent);
    }


    /**
     * Extras exist but fileStatus does not, so initData reads -1 and shows no dialog. It also
     * skips loading basic info, which the first onResume then requests because the skip flag stays
     * false.
     */
    public static void startWithSource(Context context, String sourceOfEntry) {
        Intent intent = new Intent(context, FVPoiFirstAct.class);
        intent.putExtra("sourceOfEntry", sourceOfEntry);

        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.activity_fv_poi_first, true);
        ActivityInitializer.init(this);
        initView();
        observeViewModels();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Basic info is reloaded on every resume, so coming back from AboutYouAct checks the
        // about-you status again. Without extras it is requested from initData on first
        // start, and that first resume does not request it again.
        if (skipNextBasicInfoLoad) {
            skipNextBasicInfoLoad = false;
        } else {
            userViewModel.loadBasicInfo();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive mode is reapplied on every focus change, whether focus was gained or lost.
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }

    @Override
    public void onClick(View view) {
        // Every click is passed to the click tracker; no view-specific handling follows.
        ClickTracker.trackClick(view);
        view.getId();
    }
}
