/*
 * A HeaderFooterAdapter that lists card purchase records of type CardInfo. Each bound row shows a
 * line built from the card type with its price and validity period, the creation time, and the
 * amount paid. For status 3 it adds a line with the returned amount. A row click is passed to
 * OnRecordClickListener with the position and record. addData appends to the list given to the
 * constructor, and setRecords swaps in another list.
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
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.util.List;

public class PurchaseRecordAdapter extends HeaderFooterAdapter {

    Context context;
    List<CardInfo> records;
    /**
     * Currency symbol passed into every formatted amount and put before the paid amount.
     */
    String symbol;
    OnRecordClickListener listener;

    /**
     * The raw List is kept by reference, so addData also changes the caller's list.
     */
    public PurchaseRecordAdapter(Context context, List list, String symbol) {
        this.context = context;
        records = list;
        this.symbol = symbol;
    }

    public void addData(List<CardInfo> orderDatas) {
        records.addAll(orderDatas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder rh = (RecordViewHolder) holder;
        CardInfo data = records.get(position);
        // Stays empty for any card type other than 1, 2 or 11, so such rows show a blank name
        // line.
        String cardDate = "";

        if (data.getCardType() == 1) {
            context.getString(R.string.s6_124);
            // The format takes, in order, the symbol, the equivalent price, the start time and the
            // end time; types 2 and 11 use the same arguments with their own strings.
            cardDate = context.getString(R.string.s6_147, symbol, data.getEqPrice(),
                    TimeUtils2.formatTime(context, data.getStarTime()), TimeUtils2.formatTime(context, data.getEndTime()));

        } else if (data.getCardType() == 2) {
            context.getString(R.string.s6_125);
            cardDate = context.getString(R.string.s6_189, symbol, data.getEqPrice(),
                    TimeUtils2.formatTime(context, data.getStarTime()), TimeUtils2.formatTime(context, data.getEndTime()));

        } else if (data.getCardType() == 11) {
            context.getString(R.string.s6_237);
            cardDate = context.getString(R.string.s6_290, symbol, data.getEqPrice(),
                    TimeUtils2.formatTime(context, data.getStarTime()), TimeUtils2.formatTime(context, data.getEndTime()));
        }

        rh.nameView.setText(cardDate);
        rh.timeView.setText(TimeUtils2.formatDateTime(context, data.getCreateTime()));
        // The amount is joined as it is, with no decimal formatting.
        rh.priceView.setText(symbol + data.getAmount());

        // The refund line appears only for status 3. For other statuses it is hidden again,
        // because recycled holders may still show it.
        if (data.getStatus() == 3) {
            rh.descView.setVisibility(View.VISIBLE);
            rh.descView.setText(context.getString(R.string.s6_148, symbol, data.getReturnAmt()));
        } else {
            rh.descView.setVisibility(View.GONE);
        }

        // Captures this bind's position and record, but reads listener at click time, so a
        // listener set after binding still receives clicks.
        rh.rootView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRecordClick(position, data);
            }
        });
    }

    /**
     * Replaces the list reference, so later addData calls append to this new list instead of the
     * constructor's.
     */
    public void setRecords(List<CardInfo> data) {
        this.records = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return records.size();
    }

    @Override
    public CardInfo getItem(int position) {
        return records.get(position);
    }

    /**
     * Passing null stops click delivery, because the click handler checks for null.
     */
    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    class RecordViewHolder extends ClickableViewHolder {
        private View rootView;
        private TextView nameView;
        private TextView timeView;
        private TextView priceView;
        private TextView descView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_root);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    public interface OnRecordClickListener {
        void onRecordClick(int position, CardInfo data);
    }
}
