package com.mx.zenbeno.event;

/**
 * 事件回调
 */
public interface EventListener {
    void onEvent(Object data);
}
