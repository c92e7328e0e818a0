/*
 * Holds one string per home-screen entry, plus a startTime and endTime pair, with a getter and
 * setter for each field and no logic. The entry names parallel the icon fields in HomeIcons.
 * Because the class is Serializable, a whole object can be written and read back. No
 * serialVersionUID is declared, so renaming or adding a field changes the computed one.
 */
package com.evvalio.unlock.boss.obj;

import java.io.Serializable;

public class HomeIconSign implements Serializable {
    private String home_sign;
    private String fast;
    private String hp_center;
    private String home_one;
    private String activity_center;
    private String youxi;
    private String home_simple;
    /**
     * startTime and endTime stay as strings. This class applies no format or comparison to them.
     */
    private String startTime;
    private String endTime;

    public String getHome_simple() {
        return home_simple;
    }

    public void setHome_simple(String home_simple) {
        this.home_simple = home_simple;
    }

    public String getFast() {
        return fast;
    }

    public void setFast(String fast) {
        this.fast = fast;
    }

    public String getHp_center() {
        return hp_center;
    }

    public void setHp_center(String hp_center) {
        this.hp_center = hp_center;
    }

    public String getHome_one() {
        return home_one;
    }

    public void setHome_one(String home_one) {
        this.home_one = home_one;
    }

    public String getActivity_center() {
        return activity_center;
    }

    public void setActivity_center(String activity_center) {
        this.activity_center = activity_center;
    }

    public String getYouxi() {
        return youxi;
    }

    public void setYouxi(String youxi) {
        this.youxi = youxi;
    }

    public String getHome_sign() {
        return home_sign;
    }

    public void setHome_sign(String home_sign) {
        this.home_sign = home_sign;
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
