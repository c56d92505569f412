/*
 * Shows recharge amount options as tappable RecyclerView cells. Each cell shows the amount with
 * the app's currency symbol, a bonus line when the option's prompt is a valid amount, and a flame
 * icon for recommended options. A tap passes the option's amount string to OnAmountClickListener
 * and logs analytics events named by the cell's 1-based index and by whether the host context is
 * CashInNewActV2.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewActV2;
import com.brilaria.fastxtrend.module.funds.entity.RechargeOption;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class ChooseAmountAdapter2 extends HeaderFooterAdapter {

    OnAmountClickListener clickListener;
    /**
     * Held by reference; setData replaces the reference instead of copying into it.
     */
    List<RechargeOption> data;
    Context context;

    /**
     * The context is used to pick the analytics event name and is passed to the tracker on clicks.
     */
    public ChooseAmountAdapter2(Context context, List<RechargeOption> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_amount_v2, parent, false);
        return new AmountViewHolder(view);
    }

    /**
     * Redraws every cell after the swap; the item count comes from the new list.
     */
    public void setData(List<RechargeOption> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only cells built by this adapter are filled; any other holder type passed in is left
        // untouched.
        if (holder instanceof AmountViewHolder) {
            // The index comes from the holder's position in this adapter, and both the data lookup
            // and the event number use it.
            int position2 = holder.getBindingAdapterPosition();
            AmountViewHolder holder2 = (AmountViewHolder) holder;
            RechargeOption option = data.get(position2);
            String currencyCode = AppSettings.getInstance().getCurrencySymbol();
            if (option.isRecommend()) {
                holder2.flamesIcon.setVisibility(View.VISIBLE);
                // Logged on every bind of a recommended option, so scrolling a cell back into view
                // logs it again.
                AnalyticsTracker.logEvent(MyApplication.instance, "banner1_event_hot_show");
            } else {
                holder2.flamesIcon.setVisibility(View.GONE);
            }
            // 赠送金额
            if (StringUtils2.isValidAmount(option.getPrompt())) {
                holder2.giveAmountText.setVisibility(View.VISIBLE);
                holder2.giveAmountText.setText("+" + currencyCode + DecimalUtils.trimTrailingZeros(option.getPrompt()));
            } else {
                holder2.giveAmountText.setVisibility(View.GONE);
            }
            // 金额
            holder2.amountText.setText(currencyCode + DecimalUtils.formatAmountByMode(option.getAmount()));
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
                    // With no listener set, a tap does nothing, and no analytics events are logged
                    // either.
                    if (clickListener != null) {
                        clickListener.onAmountClick(option.getAmount());

                        if (context instanceof CashInNewActV2) {
                            // The event number is one-based: the first cell logs
                            // hot_money1_deposit_new here, or hot_money1_deposit_v in the other
                            // branch.
                            AnalyticsTracker.logEvent(context, "hot_money" + (position2 + 1) + "_deposit_new");
                            AnalyticsTracker.logEvent(MyApplication.instance, "banner1_event_hot_click");
                        } else {
                            AnalyticsTracker.logEvent(context, "hot_money" + (position2 + 1) + "_deposit_v");
                        }
                    }
                }
            });
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    class AmountViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView amountText;
        private ImageView flamesIcon;
        private TextView giveAmountText;

        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_root);
            amountText = itemView.findViewById(R.id.btn_text);
            flamesIcon = itemView.findViewById(R.id.iv_little_flames);
            giveAmountText = itemView.findViewById(R.id.tv_give_amount);
        }
    }

    public interface OnAmountClickListener {
        void onAmountClick(String amount);
    }

    public void setClickListener(OnAmountClickListener myClick) {
        clickListener = myClick;
    }
}
