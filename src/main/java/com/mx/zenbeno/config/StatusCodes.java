package com.mx.zenbeno.config;

/**
 * 状态码定义
 * 定义各种状态的常量
 */
public class StatusCodes {
//初始状态
    public  static int stateIdle=0;
    //开始
    public  static int stateStarted=1;
    //下载中
    public  static int stateDownloading =2;
    //已安装
    public  static int stateInstalled=3;
    //已打开
    public  static int stateOpened=4;
    //完成
    public  static int stateCompleted=5;
    //已奖励
    public  static int stateRewarded=6;
    //失败
    public  static int stateFailed=7;
}
