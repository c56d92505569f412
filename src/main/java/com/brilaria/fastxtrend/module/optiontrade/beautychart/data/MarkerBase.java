/*
 * Base for chart markers: keeps whether a marker's detail view is open and checks whether a tap
 * falls inside a given rectangle.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.data;

import android.graphics.RectF;

public class MarkerBase {
    boolean detailOpen = false;

    public boolean hitTest(RectF rectF, float clickX, float clickY) {
        return rectF != null && rectF.contains(clickX, clickY);
    }

    public boolean getDetailOpen() { return detailOpen; }

    public void setDetailOpen(boolean detailOpen) { this.detailOpen = detailOpen; }
}
