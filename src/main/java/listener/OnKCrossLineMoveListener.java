package listener;

import kline.KCandle;

/**
 * Follows the cross line: a page shows the values of the candle under it, and hides them when the
 * cross line goes away. The charts call onCrossLineMove; a page overrides it or showCrossInfo.
 */
public interface OnKCrossLineMoveListener {
    default void onCrossLineMove(KCandle candle) {
        showCrossInfo(candle);
    }

    default void showCrossInfo(KCandle candle) {
        onCrossLineMove(candle);
    }

    void hideCrossInfo();
}
