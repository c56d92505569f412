package com.landaria.echatsdk.core.base.rv;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** One row of a list: its layout and how it fills its views. */
public abstract class BaseItem<T extends BaseItem<T>> {

    private final int layoutId;
    private RecyclerView.Adapter<?> adapter;

    public BaseItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public abstract void bind(@NonNull ItemViewHolder holder, int position);

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** A stable id for the row's content; rows without one return {@link RecyclerView#NO_ID}. */
    public long getItemId() {
        return RecyclerView.NO_ID;
    }

    /** The row's place in its list. */
    public abstract int getIndex();
}
