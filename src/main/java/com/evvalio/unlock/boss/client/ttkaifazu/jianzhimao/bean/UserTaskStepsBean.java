/*
 * Models one step of a user's task with a step number, a type code, content text and image links
 * kept in a String[], all behind plain accessors. Usertasksteps holds the same four fields but
 * keeps the images in a List<String>.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;
import java.util.Arrays;

//任务步骤对象
public class UserTaskStepsBean implements Serializable {
    private int task_step_no; //步骤编号
    private int task_step_type;  //步骤类型
    private String task_content; //步骤内容
    private String[] task_imgs; //图片 url 列表

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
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


    public String[] getTask_imgs() {
        return task_imgs;
    }

    public void setTask_imgs(String[] task_imgs) {
        this.task_imgs = task_imgs;
    }


    @Override
    public String toString() {
        // Arrays.toString makes the images print as their elements in brackets rather than an
        // array identity, and a null array prints null; unlike Usertasksteps, task_content is not
        // quoted.
        return "UserTaskStepsBean{" +
                "task_step_no=" + task_step_no +
                ", task_step_type=" + task_step_type +
                ", task_content=" + task_content +
                ", task_imgs=" + Arrays.toString(task_imgs) +
                '}';
    }
}
