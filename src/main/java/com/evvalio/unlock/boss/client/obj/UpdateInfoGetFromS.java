package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class UpdateInfoGetFromS implements Serializable {
    private String resultCode;
    private boolean update;
    private boolean force;
    private String md5;
    private String apkUrl;
    private String updateLog;

    public String getResultCode() {
        return resultCode;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    public String getMd5() {
        return md5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
