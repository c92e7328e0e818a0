package com.obdabex.sdk.dsp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A GET whose body goes to onFinish, or the failure to onError. */
class HttpGetTask implements Runnable {
    private final String url;
    private final DspUtil.HttpCallBackListener listener;

    HttpGetTask(String url, DspUtil.HttpCallBackListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            if (listener != null) listener.onFinish(out.toString("UTF-8"));
        } catch (Exception e) {
            if (listener != null) listener.onError(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
