package com.jalvelio.adsdk.utils;

import android.os.AsyncTask;

class HttpRequestTask extends AsyncTask<String, Void, String> {
    private HttpUtils.CallBack callBack;

    public HttpRequestTask(HttpUtils.CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
