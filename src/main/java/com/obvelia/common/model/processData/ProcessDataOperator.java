package com.obvelia.common.model.processData;

import android.content.ContentValues;
import android.database.ContentObserver;

/**
 * Key-value store where values are written through putValue or batchPutValue and read back by
 * typed getters taking a fallback value.
 */
public interface ProcessDataOperator {

    /**
     * 添加数据并持久化
     * @param key
     * @param data
     */
    public <T> void putValue(String key, T data);

    /**
     * 批量添加数据，提高存取效率
     *
     * @param values
     */
    public void batchPutValue(ContentValues values);

    /**
     * 获取数据
     * @param key
     * @param defaultData
     * @return
     */
    public String getValueByKey(String key, String defaultData);

    /**
     * 获取数据
     * @param key
     * @param defaultData
     * @return
     */
    public int getValueByKey(String key, int defaultData);

    /**
     * Same lookup as the other getters, returning a long or defaultData.
     */
    public long getValueByKey(String key, long defaultData);

    /**
     * 获取数据
     * @param key
     * @param defaultData
     * @return
     */
    public float getValueByKey(String key, float defaultData);

    /**
     * 获取数据
     * @param key
     * @param defaultData
     * @return
     */
    public boolean getValueByKey(String key, boolean defaultData);

    /**
     * 注册一个数据变化的监听
     * @param contentObserver
     * @param key
     */
    public void register(ContentObserver contentObserver, String key);

    /**
     * 取消注册
     * @param contentObserver
     */
    public void unregister(ContentObserver contentObserver);

    /**
     * 根据key移除preference中的值
     * @param key
     */
    public boolean delValueByKey(String key);
}
