package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo.CardRecordConfig;
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo;
import com.brilaria.fastxtrend.module.vipcard.view.CardListRecycler;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import events.BuyCardEvent;

/**
 * The mall's plans of one card type, one row each. A plan whose day records carry a status is a
 * bought card: its days are shown with VipCardMallContentBuyAdapter (claim, countdown). Any other
 * plan is the card on offer: its days are shown with VipCardMallAdapter, and after every data
 * change the first offer goes to the listener for the buy button (or the button is hidden).
 */
public class VipCardContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<CardConfigInfo> items;
    private CardPageInfo.CardTypeItem cardType;
    private int payViewType;
    private Listener listener;

    private final CardCallback cardCallback = new CardCallback() {
        @Override
        public void onClaimClick(CardRecordConfig data) {
            if (listener != null) {
                listener.buyCard(data);
            }
        }

        @Override
        public void onCountDownFinish() {
            if (listener != null) {
                listener.reloadCardType();
            }
        }
    };

    public VipCardContentAdapter(Activity activity, List<CardConfigInfo> items) {
        this.activity = activity;
        this.items = items;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showOffer();
            }
        });
    }

    public List<CardConfigInfo> getItems() {
        return items;
    }

    public void setCardType(CardPageInfo.CardTypeItem cardType) {
        this.cardType = cardType;
    }

    public void setPayViewType(int payViewType) {
        this.payViewType = payViewType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Asks the VIP card screen to buy the offered card; VipCardActivity opens the pay dialog for
     * it. The discount amount is the margin value that picks the discounted pay dialog.
     */
    public void buyCard(CardConfigInfo data, int payViewType) {
        if (cardType == null || cardType.getCardType() == null) {
            return;
        }
        EventBus.getDefault().post(new BuyCardEvent(cardType.getCardType(), data.getBuyAmount(),
                AppSettings.getInstance().getCurrentCurrencySymbol(), payViewType, data.getDiscountAmount()));
    }

    /** A plan is a bought card when any of its day records has a status. */
    static boolean isBought(CardConfigInfo data) {
        List<CardRecordConfig> records = data.getCardRecordConfigModels();
        if (ListUtils.isEmpty(records)) {
            return false;
        }
        for (CardRecordConfig record : records) {
            if (record != null && StringUtils2.isNotEmpty(record.getStatus())) {
                return true;
            }
        }
        return false;
    }

    private void showOffer() {
        if (listener == null) {
            return;
        }
        for (CardConfigInfo data : items) {
            if (data != null && !isBought(data) && cardType != null) {
                listener.showCardInfo(cardType, data);
                return;
            }
        }
        listener.hideBuyLayout();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_vip_card_mall_content, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardConfigInfo data = items.get(position);
        CardListRecycler listView = (CardListRecycler) holder.itemView;
        RecyclerView recyclerView = listView.findViewById(R.id.recycler_item_01);
        List<CardRecordConfig> records = data.getCardRecordConfigModels();
        listView.setConfigModels(records);
        Integer type = cardType == null ? null : cardType.getCardType();
        if (isBought(data)) {
            VipCardMallContentBuyAdapter adapter = new VipCardMallContentBuyAdapter(activity, records)
                    .setCardType(type)
                    .setCallback(cardCallback);
            adapter.setRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            // The banner counts down to the claim of the first day while it is still pending.
            listView.setBannerVisible(CardRecordConfig.RECORD_STATUS_PENDING.equals(records.get(0).getStatus()));
        } else {
            VipCardMallAdapter adapter = new VipCardMallAdapter(activity, records == null ? new ArrayList<>() : records)
                    .setCardType(type);
            adapter.setRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            listView.setBannerVisible(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** What the mall content page does for the rows. */
    public interface Listener {
        /** Shows the buy button for the card on offer. */
        void showCardInfo(CardPageInfo.CardTypeItem cardType, CardConfigInfo data);

        /** No card is on offer. */
        void hideBuyLayout();

        /** Claims the given day of a bought card. */
        void buyCard(CardRecordConfig configModel);

        /** Loads the plans of the card type again. */
        void reloadCardType();
    }

    /** What a bought card's day row reports. */
    public interface CardCallback {
        void onClaimClick(CardRecordConfig data);

        void onCountDownFinish();
    }
}
