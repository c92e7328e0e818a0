package com.evvalio.unlock.boss.client.obj;

import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataForm;
import java.io.Serializable;

public class TaskLog implements Serializable {
    private String id;
    private String taskId;
    private String dataName;
    private String taskName;
    private String taskType;
    private String broadcast;
    private int gain;
    private String icon;
    private String uploadDate;
    private String logDate;
    private String state;
    private String[] picSamples;
    private HighPriceTaskDataForm data;

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String[] getPicSamples() {
        return picSamples;
    }

    public HighPriceTaskDataForm getData() {
        return data;
    }
}
