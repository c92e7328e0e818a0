/*
 * Sends the app's HTTP requests through Volley and turns each server reply into success or failure
 * for a caller callback. request and requestJournal check connectivity, pick the Volley method
 * from RequestType and hand off to a shared BossNetStringOperator. The main path rewrites relative
 * paths into full addresses and wraps the callback's JSON into a single "params" form field,
 * encrypted for the *_ENCRYPTION types. On reply, handleSuccessResult decrypts the text and
 * inspects its result-code fields. The journal path skips rewriting, encryption and code checks,
 * passing its callback's map and the raw reply straight through, while miaorenwuqingqiu and
 * ddz_volley post a JSON body on a separate, lazily built request queue.
 */
package com.evvalio.unlock.boss.model.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.constants.Config;
import com.obvelia.common.model.net.NetOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BossNetOperator {
    private static final String TAG = BossNetOperator.class.getSimpleName();
    private static BossNetOperator instance;
    private NetOperator<Map<String, String>, String> netStringOperator;

    private Context context;

    /**
     * Used only by the two direct JSON requests. With Volley's DefaultRetryPolicy and a backoff
     * multiplier of 1.0, each retry doubles the timeout, so a request is tried with timeouts of 5
     * s, 10 s, 20 s and 40 s before failing.
     */
    private int DEFAULT_TIMEOUT_MS = 5 * 1000;
    private int DEFAULT_MAX_RETRIES = 3;

    private RequestQueue requestQueue;

    /**
     * Synchronized so concurrent callers share one queue. It is built from the application context
     * of whichever context arrives first, and later arguments are ignored.
     */
    private synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static BossNetOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own, and with it a new request queue
        if (instance == null || instance.context.getApplicationContext() != context.getApplicationContext()) {
            instance = new BossNetOperator(context);
        }
        return instance;
    }

    private BossNetOperator(Context context) {
        this.context = context;
        netStringOperator = BossNetStringOperator.getInstance(context);
    }

    private BossNetOperator() {

    }

    public void request(RequestType requestType, String url, HttpResponseCallback responseCallback) {
        switchRequest(true, requestType, url, responseCallback);
    }

    public void requestJournal(RequestType requestType, String url, HttpResponseJournalCallback responseCallback) {

        switchRequestJournal(true, requestType, url, responseCallback);
    }

    public void switchRequestJournal(boolean isVolley, RequestType requestType, String url, HttpResponseJournalCallback responseCallback) {
        // With no network the callback gets the localized no-network message and no request is
        // made.
        if (!NetUtils.getInstance(context).hasNetWork()) {
            if (responseCallback != null) {
                responseCallback.onFailure(context.getString(R.string.client_no_net_info));
            }
            return;
        }
        // Only GET and POST are handled here; any other type, or isVolley false, returns without a
        // request or a callback.
        if (RequestType.GET.equals(requestType)) {
            if (isVolley) {
                requestByVolleyJournal(Request.Method.GET, url, false, responseCallback);
            }
        } else if (RequestType.POST.equals(requestType)) {
            if (isVolley) {
                requestByVolleyJournal(Request.Method.POST, url, false, responseCallback);
            }
        }
    }

    public void switchRequest(boolean isVolley, RequestType requestType, String url, HttpResponseCallback responseCallback) {
        if (!NetUtils.getInstance(context).hasNetWork()) {
            if (responseCallback != null) {
                responseCallback.onFailure(context.getString(R.string.client_no_net_info));
            }
            return;
        }

        // Only this path rewrites the address; see initUrl for how relative paths gain the base
        // address and the .json suffix.
        url = initUrl(url);

        if (RequestType.GET.equals(requestType)) {
            if (isVolley) {
                requestByVolley(Request.Method.GET, url, false, responseCallback);
            }
        } else if (RequestType.POST.equals(requestType)) {
            if (isVolley) {
                requestByVolley(Request.Method.POST, url, false, responseCallback);
            }
        } else if (RequestType.DELETE.equals(requestType)) {
            if (isVolley) {
                requestByVolley(Request.Method.DELETE, url, false, responseCallback);
            }
        } else if (RequestType.GET_ENCRYPTION.equals(requestType)) {
            if (isVolley) {
                requestByVolley(Request.Method.GET, url, true, responseCallback);
            }
        } else if (RequestType.POST_ENCRYPTION.equals(requestType)) {
            if (isVolley) {
                requestByVolley(Request.Method.POST, url, true, responseCallback);
            }
        } else if (RequestType.DELETE_ENCRYPTION.equals(requestType)) {
            if (isVolley) {
                requestByVolley(Request.Method.DELETE, url, true, responseCallback);
            }
        }
    }

    private void requestByVolleyJournal(int requestMethod, final String url, final boolean isEncryption, final HttpResponseJournalCallback responseCallback) {
        // onCreate runs synchronously on the calling thread before the request is queued, and its
        // map is sent as the form fields unchanged.
        final HashMap<String, String> params = responseCallback.onCreate();
        netStringOperator.request(requestMethod, url, params, new NetResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                responseCallback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                responseCallback.onFailure("error: " + error);
            }
        });
    }

    private void requestByVolley(int requestMethod, final String url, final boolean isEncryption, final HttpResponseCallback responseCallback) {
        final JSONObject params = responseCallback.onCreate();
        if (Config.__DEBUG_1_2_5__) {
        }
        // Captured before queueing, so the logged duration includes queue wait, network time and
        // any retries.
        final long startRequestTime = System.currentTimeMillis();
        netStringOperator.request(requestMethod, url, InitRequestParams(params, isEncryption), new NetResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleSuccessResult(startRequestTime, url, params, result, isEncryption, responseCallback);
            }

            @Override
            public void onFailure(String error) {
                if (LogUtils.isLogSwitch()) {
                    LogUtils.getInstance(context).printf("log_file_lock", TAG, "request", LogType.ERROR, "url: " + url, "params: " + params, "error: " + error, "耗时: " + (System.currentTimeMillis() - startRequestTime) + "毫秒");
                }
                responseCallback.onFailure("error: " + error);
            }
        });
    }

    /**
     * The precedence is fixed. An empty reply fails and a bare "0" succeeds untouched; otherwise
     * encrypted replies are decrypted, non-JSON fails, and JSON is judged by the first field
     * present among code, resultCode, status and result. For example, {"code":0} reads as "0"
     * through getString and succeeds, while {"resultCode":"001"} fails with the whole reply.
     */
    private void handleSuccessResult(long startRequestTime, String url, JSONObject params, String responseResult, boolean isEncryption, HttpResponseCallback callback) {
        long endRequstTime = System.currentTimeMillis();

        if (responseResult == null || responseResult.equals("")) {
            callback.onFailure("返回值为空 is : " + responseResult);
        } else if (responseResult.trim().equals("0")) {
            // This check runs before decryption, so a bare 0 reply passes through even for
            // encrypted requests.
            callback.onSuccess(responseResult);
            return;
        } else {
            if (isEncryption) {
                // Two update addresses reply in plain text even on encrypted requests and are left
                // as they are. Elsewhere, if decoding fails, the decoder's empty string replaces
                // the reply.
                if (!url.equals("http://api.vendor.example/app_update/update")
                        && !url.equals("http://10.132.53.140:9084/update")) {
                    try {
                        responseResult = DESCederBase64URLDecoder(responseResult);
                    } catch (Exception e) {

                    }
                }
            }

            if (GsonUtils.isGoodJson(responseResult)) {
                // Replies from this address skip every code check and succeed whenever they are
                // valid JSON.
                if (url.contains("203.0.113.166/huodong/softlink/soft1/")) {
                    callback.onSuccess(responseResult);
                    return;
                } else {
                    if (hasResult(responseResult, "code")) {
                        switch (gethasResult(responseResult)) {
                            case "0":
                                callback.onSuccess(responseResult);
                                break;
                            default:
                                callback.onFailure(responseResult);
                                break;
                        }
                        return;
                    } else if (GsonUtils.isGoodJson(responseResult) && hasResult(responseResult, "resultCode")) {
                        switch (getResult(responseResult, "resultCode")) {
                            case "000":
                                callback.onSuccess(responseResult);
                                break;
                            default:
                                callback.onFailure(responseResult);
                                break;
                        }
                        return;
                    } else if (GsonUtils.isGoodJson(responseResult) && hasResult(responseResult, "status")) {
                        // A reply carrying a status field succeeds whatever the status value is.
                        getResult(responseResult, "status");
                        callback.onSuccess(responseResult);
                        return;
                    } else {
                        // A missing result field gives an empty string, which lands in the default
                        // case, so ResponseResultUtils.HandleResult is called with "" and the
                        // whole reply is reported as the failure.
                        String result = getResult(responseResult);
                        // Some cases hand the callback only the bare code and others the whole
                        // reply, so callers parsing the failure text must allow for both forms.
                        // Only 114, 402, 501, 502 and unmatched codes also go to
                        // ResponseResultUtils.HandleResult. For example, {"result":"502"} calls
                        // HandleResult with "502", then onFailure("502").
                        switch (result) {
                            case "000":
                                callback.onSuccess(responseResult);
                                break;
                            case "100":
                                callback.onFailure(result);
                                break;
                            case "114":
                                ResponseResultUtils.HandleResult(context, result);
                                callback.onFailure(responseResult);
                                break;
                            case "402":
                            case "501":
                            case "502":
                                ResponseResultUtils.HandleResult(context, result);
                                callback.onFailure(result);
                                break;
                            case "506":
                            case "507":
                            case "510":
                            case "511":
                                callback.onFailure(result);
                                break;
                            case "602":
                                callback.onFailure(result);
                                break;
                            default:
                                ResponseResultUtils.HandleResult(context, result);
                                callback.onFailure(responseResult);
                                break;
                        }
                    }
                }
            } else {
                callback.onFailure("JSON 格式错误");
            }
        }

        // Only paths that did not return above reach this log: the empty reply, malformed JSON and
        // the result-field switch.
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance(context).printf("log_file_lock", TAG, "request", LogType.INFO, "url: " + url, "params: " + params, "responseResult: " + responseResult, "耗时: " + (endRequstTime - startRequestTime) + "毫秒");
        }
    }

    /**
     * The reverse of the decoder: trimmed text is DES-encrypted, Base64-encoded and URL-encoded so
     * it fits in a form field. The bytes come from the platform default charset, and any failure
     * is printed and yields an empty string.
     */
    private String DESCederBase64URLEncoder(String data) {
        String result = "";
        try {
            byte[] bytesResult = DESCoder.encrypt(data.trim().getBytes());
            String base64Data = Encodes.encodeBase64(bytesResult);
            result = URLEncoder.encode(base64Data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * URL-decodes, Base64-decodes and DES-decrypts, building the text with the platform default
     * charset; any failure returns an empty string without logging.
     */
    private String DESCederBase64URLDecoder(String data) {
        String result = "";
        try {
            String base64Data = URLDecoder.decode(data, "UTF-8");
            byte[] bytesResult = Encodes.decodeBase64(base64Data);
            result = new String(DESCoder.decrypt(bytesResult));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Two query-style endings and one fixed update address are returned untouched. Otherwise, a
     * path such as "/user/info" becomes the base address plus "/user/info.json", and a path
     * already ending in .json only gains the base. A full http address gains .json unless it
     * already ends in .json or .json?, or starts with the exempt api prefix.
     */
    private String initUrl(String rurl) {
        if (!rurl.endsWith("cpataskvisitor?") && !rurl.endsWith("cpataskdown?")
                && !rurl.equals("http://10.132.53.140:9084/update")) {
            if (!rurl.startsWith("http") && !rurl.endsWith(".json")) {
                rurl = "http://laoban.vendor.example/boss-locker" + rurl + ".json";
            }
            if (!rurl.startsWith("http")) {
                rurl = "http://laoban.vendor.example/boss-locker" + rurl;
            }
            if (!rurl.endsWith(".json") && !rurl.endsWith(".json?")
                    && !rurl.startsWith("http://api.vendor.example/")) {
                rurl = rurl + ".json";
            }
        }
        return rurl;
    }

    /**
     * Null params give a null map, which sends no form fields. Otherwise the whole JSON becomes
     * one "params" entry, encrypted when isEncryption is set, so the server receives
     * params=<text>.
     */
    private Map<String, String> InitRequestParams(JSONObject params, boolean isEncryption) {
        Map<String, String> temp = null;
        if (params == null) {
            temp = null;
        } else {
            temp = new HashMap<String, String>();
            if (isEncryption) {
                temp.put("params", DESCederBase64URLEncoder(params.toString()));
            } else {
                temp.put("params", params.toString());
            }
        }
        return temp;
    }


    /**
     * 返回码处理
     */
    public static String getResult(String json) {
        // Reads the "result" field as text, coercing numbers, so {"result":0} gives "0". Invalid
        // JSON or a missing field returns an empty string, after the stack trace is printed for
        // JSON errors.
        String code = "";
        try {
            JSONObject result = new JSONObject(json);
            code = result.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return code;
    }

    // 数据中是否有指定字段
    public static boolean hasResult(String json, String key) {
        // True only when the text parses as a JSON object and has the key at top level; any parse
        // failure gives false.
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has(key)) {
                flag = true;
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return flag;
    }

    // 取“code”字段
    public static String gethasResult(String json) {
        // Behaves as getResult(json, "code"): a missing or unreadable field gives an empty string,
        // which the code switch treats as a failure.
        String code = "";
        try {
            JSONObject result = new JSONObject(json);
            code = result.getString("code");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return code;
    }

    /*
     * 返回码处理
     */
    public static String getResult(String json, String key) {
        String code = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            code = jsonObj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Posts params as a JSON body straight to a fixed address on the shared request queue. There
     * is no connectivity check, URL rewriting, encryption or result-code handling; the callback's
     * onCreate is never called, and a null callback is allowed.
     */
    public void miaorenwuqingqiu(Context context, JSONObject params, final HttpResponseCallback responseCallback) {
        RequestQueue requestQueue = getRequestQueue(context);

        String url = "https://api.service.open.jianzhimao.com";
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(error.toString());
                        }
                    }
                }
        );
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(jsonRequest);
    }


    /**
     * Same as miaorenwuqingqiu but sent to the caller's url. The reply must be a JSON object,
     * since JsonObjectRequest reports any other body through the error listener.
     */
    public void ddz_volley(Context context, String url, JSONObject params, final HttpResponseCallback responseCallback) {

        RequestQueue requestQueue = getRequestQueue(context);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(error.toString());
                        }
                    }
                }
        );
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(jsonRequest);

    }

    /**
     * The *_ENCRYPTION values reuse the plain HTTP method but encrypt the params field and decrypt
     * the reply; the journal path honours only POST and GET.
     */
    public enum RequestType {
        POST, GET, DELETE, POST_ENCRYPTION, GET_ENCRYPTION, DELETE_ENCRYPTION
    }

    public interface HttpResponseCallback {
        /**
         * Called once per request, before sending, to supply the JSON that becomes the params
         * field; returning null sends no fields.
         */
        JSONObject onCreate();

        void onSuccess(String result);

        void onFailure(String error);
    }

    public interface HttpResponseJournalCallback {
        /**
         * Supplies form fields that are sent as they are; the reply is passed to onSuccess without
         * any code check.
         */
        HashMap<String, String> onCreate();

        void onSuccess(String result);

        void onFailure(String error);
    }

}
