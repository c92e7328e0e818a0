package com.selnofen.core.network;

import com.android.volley.Request;

import java.util.Map;

import org.json.JSONObject;

/**
 * A convenience {@link IRequest} for receiving a {@link JSONObject} response
 * from a server after a POST call.
 *
 * @see NetworkCallback
 */
public class PostRequestWithJsonResponse extends RequestWrapper<JSONObject> {

    /**
     * invokeInNewThread defaults to false.
     */
    public PostRequestWithJsonResponse(String url, String postBody,
            NetworkCallback<JSONObject> callback) {
        this(url, postBody, callback, false);
    }

    public PostRequestWithJsonResponse(String url, String postBody,
            NetworkCallback<JSONObject> callback, boolean invokeInNewThread) {
        super(new JsonObjectNetworkRequest(Request.Method.POST, url, postBody, callback,
                invokeInNewThread));
    }

    /**
     * Takes a raw byte body and explicit headers; this form has no invokeInNewThread option.
     */
    public PostRequestWithJsonResponse(String url, byte[] postBody, Map<String, String> headers,
            NetworkCallback<JSONObject> callback) {
        super(new JsonObjectNetworkRequest(url, postBody, headers, callback));
    }
}
