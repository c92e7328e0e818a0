/*
 * Models one step record of a user's task and is the element type of QueryUserBean's step list: a
 * type code, content text, image links as a List<String>, and a step number, with plain accessors.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;
import java.util.List;

//任务步骤对象
public class Usertasksteps implements Serializable{
    private int task_step_type;  //步骤类型
    private String task_content; //步骤内容

    private List<String> task_imgs;

    private int task_step_no;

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

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    /**
     * Returns the stored list itself, not a copy, and null if never set.
     */
    public List<String> getTask_imgs() {
        return task_imgs;
    }

    public void setTask_imgs(List<String> task_imgs) {
        this.task_imgs = task_imgs;
    }

    @Override
    public String toString() {
        // Content is wrapped in single quotes and the image list prints through its own toString;
        // fields appear in declaration order, with task_step_no last.
        return "Usertasksteps{" +
                "task_step_type=" + task_step_type +
                ", task_content='" + task_content + '\'' +
                ", task_imgs=" + task_imgs +
                ", task_step_no=" + task_step_no +
                '}';
    }
}
