package com.evvalio.unlock.boss.obj;

/**
 * 排行榜往期活动 (期数与状态)
 */
public class ActivityVo {
    private String times;
    private String status;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
