package com.evvalio.unlock.boss.obj;

/**
 * 高价任务黑名单提示
 */
public class BlackList {
    private String message;

    public String getMessage() {
        return message;
    }
}
