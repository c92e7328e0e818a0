/*
 * Contract for an integral wall provider: set it up for a user, show it, and release it.
 */
package com.evvalio.unlock.boss.integralwall;

import android.content.Context;

public interface IntegralWallOperator {
    void initWall(Context context, String userId);
    void showWallFromType(Context context, String userId, boolean isFullScreen);
    void destory(Context context);
}
