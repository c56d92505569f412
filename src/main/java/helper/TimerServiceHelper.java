/*
 * Starts and stops PWETimerService through the held context, and resets the retry limit and
 * timeout in PaymentConstants to their defaults.
 */
package helper;

import android.content.Context;
import android.content.Intent;

import com.easebuzz.payment.kit.PWETimerService;

import datamodels.PaymentConstants;

public class TimerServiceHelper {

    private Context context;

    public TimerServiceHelper(Context context) {
        this.context = context;
    }

    public void resetState() {
        // These are static fields, so the reset reaches every reader in the process.
        PaymentConstants.ALT_RETRY_LIMIT = PaymentConstants.DEFAULT_RETRY_LIMIT;
        PaymentConstants.ALT_TIMEOUT_SECONDS = PaymentConstants.DEFAULT_TIMEOUT_SECONDS;
    }

    public void stopTimer() {
        context.stopService(new Intent(context, PWETimerService.class));
    }

    public void startTimer() {
        context.startService(new Intent(context, PWETimerService.class));
    }
}
