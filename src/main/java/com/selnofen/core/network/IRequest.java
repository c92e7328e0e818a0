package com.selnofen.core.network;

import com.selnofen.core.async.ICallback;
import com.android.volley.Request;
import java.util.Map;

/** A queued request as the callers see it. */
public interface IRequest<T, P> {
    Request<T> getRequest();
    byte[] getRequestBody();
    IRetryPolicy getRetryPolicy();
    String getRequestBodyContentType();
    Map<String, String> getRequestHeaders();
    boolean isRequestCanceled();
    void cancelRequest();
    String getRequestCacheKey();
    int getRequestSequence();
    IRequest<?, ?> setRequestSequence(int sequence);
    int getRequestTrafficStatsTag();
    Object getRequestTag();
    IRequest<?, ?> setRequestTag(Object tag);
    IRequest<?, ?> setRequestRetryPolicy(IRetryPolicy retryPolicy);
    IRequest<?, ?> setRequestShouldCache(boolean shouldCache);
    boolean shouldCache();
    void setErrorCallback(ICallback<Exception> errorCallback);
    int getTimeoutMs();
}
