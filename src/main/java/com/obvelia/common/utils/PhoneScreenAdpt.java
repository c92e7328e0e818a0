package com.obvelia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Screen scaling for dialogs: scale factors against a design width, drawables scaled by them.
 */
public class PhoneScreenAdpt {

    private static PhoneScreenAdpt instance;
    private final Context context;
    private final PhoneUtils phoneUtils;

    private PhoneScreenAdpt(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.phoneUtils = PhoneUtils.getInstance(this.context);
    }

    public static synchronized PhoneScreenAdpt getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new PhoneScreenAdpt(context);
        }
        return instance;
    }

    public float getWScale(int w) {
        return phoneUtils.getWScale(w);
    }

    public int px2sp(float pxValue) {
        return phoneUtils.px2sp(pxValue);
    }

    /**
     * Dialog width: 600 pixels of a 720-wide design.
     */
    public int getdialog_width() {
        return phoneUtils.get720WScale(600);
    }

    /**
     * The drawable resId with its pixel size multiplied by scaleW and scaleH.
     */
    public Drawable getNewDrawable(int resId, float scaleW, float scaleH) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scaleW));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scaleH));
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, w, h, true));
    }
}
