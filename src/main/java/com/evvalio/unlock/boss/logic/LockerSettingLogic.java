/*
 * Static getters and setters over BossApplication's process-data store. Each flag or string lives
 * under a fixed key and is read back with a default when that key is unset.
 */
package com.evvalio.unlock.boss.logic;

import com.evvalio.unlock.boss.BossApplication;

public class LockerSettingLogic {

    /**
     * 获取是否显示锁屏
     *
     * @return
     */
    public static boolean getShowLockValue() {
        // Defaults to true, so the lock screen shows until it is switched off.
        return BossApplication.getProcessDataDBOperator().getValueByKey("sp_key_show_lock", true);

    }

    /**
     * 获取是否显示通知栏
     *
     * @return
     */
    public static boolean getShowMessageValue() {
        // Also defaults to true when never set.
        return BossApplication.getProcessDataDBOperator().getValueByKey("sp_key_show_message", true);
    }


    /**
     * 是否显示锁屏
     *
     * @param isShowLock
     */
    public static void showLocker(boolean isShowLock) {

        BossApplication.getProcessDataDBOperator().putValue("sp_key_show_lock", isShowLock);
    }

    /**
     * 是否显示通知栏
     *
     * @param isShowMessage
     */
    public static void showMessage(boolean isShowMessage) {

        BossApplication.getProcessDataDBOperator().putValue("sp_key_show_message", isShowMessage);
    }

    /**
     * 同步是否进行统计
     *
     * @return
     */
    public static boolean getIsStatistics() {
        // Defaults to false until setIsStatistics stores a value.
        return BossApplication.getProcessDataDBOperator().getValueByKey("isStatisticsLock", false);
    }

    /**
     * 设置是否进行统计
     *
     * @param isStatistics
     */
    public static void setIsStatistics(boolean isStatistics) {
        BossApplication.getProcessDataDBOperator().putValue("isStatisticsLock", isStatistics);
    }

    /**
     * 保存unions数据
     *
     * @param unions
     */
    public static void setUnions(String unions) {
        BossApplication.getProcessDataDBOperator().putValue("unions", unions);
    }

    public static String getUnions() {
        // Returns null when nothing has been saved.
        return BossApplication.getProcessDataDBOperator().getValueByKey("unions", null);
    }

    public static void setRewUnions(String unions) {
        // Kept under its own key, "rewunions", separate from "unions".
        BossApplication.getProcessDataDBOperator().putValue("rewunions", unions);
    }

    public static String getRewUnions() {
        return BossApplication.getProcessDataDBOperator().getValueByKey("rewunions", null);
    }

}
