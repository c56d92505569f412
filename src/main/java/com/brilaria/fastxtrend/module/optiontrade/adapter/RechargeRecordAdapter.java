package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

/**
 * Deposits into the real account, in the trade history's "transfer in" list.
 */
public class RechargeRecordAdapter extends BaseListAdapter<RechargeRecord, CommonViewHolder> {

    public RechargeRecordAdapter(List<RechargeRecord> data) {
        super(data);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, RechargeRecord record) {
        TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
        TextView tvDate = (TextView) holder.findView(R.id.tv_date);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_desc);
        RelativeLayout rl = (RelativeLayout) holder.findView(R.id.ll_child_root);
        tvAmount.setText("+" + record.getCurrencySymbol() + DecimalUtils.formatAmountByMode(record.getAmount()));
        tvDate.setText(TimeUtils2.formatDateTime(context, record.getCreateTime()));
        tvDesc.setText(record.getStatusDesc());
        ListItemStyles.INSTANCE.applyItemBackground(rl, holder.getLayoutPosition(), getData().size());
    }

    @Override
    public int getItemLayout(int layoutPosition) {
        return R.layout.adapter_real_account_record;
    }
}
