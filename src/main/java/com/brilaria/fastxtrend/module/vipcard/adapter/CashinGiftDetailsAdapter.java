/*
 * Binds each RechargeGiveAmount into a two-cell row of a list that reads as one rounded table. A
 * type 1 item is a title row with a darker background; any other item shows a recharge range and
 * the bonus amount, each prefixed with symbol. On every bind all corner radii are set square, then
 * the first row gets rounded top corners and the last row rounded bottom corners. setSymbol should
 * be called before rows are bound, since Java string concatenation turns a null symbol into the
 * text "null".
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveAmount;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.rclayout.RCRelativeLayout;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CashinGiftDetailsAdapter extends BaseListAdapter<RechargeGiveAmount, CommonViewHolder> {
    private Activity activity;
    /**
     * Currency prefix put before every amount in non-title rows; it stays null until setSymbol is
     * called.
     */
    private String symbol;

    public CashinGiftDetailsAdapter(Activity activity,List<RechargeGiveAmount> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, RechargeGiveAmount data) {
        RCRelativeLayout rechargeAmountLayout = holder.findView(R.id.rlt_recharge_amount_text);
        RCRelativeLayout giveAmountLayout = holder.findView(R.id.rlt_give_amount_text);
        TextView rechargeAmountText = holder.findView(R.id.tv_recharge_amount_text);
        TextView giveAmountText = holder.findView(R.id.tv_give_amount_text);

        // Type 1 is drawn as the title row: its texts come from the item itself rather than from
        // the amount fields, on the darker color_182039 background.
        if(data.getType()==1){
            rechargeAmountText.setBackgroundColor(activity.getResources().getColor(R.color.color_182039));
            giveAmountText.setBackgroundColor(activity.getResources().getColor(R.color.color_182039));
            rechargeAmountText.setText(StringUtils2.format(data.getRechargeTitleText()));
            giveAmountText.setText(StringUtils2.format(data.getGiveTitleText()));
        }else{
            rechargeAmountText.setBackgroundColor(activity.getResources().getColor(R.color.color_25304F));
            giveAmountText.setBackgroundColor(activity.getResources().getColor(R.color.color_25304F));
            // Builds symbol+start~symbol+end, with each amount passed through
            // DecimalUtils.trimTrailingZeros first; with symbol "$" and amounts 100 and 500 this
            // is "$100~$500".
            rechargeAmountText.setText(symbol+ DecimalUtils.trimTrailingZeros(data.getStartAmount())
                    +"~"+ symbol+DecimalUtils.trimTrailingZeros(data.getEndAmount()));
            giveAmountText.setText("+"+symbol+DecimalUtils.trimTrailingZeros(data.getGiveAmount()));
        }

        // Holders are recycled, so a holder that was once row 0 would keep its rounded top corners
        // at another position unless every radius is cleared first.
        rechargeAmountLayout.setTopLeftRadius(0);
        rechargeAmountLayout.setBottomLeftRadius(0);
        giveAmountLayout.setTopRightRadius(0);
        giveAmountLayout.setBottomRightRadius(0);
        // The checks are exclusive: with a single item, position 0 matches first, so only the top
        // corners are rounded.
        if(holder.getLayoutPosition()==0){
            rechargeAmountLayout.setTopLeftRadius(activity.getResources().getDimensionPixelSize(R.dimen.margin_4dp));
            giveAmountLayout.setTopRightRadius(activity.getResources().getDimensionPixelSize(R.dimen.margin_4dp));
        }else if(holder.getLayoutPosition()==getData().size()-1){
            rechargeAmountLayout.setBottomLeftRadius(activity.getResources().getDimensionPixelSize(R.dimen.margin_4dp));
            giveAmountLayout.setBottomRightRadius(activity.getResources().getDimensionPixelSize(R.dimen.margin_4dp));
        }
    }

    @Override
    public int getItemLayout(int i) {
        return R.layout.adapter_item_cashin_gift_details_list;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public CashinGiftDetailsAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }
}
