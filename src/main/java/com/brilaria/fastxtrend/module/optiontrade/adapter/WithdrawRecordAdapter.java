package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

/**
 * Withdrawals from the real account, in the trade history's "transfer out" list. A tap on a row
 * goes to the listener with the row's record.
 */
public class WithdrawRecordAdapter extends BaseListAdapter<CashOutRecord, CommonViewHolder> {

    public interface OnWithdrawItemClickListener {
        void onItemClick(int position, CashOutRecord record);
    }

    private OnWithdrawItemClickListener withdrawListener;

    public WithdrawRecordAdapter(List<CashOutRecord> data) {
        super(data);
    }

    public void setWithdrawListener(OnWithdrawItemClickListener withdrawListener) {
        this.withdrawListener = withdrawListener;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, CashOutRecord record) {
        TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
        TextView tvDate = (TextView) holder.findView(R.id.tv_date);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_desc);
        RelativeLayout rl = (RelativeLayout) holder.findView(R.id.ll_child_root);
        tvAmount.setText("-" + record.getCurrencySymbol() + DecimalUtils.formatAmountByMode(record.getAmount()));
        tvDate.setText(TimeUtils2.formatDateTime(context, record.getCreateTime()));
        tvDesc.setText(record.getStatusDesc());
        ListItemStyles.INSTANCE.applyItemBackground(rl, holder.getLayoutPosition(), getData().size());
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (withdrawListener != null && position != -1) {
                    withdrawListener.onItemClick(position, getData().get(position));
                }
            }
        });
    }

    @Override
    public int getItemLayout(int layoutPosition) {
        return R.layout.adapter_real_account_record;
    }
}
