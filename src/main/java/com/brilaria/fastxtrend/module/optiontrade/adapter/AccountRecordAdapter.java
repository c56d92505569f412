/*
 * Binds e-wallet account records into rows of a list built on BaseListAdapter. Each row shows a
 * signed amount, a description and a date or date range. The prefix and currency symbol are
 * adapter-wide settings that both the caller's fluent setters and each bind read. Each row's
 * background style depends on its position and on the list length.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.optiontrade.entity.EwalletPayInfo;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class AccountRecordAdapter extends BaseListAdapter<EwalletPayInfo.EwalletRecord, CommonViewHolder> {

    /**
     * Sign shown before every amount. It defaults to "+" and the caller can replace it, for
     * example with "-" for outgoing records.
     */
    private String amountPrefix = "+";
    private String symbol;

    /**
     * 有参构造
     */
    public AccountRecordAdapter(List<EwalletPayInfo.EwalletRecord> list) {
        super(list);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, EwalletPayInfo.EwalletRecord data) {
        TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
        TextView tvDate = (TextView) holder.findView(R.id.tv_date);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_desc);

        RelativeLayout llChildRoot = (RelativeLayout) holder.findView(R.id.ll_child_root);
        // A null symbol becomes empty. With prefix "+" and symbol "$", the text is "+$" followed
        // by DecimalUtils' formatting of the amount.
        tvAmount.setText(amountPrefix + StringUtils2.nullToEmpty(symbol) + DecimalUtils.formatAmountByMode(data.getAmount()));
        tvDesc.setText(StringUtils2.nullToEmpty(data.getTypeDesc()));

        // The date text is "create~invalid" when both timestamps are set, only one of them when
        // only one is set, and empty when neither is. A string that cannot be parsed is formatted
        // as 0L.
        String date = "";
        if (StringUtils2.isNotEmpty(data.getCreateDate())) {
            date = TimeUtils2.formatDate(context, NumberUtils.parseLong(data.getCreateDate(), 0L));
        }
        if (StringUtils2.isNotEmpty(data.getInvalidDate())) {
            if (StringUtils2.isNotEmpty(data.getCreateDate())) {
                date += "~";
            }
            date += TimeUtils2.formatDate(context, NumberUtils.parseLong(data.getInvalidDate(), 0L));
        }
        tvDate.setText(date);

        // Passes the position and the total count so ListItemStyles can choose a background by
        // position, such as first, middle or last.
        ListItemStyles.INSTANCE.applyItemBackground(llChildRoot, holder.getLayoutPosition(), getData().size());
    }

    @Override
    public int getItemLayout(int type) {
        return R.layout.adapter_ewallet_account_record;
    }

    /**
     * This does not refresh the list. The new prefix appears only on rows bound afterwards.
     */
    public AccountRecordAdapter setAmountPrefix(String amountPrefix) {
        this.amountPrefix = amountPrefix;
        return this;
    }

    public AccountRecordAdapter setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }
}
