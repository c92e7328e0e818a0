package com.evvalio.unlock.boss.client.model.highPrice.entity;

import java.io.Serializable;
import java.util.Date;

public class HighPriceTaskData implements Serializable {
    private String id;
    private String taskID;
    private String name;
    private String descr;
    private String icon;
    private int price;
    private int status;
    private String type;
    private String flag;
    private String pkg;
    private String detail;
    private int size;
    private int leftChance;
    private String taskStatus;
    private String state;
    private String message;
    private String uploadDate;
    private long qualifyExpireAt;
    private Date nowtime;
    private long aboutToBeginTime;
    private String highPriceTaskType1;
    private String highPriceTaskType2;
    private HighPriceTaskDataConfig taskDataConfig;
    /**
     * How many of the user's own high-price tasks the last list held.
     */
    private static int myTaskNum;

    public static int getMyTaskNum() {
        return myTaskNum;
    }

    public static void setMyTaskNum(int myTaskNum) {
        HighPriceTaskData.myTaskNum = myTaskNum;
    }

    public void setQualifyExpireAt(int qualifyExpireAt) {
        this.qualifyExpireAt = qualifyExpireAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPkg() {
        return pkg;
    }

    public String getDetail() {
        return detail;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getLeftChance() {
        return leftChance;
    }

    public void setLeftChance(int leftChance) {
        this.leftChance = leftChance;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public long getQualifyExpireAt() {
        return qualifyExpireAt;
    }

    public void setQualifyExpireAt(long qualifyExpireAt) {
        this.qualifyExpireAt = qualifyExpireAt;
    }

    public Date getNowtime() {
        return nowtime;
    }

    public void setNowtime(Date nowtime) {
        this.nowtime = nowtime;
    }

    public long getAboutToBeginTime() {
        return aboutToBeginTime;
    }

    public void setAboutToBeginTime(long aboutToBeginTime) {
        this.aboutToBeginTime = aboutToBeginTime;
    }

    public String getHighPriceTaskType1() {
        return highPriceTaskType1;
    }

    public void setHighPriceTaskType1(String highPriceTaskType1) {
        this.highPriceTaskType1 = highPriceTaskType1;
    }

    public String getHighPriceTaskType2() {
        return highPriceTaskType2;
    }

    public void setHighPriceTaskType2(String highPriceTaskType2) {
        this.highPriceTaskType2 = highPriceTaskType2;
    }

    public HighPriceTaskDataConfig getTaskDataConfig() {
        return taskDataConfig;
    }

    public void setTaskDataConfig(HighPriceTaskDataConfig taskDataConfig) {
        this.taskDataConfig = taskDataConfig;
    }
}
