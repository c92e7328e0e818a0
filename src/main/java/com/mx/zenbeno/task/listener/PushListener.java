package com.mx.zenbeno.task.listener;

import com.mx.zenbeno.data.GamePushBean;

/**
 * 游戏墙页面推送 (nmsPushClient) 的结果
 */
public interface PushListener {
    void result(GamePushBean bean);
}
