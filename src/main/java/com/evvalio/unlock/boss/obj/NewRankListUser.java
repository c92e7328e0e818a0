/*
 * Groups a ranking response: a list of ranking rows, a data object, a ranking summary and a list
 * of activities. Each part is exposed through a plain getter and setter. Lists are stored and
 * returned by reference, and any field stays null until it is set.
 */
package com.evvalio.unlock.boss.obj;

import java.util.List;

public class NewRankListUser {
    private List<RankingRowVo> users;
    private RankUserDate data;
    private RankingVo ranking;
    private List<ActivityVo> activities;

    public List<RankingRowVo> getUsers() {
        return users;
    }

    public void setUsers(List<RankingRowVo> users) {
        this.users = users;
    }

    public RankUserDate getData() {
        return data;
    }

    public void setData(RankUserDate data) {
        this.data = data;
    }

    public RankingVo getRanking() {
        return ranking;
    }

    public void setRanking(RankingVo ranking) {
        this.ranking = ranking;
    }

    public List<ActivityVo> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityVo> activities) {
        this.activities = activities;
    }
}
