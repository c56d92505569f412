package listener;

import android.view.View;

/**
 * A {@link ViewClickListener} whose caller must give onSingleClick; it passes on one click per
 * MIN_CLICK_INTERVAL and drops the repeats in between.
 */
public abstract class OnSingleClickListener extends ViewClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;

    @Override
    protected long minClickInterval() {
        return MIN_CLICK_INTERVAL;
    }

    @Override
    public abstract void onSingleClick(View v);
}
