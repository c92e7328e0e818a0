/*
 * Holds per-appId state in DownloadManager2. The call lets cancelTask cancel it. The url is copied
 * into progress messages. progress stores the last percent sent, so updateProgress reports only
 * changes.
 */
package com.valderen.sdk.download;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 记录每个下载任务的url、进度和请求
 *
 */
class DownloadTask2 {

    private int progress;

    private String url;

    private Call<ResponseBody> call;

    public String getUrl() {
        return url;
    }


    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCall(Call<ResponseBody> call) {
        this.call = call;
    }

    public int getProgress() {
        return progress;
    }

    public Call<ResponseBody> getCall() {
        return call;
    }

}
