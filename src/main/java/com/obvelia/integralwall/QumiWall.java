/*
 * Wraps the Qumi Conn singleton. init sets the app id, key and user id and registers a points
 * listener, and every other instance method forwards to Conn.getInstance(context), so init must
 * run before showing the wall or changing points.
 */
package com.obvelia.integralwall;

import android.content.Context;

import com.qm.pw.Conn;
import com.qm.pw.inter.QEarnNotifier;

/**
 * Qumi积分墙的管理
 */
public class QumiWall {
    public static final String APP_ID = "YOUR_QUMI_APP_ID";
    public static final String APP_KEY = "YOUR_QUMI_APP_KEY";
    private static QumiWall instance = null;

    public static QumiWall getInstance() {
        if (null == instance) {
            instance = new QumiWall();
        }
        return instance;
    }

    public void init(Context context, String uid) {
        Conn.getInstance(context).set(APP_ID, APP_KEY, uid);
        // All three callbacks have empty bodies, so earned totals, queried totals and query errors
        // reported by the SDK are discarded.
        QEarnNotifier en = new QEarnNotifier() {
            //获取积分
            @Override
            public void earnedPoints(float pointAdded, float pointTotal) {
            }
            //查询积分
            @Override
            public void getPoints(float pointTotal) {
            }
            @Override
            public void getPointsFailed(String error) {
            }
        };
        Conn.getInstance(context).setEnListener(en);
    }

    public void show(Context context) {
        Conn.getInstance(context).launch();
    }

    // 查询总分
    public void showPoints(Context context) {
        Conn.getInstance(context).showPoints();
    }


    // 加分:
    public void addPoints(Context context, int pointsToAdd) {
        // addPoints and spendPoints pass the amount through unchecked, so a zero or negative value
        // goes straight to the SDK.
        Conn.getInstance(context).addPoints(pointsToAdd);
    }

    // 减分:
    public void spendPoints(Context context, int pointsToSpend) {
        Conn.getInstance(context).spendPoints(pointsToSpend);
    }

}
