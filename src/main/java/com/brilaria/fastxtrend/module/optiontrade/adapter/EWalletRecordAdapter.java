/*
 * Binds e-wallet account records into adapter_ewallet_account_record rows. Each row shows a
 * plus-prefixed amount, a status text and a creation time. ListItemStyles picks the row background
 * from the row's position and the list size, and the currency symbol comes from setSymbol.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoTradeSummary;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class EWalletRecordAdapter extends BaseListAdapter<DemoTradeSummary.DemoTradeRecord, CommonViewHolder> {
    private String symbol;

    public EWalletRecordAdapter(List<DemoTradeSummary.DemoTradeRecord> mData) {
        super(mData);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, DemoTradeSummary.DemoTradeRecord record) {
        TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
        TextView tvDate = (TextView) holder.findView(R.id.tv_date);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_desc);
        RelativeLayout rl = (RelativeLayout) holder.findView(R.id.ll_child_root);
        // The amount reads "+", then the symbol, then the value from trimTrailingZeros, e.g.
        // symbol "$" gives "+$" before the number. A null symbol adds nothing.
        tvAmount.setText("+" + StringUtils2.nullToEmpty(symbol) + DecimalUtils.trimTrailingZeros(record.getAmount()));
        tvDesc.setText(StringUtils2.nullToEmpty(record.getStatusDesc()));
        // An empty createTime shows no date. Otherwise it is parsed as a long, with 0 as
        // parseLong's fallback, and then formatted.
        String date = StringUtils2.isNotEmpty(record.getCreateTime()) ? TimeUtils2.formatDateTime(context, NumberUtils.parseLong(record.getCreateTime(), 0L)) : "";
        tvDate.setText(date);
        // The row's layout position and the total count let ListItemStyles choose the background
        // for this row.
        ListItemStyles.INSTANCE.applyItemBackground(rl, holder.getLayoutPosition(), getData().size());
    }

    @Override
    public int getItemLayout(int layoutPosition) {
        return R.layout.adapter_ewallet_account_record;
    }

    public EWalletRecordAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

}
