package com.valderen.sdk.timer;

/**
 * 计时的来源 (交给 TimerListener 的 host)
 */
public interface TimerSource {
    void pauseAll();
}
