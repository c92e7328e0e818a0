/*
 * Adapts a Volley Request, built from a JsonObjectNetworkRequest, to the IRequest interface. The
 * constructor rejects a null or empty URL. Most methods forward directly to the wrapped request,
 * and the setters return this so calls can be chained. Body and header reads catch
 * AuthFailureError, pass it to CaughtExceptionManager and return null instead of throwing.
 */
package com.selnofen.core.network;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.async.ICallback;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.Map;

class RequestWrapper<T>
        implements IRequest<T, Request<T>> {
    private static int branchCounter = 1;
    /**
     * Shared table that decode reads: some entries serve as seeds and the rest as per-character
     * deltas for the constructor's exception messages.
     */
    private static final byte[] encodedStrings = {36, -15, 68, 48, 32, -3, -73, 70, 1, 16, -68, 80, -81, 69, 6, -66, 81, 10, -6, 3,
            0, -3, -41, 70, 1, 16, 3, 4, 8, -81, 69, 6, -66, 72, 11, 6, 7, 8};
    private final Request<?> request;

    /**
     * The null check must run first, because the length check on the next step dereferences the
     * URL.
     */
    RequestWrapper(JsonObjectNetworkRequest jsonObjectNetworkRequest) throws NullPointerException {
        request = jsonObjectNetworkRequest;
        if (request.getUrl() == null) {
            throw new NullPointerException(decode(encodedStrings[20], encodedStrings[20], encodedStrings[20]).intern());
        }
        if (request.getUrl().length() == 0) {
            throw new IllegalArgumentException(decode(encodedStrings[8], encodedStrings[8], encodedStrings[20]).intern());
        }
    }

    @Override
    public Request<T> getRequest() {
        // Unchecked cast from Request<?>: T is not verified here, so a type mismatch shows up only
        // where the result is used.
        return (Request<T>) request;
    }

    @Override
    public byte[] getRequestBody() {
        byte[] body;
        try {
            body = request.getBody();
        } catch (AuthFailureError authFailureError) {
            CaughtExceptionManager.handleException(authFailureError);
            body = null;
        }
        return body;
    }

    @Override
    public IRetryPolicy getRetryPolicy() {
        // Each call builds a new adapter around the request's current policy, so repeated calls
        // return distinct wrapper objects.
        return new RetryPolicyAdapter<>(request.getRetryPolicy());
    }

    @Override
    public String getRequestBodyContentType() {
        return request.getBodyContentType();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers;
        try {
            headers = request.getHeaders();
        } catch (AuthFailureError authFailureError) {
            CaughtExceptionManager.handleException(authFailureError);
            headers = null;
        }
        return headers;
    }

    @Override
    public boolean isRequestCanceled() {
        return request.isCanceled();
    }


    @Override
    public void cancelRequest() {
        request.cancel();
    }

    @Override
    public String getRequestCacheKey() {
        return request.getCacheKey();
    }

    @Override
    public int getRequestSequence() {
        return request.getSequence();
    }

    @Override
    public IRequest<?, ?> setRequestSequence(int sequence) {
        request.setSequence(sequence);
        return this;
    }

    @Override
    public int getRequestTrafficStatsTag() {
        return request.getTrafficStatsTag();
    }

    @Override
    public Object getRequestTag() {
        return request.getTag();
    }

    @Override
    public IRequest<?, ?> setRequestTag(Object tag) {
        request.setTag(tag);
        return this;
    }

    @Override
    public IRequest<?, ?> setRequestRetryPolicy(IRetryPolicy retryPolicy) {
        // Only the policy unwrapped by getPolicy is stored, and a null retryPolicy throws here.
        request.setRetryPolicy(retryPolicy.getPolicy());
        return this;
    }

    @Override
    public IRequest<?, ?> setRequestShouldCache(boolean shouldCache) {
        request.setShouldCache(shouldCache);
        return this;
    }

    @Override
    public boolean shouldCache() {
        return request.shouldCache();
    }

    @Override
    public void setErrorCallback(ICallback<Exception> errorCallback) {
        // Only a BaseNetworkRequest accepts the callback, and for any other request type the call
        // does nothing.
        if (request instanceof BaseNetworkRequest) {
            ((BaseNetworkRequest) request).setErrorCallback(errorCallback);
        }
    }


    @Override
    public int getTimeoutMs() {
        return request.getTimeoutMs();
    }

    // Decodes a message from the encoded string table.
    private static String decode(short lengthSeed, int offsetSeed, byte valueSeed) {
        // Produces lengthSeed * 2 + 17 bytes, starting at valueSeed * 3 + 85. Each following byte
        // adds the next table entry minus 3, with reading starting at index offsetSeed * 16 + 4.
        // The hibyte 0 passed to the String constructor leaves each character's high byte zero.
        byte[] data = encodedStrings;
        int value = valueSeed * 3 + 85;
        int position = -1;
        int index = (offsetSeed << 4) + 4;
        int length = lengthSeed * 2 + 17;
        byte[] decoded = new byte[length];
        int last = length - 1;
        while (true) {
            position++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0);
            }
            byte delta = data[index];
            if ((branchCounter + 43) % 2 != 0) {}
            value = value + delta - 3;
            index++;
        }
    }
}
