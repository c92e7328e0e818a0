package com.galribex.adapters;

import com.galribex.manager.AdViewManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.b;

import java.lang.ref.WeakReference;
import java.util.List;

/** An ad network adapter: set up with its manager and placement, it requests (handle) and reports to the manager. */
public abstract class AdViewAdapter {
    protected b ration;
    protected WeakReference<AdViewManager> adViewManagerReference;

    public void initAdapter(AdViewManager adViewManager, b ration) {
        this.adViewManagerReference = new WeakReference<AdViewManager>(adViewManager);
        this.ration = ration;
    }

    public void handle() {
        AdViewUtil.logInfo("request " + getClass().getSimpleName());
    }

    protected void onAdReturned(String key, b ration, List ads) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) manager.onAdReturned(key, ration, ads);
    }

    protected void onAdFailed(String key, b ration) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) manager.onAdFailed(key, ration);
    }

    protected void onAdStatusChange(String key, b ration, int code) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) manager.onAdStatusChange(key, ration, code);
    }
}
