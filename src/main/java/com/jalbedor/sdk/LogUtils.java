package com.jalbedor.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/** The SDK's log and its tracker reports (a plain GET of each tracker URL, on its own thread). */
public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void sendReportHttpRequest(Context context, final String url) {
        if (TextUtils.isEmpty(url)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url.trim()).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.getResponseCode();
                } catch (Exception e) {
                    i("AD_LOG_TAG", "report failed " + e);
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        }).start();
    }
}
