package com.valderen.sdk.model;

/**
 * 任务列表里的一个任务 (AdsId, Title, PackName, TaskSign)
 */
public class TaskInfo {
    private String id;
    private String appName;
    private String packageName;
    private int taskType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }

    /** 下载的安装包文件名 */
    public String getFileName() {
        return packageName + ".apk";
    }
}
