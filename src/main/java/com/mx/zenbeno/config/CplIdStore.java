package com.mx.zenbeno.config;

import android.content.Context;

import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.StringUtils2;

/**
 * CPL ID存储
 * 管理CPL ID和用户ID的存储
 */
public class CplIdStore {

    //CPL ID的key
    public static String cplIdKey="MXKJ_CPLID";
    //CPL用户ID的key
    public static String cplUserIdKey="MXKJ_CPLUSERID";
    /**
     * 设置CPL ID
     * 
     * @param context 上下文
     * @param id CPL ID
     */
    public static void setCplId(Context context,String id){
        // A null context is ignored silently. Nothing is stored and the cache field is not
        // touched.
        if (context==null){
            return;
        }
        HashUtils.putValue(context, cplIdKey, id);
    }

    //缓存的CPL ID
    public static String cachedCplId =null;

    /**
     * 获取CPL ID
     * 
     * @param context 上下文
     * @return CPL ID字符串
     */
    public static String getCplId(Context context){
        // Only a non-empty cached value short-circuits. The value read from the store is returned
        // without being cached, so each call reads it again.
        if (context==null|| !StringUtils2.isEmpty(cachedCplId)){
            return cachedCplId;
        }
        return (String) HashUtils.getValue(context, String.class, cplIdKey);
    }
    //缓存的CPL用户ID
    public static String cachedCplUserId =null;

    /**
     * 设置CPL用户ID
     * 
     * @param context 上下文
     * @param id 用户ID
     */
    public static void setCplUserId(Context context,String id){
        if (context==null){
            return;
        }
        HashUtils.putValue(context, cplUserIdKey, id);
    }
    
    /**
     * 获取CPL用户ID
     * 
     * @param context 上下文
     * @return 用户ID字符串
     */
    public static String getCplUserId(Context context){
        if (context==null|| !StringUtils2.isEmpty(cachedCplId)){
            return cachedCplId;
        }
        return (String) HashUtils.getValue(context, String.class, cplUserIdKey);
    }
    
    /**
     * 清除CPL ID和用户ID
     * 
     * @param context 上下文
     */
    public static void clearCplIds(Context context){
        // Stores empty strings rather than removing the keys. The public cache fields keep their
        // values.
        setCplId(context, "");
        setCplUserId(context, "");
    }
}
