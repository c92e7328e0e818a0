package com.valderen.sdk.util.download;

/***
 * 对下载对进度进行监听，得到一些状态，这个是通过Okhttp的拦截器对Response的封装实现的
 */

public interface ProgressListener {
    /**
     * @param bytesRead     已经读取多少
     * @param contentLength 内容多大
     * @param data          当前读取到字节数
     * @param done          是否已经读取完毕
     */
    void onProgress(long bytesRead, long contentLength, byte[] data, boolean done);
}
