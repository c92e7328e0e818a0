/*
 * Specializes the shared NetStringOperator so every request is built as a BossStringRequest
 * carrying the instance's charset and the app's User-Agent. One cached instance serves the default
 * charset per application context, and a second is kept for an explicit charset name. The
 * overloads differ in HTTP method, form fields and raw body. All of them go through addToRequest
 * with the same tag, so cancelAll can drop them together.
 */
package com.evvalio.unlock.boss.model.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.evvalio.unlock.boss.BossApplication;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.model.net.NetStringOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.Map;

public class BossNetStringOperator extends NetStringOperator {
    private static final String TAG = NetStringOperator.class.getSimpleName();
    private static BossNetStringOperator instance;
    /**
     * Kept apart from instance and recreated whenever a different charset name is requested, so
     * alternating charsets rebuild it each time; the context is not compared.
     */
    private static BossNetStringOperator instanceForCharset;
    private static String userAgent = null;
    private String charsetName;

    public static BossNetStringOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BossNetStringOperator(context);
        }
        return instance;
    }

    public static BossNetStringOperator getInstance(Context context, String charsetName) {
        if (instanceForCharset == null || !charsetName.equals(instanceForCharset.charsetName)) {
            instanceForCharset = new BossNetStringOperator(context, charsetName);
        }
        return instanceForCharset;
    }

    private BossNetStringOperator(Context context, String charsetName) {
        super(context);
        this.charsetName = charsetName;
    }

    private BossNetStringOperator(Context context) {
        super(context);
    }

    @Override
    public void request(String url, final NetResponseCallback<String> responseCallback) {
        // The two-argument StringRequest constructor is Volley's GET. charsetName is null on the
        // default instance, which makes BossStringRequest fall back to Volley's header-based
        // decoding.
        addToRequest(new BossStringRequest(charsetName, url, getSuccessListener(responseCallback), getErrorListener(responseCallback)), TAG);
    }

    @Override
    public void request(String url, final Map<String, String> params, final NetResponseCallback<String> responseCallback) {
        addToRequest(new BossStringRequest(charsetName, url, getSuccessListener(responseCallback), getErrorListener(responseCallback)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }, TAG);
    }

    @Override
    public void request(int requestMethod, String url, final Map<String, String> params, final NetResponseCallback<String> responseCallback) {
        addToRequest(new BossStringRequest(charsetName, requestMethod, url, getSuccessListener(responseCallback), getErrorListener(responseCallback)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }, TAG);
    }

    /**
     * Always POST and always parsed as UTF-8, whatever charset this instance holds; the body is
     * sent as given instead of as form fields.
     */
    public void request(String url, String body, final NetResponseCallback<String> responseCallback) {
        addToRequest(new BossStringRequest(BossStringRequest.CHARSET_NAME_UTF,
                Request.Method.POST,
                url,
                body,
                getSuccessListener(responseCallback),
                getErrorListener(responseCallback)), TAG);
    }

    @Override
    public void cancelAll() {
        cancelAll(TAG);
    }

    /**
     * Built once per process from the application and cached in a static field, so every request
     * shares the same value.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            userAgent = PhoneUtils.getInstance(BossApplication.getBossApplication()).getUsetrAgent("BossLocker");
        }
        return userAgent;
    }
}
