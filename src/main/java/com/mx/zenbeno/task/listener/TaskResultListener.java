package com.mx.zenbeno.task.listener;

/**
 * 列表、详情、积分、提交的结果
 */
public interface TaskResultListener {
    void resultList(Object result);

    void fail(int code);
}
