package com.brilaria.fastxtrend.view.marqueeview;

/** One kind of marquee row: its layout, which items it shows and how it binds them. */
public interface MarqueeItemDelegate<T> {
    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(MarqueeViewHolder holder, T item, int position);
}
