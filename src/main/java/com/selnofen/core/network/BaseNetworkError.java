/*
 * Wraps a Volley error behind INetworkError so callers can read the status code, response body,
 * headers, network time and the underlying exception. The status, body and header getters check
 * both the wrapped error and its networkResponse, and return -1 or null when either is missing.
 */
package com.selnofen.core.network;

import com.selnofen.core.log.Logger;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import java.util.Map;

public class BaseNetworkError
        implements INetworkError<VolleyError> {
    /**
     * Filled once by the static initializer through loadEncodedData, and read only in the catch
     * path of getStatusCode.
     */
    private static byte[] encodedData = null;
    private static int branchState;
    private static int branchCounter;
    private final VolleyError error;

    static {
        loadEncodedData();
        branchState = 0;
        branchCounter = 1;
        new Logger();
    }

    /**
     * Wraps a new ParseError, which carries no networkResponse, so the result reports status -1
     * and a null body and headers.
     */
    public static INetworkError createParseError(){
        return new BaseNetworkError(new ParseError());
    }

    public BaseNetworkError(VolleyError error) {
        this.error = error;
    }

    @Override
    public long getNetworkTimeMs() {
        return error.getNetworkTimeMs();
    }

    @Override
    public int getStatusCode() {
        try {
            if (error == null) {
                return -1;
            }
            // branchState and branchCounter are shared static counters that are updated here, and
            // the returned status code never depends on them.
            int step = branchState + 25;
            branchCounter = step % 128;
            if (error.networkResponse == null) {
                return -1;
            }
            if (step % 2 != 0) {
                branchState = (branchCounter + 19) % 128;
            }
            return error.networkResponse.statusCode;
        } catch (Throwable ignored) {
            // Decodes a message from the encoded data; the result is not used.
            byte first = encodedData[0];
            int length = 15 - first * 2;
            int index = 4 - first * 4;
            byte[] decoded = new byte[length];
            int value = first * 2 + 103;
            int position = 0;
            while (true) {
                index++;
                int next = position + 1;
                decoded[position] = (byte) value;
                if (next == length) {
                    break;
                }
                byte delta = encodedData[index];
                branchCounter = (branchState + 109) % 128;
                value = value - delta - 8;
                position = next;
            }
        }
        // Reached only through the catch block, so any Throwable raised while reading the status
        // also maps to -1.
        return -1;
    }

    @Override
    public
    byte[] getResponseBody() {
        return error != null && error.networkResponse != null ? error.networkResponse.data : null;
    }

    @Override
    public
    Map<String, String> getResponseHeaders() {
        return error != null && error.networkResponse != null ? error.networkResponse.headers : null;
    }

    public Exception getException() {
        return error;
    }

    private static void loadEncodedData() {
        encodedData = new byte[]{0, -128, 121, -63, -26, -6, -23, 25, -41, 11, -27, -9, -6, 40, -52, 3, -9, 53, -9};
    }
}
