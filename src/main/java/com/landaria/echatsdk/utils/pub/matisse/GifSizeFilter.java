package com.landaria.echatsdk.utils.pub.matisse;

import com.echat.matisse.filter.Filter;

/** Refuses GIFs smaller than the minimum size in pixels or larger than the maximum in bytes. */
public class GifSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    /** True when a GIF of this size may be picked. */
    public boolean accepts(int width, int height, long sizeInBytes) {
        return width >= minWidth && height >= minHeight && sizeInBytes <= maxSize;
    }
}
