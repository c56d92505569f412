package listfilter;

/**
 * An item of a list that can be filtered by what the user types.
 */
public abstract class FilterableItem {
    public abstract boolean matches(String prefix);
}
