package com.valderen.sdk.api.home;

import android.content.Context;

import com.valderen.sdk.api.base.ResultListener;
import com.valderen.sdk.net.ApiClient;

import java.util.TreeMap;

/**
 * 任务列表 (type 1 普通, 2 深度)
 */
public class HomeApi {
    public void fetchHome(Context context, String type, ResultListener<String> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        ApiClient.post(context, "/home", params, listener);
    }
}
