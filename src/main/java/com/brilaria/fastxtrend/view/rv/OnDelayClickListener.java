package com.brilaria.fastxtrend.view.rv;

/**
 * Notified right away when an item is clicked with a delay set.
 */

public interface OnDelayClickListener {
    /**
     * pos is the binding position at click time; item is the element there.
     */
    void onDelayClick(int pos, Object item);
}
