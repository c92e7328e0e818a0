package com.selrivan.adsdk.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The SDK's HTTP: the JSON ad request (POST) and the trackers (GET on a thread of their own). */
public class HttpUtil {
	/** POSTs json to url; the reply body, or null unless the server answers 200. */
	public static String httpPostWithJSON(String url, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** httpPostWithJSON with retries more tries after a failure; null when every try failed. */
	public static String getReturnFromDsp(int retries, String url, String json) {
		for (int i = 0; i <= retries; i++) {
			try {
				String s = httpPostWithJSON(url, json);
				if (s != null) {
					return s;
				}
			} catch (Exception e) {
				Log.e("AD", "request failed: " + url, e);
			}
		}
		return null;
	}

	/** GETs url (a tracker) on a new thread; the reply is dropped. */
	public static void getDataWithThread(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					try {
						conn.getResponseCode();
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					Log.e("AD", "tracker failed: " + url, e);
				}
			}
		}).start();
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
