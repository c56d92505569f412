package appid;

import android.content.Context;

/**
 * The id the trade token is stored under: the application id of the running app.
 */
public class AppIdProvider {
    public static String getAppId(Context context) {
        return context.getApplicationContext().getPackageName();
    }
}
