package com.selnofen.core.network;

import android.content.Context;
import com.selnofen.core.async.SuccessCallback;
import com.android.volley.Request;

/** A request queue that is started, fed and stopped. */
public interface INetworkManager {
    void start(Context ctx) throws NullPointerException;
    void start(Context ctx, SuccessCallback<Boolean> callback) throws NullPointerException;
    void stop();
    <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> request, String tag);
    <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> req);
    boolean isStarted();
    void cancelPendingRequests(String tag);
}
