/*
 * Builds a panel with two lists of stop levels, one for take-profit and one for stop-loss, each
 * shown through its own StopLevelAdapter. A caller first stores the layout mode with
 * setSplitAnchorView. It then calls setDataListAndSelectIndex, which keeps the amount, fee and
 * points, fills both adapters, rebuilds the styled take-profit title from amount × fee, sets
 * margins for the chosen mode and scrolls to the top. Tapping a row moves that adapter's selection
 * and passes the tap to the listener for that list. While OptionTradeGuide is on step 7, a tap or
 * the close button hides the panel and shows guide step 8.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.entity.trade.StopProfitOrLossObj;
import com.brilaria.fastxtrend.module.optiontrade.adapter.StopLevelAdapter;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeGuide;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

/**
 * Suppresses lint's format-string check for the whole class, which covers the s2_275 call that
 * takes three arguments.
 */
@SuppressLint("StringFormatInvalid")
public class OptionTradeLevelsSelectView extends LinearLayout {
    TextView profitTitleText;
    RecyclerView profitRecycler;
    RecyclerView lossRecycler;
    TextView lossText;
    StopLevelAdapter profitAdapter;
    StopLevelAdapter lossAdapter;
    ImageView selectAmountArrow;
    private Context context;

    /**
     * 两个集合的选中index
     */
    int profitSelectIndex;
    int lossSelectIndex;

    /**
     * 下单金额
     */
    double amount;
    /**
     * 手续费
     */
    double fee;
    /**
     * Stop-profit and stop-loss points, kept from the last setDataListAndSelectIndex call and
     * passed on to the two adapters.
     */
    double stopProfitPoint;
    double stopLossPoint;

    private View closeButton;

    LevelSelectListener lossClickListener;
    LevelSelectListener profitClickListener;
    private NestedScrollView scrollView;
    /**
     * 0 picks the first margin set under the new open rule. Any other value picks the second set.
     */
    int currentUserType;
    int defaultIndex = -1;

    public OptionTradeLevelsSelectView(Context context) {
        super(context);
        initViews();
    }

    View splitAnchorView;
    /**
     * Chooses between the new-rule margin sets and the single old-rule set in
     * setDataListAndSelectIndex.
     */
    boolean isNewOpenRule;

    private void initViews() {
        // Kept so that the click handlers can cast it to BaseActivity for the guide. When a guide
        // step is 7, the view must therefore sit in a BaseActivity, or the cast throws.
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_optiontrade_select_levels, this);
        closeButton = findViewById(R.id.iv_close);
        scrollView = findViewById(R.id.scroll_view);
        profitTitleText = findViewById(R.id.tv_stop_profit_title_and_fee);
        profitRecycler = findViewById(R.id.recycler_stop_profit);
        lossText = findViewById(R.id.tv_stop_loss_text);
        lossRecycler = findViewById(R.id.recycler_stop_loss);
        selectAmountArrow = findViewById(R.id.img_selectamount_rightarrow);

