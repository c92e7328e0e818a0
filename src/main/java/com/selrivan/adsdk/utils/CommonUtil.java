package com.selrivan.adsdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The ad image cache on external storage. */
public class CommonUtil {
	public static final String ICON_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LinShi/Icon/";

	/** Downloads url to ICON_PATH + name unless it is there already; true when the file is there. */
	public static boolean downloadIcon(String name, String url) {
		File file = new File(ICON_PATH + name);
		if (file.exists() && file.length() > 0) {
			return true;
		}
		file.getParentFile().mkdirs();
		File part = new File(ICON_PATH + name + ".part");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
