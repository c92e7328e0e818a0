package com.evvalio.unlock.boss.obj;

/**
 * 师傅状态: status 1 为 VIP
 */
public class MasterStatusInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
