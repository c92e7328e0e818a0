package com.mx.zenbeno.download;

/**
 * 下载回调. FileDownloader 以 onTargetFile / onEnd / onFailure(int, ...) 通知, 这里交给
 * onPath / onFinish / onFailure(String, String) / onError; 全部默认不做事
 */
public abstract class DownloadCallback implements ProgressListener {

    @Override
    public void onProgress(long current, long total, boolean done) {
    }

    public void onPath(String path) {
    }

    public void onFinish() {
    }

    public void onFailure(String code, String msg) {
    }

    public void onError(Exception e) {
        onException(e);
    }

    public void onException(Exception e) {
    }

    public void onTargetFile(String path) {
        onPath(path);
    }

    public void onEnd() {
        onFinish();
    }

    public void onFailure(int code, String msg, Throwable e) {
        onFailure(String.valueOf(code), msg);
        if (e instanceof Exception) onError((Exception) e);
    }
}
