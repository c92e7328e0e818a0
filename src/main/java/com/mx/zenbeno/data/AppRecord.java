package com.mx.zenbeno.data;

/**
 * postinstalled 上报的一条已安装记录: 名称、版本、包名 (TaskManager 以 title/version 写入)
 */
public class AppRecord {
    private String appName;
    private String versionName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setTitle(String title) {
        this.appName = title;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersion(String version) {
        this.versionName = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
