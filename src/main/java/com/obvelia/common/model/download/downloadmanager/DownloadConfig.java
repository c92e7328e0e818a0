package com.obvelia.common.model.download.downloadmanager;

/**
 * What to download and where: the url, the folder (ending in "/") and the file name.
 */
public class DownloadConfig {

    private final String url;
    private final String savePath;
    private final String saveName;
    private boolean showInNotification;
    private boolean canDownloadByNetMobile = true;
    private String mimeType;

    public DownloadConfig(String url, String savePath, String saveName) {
        this(url, savePath, saveName, false);
    }

    public DownloadConfig(String url, String savePath, String saveName, boolean showInNotification) {
        this.url = url;
        this.savePath = savePath;
        this.saveName = saveName;
        this.showInNotification = showInNotification;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSaveName() {
        return saveName;
    }

    public boolean isShowInNotification() {
        return showInNotification;
    }

    public void setShowInNotification(boolean showInNotification) {
        this.showInNotification = showInNotification;
    }

    public boolean isCanDownloadByNetMobile() {
        return canDownloadByNetMobile;
    }

    public void setCanDownloadByNetMobile(boolean canDownloadByNetMobile) {
        this.canDownloadByNetMobile = canDownloadByNetMobile;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
