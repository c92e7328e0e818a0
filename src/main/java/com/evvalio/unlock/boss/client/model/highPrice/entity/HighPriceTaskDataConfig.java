/*
 * Holds the settings of one high-price task as plain mutable properties: filtering options,
 * difficulty and submission counters, detail download info, contact fields, a time window, upload
 * text with sample picture URLs, and a nested form plus a questionnaire. Nothing is computed; each
 * getter returns the stored value and each setter overwrites it. Because it implements
 * Serializable, Java serialization of a config also writes the nested form and black list objects.
 */
package com.evvalio.unlock.boss.client.model.highPrice.entity;

import com.evvalio.unlock.boss.obj.BlackList;

import java.io.Serializable;
import java.util.List;

public class HighPriceTaskDataConfig implements Serializable{
    private String guildId;//公会号
    private String[] filterByRank;//过滤安装排名
    private BlackList blackList;
    /**
     * Boxed Boolean, so it can be null as well as true or false. Unboxing getFilterBySim() into a
     * boolean throws when it is null.
     */
    private Boolean filterBySim;//过滤sim

    /**
     * These four counters are public and also have getters and setters, so code can change them
     * without going through the setters. As primitive ints they read 0 when unset, never null.
     */
    public int difficulty;
    public String[] taskTag;//标签
    public int totalSubmit;
    public int globalRepeated;

    private String detailPackage;
    private String detailType;
    private String detailUrl;
    /**
     * Boxed Float, so it stays null until set, unlike the primitive counters above.
     */
    private Float detailSize;

    private String endTip;

    private String qq;
    private String qqKey;
    /**
     * Start and end times are raw strings; nothing here parses them or checks that start comes
     * before end.
     */
    private String startTime;
    private String endTime;
    private String uploadDesc;
    private List<String> samplePicUrls;

    /**
     * Boxed Integer, reached through getShow_flag/setShow_flag, which keep the underscore in their
     * names.
     */
    private Integer show_flag;

    private HighPriceTaskDataForm form;
    private String questionnaire;


    public String getUploadDesc() {
        return uploadDesc;
    }

    public void setUploadDesc(String uploadDesc) {
        this.uploadDesc = uploadDesc;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller editing its elements changes this
     * config.
     */
    public String[] getTaskTag() {
        return taskTag;
    }

    public void setTaskTag(String[] taskTag) {
        this.taskTag = taskTag;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getTotalSubmit() {
        return totalSubmit;
    }

    public void setTotalSubmit(int totalSubmit) {
        this.totalSubmit = totalSubmit;
    }

    public int getGlobalRepeated() {
        return globalRepeated;
    }

    public void setGlobalRepeated(int globalRepeated) {
        this.globalRepeated = globalRepeated;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String[] getFilterByRank() {
        return filterByRank;
    }

    public void setFilterByRank(String[] filterByRank) {
        this.filterByRank = filterByRank;
    }

    public BlackList getBlackList() {
        return blackList;
    }

    public void setBlackList(BlackList blackList) {
        this.blackList = blackList;
    }

    public Boolean getFilterBySim() {
        return filterBySim;
    }

    public void setFilterBySim(Boolean filterBySim) {
        this.filterBySim = filterBySim;
    }

    public String getDetailPackage() {
        return detailPackage;
    }

    public void setDetailPackage(String detailPackage) {
        this.detailPackage = detailPackage;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Float getDetailSize() {
        return detailSize;
    }

    public void setDetailSize(Float detailSize) {
        this.detailSize = detailSize;
    }

    public String getEndTip() {
        return endTip;
    }

    public void setEndTip(String endTip) {
        this.endTip = endTip;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqKey() {
        return qqKey;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public String getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(String questionnaire) {
        this.questionnaire = questionnaire;
    }

    /**
     * The nested form is written together with this config whenever the config is serialized.
     */
    public HighPriceTaskDataForm getForm() {
        return form;
    }

    public void setForm(HighPriceTaskDataForm form) {
        this.form = form;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getShow_flag() {
        return show_flag;
    }

    public void setShow_flag(Integer show_flag) {
        this.show_flag = show_flag;
    }

    /**
     * Returns the stored list itself, and the setter keeps the caller's list, so both sides share
     * one list.
     */
    public List<String> getSamplePicUrls() {
        return samplePicUrls;
    }

    public void setSamplePicUrls(List<String> samplePicUrls) {
        this.samplePicUrls = samplePicUrls;
    }
}
