package com.zk.bannersdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Fetches an ad image; null when it cannot be fetched or decoded. */
public final class AdImageDecoder {
    private AdImageDecoder() {
    }

    public static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
