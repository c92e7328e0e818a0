package com.mx.zenbeno.data;

import android.content.Context;

import com.mx.zenbeno.util.HashUtils;

import java.lang.ref.WeakReference;

/**
 * init 下发的积分、签名规则、积分转换率和单位 (存于偏好), 以及 SDK 持有的应用 Context
 */
public class InitPrefs {
    /** 应用 Context, 初始为空引用 */
    public static WeakReference<Context> contextRef = new WeakReference<>(null);
    /** 与 contextRef 同一个 Context */
    public static final WeakReference<Context> currentContext = new WeakReference<Context>(null) {
        @Override
        public Context get() {
            return contextRef.get();
        }
    };

    private static final String POINTS = "mxkj_points";
    private static final String SIGN_RULE = "mxkj_signrule";
    private static final String POINT_RATE = "mxkj_pointrate";
    private static final String UNIT = "mxkj_unit";

    public long totalPoints;

    public void setPoints(Context context, long points) {
        totalPoints = points;
        if (context != null) HashUtils.putValue(context, POINTS, points);
    }

    public long getPoints(Context context) {
        return context == null ? totalPoints : (Long) HashUtils.getValue(context, Long.class, POINTS);
    }

    public void setSignRule(Context context, String rule) {
        if (context != null) HashUtils.putValue(context, SIGN_RULE, rule);
    }

    public String getSignRule(Context context) {
        return context == null ? null : (String) HashUtils.getValue(context, String.class, SIGN_RULE);
    }

    public void setPointRate(Context context, int rate) {
        if (context != null) HashUtils.putValue(context, POINT_RATE, String.valueOf(rate));
    }

    /** 积分转换率 (init 的 PointRate) */
    public String getPointRate(Context context) {
        return context == null ? null : (String) HashUtils.getValue(context, String.class, POINT_RATE);
    }

    public void setUnit(Context context, String unit) {
        if (context != null) HashUtils.putValue(context, UNIT, unit);
    }
}
