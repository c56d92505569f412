package com.landaria.echatsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landaria.echatsdk.utils.pub.EChatCustoms;

/**
 * In the chat process: takes the settings other processes change (CHAT_MESSAGE broadcasts with
 * extra_update_key / extra_update_value).
 */
public class ChatReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("kv_never_auto_boot_service".equals(intent.getStringExtra("extra_update_key"))) {
      EChatCustoms.setNeverAutoBootService(intent.getBooleanExtra("extra_update_value", false));
    }
  }
}
