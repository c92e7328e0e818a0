package com.selrivan.adsdk.utils.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Pictures shipped inside the SDK's jar (class path resources, e.g. remove1.png). */
public class PicUtils {
	public static Bitmap getBitmapFromSrc(String name) {
		InputStream in = PicUtils.class.getClassLoader().getResourceAsStream(name);
		return in == null ? null : BitmapFactory.decodeStream(in);
	}
}
