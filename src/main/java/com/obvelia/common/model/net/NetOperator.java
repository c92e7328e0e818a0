package com.obvelia.common.model.net;

/**
 * Generic network client: E is the type of the request parameter and T the type of the response
 * passed to the callback.
 */
public interface NetOperator<E, T> {

    /**
     * 发送get请求
     * @param url
     * @param resCallback
     */
    public void request(String url, NetResponseCallback<T> resCallback);

    /**
     * 发送get 或者 post请求
     * @param url
     * @param param
     * @param resCallback
     */
    public void request(String url, E param, NetResponseCallback<T> resCallback);

    /**
     * 发送get 或者 post请求
     * @param method
     * @param url
     * @param param
     * @param resCallback
     */
    public void request(int method, String url, E param, NetResponseCallback<T> resCallback);

    /**
     * Cancels all pending requests started through this operator.
     */
    public void cancelAll();
}
