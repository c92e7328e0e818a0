/*
 * Lazily created wrapper for the DianCai SDK; init registers the app id and key and sets the user
 * id, and show opens the offer wall.
 */
package com.obvelia.integralwall;

import android.content.Context;

import com.dc.wall.DianCai;

/**
 * DianCai积分墙的管理
 */
public class XCIntegralWall {
    private String userId;
    private static XCIntegralWall instance = null;

    public XCIntegralWall(){
    }

    public static XCIntegralWall getInstance() {
        if (null == instance) {
            instance = new XCIntegralWall();
        }
        return instance;
    }

    public void init(Context context,String uid) {
        DianCai.initApp(context,"YOUR_DIANCAI_APP_ID","YOUR_DIANCAI_APP_KEY");
        DianCai.setUserId(uid);
    }

    public void show(Context context) {
        // The context argument is unused here, because the wall is opened through DianCai's static
        // call.
        DianCai.showOfferWall();
    }
}
