package com.jalvelio.adsdk.utils;

import android.text.TextUtils;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.DownloadTask;

import java.io.File;

class DownloadTaskRunner implements Runnable {
    private String appName;
    final DownUtil util;
    String url;
    File cacheFile;
    File targetFile;
    ADModel adModel;
    DownloadTask downloadTask;

    public DownloadTaskRunner(DownUtil util,DownloadTask downloadTask) {
        this.util = util;
        this.downloadTask = downloadTask;
        adModel = downloadTask.getAdModel();
        url = adModel.getCu();
        appName = fileNameOf(TextUtils.isEmpty(adModel.getAn())?adModel.getSk():adModel.getAn());
        cacheFile = new File(StorageUtils.getCacheDirectory(util.context),appName+".apk");
        targetFile = new File(StorageUtils.getCacheDirectory(util.context),appName+".apk");
    }

    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    @Override
    public void run() {
    }
}
