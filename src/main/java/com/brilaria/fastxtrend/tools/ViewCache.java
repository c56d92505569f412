/*
 * Memoizes findViewById for each container by keeping a SparseArray of views, keyed by id, in the
 * container's tag, so the tag must hold nothing else or the cast fails.
 */
package com.brilaria.fastxtrend.tools;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
	public static <T extends View> T findViewByIdCached(View container, int viewId) {
		SparseArray<View> cache = (SparseArray<View>) container.getTag();
		if (cache == null) {
			cache = new SparseArray<>();
			container.setTag(cache);
		}
		View result = cache.get(viewId);
		if (result == null) {
			result = container.findViewById(viewId);
			// A missing view is stored as null, and get returns that the same as an absent entry,
			// so the lookup is repeated on later calls.
			cache.put(viewId, result);
		}
		return (T) result;
	}
}
