package com.selnofen.core.async;

/** Receives the result of an asynchronous task. */
public interface ICallback<T> {
    void onFinished(T result);
}
