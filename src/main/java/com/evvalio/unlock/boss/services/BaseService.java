package com.evvalio.unlock.boss.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 服务基类: 不提供绑定; 服务存在期间监听亮屏/息屏, 交给 {@link #onScreenWakeup()} / {@link #onScreenSleep()}。
 */
public class BaseService extends Service {

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                onScreenWakeup();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                onScreenSleep();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 息屏
     */
    public void onScreenSleep() {
    }

    /**
     * 亮屏
     */
    public void onScreenWakeup() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
    }
}
