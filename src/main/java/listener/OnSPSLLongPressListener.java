package listener;

/**
 * Told when a long press lands on the close button of an expanded order.
 */
public interface OnSPSLLongPressListener {
    void onKChartLongPress();
}
