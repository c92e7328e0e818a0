/*
 * Turns the server's additional reward reply into the list of TTTasks to show. The method walks
 * each task group under "tasks" and builds one TTTask from each entry of that group's "data"
 * array. Each task gets the group id, its decoded monitored broadcast and optional settings from
 * "configs", and it is kept only if it passes the installed-app, SIM and rank checks. Each group
 * is also saved whole as a Task through TaskLogic. A failure in one entry's broadcast skips only
 * that entry, while any other exception stops parsing and returns what has been collected so far.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.app.Activity;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析追加奖励任务
 */
public class AdditionalTaskUtils {


    public static final String TAG = "AdditionalTaskUtils";

    /**
     * Returns an empty list when the reply is not JSON, its result is not "000", or it has no
     * tasks.
     */
    public static List<TTTask> getAdditionalTaskList(String jsonData, Activity context) {
        // The synced task store is cleared first, even when the parsing below then fails.
        SyncTTTaskOperator.getInstance(context).clearAllData();
        List<TTTask> taskList = new ArrayList<TTTask>();


        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            String result = jsonObj.getString("result");
            if (result != null && result.equals("000")) {
                JSONArray taskArray = jsonObj.getJSONArray("tasks");
                if (taskArray != null && taskArray.length() > 0) {


                    for (int j = 0; j < taskArray.length(); j++) {
                        JSONObject taskObj = taskArray.getJSONObject(j);
                        // A missing "data" key throws and ends parsing for every later group. A
                        // "data" value that is empty or the text "null" adds no tasks, but the
                        // group is still saved as a Task below.
                        String dataJsony = taskObj.getString("data");
                        if (dataJsony != null && !dataJsony.equals("") && !dataJsony.equals("null")) {
                            JSONArray dataArray = new JSONArray(dataJsony);

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                TTTask tttask = GsonUtils.loadAs(dataObj.toString(), TTTask.class);
                                // The group's id, when present and non-empty, replaces the id
                                // parsed from the entry, so every entry in one group shares it.
                                if (taskObj.has("id")) {
                                    String id = taskObj.getString("id");
                                    if (!TextUtils.isEmpty(id)) {

                                        tttask.setTid(id);
                                    }
                                }
                                String currbc = tttask.getBroadcast();
                                // Entries without a broadcast are dropped and are never filtered
                                // or added.
                                if (currbc != null && !currbc.equals("")) {

                                    String currMonitorBc = "";

                                    try {
                                        // The broadcast text is a JSON map of broadcasts, and only
                                        // one value from it is kept as the current monitored
                                        // broadcast; if converting throws, only this entry is
                                        // skipped.
                                        currMonitorBc = GsonUtils.toJson(getBroadcastByBroadcastMap(converCurrBroadcast(currbc)));
                                        tttask.setCurrMonitorBc(currMonitorBc);

                                    } catch (Exception e) {
                                        continue;
                                    }

                                    // Without "configs", the fields keep what Gson parsed from the
                                    // entry. With "configs", each missing key resets its field to
                                    // a default: no start or end time, 0 counts, the default intro
                                    // "快速任务", not qualified, and no SIM filter.
                                    if (dataObj.has("configs")) {
                                        JSONObject configsObj = new JSONObject(dataObj.getString("configs"));
                                        if (configsObj.has("startTime")) {
                                            tttask.setStartTime(configsObj.getString("startTime"));
                                        } else {
                                            tttask.setStartTime(null);
                                        }

                                        if (configsObj.has("endTime")) {
                                            tttask.setEndTime(configsObj.getString("endTime"));
                                        } else {
                                            tttask.setEndTime(null);
                                        }

                                        if (configsObj.has("totalSubmit")) {
                                            tttask.setTotalSubmit(configsObj.getInt("totalSubmit"));
                                        } else {
                                            tttask.setTotalSubmit(0);
                                        }
                                        if (configsObj.has("briefIntro")) {
                                            tttask.setBriefIntro(configsObj.getString("briefIntro"));
                                        } else {
                                            tttask.setBriefIntro("快速任务");
                                        }

                                        if (configsObj.has("isQualified")) {
                                            tttask.setQualified(configsObj.getBoolean("isQualified"));
                                        } else {
                                            tttask.setQualified(false);
                                        }

                                        if (configsObj.has("qualifyLeft")) {
                                            tttask.setQualifyLeft(configsObj.getLong("qualifyLeft"));
                                        } else {
                                            tttask.setQualifyLeft(0L);
                                        }

                                        if (configsObj.has("globalRepeated")) {
                                            tttask.setGlobalRepeated(configsObj.getInt("globalRepeated"));
                                        } else {
                                            tttask.setGlobalRepeated(0);
                                        }

                                        // When qualifyLeftChance is given, the done count is reset
                                        // to 0; without it, the left chance becomes "0" and the
                                        // done count keeps its parsed value.
                                        if (configsObj.has("qualifyLeftChance")) {
                                            tttask.setLeftChance("" + configsObj.getInt("qualifyLeftChance"));
                                            tttask.setAlreadyDoneTime(0);
                                        } else {
                                            tttask.setLeftChance("0");
                                        }

                                        if (configsObj != null && configsObj.has("filterBySim")) {
                                            tttask.setFilterBySim(configsObj.getBoolean("filterBySim"));
                                        } else {
                                            tttask.setFilterBySim(false);
                                        }
                                        // filterByRank is a JSON array of strings. When the key is
                                        // absent, any rank list parsed from the entry stays in
                                        // place, unlike the other config fields.
                                        if (configsObj != null && configsObj.has("filterByRank")) {

                                            List<String> ranklist = GsonUtils.getGson().fromJson(configsObj.getString("filterByRank"), new TypeToken<List<String>>() {
                                            }.getType());
                                            tttask.setFilterByRank(ranklist);
                                        }

                                    }
                                    // A task whose package is already installed is kept without
                                    // further checks. Otherwise a SIM-filtered task needs a
                                    // non-empty IMSI and then a rank match if it has a rank list,
                                    // a task with only a rank list needs a rank match, and a task
                                    // with neither is kept.
                                    if (!BossApplication.getPhoneUtils().isExistsAppByPkgName(tttask.getPkg())) {

                                        if (tttask != null && tttask.isFilterBySim()) {
                                            if (!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(context).getFirmware().getImsi())) {
                                                if (tttask.getFilterByRank() != null) {
                                                    List<String> ranlist = tttask.getFilterByRank();
                                                    if (RealTimeUserLogic.getInstance(context) != null) {
                                                        int userrank = RealTimeUserLogic.getInstance(context).getUserRank();
                                                        // Each listed rank is compared with the user's rank
                                                        // written as a decimal string, so rank 3 matches
                                                        // "3". The task is added once per match, so a list
                                                        // holding "3" twice adds it twice, and a null
                                                        // RealTimeUserLogic drops the task.
                                                        for (int u = 0; u < ranlist.size(); u++) {
                                                            if (ranlist.get(u).equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))) {
                                                                taskList.add(tttask);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    taskList.add(tttask);
                                                }


                                            }

                                        } else if (tttask.getFilterByRank() != null) {

                                            List<String> ranlist = tttask.getFilterByRank();
                                            if (RealTimeUserLogic.getInstance(context) != null) {
                                                int userrank = RealTimeUserLogic.getInstance(context).getUserRank();
                                                // This is the same rank match as in the SIM branch,
                                                // used here for tasks without a SIM filter.
                                                for (int u = 0; u < ranlist.size(); u++) {
                                                    if (ranlist.get(u).equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))) {
                                                        taskList.add(tttask);
                                                    }
                                                }
                                            }
                                        } else {
                                            taskList.add(tttask);
                                        }
                                    } else {
                                        taskList.add(tttask);
                                    }


                                }
                            }
                        }


                        // The whole group object, data included, is also parsed as a Task and
                        // saved, whether or not any of its entries were kept.
                        Task task = GsonUtils.loadAs(taskObj.toString(), Task.class);
                        if (task != null) {

                            TaskLogic.getInstance(context).saveTask(task);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing key or malformed JSON ends parsing here, and the tasks collected before it
            // are still returned.
            e.printStackTrace();
        }

        return taskList;
    }


    /**
     * Returns the value of the last entry the iterator yields, or null for a null or empty map;
     * with a single entry, that entry's value is returned.
     */
    private static Broadcast getBroadcastByBroadcastMap(Map<String, Broadcast> broadcastMap) {
        Broadcast broadcast = null;
        if (broadcastMap == null || broadcastMap.size() <= 0) {

        } else {
            Iterator<Map.Entry<String, Broadcast>> entries = broadcastMap.entrySet()
                    .iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Broadcast> entry = entries.next();
                broadcast = entry.getValue();
            }
        }


        return broadcast;
    }

    /**
     * 反序列化 当前监听
     */
    public static Map<String, Broadcast> converCurrBroadcast(String bcJson) {
        Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
        try {
            Gson gsonCurr = new Gson();
            tempmap = gsonCurr.fromJson(bcJson, new TypeToken<Map<String, Broadcast>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempmap;
    }
}
