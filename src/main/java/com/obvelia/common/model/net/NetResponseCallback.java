package com.obvelia.common.model.net;

/**
 * Result of a request: the response on success, a description of the error on failure.
 */
public interface NetResponseCallback<T> {

    public void onSuccess(T result);

    public void onFailure(String error);
}
