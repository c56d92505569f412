/*
 * Shows a list of WithdrawCard entries as rows, each with a card label and an amount. The
 * constructor keeps the given list itself, so later changes to it appear only after the adapter is
 * notified. onCreateViewHolder inflates one row layout and wraps it in OrderViewHolder, which
 * looks up its two text views once; onBindViewHolder then fills them for each position.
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
import com.brilaria.fastxtrend.module.funds.entity.WithdrawCard;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ViewCache;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CashoutOrderAdapter extends RecyclerView.Adapter {

    List<WithdrawCard> splitList;
    Context context;

    public CashoutOrderAdapter(Context context, List<WithdrawCard> splitList) {
        this.context = context;
        this.splitList = splitList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder returns only OrderViewHolder, whatever the
        // viewType.
        OrderViewHolder orderViewHolder = (OrderViewHolder)holder;
        // Card numbers longer than 32 characters are cut. A 40-character number shows its first 32
        // characters followed by "..." inside the parentheses, while a number of exactly 32
        // characters is shown whole.
        if (splitList.get(position).getCardNum().length() > 32) {
            orderViewHolder.bankCardText.setText(splitList.get(position).getCardName()+ " (" + splitList.get(position).getCardNum().substring(0, 32)+"..." + ")");
        } else {
            orderViewHolder.bankCardText.setText(splitList.get(position).getCardName()+ " (" +splitList.get(position).getCardNum() + ")");
        }
        // The amount goes through DecimalUtils.trimTrailingZeros and is prefixed with the currency
        // symbol from the AppSettings singleton, not a per-card symbol.
        orderViewHolder.amountText.setText(AppSettings.getInstance().getCurrencySymbol()+ DecimalUtils.trimTrailingZeros(splitList.get(position).getCashoutAmount()));
    }

    @Override
    public int getItemCount() {
        return splitList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and parent only supplies
        // the layout params.
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_split_cashout_order, parent, false));
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView bankCardText;
        TextView amountText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // Both lookups run once per holder, so binding a recycled row does not search the view
            // tree again.
            bankCardText = (TextView) ViewCache.findViewByIdCached(itemView, R.id.tv_bank_card);
            amountText = (TextView) ViewCache.findViewByIdCached(itemView,  R.id.tv_money);

        }
    }
}
