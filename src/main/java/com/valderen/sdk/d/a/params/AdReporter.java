package com.valderen.sdk.d.a.params;

import android.content.Context;

import com.valderen.sdk.api.base.ResultListener;
import com.valderen.sdk.model.TaskInfo;
import com.valderen.sdk.net.ApiClient;

import java.util.TreeMap;

/**
 * 上报: 应用雷达 (已装应用列表), 任务的下载完成、安装、首次打开、完成 (打开够时长)
 */
public class AdReporter {
    /** 雷达上报失败时的重试次数 */
    static final int RADAR_RETRIES = 3;

    public interface Callback2 {
        void onSuccess(String body);

        void onFaild(int code, String msg);
    }

    private static ResultListener<String> wrap(final Callback2 cb) {
        return new ResultListener<String>() {
            @Override
            public void httpFailed(int code, String msg) {
                if (cb != null) cb.onFaild(code, msg);
            }

            @Override
            public void httpSuccess(String data) {
                if (cb != null) cb.onSuccess(data);
            }
        };
    }

    private void reportTask(Context context, String event, TaskInfo bean, Callback2 cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("event", event);
        params.put("taskid", bean.getId());
        params.put("package", bean.getPackageName());
        ApiClient.post(context, "/report/task", params, wrap(cb));
    }

    public void reportDownOk(Context context, TaskInfo bean, Callback2 cb) {
        reportTask(context, "download", bean, cb);
    }

    public void reportInstall(Context context, TaskInfo bean, Callback2 cb) {
        reportTask(context, "install", bean, cb);
    }

    public void reportFirstOpen(Context context, TaskInfo bean, Callback2 cb) {
        reportTask(context, "open", bean, cb);
    }

    public void reportAppOpen(Context context, TaskInfo bean, Callback2 cb) {
        reportTask(context, "complete", bean, cb);
    }

    public void reportRadarData(Context context, String launchable, String preInstalled, Callback2 cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("launchable", launchable);
        params.put("preinstalled", preInstalled);
        ApiClient.post(context, "/report/radar", params, wrap(cb));
    }

    /** 雷达上报 (含安装包列表), 失败时再试, 最后一次的结果交给 cb */
    public void reportRadarWithRetry(final Context context, final String apks, final String launchable, final String preInstalled, final Callback2 cb) {
        send(context, apks, launchable, preInstalled, cb, RADAR_RETRIES);
    }

    private void send(final Context context, final String apks, final String launchable, final String preInstalled, final Callback2 cb, final int left) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("apks", apks);
        params.put("launchable", launchable);
        params.put("preinstalled", preInstalled);
        ApiClient.post(context, "/report/radar", params, new ResultListener<String>() {
            @Override
            public void httpFailed(int code, String msg) {
                if (left > 1) send(context, apks, launchable, preInstalled, cb, left - 1);
                else if (cb != null) cb.onFaild(code, msg);
            }

            @Override
            public void httpSuccess(String data) {
                if (cb != null) cb.onSuccess(data);
            }
        });
    }
}
