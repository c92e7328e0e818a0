package com.mx.zenbeno.task.listener;

/**
 * Lifecycle hooks for one task, reported to the front end.
 */
public interface TaskListener {

    /**
     * 开始安装钩子
     */
    void start();
    /**
     * 安装包提下载进度,通知前端
     * @param percent 进度
     */
    void progress(int percent);

    /**
     * 安装成功钩子,通知前端
     */
    void instull(String packageName);

    /**
     *  失败回调,通知前端
     */
    void fail();


    void addPoints(double points);




}
