package com.mx.zenbeno.net;

import com.mx.zenbeno.http.AppUsageResult;

/**
 * 请求回调的默认实现; 失败先交给 onFailure, 再交给 onError
 */
public abstract class ResponseHandler implements AppUsageResult {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable e) {
    }

    public void onError(int statusCode, String message, Throwable e) {
    }

    @Override
    public void onFinish() {
    }
}
