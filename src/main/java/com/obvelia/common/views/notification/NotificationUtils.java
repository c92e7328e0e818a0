package com.obvelia.common.views.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the app's notifications; a tap opens the intent the callback gives.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "common_notification";
    private static final int FIXED_ID = 1000;
    private static int nextId = FIXED_ID + 1;

    private final Context context;
    private final int icon;

    public NotificationUtils(Context context, int icon) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.icon = icon;
    }

    /**
     * Shows the notification; returns its id.
     */
    public int showNotification(NotiType type, String title, String text, NotiCallback callback) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (type == NotiType.TYPE_SHOW_L) {
            builder.setStyle(new Notification.BigTextStyle().bigText(text));
        }
        int id;
        synchronized (NotificationUtils.class) {
            id = type == NotiType.TYPE_SHOW_S_FIXED ? FIXED_ID : nextId++;
        }
        Intent intent = callback == null ? null : callback.OnClickCallBack();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, builder.build());
        return id;
    }
}
