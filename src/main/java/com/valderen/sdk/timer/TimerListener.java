package com.valderen.sdk.timer;

/**
 * 任务应用前台计时的事件 (时间单位: 秒)
 */
public interface TimerListener {
    void runTimeCountStart(TimerSource host, String appName, String pkgName);

    void runTimeOnResume(TimerSource host, String appName, String pkgName);

    void runTimeOnPause(TimerSource host, String appName, String pkgName);

    void runTimeCounting(TimerSource host, String appName, String pkgName, int current);

    void runTimeCountCancel(TimerSource host, String appName, String pkgName, int current);

    void runTimeCountFinish(TimerSource host, String appName, String pkgName);

    void runTimeAllCanceled(TimerSource host);
}
