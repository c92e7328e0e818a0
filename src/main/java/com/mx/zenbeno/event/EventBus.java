package com.mx.zenbeno.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 内部的事件总线: 按名称登记监听 (带数据类型), post 时在调用线程上交给类型相符的监听
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<String, List<Entry>> listeners = new ConcurrentHashMap<>();

    private static class Entry {
        final Class<?> type;
        final EventListener listener;

        Entry(Class<?> type, EventListener listener) {
            this.type = type;
            this.listener = listener;
        }
    }

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(String name, Class<?> type, EventListener listener) {
        List<Entry> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        list.add(new Entry(type, listener));
    }

    public void post(String name, Object data) {
        List<Entry> list;
        synchronized (this) {
            list = listeners.get(name);
            if (list == null) return;
            list = new ArrayList<>(list);
        }
        for (Entry e : list) {
            if (data == null || e.type == null || e.type.isInstance(data)) {
                e.listener.onEvent(data);
            }
        }
    }

    /** 去掉该名称下的全部监听 */
    public synchronized void remove(String name) {
        listeners.remove(name);
    }

    public synchronized void clear() {
        listeners.clear();
    }
}
