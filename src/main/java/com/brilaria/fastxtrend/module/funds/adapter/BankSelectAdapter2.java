/*
 * Shows country entries as single-choice rows in a RecyclerView, each with the country name and a
 * check image that marks the entry at selectedPosition. selectedPosition starts at 0, follows a
 * row click when a listener is set, can be set directly, and resets to 0 when replaceItems swaps
 * the data. OnBankSelectListener receives the clicked country, and getSelectedItem returns the
 * current one for the screen that owns the list.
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
import com.brilaria.fastxtrend.module.funds.entity.WithdrawInfo;
import com.brilaria.flashtrade.R;

import java.util.List;

public class BankSelectAdapter2 extends HeaderFooterAdapter {

    Activity activity;
    /**
     * Kept by reference from the constructor; replaceItems empties and refills this same list
     * object.
     */
    List<WithdrawInfo.CountryInfo> items;
    /**
     * Starts at 0, so the first country is marked by default.
     */
    int selectedPosition = 0;
    OnBankSelectListener listener;

    public BankSelectAdapter2(Activity context, int resource, List<WithdrawInfo.CountryInfo> objects) {
        activity = context;
        items = objects;
    }

    /**
     * Without a listener the click is ignored and the selection stays where it was; with one, the
     * index is stored before the callback runs, so getSelectedItem inside the callback already
     * returns the clicked item.
     */
    private void onItemClicked(int position, WithdrawInfo.CountryInfo item, View view) {
        if (listener != null) {
            selectedPosition = position;
            listener.onBankSelected(item);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bank_select, parent, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BankViewHolder holder2 = (BankViewHolder) holder;
        WithdrawInfo.CountryInfo item = (WithdrawInfo.CountryInfo) items.get(position);
        holder2.nameText.setText(item.getName());
        if (selectedPosition == position) {
            holder2.checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
        } else {
            holder2.checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
        }
        ViewGroup.LayoutParams params = holder2.row.getLayoutParams();
        // Forces each row to the display width reported by ScreenUtil.
        params.width = ScreenUtil.getDisplayWidth();
        holder2.row.setLayoutParams(params);

        // Position and item are taken from this bind and reused when the row is clicked.
        holder2.row.setOnClickListener(v -> {
            onItemClicked(position, item, v);
        });
    }

    /**
     * Gives null instead of throwing when the index is beyond the list, such as after the list
     * becomes empty.
     */
    public WithdrawInfo.CountryInfo getSelectedItem() {
        if (selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * The selection goes back to the first entry, because old indexes may not match the new data.
     */
    public void replaceItems(List<WithdrawInfo.CountryInfo> objects) {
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

    private class BankViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public View checkView;
        public View row;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_bank_name);
            checkView = itemView.findViewById(R.id.checkView);
            row = itemView.findViewById(R.id.rl);
        }
    }

    public void setOnBankSelectListener(OnBankSelectListener mListener) {
        listener = mListener;
    }

    /**
     * No redraw is triggered; the check image moves only when rows are rebound.
     */
    public void setSelectedPosition(int selectPos) {
        selectedPosition = selectPos;
    }

    public interface OnBankSelectListener {
        void onBankSelected(WithdrawInfo.CountryInfo item);
    }
}
