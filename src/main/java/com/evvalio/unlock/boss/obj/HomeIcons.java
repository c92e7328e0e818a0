/*
 * Holds the icon strings for home-screen entries, plus a startTime and endTime pair, with a getter
 * and setter for each field and no logic. Most fields use an icon_ prefix, and several match the
 * entry names in HomeIconSign. The class is Serializable and declares no serialVersionUID, so any
 * change to its fields changes the computed one.
 */
package com.evvalio.unlock.boss.obj;

import java.io.Serializable;

public class HomeIcons implements Serializable {
    /**
     * Unlike the other entries, this field has no icon_ prefix.
     */
    private String home_newrank;

    /**
     * 首页新增的icon
     */
    private String icon_home_one;
    private String icon_activity_center;
    /**
     * This field is named icon_url_youxi, while HomeIconSign uses plain youxi. The getter and
     * setter follow the icon_url_youxi name.
     */
    private String icon_url_youxi;
    private String icon_home_sign;
    private String icon_hp_center;
    private String icon_fast;
    private String icon_home_simple;
    /**
     * icon_ranklist, icon_home_miji and icon_school have no matching field in HomeIconSign.
     */
    private String icon_ranklist;
    private String icon_home_miji;
    private String icon_school;
    /**
     * The times stay as strings. This class does no parsing or range check on them.
     */
    private String startTime;
    private String endTime;

    public String getIcon_home_simple() {
        return icon_home_simple;
    }

    public void setIcon_home_simple(String icon_home_simple) {
        this.icon_home_simple = icon_home_simple;
    }

    public String getIcon_fast() {
        return icon_fast;
    }

    public void setIcon_fast(String icon_fast) {
        this.icon_fast = icon_fast;
    }

    public String getIcon_hp_center() {
        return icon_hp_center;
    }

    public void setIcon_hp_center(String icon_hp_center) {
        this.icon_hp_center = icon_hp_center;
    }

    public String getIcon_home_sign() {
        return icon_home_sign;
    }

    public void setIcon_home_sign(String icon_home_sign) {
        this.icon_home_sign = icon_home_sign;
    }

    public String getIcon_activity_center() {
        return icon_activity_center;
    }

    public void setIcon_activity_center(String icon_activity_center) {
        this.icon_activity_center = icon_activity_center;
    }

    public String getIcon_url_youxi() {
        return icon_url_youxi;
    }

    public void setIcon_url_youxi(String icon_url_youxi) {
        this.icon_url_youxi = icon_url_youxi;
    }

    public String getIcon_home_one() {
        return icon_home_one;
    }

    public void setIcon_home_one(String icon_home_one) {
        this.icon_home_one = icon_home_one;
    }

    public String getHome_newrank() {
        return home_newrank;
    }

    public void setHome_newrank(String home_newrank) {
        this.home_newrank = home_newrank;
    }

    public String getIcon_ranklist() {
        return icon_ranklist;
    }

    public void setIcon_ranklist(String icon_ranklist) {
        this.icon_ranklist = icon_ranklist;
    }

    public String getIcon_home_miji() {
        return icon_home_miji;
    }

    public void setIcon_home_miji(String icon_home_miji) {
        this.icon_home_miji = icon_home_miji;
    }

    public String getIcon_school() {
        return icon_school;
    }

    public void setIcon_school(String icon_school) {
        this.icon_school = icon_school;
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
}
