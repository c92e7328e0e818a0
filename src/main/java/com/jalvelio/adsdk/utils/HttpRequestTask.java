/*
 * AsyncTask that passes two execute parameters to HttpUtils.request on a background thread and
 * returns the result to the callback on the UI thread; callers must supply at least two strings.
 */
package com.jalvelio.adsdk.utils;

import android.os.AsyncTask;

class HttpRequestTask extends AsyncTask<String, Void, String> {
    private HttpUtils.CallBack callBack;

    public HttpRequestTask(HttpUtils.CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        return HttpUtils.request(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callBack != null) {
            callBack.onRequestComplete(result);
        }
    }
}
