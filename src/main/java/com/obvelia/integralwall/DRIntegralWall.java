/*
 * Lazily creates one shared wrapper that initializes the DR offer SDK with the caller's user id
 * and opens its offer wall.
 */
package com.obvelia.integralwall;

import android.content.Context;

import com.yql.dr.sdk.DRSdk;

/**
 * DRSdk积分墙的管理
 */
public class DRIntegralWall {
    public static final String APP_KEY_WALL_WP = "YOUR_WAPS_APP_KEY";
    private static DRIntegralWall instance = null;
    private String userId;

    public static DRIntegralWall getInstance() {
        if (null == instance) {
            instance = new DRIntegralWall();
        }
        return instance;
    }

    public void init(Context context, String UID) {
        // init must run before show, since show only calls into the SDK that is initialized here.
        DRSdk.initialize(context,true,UID);
        DRSdk.setUserId(UID);
    }

    public void show(Context context) {
        DRSdk.showOfferWall(context, 1);
    }
}
