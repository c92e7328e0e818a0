package com.mx.zenbeno.task.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的本地记录 (TaskDatabase): 下载长度、任务步骤、截图上传. 查询结果为一行的 JSONObject, 没有时为空对象
 */
public class SdkInitializer {
    private static SdkInitializer instance;
    private final TaskDatabase database;

    private SdkInitializer(Context context) {
        database = new TaskDatabase(context.getApplicationContext());
    }

    /** 打开数据库并设好下载目录 */
    public static void init(Context context) {
        getInstance(context);
        if (DownloadCache.downloadDir == null) {
            DownloadCache.downloadDir = FileUtils2.getDownloadDir(context);
        }
    }

    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) instance = new SdkInitializer(context);
        return instance;
    }

    private JSONObject row(String table, String key, String value) {
        JSONObject json = new JSONObject();
        Cursor c = database.getReadableDatabase().query(table, null, key + "=?", new String[]{value}, null, null, null);
        try {
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) json.put(c.getColumnName(i), c.getString(i));
            }
        } catch (JSONException ignore) {
        } finally {
            c.close();
        }
        return json;
    }

    private void replace(String table, ContentValues values) {
        database.getWritableDatabase().replace(table, null, values);
    }

    // 下载
    public JSONObject getDownload(String id) {
        return row(TaskDatabase.downloadTable, "id", id);
    }

    public JSONObject queryDownload(String id) {
        return getDownload(id);
    }

    public void saveDownload(String id, String totalLength) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("totallength", totalLength);
        replace(TaskDatabase.downloadTable, v);
    }

    public void deleteDownload(String id) {
        database.getWritableDatabase().delete(TaskDatabase.downloadTable, "id=?", new String[]{id});
    }

    // 任务步骤
    public JSONObject queryTask(String taskId) {
        return row(TaskDatabase.taskStateTable, "taskid", taskId);
    }

    public JSONObject getTaskInfo(String taskId) {
        return queryTask(taskId);
    }

    public void saveStep(String taskId, String step) {
        ContentValues v = new ContentValues();
        v.put("taskid", taskId);
        v.put("step", step);
        replace(TaskDatabase.taskStateTable, v);
    }

    public void updateTaskStatus(String taskId, String step) {
        saveStep(taskId, step);
    }

    public void removeTask(String taskId) {
        database.getWritableDatabase().delete(TaskDatabase.taskStateTable, "taskid=?", new String[]{taskId});
    }

    // 上传
    public JSONObject getUploadInfo(String id) {
        return row(TaskDatabase.uploadTable, "id", id);
    }

    /** 记录一次上传: 上传 id 与状态 (0 成功) */
    public void saveUpload(String id, long length, String uploadId, String status) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("length", String.valueOf(length));
        v.put("totallength", String.valueOf(length));
        v.put("uploadid", uploadId);
        v.put("uploadurl", status);
        replace(TaskDatabase.uploadTable, v);
    }

    public void clearAll() {
        SQLiteDatabase db = database.getWritableDatabase();
        db.delete(TaskDatabase.uploadTable, null, null);
        db.delete(TaskDatabase.downloadTable, null, null);
        db.delete(TaskDatabase.taskStateTable, null, null);
    }
}
