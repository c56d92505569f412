/*
 * Shows a list of BankInfo entries as rows with a bank name and a check mark, and tracks one
 * selected index. The HeaderFooterAdapter hooks onCreateDataViewHolder, getItem and getDataCount
 * supply rows from the banks list. A row tap records its position and passes the bank to the
 * OnBankSelectListener. The selection is recorded only when a listener is set. replaceBanks
 * refills the same list object the constructor received and moves the selection back to the first
 * row.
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
import com.brilaria.fastxtrend.module.funds.entity.BankInfo;
import com.brilaria.flashtrade.R;

import java.util.List;

public class BankSelectAdapter extends HeaderFooterAdapter {

    Activity activity;
    List<BankInfo> banks;
    int selectedPosition = 0;

    /**
     * The list is kept by reference, so later changes made through replaceBanks also happen in the
     * caller's list.
     */
    public BankSelectAdapter(Activity context, int resource, List<BankInfo> objects) {
        this.activity = context;
        this.banks = objects;
    }

    /**
     * Without a listener the tap is ignored entirely. No notify call follows, so the check marks
     * change only when rows are next bound.
     */
    private void onBankClicked(int position, BankInfo bank, View v) {
        if (listener != null) {
            selectedPosition = position;
            listener.onBankSelected(bank);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_bank_select, parent, false);
        return new BankSelectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BankSelectViewHolder bankSelectViewHolder = (BankSelectViewHolder) holder;
        BankInfo bank = banks.get(position);
        bankSelectViewHolder.nameText.setText(bank.getBankName());
        // selectedPosition starts at 0, so the first row shows as checked before any tap.
        if (selectedPosition == position) {
            bankSelectViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
        } else {
            bankSelectViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
        }
        // Every row is stretched to the full display width, whatever width the layout declares.
        ViewGroup.LayoutParams layoutParams = bankSelectViewHolder.rootLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.getDisplayWidth();
        bankSelectViewHolder.rootLayout.setLayoutParams(layoutParams);
        // The lambda captures this bind's position and bank. A rebind installs a new listener for
        // the row's current data.
        bankSelectViewHolder.rootLayout.setOnClickListener(v -> onBankClicked(position, bank, v));
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public int getDataCount() {
        return banks.size();
    }

    /**
     * An index at or past the end yields null instead of throwing. For example, an empty list with
     * selectedPosition 0 returns null.
     */
    public BankInfo getSelectedBank() {
        if (selectedPosition < banks.size()) {
            return banks.get(selectedPosition);
        } else {
            return null;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class BankSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public View checkView;
        public View rootLayout;

        public BankSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_bank_name);
            checkView = itemView.findViewById(R.id.checkView);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }

    public void replaceBanks(List<BankInfo> objects) {
        banks.clear();
        this.banks.addAll(objects);
        // The selection resets to the first row, and the whole list is redrawn so the check marks
        // follow.
        this.selectedPosition = 0;
        notifyDataSetChanged();
    }

    public interface OnBankSelectListener {
        public void onBankSelected(BankInfo bank);
    }

    OnBankSelectListener listener;

    public void setOnBankSelectListener(OnBankSelectListener mListener) {
        this.listener = mListener;
    }

    /**
     * Only the index is stored, with no range check and no redraw. Rows show it after their next
     * bind.
     */
    public void setSelectedPosition(int selectPos){
        this.selectedPosition = selectPos;
    }
}
