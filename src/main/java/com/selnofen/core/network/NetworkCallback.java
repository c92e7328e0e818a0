package com.selnofen.core.network;

/** The result of a request: its parsed reply, or the error. */
public interface NetworkCallback<T> {
    void onFinished(T result);

    void onError(INetworkError error);
}
