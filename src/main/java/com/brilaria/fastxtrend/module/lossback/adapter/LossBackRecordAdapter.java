/*
 * Turns a list of compensation records into list rows that use one layout, with the header hidden
 * and the footer shown. Each bind fills seven text views from one record. Whether the record has a
 * close time picks the row's state: with one, the row shows the close time, the profit/loss and
 * the compensation amount; without one, it shows "- -" placeholders and hides the profit/loss. A
 * null record binds nothing.
 */
package com.brilaria.fastxtrend.module.lossback.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.compensate.model.CompensateRecord;
import app.ui.color.QuoteColorHelper;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.rvholder.BaseViewHolder;
import com.brilaria.fastxtrend.tools.rvholder.HeaderFooterAdapter;
import com.brilaria.flashtrade.R;

import java.util.List;

public class LossBackRecordAdapter extends HeaderFooterAdapter<CompensateRecord, BaseViewHolder> {

    public LossBackRecordAdapter(List<CompensateRecord> dataList) {
        super(dataList);
    }

    @Override
    public boolean isHeaderHidden() {
        return true;
    }

    @Override
    public boolean isFooterHidden() {
        return false;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every data row gets this one layout, whatever viewType it is given.
        return R.layout.item_loss_back_record;
    }


    @Override
    protected int getDataItemType(int adapterPosition) {
        // Every data row reports the same view type, 0, so rows are never split into separate
        // recycling pools.
        return 0;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int bindPosition, CompensateRecord data) {
        if (data != null) {
            TextView tvLossRecordNum = holder.findView(R.id.tv_loss_record_num);
            TextView tvLossRecordCode = holder.findView(R.id.tv_loss_record_code);
            TextView tvLossRecordMp = holder.findView(R.id.tv_loss_record_mp);
            TextView tvLossRecordBack = holder.findView(R.id.tv_loss_record_back);
            TextView tvLossRecordCreateTime = holder.findView(R.id.tv_loss_record_create_time);
            TextView tvLossRecordCloseTime = holder.findView(R.id.tv_loss_record_close_time);
            TextView tvLossRecordTit = holder.findView(R.id.tv_loss_record_tit);

            // Adding an empty string turns the sequence into text, so an int value is not read as
            // a string resource id by setText.
            tvLossRecordNum.setText(data.getSeq() + "");
            tvLossRecordCode.setText(data.getContract());
            // The color comes from QuoteColorHelper, based on the profit/loss value, with
            // R.color.color_opt_gt passed as the color to use when it picks no change color.
            int color = QuoteColorHelper.getChangeColorOrDefault(context, data.getProfitLoss(), ContextCompat.getColor(context, R.color.color_opt_gt));
            tvLossRecordMp.setText(QuoteColorHelper.formatChangeWithPlus(DecimalUtils.formatAmountByMode(data.getProfitLoss()), data.getSymbol()));
            tvLossRecordMp.setTextColor(color);
            // TextUtils.isEmpty treats both null and "" as missing, so either one shows the "- -"
            // placeholder instead of calling the formatter.
            if (!TextUtils.isEmpty(data.getHoldTime())) {
                tvLossRecordCreateTime.setText(context.getResources().getString(R.string.s2_62) + ":" + TimeUtils2.formatTime(context,data.getHoldTime()));
            } else {
                tvLossRecordCreateTime.setText(context.getResources().getString(R.string.s2_62) + ": - -");
            }
            // The close time alone decides the row state, including the title and whether the
            // compensation and profit/loss views show.
            if (!TextUtils.isEmpty(data.getCloseTime())) {
                tvLossRecordCloseTime.setText(context.getResources().getString(R.string.s2_63) + ":" + TimeUtils2.formatTime(context,data.getCloseTime()));
                // String s6_37 takes two format arguments, and both are given as empty strings
                // here.
                tvLossRecordTit.setText(context.getResources().getString(R.string.s6_37, "", ""));
                tvLossRecordBack.setVisibility(View.VISIBLE);
                tvLossRecordBack.setText(data.getSymbol() + DecimalUtils.formatAmountByMode(data.getCompensateAmt()));
                // Both views are set visible again here because rows are recycled and the other
                // branch may have hidden the profit/loss view.
                tvLossRecordMp.setVisibility(View.VISIBLE);
            } else {
                tvLossRecordCloseTime.setText(context.getResources().getString(R.string.s2_63) + ": - -");
                tvLossRecordTit.setText(context.getResources().getString(R.string.s6_38));
                // The compensation text is cleared but its view is not hidden, so any earlier text
                // from a recycled row goes away.
                tvLossRecordBack.setText("");
                tvLossRecordMp.setVisibility(View.GONE);
            }
        }
    }
}
