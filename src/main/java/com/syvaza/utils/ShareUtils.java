/*
 * Static helpers for images and screen scaling, plus an instance method that downloads a bitmap.
 * compressImageFromFile decodes a file with a sample size that fits a 120-pixel box, then passes
 * the result to compressBmpFromBmp for JPEG quality reduction. getWScale converts 720-wide design
 * units to pixels for the current screen, and the dialog layout uses it.
 */
package com.syvaza.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareUtils {

	//图片缩放
	public static Bitmap getNewBitmap(String path, float scale_width, float scale_height) {
		TypedValue value = new TypedValue();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;

		// If the file cannot be decoded, decodeFile returns null and the next line throws
		// NullPointerException.
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale_width, scale_height);

		// The whole bitmap is scaled with filtering, so a 200×100 image with factors 0.5 and 0.5
		// becomes 100×50.
		return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
				true);
	}

	// 压缩图片
	@SuppressLint("NewApi")
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		// Below this API level the input bitmap is returned unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The threshold is the bitmap's in-memory byte count, not a file size; a 100×100
			// ARGB_8888 bitmap is 40000 bytes, which exceeds 30720, so it gets compressed.
			if (image.getByteCount() > 1024 * 30) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int options = 100;
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// Integer division lets outputs up to 31743 bytes count as 30 KB. Quality drops
				// 95, 90, … 5, and the loop stops at whichever comes first, a small enough output
				// or quality 5.
				while (baos.toByteArray().length / 1024 > 30) { // 循环判断压缩后图片是否大于30kb
					if ((options = options - 5) <= 0) {// 质量减到零及以下时停止
						break;
					} else {
						baos.reset();
						image.compress(Bitmap.CompressFormat.JPEG, options,
								baos);
					}

				}
				// The result is a newly decoded bitmap, and the input bitmap is left for the
				// caller to manage.
				ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
				return BitmapFactory.decodeStream(isBm, null,
						null);
			}
		}
		return image;
	}

	private static DisplayMetrics getPhoneScreen(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}


	public static int getWScale(Context context, int w) {
		// The width comes from the default display's metrics, so values scale with the physical
		// screen width, not the view size.
		int widthPhone = getPhoneScreen(context).widthPixels;
		float mscale_width = widthPhone * 1.0f / 720;
		return (int) (w * mscale_width);
	}

	// 把bitmap转换byte数组
	public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// If needRecycle is true, the bitmap is recycled after compression and must not be drawn
		// or reused afterwards.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (needRecycle) {
			bitmap.recycle();
		}
		try {
			result = baos.toByteArray();
			baos.close();
		} catch (Exception e) {

		}

		return result;
	}

	public static boolean isExistsAppByPkgName(Context context, String pkgName) {
		boolean result = false;
		// A null package name gives false; otherwise the result is true only when PackageManager
		// finds installed application info for that name.
		if (pkgName == null) {

		} else {
			try {
				context.getPackageManager().getApplicationInfo(pkgName, 0);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
				result = false;
			}
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static Bitmap compressImageFromFile(String srcPath) {
		Bitmap bitmap = null;
		// Null or empty paths return null without touching the file system.
		if (null == srcPath || srcPath.equals("")) {

		} else {
			Log.e("srcPath", srcPath + "");
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// A full decode supplies ow and oh, and the bounds-only decode that follows supplies w
			// and h for the same file.
			Bitmap bm = BitmapFactory.decodeFile(srcPath);
			int ow = bm.getWidth();
			int oh = bm.getHeight();
			float ww = 120f;
			float hh = 120f;
			newOpts.inJustDecodeBounds = true;// 只读边,不读内容
			BitmapFactory.decodeFile(srcPath, newOpts);
			newOpts.inJustDecodeBounds = false;
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;
			// 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			if (ow >= oh) {
				hh = oh / ow * ww;
			} else {
				ww = (ow * 1.00f / oh * 1.00f) * hh;
			}
			int be = 1;// be=1表示不缩放
			// For a 1000×500 image the width branch gives be = 1000/120 = 8. Square images match
			// neither branch and keep be = 1.
			if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
				be = (int) (newOpts.outWidth / ww);
			} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
				be = (int) (newOpts.outHeight / hh);
			}
			if (be <= 0)
				be = 1;
			Log.e("srcPath", ow + "," + oh + ";" + ww + "," + hh + ";");
			// The decoder rounds the sample size down to a power of two, so a be of 8 reads every
			// eighth pixel in each direction.
			newOpts.inSampleSize = be;// 设置缩放比例
			newOpts.inPreferredConfig = Bitmap.Config.ALPHA_8;
			newOpts.inPurgeable = true;// 同时设置才会有效
			newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
			bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
			// 再次按质量压缩
			Bitmap tempBit = compressBmpFromBmp(bitmap);
			if (tempBit != null) {
				bitmap = tempBit;
			}
		}
		return bitmap;
	}

	/**
	 * This is an instance method, so it needs a ShareUtils object. It does blocking network I/O on
	 * the calling thread and returns null for a malformed URL, a read error, or undecodable data.
	 */
	public Bitmap returnBitmap(final String url) {
		Log.e("AllPlatformsActivity3", "AllPlatformsActivity");
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			Log.e("AllPlatformsActivity1", "AllPlatformsActivity"+bitmap);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return bitmap;
	}

}
