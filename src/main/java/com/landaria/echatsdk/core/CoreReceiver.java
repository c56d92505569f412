package com.landaria.echatsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * In processes other than the chat process: takes the company settings the chat process learned
 * (CORE_MESSAGE) and prints its log lines (LOG_MESSAGE) here too.
 */
public class CoreReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.landaria.echatsdk.action.LOG_MESSAGE".equals(intent.getAction())) {
      Log.println(intent.getIntExtra("extra_log_type", Log.INFO), String.valueOf(intent.getStringExtra("extra_log_tag")),
                  String.valueOf(intent.getStringExtra("extra_log_content")));
      return;
    }

    String key = intent.getStringExtra("extra_update_key");
    if ("kv_platform_id".equals(key)) {
      EChatCore.getInstance().setPlatformCompanyId(intent.getLongExtra("extra_update_value", 0L));
    } else if ("kv_company_type".equals(key)) {
      EChatCore.getInstance().companyVersionType = intent.getIntExtra("extra_update_value", 0);
    }
  }
}
