package com.obdabex.sdk;

/**
 * The size a native ad is asked for, in pixels.
 */
public class NativeSize {
    public final int width;
    public final int height;

    public NativeSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
