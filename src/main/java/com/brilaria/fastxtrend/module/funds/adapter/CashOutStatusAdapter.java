/*
 * Lists payment methods as RecyclerView rows showing each method name, marking the row at
 * selectedPosition with the checked image and the selected state. Data is appended with addItems
 * and removed with clearItems, and setSelectedPosition redraws all rows so the highlight follows
 * right away. The status text in the shared row layout is hidden on every bind.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.entity.PayMethod;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class CashOutStatusAdapter extends HeaderFooterAdapter {
    Context context;
    List<PayMethod> items;
    /**
     * Highlighted row index, 0 from the start; it is not reset when the items change.
     */
    int selectedPosition = 0;

    public CashOutStatusAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Adds to the end of the existing methods; duplicates are not filtered.
     */
    public void addItems(List<PayMethod> objects) {
        items.addAll(objects);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //实例化单个显示项
        PayMethod bankType = items.get(position);
        CashOutStatusViewHolder rechargeMethodViewHolder = (CashOutStatusViewHolder) holder;
        rechargeMethodViewHolder.nameText.setText(bankType.getMethodName());
        // The status label is hidden on every bind, so recycled rows never show it.
        rechargeMethodViewHolder.statusText.setVisibility(View.GONE);

        // Both the check image and the row's selected state track the chosen index.
        if (selectedPosition == position) {
            rechargeMethodViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            rechargeMethodViewHolder.row.setSelected(true);
        } else {
            rechargeMethodViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            rechargeMethodViewHolder.row.setSelected(false);
        }

    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so the previously checked row is cleared as well.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public CashOutStatusViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent and the RecyclerView supplies its layout
        // params.
        return new CashOutStatusViewHolder(View.inflate(context, R.layout.item_cashout_selectmethod2addcard, null));
    }


    class CashOutStatusViewHolder extends ClickableViewHolder {
        View row;
        TextView nameText;
        TextView statusText;
        View checkView;

        public CashOutStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.line_cashout_method);
            nameText = itemView.findViewById(R.id.tv_methodname);
            statusText = itemView.findViewById(R.id.tv_status);
            checkView = itemView.findViewById(R.id.checkView);
        }
    }
}
