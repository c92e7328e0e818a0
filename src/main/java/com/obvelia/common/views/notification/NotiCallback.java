package com.obvelia.common.views.notification;

import android.content.Intent;

/**
 * Gives the activity intent a tap on the notification opens.
 */
public interface NotiCallback {
    public Intent OnClickCallBack();
}
