/*
 * Dispatches offer-wall requests to the per-provider singletons. initWall passes the same user id
 * to seven walls and keeps it, showWallFromType picks one wall by its type string, and destory
 * shuts down only YmIntegralWall. initWall must run first, since each wall's show depends on its
 * init and the WPActivity path reads the stored uid.
 */
package com.obvelia.integralwall;

import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.integralwall.IntegralWallOperator;

public class BossLockIntegralWallOperator implements IntegralWallOperator {

    public static final String TYPE_WALL_YM = "TYPE_YM";//有米
    public static final String TYPE_WALL_DAOW = "TYPE_DAOW";//道w
    public static final String TYPE_WALL_HP = "TYPE_HP";
    public static final String TYPE_WALL_KY = "TYPE_KY";
    public static final String TYPE_WALL_WP = "TYPE_WP";//万普
    public static final String TYPE_WALL_XL = "TYPE_XL";
    public static final String TYPE_WALL_DR = "TYPE_DR";
    public static final String TYPE_WALL_XC = "TYPE_XC";
    public static final String TYPE_WALL_QUMI = "TYPE_WALL_QUMI";
    /**
     * Stays empty until initWall runs; the WPActivity branch forwards it as the "Uid" extra.
     */
    private String uid = "";

    @Override
    public void initWall(Context context, String uid) {
        this.uid = uid;
        YmIntegralWall.getInstance().init(context, uid);
        DaoWIntegralWall.getInstance().init(context, uid);
        DRIntegralWall.getInstance().init(context, uid);
        WPIntegralWall.getInstance().init(context, uid);
        QumiWall.getInstance().init(context, uid);
        XCIntegralWall.getInstance().init(context, uid);
        KYIntegralWall.getInstance().init(context, uid);
    }

    @Override
    public void showWallFromType(Context context, String type, boolean isDirect) {
        // A null type throws NullPointerException from the string switch, and TYPE_WALL_HP,
        // TYPE_WALL_XL or any unknown type matches no case, so nothing is shown.
        switch (type){
            case TYPE_WALL_YM :
                YmIntegralWall.getInstance().show(context);
                break;
            case TYPE_WALL_DAOW :
                DaoWIntegralWall.getInstance().show(context);
                break;
            case TYPE_WALL_DR :
                DRIntegralWall.getInstance().show(context);
                break;
            case TYPE_WALL_WP :
                // When isDirect is true the WP offers open straight from the singleton; when it is
                // false WPActivity starts, shows the same offers and finishes itself when they
                // close.
                if (isDirect) {
                    WPIntegralWall.getInstance().show(context);
                } else {
                    Intent intent = new Intent(context, WPActivity.class);
                    intent.putExtra("Uid", uid);
                    context.startActivity(intent);
                }
                break;
            case TYPE_WALL_QUMI :
                QumiWall.getInstance().show(context);
                break;
            case TYPE_WALL_XC:
                XCIntegralWall.getInstance().show(context);
                break;
            case TYPE_WALL_KY:
                KYIntegralWall.getInstance().show(context);
                break;
        }

    }

    @Override
    public void destory(Context context) {
        // A null context skips cleanup rather than handing null to the SDK.
        if (context != null) {
            YmIntegralWall.getInstance().destory(context);
        }
    }
}
