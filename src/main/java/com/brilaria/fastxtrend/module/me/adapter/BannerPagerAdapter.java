/*
 * Supplies an effectively endless carousel of promotional pages, where instantiateItem picks one
 * of four inflated layouts by position modulo 4 so the same four slides repeat as the user swipes.
 * The first slide's headline joins a currency symbol with an investment amount. These come from
 * the HotSymbolInfo given to the constructor or, when that is null, from region flags in
 * AppSettings. Each page view is added to the container and returned as its own key, which
 * isViewFromObject compares by identity and destroyItem removes. Tapping any page opens the about
 * page in HorizontalWebActivity and logs two analytics events.
 */
package com.brilaria.fastxtrend.module.me.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.config.UrlConfig;
import com.brilaria.fastxtrend.module.me.entity.HotSymbolInfo;
import com.brilaria.fastxtrend.module.web.HorizontalWebActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<Integer> imageResIds;
    private Context context;
    private HotSymbolInfo hotSymbolInfo;
    /**
     * Default amount, overwritten each time the slide with remainder 1 is built, so it holds the
     * last computed value.
     */
    private String investAmount = "20";
    private String symbol = "";

    public BannerPagerAdapter(Context context, List<Integer> imageResIds,HotSymbolInfo data) {
        this.context = context;
        this.imageResIds = imageResIds;
        this.hotSymbolInfo = data;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the pager scroll practically without end, while the
        // content repeats every four positions.
        return Integer.MAX_VALUE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = null;
        // Example: position 5 gives 5 % 4 == 1, so it shows the investment slide, and positions 4
        // and 8 both show the layout for remainder 0.
        if (position % 4 == 1) {
            view = View.inflate(context, R.layout.item_login_view_pager, null);
            TextView title = view.findViewById(R.id.tv_title);
            TextView subTitle = view.findViewById(R.id.tv_sub_title);
            // Server data takes priority over local region settings, and when present both symbol
            // and amount are taken from it as they are.
            if(hotSymbolInfo != null) {
                investAmount = hotSymbolInfo.getInvestAmount();
                symbol = hotSymbolInfo.getSymbol();
            }else{
                symbol = AppSettings.getInstance().getCurrencySymbol();
                // Region checks run in order and the first true one decides, and if none match the
                // amount falls back to "20".
                if(AppSettings.getInstance().isSixKInvestRegion()){
                    investAmount = "6K";
                } else if(AppSettings.getInstance().isTwentyInvestRegion()){
                    investAmount = "20";
                } else if(AppSettings.getInstance().isTenInvestRegion()){
                    investAmount = "10";
                } else if(AppSettings.getInstance().isSecondTenInvestRegion()){
                    investAmount = "10";
                }else{
                    investAmount = "20";
                }
            }
            // The format argument is the symbol and amount joined, e.g. "$" + "20" gives "$20",
            // and the result is parsed as HTML so markup in the string resource takes effect.
            title.setText(Html.fromHtml(context.getString(R.string.s7_7,symbol+investAmount)));
            subTitle.setText(Html.fromHtml(context.getString(R.string.s7_8,"15")));
        } else if (position % 4 == 2) {
            view = View.inflate(context, R.layout.item_login_view_pager_2, null);
            TextView title = view.findViewById(R.id.tv_title);
            TextView subTitle = view.findViewById(R.id.tv_sub_title);
            title.setText(context.getString(R.string.s1_55));
            if(hotSymbolInfo != null){
                // Without hotSymbolInfo the subtitle keeps whatever text the freshly inflated
                // layout defines.
                subTitle.setText(hotSymbolInfo.getHotSymbols());
            }
            subTitle.setTextColor(ContextCompat.getColor(subTitle.getContext(), R.color.color_527dff));
        } else if (position % 4 == 0) {
            view = View.inflate(context, R.layout.item_login_view_pager_0, null);
            TextView title = view.findViewById(R.id.tv_title);
            TextView subTitle = view.findViewById(R.id.tv_sub_title);
            title.setText(Html.fromHtml(context.getString(R.string.s1_57)));
            subTitle.setText(context.getString(R.string.s1_58));
        } else if (position % 4 == 3) {
            view = View.inflate(context, R.layout.item_login_view_pager_3, null);
            TextView title = view.findViewById(R.id.tv_title);
            TextView subTitle = view.findViewById(R.id.tv_sub_title);
            title.setText(context.getString(R.string.s1_59));
            subTitle.setText(context.getString(R.string.s1_60));
        } else {
            ImageView image = new ImageView(context);
            image.setImageResource(imageResIds.get(position % imageResIds.size()));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view = image;
        }
        // The view is attached before being returned, and the pager then uses that same object as
        // the page key.
        container.addView(view);
        // One handler for every slide: whichever page is tapped, it opens the about URL with an
        // empty title and logs both events.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HorizontalWebActivity.start(context, "", UrlConfig.ABOUT_URL);
                AnalyticsTracker.logEvent(context, "click_lunbo1_signup");
                AnalyticsTracker.logEvent(context, "show_about_flash");
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pairs with addView in instantiateItem so pages the pager destroys are detached from the
        // container.
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
