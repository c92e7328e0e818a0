/*
 * Keeps SDK-wide settings as static fields and persists the app id, app key, extra config and app
 * secret through HashUtils under fixed keys, using the Context held in InitPrefs.contextRef. Each
 * getter reads its value from storage only while its static cache is null and serves the cached
 * value afterwards. Each setter writes to storage when a Context is present and updates the cache
 * in every case. Until InitPrefs.contextRef holds a Context, getters return only what setters
 * cached in memory and setters do not persist anything.
 */
package com.mx.zenbeno.config;

import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.StringUtils2;

/**
 * SDK偏好设置
 * 管理SDK的全局配置和用户数据缓存
 */
public class SdkPrefs {
    //应用名称
    public static String sdkName="mxkjsdk";
//缓存key
    public static String idKey="MXKJ_ID";
    public static String keyKey="MXKJ_KEY";
    //是否启用缓存
    public static boolean cacheEnabled=true;
    //是否启用同步
    public static boolean syncEnabled=true;
    //无效ID
    public static String invalidId="-1";
    //请求码
    public static int requestCode=122;
    //发送动作
    public static String sendAction="com.mx.send";

    /**
     * In-memory copies of the stored values; null means not loaded yet, so the matching getter
     * goes back to storage on its next call.
     */
    private static String cachedAppId;
    private static String cachedAppKey;
    private static String cachedExtra;
    //额外配置缓存key
    private static final String extraKey="MXKJ_EXTRA";

    /**
     * 获取应用ID
     * 
     * @return 应用ID
     */
    public static String getAppId(){
        // Lazy load: when no Context is available or storage yields null, the field stays null and
        // the next call tries storage again.
        if (cachedAppId == null) {
            if (InitPrefs.contextRef.get()!=null) {
                cachedAppId = (String) HashUtils.getValue(InitPrefs.contextRef.get(), String.class, idKey);
            }
        }
        return cachedAppId;
    }

    /**
     * 设置应用ID
     * 
     * @param id 应用ID
     */
    public static void setAppId(String id){
        if (InitPrefs.contextRef.get()!=null) {
            HashUtils.putValue(InitPrefs.contextRef.get(), idKey, id);
        }
        // Cached even when no Context exists, so the value lasts for this process without being
        // persisted; passing null empties the cache and sends the next getAppId back to storage.
        cachedAppId = id;
    }

    /**
     * 获取应用密钥
     * 
     * @return 应用密钥
     */
    public static String getAppKey(){
        if (cachedAppKey == null) {
            if (InitPrefs.contextRef.get()!=null) {
                cachedAppKey = (String) HashUtils.getValue(InitPrefs.contextRef.get(), String.class, keyKey);
            }
        }
        return cachedAppKey;
    }

    /**
     * 设置应用密钥
     * 
     * @param key 应用密钥
     */
    public static void setAppKey(String key){
        if (InitPrefs.contextRef.get()!=null) {
            HashUtils.putValue(InitPrefs.contextRef.get(), keyKey, key);
        }
        // Same write-then-cache order as setAppId, so a key set before a Context exists is not
        // persisted.
        cachedAppKey = key;
    }
    /**
     * 获取额外配置
     * 以固定的存储键读取
     * 
     * @return 额外配置字符串
     */
    public static String getCachedExtra(){
        if (cachedExtra == null) {
            if (InitPrefs.contextRef.get()!=null) {
                cachedExtra = (String) HashUtils.getValue(InitPrefs.contextRef.get(), String.class, extraKey);
            }
        }
        // Any value StringUtils2.isEmpty rejects is returned as "", so callers of this getter get
        // "" rather than the cached value in that case.
        return StringUtils2.isEmpty(cachedExtra)?"":cachedExtra;
    }
    
    /**
     * 设置额外配置
     * 以固定的存储键写入
     * 
     * @param s 额外配置字符串
     */
    public static void setCachedExtra(String s){
        if (InitPrefs.contextRef.get()!=null) {
            HashUtils.putValue(InitPrefs.contextRef.get(), extraKey, s);
        }
        // Cached even when no Context could persist it, so later reads in this process see it.
        cachedExtra=s;
    }
    //应用密钥
    private static String cachedAppSecret;
    //应用密钥缓存key
    private static final String secretKey="MXKJ_SECRET";
    /**
     * 获取应用密钥
     * 以固定的存储键读取, 未存过时为 YOUR_APP_SECRET
     * 
     * @return 应用密钥
     */
    public static String getCachedAppSecret() {
        // Null until loaded; while nothing is stored the store is read again on each call.
        if (cachedAppSecret == null) {
            if (InitPrefs.contextRef.get()!=null) {
                cachedAppSecret = (String) HashUtils.getValue(InitPrefs.contextRef.get(), String.class, secretKey);
            }
        }
        // The literal "YOUR_APP_SECRET" is returned only while the cache is null; an empty stored
        // string is returned as it is.
        return cachedAppSecret == null ? "YOUR_APP_SECRET" : cachedAppSecret;
    }

    /**
     * 设置应用密钥
     * 以固定的存储键写入
     * 
     * @param s 密钥字符串
     */
    public static void setCachedAppSecret(String s){
        if (InitPrefs.contextRef.get()!=null) {
            HashUtils.putValue(InitPrefs.contextRef.get(), secretKey, s);
        }
        cachedAppSecret=s;
    }
    //备用密钥
    private static String cachedFallbackSecret ="YOUR_FALLBACK_APP_SECRET";
    /**
     * 获取备用密钥
     * 以当前缓存值作为存储键读取
     * 
     * @return 备用密钥
     */
    public static String getCachedFallbackSecret() {
        // The field starts non-null and no method in this class assigns it, so this branch does
        // not run and the initial value is returned.
        if (cachedFallbackSecret == null) {
            if (InitPrefs.contextRef.get()!=null) {
                cachedFallbackSecret = (String) HashUtils.getValue(InitPrefs.contextRef.get(), String.class, cachedFallbackSecret);
            }
        }
        return cachedFallbackSecret;
    }
}
