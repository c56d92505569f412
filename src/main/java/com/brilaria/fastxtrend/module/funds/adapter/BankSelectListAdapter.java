/*
 * Shows BankCard entries as rows with a name and a check mark, and keeps one selected index,
 * defaulting to the first row. Each row tap is passed to ClickTracker. When an OnBankPickListener
 * is set, the tap also records the tapped position and reports the card. The list given to the
 * constructor is held by reference: replaceBanks clears and refills it, then resets the selection
 * to 0. getSelectedBank returns null rather than throwing when the index runs past the end.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankCard;
import com.brilaria.flashtrade.R;

import java.util.List;

public class BankSelectListAdapter extends HeaderFooterAdapter {

    Context context;
    List<BankCard> banks;
    int selectedPosition = 0;

    public BankSelectListAdapter(Context context, int resource, List<BankCard> objects) {
        this.context = context;
        this.banks = objects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_bank_select, parent, false);
        return new BankListViewHolder(v);
    }

    public BankCard getSelectedBank() {
        // If the list is empty or shorter than the stored index, the result is null. For example,
        // after replaceBanks with an empty list, index 0 gives null.
        if (selectedPosition < banks.size()) {
            return banks.get(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BankListViewHolder bankSelectViewHolder = (BankListViewHolder) holder;
        BankCard bank = banks.get(position);
        bankSelectViewHolder.nameText.setText(bank.getName());
        // The check image is chosen only by comparing with selectedPosition, which is why a tap
        // has to update that field.
        if (selectedPosition == position) {
            bankSelectViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
        } else {
            bankSelectViewHolder.checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
        }
        ViewGroup.LayoutParams layoutParams = bankSelectViewHolder.rootLayout.getLayoutParams();
        // Each row's root is forced to the display width on every bind.
        layoutParams.width = ScreenUtil.getDisplayWidth();
        bankSelectViewHolder.rootLayout.setLayoutParams(layoutParams);
        bankSelectViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked whether or not a listener is set. Only the selection change
                // below depends on the listener.
                com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
                if (listener != null) {
                    // The position is captured from this bind, and no redraw follows. The
                    // previously checked row keeps its image until it is rebound.
                    selectedPosition = position;
                    listener.onBankSelected(bank);
                }
            }
        });
    }

    public void replaceBanks(List<BankCard> objects) {
        banks.clear();
        this.banks.addAll(objects);
        // After a refill the first card is selected again, even if the old selection is still
        // present in the new data.
        this.selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public int getDataCount() {
        return banks.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class BankListViewHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public TextView nameText;
        public View checkView;

        public BankListViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_bank_name);
            checkView = itemView.findViewById(R.id.checkView);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }

    public interface OnBankPickListener {
        public void onBankSelected(BankCard bank);
    }

    OnBankPickListener listener;

    public void setOnBankSelectListener(OnBankPickListener mListener) {
        this.listener = mListener;
    }

    /**
     * The index is stored as given, without a range check or a redraw.
     */
    public void setSelectedPosition(int selectPos){
        this.selectedPosition = selectPos;
    }
}
