/*
 * Holds one question title and the texts of two options, A and B. It is filled either by the
 * three-argument constructor or by setters after the empty constructor.
 */
package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class Answer implements Serializable{
    private String title;//题干
    private String Acontent;//选项1内容
    private String Bcontent;//选项2内容

    public Answer(String title, String acontent, String bcontent) {
        this.title = title;
        Acontent = acontent;
        Bcontent = bcontent;
    }

    /**
     * Leaves title and both option texts null.
     */
    public Answer() {

    }

    public String getBcontent() {
        return Bcontent;
    }

    public void setBcontent(String bcontent) {
        Bcontent = bcontent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAcontent() {
        return Acontent;
    }

    public void setAcontent(String acontent) {
        Acontent = acontent;
    }
}
