/*
 * Shows a list of kline index names in which at most one row is marked selected, and reports taps
 * to a Handler.Callback. Tapping an unselected row highlights it and sends a Message whose what is
 * that item's type. Tapping the selected row again clears the highlight and sends what = -100.
 * selectedPos decides highlighting when rows bind, while selectedView lets a tap unhighlight the
 * previous view at once, without a rebind.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.flashtrade.R;
import kline.KlineIndexItem;

import java.util.List;

public class KlineIndexAdapter extends RecyclerView.Adapter<KlineIndexAdapter.IndexViewHolder> {
    // 选中的item
    int selectedPos = -1;
    /**
     * Last view marked selected; kept so that the next tap can clear its selected state directly.
     */
    View selectedView;
    // 要显示的数据
    List<KlineIndexItem> items;
    Handler.Callback callback;

    public KlineIndexAdapter(List<KlineIndexItem> data, Handler.Callback callback) {
        this.items = data;
        this.callback = callback;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.optiontrade_kline_index_item, parent, false);
        return new IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // Binding is skipped when the inflated layout has no item_name view.
        if(holder.nameText==null){
            return;
        }
        if (position == selectedPos) {
            selectedView = holder.nameText;
            holder.nameText.setSelected(true);
        } else {
            holder.nameText.setSelected(false);
        }

        // The listener keeps the position from this bind, so each tap is compared against that
        // position.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);

                // A second tap on the already selected row turns the selection off.
                if (selectedPos == position) {
                    selectedPos = -1;
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    if (callback != null) {
                        // The callback is called directly through handleMessage, not posted
                        // through a Handler queue. For example, tapping row 2 twice sends its type
                        // first and then -100.
                        Message message = Message.obtain();
                        message.what = -100;
                        callback.handleMessage(message);
                    }
                } else {
                    int type = items.get(position).getType();
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    selectedView = v;
                    selectedPos = position;
                    if (v != null) {
                        v.setSelected(true);
                    }
                    if (callback != null) {
                        Message message = Message.obtain();
                        message.what = type;
                        callback.handleMessage(message);
                    }
                }
            }
        });

        holder.nameText.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 清除被选中的item
    public void clearSelection() {
        // Only resets the state and rebinds; unlike a tap, no message is sent to the callback.
        selectedPos = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Moves the highlight without notifying the callback; passing -1 clears it.
        this.selectedPos = selectedPosition;
        notifyDataSetChanged();
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_name);
        }
    }

}
