/*
 * Wraps a Volley request around a fixed body, optional custom headers and an optional body content
 * type, and routes outcomes to callbacks. Each constructor builds a Volley error listener that
 * wraps the VolleyError in a BaseNetworkError for the NetworkCallback. parseNetworkError also
 * notifies an optional error callback, which Volley calls before it posts the error to that
 * listener. Successful responses pass from deliverResponse to the subclass's handleResponse.
 * setHeaders must run before Volley reads getHeaders and getBodyContentType, because it pulls the
 * content type out of the map it is given.
 */
package com.selnofen.core.network;

import com.selnofen.core.async.ICallback;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

/**
 * Subclasses supply parseNetworkResponse, which Request leaves abstract, and handleResponse.
 */
abstract class BaseNetworkRequest<T> extends Request<T> {
    /**
     * Only contentTypeHeaderKey reads this table, using entries 4 through 14 as steps.
     */
    private static final byte[] encodedTable = {53, -46, 118, 99, -57, -12, -19, 2, -22, -19, 58, -52, -50, -4, -2};
    /**
     * Stays null unless setHeaders found the key, and then getBodyContentType falls back to
     * Volley's default.
     */
    private String contentType;
    private final byte[] body;
    /**
     * Held by reference, so the removal in setHeaders changes the caller's map as well.
     */
    private Map<String, String> headers;
    private ICallback<Exception> errorCallback;

    /**
     * The string is turned into bytes with the platform default charset, and a null body stays
     * null, so getBody returns null.
     */
    BaseNetworkRequest(int method, String url, String body, final NetworkCallback<T> callback) {
        super(method, url, new Response.ErrorListener() {
            public final void onErrorResponse(VolleyError error) {
                // With no callback the error is dropped without notice.
                if (callback == null) {
                    return;
                }

                callback.onError(new BaseNetworkError(error));
            }
        });

        if (body != null) {
            this.body = body.getBytes();
        } else {
            this.body = null;
        }
    }

    BaseNetworkRequest(String url, byte[] body, final NetworkCallback<T> callback) {
        // The method is fixed at POST. The array is stored without a copy, so later changes to
        // it alter the body that is sent.
        super(Request.Method.POST, url, new Response.ErrorListener() {
            public final void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(new BaseNetworkError(error));
            }
        });

        this.body = body;
    }

    protected final void setErrorCallback(ICallback<Exception> errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * A null map leaves headers null, so getHeaders falls back to Volley's default.
     */
    protected final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
        if (this.headers != null) {
            // the body content type is passed inside the headers map and moved out of it
            if (this.headers.containsKey(contentTypeHeaderKey().intern())) {
                this.contentType = this.headers.get(contentTypeHeaderKey().intern());
                this.headers.remove(contentTypeHeaderKey().intern());
            }
        }
    }

    /**
     * Returns the stored map itself, not a copy. With no map it returns Volley's default, and an
     * AuthFailureError from that becomes an empty map.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers;
        if (this.headers != null) {
            headers = this.headers;
        } else {
            try {
                headers = super.getHeaders();
            } catch (AuthFailureError error) {
                headers = Collections.emptyMap();
            }
        }

        return headers;
    }

    public String getBodyContentType() {
        String result;
        if (this.contentType != null) {
            result = this.contentType;
        } else {
            result = super.getBodyContentType();
        }

        return result;
    }

    /**
     * Volley's result is returned unchanged; the callback only observes the error.
     */
    protected VolleyError parseNetworkError(VolleyError error) {
        if (this.errorCallback != null) {
            this.errorCallback.onFinished(error);
        }

        return super.parseNetworkError(error);
    }

    /**
     * Final, so subclasses change delivery only through handleResponse.
     */
    protected final void deliverResponse(T response) {
        this.handleResponse(response);
    }

    /**
     * Returns the internal array directly, which for the POST constructor is the caller's array.
     */
    public byte[] getBody() {
        return this.body;
    }

    // builds the header name from the encoded table
    private static String contentTypeHeaderKey() {
        // The first byte is 67, and each later byte is the previous one minus the next table entry
        // minus 13.
        int value = 67;
        int index = -1;
        int tableIndex = 4;
        byte[] table = encodedTable;
        byte[] chars = new byte[12];
        while (true) {
            index++;
            chars[index] = (byte) value;
            // The loop stops once 12 bytes, indices 0 to 11, are written, so it reads exactly 11
            // table entries.
            if (index == 11) {
                // With a high byte of 0, each byte becomes one char in the range 0 to 255.
                return new String(chars, 0);
            }
            byte delta = table[tableIndex];
            tableIndex++;
            value = value + -delta - 13;
        }
    }

    /**
     * Receives every result that parseNetworkResponse reported as a success, including null ones.
     */
    abstract void handleResponse(T response);
}
