/*
 * Receives the data position and item of a clicked `BaseListAdapter` row.
 */
package com.brilaria.fastxtrend.tools.rvholder;

public interface DelayedClickListener {
   void onDelayedClick(int pos, Object data);
}
