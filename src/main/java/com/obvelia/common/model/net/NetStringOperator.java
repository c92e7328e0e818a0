package com.obvelia.common.model.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Text requests through one Volley queue. Failures reach the callback as a description ending in
 * the Volley error's name, e.g. "网络连接超时(TimeoutError)".
 */
public class NetStringOperator implements NetOperator<Map<String, String>, String> {

    private static final String TAG = NetStringOperator.class.getSimpleName();
    private static NetStringOperator instance;
    private static RequestQueue requestQueue;

    public static synchronized NetStringOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new NetStringOperator(context);
        }
        return instance;
    }

    private static Context queueContext;
    protected final Context context;

    public NetStringOperator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (NetStringOperator.class) {
            if (requestQueue == null || queueContext != this.context) {
                if (requestQueue != null) {
                    requestQueue.stop();
                }
                requestQueue = Volley.newRequestQueue(this.context);
                queueContext = this.context;
            }
        }
    }

    public void addToRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public Response.Listener<String> getSuccessListener(final NetResponseCallback<String> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) callback.onSuccess(response);
            }
        };
    }

    public Response.ErrorListener getErrorListener(final NetResponseCallback<String> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.onFailure(describe(error));
            }
        };
    }

    public static String describe(VolleyError error) {
        String what;
        if (error instanceof TimeoutError) {
            what = "网络连接超时";
        } else if (error instanceof NoConnectionError) {
            what = "网络连接失败";
        } else if (error instanceof AuthFailureError) {
            what = "身份验证失败";
        } else if (error instanceof ServerError) {
            what = "服务器错误";
        } else if (error instanceof NetworkError) {
            what = "网络错误";
        } else if (error instanceof ParseError) {
            what = "数据解析错误";
        } else {
            what = "请求失败";
        }
        return what + "(" + error.getClass().getSimpleName() + ")";
    }

    @Override
    public void request(String url, NetResponseCallback<String> resCallback) {
        addToRequest(new StringRequest(url, getSuccessListener(resCallback), getErrorListener(resCallback)), TAG);
    }

    @Override
    public void request(String url, Map<String, String> param, NetResponseCallback<String> resCallback) {
        request(param == null ? Request.Method.GET : Request.Method.POST, url, param, resCallback);
    }

    @Override
    public void request(int method, String url, final Map<String, String> param, NetResponseCallback<String> resCallback) {
        addToRequest(new StringRequest(method, url, getSuccessListener(resCallback), getErrorListener(resCallback)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }
        }, TAG);
    }

    @Override
    public void cancelAll() {
        cancelAll(TAG);
    }
}
