/*
 * Shows a horizontal row of day tabs built from CheckInDayTab entries and highlights one of them.
 * selectedPosition is the single piece of state that decides the look of every row. A tap is only
 * reported through OnTabClickListener and does not move the highlight, so the caller must call
 * setSelectedPosition, which redraws the list. setItems swaps the data and also redraws
 * everything.
 */
package com.brilaria.fastxtrend.module.tradereward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInDayTab;
import com.brilaria.flashtrade.R;

import java.util.List;

public class RewardTabAdapter extends HeaderFooterAdapter {

    List<CheckInDayTab> items;
    Context context;
    /**
     * Defaults to 0, so the first tab is highlighted until setSelectedPosition is called.
     */
    int selectedPosition;

    /**
     * The list parameter has no element type, so a list holding other types is accepted here and
     * only fails at the cast in onBindViewHolder.
     */
    public RewardTabAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_trade_reward_top, parent, false);
        return new TabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, final int position) {
        TabViewHolder vh = (TabViewHolder) holder;
        //初始化数据

        CheckInDayTab checkInDayTab = items.get(position);
        // Every branch sets the arrow, background and colour, so a recycled row never keeps the
        // look of the tab it showed before.
        if (selectedPosition == position) {
            vh.arrowView.setVisibility(View.VISIBLE);
            vh.tabLayout.setBackgroundResource(R.mipmap.bg_task_title_selected);
            vh.titleTextView.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            vh.arrowView.setVisibility(View.GONE);
            vh.tabLayout.setBackgroundResource(R.mipmap.bg_task_title_unselect);
            vh.titleTextView.setTextColor(context.getResources().getColor(R.color.color_AAB0BE));
        }

        vh.titleTextView.setText(context.getString(R.string.s5_87, checkInDayTab.getNameNo()));
        // The red dot follows isShowRed on each bind.
        vh.redDotView.setVisibility(checkInDayTab.isShowRed() ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind and captures the position that was current at
        // bind time.
        vh.tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
                if (clickListener != null) {
                    // Only the position is reported and the selection stays as it was. If no
                    // listener is set, the tap is ignored.
                    clickListener.onClick(position);
                }
            }
        });


    }

    public void setItems(List<CheckInDayTab> items) {
        this.items = items;
        // A full refresh is needed because the new list may differ in size and order.
        notifyDataSetChanged();
    }

    /**
     * 设置选中状态
     * @param selectPos
     */
    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
        // A full refresh is needed so that the old tab loses its highlight and the new one gains
        // it. Out-of-range values are not checked and simply leave no tab highlighted.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class TabViewHolder extends ClickableViewHolder {


        private View indicatorView;
        private View tabLayout;
        private TextView titleTextView;
        private ImageView redDotView;
        private ImageView arrowView;


        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.view);
            tabLayout = itemView.findViewById(R.id.rl_tab);
            titleTextView = itemView.findViewById(R.id.tv_title);
            redDotView = itemView.findViewById(R.id.iv_red);
            arrowView = itemView.findViewById(R.id.iv_arrow);

        }


    }

    public interface OnTabClickListener {
        void onClick(int pos);
    }

    public void setClickListener(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null until setClickListener is called.
     */
    OnTabClickListener clickListener;
}
