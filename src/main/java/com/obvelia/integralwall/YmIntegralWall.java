/*
 * Lazily created wrapper for the Youmi SDK. init registers the app id and secret, enables server
 * callbacks, sets the custom user id and calls onAppLaunch, and destory calls onAppExit to close
 * that session.
 */
package com.obvelia.integralwall;

import android.content.Context;

import net.youmi.android.AdManager;
import net.youmi.android.os.OffersManager;

/**
 * 有米积分墙
 */
public class YmIntegralWall {
    public static final String APP_KEY_WALL_DAOW = "YOUR_DAOW_APP_KEY";
    public static final String APP_KEY_WALL_YM = "YOUR_YOUMI_APP_ID";
    // 有米提供密钥
    public static final String APP_KEY_WALL_YM_SECRET = "YOUR_YOUMI_APP_SECRET";

    private static YmIntegralWall instance = null;

    public static YmIntegralWall getInstance() {
        if (null == instance) {
            instance = new YmIntegralWall();
        }
        return instance;
    }

    public void init(Context context, String userId) {
        AdManager.getInstance(context).init(APP_KEY_WALL_YM, APP_KEY_WALL_YM_SECRET, false);
        OffersManager.getInstance(context).setUsingServerCallBack(true);
        OffersManager.getInstance(context).setCustomUserId(userId);
        // onAppLaunch here pairs with onAppExit in destory, which
        // BossLockIntegralWallOperator.destory calls for this wall only.
        OffersManager.getInstance(context).onAppLaunch();
    }

    public void destory(Context context) {
        OffersManager.getInstance(context).onAppExit();
    }

    // 显示积分墙
    public void show(Context context) {
        // init must have run first, since the offers manager is configured only there.
        OffersManager.getInstance(context).showOffersWall();
    }
}