        lossText.setText(context.getString(R.string.s2_106));
        profitRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        lossRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        profitAdapter = new StopLevelAdapter(getContext());
        profitRecycler.setAdapter(profitAdapter);
        profitAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // Guide step 7 hides the panel and moves the guide to step 8. The selection logic
                // below still runs for the same tap.
                if (OptionTradeGuide.currentStep == 7) {
                    OptionTradeLevelsSelectView.this.setVisibility(GONE);
                    OptionTradeGuide.showStep8((BaseActivity) context, ((BaseActivity) context).findViewById(R.id.rel_optiontrade_guide));
                }
                // A tap changes the selection only when the adapter reports more than one item.
                // With a single item, only the guide step above can happen.
                if (profitAdapter.getItemCount() > 1) {
                    // Uses the fields stored by the last data call. For example, amount 100 and
                    // fee 0.05 give a money value of 5, and fee × 100 gives a rate of 5, shown
                    // with a % sign after formatting.
                    double profitMoney = amount * fee;
                    String tipText = context.getString(R.string.s2_107) + " " + context.getString(R.string.s2_275, AppSettings.getInstance().getCurrencyUnit(), DecimalUtils.formatAmountTwoDecimals(DecimalUtils.formatDecimal(profitMoney, 2)), DecimalUtils.trimTrailingZeros(DecimalUtils.formatDecimal(DecimalUtils.multiply2(fee, 100.0), 2)) + "%");
                    SpannableString tipTextSpanne = new SpannableString(tipText);
                    // The span boundary is the length of the s2_107 caption. The caption gets
                    // white text at 12dp. The space and the formatted money and rate after it get
                    // gray text at 8dp.
                    int hint01TextLength = context.getString(R.string.s2_107).length();
                    int tipTextLength = tipText.length();
                    tipTextSpanne.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFFF)), 0, hint01TextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tipTextSpanne.setSpan(new AbsoluteSizeSpan(12, true), 0, hint01TextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    tipTextSpanne.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6D778B)), hint01TextLength, tipTextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tipTextSpanne.setSpan(new AbsoluteSizeSpan(8, true), hint01TextLength, tipTextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    profitTitleText.setText(tipTextSpanne);

                    // Redraws the whole list so the row that was highlighted before loses its
                    // highlight and the tapped row gains it.
                    profitAdapter.setSelectIndex(position);
                    profitAdapter.notifyDataSetChanged();
                    // The listener is optional. Selection still changes when none is set.
                    if (profitClickListener != null) {
                        profitClickListener.onItemSelected(item, view, position);
                    }
                }
            }
        });

        lossAdapter = new StopLevelAdapter(getContext());
        lossRecycler.setAdapter(lossAdapter);
        lossAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                if (OptionTradeGuide.currentStep == 7) {
                    OptionTradeLevelsSelectView.this.setVisibility(GONE);
                    OptionTradeGuide.showStep8((BaseActivity) context, ((BaseActivity) context).findViewById(R.id.rel_optiontrade_guide));
                }
                // Same rule for the stop-loss list, but the loss title is fixed text, so nothing
                // is rebuilt here.
                if (lossAdapter.getItemCount() > 1) {
                    lossAdapter.setSelectIndex(position);
                    lossAdapter.notifyDataSetChanged();
                    if (lossClickListener != null) {
                        lossClickListener.onItemSelected(item, view, position);
                    }
                }
            }
        });


        // Closing logs the click and an analytics event and hides the panel. Under guide step 7 it
        // also moves the guide to step 8, just as a row tap does.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                OptionTradeLevelsSelectView.this.setVisibility(GONE);
                AnalyticsTracker.logEvent(context, "quick_tpsl_float_x");

                if (OptionTradeGuide.currentStep == 7) {
                    OptionTradeGuide.showStep8((BaseActivity) context, ((BaseActivity) context).findViewById(R.id.rel_optiontrade_guide));
                }
            }
        });
    }

    /**
     * A null profit list returns at once and changes nothing, not even the stored fields. Call
     * setSplitAnchorView first, because the margins below read what it stores.
     */
    public void setDataListAndSelectIndex(List<StopProfitOrLossObj> list, List<StopProfitOrLossObj> list_stoplos, int profitSelectIndex, int lossSelectIndex, double amount, double fee, double stopProfitPoint, double stopLossPoint
            , boolean isshowerrortips) {
        if (list == null) {
            return;
        }
        this.profitSelectIndex = profitSelectIndex;
        this.lossSelectIndex = lossSelectIndex;
        this.amount = amount;
        this.fee = fee;
        this.stopProfitPoint = stopProfitPoint;
        this.stopLossPoint = stopLossPoint;

        // Both adapters get the same amount and fee. Each gets its own point value, and the last
        // argument is true for the profit list and false for the loss list.
        profitAdapter.setData(list, profitSelectIndex, amount, stopProfitPoint, fee, true);
        profitAdapter.notifyDataSetChanged();
        lossAdapter.setData(list_stoplos, lossSelectIndex, amount, stopLossPoint, fee, false);
        lossAdapter.notifyDataSetChanged();


        // Same title formula as the profit click handler, so a change to one must be made in the
        // other.
        double profitMoney = amount * fee;
        String tipText = context.getString(R.string.s2_107) + " " + context.getString(R.string.s2_275, AppSettings.getInstance().getCurrencyUnit(), DecimalUtils.formatAmountTwoDecimals(DecimalUtils.formatDecimal(profitMoney, 2)), DecimalUtils.trimTrailingZeros(DecimalUtils.formatDecimal(DecimalUtils.multiply2(fee, 100.0), 2)) + "%");
        SpannableString tipTextSpanne = new SpannableString(tipText);
        int hint01TextLength = context.getString(R.string.s2_107).length();

        int tipTextLength = tipText.length();
        tipTextSpanne.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFFF)), 0, hint01TextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipTextSpanne.setSpan(new AbsoluteSizeSpan(12, true), 0, hint01TextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tipTextSpanne.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6D778B)), hint01TextLength, tipTextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipTextSpanne.setSpan(new AbsoluteSizeSpan(8, true), hint01TextLength, tipTextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        profitTitleText.setText(tipTextSpanne);
        lossText.setText(context.getString(R.string.s2_106));


        int splitLoc[] = new int[2];
        if (splitAnchorView != null) {
            splitAnchorView.getLocationOnScreen(splitLoc);
        }
        // The margins below are written into the existing layout params objects of the scroll view
        // and the arrow.
        ViewGroup.MarginLayoutParams scrollViewLp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        ViewGroup.MarginLayoutParams selectAmountArrowLp = (ViewGroup.MarginLayoutParams) selectAmountArrow.getLayoutParams();
        // Chooses among three margin sets: the new rule with user type 0, the new rule with
        // another type, and the old rule. Within each set, the arrow's bottom margin also depends
        // on whether an anchor is set, whether error tips are shown, and the language.
        if (isNewOpenRule) {
            if (currentUserType == 0) {
                scrollViewLp.topMargin = ListUtils.dip2px(getContext(), 32f);
                scrollViewLp.bottomMargin = ListUtils.dip2px(getContext(), 32f);
                selectAmountArrowLp.topMargin = ListUtils.dip2px(getContext(), 22f);
                selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 32f);
                // Example: new rule, user type 0, an anchor set and error tips on. With language
                // "zh-TW" the arrow's bottom margin is 15.5dp; with any other language it is 6dp.
                // Without an anchor or without tips it is 31.5dp.
                if (splitAnchorView != null && isshowerrortips) {

                    // The language code must match "zh-TW" exactly. Any other code takes the else
                    // branch.
                    if (LanguageUtils2.getLanguage(getContext()).equals("zh-TW")) {
                        selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 15.5f);
                    } else {
                        selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 6f);
                    }
                } else {
                    selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 31.5f);
                }
            } else {
                // For user types other than 0, the scroll view gets larger margins (53dp top,
                // 100dp bottom) and the arrow has no top margin.
                scrollViewLp.topMargin = ListUtils.dip2px(getContext(), 53f);
                scrollViewLp.bottomMargin = ListUtils.dip2px(getContext(), 100f);
                selectAmountArrowLp.topMargin = ListUtils.dip2px(getContext(), 0f);
                if (splitAnchorView != null && isshowerrortips) {

                    if (LanguageUtils2.getLanguage(getContext()).equals("zh-TW")) {
                        selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 30.5f);
                    } else {
                        selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 21f);
                    }
                } else {
                    selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 70.5f);
                }
            }
        } else {
            // Old-rule set: 13dp top and 32dp bottom on the scroll view. The arrow's bottom margin
            // is 30.5dp or 21dp when tips are shown with an anchor, and 46.5dp otherwise.
            scrollViewLp.topMargin = ListUtils.dip2px(getContext(), 13f);
            scrollViewLp.bottomMargin = ListUtils.dip2px(getContext(), 32f);
            selectAmountArrowLp.topMargin = ListUtils.dip2px(getContext(), 0f);
            if (splitAnchorView != null && isshowerrortips) {

                if (LanguageUtils2.getLanguage(getContext()).equals("zh-TW")) {
                    selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 30.5f);
                } else {
                    selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 21f);
                }
            } else {
                selectAmountArrowLp.bottomMargin = ListUtils.dip2px(getContext(), 46.5f);
            }
        }
        // Each new data set starts with the list scrolled to its top.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Only stores the values. They take effect at the next setDataListAndSelectIndex call, which
     * reads all three.
     */
    public void setSplitAnchorView(View splitAnchorView, boolean isnewopenrule, int currenttype) {
        this.splitAnchorView = splitAnchorView;
        this.isNewOpenRule = isnewopenrule;
        this.currentUserType = currenttype;
    }

    public OptionTradeLevelsSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OptionTradeLevelsSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Holds one listener, so a new call replaces the previous one. A null listener is allowed
     * because the click handler checks for it.
     */
    public void setOnItemLossClick(LevelSelectListener levelSelectListener) {
        lossClickListener = levelSelectListener;
    }

    public void setOnItemProfitClick(LevelSelectListener levelSelectListener) {
        profitClickListener = levelSelectListener;
    }


    /**
     * Gets the tapped item, its row view and its adapter position, only after the adapter's
     * selection has been updated.
     */
    public interface LevelSelectListener {
        void onItemSelected(Object item, View view, int position);
    }
}
