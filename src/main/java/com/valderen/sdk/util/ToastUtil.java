package com.valderen.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示: shown on the main thread, whichever thread calls it.
 */
public class ToastUtil {
    public static void showToast(final Context context, final String msg) {
        if (context != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
