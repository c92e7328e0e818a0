package com.jalvorix.ad.sdk;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 广告的公共部分. load() 依次试该广告支持的引擎 (getAdTypes, 从小到大): 0 为头条 (loadAd), 其余为
 * Wina (showAd(类型)); 一个引擎出错 (notifyError) 时换下一个, 都不成才告诉监听
 */
public abstract class AdBase<T extends AdBase.Listener> {

    public interface Listener {
        void onError(int code, String message);
    }

    private final Context context;
    private final ViewGroup container;
    private final AdConfiguration configuration;
    protected final List<T> listeners = new ArrayList<>();

    AdBase(Context context, AdConfiguration conf) {
        this.context = context;
        this.container = null;
        this.configuration = conf;
    }

    AdBase(ViewGroup container, AdConfiguration conf) {
        this.context = container.getContext();
        this.container = container;
        this.configuration = conf;
    }

    public void addListener(T listener) {
        listeners.add(listener);
    }

    public Context getContext() { return context; }
    public ViewGroup getContainer() { return container; }
    public AdConfiguration getConfiguration() { return configuration; }

    protected abstract Set<Integer> getAdTypes();

    public abstract void loadAd();

    public abstract void showAd(int engineType);

    public void load() {
        run(new TreeSet<>(getAdTypes()).first());
    }

    private void run(int engineType) {
        if (engineType == 0) loadAd();
        else showAd(engineType);
    }

    protected void notifyError(int engineType, int code, String message) {
        Integer next = new TreeSet<>(getAdTypes()).higher(engineType);
        if (next != null) {
            run(next);
            return;
        }
        for (T l : listeners) l.onError(code, message);
    }
}
