package com.obvelia.common.views.notification;

/**
 * How NotificationUtils shows a notification: TYPE_SHOW_S a short one of its own,
 * TYPE_SHOW_S_FIXED a short one in a fixed slot (the next one replaces it), TYPE_SHOW_L one whose
 * whole text is shown expanded.
 */
public enum NotiType {
    TYPE_SHOW_S, TYPE_SHOW_S_FIXED, TYPE_SHOW_L
}
