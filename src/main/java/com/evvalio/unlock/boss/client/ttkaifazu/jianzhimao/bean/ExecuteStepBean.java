/*
 * Describes one step of a task to carry out: the task id, a step number and type code, a short
 * description, a link, carousel images, and example images with example text. There are only plain
 * getters and setters, with no toString, no checks and no defaults beyond Java's 0 and null.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;

public class ExecuteStepBean implements Serializable{
    private int task_id;
    private String task_step_imgs []; // 任务轮播图片
    private String task_step_url; //任务跳转的 url
    private int task_step_no; //任务步骤 编号
    private int task_step_type; //步骤类型
    private String task_step_desp; //简要描述
    private String task_step_demo_imgs []; //示例图片
    private String task_step_demo_text; // 示例文本

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    /**
     * Both image getters return the stored arrays themselves, not copies, and return null if the
     * arrays were never set.
     */
    public String[] getTask_step_imgs() {
        return task_step_imgs;
    }

    public void setTask_step_imgs(String[] task_step_imgs) {
        this.task_step_imgs = task_step_imgs;
    }

    public String getTask_step_url() {
        return task_step_url;
    }

    public void setTask_step_url(String task_step_url) {
        this.task_step_url = task_step_url;
    }

    public int getTask_step_no() {
        return task_step_no;
    }

    public void setTask_step_no(int task_step_no) {
        this.task_step_no = task_step_no;
    }

    public int getTask_step_type() {
        return task_step_type;
    }

    public void setTask_step_type(int task_step_type) {
        this.task_step_type = task_step_type;
    }

    public String getTask_step_desp() {
        return task_step_desp;
    }

    public void setTask_step_desp(String task_step_desp) {
        this.task_step_desp = task_step_desp;
    }

    public String[] getTask_step_demo_imgs() {
        return task_step_demo_imgs;
    }

    /**
     * Stores the reference given; passing null clears the example images.
     */
    public void setTask_step_demo_imgs(String[] task_step_demo_imgs) {
        this.task_step_demo_imgs = task_step_demo_imgs;
    }

    public String getTask_step_demo_text() {
        return task_step_demo_text;
    }

    public void setTask_step_demo_text(String task_step_demo_text) {
        this.task_step_demo_text = task_step_demo_text;
    }
}
