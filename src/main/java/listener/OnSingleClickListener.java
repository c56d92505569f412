package listener;

import android.view.View;

/**
 * A click listener that passes on one click per interval and drops the repeats in between.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
