/*
 * Holds one entry of a user's task query result: task and application ids, price, title, a remark,
 * a type code, several time values, remaining count, status, a countdown, and the step records as
 * a list of Usertasksteps. Fields are set and read through plain accessors. toString prints every
 * field in declaration order, wraps task_title and remark in single quotes, and renders the step
 * list through List.toString, which calls Usertasksteps.toString on each element.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询用户任务接口
 */
public class QueryUserBean implements Serializable {
    private int task_id; //任务id
    private int task_apply_id; //申请id
    private int task_price; //任务价格
    private String task_title;  //任务标题
    /**
     * remark has no inline note; besides task_title it is the only free-text field, and toString
     * prints it inside quotes.
     */
    private String remark;
    private int task_type; //任务类型
    private int task_create_time; //创建时间
    private int task_apply_time; //申请时间
    /**
     * All the time fields are int except this one, which is long; since the setters take these
     * exact types, only task_submit_time can hold a value beyond int range.
     */
    private long task_submit_time; //提交时间
    private int task_end_time; //完成时间
    private int task_check_time; //审核时间
    private int task_surplus; //任务剩余量
    private int user_task_status; //任务状态
    private int user_task_count_down; //倒计时
    /**
     * The element type is Usertasksteps, whose task_imgs is a List<String>, not UserTaskStepsBean
     * with its String[]; the two types cannot be swapped here.
     */
    private List<Usertasksteps> user_task_steps;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this bean; it is null if
     * never set.
     */
    public List<Usertasksteps> getUser_task_steps() {
        return user_task_steps;
    }

    public void setUser_task_steps(List<Usertasksteps> user_task_steps) {
        this.user_task_steps = user_task_steps;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTask_apply_id() {
        return task_apply_id;
    }

    public void setTask_apply_id(int task_apply_id) {
        this.task_apply_id = task_apply_id;
    }

    public int getTask_price() {
        return task_price;
    }

    public void setTask_price(int task_price) {
        this.task_price = task_price;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getTask_create_time() {
        return task_create_time;
    }

    public void setTask_create_time(int task_create_time) {
        this.task_create_time = task_create_time;
    }

    public int getTask_apply_time() {
        return task_apply_time;
    }

    public void setTask_apply_time(int task_apply_time) {
        this.task_apply_time = task_apply_time;
    }

    public long getTask_submit_time() {
        return task_submit_time;
    }

    public void setTask_submit_time(long task_submit_time) {
        this.task_submit_time = task_submit_time;
    }

    public int getTask_end_time() {
        return task_end_time;
    }

    public void setTask_end_time(int task_end_time) {
        this.task_end_time = task_end_time;
    }

    public int getTask_check_time() {
        return task_check_time;
    }

    public void setTask_check_time(int task_check_time) {
        this.task_check_time = task_check_time;
    }

    public int getTask_surplus() {
        return task_surplus;
    }

    public void setTask_surplus(int task_surplus) {
        this.task_surplus = task_surplus;
    }

    public int getUser_task_status() {
        return user_task_status;
    }

    public void setUser_task_status(int user_task_status) {
        this.user_task_status = user_task_status;
    }

    public int getUser_task_count_down() {
        return user_task_count_down;
    }

    public void setUser_task_count_down(int user_task_count_down) {
        this.user_task_count_down = user_task_count_down;
    }

    @Override
    public String toString() {
        // A null title, remark or step list does not throw, because string concatenation turns
        // null into the word null; a null title therefore prints as 'null' inside the quotes.
        return "QueryUserBean{" +
                "task_id=" + task_id +
                ", task_apply_id=" + task_apply_id +
                ", task_price=" + task_price +
                ", task_title='" + task_title + '\'' +
                ", remark='" + remark + '\'' +
                ", task_type=" + task_type +
                ", task_create_time=" + task_create_time +
                ", task_apply_time=" + task_apply_time +
                ", task_submit_time=" + task_submit_time +
                ", task_end_time=" + task_end_time +
                ", task_check_time=" + task_check_time +
                ", task_surplus=" + task_surplus +
                ", user_task_status=" + user_task_status +
                ", user_task_count_down=" + user_task_count_down +
                ", user_task_steps=" + user_task_steps +
                '}';
    }
}
