/*
 * Lists Long date values as selectable tabs, with exactly one tab drawn as selected at any time.
 * When isShowToday is set, the first tab shows a fixed string resource instead of its formatted
 * date. The list is the caller's reference, so changes to it appear after the next refresh.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class RankDateAdapter2 extends HeaderFooterAdapter {
    /**
     * Stored by reference from the constructor; getDataCount dereferences it, so it must be
     * non-null.
     */
    List<Long> dates;
    Context context;
    /**
     * Starts at 0, so the first tab is selected until setSelectPos is called.
     */
    int selectPos = 0;
    boolean isShowToday = false;

    public RankDateAdapter2(Context ctx, List<Long> list, boolean isShowToday) {
        context = ctx;
        dates = list;
        this.isShowToday = isShowToday;
    }

    @Override
    public Object getItem(int position) {
        if (dates != null && position < dates.size()) {
            return dates.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankDateViewHolder) {
            RankDateViewHolder viewHolder = (RankDateViewHolder) holder;
            // The selection is cleared first so that a recycled view cannot stay selected at a new
            // position.
            viewHolder.dateView.setSelected(false);
            if (selectPos == position) {
                viewHolder.dateView.setSelected(true);
            }
            viewHolder.dateView.setText(TimeUtils2.formatDate(context,dates.get(position)));

            // This replaces the formatted date set just above, but only at position 0.
            if (isShowToday && position == 0) {
                viewHolder.dateView.setText(context.getString(R.string.s10_30));
            }
        }
    }

    /**
     * A full refresh rebinds both the previously selected row and the newly selected one.
     */
    public void setSelectPos(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return dates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new RankDateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.optiontrade_rankdate_item, parent, false));
    }

    private class RankDateViewHolder extends ClickableViewHolder {
        private TextView dateView;

        public RankDateViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.text_rank_date);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }
}
