/*
 * Lazily created wrapper for the WP AppConnect SDK. init keeps the user id, registers the app key
 * with the "waps" channel and turns crash reporting off, and show opens offers for the kept id.
 */
package com.obvelia.integralwall;

import android.content.Context;

import com.obvelia.ads.wp.AppConnect;

/**
 * 万普积分墙的管理
 */
public class WPIntegralWall {

    public static final String APP_KEY_WALL_WP = "YOUR_WAPS_APP_KEY";
    private static WPIntegralWall instance = null;
    private String userId;

    public static WPIntegralWall getInstance() {
        if (null == instance) {
            instance = new WPIntegralWall();
        }
        return instance;
    }

    public void init(Context context,String uid) {
        this.userId = uid;
        AppConnect.getInstance(APP_KEY_WALL_WP,"waps" , context);
        AppConnect.getInstance(context).setCrashReport(false);
    }

    public void show(Context context) {
        // Before init, userId is null and is passed to showOffers as it is.
        AppConnect.getInstance(context).showOffers(context, userId);
    }
}
