/*
 * Public entry point for host apps. Each initAd overload clears the stored ids, writes the CPL id
 * (and optionally the user id) into CplIdStore, then runs initConfigs to validate it and
 * initialise the SDK modules. startTask opens GamesActivity only when a CPL id is stored.
 * regResultListener passes the result listener to GamesActivity, and onExit clears the ids and the
 * EventBus. Loading the class loads the native library "xmsdklib".
 */
package com.mx.zenbeno.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.mx.zenbeno.config.CplIdStore;
import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.task.listener.PushListener;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.Logger2;
import com.mx.zenbeno.util.StringUtils2;
import com.mx.zenbeno.event.EventBus;

import java.lang.ref.WeakReference;

public class GamesTaskManager {
    static {
        // Runs once, when the class is first initialised. It throws UnsatisfiedLinkError if the
        // library cannot be found.
        System.loadLibrary("xmsdklib");
    }

    /**
     * 首先初始化配置
     * @param context context
     * @return 配置是否成功
     */
    public static boolean initAd(@NonNull Context context) {
        // Runs before the checks below, so they read the store as it is after clearing.
        CplIdStore.clearCplIds(context);
        //1.manifest中获取CPLcacheId
        if (StringUtils2.isEmpty(AppUtils.getMetaData(context, CplIdStore.cachedCplId))){
            //2.manifest中获取CPLid
            CplIdStore.setCplId(context, AppUtils.getMetaData(context, CplIdStore.cplIdKey));
        }
        return initConfigs(context);
    }

    /**
     * 首先初始化配置
     * @param context context
     * @param cplId cpl的id
     * @return 配置是否成功
     */
    public static boolean initAd(@NonNull Context context, String cplId) {
        CplIdStore.clearCplIds(context);
        //未设置时由代码注入CPLid
        if (StringUtils2.isEmpty(CplIdStore.getCplId(context))){
            CplIdStore.setCplId(context, cplId);
        }
        return initConfigs(context);
    }

    public static boolean initAd(@NonNull Context context, String cplId, String userId) {
        CplIdStore.clearCplIds(context);
        //未设置时由代码注入CPLid
        if (StringUtils2.isEmpty(CplIdStore.getCplId(context))){
            CplIdStore.setCplId(context, cplId);
        }

        if (StringUtils2.isEmpty(CplIdStore.getCplUserId(context))){
            //未设置时由代码注入用户id
            CplIdStore.setCplUserId(context, userId);
        }
        return initConfigs(context);
    }

    /**
     * Returns false with a warning when the context is null or no CPL id is stored. Otherwise it
     * initialises the SDK and returns true.
     */
    private static boolean initConfigs(Context context) {
        if (context == null) {
            Logger2.warn(ApptaskManager.class, "context 传入空");
            return false;
        } else if (StringUtils2.isEmpty(CplIdStore.getCplId(context))) {
            Logger2.warn(ApptaskManager.class, "cpl的id是空的");
            return false;
        } else {
            //模块初始化
            InitPrefs.contextRef = new WeakReference<>(context);
            SdkInitializer.init(context);
            Logger2.info(SdkPrefs.sdkName,"cpl sdk version:"+"1"+"\nappid:"+CplIdStore.getCplId(InitPrefs.contextRef.get()));
            return true;
        }
    }

    /*调用activity*/
    public static void startTask(@NonNull Context context) {
        if (StringUtils2.isEmpty(CplIdStore.getCplId(context))){
            Logger2.error(SdkPrefs.sdkName,"CPL还未初始化成功");
            return;
        }
        Intent intent = new Intent(context, GamesActivity.class);
        // A context that is not an Activity can only start an activity when FLAG_ACTIVITY_NEW_TASK
        // is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void regResultListener(PushListener listener) {
        // Stored in a static field, so it applies to every later GamesActivity instance until
        // replaced.
        GamesActivity.pushListener = listener;
    }

    /**
     * 清空缓存数据
     */
    public static void onExit(@NonNull Context context) {
        CplIdStore.clearCplIds(context);
        //清空数据的时候，把注册的监听事件也清除掉
        EventBus.getInstance().clear();
    }
}
