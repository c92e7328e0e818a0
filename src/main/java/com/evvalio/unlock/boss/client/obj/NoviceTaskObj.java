/*
 * A plain data holder for one novice task: type, title, icon URL and an avails count come from the
 * constructor, and income, number and completion are set later through setters.
 */
package com.evvalio.unlock.boss.client.obj;

public class NoviceTaskObj {
    private String taskType;
    private String title;
    private String iconUrl;
    private int avails;
    private int taskIncome;
    private int taskNumber;
    private boolean isComplete;

    /**
     * Only four fields are set here, so taskIncome and taskNumber start at 0 and isComplete at
     * false until their setters are called.
     */
    public NoviceTaskObj(String taskType, String title, String iconUrl, int avails) {
        this.taskType = taskType;
        this.title = title;
        this.iconUrl = iconUrl;
        this.avails = avails;
    }




    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public int getAvails() {
        return avails;
    }

    public void setAvails(int avails) {
        this.avails = avails;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getTaskIncome() {
        return taskIncome;
    }

    public void setTaskIncome(int taskIncome) {
        this.taskIncome = taskIncome;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * The setter is named setIsComplete while the getter is isComplete(), so bean tools that pair
     * accessors by name will not treat them as one property.
     */
    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
