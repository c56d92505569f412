package listener;

import android.view.View;

/**
 * Click listener that lets one click through per interval: a second tap within
 * MIN_CLICK_INTERVAL ms of the last one is dropped. onClick hands the click on to onViewClick,
 * and onViewClick hands it on to onSingleClick, so a caller overrides whichever of the three it
 * needs.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 600;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < minClickInterval()) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    /** The shortest gap, in ms, after an accepted click before the next one goes through. */
    protected long minClickInterval() {
        return MIN_CLICK_INTERVAL;
    }

    public void onViewClick(View v) {
        onSingleClick(v);
    }

    /**
     * Called once per accepted click unless onViewClick or onClick is overridden.
     */
    public void onSingleClick(View v) {
    }
}
