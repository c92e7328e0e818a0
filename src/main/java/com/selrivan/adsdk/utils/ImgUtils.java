package com.selrivan.adsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a cached ad image, sampled down to at most about 1280 pixels a side. */
public class ImgUtils {
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int size = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		while (size / opts.inSampleSize > 1280) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
