/*
 * Adapts a Volley RetryPolicy to IRetryPolicy by forwarding reads of the current timeout and retry
 * count to the wrapped policy, which getPolicy returns.
 */
package com.selnofen.core.network;

import com.android.volley.RetryPolicy;

final class RetryPolicyAdapter<RP extends RetryPolicy> implements IRetryPolicy<RP> {
    private RP policy;

    public RetryPolicyAdapter(RP policy) {
        this.policy = policy;
    }

    public final int getCurrentTimeout() {
        return this.policy.getCurrentTimeout();
    }

    public final int getCurrentRetryCount() {
        return this.policy.getCurrentRetryCount();
    }

    public final RP getPolicy() {
        return this.policy;
    }
}
