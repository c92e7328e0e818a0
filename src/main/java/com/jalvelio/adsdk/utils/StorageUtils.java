package com.jalvelio.adsdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the ad SDK keeps its downloads: the app's external cache, else its internal cache. */
public class StorageUtils {

	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
