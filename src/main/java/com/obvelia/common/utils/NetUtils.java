package com.obvelia.common.utils;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's network questions (com.evvalio.unlock.boss.model.okhttp.NetUtils) under the name the
 * code imports, and a JSON POST.
 */
public class NetUtils extends com.evvalio.unlock.boss.model.okhttp.NetUtils {
    private static NetUtils mNetUtils;
    private final Context appContext;

    public NetUtils(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton without locking; a context of another Application (as in each test) gets a new one.
     */
    public static NetUtils getInstance(Context context) {
        if (mNetUtils == null || mNetUtils.appContext != context.getApplicationContext()) {
            mNetUtils = new NetUtils(context);
        }
        return mNetUtils;
    }

    /**
     * Posts body as JSON to url and returns the reply text.
     */
    public static String doPost(String url, String body) throws IOException {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
