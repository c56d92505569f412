/*
 * Binds one month's card records. Each row shows the card's use time, the symbol plus the amount
 * with trailing zeros trimmed, and a look chosen by the card's status. For status 1 a trade button
 * is shown; tapping it sets a static animation flag on OptionTradeBuyController, posts
 * OptionTradeEvent(12) on the default EventBus and logs an analytics event. setSymbol and
 * setCardModelInfo return the adapter so calls can be chained after the constructor. A margin view
 * marks the place where the card id changes from one row to the next.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeBuyController;
import com.brilaria.fastxtrend.module.optiontrade.entity.AnimationFlags;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.vipcard.entity.CardCalendarInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.List;
import java.util.Objects;

public class MonthRecordAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private List<CardCalendarInfo.CardGroup.CardModel> cardList;
    private String symbol;
    private CardCalendarInfo.CardGroup cardModelInfo;

    public MonthRecordAdapter(Activity activity, List<CardCalendarInfo.CardGroup.CardModel> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only MonthRecordViewHolder instances are bound; any other holder passes through without
        // changes.
        if (holder instanceof MonthRecordViewHolder) {
            MonthRecordViewHolder viewHolder = (MonthRecordViewHolder) holder;
            CardCalendarInfo.CardGroup.CardModel card = cardList.get(position);
            // A missing or unparsable use time becomes 0, and a value that is not positive clears
            // the date text.
            long dateTime = NumberUtils.toLongOrDefault(card.getUseDateTime(), 0L);
            if (dateTime > 0L) {
                viewHolder.tvCardId.setText(TimeUtils2.formatTime(activity, dateTime));
            } else {
                viewHolder.tvCardId.setText("");
            }
            // A null symbol shows as an empty prefix, so the amount still renders if setSymbol was
            // never called.
            viewHolder.tvCardAmount.setText(StringUtils2.nullToEmpty(symbol) + DecimalUtils.trimTrailingZeros(card.getAmountStr()));
            // A new listener is set on each bind and captures this row's card. The click only acts
            // for status 1, which is also the only status that makes the button visible.
            viewHolder.tradeButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    if (card.getStatus() == 1) {
                        // The static flag is set before the event is posted, so it is already in
                        // place when the event is delivered.
                        OptionTradeBuyController.sCurrentCard = new AnimationFlags().setAnim(true).setMonthAnim(true);
                        EventBus.getDefault().post(new OptionTradeEvent(12));
                        AnalyticsTracker.logEvent(MyApplication.instance, "unused_trade_button_click");
                    }
                }
            });
            // These lines return the row to the default look first, because recycled holders keep
            // the visibility and background from the card they last showed.
            viewHolder.tvNotReturn.setVisibility(View.GONE);
            viewHolder.tradeButton.setVisibility(View.GONE);
            viewHolder.useTagImage.setVisibility(View.INVISIBLE);
            viewHolder.contentLayout.setBackground(ContextCompat.getDrawable(activity, R.mipmap.bg_item_card_month_not_trade_67_109));
            viewHolder.tvNotReturn.setText(activity.getString(R.string.s6_154));
            // Status 1 gets the trade background, the button and the use tag, and white text. The
            // "show" analytics event is logged on every bind of such a row, not once per card.
            if (card.getStatus() == 1) {
                viewHolder.tradeButton.setVisibility(View.VISIBLE);
                viewHolder.useTagImage.setVisibility(View.VISIBLE);
                viewHolder.contentLayout.setBackground(ContextCompat.getDrawable(activity, R.mipmap.bg_item_card_month_trade_67_109));
                AnalyticsTracker.logEvent(MyApplication.instance, "unused_trade_button_show");
                viewHolder.tvCardAmount.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));
                viewHolder.tvCardId.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));
            } else if (card.getStatus() == 0) {
                viewHolder.tvNotReturn.setVisibility(View.VISIBLE);
                viewHolder.tvCardAmount.setTextColor(activity.getResources().getColor(R.color.color_D6F9FB));
                viewHolder.tvCardId.setTextColor(activity.getResources().getColor(R.color.color_D6F9FB));
            }
            viewHolder.marginView.setVisibility(View.GONE);
            // The next index is clamped to the last position. For example, with 3 cards and
            // position 2 it reads index 2, the card itself, so the ids match and the last row
            // never shows a margin.
            CardCalendarInfo.CardGroup.CardModel nextCard = cardList.get(position + 1 >= cardList.size() ? cardList.size() - 1 : position + 1);
            // Objects.equals treats two null ids as equal, so consecutive cards that both lack an
            // id get no margin between them.
            if (nextCard != null && !Objects.equals(card.getCardId(), nextCard.getCardId())) {
                viewHolder.marginView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public int getDataCount() {
        return cardList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new MonthRecordViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip_card_month_not_use_record, parent, false));
    }

    /**
     * Returns the adapter's own list, so edits to it change what the adapter binds.
     */
    public List<CardCalendarInfo.CardGroup.CardModel> getCardList() {
        return cardList;
    }

    public MonthRecordAdapter setCardModelInfo(CardCalendarInfo.CardGroup cardModelInfo) {
        this.cardModelInfo = cardModelInfo;
        return this;
    }

    public MonthRecordAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * Caches the row's views once, so binding does not search the view tree again.
     */
    static class MonthRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvCardId;
        TextView tvCardAmount;
        Button tradeButton;
        ImageView useTagImage;
        TextView tvNotReturn;
        ConstraintLayout contentLayout;
        View marginView;

        public MonthRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvCardId = itemView.findViewById(R.id.tv_card_id);
            this.tvCardAmount = itemView.findViewById(R.id.tv_card_amount);
            this.tradeButton = itemView.findViewById(R.id.btn_activity_trade);
            this.useTagImage = itemView.findViewById(R.id.iv_use_tag);
            this.tvNotReturn = itemView.findViewById(R.id.tv_not_return);
            this.contentLayout = itemView.findViewById(R.id.view_content_info);
            this.marginView = itemView.findViewById(R.id.view_margin);
        }
    }
}
