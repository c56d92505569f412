/*
 * Lists K-line cycle labels with exactly one row highlighted and reports each tap to an optional
 * Handler.Callback. Selection lives in two places: selectedPos, which is applied on every bind,
 * and selectedView, which lets a tap move the highlight straight on the views without a rebind. A
 * tap sends a Message whose what is the row position and whose obj is that cycle's code.
 * setSelectedPosition changes the selection from code and rebinds every row.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.entity.KlineCycle;
import com.brilaria.flashtrade.R;

import java.util.List;

public class KlineCycleAdapter extends RecyclerView.Adapter<KlineCycleAdapter.KlineCycleViewHolder> {
    /**
     * This is the caller's own list, not a copy, so clear() also empties it for the caller.
     */
    List<KlineCycle> cycles;

    /**
     * The row view that is highlighted now, remembered so the next tap can clear it without
     * rebinding.
     */
    View selectedView;

    /**
     * Starts at 0, so the first row is highlighted until a tap or setSelectedPosition changes it.
     */
    int selectedPos = 0;
    /**
     * Stays null with the one-argument constructor; taps then only move the highlight.
     */
    Handler.Callback callback;

    public KlineCycleAdapter(List<KlineCycle> list) {
        this.cycles = list;
    }

    public KlineCycleAdapter(List<KlineCycle> list, Handler.Callback callback) {
        this.cycles = list;
        this.callback = callback;
    }

    /**
     * Returns null when the list is null or the position is at or past its end.
     */
    public KlineCycle getItem(int position) {
        if (cycles != null && position < cycles.size()) {
            return cycles.get(position);
        }
        return null;
    }

    public void clear() {
        if (cycles != null) {
            cycles.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(KlineCycleViewHolder myViewHolder, final int position) {
        // Rows whose layout has no item_name view stay blank and get no click handling.
        if (myViewHolder.nameView == null) return;
        if (position == selectedPos) {
            // Binding the selected row records its view, so the next tap clears the right
            // highlight.
            selectedView = myViewHolder.nameView;
            myViewHolder.nameView.setSelected(true);
        } else {
            myViewHolder.nameView.setSelected(false);
        }
        myViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                String goodsId = cycles.get(position).getCode();
                String cycle = cycles.get(position).getName();

                // The old highlight is cleared before the new one is set, which keeps at most one
                // row selected without a full rebind.
                if (selectedView != null)
                    selectedView.setSelected(false);
                selectedView = view;
                selectedPos = position;

                if (selectedView != null)
                    selectedView.setSelected(true);

                if (callback != null) {
                    // The callback is called directly and synchronously, with no Handler in
                    // between; tapping the third row sends what=2 and obj set to that cycle's
                    // code.
                    Message m = Message.obtain();
                    m.what = position;
                    m.obj = goodsId;
                    callback.handleMessage(m);
                }
            }
        });
        myViewHolder.nameView.setText(cycles.get(position).getName());
    }


    @Override
    public int getItemCount() {
        return cycles.size();
    }

    @Override
    public KlineCycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.optiontrade_klinecycle_item, viewGroup, false);
        KlineCycleViewHolder viewHolder = new KlineCycleViewHolder(v);
        return viewHolder;
    }


    class KlineCycleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public KlineCycleViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_name);
        }
    }


    /**
     * A full rebind is needed because the new selected row has to set selectedView and every other
     * row has to be unselected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPos = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPos;
    }
}
