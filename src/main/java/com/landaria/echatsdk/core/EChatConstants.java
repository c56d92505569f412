package com.landaria.echatsdk.core;

/**
 * Shared ids of the SDK: the UI message ids sent through UiMessageUtils, the request codes of the
 * chat window's pickers, and the notification channel/group (set from the resources at init).
 */
public final class EChatConstants {

    private EChatConstants() {
    }

    public static String DEFAULT_GROUP_ID = "echat_group";
    public static String DEFAULT_GROUP_NAME = "EChat";
    public static String DEFAULT_CHANNEL_ID = "echat_default";
    public static String DEFAULT_CHANNEL_NAME = "EChat messages";

    public static final int HANDLE_CHAT_MESSAGE_ONLY_FORWARD = 0x7E01;
    public static final int HANDLE_CHAT_MESSAGE_MUST_FORWARD = 0x7E02;
    public static final int HANDLE_CONFIG_MESSAGE_ONLY_FORWARD = 0x7E03;
    public static final int HANDLE_FORWARD_CHAT_MESSAGE = 0x7E04;
    public static final int HANDLE_MESSAGE_UPDATE_VISITORID = 0x7E05;
    public static final int HANDLE_PAGEREADY_OVER = 0x7E06;
    public static final int HANDLE_RESET_PAGE = 0x7E07;
    public static final int HANDLE_SDK_CONFIG_ILLEGAL = 0x7E08;
    public static final int HANDLE_UPLOAD_SERVICE_MESSAGE = 0x7E09;

    public static final int REQUEST_CODE_FROM_SYSTEM_MEDIA_PICKER = 0x7F01;
    public static final int REQUEST_CODE_FROM_MATISSE = 0x7F02;
    public static final int REQUEST_CODE_FROM_SYSTEM_PICKER = 0x7F03;
    public static final int REQUEST_CODE_FROM_WX_CAMERA = 0x7F04;
    public static final int REQUEST_CODE_FROM_SYSTEM_CAMERA = 0x7F05;
    public static final int REQUEST_CODE_FROM_MAP_LOCATION = 0x7F06;
}
