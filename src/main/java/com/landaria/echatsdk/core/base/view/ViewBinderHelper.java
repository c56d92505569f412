package com.landaria.echatsdk.core.base.view;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the swipe rows of a list consistent while they are recycled: a row bound to an id shows
 * that id's open state, and opening one row closes the others.
 */
public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final java.util.Map<SwipeRevealLayout, String> boundIds = new java.util.WeakHashMap<>();

    public void bind(final SwipeRevealLayout layout, final String id) {
        layout.setOnOpenListener(null);
        boolean wasOpen = openIds.contains(id);
        boundIds.put(layout, id);
        if (wasOpen) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOnOpenListener(new SwipeRevealLayout.OnOpenListener() {
            @Override
            public void onOpened(SwipeRevealLayout opened) {
                openIds.clear();
                openIds.add(id);
                for (java.util.Map.Entry<SwipeRevealLayout, String> entry : boundIds.entrySet()) {
                    if (entry.getKey() != opened && entry.getKey().isOpened()) {
                        entry.getKey().close(true);
                    }
                }
            }

            @Override
            public void onClosed(SwipeRevealLayout closed) {
                openIds.remove(id);
            }
        });
    }
}
