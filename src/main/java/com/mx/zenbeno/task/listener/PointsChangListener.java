package com.mx.zenbeno.task.listener;

/**
 * 积分变化: 任务 id, 变化的积分, 变化后与变化前的总积分
 */
public interface PointsChangListener {
    void chang(String taskId, long points, long total, long before);
}
