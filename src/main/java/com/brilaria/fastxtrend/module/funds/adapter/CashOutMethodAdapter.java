/*
 * Lists withdrawal method types as RecyclerView rows showing the type name, with the row at
 * selectedPosition given the checked image and the selected state. The adapter starts empty and is
 * filled through addItems and emptied through clearItems. setSelectedPosition redraws every row so
 * the highlight moves at once.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail2;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class CashOutMethodAdapter extends HeaderFooterAdapter {
    Context context;
    List<WithdrawDetail2.BankType> items;
    /**
     * Index of the highlighted row, 0 by default; clearItems and addItems leave it as it is.
     */
    int selectedPosition = 0;

    public CashOutMethodAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends to the current rows rather than replacing them; calling clearItems first gives a
     * fresh list.
     */
    public void addItems(List<WithdrawDetail2.BankType> objects) {
        items.addAll(objects);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //实例化单个显示项
        WithdrawDetail2.BankType bankType = items.get(position);
        CashOutMethodViewHolder rechargeMethodViewHolder = (CashOutMethodViewHolder) holder;
        rechargeMethodViewHolder.nameText.setText(bankType.getTypeName());

        // Besides the check image, the row's selected state is set so state-based backgrounds in
        // the layout follow the choice.
        if (selectedPosition == position) {
            rechargeMethodViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            rechargeMethodViewHolder.row.setSelected(true);
        } else {
            rechargeMethodViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            rechargeMethodViewHolder.row.setSelected(false);
        }

    }

    /**
     * selectedPosition is not reset, so after clearing and adding three items with
     * selectedPosition 2, the third new item is highlighted.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows, so the old and new highlights both update in one pass.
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
    public CashOutMethodViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's layout params come from the RecyclerView when it
        // is attached.
        return new CashOutMethodViewHolder(View.inflate(context, R.layout.item_cashout_selectmethod2addcard, null));
    }


    class CashOutMethodViewHolder extends ClickableViewHolder {
        View row;
        TextView nameText;
        View checkView;

        public CashOutMethodViewHolder(@NonNull View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.line_cashout_method);
            nameText = itemView.findViewById(R.id.tv_methodname);
            checkView = itemView.findViewById(R.id.checkView);
        }
    }
}
