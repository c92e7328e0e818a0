/*
 * Wraps the ValdeRen SDK behind a lazily created singleton. init stores the user id, prepares the
 * QbSdk X5 web environment and registers the id, and show opens the point wall.
 */
package com.obvelia.integralwall;

import android.content.Context;

import com.valderen.sdk.api.ValdeRenSdk;
import com.valderen.sdk.api.ValdeRenView;
import com.tencent.smtt.sdk.QbSdk;

/**
 * CoolAd积分墙的管理
 */
public class KYIntegralWall {
    private String SaveUserId;
    private static KYIntegralWall instance = null;

    public static KYIntegralWall getInstance() {
        if (null == instance) {
            instance = new KYIntegralWall();
        }
        return instance;
    }

    // 初始化积分墙
    public void init(Context mContext, String UserId) {
        SaveUserId = UserId;
        QbSdk.initX5Environment(mContext, null);
        ValdeRenSdk.setUserId(mContext, UserId);
        ValdeRenSdk.setShowAlertWindows(true);
    }

    // 有用户id时显示积分墙
    public void show(Context mContext) {
        // Before init, or after init with a null or empty id, show does nothing.
        if (SaveUserId != null && !SaveUserId.equals("")) {
            ValdeRenView.requestPointWall(mContext, false);
        }
    }
}
