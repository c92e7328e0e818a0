/*
 * Carries the detail record of one task: counts, status codes, time values, price, title,
 * description, redo setting and image links. Each field has a plain getter and setter with no
 * checks or conversion, and unset fields read 0 or null. No toString is defined, so logging an
 * instance shows only Object's default class-and-hash text. No field is transient, so every field,
 * the image array included, is written when an instance is serialized.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;

//返回任务详情信息
public class DetailsBean implements Serializable {
    private int task_surplus; //剩余任务数量
    private int task_check_time;  //审核时间
    /**
     * Kept apart from task_status below; nothing in the bean derives one status from the other, so
     * each must be set on its own.
     */
    private int user_task_status;  // 任务状态
    private int task_status;    //任务状态
    private int task_id;  //任务id
    /**
     * The only long field; the other time-like values, task_check_time and user_task_count_down,
     * are int.
     */
    private long task_end_time;  // 任务截止时间
    private String task_imgs[]; // 任务相关图片
    private String task_title;  //任务标题
    private int task_price;     // 任务价格
    private String task_repeat_type;  //任务跟是否重做
    private int user_task_count_down;  //倒计时关闭结束
    private String task_desp; // 任务描述

    public int getTask_surplus() {
        return task_surplus;
    }

    public void setTask_surplus(int task_surplus) {
        this.task_surplus = task_surplus;
    }

    public int getTask_check_time() {
        return task_check_time;
    }

    public void setTask_check_time(int task_check_time) {
        this.task_check_time = task_check_time;
    }

    public int getUser_task_status() {
        return user_task_status;
    }

    public void setUser_task_status(int user_task_status) {
        this.user_task_status = user_task_status;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public long getTask_end_time() {
        return task_end_time;
    }

    public void setTask_end_time(long task_end_time) {
        this.task_end_time = task_end_time;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this bean; it is
     * null until a setter or deserializer fills it.
     */
    public String[] getTask_imgs() {
        return task_imgs;
    }

    /**
     * Keeps the caller's array reference as given, and null is accepted.
     */
    public void setTask_imgs(String[] task_imgs) {
        this.task_imgs = task_imgs;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getTask_price() {
        return task_price;
    }

    public void setTask_price(int task_price) {
        this.task_price = task_price;
    }

    public String getTask_repeat_type() {
        return task_repeat_type;
    }

    public void setTask_repeat_type(String task_repeat_type) {
        this.task_repeat_type = task_repeat_type;
    }

    public int getUser_task_count_down() {
        return user_task_count_down;
    }

    public void setUser_task_count_down(int user_task_count_down) {
        this.user_task_count_down = user_task_count_down;
    }

    public String getTask_desp() {
        return task_desp;
    }

    public void setTask_desp(String task_desp) {
        this.task_desp = task_desp;
    }
}
