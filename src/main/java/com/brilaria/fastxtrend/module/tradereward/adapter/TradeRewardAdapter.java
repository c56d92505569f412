/*
 * Binds each TradeRewardTask to a card that shows the reward, a progress bar of traded amount
 * against the target, and a status-specific button, icon or description. onBindViewHolder first
 * hides or resets the views that differ by state, then shows the progress block, computes the bar
 * value, and picks the visible parts from the task status. The symbol is read from AppSettings
 * when the adapter is built and can be replaced with setSymbol. Button taps go to
 * TaskClickListener with the row position.
 */
package com.brilaria.fastxtrend.module.tradereward.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.AppTextView;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.tradereward.entity.TradeRewardTask;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

public class TradeRewardAdapter extends HeaderFooterAdapter {

    List<TradeRewardTask> items;
    Context context;
    /**
     * Captured once in the constructor. Changing it with setSymbol only shows up once rows are
     * bound again.
     */
    String symbol;
    TaskClickListener clickListener;

    public TradeRewardAdapter(Context context, List<TradeRewardTask> items) {
        this.context = context;
        this.items = items;
        symbol = AppSettings.getInstance().getSymbol();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_trade_reward, parent, false);
        return new TradeRewardAdapter.TradeRewardViewHolder(v);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, final int position) {
        TradeRewardAdapter.TradeRewardViewHolder vh = (TradeRewardAdapter.TradeRewardViewHolder) holder;
        //初始化数据

        TradeRewardTask task = items.get(position);
        // The symbol goes before the amount with no space, e.g. "USDT" and "5" give "USDT5".
        vh.rewardTextView.setText(symbol+task.getReward());
        vh.rewardDescTextView.setText(context.getString(R.string.s5_65));
        // Hiding these views first makes the status branches below opt-in, so a recycled card does
        // not keep buttons or text from a previous task.
        vh.progressLayout.setVisibility(View.GONE);
        vh.buttonTextView.setVisibility(View.GONE);
        vh.descTextView.setVisibility(View.GONE);
        vh.notOpenDescTextView.setVisibility(View.GONE);
        // receiveNum is turned into a string because s5_89 is formatted with a string argument.
        vh.receiveNumTextView.setText(context.getString(R.string.s5_89,task.getReceiveNum()+""));

        // The grey is restored on every bind because PENDING and NOT_OPEN switch the text to light
        // blue.
        vh.descTextView.setTextColor(context.getResources().getColor(R.color.color_AAB0BE));
        // This undoes the hide above, so the progress block is shown for every status.
        vh.progressLayout.setVisibility(View.VISIBLE);
        vh.completeNumTextView.setText(DecimalUtils.trimTrailingZeros(task.getTradeAmt()));
        vh.totalNumTextView.setText("/" + task.getCondition());
        // The task name reads the symbol from AppSettings again rather than using the symbol
        // field, so setSymbol does not affect it.
        vh.taskNameTextView.setText(context.getString(R.string.s6_231,AppSettings.getInstance().getSymbol(),task.getCondition()));

        // A zero traded amount goes straight to 4 without dividing. Otherwise the amount divided
        // by the condition is scaled to a percentage, e.g. a ratio of 0.25 gives 25.
        double progress = DecimalUtils.parseAmount(task.getTradeAmt())==0?4: DecimalUtils.divide2(DecimalUtils.parseAmount(task.getTradeAmt()),DecimalUtils.parseAmount(task.getCondition()))*100;
        // The value is clamped to the range 4 to 100, so even a task with no progress shows a
        // sliver and an overshoot fills the bar; for example, 150 becomes 100 and 2 becomes 4.
        if (progress > 100) {
            progress = 100;

        }else if (progress < 4) {
            progress = 4;
        }
        // The cast truncates, so 37.9 becomes 37.
        vh.progressBar.setProgress((int)progress);

        // Only CLAIMABLE and IN_PROGRESS show the button. Any other status value matches no
        // branch, so tipIcon keeps whatever visibility it had from an earlier bind.
        if (task.getStatus() == TradeRewardTask.STATUS_CLAIMABLE) {
            vh.tipIcon.setVisibility(View.GONE);
            vh.buttonTextView.setText(context.getString(R.string.s2_1));
            vh.buttonTextView.setVisibility(View.VISIBLE);
            vh.buttonTextView.setBackgroundTintList(R.color.color_527DFF);
        }else if (task.getStatus() == TradeRewardTask.STATUS_IN_PROGRESS) {
            vh.tipIcon.setVisibility(View.GONE);
            vh.buttonTextView.setText(context.getString(R.string.s6_55));
            vh.buttonTextView.setVisibility(View.VISIBLE);
            vh.buttonTextView.setBackgroundTintList(R.color.color_FFA035);
            vh.descTextView.setVisibility(View.GONE);
        } else if (task.getStatus() == TradeRewardTask.STATUS_COMPLETED) {
            vh.tipIcon.setVisibility(View.VISIBLE);
            vh.tipIcon.setImageResource(R.mipmap.icon_task_complete);
            vh.descTextView.setVisibility(View.VISIBLE);
            vh.descTextView.setText(context.getString(R.string.s5_95));
        } else if (task.getStatus() == TradeRewardTask.STATUS_PENDING) {
            vh.tipIcon.setVisibility(View.VISIBLE);
            vh.tipIcon.setImageResource(R.mipmap.icon_task_clock);
            vh.descTextView.setVisibility(View.VISIBLE);
            vh.descTextView.setText(context.getString(R.string.s5_97));
            vh.descTextView.setTextColor(context.getResources().getColor(R.color.color_C7D5FF));
        } else if (task.getStatus() == TradeRewardTask.STATUS_NOT_OPEN) {
            vh.tipIcon.setVisibility(View.GONE);
            vh.descTextView.setVisibility(View.VISIBLE);
            vh.descTextView.setText(context.getString(R.string.s6_153));
            vh.descTextView.setTextColor(context.getResources().getColor(R.color.color_C7D5FF));
        }

        // The button is only visible for CLAIMABLE and IN_PROGRESS, so taps reach the listener
        // only in those states; with no listener, nothing happens.
        vh.buttonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });

    }

    /**
     * The list is replaced and every row is bound again.
     */
    public void setItems(List<TradeRewardTask> items) {
        this.items = items;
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

    /**
     * Returns the adapter's live list rather than a copy.
     */
    public List<TradeRewardTask> getItems() {
        return items;
    }

    public String getSymbol() {
        return symbol;
    }

    class TradeRewardViewHolder extends ClickableViewHolder {

        private ImageView tipIcon;
        private final TextView rewardTextView;
        private final TextView rewardDescTextView;
        private final TextView receiveNumTextView;
        private final TextView taskNameTextView;
        private View progressLayout;
        private final ProgressBar progressBar;
        private final TextView completeNumTextView;
        private final TextView totalNumTextView;
        private final TextView descTextView;
        private final TextView notOpenDescTextView;
        AppTextView buttonTextView;

        public TradeRewardViewHolder(@NonNull View itemView) {
            super(itemView);
            tipIcon = itemView.findViewById(R.id.iv_tips);
            rewardTextView = itemView.findViewById(R.id.tv_reward);
            rewardDescTextView = itemView.findViewById(R.id.tv_reward_desc);
            receiveNumTextView = itemView.findViewById(R.id.tv_receive_num);
            taskNameTextView = itemView.findViewById(R.id.tv_task_name);
            progressLayout = itemView.findViewById(R.id.ll_progress);
            progressBar = itemView.findViewById(com.facebook.R.id.progress_bar);
            completeNumTextView = itemView.findViewById(R.id.tv_complete_task_num);
            totalNumTextView = itemView.findViewById(R.id.tv_total_task_num);
            descTextView = itemView.findViewById(R.id.tv_desc);
            notOpenDescTextView = itemView.findViewById(R.id.tv_not_open_desc);
            buttonTextView = itemView.findViewById(R.id.tv_button);
        }


    }

    public interface TaskClickListener {
        void onClick(int pos);
    }

    public void setClickListener(TaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
