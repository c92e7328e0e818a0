/*
 * Holds the two integers returned when applying for a task, the application id and the user's task
 * status, through plain accessors.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;

//申请任务返回数据
public class ApplyTaskBean implements Serializable{

  private int task_apply_id;
    private int user_task_status;
    public int getTask_apply_id() {
        return task_apply_id;
    }
    public void setTask_apply_id(int task_apply_id) {
        this.task_apply_id = task_apply_id;
    }
    public int getUser_task_status() {
        return user_task_status;
    }
    public void setUser_task_status(int user_task_status) {
        this.user_task_status = user_task_status;
    }
    @Override
    public String toString() {
        // Prints user_task_status first and task_apply_id second, the reverse of declaration
        // order.
        return "ApplyTaskBean{" +
                "user_task_status=" + user_task_status +
                ", task_apply_id=" + task_apply_id +
                '}';
    }
}
