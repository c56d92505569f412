package com.brilaria.fastxtrend.view.marqueeview;

import android.util.SparseArray;
import android.view.View;

/** A marquee row's view, with its child views looked up once by id. */
public class MarqueeViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public MarqueeViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
