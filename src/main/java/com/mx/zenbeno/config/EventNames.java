package com.mx.zenbeno.config;

/**
 * 事件名称定义
 * 定义各种事件的名称常量
 */
public class EventNames {
    //初始化成功事件
    public static String initSuccessEvent="init_sucess";
    //销毁下载事件
    public static String destroyDownEvent="destory_down";

//下载完成事件
    public static String downloadFinishEvent="downfinsh";
    //完成web页面事件
    public static String webFinishEvent="finshweb";
    //完成自主任务事件
    public static String selfTaskFinishEvent="selftaskfinsh";
}
