/*
 * Service that, on each start, enters the foreground with notification id ServiceManager.maxRetry
 * and an empty Notification, then immediately asks to stop itself. It allows no binding.
 */
package com.mx.zenbeno.task.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.mx.zenbeno.task.ServiceManager;

public class DefaultService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startForeground(ServiceManager.maxRetry, new Notification());

        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
