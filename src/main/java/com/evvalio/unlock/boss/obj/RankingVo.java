package com.evvalio.unlock.boss.obj;

import java.util.List;

/**
 * 一期排行榜
 */
public class RankingVo {
    private String times;
    private String activityStatus;
    private List<RankingRowVo> rankingRowVos;

    public String getTimes() {
        return times;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public List<RankingRowVo> getRankingRowVos() {
        return rankingRowVos;
    }
}
