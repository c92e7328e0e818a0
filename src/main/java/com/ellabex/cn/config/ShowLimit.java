/*
 * Plain data holder for one row of the showtimes table: an id, the two integers ste and st, and a
 * deadTime string, all read and written through getters and setters.
 */
package com.ellabex.cn.config;

/**
 * 广告展示限制
 */
public class ShowLimit {
    int id;
    int ste;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSte() {
        return ste;
    }

    public void setSte(int ste) {
        this.ste = ste;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getDeadTime() {

        return deadTime;
    }

    public void setDeadTime(String deadTime) {
        this.deadTime = deadTime;
    }

    String deadTime;
    int st;
}
