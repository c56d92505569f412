/*
 * Shows activity trade cards in a RecyclerView through HeaderFooterAdapter. Each card has an
 * amount, a type, a button and an optional countdown. A card's deadline is computed on its first
 * bind and kept per card instance, so a rebind resumes the same countdown. When a countdown
 * finishes, the card is removed from the shared list and the whole list is refreshed. Clicks on a
 * card are passed to a CardClickListener and tracked by card type.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ActivityCardAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private List<BuyCardInfo.ActivityCardInfo> items;
    private String symbol;
    /**
     * Keyed by object identity, not equals, so two equal but distinct card objects keep separate
     * deadlines. An entry is removed only when its countdown finishes.
     */
    private final Map<BuyCardInfo.ActivityCardInfo, Long> endTimes = new IdentityHashMap<>();

    /**
     * 构造函数
     *
     * @param activity
     * @param items
     */
    public ActivityCardAdapter(Activity activity, List<BuyCardInfo.ActivityCardInfo> items) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getDataCount and getItem can always use
        // items directly. A non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_activity_card_trade_data, parent, false);
        CardViewHolder viewHolder = new CardViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry at this position is skipped entirely, and the holder keeps whatever it
        // showed before.
        final BuyCardInfo.ActivityCardInfo info = items.get(position);
        if (holder instanceof CardViewHolder && info != null) {
            CardViewHolder dataHolder = (CardViewHolder) holder;
            dataHolder.amountView.setText(StringUtils2.nullToEmpty(symbol) + StringUtils2.nullToEmpty(info.getTradeAmt()));
            dataHolder.typeView.setText(info.getCardTypeText());
            dataHolder.button.setText(activity.getResources().getString(R.string.s2_1));

            long dateLong = NumberUtils.parseLong(info.getTime(), 0L);
            // A recycled view may still carry the running helper from its previous card.
            // Cancelling it here stops that timer from writing into the view now showing this
            // card.
            if (dataHolder.countDownView.getTag() != null && dataHolder.countDownView.getTag() instanceof CountDownHelper) {
                ((CountDownHelper) dataHolder.countDownView.getTag()).cancel();
            }
            dataHolder.countDownView.setTag(null);
            //倒计时
            if (dateLong > 0) {
                // Seconds are turned into milliseconds with one tick per second. The end time is
                // kept per card, so a rebind continues with the remaining time.
                Long endTime = endTimes.get(info);
                if (endTime == null) {
                    // For example, a time of "90" on first bind sets the deadline to now + 90000
                    // ms of elapsedRealtime. Later binds reuse this value instead of restarting at
                    // 90 s.
                    endTime = SystemClock.elapsedRealtime() + dateLong * 1000L;
                    endTimes.put(info, endTime);
                }
                long remaining = endTime - SystemClock.elapsedRealtime();
                CountDownHelper countDownHelper = new CountDownHelper(activity, dataHolder.countDownView, remaining, 1000L) {
                    @Override
                    public String formatTime(int downTime) {
                        // The label is the first three parts of splitCountDown joined by ":". If
                        // it returns fewer than three parts, the label is empty.
                        String[] downStr = TimeUtils2.splitCountDown(downTime);
                        if (downStr.length >= 3) {
                            return downStr[0] + ":" + downStr[1] + ":" + downStr[2];
                        }
                        return "";
                    }
                };
                countDownHelper.setListener(new CountDownHelper.CountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Removes the finished card and forgets its deadline, then redraws
                        // everything. The remaining positions shift, so a partial notify would
                        // need the removed index.
                        if (items != null && info != null) {
                            items.remove(info);
                            endTimes.remove(info);
                            notifyDataSetChanged();
                        }
                    }
                });
                // The text stays white both while ticking and after finishing.
                countDownHelper.setTickColor(R.color.color_FFFFFF).setFinishColor(R.color.color_FFFFFF);
                countDownHelper.start();
                // The helper is kept in the view's tag so the next bind of this view can cancel
                // it.
                dataHolder.countDownView.setTag(countDownHelper);
            }

            //改变字体颜色
            if (StringUtils2.isNotEmpty(info.getCardColor())) {
                // getCardColor must be in a form Color.parseColor accepts, such as "#RRGGBB", or
                // parseColor throws. The same colour is applied to both the amount and the type
                // text.
                dataHolder.amountView.setTextColor(Color.parseColor(info.getCardColor()));
                dataHolder.typeView.setTextColor(Color.parseColor(info.getCardColor()));
            }

            ViewClickListener viewClickListener = new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The root and the button share one listener. Either one reports the card,
                    // then logs the W-card click for CARD_TYPE_1 or the M-card click for
                    // CARD_TYPE_2. Any other type is not tracked.
                    if (view.getId() == R.id.rlt_trade_card || view.getId() == R.id.btn_activity_trade) {
                        if (callBack != null) {
                            callBack.onCardClick(info);
                        }
                        if (BuyCardInfo.CARD_TYPE_1.equals(info.getCardType())) {
                            OptionTradeTracker.trackWcardUseRemindClick();
                        } else if (BuyCardInfo.CARD_TYPE_2.equals(info.getCardType())) {
                            OptionTradeTracker.trackMcardUseRemindClick();
                        }
                    }
                }
            };
            dataHolder.rootView.setOnClickListener(viewClickListener);
            dataHolder.button.setOnClickListener(viewClickListener);
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public List<BuyCardInfo.ActivityCardInfo> getItems() {
        return items;
    }

    /**
     * Optional receiver of card clicks. When it is null, clicks are only tracked.
     */
    private CardClickListener callBack;

    public ActivityCardAdapter setCardClickListener(CardClickListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public ActivityCardAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * countDownView carries the running CountDownHelper in its tag between binds.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView amountView;
        private TextView typeView;
        private Button button;
        private TextView countDownView;
        private RelativeLayout countDownLayout;
        private View rootView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tv_activity_trade_card_amount);
            typeView = itemView.findViewById(R.id.tv_activity_trade_card_type);
            button = itemView.findViewById(R.id.btn_activity_trade);
            countDownView = itemView.findViewById(R.id.tv_activity_trade_count_down_date);
            countDownLayout = itemView.findViewById(R.id.rlt_activity_trade_count_down);
            rootView = itemView.findViewById(R.id.rlt_trade_card);
        }
    }

    public interface CardClickListener {
        void onCardClick(BuyCardInfo.ActivityCardInfo info);
    }
}
