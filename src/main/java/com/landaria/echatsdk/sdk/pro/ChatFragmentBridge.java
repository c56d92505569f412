/*
 * A subclass of AgentWebSettingsBase that only passes the FragmentActivity to its parent.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.fragment.app.FragmentActivity;

public class ChatFragmentBridge extends AgentWebSettingsBase {
    public ChatFragmentBridge(FragmentActivity activity) {
        super(activity);
    }
}
