package com.valderen.sdk.model;

/**
 * 任务列表里的一个任务 (AdsId, Title, PackName, TaskSign, DownUrl, Status, Channel)
 */
public class TaskInfo {
    private String id;
    private String appName;
    private String packageName;
    private int taskType;
    private String downloadUrl;
    private String status;
    private String channels;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }

    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /** 任务要求的渠道 (包的渠道标记), 逗号分隔, 可为空 */
    public String getChannels() { return channels; }
    public void setChannels(String channels) { this.channels = channels; }

    /** 下载的安装包文件名 */
    public String getFileName() {
        return packageName + ".apk";
    }
}
