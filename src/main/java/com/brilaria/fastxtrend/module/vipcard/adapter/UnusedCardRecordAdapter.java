/*
 * Binds a list of card records into RecyclerView rows, one row per record, showing the use time,
 * the symbol-prefixed amount and a look chosen by the record's status. The symbol and card group
 * are set through chained setters after construction. The symbol is read on every bind, so it
 * should be set before rows are bound or be followed by a rebind. Each bind first resets the
 * recycled holder to its layout defaults and then applies the status branch. It also compares the
 * record with the next one to decide whether a gap view is shown below the row.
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

import java.util.List;
import java.util.Objects;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;
import app.logging.DebugLog;

/**
 * 未使用体验卡模块
 */
public class UnusedCardRecordAdapter extends HeaderFooterAdapter {
    private static final String TAG = "v";

    /**
     * Rows read this list by position on every bind, and getCardList returns this same reference,
     * so changes made through either reference appear on the next rebind.
     */
    private List<CardCalendarInfo.CardGroup.CardModel> cardList;
    private Activity activity;
    private CardCalendarInfo.CardGroup cardModel;

    /**
     * Prefix for the amount text; a null symbol prints nothing because it passes through
     * nullToEmpty.
     */
    private String symbol;

    /**
     * The list is kept as given, not copied, and the symbol stays null until setSymbol is called.
     */
    public UnusedCardRecordAdapter(Activity activity, List<CardCalendarInfo.CardGroup.CardModel> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    /**
     * The position is used directly as the index into cardList, both for this record and for its
     * neighbour.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UnusedCardViewHolder) {
            UnusedCardViewHolder cardHolder = (UnusedCardViewHolder) holder;
            final CardCalendarInfo.CardGroup.CardModel card = cardList.get(position);

            // A missing or unparsable time becomes 0, and the time text is set only when it is
            // positive. Otherwise the time text is cleared.
            long useDateTime = NumberUtils.toLong(card.getUseDateTime(), 0L);
            if (useDateTime > 0L) {
                cardHolder.cardIdText.setText(TimeUtils2.formatDateTime(activity, useDateTime));
            } else {
                cardHolder.cardIdText.setText("");
            }
            // The symbol goes first, then the amount string after trailing zeros are trimmed by
            // DecimalUtils.
            cardHolder.amountText.setText(StringUtils2.nullToEmpty(symbol) + DecimalUtils.trimTrailingZeros(card.getAmountStr()));

            // The listener is attached on every bind but acts only when the bound record's status
            // is 1. It then sets the shared static sCurrentCard on OptionTradeBuyController, posts
            // an OptionTradeEvent with code 12 on the default EventBus and logs the click.
            cardHolder.tradeButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (card.getStatus() == 1) {
                        OptionTradeBuyController.sCurrentCard = new AnimationFlags().setAnim(true).setWeekAnim(true);
                        EventBus.getDefault().post(new OptionTradeEvent(12));
                        AnalyticsTracker.logEvent(MyApplication.instance, "unused_trade_button_click");
                    }
                }
            });

            // Resets everything the status branch may change, because a recycled holder still
            // carries the previous row's visibilities, background and colors. Without this, a
            // status-1 button, tag and white text would show up on a later row of another status.
            cardHolder.notReturnText.setVisibility(View.GONE);
            cardHolder.tradeButton.setVisibility(View.GONE);
            cardHolder.useTagImage.setVisibility(View.INVISIBLE);
            cardHolder.contentLayout.setBackground(ContextCompat.getDrawable(activity, R.mipmap.bg_item_card_week_not_trade_67_109));
            cardHolder.notReturnText.setText(activity.getString(R.string.s6_154));
            cardHolder.amountText.setTextColor(cardHolder.defaultAmountColor);
            cardHolder.cardIdText.setTextColor(cardHolder.defaultCardIdColor);

            // Status 1 is tradable and status 0 shows the not-returned text. Any other status
            // keeps the defaults, including the layout's text colors.
            if (card.getStatus() == 1) {
                cardHolder.tradeButton.setVisibility(View.VISIBLE);
                cardHolder.useTagImage.setVisibility(View.VISIBLE);
                cardHolder.contentLayout.setBackground(ContextCompat.getDrawable(activity, R.mipmap.bg_item_card_week_trade_67_109));
                // Logged on every bind of a status-1 row, so scrolling the same row back into view
                // logs it again.
                AnalyticsTracker.logEvent(MyApplication.instance, "unused_trade_button_show");
                cardHolder.amountText.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));
                cardHolder.cardIdText.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));

            } else if (card.getStatus() == 0) {
                cardHolder.notReturnText.setVisibility(View.VISIBLE);
                cardHolder.amountText.setTextColor(activity.getResources().getColor(R.color.color_FBD2B7));
                cardHolder.cardIdText.setTextColor(activity.getResources().getColor(R.color.color_FBD2B7));
            }

            // show a gap where the next item belongs to another card
            cardHolder.marginView.setVisibility(View.GONE);
            // For the last row the index is clamped to the row itself, so the record is compared
            // with itself and the gap stays hidden. For example, with size 3 and position 2,
            // nextPos becomes 3 and is clamped to 2.
            int nextPos = position + 1;
            nextPos = nextPos >= cardList.size() ? cardList.size() - 1 : nextPos;
            CardCalendarInfo.CardGroup.CardModel nextCard = cardList.get(nextPos);

            // A null next record also leaves the gap hidden, and Objects.equals treats two null
            // card ids as equal, so no gap is shown between them.
            if (nextCard != null) {
                if (!Objects.equals(card.getCardId(), nextCard.getCardId())) {
                    cardHolder.marginView.setVisibility(View.VISIBLE);
                }
            }
            // Logs the card id beside the time text just set, under TAG.
            DebugLog.debug(TAG, NumberUtils.defaultIfEmpty(card.getCardId() + "              " + cardHolder.cardIdText.getText(), "0"));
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
        // Every data row inflates the same layout, whatever the view type.
        return new UnusedCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip_card_week_not_use_record, parent, false));
    }

    public List<CardCalendarInfo.CardGroup.CardModel> getCardList() {
        return cardList;
    }

    public UnusedCardRecordAdapter setCardModel(CardCalendarInfo.CardGroup cardModel) {
        this.cardModel = cardModel;
        return this;
    }

    /**
     * Returns this so it can be chained after the constructor. Rows that are already bound keep
     * the old prefix until they are rebound.
     */
    public UnusedCardRecordAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * Finds the row's views once per inflated item. It also captures the text colors the layout
     * gives the amount and time views before any bind changes them, so each bind can restore them.
     */
    static class UnusedCardViewHolder extends RecyclerView.ViewHolder {
        TextView cardIdText;
        TextView amountText;
        TextView notReturnText;
        Button tradeButton;
        ImageView useTagImage;
        ConstraintLayout contentLayout;
        View marginView;
        int defaultAmountColor;
        int defaultCardIdColor;

        public UnusedCardViewHolder(@NonNull View itemView) {
            super(itemView);
            cardIdText = itemView.findViewById(R.id.tv_card_id);
            amountText = itemView.findViewById(R.id.tv_card_amount);
            tradeButton = itemView.findViewById(R.id.btn_activity_trade);
            useTagImage = itemView.findViewById(R.id.iv_use_tag);
            notReturnText = itemView.findViewById(R.id.tv_not_return);
            contentLayout = itemView.findViewById(R.id.view_content_info);
            marginView = itemView.findViewById(R.id.view_margin);
            defaultAmountColor = amountText.getCurrentTextColor();
            defaultCardIdColor = cardIdText.getCurrentTextColor();
        }
    }
}
