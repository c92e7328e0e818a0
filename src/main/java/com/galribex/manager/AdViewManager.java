package com.galribex.manager;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.galribex.util.obj.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One native-ad request of the app under a key: the context and the number of ads the adapters serve it, and the
 * listener their results go to.
 */
public class AdViewManager {
    private static final Map<String, WeakReference<Context>> contexts = new HashMap<String, WeakReference<Context>>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final NativeListener listener;

    public AdViewManager(Context context, String key, int count, NativeListener listener) {
        contexts.put(key, new WeakReference<Context>(context));
        counts.put(key, count);
        this.listener = listener;
    }

    public static Context getAdRationContext(String key) {
        WeakReference<Context> ref = contexts.get(key);
        return ref == null ? null : ref.get();
    }

    public int getAdCount(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    public void onAdReturned(String key, b ration, List ads) {
        if (listener != null) listener.onAdReturned(key, ads);
    }

    public void onAdFailed(String key, b ration) {
        if (listener != null) listener.onAdFailed(key);
    }

    public void onAdStatusChange(String key, b ration, int code) {
        if (listener != null) listener.onAdStatusChange(key, code);
    }

    public interface NativeListener {
        void onAdReturned(String key, List ads);

        void onAdFailed(String key);

        void onAdStatusChange(String key, int code);
    }
}
