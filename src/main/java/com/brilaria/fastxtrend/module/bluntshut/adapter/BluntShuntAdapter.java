/*
 * Binds a list of LevelItem tiers into rows of a RecyclerView, with one inflated row layout per
 * data item. Each row's look is chosen from string status codes. Overall status "-1" shows a
 * locked placeholder with "?" rewards. Otherwise the row shows progress fractions, and the
 * separate normal and advanced sub-statuses ("0", "1", "2") pick a lock icon, a claim button or a
 * claimed icon. Claim taps go to a caller-set ClaimListener with the item id and an advanced flag,
 * and the trade button posts OptionTradeEvent(12) on the default EventBus. symbol and
 * hideSubscript are read at bind time, so changes to them show only in rows bound afterwards.
 */
package com.brilaria.fastxtrend.module.bluntshut.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;
import model.LevelItem;

/**
 * 累计平平适配器
 * */
public class BluntShuntAdapter extends HeaderFooterAdapter {

    /**
     * Held by reference as passed in, not copied; getDataCount, getItem and binding all read this
     * list directly, so it must be non-null.
     */
    List<LevelItem> items;
    Context context;

    /**
     * Prefixed to both reward amounts and passed as the argument to the trade-progress label;
     * empty by default, so rewards show as bare values until setSymbol is called.
     */
    String symbol = "";

    /**
     * Applied to rightSubscript on every bind, independent of the item's status; true by default,
     * so the subscript starts hidden.
     */
    boolean hideSubscript = true;

    /**
     * May stay null; claim buttons then still show but taps do nothing, not even the analytics
     * event.
     */
    ClaimListener listener;

    public BluntShuntAdapter( Context context,List<LevelItem> data) {
        this.items = data;
        this.context = context;
    }

