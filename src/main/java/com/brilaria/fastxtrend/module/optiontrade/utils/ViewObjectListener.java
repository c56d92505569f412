/*
 * Callback interface receiving an item's view and its untyped data object.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.view.View;

public interface ViewObjectListener {
    void onItemBound(View itemView, Object data);
}
