package callback;

/**
 * What the option-trade K-line page tells the screen that holds it: whether it is loaded and may
 * trade or refresh, and that its chart type changed.
 */
public interface ChartPageCallback {
    boolean isTradeEnabled();

    boolean isKLineLoaded();

    boolean isRefreshEnabled();

    void onKChartTypeChanged(int type);
}
