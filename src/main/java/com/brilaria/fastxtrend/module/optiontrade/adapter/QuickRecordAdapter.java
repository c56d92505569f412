/*
 * Binds option orders into adapter_real_account_quick_record rows. Each row shows an icon,
 * contract name, profit or loss text, direction, close time, a notification dot and an e-wallet
 * tag. The row at selectedPos is drawn selected. The profit text and its colour depend on
 * AppSettings unit formatting, the order's close type and whether it is an e-wallet order (isTest
 * 9).
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class QuickRecordAdapter extends BaseListAdapter<OptionOrder, CommonViewHolder> {
    /**
     * Starts at 0, so the first row is drawn selected until setSelectedPos changes it.
     */
    private int selectedPos = 0;

    public QuickRecordAdapter(List<OptionOrder> mData) {
        super(mData);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, OptionOrder optional) {
        RelativeLayout rl = (RelativeLayout) holder.findView(R.id.rl);
        ImageView ivIcon = (ImageView) holder.findView(R.id.iv_icon);
        ImageView ivDirection = (ImageView) holder.findView(R.id.iv_direction);
        ImageView redPoint = (ImageView) holder.findView(R.id.iv_red_point);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView profitOrDown = (TextView) holder.findView(R.id.tv_profit_or_loss);
        TextView DirectionText = (TextView) holder.findView(R.id.tv_direction);
        TextView tvPositionTime = (TextView) holder.findView(R.id.tv_position_building_time);
        ImageView ivTagIcon = (ImageView) holder.findView(R.id.iv_tag_icon);//标签
        // The flag is set in both branches because rows are recycled and must drop an earlier
        // selection.
        if (selectedPos == holder.getLayoutPosition()) {
            rl.setSelected(true);
        } else {
            rl.setSelected(false);
        }
        Glide.with(context).load(optional.getIcon()).into(ivIcon);
        name.setText(optional.getContractName());
        String value = optional.getProfitLoss();
        // With unit formatting on, the sign is split off, formatWithUnit formats the absolute
        // value, and the sign is put back, e.g. "-1234.5" becomes "-" followed by the formatted
        // 1234.5.
        if (AppSettings.getInstance().useUnitFormat()) {
            String headChar = "";
            if (value.contains("-")) {
                headChar = "-";
            }
            double volume = Math.abs(Double.parseDouble(NumberUtils.orDefault(value, "0")));
            String showVolume = DecimalUtils.formatWithUnit(volume);
            value = headChar + showVolume;
        }

        // A minus sign is replaced with the s2_49 text, built with an empty value and the currency
        // unit. Otherwise s2_48 wraps the value and the unit.
        if (value.contains("-")) {//下跌
            String upOrDown = context.getResources().getString(R.string.s2_49, "", AppSettings.getInstance().getCurrencyUnit());
            String rate = value.replace("-", upOrDown);
            profitOrDown.setText(rate);
        } else {//上涨
            profitOrDown.setText(context.getResources().getString(R.string.s2_48, value, AppSettings.getInstance().getCurrencyUnit()));
        }

        // Close type 5 shows red unless the order is an e-wallet order (isTest 9), which stays
        // green. Any other close type shows green.
        if (optional.getCloseType() == 5) {
            if (optional.getIsTest() == 9) {
                //是电子钱包的已平仓单
                profitOrDown.setTextColor(context.getResources().getColor(R.color.color_00be7c));
            } else {
                profitOrDown.setTextColor(context.getResources().getColor(R.color.color_FF4063));
            }
        } else {
            profitOrDown.setTextColor(context.getResources().getColor(R.color.color_00be7c));
        }

        // Buy type "2" gets the green up marker and "1" the red one. Any other value leaves the
        // direction views as a previous bind set them.
        if ("2".equals(optional.getBuyType())) {//上涨
            ivDirection.setImageResource(R.mipmap.green_triangle_v1);
            DirectionText.setText(context.getString(R.string.s2_11));
            DirectionText.setTextColor(context.getResources().getColor(R.color.color_00be7c));
        } else if ("1".equals(optional.getBuyType())) {
            ivDirection.setImageResource(R.mipmap.red_triangle_v1);
            DirectionText.setText(context.getString(R.string.s2_12));
            DirectionText.setTextColor(context.getResources().getColor(R.color.color_FF4063));
        }
        // The row's time is the order's close time, passed to formatDateTime as is.
        tvPositionTime.setText(TimeUtils2.formatDateTime(context, optional.getCloseTime()));
        ListItemStyles.INSTANCE.applyItemBackground(rl, holder.getLayoutPosition(), getData().size());
        //判断是否显示小红点
        if (optional.getIsLeverage() == 1) {
            // The dot shows only for leverage orders (isLeverage 1) whose notifyStatus is "0".
            // Every other case hides it, so recycled rows do not keep an old dot.
            if ("0".equals(optional.getNotifyStatus())) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }

        } else {
            redPoint.setVisibility(View.GONE);
        }
        //增加一个电子钱包的标签
        if(optional.getIsTest()==9 && BaseActivity.getOptionTradeMainAct().eWalletSupported){
            // The tag needs both an e-wallet order (isTest 9) and eWalletSupported set on the
            // option trade main activity.
            ivTagIcon.setVisibility(View.VISIBLE);
            ivTagIcon.setBackgroundResource(R.mipmap.icon_close_type_e_wallet);
        }else{
            ivTagIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayout(int layoutPosition) {
        return R.layout.adapter_real_account_quick_record;
    }

    /**
     * Only stores the index. Rows show the change when they are next bound.
     */
    public QuickRecordAdapter setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        return this;
    }
}
