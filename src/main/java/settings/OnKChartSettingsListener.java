package settings;

/**
 * Told when the chart settings switch the chart type (ChartType's value).
 */
public interface OnKChartSettingsListener {
    void onChartTypeChanged(int type);
}
