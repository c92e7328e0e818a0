package com.mx.zenbeno.http;

/**
 * 一次 SDK 请求的结果回调
 */
public interface AppUsageResult {
    void onStart();

    void onSuccess(Object result);

    void onFailure(int statusCode, String message, Throwable e);

    void onFinish();
}
