/*
 * Lazily creates one shared wrapper around the DOW SDK instance; init hands it the user id and
 * show opens its wall.
 */
package com.obvelia.integralwall;

import android.content.Context;

import cn.dow.android.DOW;

/**
 * 道W积分墙的管理
 */
public class DaoWIntegralWall {
    public static final String APP_KEY_WALL_DAOW = "YOUR_DAOW_APP_KEY";
    private static DaoWIntegralWall instance = null;

    public static DaoWIntegralWall getInstance() {
        if (null == instance) {
            instance = new DaoWIntegralWall();
        }
        return instance;
    }

    public void init(Context context, String uid) {
        //初始化道W
        DOW dow = DOW.getInstance(context);
        dow.init(uid);
    }

    public void show(Context context) {
        // Looks up the DOW instance again from the given context rather than keeping the one used
        // in init.
        DOW.getInstance(context).show(context);
    }
}
