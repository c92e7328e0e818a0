package com.obvelia.common.utils.homeListen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hears the Home key through the system's close-system-dialogs broadcast between start() and
 * stop(): reason "homekey" is a press, "recentapps" or "assist" a long press.
 */
public class HomeListen {

    private static final String REASON = "reason";
    private final Context context;
    private OnHomeBtnPressLitener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (listener == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            String reason = intent.getStringExtra(REASON);
            if ("homekey".equals(reason)) {
                listener.onHomeBtnPress();
            } else if ("recentapps".equals(reason) || "assist".equals(reason)) {
                listener.onHomeBtnLongPress();
            }
        }
    };

    public HomeListen(Context context) {
        this.context = context;
    }

    public void setOnHomeBtnPressListener(OnHomeBtnPressLitener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) return;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        started = true;
    }

    public void stop() {
        if (!started) return;
        context.unregisterReceiver(receiver);
        started = false;
    }
}
