package com.callevel.gaode_navilbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Location of this device's IP from a public IP lookup: 1 = Sina (JSON with province and
 * country), 2 = Taobao. The reply text goes to onSuccess on the main thread; an HTTP error or an
 * I/O failure goes to onFailure.
 */
public class IpLocationUtils {

    public static final String URL_SINA = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
    public static final String URL_TAOBAO = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";

    private static IpLocationUtils mIpLocationUtils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IpLocationUtils(Context context) {
    }

    public static IpLocationUtils getInstance(Context context) {
        if (mIpLocationUtils == null) {
            mIpLocationUtils = new IpLocationUtils(context);
        }
        return mIpLocationUtils;
    }

    public void getLocationByIp(final Callback callback, final int from) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(from == 1 ? URL_SINA : URL_TAOBAO).openConnection();
                    try {
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            try {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                byte[] buf = new byte[4096];
                                for (int n; (n = in.read(buf)) != -1; ) {
                                    out.write(buf, 0, n);
                                }
                                result = out.toString("UTF-8");
                            } finally {
                                in.close();
                            }
                        } else {
                            error = "http " + conn.getResponseCode();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String res = result, err = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (res != null) {
                            callback.onSuccess(res);
                        } else {
                            callback.onFailure(err);
                        }
                    }
                });
            }
        }).start();
    }

    public interface Callback {
        void onSuccess(String response);

        void onFailure(String error);
    }
}
