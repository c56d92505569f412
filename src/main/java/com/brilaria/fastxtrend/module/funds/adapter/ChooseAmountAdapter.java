/*
 * Shows preset deposit amounts as tappable items, each with the currency symbol plus the amount
 * formatted by DecimalUtils and a badge for recommended options. A tap passes the option's raw
 * amount string to the listener set through setItemClickListener and logs an analytics event named
 * after the item's position. setData swaps in a new list and redraws every item.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.funds.entity.RechargeOption;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.view.RotateTextView;
import com.brilaria.flashtrade.R;

import java.util.List;

public class ChooseAmountAdapter extends com.brilaria.fastxtrend.base.HeaderFooterAdapter {

    List<RechargeOption> items;
    Context context;
    AmountClickListener itemClickListener;
    public ChooseAmountAdapter(Context context, List<RechargeOption> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_amount, parent, false);
        return new AmountViewHolder(view);
    }

    public void setData(List<RechargeOption> chooseAmounts) {
        // The list reference is replaced, not copied, so later changes to the caller's list appear
        // on the next redraw.
        this.items = chooseAmounts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AmountViewHolder) {
            // The index comes from the holder's binding adapter position, and the same value feeds
            // the list lookup and the event name below.
            final int i = holder.getBindingAdapterPosition();
            AmountViewHolder viewHolder = (AmountViewHolder) holder;
            final RechargeOption option = items.get(i);
            // Badge visibility is set both ways because holders are reused across options.
            if (option.isRecommend()) {
                viewHolder.markView.setVisibility(View.VISIBLE);
            }  else {
                viewHolder.markView.setVisibility(View.GONE);
            }
            viewHolder.amountText.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(option.getAmount()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracker records every tap before the listener check, whether or not a
                    // listener is set.
                    com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
                    if (itemClickListener != null){
                        itemClickListener.onAmountClick(option.getAmount());
                        // The event name uses the 1-based position, so the third item logs
                        // "hot_money3_deposit", and it is sent only when a listener is set.
                        AnalyticsTracker.logEvent(context,"hot_money"+(i+1)+"_deposit");
                    }
                }
            });
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }


    class AmountViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private RotateTextView markView;
        private View rootView;

        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
            amountText = itemView.findViewById(R.id.btn_text);
            markView = itemView.findViewById(R.id.rtv_cash_in_mark);
        }
    }

    public void setItemClickListener(AmountClickListener myClick) {
        this.itemClickListener = myClick;
    }
    public interface AmountClickListener{
        void onAmountClick(String amount);
    }
}
