package com.evvalio.unlock.boss.api.listener;

/**
 * Banner数据监听事件
 */
public interface BossBListener extends BossCL{
	
}
