/*
 * A HeaderFooterAdapter that lists the usage records of a purchased card. Each row shows the use
 * time and amount, plus a status label whose text and color depend on status. Status 4 is the
 * actionable state: it is drawn in an accent color, it logs an analytics event each time it is
 * bound, and a click on its label is passed to OnDetailActionListener. A click on the whole row is
 * first recorded by ClickTracker and then passed to OnDetailItemClickListener.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.UserCardRecord;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.util.List;

public class PurchaseRecordDetailAdapter extends HeaderFooterAdapter {

    Context context;
    List<UserCardRecord> records;
    String symbol;
    OnDetailItemClickListener listener;

    /**
     * The raw List is kept by reference, so addData also changes the caller's list.
     */
    public PurchaseRecordDetailAdapter(Context context, List list, String symbol) {
        this.context = context;
        records = list;
        this.symbol = symbol;
    }

    public void addData(List<UserCardRecord> orderDatas) {
        records.addAll(orderDatas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_record_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DetailViewHolder rh = (DetailViewHolder) holder;
        final UserCardRecord data = records.get(position);
        rh.timeView.setText(TimeUtils2.formatTime(context, data.getUseDateTime()));
        rh.amountView.setText(symbol + data.getAmount());
        // The profit or loss view is hidden for every row.
        rh.profitView.setVisibility(View.GONE);
        // White is the default label color. For a status outside 0 to 4 no text is set, so the
        // label keeps whatever the view held before.
        rh.descView.setTextColor(context.getResources().getColor(R.color.white));

        if (data.getStatus() == 1) {
            rh.descView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
            rh.descView.setText(context.getString(R.string.s6_283));

        } else if (data.getStatus() == 0) {
            rh.descView.setTextColor(context.getResources().getColor(R.color.white));
            rh.descView.setText(context.getString(R.string.s6_154));

        } else if (data.getStatus() == 2) {
            rh.descView.setText(context.getString(R.string.s6_284));
            rh.descView.setTextColor(context.getResources().getColor(R.color.color_6D778B));

        } else if (data.getStatus() == 3) {
            rh.descView.setText(context.getString(R.string.s6_153));
            rh.descView.setTextColor(context.getResources().getColor(R.color.color_6D778B));

        } else if (data.getStatus() == 4) {
            rh.descView.setText(context.getString(R.string.s6_238));
            rh.descView.setTextColor(context.getResources().getColor(R.color.color_527dff));
            // Logged on every bind, including when a row scrolls back into view, so the count is
            // per display rather than per record.
            AnalyticsTracker.logEvent(context, "buy_record_detail_trade_show");
        }

        // The label click acts only for status 4 with a callback set; the callback is read at
        // click time, so setCallback may come after binding.
        rh.descView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getStatus()==4 && (callback != null)) {
                    callback.onDetailAction(data);
                }
            }
        });

        rh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is recorded before the listener runs, so it is tracked even when no
                // listener is set.
                ClickTracker.trackClick(view);
                if (listener != null) listener.onItemClick(position, data);
            }
        });
    }

    /**
     * Replaces the list reference, so later addData calls append to this new list.
     */
    public void setRecords(List<UserCardRecord> data) {
        this.records = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return records.size();
    }

    @Override
    public UserCardRecord getItem(int position) {
        return records.get(position);
    }

    public void setOnItemClickListener(OnDetailItemClickListener listener) {
        this.listener = listener;
    }

    class DetailViewHolder extends ClickableViewHolder {
        private View rootView;
        private TextView timeView;
        private TextView amountView;
        private TextView descView;
        private TextView profitView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_root);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            profitView = (TextView) itemView.findViewById(R.id.tv_profit_or_loss);
        }
    }

    /**
     * Receives the status 4 label action; while it is null those clicks do nothing.
     */
    private OnDetailActionListener callback;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public PurchaseRecordDetailAdapter setCallback(OnDetailActionListener callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDetailActionListener {
        public void onDetailAction(UserCardRecord userCardRecord);
    }

    public interface OnDetailItemClickListener {
        void onItemClick(int position, UserCardRecord data);
    }
}
