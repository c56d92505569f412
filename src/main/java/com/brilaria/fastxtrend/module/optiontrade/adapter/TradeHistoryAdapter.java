/*
 * Shows the user's closed option orders as rows with an icon, contract name, formatted profit or
 * loss, direction, close time and optional markers. One row is highlighted through
 * selectedPosition. The background drawable depends on where a row sits in the data list, so the
 * rows read as one rounded block. setItems replaces the list, but a null or empty list leaves it
 * as it is. addItems appends to it. Both rebind every row.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class TradeHistoryAdapter extends HeaderFooterAdapter {

    Context context;

    /**
     * This is the caller's list; setItems and addItems change it in place.
     */
    List<OptionOrder> items;

    /**
     * Starts at 0, so the first order is highlighted until setSelectedPosition is called.
     */
    int selectedPosition = 0;

    public TradeHistoryAdapter(Context context, List<OptionOrder> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public OptionOrder getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TradeHistoryViewHolder) {
            final TradeHistoryViewHolder myViewHolder = (TradeHistoryViewHolder) holder;
            final OptionOrder order = items.get(position);
            if (selectedPosition == position) {
                myViewHolder.root.setSelected(true);
            } else {
                myViewHolder.root.setSelected(false);
            }
            Glide.with(context).load(order.getIcon()).into(myViewHolder.iconView);
            myViewHolder.nameView.setText(order.getContractName());

            // With signed amounts turned on, the sign is taken off and kept, the number is parsed
            // (a value formatOrDefault cannot read becomes "0"), and formatWithUnit is applied to
            // the absolute value before the "-" is put back. For example, "-1234.5" becomes "-"
            // plus formatWithUnit(1234.5).
            String amt = order.getProfitLoss();
            if (AppSettings.getInstance().isSignedAmount()) {
                String str = "";
                if (amt.contains("-"))
                    str = "-";
                amt = str + DecimalUtils.formatWithUnit(Math.abs(Double.parseDouble(NumberUtils.formatOrDefault(amt, "0"))));
            }
            // A negative amount has every "-" replaced by s2_49 filled with an empty string and
            // the currency symbol, and the digits after it are kept. A non-negative amount is
            // placed into s2_48 together with the symbol.
            if (amt.contains("-")) {
                String str = amt.replace("-", context.getResources().getString(R.string.s2_49, "", AppSettings.getInstance().getCurrencySymbol()));
                myViewHolder.profitView.setText(str);
            } else {

                String str = context.getResources().getString(R.string.s2_48, amt, AppSettings.getInstance().getCurrencySymbol());
                myViewHolder.profitView.setText(str);
            }
            // With closeType 5, the text is green only when isTest is 9 and red otherwise; every
            // other closeType is green.
            if (order.getCloseType() == 5) {
                if (order.getIsTest() == 9) {
                    myViewHolder.profitView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                } else {
                    myViewHolder.profitView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                }
            } else {
                myViewHolder.profitView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
            }

            // Only buyType "2" and "1" set the direction; any other value leaves the recycled
            // row's icon and text as they were.
            if ("2".equals(order.getBuyType())) {
                myViewHolder.directionIcon.setImageResource(R.mipmap.green_triangle_v1);
                myViewHolder.directionText.setText(context.getString(R.string.s2_11));
                myViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
            } else if ("1".equals(order.getBuyType())) {
                myViewHolder.directionIcon.setImageResource(R.mipmap.red_triangle_v1);
                myViewHolder.directionText.setText(context.getString(R.string.s2_12));
                myViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
            }

            myViewHolder.timeView.setText(TimeUtils2.formatTime(context, order.getCloseTime()));

            // The count is data items only, without headers or footers. With three orders, row 0
            // gets the top drawable, row 1 the common one and row 2 the bottom one; a single order
            // gets the only_one drawable.
            int dataItemCnt = items.size();

            if (position == 0 && dataItemCnt == 1) {
                myViewHolder.root.setBackgroundResource(R.drawable.record_only_one_4dp);
            } else if (position == 0 && dataItemCnt > 1) {
                myViewHolder.root.setBackgroundResource(R.drawable.record_top_one_4dp);
            } else if (position != 0 && position < dataItemCnt - 1) {
                myViewHolder.root.setBackgroundResource(R.drawable.record_common_4dp);
            } else if (position != 0 && position == dataItemCnt - 1) {
                myViewHolder.root.setBackgroundResource(R.drawable.record_bottom_one_4dp);
            }

            // The red dot shows only for an order with isLeverage 1 whose notifyStatus is "0".
            if (order.getIsLeverage() == 1 && "0".equals(order.getNotifyStatus())) {
                myViewHolder.redDotIcon.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.redDotIcon.setVisibility(View.GONE);
            }

            // The tag is hidden first so that a recycled row that showed it before is cleared;
            // only isTest 9 shows it again.
            myViewHolder.tagIcon.setVisibility(View.GONE);
            if (order.getIsTest() == 9) {
                myViewHolder.tagIcon.setVisibility(View.VISIBLE);
                myViewHolder.tagIcon.setBackgroundResource(R.mipmap.icon_close_type_e_wallet);
            }
        }
    }


    /**
     * A full rebind clears the old highlight and sets the new one.
     */
    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
        notifyDataSetChanged();
    }

    /**
     * Ignores a null or empty list, so the last loaded page stays on screen; otherwise the
     * contents are replaced.
     */
    public void setItems(List<OptionOrder> list) {
        if (list == null) return;
        try {
            if (list.size() == 0) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current orders for paged loading. Every row is rebound because the old
     * last row needs a new background drawable. Exceptions are printed and swallowed.
     */
    public void addItems(List<OptionOrder> list) {
        try {
            if (list == null || list.isEmpty()) return;
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new TradeHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_trade_child_history, parent, false));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class TradeHistoryViewHolder extends HeaderFooterAdapter.ClickableViewHolder {

        private RelativeLayout root;
        private ImageView iconView;
        private ImageView directionIcon;
        private ImageView redDotIcon;
        private ImageView tagIcon;
        private TextView nameView;
        private TextView profitView;
        private TextView directionText;
        private TextView subtitleView;
        private TextView timeView;

        public TradeHistoryViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.rl);
            iconView = view.findViewById(R.id.iv_icon);
            directionIcon = view.findViewById(R.id.iv_direction);
            redDotIcon = view.findViewById(R.id.iv_red_point);
            nameView = view.findViewById(R.id.tv_name);
            profitView = view.findViewById(R.id.tv_profit_or_loss);
            directionText = view.findViewById(R.id.tv_direction);
            timeView = view.findViewById(R.id.tv_position_building_time);
            tagIcon = view.findViewById(R.id.iv_tag_icon);
        }
    }
}
