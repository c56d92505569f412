package manager;

import android.app.Activity;

import com.brilaria.fastxtrend.base.BaseActivity;

import java.util.ArrayList;

/**
 * Closes the screens a finished flow (sign-up, password set-up) leaves behind.
 */
public class ActivityManager {
    public static final ActivityManager instance = new ActivityManager();

    /**
     * Finishes every open screen except the one on top, which carries on the flow.
     */
    public void clearAll() {
        Activity top = BaseActivity.getTopActivity();
        for (Activity activity : new ArrayList<>(BaseActivity.activityStack)) {
            if (activity != top && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
