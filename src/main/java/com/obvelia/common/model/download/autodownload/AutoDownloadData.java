package com.obvelia.common.model.download.autodownload;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A record of a file to download automatically: its url (the key) and a download type.
 */
@DatabaseTable(tableName = "auto_download_data")
public class AutoDownloadData {

    @DatabaseField(id = true)
    private String url;

    @DatabaseField
    private String downloadType;

    public AutoDownloadData() {
    }

    public AutoDownloadData(String url, String downloadType) {
        this.url = url;
        this.downloadType = downloadType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }
}
