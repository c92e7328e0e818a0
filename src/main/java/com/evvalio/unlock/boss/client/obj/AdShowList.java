/*
 * Wraps a list of AdShowObj. The constructor and setter keep the given list itself, so later
 * changes made by the caller show here.
 */
package com.evvalio.unlock.boss.client.obj;

import java.util.List;

public class AdShowList {
    private List<AdShowObj> adList;

    public AdShowList(List<AdShowObj> adList) {
        this.adList = adList;
    }

    public List<AdShowObj> getAdList() {
        return adList;
    }

    public void setAdList(List<AdShowObj> adList) {
        this.adList = adList;
    }
}
