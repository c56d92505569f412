/*
 * Lays out a row of date filter labels for a ranking screen and marks the selected one with an
 * indicator and bold text. The label width is worked out once, when the first holder is created,
 * from the parent width, a fixed gap and the preferred column count of 7. If that gives labels
 * narrower than minItemWidth, the column count is reduced to fit instead. The result is reported
 * once through OnItemWidthListener and applied to every holder. For the leverage ranking, each
 * label is wrapped in a format string. Other types show the label text as it is.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.flashtrade.R;

import java.util.List;

/**
 * 日期过滤适配器
 */
public class RankDateAdapter extends HeaderFooterAdapter {
    /**
     * Passing RANK_TYPE_LEVERAGE as rankType selects the wrapped label, and any other value shows
     * the item text unchanged.
     */
    public static final String RANK_TYPE_OPTION_TRADE = "optionTradeRank";
    public static final String RANK_TYPE_LEVERAGE = "leverageRank";

    public interface OnItemWidthListener {
        void onItemWidthCalculated(int itemWidth);
    }
    Context context;
    List<String> items;
    // 当前选中项
    int selectedPosition = 0;
    // 当前列数
    int columnCount = 7;
    // 每一项的最小显示宽度
    int minItemWidth = 0;
    // 每一项的实际显示宽度
    int itemWidth = 0;
    private String rankType;
    OnItemWidthListener itemWidthListener;
    /**
     * A minItemWidth of zero or less leaves the minimum at 0, so in practice the full seven
     * columns are kept.
     */
    public RankDateAdapter(Context context, List<String> items, int minItemWidth, String rankType, OnItemWidthListener itemWidthListener) {
        this.context = context;
        this.items = items;
        this.rankType = rankType;
        if(minItemWidth > 0){
            this.minItemWidth = minItemWidth;
        }
        this.itemWidthListener = itemWidthListener;
    }

    @Override
    public Object getItem(int position) {
        if(items != null && position < items.size()){
            return items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_rank_date_item, parent, false);
        RecyclerView.ViewHolder holder = new RankDateViewHolder(itemView);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // 宽度动态计算
        if(itemWidth == 0){
            int singleItemWidth = (parent.getWidth() - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_rank_date) * (columnCount - 1)) / columnCount;
            if(singleItemWidth > minItemWidth){
                itemWidth = singleItemWidth;
            }else{
                columnCount = (parent.getWidth() + parent.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_rank_date)) / (minItemWidth + parent.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_rank_date));
                itemWidth = (parent.getWidth() - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_rank_date) * (columnCount - 1)) / columnCount;
            }
            if(itemWidthListener != null){
                itemWidthListener.onItemWidthCalculated(itemWidth);
            }
        }
        lp.width = itemWidth;
        return holder;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankDateViewHolder){
            RankDateViewHolder dateViewHolder = (RankDateViewHolder) holder;
            if(selectedPosition == position){
                dateViewHolder.indicator.setVisibility(View.VISIBLE);
                dateViewHolder.dateText.setTypeface(null, Typeface.BOLD);
            }else{
                // INVISIBLE rather than GONE keeps the indicator's space, so the labels do not
                // shift when the selection moves.
                dateViewHolder.indicator.setVisibility(View.INVISIBLE);
                dateViewHolder.dateText.setTypeface(null, Typeface.NORMAL);
            }
            if(RANK_TYPE_LEVERAGE.equals(rankType)){
                dateViewHolder.dateText.setText(context.getResources().getString(R.string.s6_96, items.get(position)));
            }else{
                dateViewHolder.dateText.setText(items.get(position));
            }
        }
    }

    /**
     * The list passed to the constructor is cleared and refilled in place rather than replaced, so
     * the caller holding it sees the new dates.
     */
    public void replaceData(List<String> dataList) {
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Only redraws, and does not check that the position is inside the list.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    private class RankDateViewHolder extends HeaderFooterAdapter.ClickableViewHolder {
        private TextView dateText;
        private ImageView indicator;
        public RankDateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.text_rank_date);
            indicator = itemView.findViewById(R.id.iv_indicator);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * May be lower than 7 once the width calculation has run with a minimum width the parent could
     * not fit.
     */
    public int getColumnCount(){
        return columnCount;
    }
}
