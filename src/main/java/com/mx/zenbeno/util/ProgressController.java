package com.mx.zenbeno.util;

import android.content.Context;

/**
 * 加载进度的显示/隐藏, 由静态监听交给当前界面
 */
public class ProgressController {
    private static ProgressController instance;
    private static ProgressListener listener;

    public interface ProgressListener {
        void show();

        void hide();
    }

    public static ProgressController getInstance(Context context) {
        if (instance == null) instance = new ProgressController();
        return instance;
    }

    public static void setListener(ProgressListener l) {
        listener = l;
    }
}
