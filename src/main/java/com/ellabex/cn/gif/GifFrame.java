/*
 * Holds one decoded GIF frame's bitmap and its delay, linked to the next frame through nextFrame.
 */
package com.ellabex.cn.gif;

import android.graphics.Bitmap;

public class GifFrame {
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }
}
