/*
 * Shows identification options as single-choice rows in a RecyclerView, each with its
 * identification type text and a checked or unchecked image. The checked row is the one at
 * selectedPosition, which starts at 0, moves on a row click or through setSelectedPosition, and
 * goes back to 0 in replaceItems. A click passes the item to the registered OnBankChoiceListener.
 * getSelectedItem lets the owning screen read the current choice.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawOptions;
import com.brilaria.flashtrade.R;

import java.util.List;

public class BankChoiceAdapter extends HeaderFooterAdapter {

    Activity activity;
    /**
     * Holds the caller's list by reference, not a copy, so replaceItems clears and refills that
     * same list.
     */
    List<WithdrawOptions.IdentificationInfo> items;
    /**
     * Index into items of the checked row; with 0 the first row shows as checked before any click.
     */
    int selectedPosition = 0;
    OnBankChoiceListener listener;

    public BankChoiceAdapter(Activity context, int resource, List<WithdrawOptions.IdentificationInfo> objects) {
        activity = context;
        items = objects;
    }

    /**
     * Selection only moves when a listener is set, so with no listener a click changes nothing.
     * Only the field changes here; check marks follow it the next time rows are bound.
     */
    private void onItemClicked(int position, WithdrawOptions.IdentificationInfo item, View view) {
        if (listener != null) {
            selectedPosition = position;
            listener.onBankChosen(item);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bank_select, parent, false);
        return new BankChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BankChoiceViewHolder holder2 = (BankChoiceViewHolder) holder;
        // The adapter position is used directly as the index into items.
        WithdrawOptions.IdentificationInfo item = (WithdrawOptions.IdentificationInfo) items.get(position);
        holder2.nameText.setText(item.getIdentificationType());
        if (selectedPosition == position) {
            holder2.checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
        } else {
            holder2.checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
        }
        // Stretches every row to the full display width from ScreenUtil, whatever width the parent
        // offers.
        ViewGroup.LayoutParams params = holder2.row.getLayoutParams();
        params.width = ScreenUtil.getDisplayWidth();
        holder2.row.setLayoutParams(params);

        // The lambda keeps this bind's position and item, so a click reports what the row showed
        // when it was last bound.
        holder2.row.setOnClickListener(v -> {
            onItemClicked(position, item, v);
        });
    }

    /**
     * Returns null when the index is past the end; for example, an empty list with
     * selectedPosition 0 gives null.
     */
    public WithdrawOptions.IdentificationInfo getSelectedItem() {
        if (selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * Changes the caller's list in place and moves the check back to the first row before every
     * row is redrawn.
     */
    public void replaceItems(List<WithdrawOptions.IdentificationInfo> objects) {
        items.clear();
        items.addAll(objects);
        selectedPosition = 0;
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

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class BankChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public View checkView;
        public View row;

        public BankChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_bank_name);
            checkView = itemView.findViewById(R.id.checkView);
            row = itemView.findViewById(R.id.rl);
        }
    }

    public void setOnBankChoiceListener(OnBankChoiceListener mListener) {
        listener = mListener;
    }

    /**
     * Stores the index only, with no redraw, so the mark shows on the next bind.
     */
    public void setSelectedPosition(int selectPos) {
        selectedPosition = selectPos;
    }

    public interface OnBankChoiceListener {
        void onBankChosen(WithdrawOptions.IdentificationInfo item);
    }
}
