/*
 * Bundles a user's personal record, their master–disciple status and an int history, with plain
 * accessors. Serializing an instance also serializes baseInfo and masterStatus when they are
 * non-null, so those objects must be serializable as well.
 */
package com.evvalio.unlock.boss.obj;

import java.io.Serializable;

public class MasterInfo implements Serializable {
    private int history;
    /**
     * 用户个人信息
     */
    private User baseInfo;
    /**
     * 用户师徒信息
     */
    private MasterStatusInfo masterStatus;


    public MasterStatusInfo getMasterStatus() {
        return masterStatus;
    }

    public void setMasterStatus(MasterStatusInfo masterStatus) {
        this.masterStatus = masterStatus;
    }

    public User getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(User baseInfo) {
        this.baseInfo = baseInfo;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

}
