package com.obvelia.common.model.download.httpconnection;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Progress of one thread of a resumable download: its byte range and how much of it is done.
 */
@DatabaseTable(tableName = "download_entity")
public class DownloadEntity {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private String url;

    @DatabaseField
    private int threadId;

    @DatabaseField
    private int startPos;

    @DatabaseField
    private int endPos;

    @DatabaseField
    private int completeSize;

    public DownloadEntity() {
    }

    public DownloadEntity(String url, int threadId, int startPos, int endPos, int completeSize) {
        this.url = url;
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
    }

    public String getUrl() {
        return url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }
}
