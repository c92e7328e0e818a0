package com.valderen.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valderen.sdk.view.dialog.common.alert.PermissionDialog;

/**
 * 应用列表授权: 只问一次, 之后用保存的回答
 */
public class DeviceUtil {
    private static final String KEY = "radar_permission";

    public static void configureDialog(final Context context, final PermissionDialog.RadarResultCallback callback) {
        final SharedPreferences prefs = context.getSharedPreferences("valderen_sdk", Context.MODE_PRIVATE);
        if (prefs.contains(KEY)) {
            callback.onResult(prefs.getBoolean(KEY, false));
            return;
        }
        if (!(context instanceof Activity)) {// 没有界面可问时按未同意, 下次再问
            callback.onResult(false);
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {// 列表也从网络时间的线程来请求: 对话框在主线程打开
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    configureDialog(context, callback);
                }
            });
            return;
        }
        PermissionDialog.show(context, new PermissionDialog.RadarResultCallback() {
            @Override
            public void onResult(boolean granted) {
                prefs.edit().putBoolean(KEY, granted).apply();
                callback.onResult(granted);
            }
        });
    }
}
