/*
 * Holds one task list entry, with app identity, package name, descriptions, size, download count,
 * task type, download URL, float point values and a sign-task flag, and moves it between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor handle the fields
 * in the same fixed order, ending with the sign flag as a byte, and CREATOR calls that
 * constructor. The no-argument constructor leaves strings null, numbers zero and isSignTask false
 * until setters fill them.
 */
package com.mx.zenbeno.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfoBean implements Parcelable {
    public boolean isSignTask() {
        return isSignTask;
    }

    public void setSignTask(boolean signTask) {
        isSignTask = signTask;
    }

    /**
     * Declared after its accessors but parceled last, after TaskPoints.
     */
    private boolean isSignTask;

    private String AppId;
    private String AppIcon;
    private String PackName;
    private String TaskDesc;
    private String AppName;
    private String AppDesc;
    private long AppSize;
    private long AppDownCount;
    private int AppTaskType;
    private String TaskId;
    private String AppDownUrl;
    /**
     * Points are floats here, unlike the long points in TaskDetailBean, so whole numbers above
     * 16,777,216 cannot all be held exactly.
     */
    private float AppTotalPoints;
    private float TaskPoints;

    public String getAppDesc() {
        return AppDesc;
    }

    public void setAppDesc(String appDesc) {
        AppDesc = appDesc;
    }

    public float getAppTotalPoints() {
        return AppTotalPoints;
    }

    public void setAppTotalPoints(float appTotalPoints) {
        AppTotalPoints = appTotalPoints;
    }

    public float getTaskPoints() {
        return TaskPoints;
    }

    public void setTaskPoints(float taskPoints) {
        TaskPoints = taskPoints;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public long getAppSize() {
        return AppSize;
    }

    public void setAppSize(long appSize) {
        AppSize = appSize;
    }

    public long getAppDownCount() {
        return AppDownCount;
    }

    public void setAppDownCount(long appDownCount) {
        AppDownCount = appDownCount;
    }

    public int getAppTaskType() {
        return AppTaskType;
    }

    public void setAppTaskType(int appTaskType) {
        AppTaskType = appTaskType;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getAppDownUrl() {
        return AppDownUrl;
    }

    public void setAppDownUrl(String appDownUrl) {
        AppDownUrl = appDownUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AppId);
        dest.writeString(this.AppIcon);
        dest.writeString(this.PackName);
        dest.writeString(this.TaskDesc);
        dest.writeString(this.AppName);
        dest.writeString(this.AppDesc);
        dest.writeLong(this.AppSize);
        dest.writeLong(this.AppDownCount);
        dest.writeInt(this.AppTaskType);
        dest.writeString(this.TaskId);
        dest.writeString(this.AppDownUrl);
        // Both point values are written as 4-byte floats and must be read with readFloat in the
        // same order.
        dest.writeFloat(this.AppTotalPoints);
        dest.writeFloat(this.TaskPoints);
        // The boolean is written as a single byte, 1 or 0; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isSignTask ? (byte) 1 : (byte) 0);
    }

    public TaskInfoBean() {
    }

    /**
     * Reads in write order: six strings, two longs, an int, two strings, two floats and a byte;
     * changing the order on either side shifts every later field.
     */
    protected TaskInfoBean(Parcel in) {
        this.AppId = in.readString();
        this.AppIcon = in.readString();
        this.PackName = in.readString();
        this.TaskDesc = in.readString();
        this.AppName = in.readString();
        this.AppDesc = in.readString();
        this.AppSize = in.readLong();
        this.AppDownCount = in.readLong();
        this.AppTaskType = in.readInt();
        this.TaskId = in.readString();
        this.AppDownUrl = in.readString();
        this.AppTotalPoints = in.readFloat();
        this.TaskPoints = in.readFloat();
        this.isSignTask = in.readByte() != 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild TaskInfoBean from a parcel.
     */
    public static final Creator<TaskInfoBean> CREATOR = new Creator<TaskInfoBean>() {
        @Override
        public TaskInfoBean createFromParcel(Parcel source) {
            return new TaskInfoBean(source);
        }

        @Override
        public TaskInfoBean[] newArray(int size) {
            return new TaskInfoBean[size];
        }
    };
}
