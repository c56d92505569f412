/*
 * Shows a one-line description and a button for a single card group. bindCardModel picks the text
 * and button background from the group's card type. A click on the button reports the bound
 * group's type to the listener. A click does nothing until both a model and a listener are set;
 * either one can be set first, because both are read at click time.
 */
package com.brilaria.fastxtrend.module.vipcard.view;

import static com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo.CARD_TYPE_1;
import static com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo.CARD_TYPE_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.module.vipcard.entity.CardCalendarInfo.CardGroup;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class VipCardBriefPromptView extends LinearLayout{

    /**
     * Last non-null model passed to bindCardModel; the click handler reads its card type.
     */
    private CardGroup cardModel ;

    private TextView bugButton;

    private TextView descText;

    private PromptClickListener promptListener;

    public VipCardBriefPromptView(Context context) {
        super(context);
        initView(context, null);
    }

    public VipCardBriefPromptView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VipCardBriefPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public VipCardBriefPromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void bindCardModel(CardGroup model){
        // A null model is ignored, and the previous model and display are kept.
        if(model == null) return;

        cardModel = model;

        // A type matching neither constant is still stored, so clicks report it, but the text and
        // background keep whatever was set before.
        if(CARD_TYPE_1.equals(model.getCardType())){
            descText.setText(getContext().getString(R.string.s6_176));
            bugButton.setBackgroundResource(R.mipmap.btn_card_week_trade_100_32);
        }else if(CARD_TYPE_2.equals(model.getCardType())){
            descText.setText(getContext().getString(R.string.s6_177));
            bugButton.setBackgroundResource(R.mipmap.btn_card_month_trade_100_32);
        }
    }

    public VipCardBriefPromptView setPromptListener(PromptClickListener callBack){
        promptListener = callBack;
        return this;
    }

    /**
     * Receives the card type string of the bound group when the button is clicked.
     */
    public interface PromptClickListener{
        void onPromptClick(String cardType);
    }

    private void initView(Context context, AttributeSet attrs){
        View content = LayoutInflater.from(context).inflate(R.layout.view_vip_card_brief_prompt, this ,true);
        bugButton = content.findViewById(R.id.tv_bug);
        descText = content.findViewById(R.id.tv_text);
        bugButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener and model are read at click time, so a later setPromptListener or
                // bindCardModel affects the next click.
                if(promptListener != null && cardModel != null){
                    promptListener.onPromptClick(cardModel.getCardType());
                }
            }
        });
    }
}
