package listener;

/**
 * Told when the chart is tapped where no order marker takes the tap.
 */
public interface OnKChartClickListener {
    void event();
}
