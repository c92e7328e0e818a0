package com.obvelia.common.model.download.downloadmanager;

/**
 * One download of the system DownloadManager: its id, url, file, status and progress.
 */
public class DownloadInfo {

    private long _id;
    private String uri;
    private String local_filename;
    private int status;
    private int downloadedSize;
    private int totalSize;
    private String reason;

    public long get_id() { return _id; }
    public void set_id(long _id) { this._id = _id; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getLocal_filename() { return local_filename; }
    public void setLocal_filename(String local_filename) { this.local_filename = local_filename; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(int downloadedSize) { this.downloadedSize = downloadedSize; }
    public int getTotalSize() { return totalSize; }
    public void setTotalSize(int totalSize) { this.totalSize = totalSize; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
}
