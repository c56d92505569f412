/*
 * Fills a RecyclerView list with one row per TaskRewardInfo, each showing the task number, the
 * reward amount with its symbol and a fixed description. The HeaderFooterAdapter base calls
 * onCreateDataViewHolder to inflate rows and uses getDataCount for the number of data rows, while
 * onBindViewHolder reads the shared items list by position.
 */
package com.brilaria.fastxtrend.module.tradereward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.flashtrade.R;

import java.util.List;

public class ClaimRewardsAdapter extends HeaderFooterAdapter {

    /**
     * Held by reference, so any later change to the caller's list shows up here only after the
     * adapter is told to refresh.
     */
    List<TaskRewardInfo> items;
    Context context;

    public ClaimRewardsAdapter(Context context, List<TaskRewardInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_claim_rewards_success, parent, false);
        return new ClaimRewardsAdapter.ClaimRewardsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        ClaimRewardsAdapter.ClaimRewardsViewHolder vh = (ClaimRewardsAdapter.ClaimRewardsViewHolder) holder;
        //初始化数据

        TaskRewardInfo reward = items.get(position);
        // The task number is passed as the format argument of s5_87.
        vh.topTextView.setText(context.getString(R.string.s5_87, reward.getTaskNo()));
        // Amount and symbol are joined with no separator, e.g. "10" and "USDT" give "10USDT"; a
        // null part prints as "null".
        vh.rewardTextView.setText(reward.getReward()+reward.getSymbol());
        vh.descTextView.setText(context.getString(R.string.s5_65));
    }


    @Override
    public int getDataCount() {
        // A null items list throws here, so the constructor must get a list.
        return items.size();
    }

    @Override
    public TaskRewardInfo getItem(int position) {
        return items.get(position);
    }

    class ClaimRewardsViewHolder extends ClickableViewHolder {


        private TextView topTextView;
        private TextView rewardTextView;
        private TextView descTextView;

        public ClaimRewardsViewHolder(@NonNull View itemView) {
            super(itemView);
            topTextView = itemView.findViewById(R.id.tv_reward_top);
            rewardTextView = itemView.findViewById(R.id.tv_reward);
            descTextView = itemView.findViewById(R.id.tv_reward_desc);

        }


    }
}
