/*
 * Parses a response body, decompressing it when a response header asks for that, into a JSONObject
 * and hands it to a NetworkCallback. The static initializer fills encodedTable and baseKey before
 * any call to decryptString, which builds the header name and compression markers that
 * parseNetworkResponse compares. parseNetworkResponse returns a success, possibly with a null
 * result, or a ParseError. A success reaches handleResponse through the base class's
 * deliverResponse, and a ParseError travels the base class's error path.
 */
package com.selnofen.core.network;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.log.Logger;
import com.selnofen.core.util.CompressionLibrary;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonObjectNetworkRequest extends BaseNetworkRequest<JSONObject> {
    private final NetworkCallback<JSONObject> callback;
    /**
     * When true, parseNetworkResponse ignores the body and succeeds with null. Only the second
     * constructor can set it.
     */
    private boolean skipParse;
    /**
     * Filled by initEncodedTable; baseKey is masked in several ways to form decryptString
     * arguments.
     */
    private static byte[] encodedTable;
    private static int baseKey;

    /**
     * A POST request whose headers go through setHeaders, which may remove an entry from the
     * caller's map.
     */
    JsonObjectNetworkRequest(String url, byte[] body, Map<String, String> headers, NetworkCallback<JSONObject> callback) {
        super(url, body, callback);
        // the decoded message is built but not used
        decryptString((short) (baseKey & 0x3da), (byte) encodedTable[9], (byte) (baseKey & 0x60));

        this.callback = callback;
        this.skipParse = false;
        this.setHeaders(headers);
    }

    /**
     * This constructor never calls setHeaders, so Volley's default headers and content type apply.
     */
    JsonObjectNetworkRequest(int method, String url, String body, NetworkCallback<JSONObject> callback, boolean skipParse) {
        super(method, url, body, callback);
        decryptString((short) (baseKey & 0x3da), (byte) encodedTable[9], (byte) (baseKey & 0x60));

        this.callback = callback;
        this.skipParse = skipParse;
    }

    /**
     * Exceptions thrown by the callback are caught and passed to CaughtExceptionManager, so they
     * do not propagate into Volley's delivery.
     */
    final void handleResponse(JSONObject response) {
        if (callback != null) {
            try {
                callback.onFinished(response);
            } catch (Throwable e) {
                CaughtExceptionManager.handleException(e);
            }
        }
    }

    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String charset = null;
        String json = null;
        try {
            // The result of a standalone decryptString call like this is discarded; only the
            // returned Response shapes the outcome.
            decryptString((short) (baseKey & 0x5f), (byte) -encodedTable[108], (byte) -encodedTable[107]);
            // With no callback there is nobody to deliver to, so the body is not parsed. A success
            // of null with a null cache entry is returned.
            if (callback == null) {
                short start = (short) encodedTable[84];
                decryptString(start, (byte) (start | 0x20), (byte) -encodedTable[107]);
                return Response.success(null, null);
            }

            if (skipParse) {
                decryptString(337, (byte) (encodedTable[111] - 1), (byte) -encodedTable[107]);
                return Response.success(null, null);
            }

            // A not-modified response is reported as a ParseError rather than served from the
            // cache.
            if (response.notModified) {
                decryptString(92, (byte) 54, (byte) -encodedTable[107]);
                return Response.error(new ParseError(response));
            }

            // data keeps the raw body unless the header is present and equals one of the two
            // markers; any other value leaves the bytes as they are.
            byte[] data = response.data;
            // the header value selects how the body is decompressed
            if (response.headers.containsKey(decryptString(230, (byte) encodedTable[121], (byte) encodedTable[84]))) {
                String compression = response.headers.get(decryptString(230, (byte) encodedTable[121], (byte) encodedTable[84]));
                byte seed = (byte) encodedTable[84];
                if (compression.equals(decryptString(126, seed, (byte) (seed | 0x24)))) {
                    data = CompressionLibrary.decompressGzipToByteArray(data);
                } else if (compression.equals(decryptString((short) encodedTable[89], (byte) encodedTable[3], (byte) (baseKey & 0x63)))) {
                    data = CompressionLibrary.decompressToByteArray(data);
                }
            }

            // Takes the charset from the response headers, or Volley's default when none is given.
            // An unknown name throws UnsupportedEncodingException, which is caught below.
            charset = HttpHeaderParser.parseCharset(response.headers);
            json = new String(data, charset);
            // An empty body yields a null success instead of a JSONException.
            if (json.equals("")) {
                decryptString((short) (baseKey & 0x5f), (byte) -encodedTable[108], (byte) -encodedTable[107]);
                return Response.success(null, null);
            }

            decryptString(123, (byte) (baseKey & 0x5e), (byte) -encodedTable[107]);
            // The cache entry is derived from the response headers, so Volley can cache the parsed
            // object.
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            // A body that is not a JSON object, such as an array, throws JSONException here.
            return Response.success(new JSONObject(json), entry);
        } catch (UnsupportedEncodingException e) {
            CaughtExceptionManager.handleException(e);
            decryptString(215, (byte) (baseKey & 0x7e), (byte) -encodedTable[107]);
            return Response.error(new ParseError(response));
        } catch (JSONException e) {
            CaughtExceptionManager.handleException(e);
            decryptString(291, (byte) 58, (byte) -encodedTable[107]);
            return Response.error(new ParseError(response));
        }
    }

    /**
     * Builds length + 4 chars. The first char is start + 67, and each next one adds the following
     * table entry, reading from index 341 - offset. For example, offset 230 reads from index 111
     * onward, and length L consumes L + 3 entries.
     */
    private static String decryptString(int offset, byte length, short start) {
        byte[] table = encodedTable;
        int size = length + 4;
        int tableIndex = 340 - offset;
        byte[] chars = new byte[size];
        int last = size - 1;
        int value = start + 67;
        int index = 0;
        while (true) {
            tableIndex++;
            // The cast keeps only the low 8 bits of the running sum.
            chars[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                return new String(chars, 0).intern();
            }
            value = table[tableIndex] + value;
            index = next;
        }
    }

    /**
     * This must run before any decryptString call; the static block below guarantees that order.
     */
    private static void initEncodedTable() {
        encodedTable = new byte[]{78, 102, -101, 3, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 83, -11, 7, 6, -9, -8, -68, 73, -2, 7, 1, 3, -13, -69, 82, -13, 14, -3, -1, -1, 5, -14, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 80, -15, 17, 1, -10, 5, -7, -71, 69, 13, 0, -3, 3, -68, -14, 35, 37, -7, 17, 1, -14, 15, -84, 5, 78, -71, -12, 83, 1, -2, -9, 5, -7, -45, -26, 5, 78, 44, -1, 6, -15, 9, 6, -71, 24, 41, -11, 12, -11, 5, 5, -7, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 80, -15, 17, 1, -10, 5, -7, -71, 69, 13, 0, -3, 3, -74, 77, -7, 5, 2, -5, 0, -1, 3, 2, -15, -1, -68, 69, 9, -11, 12, -11, 5, 5, -7, -45, -26, 5, 78, -74, 15, -13, -4, 19, -15, -69, 42, 41, -4, -1, -78, 82, -13, 12, 4, -16, 14, 1, -70, -14, 85, -3, -6, -50, -21, 78, 19, -17, 7, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 74, 9, -4, -1, -52, -21, 78, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 73, 11, -77, 76, -83, 19, -3, 4, -20, 82, -13, 14, -3, -1, -1, 5, -14, -69, 13, 17, -30, 82, -13, 15, 1, -3, -4, -78, 69, 13, 0, -3, 3, 1, 1, 6, -11, 19, -15, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 83, 1, -19, 17, 2, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 78, 1, -79, 67, -2, 11, 0, -10, -1, 2, 8};
        baseKey = 189;
    }

    static {
        initEncodedTable();
        new Logger();
    }
}
