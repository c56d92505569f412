package com.brilaria.fastxtrend.view.marqueeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a MarqueeView; each item is shown by the first delegate that takes it.
 */
public class MarqueeAdapter<T> {

    protected final Context context;
    protected final List<T> datas;
    private final List<MarqueeItemDelegate<T>> delegates = new ArrayList<>();

    public MarqueeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public MarqueeAdapter<T> addItemViewDelegate(MarqueeItemDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** A new row for the item at position, bound by its delegate; null when no delegate takes it. */
    public View createView(ViewGroup parent, int position) {
        T item = datas.get(position);
        for (MarqueeItemDelegate<T> delegate : delegates) {
            if (delegate.isForViewType(item, position)) {
                View view = LayoutInflater.from(context).inflate(delegate.getLayoutId(), parent, false);
                delegate.convert(new MarqueeViewHolder(view), item, position);
                return view;
            }
        }
        return null;
    }
}
