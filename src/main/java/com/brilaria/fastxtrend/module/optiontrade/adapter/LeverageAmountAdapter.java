/*
 * Shows the leverage amount choices as a selectable list and reports the chosen product to the
 * rest of the screen. Binding draws each product's price, per-pip profit and daily profit, and
 * highlights the row at selectedPosition. During step 4 of the trade guide, rows the current
 * balance cannot cover are shown as not selectable. A tap moves the selection and redraws every
 * row. It then removes any OptionLeverageAmountFragment from the right-hand container, clears the
 * product's stop points and posts a LeverageProductEvent on EventBus that says whether the amount
 * can still go up or down.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.event.LeverageProductEvent;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionLeverageAmountFragment;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

public class LeverageAmountAdapter extends HeaderFooterAdapter {
    /**
     * Held by reference, not copied, so the caller's list and this adapter share the same product
     * objects, and the stop-point reset done on a tap is visible to the caller.
     */
    List<LeverageTradeProduct> products;
    BaseActivity activity;
    // 当前选中项
    int selectedPosition = 0;

    public LeverageAmountAdapter(BaseActivity activity, List<LeverageTradeProduct> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the activity's inflater against the parent but not attached,
        // because RecyclerView adds item views itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.leverage_amount_list_item, parent, false);
        RecyclerView.ViewHolder holder = new LeverageAmountViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeverageAmountViewHolder) {
            LeverageAmountViewHolder amountHolder = (LeverageAmountViewHolder) holder;
            // The price is formatted and passed to s2_9 together with the currency symbol as a
            // separate argument, while the next two lines prepend the symbol to the formatted yk
            // and daily profit before formatting.
            amountHolder.amountText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatAmountByMode(products.get(position).getPrice()), AppSettings.getInstance().getCurrencySymbol()));
            amountHolder.profitPipText.setText(activity.getString(R.string.s2_172, AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(products.get(position).getYk())));
            amountHolder.profitDayText.setText(activity.getString(R.string.s2_173, AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(products.get(position).getDayProfit())));
            // Only the row matching selectedPosition gets the selected background, the check icon
            // and white profit texts, and every other row is reset to the normal look, which
            // matters because holders are reused.
            if(selectedPosition == position){
                amountHolder.selectIcon.setVisibility(View.VISIBLE);
                amountHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.bg_leverage_amounti_item_selected));
                amountHolder.profitPipText.setTextColor(activity.getResources().getColor(R.color.white));
                amountHolder.profitDayText.setTextColor(activity.getResources().getColor(R.color.white));
                amountHolder.amountText.setTextColor(activity.getResources().getColor(R.color.white));
            }else{
                amountHolder.selectIcon.setVisibility(View.GONE);
                amountHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.bg_leverage_amounti_item_normal));
                amountHolder.profitPipText.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
                amountHolder.profitDayText.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
                amountHolder.amountText.setTextColor(activity.getResources().getColor(R.color.white));
            }
            // Rows are re-enabled first because a reused holder may still be disabled from an
            // earlier bind in the guide branch below.
            amountHolder.container.setEnabled(true);
            amountHolder.amountText.setEnabled(true);
            // 引导期间判断数额
            if(activity instanceof OptionTradeMainAct){
                // The check runs only in the main trade activity while guide step 4 is active with
                // the trade dialog pending, and greys out a row when its price plus its sxf
                // exceeds the balance. For example, price 100 plus sxf 2 is 102, which is above a
                // balance of 101, so that row is disabled.
                if(TradeGuideHelper.guideStep == 4 && TradeGuideHelper.tradeDialogPending){
                    String money = ((OptionTradeMainAct) activity).balanceHolder.getBalance();
                    if(DecimalUtils.parseAmount(products.get(position).getPrice()) + DecimalUtils.parseAmount(products.get(position).getSxf()) > DecimalUtils.parseAmount(money)){
                        // A disabled view does not perform a click when tapped, so the listener
                        // attached below never fires for this row during the guide.
                        amountHolder.container.setEnabled(false);
                        amountHolder.amountText.setEnabled(false);
                        amountHolder.selectIcon.setVisibility(View.GONE);
                        amountHolder.profitPipText.setTextColor(activity.getResources().getColor(R.color.color_424B61));
                        amountHolder.profitDayText.setTextColor(activity.getResources().getColor(R.color.color_424B61));
                        amountHolder.amountText.setTextColor(activity.getResources().getColor(R.color.color_424B61));
                        amountHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.bg_leverage_amounti_item_not_optional));
                    }else {
                        amountHolder.container.setEnabled(true);
                        amountHolder.amountText.setEnabled(true);
                    }
                }
            }
            ViewClickListener clickListener = new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The position captured at bind time becomes the selection, and
                    // notifyDataSetChanged rebinds every row so the old highlight is cleared.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // Any amount fragment still shown in the right-hand container is removed
                    // before the new product is announced.
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);
                    if (fragment instanceof OptionLeverageAmountFragment){
                        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                    LeverageProductEvent leverageProductEvent = new LeverageProductEvent();
                    // The last index is tested first, so in a one-item list (size 1, index 0)
                    // adding is disabled and reducing is enabled. The first row of a longer list
                    // gets the reverse, and middle rows allow both.
                    if(selectedPosition == products.size() - 1){
                        leverageProductEvent.setAddEnable(false);
                        leverageProductEvent.setReduceEnable(true);
                    }else if(selectedPosition == 0){
                        leverageProductEvent.setAddEnable(true);
                        leverageProductEvent.setReduceEnable(false);
                    }else{
                        leverageProductEvent.setAddEnable(true);
                        leverageProductEvent.setReduceEnable(true);
                    }
                    // The stop-profit and stop-loss points on the shared product object are reset
                    // to zero before it is sent, so the new choice carries no earlier stops.
                    products.get(selectedPosition).setStopProfitPoint(0.0d);
                    products.get(selectedPosition).setStopLossPoint(0.0d);
                    leverageProductEvent.setProduct(products.get(selectedPosition));
                    EventBus.getDefault().post(leverageProductEvent);
                }
            };
            amountHolder.container.setOnClickListener(clickListener);
            amountHolder.amountText.setOnClickListener(clickListener);
        }
    }

    /**
     * Moves the highlight from outside and redraws, but unlike a tap it posts no event and leaves
     * the fragment and stop points untouched.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        // All rows come from products, so the count is simply its size.
        return products.size();
    }

    @Override
    public LeverageTradeProduct getItem(int position) {
        // The position must be within 0 to size minus one, because List.get throws outside that
        // range.
        return products.get(position);
    }

    /**
     * Looks up the five row views once per holder so binding does not search the layout again.
     */
    class LeverageAmountViewHolder extends RecyclerView.ViewHolder{
        private TextView amountText;
        private TextView profitPipText;
        private TextView profitDayText;
        private ImageView selectIcon;
        private View container;

        public LeverageAmountViewHolder(@NonNull View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tv_amount);
            profitPipText = itemView.findViewById(R.id.tv_profit_pip);
            profitDayText = itemView.findViewById(R.id.tv_profit_day);
            selectIcon = itemView.findViewById(R.id.iv_select);
            container = itemView.findViewById(R.id.ll_all);
        }
    }
}
