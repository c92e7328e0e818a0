package com.zk.bannersdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** The SDK's GET requests: the ad server's APIs (parameters in the query) and the trackers. */
public final class HttpClient {
    private HttpClient() {
    }

    /** The reply text, or null when the request fails. */
    public static String request(String url, Map params, String charset) {
        try {
            StringBuilder q = new StringBuilder();
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                if (q.length() > 0) q.append('&');
                Object v = entry.getValue();
                q.append(entry.getKey()).append('=').append(URLEncoder.encode(v == null ? "" : v.toString(), charset));
            }
            return get(url + (url.endsWith("?") ? "" : "?") + q, null, charset);
        } catch (Exception e) {
            return null;
        }
    }

    public static String requestWithUserAgent(String url, String userAgent) {
        try {
            return get(url, userAgent, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String requestUrl(String url) {
        return requestWithUserAgent(url, null);
    }

    private static String get(String url, String userAgent, String charset) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(charset);
        } finally {
            c.disconnect();
        }
    }
}
