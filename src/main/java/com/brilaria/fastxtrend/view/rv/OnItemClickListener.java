package com.brilaria.fastxtrend.view.rv;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each registered listener is called, in the order added, when an item is clicked.
 */
public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {

    /**
     * @param viewHolder viewHolder
     * @param pos        item position
     * @param item       item
     */
    void onItemClick(VH viewHolder, int pos, Object item);
}
