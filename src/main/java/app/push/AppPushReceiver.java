/*
 * Turns a JSON push payload string into a PushMessage and posts it to the application inside a
 * Message. The sendType field chooses the class used for parsing, and an analytics event named
 * after that type is logged.
 */
package app.push;

import android.os.Message;

import app.logging.DebugLog;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.push.entity.PushMessage;
import com.brilaria.fastxtrend.module.push.entity.PushPayload;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.JsonUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;

import org.json.JSONObject;

public class AppPushReceiver {

    private static final String logTag = "AppPushIntentService";

    private static int receivedCount = 0;

    public AppPushReceiver() {
    }

    /**
     * Returns without posting on an empty string, on a sendType of -1, or when parsing throws.
     * Only a message that was parsed is posted.
     */
    public static void handlePayload(String payloadData) {
        if (StringUtils2.isEmpty(payloadData))
            return;

        DebugLog.logError(logTag, "receiver payload = " + payloadData);

        PushMessage pm = null;

        try {

            JSONObject json = new JSONObject(payloadData);
            // -1 is passed as the fallback value, and the next check treats -1 as no usable type.
            int sendType = JsonUtils2.getInt(json, "sendType", -1);

            DebugLog.logError(logTag, "sendType = " + sendType);

            if (sendType == -1) {
                return;
            }

            // sendType 6 carries an option order, every other type a generic payload
            if (sendType == 6) {
                pm = PushMessage.parse(payloadData, OptionOrder.class);
            } else {
                pm = PushMessage.parse(payloadData, PushPayload.class);
            }

            // This runs only after parsing returned without throwing, so the event key for an
            // option order push is notification_notify_6.
            AnalyticsTracker.logEvent(MyApplication.getAppContext(), "notification_notify_" + sendType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A thrown exception leaves pm null, so nothing is posted.
        if (pm == null) {
            return;
        }

        // The parsed message travels as msg.obj. No what code is set, so it keeps its default of
        // 0.
        Message msg = new Message();
        msg.obj = pm;

        MyApplication.postMessage(msg);
    }
}
