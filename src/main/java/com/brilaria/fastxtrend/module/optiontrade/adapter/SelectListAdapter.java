/*
 * Lists ratio options, each shown as "1 : value", with one row marked selected and a tail of rows
 * greyed out. updateItems replaces the values, the selected index and the disable index in one
 * call, but it does not notify the adapter, so the caller has to trigger the rebind. On bind, the
 * row at selectedIndex gets the selected state and check icon, and rows at or after disableIndex
 * get the dim text color unless disableIndex is -1.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class SelectListAdapter extends HeaderFooterAdapter {

    Context context;
    List<String> items = new ArrayList<>();
    /**
     * Both indices start at 0 until updateItems runs, so at first row 0 is selected and every row
     * counts as disabled.
     */
    int selectedIndex;
    int disableIndex;

    public SelectListAdapter(Context context) {
        this.context = context;
    }


    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
        String str = items.get(position);
        selectViewHolder.amountText.setText("1 : "+str);
        if(position==selectedIndex){
            selectViewHolder.amountLayout.setSelected(true);
            selectViewHolder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            selectViewHolder.amountLayout.setSelected(false);
            selectViewHolder.selectIcon.setVisibility(View.GONE);
        }
        // White is set first because holders are recycled, so a row that was dimmed before has to
        // be reset.
        selectViewHolder.amountText.setTextColor(context.getResources().getColor(R.color.white));
        // With disableIndex 3 and five items, rows 3 and 4 are dimmed; -1 turns dimming off.
        // Dimming only changes the text color, not selection or clicks.
        if(disableIndex != -1){
            if(position >= disableIndex){
                selectViewHolder.amountText.setTextColor(context.getResources().getColor(R.color.color_3C4A6E));
            }
        }
    }

    public void updateItems(List<String> ls,int selectIndex,int disableInx){
        items.clear();
        // The values are copied into the adapter's own list, so later changes to ls do not reach
        // it.
        items.addAll(ls);
        this.disableIndex = disableInx;
        this.selectedIndex = selectIndex;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leverage_select_yk, parent, false));
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }


    private class SelectViewHolder extends HeaderFooterAdapter.ClickableViewHolder {

        private View amountLayout;
        private TextView amountText;
        private ImageView selectIcon;

        public SelectViewHolder(View view) {
            super(view);
            amountLayout = view.findViewById(R.id.ll_amount);
            amountText = view.findViewById(R.id.text_amount);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }
}
