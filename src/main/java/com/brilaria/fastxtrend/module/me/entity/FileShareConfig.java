/*
 * Four process-wide static values, all null until assigned and shared by every reader in the app.
 */
package com.brilaria.fastxtrend.module.me.entity;

import android.net.Uri;

public class FileShareConfig {

    public static Uri facebookAvatarUri = null;

    public static String facebookId = null;

    public static String facebookAccessToken = null;

    public static String facebookEmail = null;
}
