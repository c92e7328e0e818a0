/*
 * Serves as the source type that DownloadObserver callbacks receive; it declares no methods.
 */
package com.valderen.sdk.download;

public interface DownloadHost {


}
