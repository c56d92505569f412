/*
 * Callback for a row click carrying the data position and item.
 */
package com.brilaria.fastxtrend.tools.rvholder;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {
   void onItemClick(VH holder, int pos, Object item);  // 回调

}
