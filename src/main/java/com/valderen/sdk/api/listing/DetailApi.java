package com.valderen.sdk.api.listing;

import android.content.Context;

import com.valderen.sdk.api.base.ResultListener;
import com.valderen.sdk.net.ApiClient;

import java.util.TreeMap;

/**
 * 一个任务的详情
 */
public class DetailApi {
    public void fetchDetail(Context context, String taskId, ResultListener<String> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("taskid", taskId);
        ApiClient.post(context, "/detail/info", params, listener);
    }
}
