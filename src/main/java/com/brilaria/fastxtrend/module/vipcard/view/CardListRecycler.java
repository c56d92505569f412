/*
 * Hosts a horizontal RecyclerView and a banner row inflated from one layout. A scroll listener
 * ties the banner's left margin to the list's scroll offset, so the banner slides with the items.
 * Callers pass the card configs with setConfigModels before calling setBannerVisible, because the
 * banner text and the width sync both read that list. The currency symbol is read once when the
 * view is built. syncRecyclerWidth, after one layout pass, sets the RecyclerView's width to the
 * first item's measured width times the number of configs.
 */
package com.brilaria.fastxtrend.module.vipcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo.CardRecordConfig;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CardListRecycler extends LinearLayout {

    /**
     * Holds the last value given to setBannerVisible and is read only inside that method.
     */
    private boolean showBanner = false;

    private TextView amountAppointText;
    private RelativeLayout amountAppointLayout;

    /**
     * The list is stored by reference; when it is null or empty, the banner text is not set and
     * the width sync does nothing.
     */
    private List<CardRecordConfig> configModels;
    /**
     * Filled once in initView, so a currency change made later in AppSettings does not reach an
     * existing view.
     */
    private String currencySymbol = "";

    public CardListRecycler(Context context) {
        super(context);
        initView(context);
    }

    public CardListRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardListRecycler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CardListRecycler(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Only stores the list and does not refresh the banner, so call it before
     * setBannerVisible(true). It returns this for chaining.
     */
    public CardListRecycler setConfigModels(List<CardRecordConfig> cardRecordConfigModels) {
        this.configModels = cardRecordConfigModels;
        return this;
    }

    /**
     * 同步宽度
     */
    private void syncRecyclerWidth(RecyclerView recyclerView) {
        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        // The listener removes itself at the end of its first callback, so the width is computed
        // once, even when no layout manager or first child was found.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (recyclerView.getLayoutManager() != null) {
                    View marketChildView = recyclerView.getLayoutManager().findViewByPosition(0);
                    if (marketChildView != null && ListUtils.isNotEmpty(configModels)) {
                        // 所有item 总宽度
                        int width = measureItemWidth(marketChildView) * configModels.size();
                        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                        params.width = width;
                        recyclerView.setLayoutParams(params);
                    }
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Both specs are UNSPECIFIED, so the result is the width the view asks for with no parent
     * limit, not the width it was laid out at.
     */
    private int measureItemWidth(View view) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredWidth();
    }

    private void initView(Context context) {
        // The layout is attached to this view, so the returned view is this LinearLayout and
        // lookups search its children.
        View content = LayoutInflater.from(context).inflate(R.layout.view_card_list_recycler, this, true);
        RecyclerView recyclerView = content.findViewById(R.id.recycler_item_01);
        amountAppointLayout = content.findViewById(R.id.rlt_amount_appoint_date_receive);
        amountAppointText = content.findViewById(R.id.tv_amount_appoint_date_receive);
        currencySymbol = AppSettings.getInstance().getCurrencySymbol();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The offset is negated before use; for example, after scrolling 150 px the banner gets
        // leftMargin -150 and moves left with the items. It is updated only while the banner is
        // VISIBLE and has RelativeLayout params.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scrollXDistance = recyclerView.computeHorizontalScrollOffset();
                scrollXDistance = -scrollXDistance;
                if (amountAppointLayout.getVisibility() == View.VISIBLE && amountAppointLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) amountAppointLayout.getLayoutParams();
                    lp.leftMargin = scrollXDistance;
                    amountAppointLayout.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Showing the banner makes it visible first; the text is then replaced only when the first
     * config is non-null and its time parses to a value above 0, otherwise the old text stays. The
     * analytics event is logged whenever the list is non-empty, even if the text was not set.
     */
    public CardListRecycler setBannerVisible(boolean visible) {
        showBanner = visible;
        if(showBanner){
            amountAppointLayout.setVisibility(VISIBLE);
            if(ListUtils.isNotEmpty(configModels)){
                CardRecordConfig cardRecordConfig = configModels.get(0);
                if(cardRecordConfig != null){
                    // A missing or unparsable time falls back to 0 and skips the text update.
                    long utcTimes = NumberUtils.parseLongOrDefault(cardRecordConfig.getUtcTimes(), 0L);
                    if(utcTimes > 0){
                        // The amount is prefixed with the currency symbol, and the time value is
                        // turned into remaining-time text by TimeUtils2.
                        amountAppointText.setText(
                                getContext().getString(R.string.s6_294
                                        , currencySymbol + cardRecordConfig.getAmount()
                                        , TimeUtils2.formatRemaining(getContext(),utcTimes)));
                    }
                }

                //卡券气泡
                AnalyticsTracker.logEvent(MyApplication.instance, "card_countdown_bubble");
            }
        }else{
            // GONE also frees the banner's space in the layout; its old margin and text stay in
            // place for the next show.
            amountAppointLayout.setVisibility(GONE);
        }
        return this;
    }
}
