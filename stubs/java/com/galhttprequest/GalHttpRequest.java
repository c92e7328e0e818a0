// Small replacement for the GalHttpRequest library (not its code): an HTTP GET of an image on a background thread,
// the decoded Bitmap (or null on failure) handed back on the main thread.
package com.galhttprequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalHttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;

    public interface GalHttpLoadImageCallBack {
        void imageLoaded(Bitmap bitmap);
    }

    private GalHttpRequest(String url) {
        this.url = url;
    }

    public static GalHttpRequest requestWithURL(Context context, String url) {
        return new GalHttpRequest(url);
    }

    public void startAsynRequestBitmap(final GalHttpLoadImageCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.imageLoaded(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap load() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
