package com.mx.zenbeno.data;

import com.mx.zenbeno.util.HashUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个 CPA 任务 (taskapply / 列表下发的字段) 和它在本机执行中的状态
 */
public class AdTaskModel {
    private List<String> packNames = new ArrayList<>();
    private long appId;
    private String taskId;
    private String url;
    private String desc;
    private long size;
    private String filterType;
    private int taskType;
    private List<String> activities = new ArrayList<>();// 没有 fActivity 时为空表 (TaskPoller 读它的 size)
    private boolean use;
    private int time;
    private String price = "0";
    private boolean autoSubmit;
    private String sourceId;
    private int activityOrder;
    // 执行状态
    private int taskState;
    private int taskStep;
    private int packStep;
    private int status;
    private boolean open;
    private boolean upStep;
    private int progress;

    /** 包名, 以逗号分隔 */
    public void setPackNames(String csv) {
        packNames = csv == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(csv.split(",")));
    }

    public List<String> getPackNames() {
        return packNames;
    }

    public long getAppId() { return appId; }
    public void setAppId(long appId) { this.appId = appId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public void setFilterType(String filterType) { this.filterType = filterType; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }
    public List<String> getActivities() { return activities; }
    public void setActivities(List<String> activities) { this.activities = activities; }
    public boolean isUse() { return use; }
    public void setUse(boolean use) { this.use = use; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public boolean isAutoSubmit() { return autoSubmit; }
    public void setAutoSubmit(boolean autoSubmit) { this.autoSubmit = autoSubmit; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public int getActivityOrder() { return activityOrder; }
    public void setActivityOrder(int activityOrder) { this.activityOrder = activityOrder; }
    public int getTaskState() { return taskState; }
    public void setTaskState(int taskState) { this.taskState = taskState; }
    public int getTaskStep() { return taskStep; }
    public void setTaskStep(int taskStep) { this.taskStep = taskStep; }
    public int getPackStep() { return packStep; }
    public void setPackStep(int packStep) { this.packStep = packStep; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public boolean isUpStep() { return upStep; }
    public void setUpStep(boolean upStep) { this.upStep = upStep; }
    public void setProgress(int progress) { this.progress = progress; }

    /** 0 未开始, 1 转到下一个包, 2 跟踪中; 以文本返回 */
    public String getStatus() { return String.valueOf(status); }
    public void setStatus(int status) { this.status = status; }

    /** 下载键: 下载源 id */
    public String getKey() { return sourceId; }

    /** 安装包文件名 (不含 .apk): 地址 "?" 前的最后一段, 没有 "?" 时为地址的摘要 */
    public String getApkName() {
        String name = HashUtils.toFileName(url);
        return name.substring(0, name.length() - 4);
    }
}
