package com.selnofen.core.network;

import com.android.volley.RetryPolicy;

/** A request's retry policy: the current timeout and retry count, and the policy it wraps. */
public interface IRetryPolicy<RP extends RetryPolicy> {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    RP getPolicy();
}
