/*
 * Fills the open-positions list from a list of leverage orders and builds the map that outside
 * code uses, through getObservable, to push price updates to single rows. updateOrders is the only
 * method that fills both the list and the map, and it must run before any row is bound. When a row
 * is bound, it registers with its order's observable and draws every field. Later pushes call
 * refresh, which redraws only the profit-and-loss and current-price texts. Taps on the arrow or
 * the top-left area expand or collapse the row by flipping the order's open flag. Stop-point and
 * close taps are passed to the LeverageHoldClickListener set by setClickListener.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.entity.OptionalObservable;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ViewClickListener;

/**
 * Shows open leverage orders. Each row registers with an OptionalObservable keyed by excode +
 * code, so quote updates can refresh it. Of orders sharing a key, only the last one's row is
 * refreshed that way.
 */
public class LeverageHoldAdapter extends HeaderFooterAdapter {
    Context context;
    List<LeverageTradeOrder> orders;
    /**
     * Keyed by excode and code joined together. Orders sharing a key end up with the observable of
     * the last such order, and only that order's row subscribes to it.
     */
    Map<String, OptionalObservable<LeverageTradeOrder>> observablesByKey = new HashMap<>();
    /**
     * May stay null, and both forwarding clicks check it before calling, so taps are simply
     * ignored until a listener is set.
     */
    private LeverageHoldClickListener listener;

