package chartmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One indicator line: its name, colour and period, and one point per candle (a point's value is
 * the line's value at that candle; 0 where the line has no value yet).
 */
public class IndicatorSeries<T> {
    private String name;
    private int color;
    private int period;
    private List<T> points = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public List<T> getPoints() {
        return points;
    }
}
