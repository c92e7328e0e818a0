/*
 * Models one task detail: app metadata, a list of package names and a list of
 * TaskDetailItemResponseBean steps, each of which may carry TextBoxListBean name/value pairs and
 * screenshot description strings. All three classes are Parcelable. TaskDetailBean writes its step
 * list with writeTypedList and reads it back through TaskDetailItemResponseBean.CREATOR, while
 * each step writes its text box list with writeList and reads it using TextBoxListBean's class
 * loader. Package names come in as one comma-separated string through setAppPackName but are
 * parceled as a string list. Each class reads its fields in the order it wrote them, which is not
 * the declaration order.
 */
package com.mx.zenbeno.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskDetailBean implements Parcelable {
    private long AppSize;

    private String VirtualNumber;
    private String TaskId;
    private long AppTotalPoints;
    private String AppId;
    private String AppDesc;
    /**
     * Holds the fixed-size list built by setAppPackName, or an ArrayList from
     * createStringArrayList after a parcel round trip.
     */
    private List<String> AppPackName;
    private String AppDownUrl;
    private String AppName;
    private String AppIcon;
    private List<TaskDetailItemResponseBean> TaskDetailItemResponse;

    public long getAppSize() {
        return AppSize;
    }

    public void setAppSize(long appSize) {
        AppSize = appSize;
    }

    public String getVirtualNumber() {
        return VirtualNumber;
    }

    public void setVirtualNumber(String VirtualNumber) {
        this.VirtualNumber = VirtualNumber;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public long getAppTotalPoints() {
        return AppTotalPoints;
    }

    public void setAppTotalPoints(long AppTotalPoints) {
        this.AppTotalPoints = AppTotalPoints;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getAppDesc() {
        return AppDesc;
    }

    public void setAppDesc(String AppDesc) {
        this.AppDesc = AppDesc;
    }

    public List<String> getAppPackName() {
        return AppPackName;
    }

    /**
     * Splits on every comma, and String.split drops trailing empty pieces: "com.a,com.b," gives
     * [com.a, com.b], "" gives one empty entry [""], and a null argument throws
     * NullPointerException. No whitespace is trimmed, so "a, b" keeps " b". Arrays.asList returns
     * a fixed-size list backed by the split array, so add or remove on getAppPackName() throws
     * UnsupportedOperationException.
     */
    public void setAppPackName(String packs) {
        List<String> packList = Arrays.asList(packs.split(","));
        this.AppPackName = packList;
    }

    public String getAppDownUrl() {
        return AppDownUrl;
    }

    public void setAppDownUrl(String AppDownUrl) {
        this.AppDownUrl = AppDownUrl;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }

    public List<TaskDetailItemResponseBean> getTaskDetailItemResponse() {
        return TaskDetailItemResponse;
    }

    public void setTaskDetailItemResponse(List<TaskDetailItemResponseBean> TaskDetailItemResponse) {
        this.TaskDetailItemResponse = TaskDetailItemResponse;
    }

    /**
     * Name/value pair parceled as two strings, Name first, and rebuilt in the same order by the
     * Parcel constructor.
     */
    public static class TextBoxListBean implements Parcelable {

        private String Name;
        private String Value;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public TextBoxListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Name);
            dest.writeString(this.Value);
        }

        protected TextBoxListBean(Parcel in) {
            this.Name = in.readString();
            this.Value = in.readString();
        }

        public static final Creator<TextBoxListBean> CREATOR = new Creator<TextBoxListBean>() {
            @Override
            public TextBoxListBean createFromParcel(Parcel source) {
                return new TextBoxListBean(source);
            }

            @Override
            public TextBoxListBean[] newArray(int size) {
                return new TextBoxListBean[size];
            }
        };
    }

    /**
     * One task step with its points, type, use flag, app identity, day time, text box pairs and
     * screenshot descriptions, parceled in declaration order.
     */
    public static class TaskDetailItemResponseBean implements Parcelable {

        private String TaskId;
        private long TaskPoints;
        private String Desc;
        private int AppTaskType;
        private boolean IsUse;
        private String AppIcon;
        private String AppName;
        private String AppPackName;
        private String TaskDayTime;
        private List<TextBoxListBean> fTextBoxList;
        private List<String> fScreensHotDescs;

        public String getTaskDayTime() {
            return TaskDayTime;
        }

        public void setTaskDayTime(String taskDayTime) {
            TaskDayTime = taskDayTime;
        }

        public String getAppPackName() {
            return AppPackName;
        }

        public void setAppPackName(String appPackName) {
            AppPackName = appPackName;
        }

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String appName) {
            AppName = appName;
        }

        public String getAppIcon() {
            return AppIcon;
        }

        public void setAppIcon(String appIcon) {
            AppIcon = appIcon;
        }

        public List<String> getfScreensHotDescs() {
            return fScreensHotDescs;
        }

        public void setfScreensHotDescs(List<String> fScreensHotDescs) {
            this.fScreensHotDescs = fScreensHotDescs;
        }

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String TaskId) {
            this.TaskId = TaskId;
        }

        public long getTaskPoints() {
            return TaskPoints;
        }

        public void setTaskPoints(long TaskPoints) {
            this.TaskPoints = TaskPoints;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public int getAppTaskType() {
            return AppTaskType;
        }

        public void setAppTaskType(int AppTaskType) {
            this.AppTaskType = AppTaskType;
        }

        public boolean isUse() {
            return IsUse;
        }

        public void setUse(boolean use) {
            IsUse = use;
        }

        public List<TextBoxListBean> getFTextBoxList() {
            return fTextBoxList;
        }

        public void setFTextBoxList(List<TextBoxListBean> fTextBoxList) {
            this.fTextBoxList = fTextBoxList;
        }

        public TaskDetailItemResponseBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.TaskId);
            dest.writeLong(this.TaskPoints);
            dest.writeString(this.Desc);
            dest.writeInt(this.AppTaskType);
            // IsUse is written as one byte, 1 for true and 0 for false; the constructor turns any
            // non-zero byte back into true.
            dest.writeByte(this.IsUse ? (byte) 1 : (byte) 0);
            dest.writeString(this.AppIcon);
            dest.writeString(this.AppName);
            dest.writeString(this.AppPackName);
            dest.writeString(this.TaskDayTime);
            // writeList writes each element through writeValue, which records the element's class
            // name so readList can rebuild it with a class loader.
            dest.writeList(this.fTextBoxList);
            dest.writeStringList(this.fScreensHotDescs);
        }

        protected TaskDetailItemResponseBean(Parcel in) {
            this.TaskId = in.readString();
            this.TaskPoints = in.readLong();
            this.Desc = in.readString();
            this.AppTaskType = in.readInt();
            this.IsUse = in.readByte() != 0;
            this.AppIcon = in.readString();
            this.AppName = in.readString();
            this.AppPackName = in.readString();
            this.TaskDayTime = in.readString();
            // readList adds into an existing list, so a fresh ArrayList is made first;
            // TextBoxListBean's class loader resolves the class names that writeList stored.
            this.fTextBoxList = new ArrayList<TextBoxListBean>();
            in.readList(this.fTextBoxList, TextBoxListBean.class.getClassLoader());
            // Pairs with writeStringList above and gives back the descriptions as an ArrayList.
            this.fScreensHotDescs = in.createStringArrayList();
        }

        public static final Creator<TaskDetailItemResponseBean> CREATOR = new Creator<TaskDetailItemResponseBean>() {
            @Override
            public TaskDetailItemResponseBean createFromParcel(Parcel source) {
                return new TaskDetailItemResponseBean(source);
            }

            @Override
            public TaskDetailItemResponseBean[] newArray(int size) {
                return new TaskDetailItemResponseBean[size];
            }
        };
    }

    public TaskDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is TaskId, AppId, AppDesc, AppTotalPoints, package list, AppDownUrl,
        // AppName, AppSize, AppIcon, step list, VirtualNumber; the Parcel constructor must follow
        // it exactly.
        dest.writeString(this.TaskId);
        dest.writeString(this.AppId);
        dest.writeString(this.AppDesc);
        dest.writeLong(this.AppTotalPoints);
        dest.writeStringList(this.AppPackName);
        dest.writeString(this.AppDownUrl);
        dest.writeString(this.AppName);
        dest.writeLong(this.AppSize);
        dest.writeString(this.AppIcon);
        // writeTypedList writes each step directly through its writeToParcel with no class name,
        // so reading needs the step type's CREATOR.
        dest.writeTypedList(this.TaskDetailItemResponse);
        dest.writeString(this.VirtualNumber);
    }

    protected TaskDetailBean(Parcel in) {
        this.TaskId = in.readString();
        this.AppId = in.readString();
        this.AppDesc = in.readString();
        this.AppTotalPoints = in.readLong();
        // After unparceling this is a mutable ArrayList, unlike the fixed-size list setAppPackName
        // builds.
        this.AppPackName = in.createStringArrayList();
        this.AppDownUrl = in.readString();
        this.AppName = in.readString();
        this.AppSize = in.readLong();
        this.AppIcon = in.readString();
        // TaskDetailItemResponseBean.CREATOR is passed because writeTypedList stored no class
        // names to resolve.
        this.TaskDetailItemResponse = in.createTypedArrayList(TaskDetailItemResponseBean.CREATOR);
        this.VirtualNumber = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild TaskDetailBean through the protected
     * Parcel constructor.
     */
    public static final Creator<TaskDetailBean> CREATOR = new Creator<TaskDetailBean>() {
        @Override
        public TaskDetailBean createFromParcel(Parcel source) {
            return new TaskDetailBean(source);
        }

        @Override
        public TaskDetailBean[] newArray(int size) {
            return new TaskDetailBean[size];
        }
    };
}
