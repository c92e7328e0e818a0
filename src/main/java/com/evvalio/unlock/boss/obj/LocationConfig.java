/*
 * Describes one location's display settings: a show flag and a remark, both strings, and the list
 * of ad configurations to use there.
 */
package com.evvalio.unlock.boss.obj;

import java.util.List;

public class LocationConfig {
    /**
     * adList : list of ad configurations for this location
     * remark : n
     * show : 1
     */

    private List<AdBeanConfig> adList;
    private String remark;
    private String show;

    public LocationConfig() {
    }

    /**
     * The constructor takes its arguments in a different order from the fields: remark, show, then
     * adList. The list is stored by reference, so the caller's later changes to it are visible
     * here.
     */
    public LocationConfig(String remark, String show, List<AdBeanConfig> adList) {

        this.remark = remark;
        this.show = show;
        this.adList = adList;
    }

    public List<AdBeanConfig> getAdList() {
        return adList;
    }

    public void setAdList(List<AdBeanConfig> adList) {
        this.adList = adList;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
