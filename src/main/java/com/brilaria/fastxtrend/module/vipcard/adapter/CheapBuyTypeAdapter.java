/*
 * A spinner-style ArrayAdapter of recharge channels with one selected row, tracked by
 * selectedPosition. getView reuses or inflates a row, then sets the title, the selection marks and
 * the icon. The payType -1 entry uses local icons, and when enough is false it is greyed out and
 * disabled whatever the selection. After the title has been laid out, a one-shot layout listener
 * shows a discount badge in one of two places, chosen by the title's measured width. items is the
 * same list object handed to ArrayAdapter, so replaceItems refills it in place and the base
 * adapter's count follows.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewCache;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CheapBuyTypeAdapter extends ArrayAdapter<RechargeChannel> {

    /**
     * Index into items of the highlighted row; it starts at 0 and setSelectedPosition does not
     * range-check it.
     */
    int selectedPosition = 0;
    Context context;
    List<RechargeChannel> items;
    /**
     * When false, the payType -1 row is drawn disabled and unselectable.
     */
    boolean enough;
    private int rechargeLimit;

    public CheapBuyTypeAdapter(Context context, int resource, List<RechargeChannel> objects, boolean enough) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        this.enough = enough;
    }

    /**
     * Returns null when the index is out of range, which includes an empty list, where 0 < 0
     * fails.
     */
    public RechargeChannel getSelectedItem() {
        if (selectedPosition < items.size())
            return items.get(selectedPosition);
        return null;
    }

    /**
     * Clears and refills the shared list instead of replacing the reference, so ArrayAdapter sees
     * the same contents; the selection goes back to the first row.
     */
    public void replaceItems(List<RechargeChannel> objects) {
        items.clear();
        items.addAll(objects);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeChannel city = items.get(position);
        // A recycled row keeps everything an earlier bind set on it, which is why the selection,
        // the enabled state and the badges below are all set again explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_cheap_buy_type, parent, false);
        }
        View checkView = ViewCache.findViewByIdCached(convertView, R.id.checkView);
        TextView tvTitle = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_title);
        TextView tvFreesecret = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_freesecret);
        ImageView recharge_ioc = convertView.findViewById(R.id.recharge_ioc);
        RelativeLayout rlt_cheap_amount1 = (RelativeLayout) ViewCache.findViewByIdCached(convertView, R.id.rlt_cheap_amount_1);
        RelativeLayout rlt_cheap_amount2 = (RelativeLayout) ViewCache.findViewByIdCached(convertView, R.id.rlt_cheap_amount_2);
        TextView tvCheapAmountText1 = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_cheap_amount1);
        TextView tvCheapAmountText2 = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_cheap_amount2);

        if (null != tvTitle) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
            if (!StringUtils2.isBlank(city.getPayName()))
                tvTitle.setText(city.getPayName());

        }

        // Selection is shown in two ways: the checkView background and the selected state of
        // tvFreesecret.
        if (selectedPosition == position) {
            checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            tvFreesecret.setSelected(true);
        } else {
            checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            tvFreesecret.setSelected(false);
        }

        // Re-enabled on every bind, because a recycled view may have been disabled by the payType
        // -1 branch.
        convertView.setEnabled(true);

        // The payType -1 entry is drawn from local drawables; when enough is false this branch
        // runs after the selection marks and overrides them, so it never looks selected.
        if (city.getPayType() == -1) {
            if (enough) {
                recharge_ioc.setImageResource(R.mipmap.icon_bug_card_dialog_margin);
            } else {
                if (tvTitle != null) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_6D778B));
                }
                recharge_ioc.setImageResource(R.mipmap.icon_bug_card_dialog_margin_no_select);
                checkView.setBackgroundResource(R.mipmap.icon_free_margin_can_not_selected);
                tvFreesecret.setSelected(false);
                convertView.setEnabled(false);
            }

        } else {
            // Other channels load their remote icon through Glide from the pic value, passed
            // through StringUtils2.format.
            Glide.with(context).load(StringUtils2.format(city.getPic())).into(recharge_ioc);
        }

        if (null != tvTitle) {

            // Once the title is measured, show the discount badge beside it if wide enough, otherwise the other badge
            tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvTitle.requestLayout();
                    // Both badges are hidden first so that a recycled row never keeps the badge
                    // from an earlier item.
                    rlt_cheap_amount1.setVisibility(View.GONE);
                    rlt_cheap_amount2.setVisibility(View.GONE);
                    // A missing or unparsable discount falls back to 0, which leaves both badges
                    // hidden.
                    double discountAmount = NumberUtils.parseDouble(city.getDiscountAmount(), 0);

                    if (discountAmount > 0) {
                        // Both badge texts are filled, so whichever one is made visible already
                        // has its label.
                        tvCheapAmountText1.setText(context.getResources().getString(R.string.s6_314, StringUtils2.format(symbol)+DecimalUtils.formatPlain(discountAmount)));
                        tvCheapAmountText2.setText(context.getResources().getString(R.string.s6_314,StringUtils2.format(symbol)+DecimalUtils.formatPlain(discountAmount)));

                        // 110dp is turned into pixels for the current screen; a title 300px wide
                        // where 110dp is 330px fails the test and the second badge is shown.
                        if (tvTitle.getMeasuredWidth() >= context.getResources().getDimensionPixelOffset(R.dimen.margin_110dp)) {
                            rlt_cheap_amount1.setVisibility(View.VISIBLE);

                        } else {
                            rlt_cheap_amount2.setVisibility(View.VISIBLE);
                        }
                    }

                    // The listener removes itself after its first run, so each getView call adds
                    // exactly one single-use layout pass.
                    tvTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }


        return convertView;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setRechargeLimit(int rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
    }

    /**
     * Currency symbol put before the discount amount, after passing through StringUtils2.format.
     */
    private String symbol;

    public CheapBuyTypeAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }
}
