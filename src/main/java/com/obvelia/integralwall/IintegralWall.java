/*
 * Contract for an offer wall that is set up with an app key, app id and user id, then shown.
 */
package com.obvelia.integralwall;

import android.content.Context;

/**
 * 积分墙的接口
 */
public interface IintegralWall {
    public void init(Context context, String appKey, String appId, String uid);

    public void show(Context context);
}
