package com.mx.zenbeno.config;

/**
 * 错误消息定义
 * 定义各种错误消息的常量
 */
public class ErrorMessages {
    //不是我们平台包名称消息
    public static String notOurPackageMsg="不是我们平台的包";
    //先卸载消息
    public static String uninstallFirstMsg="开始任务必须要卸载已经安装的包";
}
