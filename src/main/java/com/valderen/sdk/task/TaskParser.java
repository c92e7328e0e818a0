package com.valderen.sdk.task;

import com.valderen.sdk.model.TaskInfo;

import org.json.JSONObject;

/**
 * 解析列表下发的一个任务; 不是任务对象 (没有 AdsId) 时为 null
 */
public class TaskParser {
    public static TaskInfo parseTask(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (!o.has("AdsId")) return null;
            TaskInfo info = new TaskInfo();
            info.setId(o.getString("AdsId"));
            info.setAppName(o.optString("Title"));
            info.setPackageName(o.optString("PackName"));
            info.setTaskType(o.optInt("TaskSign"));
            info.setDownloadUrl(o.optString("DownUrl"));
            info.setStatus(o.optString("Status"));
            info.setChannels(o.optString("Channel"));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
