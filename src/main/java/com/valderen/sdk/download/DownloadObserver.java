/*
 * Receives start, percent updates, success and fail events for a download identified by appId and
 * url, along with the DownloadHost that sent them.
 */
package com.valderen.sdk.download;

public interface DownloadObserver {

    void start(DownloadHost host, String appId, String url);

    void update(DownloadHost host, String appId, String url, int progress);

    void success(DownloadHost host, String appId, String url);

    void fail(DownloadHost host, String appId, String url);
}
