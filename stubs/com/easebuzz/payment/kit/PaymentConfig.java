// Stand-in for the Easebuzz payment kit's com.easebuzz.payment.kit.PaymentConfig. Its mode tells
// the kit's screens how they are driven: "TV" on a television (focus and remote keys), else
// "NORMAL" (touch).
package com.easebuzz.payment.kit;

import android.content.Context;
import android.content.res.Configuration;

public class PaymentConfig {
    private final String mode;

    public PaymentConfig(Context context) {
        int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        this.mode = uiModeType == Configuration.UI_MODE_TYPE_TELEVISION ? "TV" : "NORMAL";
    }

    public String getMode() {
        return mode;
    }
}
