/*
 * Holds a two-thread scheduled pool that runs ad picture downloads and ad rotation.
 */
package com.ellabex.cn.ad;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 控制广告信息的日程表
 */
public class AdManager {

	public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
}
