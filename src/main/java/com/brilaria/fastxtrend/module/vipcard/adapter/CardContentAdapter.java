/*
 * Shows a list of CardTaskRecord rows, each with a formatted day time and an amount prefixed by
 * the symbol string given at construction. Rows are built through the data-row hooks of
 * HeaderFooterAdapter: onCreateDataViewHolder inflates a row, onBindViewHolder fills it, and
 * getDataCount and getItem read the same items list. setData swaps that list and redraws every
 * row.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardTaskRecord;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CardContentAdapter extends HeaderFooterAdapter {

    Context context;
    List<CardTaskRecord> items;
    String symbol;

    OnItemClickListener listener;

    /**
     * Replaces the list reference rather than merging into it, then redraws all rows.
     */
    public void setData(List<CardTaskRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The list is stored as given, not copied, so changes the caller makes to it later show up on
     * the next bind; it must not be null because getDataCount calls size() on it.
     */
    public CardContentAdapter(Context context, List items, String symbol) {
        this.context = context;
        this.items = items;
        this.symbol = symbol;
    }

    class ContentViewHolder extends ClickableViewHolder {
        private TextView dateText;
        private TextView amountText;

        public ContentViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            amountText = itemView.findViewById(R.id.tv_amount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_card_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes every holder bound here came from onCreateDataViewHolder.
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        CardTaskRecord item = items.get(position);
        String startText = TimeUtils2.formatDateTime(context, item.getDayTime());
        viewHolder.dateText.setText(startText);
        // The symbol is joined to the amount with no separator.
        viewHolder.amountText.setText(symbol + item.getAmount());

    }

    @Override
    public int getDataCount() {
        // A null list throws here, so a list must be set before the RecyclerView asks for a count.
        return items.size();
    }

    @Override
    public CardTaskRecord getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onClick(int position);
    }

}
