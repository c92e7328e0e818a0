/*
 * Describes the form part of a high-price task: a message, a picture count, tips, a zip string, a
 * free key-value map, and lists of input fields and pictures. Some accessor names differ from
 * their fields: getTip/setTip use tips, and getInputs/setInputs use input.
 */
package com.evvalio.unlock.boss.client.model.highPrice.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HighPriceTaskDataForm implements Serializable{
    private String message;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int pictureNum;
    private String tips;

    private String zip;
    /**
     * Keys and values are untyped Object, so callers must cast any entry they read.
     */
    private Map<Object, Object> form;
    private List<HighPriceTaskDataFormInput> input;
    private List<HighPriceTaskPicture> pictures;

    public Map<Object, Object> getForm() {
        return form;
    }

    public void setForm(Map<Object, Object> form) {
        this.form = form;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public String getTip() {
        return tips;
    }

    public void setTip(String tip) {
        this.tips = tip;
    }


    public List<HighPriceTaskDataFormInput> getInputs() {
        return input;
    }

    public void setInputs(List<HighPriceTaskDataFormInput> inputs) {
        this.input = inputs;
    }

    public List<HighPriceTaskPicture> getPictures() {
        return pictures;
    }

    public void setPictures(List<HighPriceTaskPicture> pictures) {
        this.pictures = pictures;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
