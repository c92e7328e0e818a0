package com.obvelia.common.model.net.volley.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmaps kept as files in a folder of the cache dir; past maxSize bytes the least recently used
 * files are deleted.
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {

    private static final String TAG = DiskLruImageCache.class.getSimpleName();
    private final File dir;
    private final long maxSize;
    private final Bitmap.CompressFormat format;
    private final int quality;

    public DiskLruImageCache(Context context, String uniqueName, int maxSize, Bitmap.CompressFormat format, int quality) {
        this.dir = new File(context.getCacheDir(), uniqueName);
        this.maxSize = maxSize;
        this.format = format;
        this.quality = quality;
        dir.mkdirs();
    }

    @Override
    public synchronized Bitmap getBitmap(String key) {
        File file = new File(dir, key);
        if (!file.exists()) return null;
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    public synchronized void putBitmap(String key, Bitmap bitmap) {
        File file = new File(dir, key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Log.e(TAG, "putBitmap", e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
