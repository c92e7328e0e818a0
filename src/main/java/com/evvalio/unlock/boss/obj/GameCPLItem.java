package com.evvalio.unlock.boss.obj;

/**
 * CPL 游戏下载项
 */
public class GameCPLItem {
    private String name;
    private String download;
    private String size;

    public String getName() {
        return name;
    }

    public String getDownload() {
        return download;
    }

    public String getSize() {
        return size;
    }
}
