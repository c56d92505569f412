/*
 * Renders take-profit or stop-loss level options, each showing a percentage-and-points label and a
 * money amount derived from the trade amount, fee and stop point passed to setData. The label
 * format resource comes from the OptionTradeMainAct returned by
 * BaseActivity.getOptionTradeMainAct, so binding depends on that activity being available. setData
 * and setSelectIndex do not notify the adapter, so the caller must refresh after them.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.entity.trade.StopProfitOrLossObj;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class StopLevelAdapter extends HeaderFooterAdapter {
    List<StopProfitOrLossObj> levels;
    Context context;
    int selectIndex;
    /**
     * Trade amount that each level's percentage is applied to.
     */
    double amount;
    /**
     * Multiplier applied to each level's point value to get the points shown.
     */
    double stopPoint;
    /**
     * A fraction; it is multiplied by 100 to subtract it from percentages on the take-profit side
     * only.
     */
    double fee;
    boolean isTakeProfit;

    public StopLevelAdapter(Context ctx) {
        levels = new ArrayList<>();
        context = ctx;
    }

    @Override
    public StopProfitOrLossObj getItem(int position) {
        return levels.get(position);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StopLevelViewHolder viewHolder = (StopLevelViewHolder) holder;
        StopProfitOrLossObj obj = levels.get(position);

        if (isTakeProfit) {
            OptionTradeMainAct act = BaseActivity.getOptionTradeMainAct();
            // Take profit: the shown percent is the level percent minus fee × 100. With percent
            // "80" and fee 0.05, this gives 80 − 5 = 75, shown as "+75%". The points are point ×
            // stopPoint, so 10 × 0.5 gives 5.
            viewHolder.pipsText.setText(context.getString(act.amountHintRes, "+" + DecimalUtils.trimTrailingZeros(DecimalUtils.formatSmart(DecimalUtils.parseAmount(obj.getPercent()) - fee * 100))+"%", DecimalUtils.trimTrailingZeros(DecimalUtils.formatSmart(obj.getPoint() * stopPoint))));
            viewHolder.pipsText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
            // The money amount is amount × (percent − fee × 100) / 100. With amount 100, percent
            // 80 and fee 0.05, this is 100 × 75 / 100 = 75, shown after the currency symbol.
            viewHolder.amountText.setText(AppSettings.getInstance().getCurrencySymbol() +DecimalUtils.formatAmountByMode(DecimalUtils.formatSmart(amount * (DecimalUtils.parseAmount(obj.getPercent()) - fee * 100) / 100)));
        } else {
            OptionTradeMainAct act = BaseActivity.getOptionTradeMainAct();
            // Stop loss: the raw percent string gets a "-" prefix with no fee deduction, and the
            // points are computed as for take profit.
            viewHolder.pipsText.setText(context.getString(act.amountHintRes, "-" + obj.getPercent()+"%", DecimalUtils.trimTrailingZeros(DecimalUtils.formatSmart(obj.getPoint() * stopPoint))));
            viewHolder.pipsText.setTextColor(context.getResources().getColor(R.color.color_ff4164));
            // The loss amount is amount × percent / 100. With amount 100 and percent 50, this
            // shows 50.
            viewHolder.amountText.setText(AppSettings.getInstance().getCurrencySymbol() +DecimalUtils.formatAmountByMode(DecimalUtils.formatSmart(amount * DecimalUtils.parseAmount(obj.getPercent()) / 100)));
        }
        viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.white));
        // A single level is always drawn selected with the icon hidden, whatever selectIndex
        // holds.
        if (levels.size() > 1) {
            if (position == selectIndex) {
                viewHolder.layout.setSelected(true);
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layout.setSelected(false);
                viewHolder.selectIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.layout.setSelected(true);
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The list is copied into the owned list, and a null list throws on addAll.
     */
    public void setData(List<StopProfitOrLossObj> list, int index, double amt, double point, double fe, boolean takeProfit) {
        levels.clear();
        levels.addAll(list);
        selectIndex = index;
        amount = amt;
        stopPoint = point;
        fee = fe;
        isTakeProfit = takeProfit;
    }

    /**
     * Only stores the index, so the caller must refresh for the change to show.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    @Override
    public int getDataCount() {
        return levels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new StopLevelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_optiontrade_select_levels, parent, false));
    }

    private class StopLevelViewHolder extends ClickableViewHolder {
        private View layout;
        private TextView pipsText;
        private TextView amountText;
        private ImageView selectIcon;

        public StopLevelViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_amount);
            pipsText = (TextView) itemView.findViewById(R.id.text_pips);
            amountText = (TextView) itemView.findViewById(R.id.text_amount);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

}
