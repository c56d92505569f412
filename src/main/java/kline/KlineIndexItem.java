package kline;

/**
 * An indicator the user can pick: its name and its code (see IndicatorParams).
 */
public class KlineIndexItem {
    private final String name;
    private final int type;

    public KlineIndexItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