    public LeverageHoldAdapter(Context context, List<LeverageTradeOrder> orders) {
        this.context = context;
        this.orders = orders;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LeverageHoldViewHolder){
            LeverageHoldViewHolder itemHolder = (LeverageHoldViewHolder) holder;
            LeverageTradeOrder order = orders.get(position);
            // The map must already hold this order's key, or get returns null. Only updateOrders
            // fills it, so orders given only to the constructor have no entry. An order that shares
            // its key with a later order registers with an observable of its own instead, so no
            // refresh draws the other order in this row.
            OptionalObservable<LeverageTradeOrder> observable = observablesByKey.get(order.getExcode()+order.getCode());
            if (observable.get() != order) {
                observable = new OptionalObservable<>();
            }
            observable.register(itemHolder);
            // refresh draws the raw profit-and-loss figure, and the lines below then overwrite
            // that text with the formatted one. A full bind therefore ends up showing the
            // formatted value.
            itemHolder.refresh(order);
            // A type of "2" shows the sell price with the green triangle, and "1" shows the buy
            // price with the red triangle.
            if("2".equals(order.getType())){
                itemHolder.typeIcon.setImageResource(R.mipmap.green_triangle_v1);
                itemHolder.currentPriceText.setText(order.getSell());
                itemHolder.typeText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
            }else if("1".equals(order.getType())){
                itemHolder.currentPriceText.setText(order.getBuy());
                itemHolder.typeIcon.setImageResource(R.mipmap.red_triangle_v1);
                itemHolder.typeText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
            }
            String profitAndLoss = DecimalUtils.formatAmountByMode(order.getRealTimeProfitLoss());
            // The sign is read from the formatted text. For a negative value such as "-12.50", the
            // minus is replaced by the s2_49 text, built with an empty first argument and the
            // currency symbol, and the row turns red. Any other value goes into s2_48 with the
            // symbol and is shown in green.
            if(profitAndLoss.contains("-")){
                itemHolder.profitLossText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                itemHolder.floatingText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                String text = profitAndLoss.replace("-", context.getResources().getString(R.string.s2_49,"", AppSettings.getInstance().getCurrencySymbol()));
                itemHolder.profitLossText.setText(text);
            }else{
                itemHolder.profitLossText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                itemHolder.floatingText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                String text = context.getResources().getString(R.string.s2_48, profitAndLoss, AppSettings.getInstance().getCurrencySymbol());
                itemHolder.profitLossText.setText(text);
            }
            itemHolder.floatingText.setText(order.getChangePoint());
            itemHolder.nameText.setText(order.getProductName());
            itemHolder.stopProfitEditIcon.setImageResource(R.mipmap.icon_floating_eidt);
            itemHolder.stopLossEditIcon.setImageResource(R.mipmap.icon_floating_eidt);
            if(order.isOpen()){
                itemHolder.bottomLayout.setVisibility(View.VISIBLE);
                itemHolder.arrowIcon.setImageResource(R.mipmap.option_up_arrow);
            }else{
                itemHolder.bottomLayout.setVisibility(View.GONE);
                itemHolder.arrowIcon.setImageResource(R.mipmap.option_down_arrow);
            }
            itemHolder.typeText.setText(order.getTypeName());
            itemHolder.createPriceText.setText(order.getCreatePrice());
            // A stop point of exactly zero means none is set and shows the dash placeholder. Any
            // other value is written plainly through s2_155.
            if(order.getStopProfitPoint() == 0d){
                itemHolder.stopProfitPriceText.setText("- -");
            }else{
                itemHolder.stopProfitPriceText.setText(context.getString(R.string.s2_155, DecimalUtils.formatPlain(order.getStopProfitPoint())));
            }
            if(order.getStopLossPoint() == 0d){
                itemHolder.stopLossPriceText.setText("- -");
            }else{
                itemHolder.stopLossPriceText.setText(context.getString(R.string.s2_155, DecimalUtils.formatPlain(order.getStopLossPoint())));
            }
            // The card-type icon needs both an isTest value of 9 and e-wallet support on the main
            // trade activity.
            if(order.getIsTest() == 9 && BaseActivity.getOptionTradeMainAct().eWalletSupported){
                itemHolder.cardTypeIcon.setVisibility(View.VISIBLE);
            }else{
                itemHolder.cardTypeIcon.setVisibility(View.GONE);
            }
            itemHolder.investmentText.setText(AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(order.getBuyMoney()));
            itemHolder.feeText.setText(AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(order.getFee()));
            itemHolder.createTimeText.setText(TimeUtils2.formatDate(order.getCreateTime(), "MM/dd HH:mm:ss"));
            itemHolder.orderNumberText.setText(order.getOrderNum());
            // Volume and leverage show "--" when they are empty or already "--". Otherwise the
            // volume gets its unit appended, and the leverage is written as a ratio, so "100"
            // becomes "1:100".
            if(StringUtils2.isEmpty(order.getContactVolume()) || "--".equals(order.getContactVolume())){
                itemHolder.volumeText.setText("--");
            }else{
                itemHolder.volumeText.setText(order.getContactVolume()+order.getUnit());
            }
            if(StringUtils2.isEmpty(order.getLeverageRatio()) || "--".equals(order.getLeverageRatio())){
                itemHolder.leverageText.setText("--");
            }else{
                itemHolder.leverageText.setText("1:"+order.getLeverageRatio());
            }
            String pointValue = context.getResources().getString(R.string.s2_286, AppSettings.getInstance().getCurrencySymbol(), order.getPointPl());
            itemHolder.pointValueText.setText(pointValue);

            // The whole stop-point area reports taps with the flag set to true, which is the only
            // value this adapter ever passes.
            itemHolder.stopLossOrProfitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(listener != null){
                        listener.onStopLossOrProfitClicked(order, true);
                    }
                }
            });
            // The edit icons only log an analytics event here and forward nothing to the listener.
            itemHolder.stopLossEditIcon.setOnClickListener(view -> {
                onStopLossIconClick(view);
            });
            itemHolder.stopProfitEditIcon.setOnClickListener(view -> {
                onStopProfitIconClick(view);
            });

            // The open flag lives on the order object, not on the holder, so a row's expanded
            // state follows its order when holders are reused. notifyDataSetChanged then rebinds
            // rows to show or hide the bottom layout, and only an expand is logged.
            ViewClickListener clickListener = new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    order.setOpen(!order.isOpen());
                    notifyDataSetChanged();
                    if(order.isOpen()){
                        // 点击展开
                        AnalyticsTracker.logEvent(context, "details_positions_deals_leverage_trade");
                    }
                }
            };
            itemHolder.arrowIcon.setOnClickListener(clickListener);
            itemHolder.topLeftLayout.setOnClickListener(clickListener);
            itemHolder.closeView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(listener != null){
                        listener.onCloseClicked(order);
                    }
                }
            });

            // 有提示文案时显示顶部提示banner
            if(StringUtils2.isNotEmpty(order.getPromptBannerText())){
                if(order.getIsTest() == 2){
                    itemHolder.promptBannerText.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                }else{
                    itemHolder.promptBannerText.setTextColor(context.getResources().getColor(R.color.color_F5A623));
                }
                itemHolder.promptBannerText.setVisibility(View.VISIBLE);
                itemHolder.promptBannerText.setText(StringUtils2.nullToEmpty(order.getPromptBannerText()));
            }else{
                itemHolder.promptBannerText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public LeverageTradeOrder getItem(int position) {
        // Returns null for an index past the end or when there is no list, instead of throwing.
        if(orders != null && position < orders.size()){
            return orders.get(position);
        }
        return null;
    }

    /**
     * A null list is ignored. An empty list returns early and leaves the current orders and map as
     * they were. Otherwise both are cleared and rebuilt from orderList in the same order, and the
     * adapter redraws.
     */
    public void updateOrders(List<LeverageTradeOrder> orderList, String showTime, boolean showZtTransTipsTag){
        if(orderList != null) {
            try {
                if (orderList.size() == 0) return;
            }catch (Exception e){
                e.printStackTrace();
            }
            orders.clear();
            observablesByKey.clear();
            // A banner is only ever set on the last order in the list. With showZtTransTipsTag it
            // gets s2_342 with showTime, where a null time becomes empty. Otherwise it gets
            // s2_370, but only if at least one order has isTest 9, and the loop stops at the first
            // match. Other orders keep whatever banner text their objects already had.
            if (ListUtils.isNotEmpty(orderList) && showZtTransTipsTag) {
                orderList.get(orderList.size() - 1).setPromptBannerText(context.getString(R.string.s2_342, StringUtils2.nullToEmpty(showTime)));
            }else if (ListUtils.isNotEmpty(orderList)) {
                for (int i = 0; i < orderList.size(); i++) {
                    if (orderList.get(i).getIsTest() == 9) {
                        orderList.get(orderList.size() - 1).setPromptBannerText(context.getString(R.string.s2_370));
                        break;
                    }
                }
            }
            for(int i = 0; i < orderList.size(); i++){
                LeverageTradeOrder order = orderList.get(i);
                orders.add(order);
                // Each order gets a fresh observable that already holds it. This is what the
                // identity check in onBindViewHolder compares against to decide whether the row
                // may share it.
                OptionalObservable observable = new OptionalObservable();
                observable.set(order);
                observablesByKey.put(order.getExcode()+order.getCode(), observable);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Both counts return the order list size, so this adapter reports no extra rows beyond its
        // orders.
        return orders.size();
    }

    @Override
    public int getDataCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leverage_hold_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new LeverageHoldViewHolder(view);
        return viewHolder;
    }

    public void setClickListener(LeverageHoldClickListener listener) {
        this.listener = listener;
    }

    /**
     * Despite the parameter name, the map key is excode followed directly by code, so callers must
     * pass the joined string. An unknown key returns null.
     */
    public OptionalObservable<LeverageTradeOrder> getObservable(String code) {
       return observablesByKey.get(code);
    }

    private class LeverageHoldViewHolder extends RecyclerView.ViewHolder implements OptionalObservable.Subscriber<LeverageTradeOrder> {
        /**
         * Stores whatever tag the observable assigns through setSubscriberTag, and hands it back
         * through getSubscriberTag.
         */
        int subscriberTag;
        TextView profitLossText;
        TextView nameText;
        ImageView typeIcon;
        ImageView stopProfitEditIcon;
        ImageView stopLossEditIcon;
        ImageView arrowIcon;
        TextView createPriceText;
        TextView typeText;
        TextView stopProfitPriceText;
        TextView stopLossPriceText;
        TextView currentPriceText;
        TextView investmentText;
        ImageView cardTypeIcon;
        TextView volumeText;
        TextView feeText;
        TextView leverageText;
        TextView pointValueText;
        TextView createTimeText;
        TextView orderNumberText;
        TextView floatingText;
        View closeView;
        View bottomLayout;
        View topLeftLayout;
        View stopLossOrProfitLayout;
        TextView promptBannerText;//顶部提示banner

        public LeverageHoldViewHolder(View view){
            super(view);
            profitLossText = view.findViewById(R.id.tv_rofit_and_loss);
            nameText = view.findViewById(R.id.tv_name);
            typeIcon = view.findViewById(R.id.iv_type);
            stopProfitEditIcon = view.findViewById(R.id.iv_stop_profit_edit);
            stopLossEditIcon = view.findViewById(R.id.iv_stop_loss_edit);
            arrowIcon = view.findViewById(R.id.iv_arrow);
            createPriceText = view.findViewById(R.id.tv_create_price);
            typeText = view.findViewById(R.id.tv_type);
            stopProfitPriceText = view.findViewById(R.id.tv_stop_profit_price);
            stopLossPriceText = view.findViewById(R.id.tv_stop_loss_price);
            currentPriceText = view.findViewById(R.id.tv_current_price);
            investmentText = view.findViewById(R.id.tv_investment);
            cardTypeIcon = view.findViewById(R.id.iv_card_type);
            volumeText = view.findViewById(R.id.tv_volume);
            feeText = view.findViewById(R.id.tv_fee);
            leverageText = view.findViewById(R.id.tv_leverage);
            pointValueText = view.findViewById(R.id.tv_point_value);
            createTimeText = view.findViewById(R.id.tv_create_order_time);
            orderNumberText = view.findViewById(R.id.tv_order_number);
            floatingText = view.findViewById(R.id.tv_floating);
            closeView = view.findViewById(R.id.ll_close);
            bottomLayout = view.findViewById(R.id.ll_bottom);
            topLeftLayout = view.findViewById(R.id.ll_top_left);
            stopLossOrProfitLayout = view.findViewById(R.id.rl_stop_loss_or_stop_profit);
            promptBannerText = view.findViewById(R.id.tv_show_prompt_banner);
        }
        @Override
        public void refresh(LeverageTradeOrder optionalAsset) {
            String profitAndLoss = optionalAsset.getRealTimeProfitLoss();
            if(profitAndLoss.contains("-")){
                profitLossText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                String text = profitAndLoss.replace("-", context.getResources().getString(R.string.s2_49,"", AppSettings.getInstance().getCurrencySymbol()));
                profitLossText.setText(text);
            }else{
                profitLossText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                String text = context.getResources().getString(R.string.s2_48, profitAndLoss, AppSettings.getInstance().getCurrencySymbol());
                profitLossText.setText(text);
            }
            if("2".equals(optionalAsset.getType())){
                currentPriceText.setText(optionalAsset.getSell());
            }else if("1".equals(optionalAsset.getType())){
                currentPriceText.setText(optionalAsset.getBuy());
            }
        }
        @Override
        public int getSubscriberTag() {
            return subscriberTag;
        }

        @Override
        public void setSubscriberTag(int subscriberTag) {
            this.subscriberTag = subscriberTag;
        }
    }
    public interface LeverageHoldClickListener {
        /**
         * The order passed to both callbacks is the one bound to the tapped row at bind time.
         */
        void onStopLossOrProfitClicked(LeverageTradeOrder order, boolean isStopLossOrProfit);
        void onCloseClicked(LeverageTradeOrder order);
    }

    /**
     * Logs a separate analytics event for each edit icon, and the view argument is not read.
     */
    private void onStopLossIconClick(View view){
        AnalyticsTracker.logEvent(context, "hold_sl_icon_click");
    }

    private void onStopProfitIconClick(View view){
        AnalyticsTracker.logEvent(context, "hold_tp_icon_click");
    }

    /**
     * Returns the adapter's own list, not a copy, so changes a caller makes show up in the adapter
     * without any notify call.
     */
    public List<LeverageTradeOrder> getData(){
        return orders;
    }
}