    /**
     * Swaps the whole list and redraws every row with no diffing, which is also the way to make
     * symbol or hideSubscript changes visible.
     */
    public void updateItems(List<LevelItem> data){
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new TotalItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_total_blunt_shut,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only TotalItemViewHolder rows are bound here; position indexes items directly.
        // Visibilities and icons are set explicitly in each branch because a recycled holder keeps
        // whatever the previously bound row left on it.
        if (holder instanceof TotalItemViewHolder){
            TotalItemViewHolder totalHolder = (TotalItemViewHolder) holder;

            LevelItem item = items.get(position);

            totalHolder.numberText.setText(item.getNumber());

            // Tier not yet opened: progress rows and all buttons are hidden, both sides show lock
            // icons, and both rewards show "?" instead of amounts.
            if ("-1".equals(item.getStatus())){
                totalHolder.toBeOpenedText.setVisibility(View.VISIBLE);
                setSelectedState(totalHolder,false);
                totalHolder.accumulateTradeLayout.setVisibility(View.GONE);
                totalHolder.accumulateOpenLayout.setVisibility(View.GONE);
                totalHolder.normalStatusIcon.setVisibility(View.VISIBLE);
                totalHolder.normalStatusIcon.setImageResource(R.mipmap.icon_blunt_shut_lock_normal);
                totalHolder.advancedStatusIcon.setVisibility(View.VISIBLE);
                totalHolder.advancedStatusIcon.setImageResource(R.mipmap.icon_blunt_shut_lock_advanced);
                totalHolder.normalRewardAmount.setText("?");
                totalHolder.normalRewardAmount.setVisibility(View.VISIBLE);
                totalHolder.advancedRewardAmount.setText("?");
                totalHolder.advancedRewardAmount.setVisibility(View.VISIBLE);
                totalHolder.normalReceive.setVisibility(View.GONE);
                totalHolder.advancedReceive.setVisibility(View.GONE);
                totalHolder.normalTrade.setVisibility(View.GONE);
            }else {

                // Status "1" highlights the current tier; other opened tiers start unhighlighted,
                // but a claimable normal or advanced reward below highlights them again.
                if ("1".equals(item.getStatus())){
                    setSelectedState(totalHolder,true);
                }else {
                    setSelectedState(totalHolder,false);
                }

                totalHolder.toBeOpenedText.setVisibility(View.GONE);
                totalHolder.accumulateTradeLayout.setVisibility(View.VISIBLE);
                totalHolder.accumulateOpenLayout.setVisibility(View.VISIBLE);

                totalHolder.accumulateTradeText.setText(context.getString(R.string.s6_53,symbol));
                // Builds "done/target" and colours only the part before the slash. For example, 30
                // and 100 give "30/100", indexOf("/") is 2, and the span covers "30".
                String accumulateTradeAmount = item.getTradeAmount() + "/" + item.getTargetTradeAmount();
                SpannableString ssAccumulateTradeAmount = new SpannableString(accumulateTradeAmount);
                ssAccumulateTradeAmount.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFA035)),0,accumulateTradeAmount.indexOf("/"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalHolder.accumulateTradeAmount.setText(ssAccumulateTradeAmount);

                totalHolder.accumulateOpenText.setText(context.getString(R.string.s6_62));
                String accumulateOpenNumber = item.getOpenCount() + "/" + item.getTargetOpenCount();
                SpannableString ssAccumulateOpenNumber = new SpannableString(accumulateOpenNumber);
                ssAccumulateOpenNumber.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFA035)),0,accumulateOpenNumber.indexOf("/"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalHolder.accumulateOpenNumber.setText(ssAccumulateOpenNumber);

                totalHolder.normalRewardAmount.setText(symbol + item.getNormalReward());
                totalHolder.advancedRewardAmount.setText(symbol + item.getAdvancedReward());

                // Normal reward not unlocked: the current tier offers the trade button, and other
                // tiers show the normal lock icon.
                if ("0".equals(item.getNormalStatus())){
                    if ("1".equals(item.getStatus())){
                        // 当前档位，显示去交易按钮
                        totalHolder.normalTrade.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(context,"contest_total_trade_show");
                        totalHolder.normalStatusIcon.setVisibility(View.GONE);
                        totalHolder.normalReceive.setVisibility(View.GONE);
                        // Rebound on every bind, so the tap always logs and posts for the row
                        // currently shown.
                        totalHolder.normalTrade.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                AnalyticsTracker.logEvent(context,"contest_total_trade_click");
                                EventBus.getDefault().post(new OptionTradeEvent(12));
                            }
                        });
                    }else {
                        totalHolder.normalStatusIcon.setVisibility(View.VISIBLE);
                        totalHolder.normalReceive.setVisibility(View.GONE);
                        totalHolder.normalStatusIcon.setImageResource(R.mipmap.icon_blunt_shut_lock_normal);
                        totalHolder.normalTrade.setVisibility(View.GONE);
                    }
                }else if ("1".equals(item.getNormalStatus())){
                    // 普通解锁，可领取
                    setSelectedState(totalHolder,true);
                    totalHolder.normalStatusIcon.setVisibility(View.GONE);
                    totalHolder.normalReceive.setVisibility(View.VISIBLE);
                    totalHolder.normalTrade.setVisibility(View.GONE);

                    // Logged on every bind, so scrolling a claimable row back into view logs it
                    // again; the tier number is part of the name, e.g. number "3" gives
                    // "contest_total_claim3_show".
                    AnalyticsTracker.logEvent(context,"contest_total_claim" + item.getNumber()+ "_show");

                    totalHolder.normalReceive.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (listener != null) {
                                AnalyticsTracker.logEvent(context,"contest_total_claim" + item.getNumber()+ "_click");
                                // false marks the normal reward; the id comes from the item
                                // captured for this bind.
                                listener.onClaim(item.getId(), false);
                            }
                        }
                    });

                }else if ("2".equals(item.getNormalStatus())){
                    // 普通解锁，已领取
                    totalHolder.normalStatusIcon.setVisibility(View.VISIBLE);
                    totalHolder.normalReceive.setVisibility(View.GONE);
                    totalHolder.normalTrade.setVisibility(View.GONE);
                    totalHolder.normalStatusIcon.setImageResource(R.mipmap.bg_total_blunt_shut_receive);
                }

                // The advanced reward is handled independently of the normal one, so a row can
                // show, for example, a normal claimed icon next to an advanced claim button.
                if ("0".equals(item.getAdvancedStatus())){
                    // 高级未解锁
                    totalHolder.advancedStatusIcon.setVisibility(View.VISIBLE);
                    totalHolder.advancedReceive.setVisibility(View.GONE);
                    totalHolder.advancedStatusIcon.setImageResource(R.mipmap.icon_blunt_shut_lock_advanced);
                }else if ("1".equals(item.getAdvancedStatus())){
                    // 高级解锁，可领取
                    totalHolder.advancedStatusIcon.setVisibility(View.GONE);
                    totalHolder.advancedReceive.setVisibility(View.VISIBLE);
                    setSelectedState(totalHolder,true);

                    // Unlike the normal claim event, this name carries no tier number.
                    AnalyticsTracker.logEvent(context,"contest_total_claim_show");

                    totalHolder.advancedReceive.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (listener != null) {
                                // true marks the advanced reward.
                                listener.onClaim(item.getId(), true);
                            }
                        }
                    });
                }else if ("2".equals(item.getAdvancedStatus())){
                    // 高级解锁，已领取
                    totalHolder.advancedStatusIcon.setVisibility(View.VISIBLE);
                    totalHolder.advancedReceive.setVisibility(View.GONE);
                    totalHolder.advancedStatusIcon.setImageResource(R.mipmap.bg_total_blunt_shut_receive_advanced);
                }

            }

            if (hideSubscript){
                totalHolder.rightSubscript.setVisibility(View.GONE);
            }else {
                totalHolder.rightSubscript.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Sets the same selected flag on nine views, namely the number, both side layouts, both reward
     * amounts and the four progress texts, so they change appearance together.
     */
    public void setSelectedState(TotalItemViewHolder totalHolder,boolean select){
        totalHolder.numberText.setSelected(select);
        totalHolder.leftLayout.setSelected(select);
        totalHolder.rightLayout.setSelected(select);
        totalHolder.advancedRewardAmount.setSelected(select);
        totalHolder.normalRewardAmount.setSelected(select);
        totalHolder.accumulateTradeText.setSelected(select);
        totalHolder.accumulateTradeAmount.setSelected(select);
        totalHolder.accumulateOpenText.setSelected(select);
        totalHolder.accumulateOpenNumber.setSelected(select);
    }

    @Override
    public LevelItem getItem(int index) {
        return items.get(index);
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isHideSubscript() {
        return hideSubscript;
    }

    public void setHideSubscript(boolean hideSubscript) {
        this.hideSubscript = hideSubscript;
    }

    public void setListener(ClaimListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh rows; already bound rows keep the old symbol until they are rebound.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Looks up every child view once, when the row is inflated, so binding only sets values.
     */
    private class TotalItemViewHolder extends ClickableViewHolder {
        private TextView numberText;

        private View leftLayout;
        private View rightLayout;

        private View accumulateTradeLayout;
        private TextView accumulateTradeText;
        private TextView accumulateTradeAmount;

        private View accumulateOpenLayout;
        private TextView accumulateOpenText;
        private TextView accumulateOpenNumber;

        private TextView toBeOpenedText;
        private TextView normalRewardAmount;
        private TextView advancedRewardAmount;
        private TextView normalReceive;
        private TextView normalTrade;
        private TextView advancedReceive;

        private ImageView normalStatusIcon;
        private ImageView advancedStatusIcon;

        private TextView rightSubscript;



        public TotalItemViewHolder(@NonNull View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.tv_number);

            leftLayout = itemView.findViewById(R.id.ll_left);
            rightLayout = itemView.findViewById(R.id.ll_right);

            accumulateTradeLayout = itemView.findViewById(R.id.ll_accumulate_trade);
            accumulateTradeText = itemView.findViewById(R.id.tv_accumulate_trade_text);
            accumulateTradeAmount = itemView.findViewById(R.id.tv_accumulate_trade_amount);

            accumulateOpenLayout = itemView.findViewById(R.id.ll_accumulate_open);
            accumulateOpenText = itemView.findViewById(R.id.tv_accumulate_open_text);
            accumulateOpenNumber = itemView.findViewById(R.id.tv_accumulate_open_number);

            toBeOpenedText = itemView.findViewById(R.id.tv_to_be_opened);
            normalRewardAmount = itemView.findViewById(R.id.tv_normal_reward_amount);
            advancedRewardAmount = itemView.findViewById(R.id.tv_advanced_reward_amount);
            normalReceive = itemView.findViewById(R.id.tv_normal_receive);
            normalTrade = itemView.findViewById(R.id.tv_normal_trade);
            advancedReceive = itemView.findViewById(R.id.tv_advanced_receive);
            normalStatusIcon = itemView.findViewById(R.id.iv_normal_status);
            advancedStatusIcon = itemView.findViewById(R.id.iv_advanced_status);
            rightSubscript = itemView.findViewById(R.id.tv_right_subscript);
        }
    }

    /**
     * Receives the claimed item's id and false for a normal reward or true for an advanced one.
     */
    public interface ClaimListener{
        void onClaim(String id,boolean isAdvanced);
    }
}
