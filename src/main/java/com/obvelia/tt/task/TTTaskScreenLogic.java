/*
 * Turns task JSON into stored TTTask records and sorts stored tasks into named groups for the task
 * UI. saveTaskDataFromMap parses one task, picks the broadcast it will monitor, resets its
 * progress fields, applies defaults from its configs object and saves it through TTTaskLogic.
 * ScreenTTTask reads that monitored broadcast back. It then places each task in a group by the
 * broadcast type, whether the app is installed, the APK and .txt files in the auto-download
 * folder, active downloads and the last commit time, and hands the groups to the callback.
 */
package com.obvelia.tt.task;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.Interaction.TTTaskLogic;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TTTaskScreenLogic {

    private static TTTaskScreenLogic ttTaskScreenLogic;

    private TTTaskScreenLogic() {
    }

    public static TTTaskScreenLogic getInstance() {
        if (ttTaskScreenLogic == null) {
            ttTaskScreenLogic = new TTTaskScreenLogic();
        }
        return ttTaskScreenLogic;
    }

    private static final String TAG = TTTaskScreenLogic.class.getSimpleName();


    /**
     * Returns the saved task, or null if parsing, the configs JSON or the save throws; saving is
     * the last step, so a null result means nothing was written.
     */
    public static TTTask saveTaskDataFromMap(JSONObject taskMap) {
        TTTask tempdata = null;
        try {
            tempdata = GsonUtils.loadAs(taskMap.toString(), TTTask.class);
            String currbc = tempdata.getBroadcast();

            // Only the last entry of the broadcast map is kept, as JSON, in currMonitorBc; if
            // building it throws, the string "null" is stored instead.
            if (currbc != null && !currbc.equals("")) {
                try {
                    tempdata.setCurrMonitorBc(GsonUtils.toJson(getBroadcastByBroadcastMap(converCurrBroadcast(currbc))));
                } catch (Exception e) {
                    tempdata.setCurrMonitorBc("null");
                }
            }
            // A freshly saved task starts with no completion time and one remaining chance,
            // overwriting whatever the server JSON held.
            tempdata.setAlreadyDoneTime(0);
            tempdata.setLeftChance("1");
            // Example: configs {"show_flag":1} gives extraSignGain 100, show_flag 1 and
            // filterBySim false; with no configs at all extraSignGain is still 100, but show_flag
            // and filterBySim keep the values parsed from the task JSON.
            String configs = GsonUtils.getResult(taskMap.toString(), "configs");
            if (configs != null && !configs.equals("")) {
                JSONObject jsonObject = new JSONObject(configs);
                if (jsonObject != null && jsonObject.has("extraSignGain")) {
                    tempdata.setExtraSignGain(jsonObject.getInt("extraSignGain"));
                } else {
                    tempdata.setExtraSignGain(100);
                }
                if (jsonObject != null && jsonObject.has("show_flag")) {
                    tempdata.setShow_flag(jsonObject.getInt("show_flag"));
                }
            } else {
                tempdata.setExtraSignGain(100);
            }

            if (configs != null && !configs.equals("")) {
                JSONObject jsonObject = new JSONObject(configs);
                if (jsonObject != null && jsonObject.has("filterBySim")) {
                    tempdata.setFilterBySim(jsonObject.getBoolean("filterBySim"));
                } else {
                    tempdata.setFilterBySim(false);
                }
            }
            TTTaskLogic.getInstance(BossApplication.getBossApplication()).saveTTTask(tempdata);
        } catch (Exception e) {
            tempdata = null;
        }
        return tempdata;

    }

    /**
     * Parse failures are printed and give an empty map; null input gives null.
     */
    public static Map<String, Broadcast> converCurrBroadcast(String bcJson) {
        Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
        try {
            tempmap = new Gson().fromJson(bcJson, new TypeToken<Map<String, Broadcast>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempmap;
    }


    /**
     * Walks the whole map and keeps the value of the last entry the iterator yields, e.g. entries
     * a→X then b→Y give Y; a null or empty map gives null.
     */
    private static Broadcast getBroadcastByBroadcastMap(Map<String, Broadcast> broadcastMap) {
        Broadcast broadcast = null;
        if (broadcastMap != null && broadcastMap.size() > 0) {
            Iterator<Map.Entry<String, Broadcast>> entries = broadcastMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Broadcast> entry = entries.next();
                broadcast = entry.getValue();
            }
        }
        return broadcast;
    }


    /**
     * Calls back synchronously with all seven groups present even when empty; a task whose
     * monitored broadcast is absent or cannot be parsed is left out of every group.
     */
    public void ScreenTTTask(final Context context,
                             List<TTTask> ttTasks, final TTTaskUILogic.TaskCallBack callBack) {
        Map<String, List<TTTask>> listMap = new HashMap<String, List<TTTask>>();
        List<TTTask> dailyList = new ArrayList<TTTask>();
        List<TTTask> unOpenList = new ArrayList<TTTask>();
        List<TTTask> unInstallList = new ArrayList<TTTask>();
        List<TTTask> unInstallQrcpaList = new ArrayList<TTTask>();
        List<TTTask> unOpenQrcpaList = new ArrayList<TTTask>();
        List<TTTask> depthTask = new ArrayList<TTTask>();


        // Names of tasks that have a matching .apk in the auto-download folder, read once for the
        // whole loop.
        List<String> apkNames = getAPKNamesFromTCard(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK);

        List<TTTask> downloadingTTTaskList = new ArrayList<>();
        List<DownloadInfo> downloadingInfoList = DownloadManagerOperator.getInstance(context).getDownloadingInfoList();
        //判断是否存在正在下载的任务
        boolean isHaveDowningInfo = downloadingInfoList != null && downloadingInfoList.size() > 0 ? true : false;
        for (TTTask ttTask : ttTasks) {
            Broadcast broadcast = null;
            try {
                broadcast = GsonUtils.loadAs(ttTask.getCurrMonitorBc(), Broadcast.class);
            } catch (Exception e) {
            }
            if (broadcast != null) {
                if (broadcast.getType().equals("inst")) {
                    // An installed app's task is grouped only if its .txt marker exists: cpa and
                    // qrCpa go to "open", other types to "openqrcpa"; without the marker it is
                    // dropped.
                    if (BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask.getPkg())) {
                        LogUtils.getInstance(context).printf(
                                "log_file_model_task", TAG,
                                "已经安装的任务", LogType.INFO, ttTask.getName()
                                        + " ; 包名：" + ttTask.getPkg());
                        if (isTTTaskDownload(ttTask.getName())) {
                            if ("cpa".equals(ttTask.getType()) || "qrCpa".equals(ttTask.getType())) {
                                unOpenList.add(ttTask);
                            } else {
                                unOpenQrcpaList.add(ttTask);
                            }
                        }
                    } else {
                        if (apkNames != null && apkNames.size() > 0 && apkNames.contains(ttTask.getName())) {
                            if (isTTTaskDownload(ttTask.getName())) {
                                if ("cpa".equals(ttTask.getType()) || "qrCpa".equals(ttTask.getType())) {
                                    unInstallList.add(ttTask);
                                } else {
                                    unInstallQrcpaList
                                            .add(ttTask);
                                }
                            } else {
                                // Without a marker only cpa tasks go to daily; a cpa task with
                                // status 0 is skipped by continue before the log and the APK
                                // deletion, while every other task reaches the deletion.
                                if ("cpa".equals(ttTask.getType())) {
                                 
                                    if (ttTask.getStatus() != null && ttTask.getStatus() == 0)
                                        continue;
                                    dailyList.add(ttTask);
                                }
                                LogUtils.getInstance(context)
                                        .printf("log_file_model_task", TAG,
                                                "添加到每日任务", LogType.INFO, ttTask.getName()
                                                        + " ; 包名：" + ttTask.getPkg());
                                FileUtils.deleteFile(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + ttTask.getName() + ".apk");
                            }
                        } else {
                            // Neither installed nor on disk: a task whose download URL equals an
                            // active download's URI is recorded as downloading before the status
                            // check, so non-cpa or status-0 tasks can land there too.
                            if (isHaveDowningInfo) {
                                for (DownloadInfo downloadInfo : downloadingInfoList) {
                                    if (downloadInfo.getUri().equals(ttTask.getDownload())) {
                                        downloadingTTTaskList.add(ttTask);
                                    }
                                }
                            }

                            if (ttTask.getType() != null) {
                          
                                if (ttTask.getType().equals("cpa")) {
                                    if (ttTask.getStatus() != null && ttTask.getStatus() == 0)
                                        continue;
                                    dailyList.add(ttTask);
                                }
                            }
                            LogUtils.getInstance(context)
                                    .printf("log_file_model_task", TAG,
                                            "添加到每日任务", LogType.INFO, ttTask.getName()
                                                    + " ; 包名：" + ttTask.getPkg());
                        }
                    }

                } else {
                    // Any broadcast type other than "inst" marks a depth task; it is left out only
                    // when it has a commit time and DateUtils.getGapCount reports 0 between that
                    // time and now.
                    boolean isDepth = true;
                    if (ttTask.getLastCommitTime() > 0) {
                        if (DateUtils.getGapCount(new Date(ttTask.getLastCommitTime()), new Date()) == 0) {
                            isDepth = false;
                        }
                    }
                    if (isDepth) {
                        depthTask.add(ttTask);
                    }
                }
            }

        }
        // Takes out of daily every task also recorded as downloading, so such a task appears only
        // under "downloading".
        dailyList.removeAll(downloadingTTTaskList);
        listMap.put("daily", dailyList);
        listMap.put("open", unOpenList);
        listMap.put("uninstall", unInstallList);
        listMap.put("uninstallqrcpa",
                unInstallQrcpaList);
        listMap.put("openqrcpa", unOpenQrcpaList);
        listMap.put("downloading", downloadingTTTaskList);
        listMap.put("depth", depthTask);
        if (null != callBack) {
            callBack.onSuccess(listMap, true);
        }
    }

    /**
     * True when "<name>.txt" exists in the auto-download folder; ScreenTTTask uses this file to
     * choose between the open/uninstall groups and daily.
     */
    public boolean isTTTaskDownload(String name) {
        String filepath = Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + name
                + ".txt";
        return FileUtils.isFileExists(filepath);
    }

    /**
     * Gives an empty list when getFiles returns null or no files; replace strips every ".apk"
     * occurrence, so "a.apk" becomes "a" and "x.apkb.apk" becomes "xb".
     */
    public List<String> getAPKNamesFromTCard(String path) {
        List<String> names = new ArrayList<String>();

        File[] files = FileUtils.getFiles(path);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".apk")) {
                    names.add(file.getName().replace(".apk", ""));
                }
            }
        }
        return names;
    }


}
