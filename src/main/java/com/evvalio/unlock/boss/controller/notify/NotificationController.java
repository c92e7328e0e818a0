/*
 * Shows a notification only when the lock-screen message setting is on, reusing the context and
 * icon given to the constructor for every call.
 */
package com.evvalio.unlock.boss.controller.notify;

import android.content.Context;

import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;

public class NotificationController {

    private Context context = null;
    private int icon = 0;

    public NotificationController(Context context, int icon) {
        this.context = context;
        this.icon = icon;
    }

    /**
     * 仅在锁屏设置中开启消息显示时才弹出通知
     *
     * @param iosStyleTitleId 标题
     * @param content 显示的文案
     * @param notiCallback 通知回调
     */
    public void show(NotiType showType, String iosStyleTitleId, String content, NotiCallback notiCallback) {
        // The setting is read on each call, so a change takes effect at once. When it is off,
        // nothing is built and notiCallback is never handed on.
        if (LockerSettingLogic.getShowMessageValue()) {
            // A fresh NotificationUtils is built for each call instead of being kept in a field.
            NotificationUtils notificationUtils = new NotificationUtils(context, icon);
            notificationUtils.showNotification(showType, iosStyleTitleId, content, notiCallback);
        }

    }
}
