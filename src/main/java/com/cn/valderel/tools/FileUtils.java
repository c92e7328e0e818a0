package com.cn.valderel.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Ad pictures, cached as files named by the MD5 of their URL in the app's temporary folder.
 */
public class FileUtils {
	private final File dir = new File(System.getProperty("java.io.tmpdir"), "valderel");

	private File fileOf(String url) {
		return new File(dir, MD5Util.MD5(url));
	}

	/** The cached picture of url, or null. */
	public Bitmap getImage(String url) {
		File file = fileOf(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bmp, String url) throws IOException {
		if (bmp == null) {
			return;
		}
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static Bitmap getImageFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try (InputStream in = conn.getInputStream()) {
			return BitmapFactory.decodeStream(in);
		} finally {
			conn.disconnect();
		}
	}
}
