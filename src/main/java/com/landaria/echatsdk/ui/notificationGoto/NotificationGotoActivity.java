package com.landaria.echatsdk.ui.notificationGoto;

import android.app.Activity;
import android.os.Bundle;

import com.landaria.echatsdk.core.EChatCore;

/**
 * Opened by a tap on a chat notification: opens that company's chat window and closes itself.
 */
public class NotificationGotoActivity extends Activity {

    public static final String EXTRA_COMPANY_ID = "activity_extra_companyid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long companyId = getIntent().getLongExtra(EXTRA_COMPANY_ID, 0L);
        if (companyId > 0) {
            EChatCore.getInstance().openChat(this, companyId, null, null);
        } else {
            EChatCore.getInstance().openChat(this, null, null);
        }
        finish();
    }
}
