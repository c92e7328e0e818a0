/*
 * Runnable for a new background thread: it gives the thread a Looper, posts a ProToast with the
 * message, then loops so the toast can show.
 */
package com.ellabex.cn.points;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TostThread implements Runnable {
    Context context;
    String message;

    public TostThread(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override public void run() {
        Looper.prepare();
        ProToast proToast = new ProToast(context, message, 30);
        proToast.showLonger(new Handler());
        Looper.loop();
    }
}
