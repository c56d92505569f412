/*
 * Shows preset top-up amounts from a RecommendAmount list as tappable buttons. Each button is
 * labelled with the app currency symbol followed by the amount formatted by DecimalUtils. A tap
 * sends the raw, unformatted amount string to the OnAmountClickListener. It then logs an analytics
 * event whose name contains the 1-based row number. The event is logged only when a listener is
 * set.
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
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.entity.RecommendAmount;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

public class SimulationAmountAdapter extends HeaderFooterAdapter {

    Context context;
    List<RecommendAmount> amounts;

    public SimulationAmountAdapter(Context context,List<RecommendAmount> data) {
        this.context = context;
        this.amounts = data;
    }

    private void onAmountClicked(String amount, int position, View v) {
        if (clickListener != null) {
            clickListener.onAmountSelected(amount);
            // The row number is 1-based. A tap on position 0 logs
            // "click_amt1_topup_page_demo_qucik".
            AnalyticsTracker.logEvent(context,  "click_amt" + (position + 1) + "_topup_page_demo_qucik");
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_simulation_amount_choose, parent, false);
        return new AmountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched by this bind.
        if (holder instanceof AmountViewHolder){
            AmountViewHolder amountViewHolder = (AmountViewHolder) holder;
            String amount = amounts.get(position).getAmount();
            // The label shows the currency symbol and formatted text, while the click handler
            // below captures the original amount string.
            amountViewHolder.amountText.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(amount));
            amountViewHolder.itemView.setOnClickListener(v -> onAmountClicked(amount, position, v));

        }
    }

    /**
     * The new list replaces the old reference without a copy. getDataCount and getItem read it
     * directly, so a null list would throw there.
     */
    public void updateData(List<RecommendAmount> data) {
        this.amounts = data;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.amounts.get(position);
    }

    @Override
    public int getDataCount() {
        return this.amounts.size();
    }

    class AmountViewHolder extends RecyclerView.ViewHolder{
        private View rootLayout;
        private TextView amountText;

        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            amountText = itemView.findViewById(R.id.btn_text);
        }
    }

    public interface OnAmountClickListener {
        public void onAmountSelected(String amount);
    }

    OnAmountClickListener clickListener;

    public void setClickListener(OnAmountClickListener myClick){
        this.clickListener = myClick;
    }
}
