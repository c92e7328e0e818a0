package com.ellabex.cn.config;

/**
 * 广告已展示次数: how many times ad id was shown since showtime.
 */
public class ShowTimes {
    int id;
    int n;
    String showtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }
}
