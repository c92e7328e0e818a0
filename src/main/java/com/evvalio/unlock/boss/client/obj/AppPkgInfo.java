package com.evvalio.unlock.boss.client.obj;

public class AppPkgInfo {
    private String pkgname;
    private String apkname;

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getApkname() {
        return apkname;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }
}
