/*
 * Holds the client's string constants: page TIDs labelled by their trailing comments, app key
 * values for several offer-wall services, and an action string for refreshing home tasks. These
 * are compile-time constants, so code that uses them has the strings inlined and must be rebuilt
 * after a change.
 */
package com.evvalio.unlock.boss.client;

public class ClientConstants {

    public static final String NOVICE_PAGE_MASTER_TID = "f953f2d46b0144e8a5af1ce6e169ad09";// 高手页

    public static final String NOVICE_PAGE_Recruit_TID = "407ea2e3ff2f4440b0cd607ceecf20c6";// 招聘页

    public static final String NOVICE_PAGE_SHARE_TID = "66b3d970fb9c4b6899f4b282906839a2";// 分享页

    public static final String NOVICE_PAGE_CHEATS_TID = "9ad3d54cf2234dc0b75b1b878e919c02";// 攻略页

    public static final String NOVICE_PAGE_PERSON_DATA_TID = "565388a6c2e44d6fa6dc27ea6b339145";// 个人资料页

    public static final String APP_KEY_WALL_YM = "YOUR_YM_APP_KEY";//友盟key
    public static final String APP_KEY_WALL_YM_SECRET = "YOUR_YM_APP_SECRET";//友盟secret

    public static final String APP_KEY_WALL_DAOW = "YOUR_DAOW_APP_KEY";//道友密钥

    public static final String APP_KEY_WALL_QD = "YOUR_QD_APP_KEY";//奇点密钥

    public static final String APP_KEY_WALL_WP = "YOUR_WP_APP_KEY";//WapsUtil密钥


    public static final String ACTION_REFRESH_HOME_TASKS = "action.refresh.home.tasks";//刷新任务
}
