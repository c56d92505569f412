/*
 * Binds the user's open option orders into rows of a header/footer list, showing direction, entry
 * price, open time, invested amount, stop-profit amount and an account label. Rows come from
 * holdList, which setItems refills in place. Some row details come from shared singletons:
 * AppSettings supplies the currency symbol and the unit-format switch, and OptionTradeState marks
 * orders as nearest. selectedPosition is set from outside and highlights one row through the
 * selected state of allLayout; callers read it back with getSelectedPosition and getItem.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

/**
 * 实盘持仓Adapter
 *
 */

public class OptionHoldAdapter extends HeaderFooterAdapter {

    /**
     * Position of the highlighted row; -1 means no row is highlighted.
     */
    int selectedPosition = -1;

    // 新开仓规则
    boolean isNewOpenRule;


    Context context;
    List<OptionOrder> holdList;

    public OptionHoldAdapter(Context context, List<OptionOrder> holdList,boolean isNewOpenRule) {
        this.context = context;
        this.holdList = holdList;
        this.isNewOpenRule = isNewOpenRule;
    }

    @Override
    public int getDataCount() {
        return holdList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int dataType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_trade_child_hold, parent, false);
        return new HoldViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only HoldViewHolder rows are bound here; any other holder type is left as it is.
        if (holder instanceof HoldViewHolder) {
            HoldViewHolder holdVH = (HoldViewHolder) holder;
            bindItemView(holdVH, position);
        }
    }

    private void bindItemView(HoldViewHolder holdVH, int position) {
        OptionOrder optionOrder = holdList.get(position);

        // buyType "2" and "1" choose the two triangle icons; for any other value the icon is not
        // set in this bind.
        if ("2".equals(optionOrder.getBuyType())) {
            holdVH.ivType.setImageResource(R.mipmap.green_triangle_v1);
        } else if ("1".equals(optionOrder.getBuyType())) {
            holdVH.ivType.setImageResource(R.mipmap.red_triangle_v1);
        }

        holdVH.priceText.setText(optionOrder.getCreatePrice());
        holdVH.buildingTimeText.setText(TimeUtils2.formatTime(context, optionOrder.getCreateTime()));
        holdVH.investmentText.setText(context.getString(R.string.s2_9, DecimalUtils.formatAmountByMode(optionOrder.getAmount()), AppSettings.getInstance().getCurrencySymbol()));
        String profit = optionOrder.getStopProfitAmount();

        // With unit formatting on, the sign is taken off, the absolute value is formatted with a
        // unit, and the sign is put back; an empty string parses as 0. For example, "-1500"
        // becomes "-" followed by formatWithUnit(1500).
        if (AppSettings.getInstance().isUnitFormat()) {
            String pSymbol = "";
            if (profit.contains("-")) {
                pSymbol = "-";
            }
            double pProfit = Double.parseDouble(NumberUtils.defaultIfEmpty(profit, "0"));
            profit = pSymbol + DecimalUtils.formatWithUnit(Math.abs(pProfit));
        }

        // Any minus marks a loss: every minus sign is removed and the s2_49 template with
        // color_FF4063 is used; otherwise s2_10 with color_00be7c.
        if (profit.contains("-")) {
            String pL = profit.replace("-", "");
            holdVH.profitOrLossText.setText(context.getString(R.string.s2_49, pL, AppSettings.getInstance().getCurrencySymbol()));
            holdVH.profitOrLossText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
        } else {
            holdVH.profitOrLossText.setText(context.getString(R.string.s2_10, profit, AppSettings.getInstance().getCurrencySymbol()));
            holdVH.profitOrLossText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
        }

        // Set on every bind so that a recycled row does not keep an old highlight.
        if (selectedPosition == position) {
            holdVH.allLayout.setSelected(true);
        } else {
            holdVH.allLayout.setSelected(false);
        }
        // The nearby marker is shown or hidden on every bind, driven by the shared
        // OptionTradeState.
        if (OptionTradeState.getInstance().containsNearestOrder(optionOrder)) {
            holdVH.nearbyLayout.setVisibility(View.VISIBLE);
        } else {
            holdVH.nearbyLayout.setVisibility(View.GONE);
        }

        // Hidden first and shown again only for isTest 9 under the new rule, so recycled rows do
        // not keep the icon.
        holdVH.cardTypeView.setVisibility(View.GONE);

        // isTest 2 uses s2_256, isTest 9 depends on isNewOpenRule, and every other value falls
        // back to s2_255.
        if (optionOrder.getIsTest() == 2) {
            holdVH.isTestText.setText(context.getString(R.string.s2_256));

        } else if (optionOrder.getIsTest() == 9) {
            if (isNewOpenRule) { // 新开仓规则
                holdVH.isTestText.setText(context.getString(R.string.s2_255));

                // 显示卡片类型
                holdVH.cardTypeView.setVisibility(View.VISIBLE);

            } else {
                holdVH.isTestText.setText(context.getString(R.string.s10_46));
            }

        } else {
            holdVH.isTestText.setText(context.getString(R.string.s2_255));
        }

    }

    @Nullable
    @Override
    public OptionOrder getItem(int position) {
        // Returns null when the list is null or when position is at or past its end.
        if (holdList != null && position < holdList.size())
            return holdList.get(position);
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, so the list returned by getHoldList stays the same object. A
     * null or empty argument leaves the current rows and sends no notification.
     */
    public void setItems(List<OptionOrder> holdList) {
        if (holdList != null) {
            try {
                if (holdList.size() == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.holdList.clear();
            this.holdList.addAll(holdList);
            notifyDataSetChanged();
        }
    }

    public List<OptionOrder> getHoldList() {
        return holdList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Looks up the row's subviews once at creation so that bindItemView can set them directly.
     */
    private class HoldViewHolder extends ClickableViewHolder {

        private ImageView ivType;

        private TextView priceText;
        private TextView buildingTimeText;
        private TextView investmentText;
        private TextView profitOrLossText;

        private View allLayout;
        private View nearbyLayout;

        private TextView isTestText;

        private ImageView cardTypeView; // 卡片类型图片显示

        public HoldViewHolder(View itemView) {
            super(itemView);
            ivType = itemView.findViewById(R.id.iv_type);
            priceText = itemView.findViewById(R.id.text_price);
            isTestText = itemView.findViewById(R.id.text_is_test);
            buildingTimeText = itemView.findViewById(R.id.text_position_building_time);
            investmentText = itemView.findViewById(R.id.text_investment);
            profitOrLossText = itemView.findViewById(R.id.text_profit_or_loss);
            allLayout = itemView.findViewById(R.id.ll_all);
            nearbyLayout = itemView.findViewById(R.id.ll_nearby);

            cardTypeView = itemView.findViewById(R.id.iv_card_type);
        }
    }
}
