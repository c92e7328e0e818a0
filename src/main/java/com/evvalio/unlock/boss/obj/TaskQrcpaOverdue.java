package com.evvalio.unlock.boss.obj;

/**
 * 任务剩余次数
 */
public class TaskQrcpaOverdue {
    private String id;
    private Integer count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
