/*
 * Runs a countdown on an Android Handler. start() posts the first tick, and each handleMessage
 * reports the remaining time to the listener, then reposts itself after interval ms. This repeats
 * until elapsed reaches total, at which point the listener's onFinish is called. Elapsed time only
 * advances when the listener's shouldCount returns true, so paused intervals stretch the real run.
 * cancel drops pending ticks and reports how much was left.
 */
package com.valderen.sdk.countdown;

import android.os.Handler;
import android.os.Message;

public class CountdownHandler extends Handler {
    private static final int WHAT_TICK = 1;

    private CountdownListener listener;

    private boolean started = false;
    /**
     * Grows in whole steps of interval and can pass total: with total 1000 and interval 300 it
     * goes 300, 600, 900, 1200, so the last onTick gets -200.
     */
    private long elapsed = 0;
    private final long total;
    private final long interval;

    /**
     * 创建指定时间的倒计时
     *
     * @param millis   倒计时总时间
     * @param interval 每次计时的时间间隔
     */
    public CountdownHandler(long millis, long interval) {
        this.total = millis;
        this.interval = interval;
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Reports total - elapsed even if start was never called or the countdown already finished.
     */
    public void cancel() {
        removeMessages(WHAT_TICK);
        if (listener != null) {
            listener.onCancel(total - elapsed);
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * A total of zero or less finishes at once, on the calling thread, with no tick. elapsed is
     * never reset, so a second start resumes from where it was.
     */
    public synchronized final CountdownHandler start() {
        if (total <= 0) {
            notifyFinished();
        } else {
            sendMessage(obtainMessage(WHAT_TICK));
        }
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (this) {
            // Finish is checked on the tick after elapsed passed total, so onFinish comes one
            // interval after the last onTick.
            if (elapsed >= total) {
                notifyFinished();
            } else {
                // With no listener, elapsed never moves and ticks keep reposting until cancel.
                if (listener != null && listener.shouldCount()) {
                    elapsed += interval;
                }
                if (listener != null) {
                    listener.onTick(total - elapsed);
                }
                sendEmptyMessageDelayed(WHAT_TICK, interval);
            }
        }
    }

    public interface CountdownListener {
        void onFinish();

        void onTick(long millisUntilFinished);

        // 返回true时本次间隔计入已计时间
        boolean shouldCount();

        void onCancel(long millisUntilCancelled);
    }


    public static abstract class NamedCountdownListener implements CountdownListener {
        private String name;
        private String value;

        public NamedCountdownListener(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
