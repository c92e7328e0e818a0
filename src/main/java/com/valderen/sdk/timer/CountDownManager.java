package com.valderen.sdk.timer;

import android.content.Context;
import android.provider.Settings;

import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.countdown.CountdownHandler;
import com.valderen.sdk.countdown.UsageChecker;
import com.valderen.sdk.floatview.FloatView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打开任务应用后的倒计时: 只在任务应用处于前台 (使用情况统计) 时计秒, 每秒通知监听;
 * 开了悬浮窗时在悬浮窗里显示剩余秒数
 */
public class CountDownManager implements TimerSource {
    private static final CountDownManager instance = new CountDownManager();
    private static final int INTERVAL = 1000;
    private final List<TimerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, CountdownHandler> counting = new ConcurrentHashMap<>();

    public static CountDownManager getInstance() {
        return instance;
    }

    public void addListener(TimerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TimerListener listener) {
        listeners.remove(listener);
    }

    /** seconds 为还要计的秒数; 同一应用已在计时时先取消旧的 */
    public void startCount(final Context context, final String appName, final String pkgName, int seconds) {
        CountdownHandler old = counting.remove(appName);
        if (old != null) old.cancel();
        final UsageChecker checker = new UsageChecker(pkgName, context, INTERVAL);
        final FloatView floatView = SdkConfig.getInstance().isShowAlertWindows() && Settings.canDrawOverlays(context)
                ? new FloatView(context) : null;
        if (floatView != null) floatView.show(context);
        CountdownHandler handler = new CountdownHandler(seconds * 1000L, INTERVAL);
        handler.setListener(new CountdownHandler.CountdownListener() {
            @Override
            public void onFinish() {
                counting.remove(appName);
                if (floatView != null) floatView.showComplete(appName);
                for (TimerListener l : listeners) l.runTimeCountFinish(CountDownManager.this, appName, pkgName);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) (millisUntilFinished / 1000);
                if (floatView != null) floatView.updateCountdown(left);
                for (TimerListener l : listeners) l.runTimeCounting(CountDownManager.this, appName, pkgName, left);
            }

            @Override
            public boolean shouldCount() {
                return checker.isForeground();
            }

            @Override
            public void onCancel(long millisUntilCancelled) {
                if (floatView != null) floatView.dismiss();
                for (TimerListener l : listeners) {
                    l.runTimeCountCancel(CountDownManager.this, appName, pkgName, (int) (millisUntilCancelled / 1000));
                }
            }
        });
        counting.put(appName, handler);
        for (TimerListener l : listeners) l.runTimeCountStart(this, appName, pkgName);
        handler.start();
    }

    @Override
    public void pauseAll() {
        for (String name : counting.keySet()) {
            CountdownHandler h = counting.remove(name);
            if (h != null) h.cancel();
        }
        for (TimerListener l : listeners) l.runTimeAllCanceled(this);
    }
}
