package com.valderen.sdk.api.base;

/**
 * 接口请求的结果 (在主线程回调)
 */
public interface ResultListener<T> {
    void httpFailed(int code, String msg);

    void httpSuccess(T data);
}
