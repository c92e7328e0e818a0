package com.obvelia.common.model.processData;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import java.util.Map;

/**
 * Common part of the process-data stores: values are kept as text and parsed by the typed getters;
 * every change is announced on content://authority/(sp|db)/hash(key), the URIs the provider serves.
 */
public abstract class BaseProcessDataOperator implements ProcessDataOperator {

    protected final Context context;
    private final String type;

    protected BaseProcessDataOperator(Context context, String type) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
    }

    protected abstract String read(String key);

    protected abstract void write(String key, String value);

    protected abstract boolean remove(String key);

    public Uri getKeyUri(String key) {
        return Uri.parse("content://" + BaseProcessDataContentProvider.getAuthority(context) + "/" + type + "/"
                + (key.hashCode() & 0x7fffffff));
    }

    private void notifyChange(String key) {
        context.getContentResolver().notifyChange(getKeyUri(key), null);
    }

    @Override
    public <T> void putValue(String key, T data) {
        if (key == null) return;
        write(key, data == null ? null : String.valueOf(data));
        notifyChange(key);
    }

    @Override
    public void batchPutValue(ContentValues values) {
        if (values == null) return;
        for (Map.Entry<String, Object> e : values.valueSet()) {
            write(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        for (String key : values.keySet()) {
            notifyChange(key);
        }
    }

    @Override
    public String getValueByKey(String key, String defaultData) {
        String v = key == null ? null : read(key);
        return v == null ? defaultData : v;
    }

    @Override
    public int getValueByKey(String key, int defaultData) {
        try {
            return Integer.parseInt(read(key).trim());
        } catch (Exception e) {
            return defaultData;
        }
    }

    @Override
    public long getValueByKey(String key, long defaultData) {
        try {
            return Long.parseLong(read(key).trim());
        } catch (Exception e) {
            return defaultData;
        }
    }

    @Override
    public float getValueByKey(String key, float defaultData) {
        try {
            return Float.parseFloat(read(key).trim());
        } catch (Exception e) {
            return defaultData;
        }
    }

    @Override
    public boolean getValueByKey(String key, boolean defaultData) {
        String v = key == null ? null : read(key);
        if ("true".equalsIgnoreCase(v)) return true;
        if ("false".equalsIgnoreCase(v)) return false;
        return defaultData;
    }

    @Override
    public void register(ContentObserver contentObserver, String key) {
        context.getContentResolver().registerContentObserver(getKeyUri(key), false, contentObserver);
    }

    @Override
    public void unregister(ContentObserver contentObserver) {
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public boolean delValueByKey(String key) {
        boolean removed = key != null && remove(key);
        if (removed) notifyChange(key);
        return removed;
    }
}
