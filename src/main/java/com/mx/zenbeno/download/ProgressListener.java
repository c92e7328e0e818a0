package com.mx.zenbeno.download;

/**
 * 下载/上传进度
 */
public interface ProgressListener {
    void onProgress(long current, long total, boolean done);
}
