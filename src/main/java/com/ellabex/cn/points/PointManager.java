/*
 * Adds to a total kept under "points" in the private "jifen" preferences, then tells the static,
 * process-wide listener registry the amount added.
 */
package com.ellabex.cn.points;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellabex.cn.op.PointsOperate;
import com.ellabex.cn.op.PointsOperateImp;

public class PointManager {
    Context context;
    public static PointsOperate jifenListener = new PointsOperateImp();

    public PointManager(Context ctx) {
        context = ctx;
    }

    public void addPoints(int amount) {
        SharedPreferences jifen = context.getSharedPreferences("jifen", Context.MODE_PRIVATE);
        int points = jifen.getInt("points", 0);
        // Plain int addition, so a negative amount lowers the total; commit writes synchronously
        // before listeners run.
        int sumPoints = points + amount;
        jifen.edit().putInt("points", sumPoints).commit();
        jifenListener.notifyWatchers("addPoints", amount);
    }
}
