package com.obdabex.sdk.dsp;

import com.obdabex.sdk.AdView;

/** A GET whose body goes to onFinish, or the failure to onError. */
class HttpGetTask implements Runnable {
    private final String url;
    private final DspUtil.HttpCallBackListener listener;

    HttpGetTask(String url, DspUtil.HttpCallBackListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String body = AdView.get(url);
            if (listener != null) listener.onFinish(body);
        } catch (Exception e) {
            if (listener != null) listener.onError(e);
        }
    }
}
