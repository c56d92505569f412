/*
 * Binds the account-type sub-tabs inside one history section. Each row shows a localized name for
 * its tabType, a badge capped at "+99", and a checked or unchecked style. A checked row also
 * reports itself to TabItemCallBack while binding, so the callback fires on every bind of a
 * checked row. That includes each notifyDataSetChanged sent from the parent section's click
 * handler.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilaria.fastxtrend.module.optiontrade.entity.AccountTab;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;
import callback.TabItemCallBack;

import java.util.List;

/**
 * 期权交易-历史tab列表Adapter
 */
public class OptionTradeTabListAdapter extends BaseListAdapter<AccountTab.AccountTypeModel, CommonViewHolder> {
    private Activity activity;
    private TabItemCallBack tabItemCallBack;

    public OptionTradeTabListAdapter(Activity activity, List<AccountTab.AccountTypeModel> dataList) {
        super(dataList);
        this.activity = activity;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, AccountTab.AccountTypeModel model) {
        TextView tv_item_text = (TextView) holder.getView(R.id.tv_item_text);
        TextView tv_item_red_point = (TextView) holder.getView(R.id.tv_item_red_point);

        // Counts of 100 or more show "+99", counts from 1 to 99 show the number, and zero or less
        // hides the badge.
        if (model.getNotifyNum() > 0) {
            tv_item_red_point.setVisibility(View.VISIBLE);
            if (model.getNotifyNum() >= 100) {
                tv_item_red_point.setText("+99");
            } else {
                tv_item_red_point.setText(String.valueOf(model.getNotifyNum()));
            }
        } else {
            tv_item_red_point.setVisibility(View.GONE);
        }

        tv_item_text.setText(getTabName(model.getTabType()));

        // 是否选中
        if(model.isCheck()){
            tv_item_text.setTextColor(ContextCompat.getColor(activity, R.color.color_527DFF));
            tv_item_text.getPaint().setFakeBoldText(true);
            // 选中的tab回调
            if(tabItemCallBack!=null){
                // Runs during binding rather than only on a tap, and passes the row's current
                // layout position with its model.
                tabItemCallBack.onAccountTypeClick(holder.getLayoutPosition(), model);
            }
        }else{
            tv_item_text.setTextColor(ContextCompat.getColor(activity, R.color.color_6D778B));
            tv_item_text.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Several types share a label: 3, 10 and 6 map to s11_3, 4, 11 and 7 to s11_4, and 8 and 5 to
     * s11_5. Types not listed give an empty string.
     */
    private String getTabName(int tabType){
        if(tabType==1){
            return  activity.getString(R.string.s11_1);

        }else if (tabType==2){
            return  activity.getString(R.string.s11_2);

        }else if (tabType==3){
            return  activity.getString(R.string.s11_3);

        }else if (tabType==4){
            return  activity.getString(R.string.s11_4);

        }else if (tabType==8){
            return  activity.getString(R.string.s11_5);

        }else if (tabType==10){
            return  activity.getString(R.string.s11_3);

        }else if (tabType==9){
            return  activity.getString(R.string.s11_6);

        }else if (tabType==11){
            return  activity.getString(R.string.s11_4);

        }else if (tabType==5){
            return  activity.getString(R.string.s11_5);

        }else if (tabType==6){
            return  activity.getString(R.string.s11_3);

        }else if (tabType==7){
            return  activity.getString(R.string.s11_4);
        }

        return "";
    }

    @Override
    public int getItemLayout(int type) {
        return R.layout.adapter_option_trade_history_tab_list;
    }

    /**
     * Returns this so that it can be chained; it affects only rows bound after the call.
     */
    public OptionTradeTabListAdapter setTabItemCallBack(TabItemCallBack tabItemCallBack) {
        this.tabItemCallBack = tabItemCallBack;
        return this;
    }
}
