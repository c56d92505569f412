/*
 * Binds withdrawal result rows, each showing a card's name with its number in parentheses and the
 * amount drawn from it, prefixed by the currency symbol given at construction. getDataCount and
 * getItem read the same list that onBindViewHolder indexes.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawCardInfo;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CashOutResultAdapter extends HeaderFooterAdapter {

    Context context;
    List<WithdrawCardInfo> items;
    String symbol;
    public CashOutResultAdapter(Activity activity, List<WithdrawCardInfo> cards, String symbol) {
        this.context = activity;
        this.items = cards;
        this.symbol = symbol;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cash_out_result, parent, false);
        return new ResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only holders made by onCreateDataViewHolder are filled; any other holder type is left
        // untouched.
        if (holder instanceof ResultViewHolder) {
            WithdrawCardInfo item = items.get(position);
            ResultViewHolder viewHolder = ((ResultViewHolder) holder);
            viewHolder.nameView.setText(item.getCardName()+" ("+item.getCardNum()+")");
            // The amount is shown as returned by getCashoutAmount, unformatted, directly after the
            // symbol with no space.
            viewHolder.amountView.setText(symbol + item.getCashoutAmount());
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public WithdrawCardInfo getItem(int position) {
        return items.get(position);
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView amountView;
        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_card_name);
            amountView = itemView.findViewById(R.id.tv_amount);
        }
    }
}
