/*
 * Backs Volley's ImageLoader with two tiers. getBitmap checks the memory cache first, then falls
 * back to the disk cache and copies any disk hit into memory, while putBitmap writes to both
 * tiers. Both tiers share one key, the decimal hash code of the url, so urls with equal hash codes
 * share an entry. Empty urls and null bitmaps are never cached.
 */
package com.obvelia.common.model.net.volley.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap double cache use memory and disk.
 */
public class DoubleBitmapCache implements ImageLoader.ImageCache {
    // 图片硬盘缓存类
    private DiskLruImageCache diskLruImageCache;
    // 图片内存缓存类
    private MemoryBitmapCache memoryBitmapCache;
    // 图片硬盘缓存的最大值
    private static int DISK_IMAGE_CACHE_SIZE = 1024 * 1024 * 10;

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality of 100 set below.
     */
    private static Bitmap.CompressFormat DISK_IMAGE_CACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGE_CACHE_QUALITY = 100;

    public DoubleBitmapCache(Context context) {
        memoryBitmapCache = new MemoryBitmapCache();
        diskLruImageCache = new DiskLruImageCache(context, context.getPackageCodePath(),
                DISK_IMAGE_CACHE_SIZE, DISK_IMAGE_CACHE_COMPRESS_FORMAT,
                DISK_IMAGE_CACHE_QUALITY);
    }

    @Override
    public Bitmap getBitmap(String url) {
        // A null or empty url returns null without touching either tier.
        if(TextUtils.isEmpty(url)) {
            return null;
        } else {
            Bitmap bitmapCache = null;
            String key = createKey(url);
            bitmapCache = memoryBitmapCache.getBitmap(key);
            if (bitmapCache == null) {
                bitmapCache = diskLruImageCache.getBitmap(key);
                if (bitmapCache != null) {
                    // Promotes the disk hit so the next lookup for this url is served from memory.
                    memoryBitmapCache.putBitmap(key, bitmapCache);
                }
            }
            return bitmapCache;
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if(!TextUtils.isEmpty(url) && bitmap != null) {
            String key = createKey(url);
            memoryBitmapCache.putBitmap(key, bitmap);
            diskLruImageCache.putBitmap(key, bitmap);
        }
    }

    /**
     * 用url的hashCode作为缓存的key
     * @param url
     * @return
     */
    private String createKey(String url) {
        // For example "a" has hash code 97 and maps to the key "97"; negative hash codes keep
        // their minus sign.
        return String.valueOf(url.hashCode());
    }
}
