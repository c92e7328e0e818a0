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
    IRequest<?, ?> setRequestSequence(int n);
    int getRequestTrafficStatsTag();
    Object getRequestTag();
    IRequest<?, ?> setRequestTag(Object object);
    IRequest<?, ?> setRequestRetryPolicy(IRetryPolicy iRetryPolicy);
    IRequest<?, ?> setRequestShouldCache(boolean bl);
    boolean shouldCache();
    void setErrorCallback(ICallback<Exception> iCallback);
    int getTimeoutMs();
}
