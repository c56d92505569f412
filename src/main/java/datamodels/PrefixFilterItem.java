/*
 * Wraps a text for prefix filtering; rank and tag are only stored, and the text-only constructor
 * leaves rank 0 and tag null.
 */
package datamodels;

import listfilter.FilterableItem;

/**
 * @description: To filter a list with respect to the prefix provided
 */
public class PrefixFilterItem extends FilterableItem {
    public String text;
    public int rank;
    public String tag;

    public PrefixFilterItem(String text, int rank) {
        this.text = text;
        this.rank = rank;
    }

    public PrefixFilterItem(String text, int rank, String tag) {
        this.text = text;
        this.rank = rank;
        this.tag = tag;

    }

    public PrefixFilterItem(String text) {
        this.text = text;
    }

    @Override
    public boolean matches(String prefix) {
        // Both sides are lower-cased first, so "Net Banking" matches "net"; text and prefix must
        // be non-null, and an empty prefix matches every item.
        return text.toLowerCase().startsWith(prefix.toLowerCase());
    }

}
