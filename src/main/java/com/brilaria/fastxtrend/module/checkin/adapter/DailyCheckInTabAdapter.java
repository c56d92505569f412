/*
 * Shows a row of CheckInDayTab tabs with one highlighted and reports taps to an outside listener.
 * The highlighted index lives in selectedPosition, starting at 0. setItems and setSelectedPosition
 * both call notifyDataSetChanged, so every cell is rebound. A tap does not change the highlight
 * itself: the listener must call setSelectedPosition to move the arrow and the selected
 * background.
 */
package com.brilaria.fastxtrend.module.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInDayTab;
import com.brilaria.flashtrade.R;

import java.util.List;

public class DailyCheckInTabAdapter extends HeaderFooterAdapter {

    Context context;
    List<CheckInDayTab> items;
    /**
     * Only compared with the bound position, so a value outside the list range leaves every tab
     * unselected.
     */
    int selectedPosition = 0;
    OnTabClickListener tabClickListener;

    /**
     * Takes a raw List but stores it as List<CheckInDayTab>, so its elements must be CheckInDayTab
     * instances or binding fails with a ClassCastException.
     */
    public DailyCheckInTabAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int type) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_daily_check_in_top, parent, false);
        return new TabViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Assumes every bound holder is a TabViewHolder.
        TabViewHolder viewHolder = (TabViewHolder) holder;
        CheckInDayTab tabData = items.get(position);
        // Both branches set the arrow, the background and the title colour, so recycled cells show
        // the correct state.
        if (selectedPosition == position) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.tabLayout.setBackgroundResource(R.mipmap.bg_task_title_selected);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.tabLayout.setBackgroundResource(R.mipmap.bg_task_title_unselect);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_AAB0BE));
        }
        // The title comes from string resource s5_87 formatted with the tab's nameNo.
        viewHolder.titleText.setText(context.getString(R.string.s5_87, tabData.getNameNo()));
        viewHolder.redDotView.setVisibility(tabData.isShowRed() ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind and captures that bind's position. Clicks are logged
        // through ClickTracker before being forwarded, and they are dropped when no listener is
        // set.
        viewHolder.tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                }
            }
        });
    }

    public void setItems(List<CheckInDayTab> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every cell, because both the old and the new tab must be redrawn.
     */
    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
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

    class TabViewHolder extends HeaderFooterAdapter.ClickableViewHolder {

        private View dividerView;
        private View tabLayout;
        private TextView titleText;
        private ImageView redDotView;
        private ImageView arrowView;

        public TabViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.view);
            tabLayout = itemView.findViewById(R.id.rl_tab);
            titleText = itemView.findViewById(R.id.tv_title);
            redDotView = itemView.findViewById(R.id.iv_red);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Receives the adapter position of the tapped tab.
     */
    public interface OnTabClickListener{
        void onClick(int pos);
    }
}
