package com.evvalio.unlock.boss.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Keeps pictures in the app's cache folder under a key (a file name), so they show again without
 * being fetched.
 */
public class CacheUtil {

    private static File cacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), "image_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static void saveDataToCache(Context context, String key, Bitmap bitmap) {
        if (key == null || bitmap == null)
            return;
        try (OutputStream out = new FileOutputStream(cacheFile(context, key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached picture of key, or null when there is none.
     */
    public static <T> T getDataFromCache(Context context, String key, Class<T> clazz) {
        if (key == null)
            return null;
        File file = cacheFile(context, key);
        if (!file.isFile())
            return null;
        return clazz.cast(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
