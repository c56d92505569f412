/*
 * Shows the purchasable card types as RecyclerView rows, each with a name, a symbol-and-price, a
 * formatted start-to-end date range and a description, tinted by card type. The first row also
 * shows a buy count. The view holding that count is kept, so updateBuyNum can animate a new value
 * later without a rebind. Taps on a card are forwarded by position to a CardClickListener set from
 * outside, and replacing the list or the selected position rebinds every row.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.tint.TintRelativeLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardDetail;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.textview.NumberDanceTextView;
import com.brilaria.flashtrade.R;

import java.util.List;

public class VipCardTypeAdapter extends HeaderFooterAdapter {
    Context context;
    List<CardDetail> cardList;
    int selectedPosition;
    CardClickListener clickListener;
    /**
     * Points at the buy count view of whichever holder last bound position 0. It stays null until
     * that row is bound, and updateBuyNum does nothing before then.
     */
    NumberDanceTextView firstBuyNumView;

    public VipCardTypeAdapter(Context context, List list) {
        this.context = context;
        cardList = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // With exactly one card, the root is widened to 520dp converted to pixels. This width is
        // decided once, when the holder is created, not on each bind.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_vip_card_type, parent, false);
        // a single card gets a fixed wider item
        if (cardList != null && cardList.size() == 1) {
            RelativeLayout rlRoot = itemView.findViewById(R.id.rl_root);
            rlRoot.getLayoutParams().width = ScreenUtil.dip2px(520.0F);
        }
        return new CardTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casts without a type check, so every holder that reaches this method must be a
        // CardTypeViewHolder.
        CardTypeViewHolder cardTypeHolder = (CardTypeViewHolder) holder;
        CardDetail cardInfo = cardList.get(position);
        cardTypeHolder.nameText.setText(cardInfo.getCardName());
        cardTypeHolder.priceText.setText(cardInfo.getSymbol() + cardInfo.getEqPrice());
        String startTime = TimeUtils2.formatDate(context, cardInfo.getStartTime());
        String endTime = TimeUtils2.formatDate(context, cardInfo.getEndTime());
        // The range text comes from s6_139, with the formatted start and end dates as its two
        // arguments.
        cardTypeHolder.timeText.setText(context.getString(R.string.s6_139, startTime, endTime));
        cardTypeHolder.descText.setText(cardInfo.getBuyDesc());
        // Only position 0 shows the buy count. Other rows set the count area INVISIBLE, so it
        // still takes its space in the layout.
        if (position == 0) {
            String buyNum = context.getString(R.string.s6_130, cardInfo.getBuyCount() + "");
            cardTypeHolder.buyNumText.setText(buyNum);
            cardTypeHolder.buyNumLayout.setVisibility(View.VISIBLE);
            firstBuyNumView = cardTypeHolder.buyNumText;
        } else {
            cardTypeHolder.buyNumLayout.setVisibility(View.INVISIBLE);
        }
        // Types 1 and 2 each get their own tint, and any other type leaves the tint unchanged.
        if (cardInfo.getCardType() == 1) {
            cardTypeHolder.cardLayout.setBackgroundTintList(R.color.color_FD6709);
        } else if (cardInfo.getCardType() == 2) {
            cardTypeHolder.cardLayout.setBackgroundTintList(R.color.color_08cbd7);
        }

        // The listener captures this bind's position. The click is always tracked first; with no
        // listener set, the tap is only tracked.
        cardTypeHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });
    }

    /**
     * Works only after position 0 has been bound and while the list is non-empty. It passes num
     * and the first card's stored count to setNumberText, then saves num into that card. Reading
     * the old count before overwriting it matters, and saving num means a later bind of position 0
     * shows the new count.
     */
    public void updateBuyNum(int num) {
        if (firstBuyNumView != null && cardList.size() > 0) {
            CardDetail firstVipCard = cardList.get(0);
            firstBuyNumView.setNumberText(String.valueOf(num), 1000, true, String.valueOf(firstVipCard.getBuyCount()),
                    0, "", R.string.s6_130);
            firstVipCard.setBuyCount(num);
        }
    }

    public void setCardList(List<CardDetail> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void setSelectedPosition(int selectPos) {
        selectedPosition = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return cardList.size();
    }

    @Override
    public CardDetail getItem(int position) {
        return cardList.get(position);
    }

    public List<CardDetail> getCardList() {
        return cardList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public CardClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(CardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CardClickListener {
        void onClick(int position);
    }

    /**
     * Looks up the row's views once, when the item is inflated, so binding only sets their
     * content.
     */
    class CardTypeViewHolder extends HeaderFooterAdapter.ClickableViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        TextView timeText;
        TextView descText;
        TextView priceText;
        TintRelativeLayout cardLayout;
        View splitView;

        NumberDanceTextView buyNumText;
        View buyNumLayout;

        public CardTypeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_root);
            buyNumLayout = itemView.findViewById(R.id.ll_buy_num);
            buyNumText = itemView.findViewById(R.id.tv_buy_num);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            splitView = itemView.findViewById(R.id.view_spilt);
            descText = itemView.findViewById(R.id.tv_desc);
            priceText = itemView.findViewById(R.id.tv_price);
            cardLayout = itemView.findViewById(R.id.rl_card);
        }
    }
}
