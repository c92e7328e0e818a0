package com.selrivan.adsdk.utils.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Pictures shipped inside the SDK's jar (class path resources, e.g. remove1.png). */
public class PicUtils {
	public static Bitmap getBitmapFromSrc(String name) {
		InputStream in = PicUtils.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
