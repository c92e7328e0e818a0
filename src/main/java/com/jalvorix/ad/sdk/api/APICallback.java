package com.jalvorix.ad.sdk.api;

/**
 * 接口结果 (主线程)
 */
public interface APICallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String message);
}
