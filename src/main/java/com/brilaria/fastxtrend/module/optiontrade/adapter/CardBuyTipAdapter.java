/*
 * Shows buy-reminder cards in a RecyclerView and handles their close and buy taps.
 * onBindViewHolder fills a CardViewHolder from the shared tipModels list and attaches a new
 * CardClickListener on each bind. A buy tap passes the item to BuyCallBack.onBuy. A close tap
 * starts a chain: an optional slide-out animation, then GuideCallback, which shows a guide card
 * and then calls RemoveCallback to delete the item and notify the host. Closing also clears a
 * per-type flag, and filterTips reads those flags to drop every card of a closed type from later
 * lists.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeTipCardAnimator;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

import listener.ViewClickListener;

public class CardBuyTipAdapter extends HeaderFooterAdapter {
    /**
     * Live backing list, never null after construction. getTipModels also returns it and
     * RemoveCallback edits it in place, so outside changes show up in the adapter once it is
     * notified.
     */
    List<BuyCardInfo.BuyTipInfo> tipModels;
    Activity activity;
    BuyCallBack buyCallBack;
    String symbol;//币种类型
    /**
     * All three flags start true. Only the close branch of CardClickListener changes them, setting
     * them to false, and nothing in this class sets them back.
     */
    boolean showTypeA = true;//判断当前能否显示 CARD_TYPE_1 券
    boolean showTypeB = true;//判断当前能否显示 CARD_TYPE_2 券
    boolean showTypeC = true;//判断当前能否显示 CARD_TYPE_11 券

    /**
     * Implemented by the host. Each call is skipped while no callback is set, and a buy tap with
     * no callback also skips its tracking events.
     */
    public interface BuyCallBack {
        void onBuy(BuyCardInfo.BuyTipInfo tipInfo);

        void onCardRemoved();

        void onGuideDismissed(BuyCardInfo.BuyTipInfo tipInfo);
    }

    public CardBuyTipAdapter(Activity activity, List<BuyCardInfo.BuyTipInfo> tipModels) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getDataCount and binding never see null.
        this.tipModels = tipModels != null ? tipModels : new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_activity_card_buy_data, parent, false);
        RecyclerView.ViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuyCardInfo.BuyTipInfo tipInfo = tipModels.get(position);
        // A null entry binds nothing and returns early.
        if (tipInfo == null) {
            return;
        }
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // The close animation slides itemView sideways. Holders are recycled, so the offset is
            // cleared on every bind, or a reused row would stay shifted.
            cardViewHolder.itemView.setTranslationX(0f);
            // Symbol and value are joined with nulls read as empty, e.g. symbol "$" and amount
            // "10" give "$10", and a null symbol gives just "10".
            String amount = StringUtils2.nullToEmpty(symbol) + StringUtils2.nullToEmpty(tipInfo.getAmount());
            String returnAmt = StringUtils2.nullToEmpty(symbol) + StringUtils2.nullToEmpty(tipInfo.getReturnAmt());
            // Start and end times are parsed as longs, with the current time passed as parseLong's
            // fallback, then formatted and joined with " ~ ".
            String date = TimeUtils2.formatDate(activity, NumberUtils.parseLong(tipInfo.getStartTime(), System.currentTimeMillis())) + " ~ " +
                    TimeUtils2.formatDate(activity, NumberUtils.parseLong(tipInfo.getEndTime(), System.currentTimeMillis()));
            cardViewHolder.amountText.setText(returnAmt);
            cardViewHolder.cardsAmountText.setText(returnAmt);
            cardViewHolder.buyAmountText.setText(amount);
            // more == 1 marks a grouped reminder, which gets an orange head.
            if (tipInfo.getMore() == 1) {
                cardViewHolder.headLayout.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.color_FD6709)));
            } else {
                // Restores the tint and shadow captured when the holder was built, because a
                // recycled holder may still carry the green look of an earlier CARD_TYPE_2 bind.
                // Only CARD_TYPE_2 then overrides them again.
                cardViewHolder.headLayout.setBackgroundTintList(cardViewHolder.defaultHeadTint);
                cardViewHolder.rainbowPieceImage.setBackground(cardViewHolder.defaultRainbowBackground);
                if (BuyCardInfo.CARD_TYPE_1.equals(tipInfo.getCardType())) {
                    cardViewHolder.type01Text.setText(activity.getString(R.string.s6_124));
                    cardViewHolder.type02Text.setText(activity.getString(R.string.s6_124));
                } else if (BuyCardInfo.CARD_TYPE_11.equals(tipInfo.getCardType())) {
                    cardViewHolder.type01Text.setText(activity.getString(R.string.s6_237));
                    cardViewHolder.type02Text.setText(activity.getString(R.string.s6_237));
                } else if (BuyCardInfo.CARD_TYPE_2.equals(tipInfo.getCardType())) {
                    cardViewHolder.type01Text.setText(activity.getString(R.string.s6_125));
                    cardViewHolder.type02Text.setText(activity.getString(R.string.s6_125));
                    cardViewHolder.headLayout.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.color_08cbd7)));
                    cardViewHolder.rainbowPieceImage.setBackground(ContextCompat.getDrawable(activity, R.mipmap.bg_green_shadow_84_4));
                }
            }

            if (tipInfo.getMore() == 1) {//券数量大于1张 判断是否显示一键购买
                cardViewHolder.manyDescText.setVisibility(View.VISIBLE);
                cardViewHolder.dateText.setVisibility(View.GONE);
                cardViewHolder.buyView.setVisibility(View.GONE);
                cardViewHolder.singleBuyLayout.setVisibility(View.VISIBLE);
                cardViewHolder.cardsAmountText.setVisibility(View.VISIBLE);
                cardViewHolder.type01Text.setVisibility(View.GONE);
                cardViewHolder.amountText.setVisibility(View.GONE);
                cardViewHolder.type02Text.setVisibility(View.GONE);
                // s6_265 is formatted with the same symbol-prefixed amount shown on buyAmountText.
                cardViewHolder.manyDescText.setText(activity.getString(R.string.s6_265, amount));
                // Logged on each bind of a grouped card, so every rebind, such as after
                // notifyDataSetChanged, logs it again.
                AnalyticsTracker.logEvent(MyApplication.instance, "card_buy_remind_show");
            } else {
                cardViewHolder.dateText.setText(date);
                cardViewHolder.dateText.setVisibility(View.VISIBLE);
                cardViewHolder.buyView.setVisibility(View.VISIBLE);
                cardViewHolder.singleBuyLayout.setVisibility(View.GONE);
                cardViewHolder.cardsAmountText.setVisibility(View.GONE);
                cardViewHolder.type01Text.setVisibility(View.VISIBLE);
                cardViewHolder.amountText.setVisibility(View.VISIBLE);
                cardViewHolder.manyDescText.setVisibility(View.GONE);
            }
            cardViewHolder.buyText.setText(activity.getResources().getString(R.string.s6_126));
            cardViewHolder.singleBuyText.setText(activity.getResources().getString(R.string.s6_126));
            cardViewHolder.logoText.setText(activity.getResources().getString(R.string.s2_314));
            // A new listener on each bind captures this bind's item, position and holder. The
            // captured position later decides whether the close tap animates.
            CardClickListener listener = new CardClickListener(this, tipInfo, position, cardViewHolder);
            cardViewHolder.closeIcon.setOnClickListener(listener);
            cardViewHolder.typeView.setOnClickListener(listener);
            cardViewHolder.buyView.setOnClickListener(listener);
            cardViewHolder.singleBuyLayout.setOnClickListener(listener);

        }
    }

    /**
     * 对券进行分类
     * */
    public List<BuyCardInfo.BuyTipInfo> filterTips(List<BuyCardInfo.BuyTipInfo> t){
        // When ListUtils.isEmpty is true, the argument itself is returned, not a new list.
        if(ListUtils.isEmpty(t)){
            return t;
        }
        // Builds a new list in input order. Types 1, 2 and 11 pass only while their flag is still
        // true, and any other card type always passes. E.g. after a CARD_TYPE_2 card was closed,
        // [type1, type2, type11] filters to [type1, type11].
        List<BuyCardInfo.BuyTipInfo> temp = new ArrayList<>();
        for(int i=0;i<t.size();i++){
            BuyCardInfo.BuyTipInfo tipModel = t.get(i);
            if(BuyCardInfo.CARD_TYPE_1.equals(tipModel.getCardType())){
                if(showTypeA){
                    temp.add(tipModel);
                }
            }else if(BuyCardInfo.CARD_TYPE_2.equals(tipModel.getCardType())){
                if(showTypeB){
                    temp.add(tipModel);
                }
            }else if(BuyCardInfo.CARD_TYPE_11.equals(tipModel.getCardType())){
                if(showTypeC){
                    temp.add(tipModel);
                }
            }else{
                temp.add(tipModel);
            }
        }
        return temp;
    }

    @Override
    public Object getItem(int position) {
        return tipModels.get(position);
    }

    @Override
    public int getDataCount() {
        return tipModels.size();
    }

    public List<BuyCardInfo.BuyTipInfo> getTipModels() {
        // Returns the live list, not a copy. Edits change what the adapter shows once it is
        // notified.
        return tipModels;
    }

    /**
     * Both setters return the adapter so they can be chained after the constructor.
     */
    public CardBuyTipAdapter setBuyCallBack(BuyCallBack buyCallBack) {
        this.buyCallBack = buyCallBack;
        return this;
    }

    public CardBuyTipAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * Looks up each child view once. onBindViewHolder and CardClickListener read these fields
     * through the holder.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout headLayout;//头部背景
        private TextView amountText;//金额
        private TextView type01Text;//类型
        private TextView type02Text;//类型
        private TextView dateText;//日期
        private TextView buyAmountText;//购买金额
        private ImageView closeIcon;//关闭
        private View buyView;//立即购买
        private View typeView;//卡券类型
        private TextView buyText;//购买
        private LinearLayout singleBuyLayout;//单独一键购买布局
        private TextView cardsAmountText;//金额卡券数量
        private TextView singleBuyText;//一键购买
        private TextView logoText;//logo
        private TextView manyDescText;//优惠券数量大于1时的描述
        private ImageView rainbowPieceImage;//彩色片
        private ColorStateList defaultHeadTint;
        private Drawable defaultRainbowBackground;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            headLayout = itemView.findViewById(R.id.rlt_activity_card_head);
            amountText = itemView.findViewById(R.id.tv_activity_card_amount);
            type01Text = itemView.findViewById(R.id.tv_activity_card_type_01);
            type02Text = itemView.findViewById(R.id.tv_activity_card_type_02);
            dateText = itemView.findViewById(R.id.tv_activity_card_date);
            buyAmountText = itemView.findViewById(R.id.tv_activity_card_buy_amount);
            closeIcon = itemView.findViewById(R.id.iv_activity_card_close);
            buyView = itemView.findViewById(R.id.view_activity_card_buy);
            typeView = itemView.findViewById(R.id.rlt_activity_card_type);
            buyText = itemView.findViewById(R.id.tv_activity_card_buy);
            singleBuyLayout = itemView.findViewById(R.id.view_single_activity_card_buy);
            cardsAmountText = itemView.findViewById(R.id.tv_activity_cards_amount);
            singleBuyText = itemView.findViewById(R.id.tv_single_activity_card_buy);
            logoText = itemView.findViewById(R.id.iv_activity_card_logo);
            manyDescText = itemView.findViewById(R.id.tv_activity_card_many_desc);
            rainbowPieceImage = itemView.findViewById(R.id.iv_rainbow_piece_color);
            // Keeps the layout's own head tint and shadow so onBindViewHolder can restore them on
            // recycled holders.
            defaultHeadTint = headLayout.getBackgroundTintList();
            defaultRainbowBackground = rainbowPieceImage.getBackground();
        }

    }

    /**
     * Handles every clickable view of one bound card. The view id chooses between the close flow
     * and the buy flow.
     */
    class CardClickListener extends ViewClickListener {
        final CardBuyTipAdapter adapter;
        final BuyCardInfo.BuyTipInfo buyTipInfo;
        final int index;
        final CardViewHolder holder;

        CardClickListener(CardBuyTipAdapter adapter, BuyCardInfo.BuyTipInfo buyTipModels, int index, CardViewHolder viewHolder) {
            this.adapter = adapter;
            this.buyTipInfo = buyTipModels;
            this.index = index;
            this.holder = viewHolder;
        }

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_activity_card_close) {//删除卡券
                if (buyTipInfo.getMore() == 1) {
                    AnalyticsTracker.logEvent(MyApplication.instance, "card_buy_remind_x");
                }
                // The close flow is chained as callbacks: GuideCallback shows the guide card and
                // then calls RemoveCallback, which removes the item.
                Handler.Callback removeCallback = new RemoveCallback(CardClickListener.this);
                Handler.Callback guideCallback = new GuideCallback(CardClickListener.this, removeCallback);
                // Only the card bound at position 1 first slides right by margin__97dp over 500 ms
                // and runs the chain when the animation ends. Any other position runs it at once
                // with an empty Message.
                if (index == 1) {//如果是第二条则先动画再显示弹窗
                    holder.itemView.animate()
                            .translationX(adapter.activity.getResources().getDimensionPixelOffset(R.dimen.margin__97dp))
                            .translationY(0f)
                            .setDuration(500)
                            .withEndAction(new ScaleEndRunnable(CardClickListener.this, guideCallback))
                            .start();
                } else {
                    guideCallback.handleMessage(Message.obtain());
                }

                // The flag is cleared right away, before the animation and removal finish, so a
                // filterTips call in between already drops this type. CARD_TYPE_11 clears its flag
                // without a tracker event.
                if (BuyCardInfo.CARD_TYPE_1.equals(buyTipInfo.getCardType())) {
                    OptionTradeTracker.trackWcardBuyRemindX();
                    adapter.showTypeA = false;
                } else if (BuyCardInfo.CARD_TYPE_2.equals(buyTipInfo.getCardType())) {
                    OptionTradeTracker.trackMcardBuyRemindX();
                    adapter.showTypeB = false;
                }else if (BuyCardInfo.CARD_TYPE_11.equals(buyTipInfo.getCardType())) {
                    adapter.showTypeC = false;
                }

            } else if (v.getId() == R.id.view_activity_card_buy || v.getId() == R.id.rlt_activity_card_type || v.getId() == R.id.view_single_activity_card_buy) {//点击购买或者点击卡券类型
                // onBuy is called before tracking. The tracking call depends on the tapped view:
                // the buy button, the type area or the single-buy layout.
                if (adapter.buyCallBack != null) {
                    adapter.buyCallBack.onBuy(buyTipInfo);
                    if (v.getId() == R.id.view_activity_card_buy) {
                        if (BuyCardInfo.CARD_TYPE_1.equals(buyTipInfo.getCardType())) {
                            OptionTradeTracker.trackWcardBuyRemindBug();
                        } else if (BuyCardInfo.CARD_TYPE_2.equals(buyTipInfo.getCardType())) {
                            OptionTradeTracker.trackMcardBuyRemindBug();
                        }
                    } else if (v.getId() == R.id.rlt_activity_card_type) {
                        if (BuyCardInfo.CARD_TYPE_1.equals(buyTipInfo.getCardType())) {
                            OptionTradeTracker.trackWcardBuyRemindOther();
                        } else if (BuyCardInfo.CARD_TYPE_2.equals(buyTipInfo.getCardType())) {
                            OptionTradeTracker.trackMcardBuyRemindOther();
                        }
                        if (buyTipInfo.getMore() == 1) {
                            AnalyticsTracker.logEvent(MyApplication.instance, "card_buy_remind_other");
                        }
                    } else if (v.getId() == R.id.view_single_activity_card_buy) {
                        if (buyTipInfo.getMore() == 1) {
                            AnalyticsTracker.logEvent(MyApplication.instance, "card_buy_remind_buy");
                        }

                    }
                }
            }
        }

        /**
         * Last link of the close chain: it removes the item from tipModels, refreshes the whole
         * list and notifies the host.
         */
        class RemoveCallback implements Handler.Callback {
            final CardClickListener clickListener;

            RemoveCallback(CardClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // List.remove(Object) drops the first element equal to this item, so if there are
                // duplicates only one goes.
                clickListener.adapter.tipModels.remove(clickListener.buyTipInfo);
                // A full refresh rebinds every row, which also gives each row a new listener
                // holding its new position.
                clickListener.adapter.notifyDataSetChanged();
                if (clickListener.adapter.buyCallBack != null) {
                    clickListener.adapter.buyCallBack.onCardRemoved();
                }
                // Callers in this class ignore this return value.
                return false;
            }

        }

        /**
         * 显示引导卡片，然后移除当前卡券
         */
        class GuideCallback implements Handler.Callback {
            final CardClickListener clickListener;
            final Handler.Callback refreshCallback;

            GuideCallback(CardClickListener clickListener, Handler.Callback refreshCallback) {
                this.clickListener = clickListener;
                this.refreshCallback = refreshCallback;
            }

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // The guide container is looked up in the activity from
                // BaseActivity.getTopActivity, not in the adapter's own activity. If that view is
                // absent, the guide card is skipped but the item is still removed.
                ViewGroup container = ((ViewGroup) BaseActivity.getTopActivity()
                        .findViewById(R.id.rel_optiontrade_guide));
                if (container != null) {
                    // tipModels.size() is read before the removal below, so it still counts the
                    // card being closed, e.g. with 3 cards in the list it passes 3.
                    TradeTipCardAnimator.showTradeTipCard(adapter.activity, container, clickListener.buyTipInfo, adapter.symbol, adapter.tipModels.size(), new GuideDismissCallback(this));
                }
                refreshCallback.handleMessage(Message.obtain());
                return false;
            }

            /**
             * Passed to showTradeTipCard. When invoked, it forwards the closed item to
             * onGuideDismissed if a callback is set.
             */
            class GuideDismissCallback implements Handler.Callback {
                final GuideCallback guideCallback;

                GuideDismissCallback(GuideCallback guideCallback) {
                    this.guideCallback = guideCallback;
                }

                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    if (guideCallback.clickListener.adapter.buyCallBack != null) {
                        guideCallback.clickListener.adapter.buyCallBack.onGuideDismissed(guideCallback.clickListener.buyTipInfo);
                    }
                    return false;
                }

            }

        }


        /**
         * Links the animator's end action to the Handler.Callback chain by calling the callback
         * with a newly obtained Message.
         */
        class ScaleEndRunnable implements Runnable {
            final CardClickListener clickListener;
            final Handler.Callback scaleCallBack;

            ScaleEndRunnable(CardClickListener clickListener, Handler.Callback scaleCallBack) {
                this.clickListener = clickListener;
                this.scaleCallBack = scaleCallBack;
            }

            @Override
            public void run() {
                scaleCallBack.handleMessage(Message.obtain());
            }
        }

    }

}
