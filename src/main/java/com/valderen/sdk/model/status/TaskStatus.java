package com.valderen.sdk.model.status;

/**
 * 任务状态 (列表下发的 Status)
 */
public class TaskStatus {
    /** 今日可做 */
    public static final String TODAY = "TODAY";
}
