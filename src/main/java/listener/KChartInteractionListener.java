package listener;

/**
 * Lets the page that holds a chart switch its touch handling and learn when a scroll ends.
 */
public interface KChartInteractionListener {
    boolean isTouchEnabled();

    boolean isLongPressEnabled();

    boolean isLoadingMore();

    void onScrollEnd();
}
