/*
 * Fetches the current task list from a server, rebuilds the local task tables from it, and then
 * reconciles the stored CPA entries against the server's record of work already done. Execute
 * posts the caller's params. On success, handleOnSuccess runs ParsedTask on a background thread;
 * ParsedTask clears old data, saves the tasks and leaves the id of the "004" task in cpaid.
 * ExecuteGetAlreadyDoneTask then sends that id, and its response drives UpdateLocalTTTaskTabInfo
 * to delete or advance each stored TTTask. ExecuteGetDepthTask builds TTTasks for a listener
 * without saving them. CheckVersionFilter judges a version-rule JSON using three fields that each
 * call resets.
 */
package com.obvelia.tt.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.unlock.boss.client.Logic.SignTaskLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.Interaction.NetDataInteraction;
import com.obvelia.tt.task.Interaction.TTTaskLogic;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.interfaces.onSerialOpenCpaListener;
import com.obvelia.tt.task.monitor.TaskService;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.CpaAdaptVersion;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrTask {

    public static final String TAG = GetCurrTask.class.getSimpleName();
    private Context mContext;
    private static GetCurrTask mGetCurrTask;
    /**
     * Scratch results of ParseCpaVersionJson. Its branches are exclusive, so after one parse at
     * most one of WithinVerList, WithoutVerList and cpaver is non-null. initParseCpaVersionObj
     * resets all three before each CheckVersionFilter call.
     */
    private List<String> WithinVerList = null;
    private List<String> WithoutVerList = null;
    private CpaAdaptVersion cpaver = null;
    /**
     * Id of the "004" task from the last parsed list. It is sent as "tid" and saved as the task id
     * after each successful fetch. clearAllData resets it to empty, so it stays empty when a list
     * has no "004" task.
     */
    private String cpaid = "";

    private GetCurrTask(Context c) {
        mContext = c;
    }

    /**
     * Lazily created single instance. Only the context passed on the first call is stored;
     * contexts passed on later calls are ignored.
     */
    public static GetCurrTask getInstance(Context c) {
        if (mGetCurrTask == null) {
            mGetCurrTask = new GetCurrTask(c);
        }
        return mGetCurrTask;
    }

    /**
     * The same params object is later handed to ExecuteGetAlreadyDoneTask, which adds a "tid" key
     * to it, so the caller's JSONObject is changed after a successful fetch.
     */
    public void Execute(final JSONObject params) {
        String url = "http://server.example/task/shelf/list";

        NetDataInteraction.request(url, params, new CallBack() {
            @Override
            public void onSuccess(String jsonData) {
                Log.e(TAG, "任务成功返回数据 jsonData is : " + jsonData);
                LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "获取任务成功返回数据", LogType.ERROR, "任务成功返回数据 " + jsonData);

                // Only bodies that pass GsonUtils.isGoodJson are processed; any other body is
                // logged above and handled no further in this callback.
                if (GsonUtils.isGoodJson(jsonData)) {
                    handleOnSuccess(jsonData, params);
                }
            }

            @Override
            public void onFailure(String error) {
                // Timeouts are recognised by the prefix of the error text and get their own
                // broadcast action, so receivers can tell them apart from other failures.
                if (error.startsWith("error: 网络连接超时(TimeoutError)")) {
                    mContext.sendBroadcast(new Intent("bc_action_xiaotian_task.get.timeout"));
                } else {
                    mContext.sendBroadcast(new Intent("bc_action_xiaotian_task.get.failure"));
                }
                NetDataInteraction.showToast("任务获取失败 ： " + error);
                // The service is stopped on every failure, before any retry is started below.
                mContext.stopService(new Intent(mContext, TaskService.class));

                // A single retry: if the flag is false, the service is restarted with
                // ACTION_GET_TASK and the flag is set to true, so a second failure in a row does
                // not retry again. The flag goes back to false only through clearAllData, which
                // ParsedTask calls after it parses a task list.
                boolean regetflag = NetDataInteraction.getInstance().getBooleanValue("db_key_is_reget_task");
                if (!regetflag) {
                    Intent intent = new Intent(TaskService.ACTION_GET_TASK);
                    intent.setClass(mContext, TaskService.class);
                    TaskService.startTaskService(mContext, intent);
                    NetDataInteraction.getInstance().saveValue("db_key_is_reget_task", true);
                }
                YmengLogUtils.get_tast_error(mContext);
            }
        });
    }


    /**
     * The order inside run matters: ParsedTask must set cpaid before ExecuteGetAlreadyDoneTask
     * reads it. The success broadcast and the service stop follow as soon as the second request
     * has been started, before its response updates any TTTask rows.
     */
    public void handleOnSuccess(final String jsonData, final JSONObject params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetDataInteraction.getInstance().saveValue("db_local_lockscreen_task_update_state", true);
                ParsedTask(jsonData);
                // cpaid is whatever ParsedTask left in it. That is the empty string if the list
                // had no "004" task, or the previous value if parsing stopped before clearAllData
                // ran.
                ExecuteGetAlreadyDoneTask(params, cpaid);

                NetDataInteraction.getInstance().saveTaskId(cpaid);
                NetDataInteraction.getInstance().saveValue("db_key_last_update_task_date", TimeUtils.getDateForCurrent());
                mContext.sendBroadcast(new Intent("bc_action_xiaotian_task.get.success"));
                Log.e(TAG, "发送获取任务成功的广播");
                mContext.stopService(new Intent(mContext, TaskService.class));
                YmengLogUtils.get_tast(mContext);
            }
        }).start();
    }


    /***
     * 获取已经做过的任务信息
     */
    public void ExecuteGetAlreadyDoneTask(final JSONObject params, String tid) {
        try {
            Log.e(TAG, "ExecuteGetAlreadyDoneTask 任务id IS : " + tid);
            // put replaces any earlier "tid" in the shared params object.
            params.put("tid", tid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://server.example/task/data/search";
        NetDataInteraction.request(url, params, new CallBack() {
            @Override
            public void onSuccess(String jsonData) {
                Log.e(TAG, "已经做过的任务数据 jsonData is : " + jsonData);
                if (GsonUtils.isGoodJson(jsonData)) {
                    try {
                        // Works on the TTTask rows that ParsedTask has just written, each starting
                        // with AlreadyDoneTime 0.
                        UpdateLocalTTTaskTabInfo(jsonData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ExecuteGetAlreadyDoneTask 服务器返回数据解析失败！！！");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only a toast is shown; the TTTask rows keep the values ParsedTask
                // saved.
                NetDataInteraction.showToast("已经做过的任务数据 获取失败 ： " + error);
            }
        });
    }


    /**
     * 获取深度任务信息
     */
    public void ExecuteGetDepthTask(final JSONObject params, final onSerialOpenCpaListener onSerialOpenCpaListener) {
        // The listener receives the TTTasks parsed from the "data" array. The list is empty when
        // result is not "000", data is JSON null, the array is empty or the first element fails. A
        // failure part-way leaves the elements parsed so far. Elements that GetTaskDataFromMap
        // cannot convert are added as null. If the body fails the JSON check, the listener is not
        // called at all.
        String url = "http://server.example/task/data/deepTasks";

        NetDataInteraction.request(url, params, new CallBack() {
            @Override
            public void onSuccess(String jsonData) {
                Log.e(TAG, "深度任务数据获取成功 jsonData is : " + jsonData);
                if (GsonUtils.isGoodJson(jsonData)) {
                    List<TTTask> serialOpenCPABeanList = new ArrayList<TTTask>();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // "result" is read with getString even though only "data" is checked by
                        // has; a missing "result" throws and lands in the catch below, giving an
                        // empty list.
                        if (jsonObject.has("data") && jsonObject.getString("result").equals("000")) {

                            String data = jsonObject.getString("data");
                            // The android.util JSONObject.getString returns the text "null" for a
                            // JSON null value, which is why the string comparison is needed here.
                            if (data == null || data.equals("null")) {
                                Log.e(TAG, "深度任务 data is : " + data);
                            } else {
                                JSONArray jsonArray = new JSONArray(data);

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        TTTask taskData = GetTaskDataFromMap(json);

                                        serialOpenCPABeanList.add(taskData);
                                    }
                                } else {
                                    Log.e(TAG, "jsonArray lenght == 0");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("test", "解析错误: " + e.getMessage());
                    }
                    if (onSerialOpenCpaListener != null) {
                        onSerialOpenCpaListener.onComplete(serialOpenCPABeanList);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the listener gets onFailed and then onComplete(null). A null list
                // therefore marks the failure path, because the success path always passes a list.
                NetDataInteraction.showToast("深度任务数据获取失败 ： " + error);

                if (onSerialOpenCpaListener != null) {
                    onSerialOpenCpaListener.onFailed(error);
                }

                if (onSerialOpenCpaListener != null) {
                    onSerialOpenCpaListener.onComplete(null);
                }
            }
        });
    }

    /**
     * Returns the value of whichever entry the map's iterator yields last, so a one-entry map
     * gives its only broadcast. A null or empty map gives null.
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
     * For each stored TTTask whose id is a key of "dataInfo" with a non-empty array of broadcast
     * records, the task is either saved with a new monitored broadcast or deleted. A record logged
     * today deletes it. A single "inst" record moves it to "serial_open_0". Records typed
     * "serial_open_N" move it to N+1. Tasks whose id is absent from dataInfo are left as they are.
     * Any exception, for example a non-numeric serial suffix, stops the whole pass for the
     * remaining tasks.
     */
    public void UpdateLocalTTTaskTabInfo(String json) {
        // Read once before the loop; the package check near the end of each task compares against
        // this snapshot, not against values appended during this pass.
        String value = NetDataInteraction.getInstance().getValue("boss_key_already_done_pk_name");
        try {
            String localAlreadyExecCpaPkName = value;

            JSONObject jsonObj = new JSONObject(json);
            String result = jsonObj.getString("result");

            JSONObject dataInfo = null;
            // When result is not "000" or "dataInfo" is missing, no row is changed.
            if (result != null && result.equals("000")) {
                List<TTTask> allTTTask = TTTaskLogic.getInstance(mContext).queryAllTTTask();
                if (jsonObj.has("dataInfo")) {
                    dataInfo = jsonObj.getJSONObject("dataInfo");

                    if (allTTTask != null) {
                        for (TTTask tttask : allTTTask) {
                            boolean isUpdate = false;
                            // Highest serial applied so far for this task, so an earlier step
                            // cannot move the monitored broadcast backward. For records
                            // serial_open_2 then serial_open_1, the second has 1 < 2 and is
                            // skipped.
                            int serial_index = 0;//当前已经到了几个广播了

                            Broadcast broadcast = null;

                            if (dataInfo.has(tttask.getId())) {
                                JSONArray jsonArray = dataInfo.getJSONArray(tttask.getId());

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        broadcast = GsonUtils.loadAs(jsonArray.getString(i), Broadcast.class);

                                        if (broadcast != null) {
                                            String type = broadcast.getType();//广播类型的标示符

                                            Log.e(TAG, "当前广播类型 type ：" + type + " == broadcast.getLogDate() is： " + broadcast.getLogDate());

                                            // A plain substring test against today's date text.
                                            // The break leaves isUpdate false, so the step after
                                            // the loop also takes the delete branch.
                                            if (broadcast.getLogDate() != null && broadcast.getLogDate().contains(TimeUtils.getDateForCurrent())) {//今天已经做过的任务，直接删除掉任务
                                                isUpdate = false;
                                                TTTaskLogic.getInstance(mContext).delTTTask(tttask);
                                                break;
                                            } else {
                                                if (type != null && !type.equals("")) {
                                                    Log.e(TAG, "jsonArray.length() is : " + jsonArray.length());

                                                    // A single "inst" record means the first step is
                                                    // done. The task then waits for the "serial_open_0"
                                                    // entry of its own broadcast map and counts one
                                                    // completion. The code treats a null result or the
                                                    // text "null" as no match.
                                                    if (jsonArray.length() == 1 && type.equals("inst")) {
                                                        try {
                                                            String currbc = tttask.getBroadcast();
                                                            String bc = GsonUtils.toJson(converCurrBroadcast(currbc).get("serial_open_0"));
                                                            Log.e(TAG, "currbc is : " + currbc);
                                                            Log.e(TAG, "bc is : " + bc);

                                                            if (bc != null && !bc.equals("null")) {
                                                                Log.e(TAG, "找到当前需要监听的广播是 ： " + bc);

                                                                tttask.setAlreadyDoneTime(1);
                                                                tttask.setCurrMonitorBc(bc);

                                                                isUpdate = true;
                                                            } else {
                                                                Log.e(TAG, "找不到匹配的广播类型！！！");
                                                                isUpdate = false;
                                                            }
                                                        } catch (Exception e) {
                                                            isUpdate = false;
                                                        }
                                                        break;
                                                    } else if (jsonArray.length() > 1 && type.startsWith("serial_open_")) {
                                                        // Takes the number after the prefix. For
                                                        // "serial_open_3" that is 3, so the next broadcast
                                                        // looked up is "serial_open_4" and AlreadyDoneTime
                                                        // becomes 4.
                                                        int SerialNums = Integer.parseInt(type.replace("serial_open_", ""));

                                                        Log.e(TAG, "SerialNums is： " + SerialNums + " serial_index is :" + serial_index);

                                                        // Uses >= so a repeated serial is applied again. A
                                                        // lower serial than one already seen is skipped.
                                                        if (SerialNums >= serial_index) {// 说明已经做过的任务数>=深度数，那么久表明当前需要监听的广播可能要更新了

                                                            serial_index = SerialNums;
                                                            String currSerial = "serial_open_" + (SerialNums + 1);

                                                            String currbc = tttask.getBroadcast();

                                                            Log.e(TAG, "currSerial IS : " + currSerial);
                                                            tttask.setAlreadyDoneTime(SerialNums + 1);

                                                            // With no broadcast text on the task,
                                                            // AlreadyDoneTime is still advanced but isUpdate
                                                            // keeps its earlier value.
                                                            if (currbc != null && !currbc.equals("")) {
                                                                try {
                                                                    String bc = GsonUtils.toJson(converCurrBroadcast(currbc).get(currSerial));

                                                                    Log.e(TAG, "currbc is : " + currbc);
                                                                    Log.e(TAG, "bc is : " + bc);

                                                                    if (bc != null && !bc.equals("null")) {
                                                                        tttask.setCurrMonitorBc(bc);
                                                                        isUpdate = true;
                                                                    } else {
                                                                        Log.e(TAG, "找不到匹配的广播类型！！！");
                                                                        isUpdate = false;
                                                                    }
                                                                } catch (Exception e) {
                                                                    isUpdate = false;//是否更新当前任务标示符
                                                                    Log.e(TAG, "找不到匹配的广播类型！！！Exception　");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Runs for every task that had records, whether it is kept or
                                    // deleted. The stored string grows by one package per new
                                    // name.
                                    if (!localAlreadyExecCpaPkName.contains(tttask.getPkg())) {
                                        updatePkNameForAlreadyDoneCpaTask(tttask.getPkg());//不包含，那么就记录下来
                                    }

                                    // The task is saved with one chance left. Its last commit time
                                    // comes from broadcast, which holds the record loaded in the
                                    // last loop iteration that ran, not necessarily the one that
                                    // set isUpdate.
                                    if (isUpdate) {
                                        Log.e(TAG, "更新当前任务！！！ " + tttask.getName());
                                        tttask.setLeftChance("1");
                                        assert broadcast != null;
                                        tttask.setLastCommitTime(DateUtils.ConverStringDataToLong(broadcast.getLogDate()));

                                        TTTaskLogic.getInstance(mContext).saveTTTask(tttask);
                                    } else {
                                        Log.e(TAG, "删除当前task " + tttask.getName());
                                        TTTaskLogic.getInstance(mContext).delTTTask(tttask);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录已经做过的CPA任务包名
     *
     * @param name
     */
    public void updatePkNameForAlreadyDoneCpaTask(String name) {
        // Names are joined with "_" onto the stored text. From "" the first call gives "_a" and
        // the next gives "_a_b". Lookups elsewhere are substring tests, so a name contained in a
        // longer stored name counts as recorded.
        String pkname = NetDataInteraction.getInstance().getValue("boss_key_already_done_pk_name");

        pkname = pkname + "_";
        pkname = pkname + name;
        NetDataInteraction.getInstance().saveValue("boss_key_already_done_pk_name", pkname);
    }


    /**
     * @param taskMap
     * @return 是否转换成功
     */
    private boolean convertTaskDataForSaveToSqlite(Map<String, String> taskMap) {
        // Turns one string map into a TTTask by a JSON round trip, then sets derived fields and
        // saves the row. The monitored broadcast is the "inst" entry of the task's broadcast map,
        // and becomes the text "null" if that lookup throws. Counters start at zero with one
        // chance left. Any exception, including a failed save or a non-numeric config value, makes
        // the method return false with nothing logged here.
        boolean saved = false;
        try {
            String json = GsonUtils.toJson(taskMap);
            Log.e(TAG, "转换前数据 ： " + json);

            //从服务器返回的json保存之前需要进行一定的转换，主要是需要做过的广播任务的广播内容
            TTTask tempdata = new Gson().fromJson(json, new TypeToken<TTTask>() {
            }.getType());

            String currbc = tempdata.getBroadcast();//取出上次需要监听的广播-单个广播
            if (currbc != null && !currbc.equals("")) {
                try {
                    tempdata.setCurrMonitorBc(GsonUtils.toJson(converCurrBroadcast(currbc).get("inst")));
                } catch (Exception e) {
                    tempdata.setCurrMonitorBc("null");
                }
            }

            Log.e(TAG, "convertTaskDataForSaveToSqlite     type : " + tempdata.getType());

            tempdata.setAlreadyDoneTime(0);
            tempdata.setLeftChance(String.valueOf(1));

            //额外签到奖励 和 是否展示任务
            String configs = GsonUtils.getResult(json,"configs");
            if (configs != null && !configs.equals("")) {
                JSONObject jsonObject = new JSONObject(configs);

                if (jsonObject != null && jsonObject.has("extraSignGain")) {
                    tempdata.setExtraSignGain(jsonObject.getInt("extraSignGain"));
                } else {
                    // extraSignGain defaults to 100 when configs is absent or lacks the key.
                    // show_flag has no default and keeps whatever the round trip produced.
                    tempdata.setExtraSignGain(100);
                }

                if (jsonObject != null && jsonObject.has("show_flag")) {
                    tempdata.setShow_flag(jsonObject.getInt("show_flag"));
                }
            } else {
                tempdata.setExtraSignGain(100);
            }

            Log.e(TAG, "转换后数据 ： " + GsonUtils.toJson(tempdata));

            TTTaskLogic.getInstance(mContext).saveTTTask(tempdata);
            saved = true;
        } catch (Exception e) {
        }
        return saved;
    }


    /**
     * Same conversion as convertTaskDataForSaveToSqlite, except the monitored broadcast is the
     * last entry of the broadcast map rather than "inst", and nothing is saved. Any failure, such
     * as loadAs yielding null, returns null.
     */
    private TTTask GetTaskDataFromMap(JSONObject taskMap) {
        TTTask tempdata = null;
        try {
            Log.e(TAG, "转换前数据 ： " + taskMap.toString());

            //从服务器返回的json保存之前需要进行一定的转换，主要是需要做过的广播任务的广播内容
            tempdata = GsonUtils.loadAs(taskMap.toString(), TTTask.class);

            String currbc = tempdata.getBroadcast();//取出上次需要监听的广播-单个广播
            if (currbc != null && !currbc.equals("")) {
                try {
                    tempdata.setCurrMonitorBc(GsonUtils.toJson(getBroadcastByBroadcastMap(converCurrBroadcast(currbc))));
                } catch (Exception e) {
                    tempdata.setCurrMonitorBc("null");
                }
            }

            tempdata.setAlreadyDoneTime(0);
            tempdata.setLeftChance(String.valueOf(1));
        } catch (Exception e) {
            tempdata = null;
        }
        return tempdata;
    }


    /**
     * 返回广播内容
     *
     * @param bcJson
     */
    public Map<String, Broadcast> converCurrBroadcast(String bcJson) {
        // A parse exception leaves the empty map. Gson returns null for empty or "null" input, so
        // callers can also receive null; their .get calls then throw into their own catch blocks.
        Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
        try {
            tempmap = new Gson().fromJson(bcJson, new TypeToken<Map<String, Broadcast>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempmap;
    }

    //将解析完成的每日数据 存放到  手机数据库当中保存
    public void convertMapToList(List<Map<String, String>> data) {
        // A null list arrives when the task's data could not be read into a list by Gson in
        // ParsedTask.
        if (data == null) {
            Log.e(TAG, "cpa 对象为空！！！");
            return;
        } else {
            // Each map is converted and saved on its own. A failure is logged with that entry's
            // "name", and the remaining maps are still processed.
            for (Map<String, String> map : data) {
                boolean savetttaskflag = convertTaskDataForSaveToSqlite(map);

                if (savetttaskflag) {
                    Log.e(TAG, "cpa data 数据保存转换成功");
                } else {
                    Log.e(TAG, "cpa data 数据保存转换失败");
                    LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "任务转换", LogType.ERROR, "任务数据转换失败 " + map.get("name"));
                }
            }

            List<TTTask> alltttask = new ArrayList<TTTask>();
            // Everything from here on only logs the stored rows.
            List<TTTask> tttask = TTTaskLogic.getInstance(mContext).queryAllTTTask();

            Log.e(TAG, "tttask IS : " + GsonUtils.toJson(tttask));

            for (TTTask task : tttask) {
                Log.e(TAG, "task IS : " + GsonUtils.toJson(task));
            }
        }
    }


    /**
     * Precedence is within, then without, then the min/max range. The answer defaults to true when
     * no rule was parsed or parsing failed. For example, {"within":["2.1","2.3"]} with current
     * version "2.2" gives false. For a range, both PhoneUtils comparisons must hold.
     */
    public boolean CheckVersionFilter(String verJson) {
        boolean canShow = true;
        String currVer = PhoneBaseInfoUtils.getInstance(mContext).getPhoneAppVersion(mContext.getPackageName());

        initParseCpaVersionObj();
        ParseCpaVersionJson(verJson);

        if (WithinVerList != null && WithinVerList.size() > 0) {
            if (WithinVerList.contains(currVer)) {
                Log.e(TAG, "包含关系 ： 可以展示！");
                canShow = true;
            } else {
                Log.e(TAG, "包含关系 ： 不可以展示！");
                canShow = false;
            }
        } else if (WithoutVerList != null && WithoutVerList.size() > 0) {
            if (WithoutVerList.contains(currVer)) {
                Log.e(TAG, "不包含关系 ： 不可以展示！");
                canShow = false;
            } else {
                Log.e(TAG, "不包含关系 ： 可以展示！");
                canShow = true;
            }
        } else if (cpaver != null) {
            if (PhoneUtils.judgeVersion(currVer,cpaver.getMin())
					&& PhoneUtils.judgeVersionless(cpaver.getMax(),currVer)) {
                Log.e(TAG, "区间关系 ： 可以展示！");
                canShow = true;
            } else {
                Log.e(TAG, "区间关系 ： 不可以展示！");
                canShow = false;
            }
        }

        return canShow;
    }

    /**
     * ParsedTask calls this before saving a new list. Each successful fetch therefore wipes both
     * task tables, the retry flag, the update flag, cpaid and the recorded package history.
     */
    public void clearAllData() {
        TaskLogic.getInstance(mContext).delTask();
        TTTaskLogic.getInstance(mContext).delTTTask();

        NetDataInteraction.getInstance().saveValue("db_local_lockscreen_task_update_state", false);
        NetDataInteraction.getInstance().saveValue("db_key_is_reget_task", false);

        NetDataInteraction.getInstance().saveValue("boss_key_already_done_pk_name", "");
        Log.e(TAG, "小天任务清除！");

        cpaid = "";
    }

    /**
     * Only a body with result "000" and a non-null "tasks" value clears and rewrites the stored
     * tasks. A missing "tasks" key throws JSONException before anything is cleared. Types other
     * than "004", "007" and "014" are dropped after the clear.
     */
    public void ParsedTask(String taskjson) {
        LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "任务数据-服务器返回", LogType.INFO, taskjson);
        try {
            JSONObject jsonObj = new JSONObject(taskjson);
            String result = jsonObj.getString("result");

            String tasks = jsonObj.getString("tasks");
            Log.e(TAG, "ParsedTask resultTask is : " + tasks);

            if (tasks != null && !tasks.equals("null")) {
                if (result != null && result.equals("000")) {
                    LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "任务数据-服务器返回 tasks ", LogType.INFO, tasks);

                    List<Task> TaskListCurrDay = new Gson().fromJson(tasks, new TypeToken<List<Task>>() {
                    }.getType());

                    Log.e(TAG, "TaskListCurrDay size is : " + TaskListCurrDay.size());

                    // The clear happens before the loop, so the previous rows are gone even if
                    // later conversions fail.
                    clearAllData();//数据库刷新之前，首先清空历史数据。
                    for (Task task : TaskListCurrDay) {
                        Log.e(TAG, "task name is : " + task.getType());
                        Log.e(TAG, "task config is : " + task.getConfig());
                        Log.e(TAG, "task :" + new Gson().toJson(task));

                        if (task.getType().equals("004")) {
                            Log.e(TAG, "***********((((((((^^^^^^^^^^^^^^%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                            Log.e(TAG, "task 004 >>> " + GsonUtils.toJson(task));
                            // With several "004" tasks, cpaid ends up as the id of the last one.
                            cpaid = task.getId();
                            task.setCreateDate(TimeUtils.getDateForCurrent());
                            task.setAlreadyDoneTime(0);
                            TaskLogic.getInstance(mContext).saveTask(task);

                            List<Map<String, String>> cpadata = new ArrayList<Map<String, String>>();
                            try {
                                // The task's data is a JSON array of string maps. On a parse
                                // exception cpadata stays the empty list. A null result from Gson
                                // goes on as null and is logged in convertMapToList.
                                cpadata = new Gson().fromJson(task.getData(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "任务数据-解析 ", LogType.INFO, "任务解析失败--》" + e.getMessage());
                            }
                            Log.e(TAG, "cpa size is : " + (cpadata == null ? 0 : cpadata.size()));
                            convertMapToList(cpadata);
                        } else if (task.getType().equals("007")) {
                            Log.e(TAG, "task : " + GsonUtils.toJson(task));
                            task.setAlreadyDoneTime(0);
                            task.setCreateDate(TimeUtils.getDateForCurrent());
                            TaskLogic.getInstance(mContext).saveTask(task);

                        } else if (task.getType().equals("014")) {
                            Log.e(TAG, "task 014 : " + GsonUtils.toJson(task));
                            // "014" tasks go only to SignTaskLogic and are not written through
                            // TaskLogic.
                            SignTaskLogic.getInstance().saveSignTask(task);
                        }
                    }

                    // This query and the loop after it only log what was stored.
                    List<Task> testtask = TaskLogic.getInstance(mContext).queryAllTask();
                    if (testtask != null) {
                        Log.e(TAG, "testtask SIZE IS : " + testtask.size());
                    }

                    if (testtask != null) {
                        for (Task tasktest : testtask) {
                            Log.e(TAG, "测试数据 ： " + GsonUtils.toJson(tasktest));
                        }
                    }
                } else {
                    Log.e(TAG, "解析任务json时候result is： " + result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the results of a previous parse so an old rule cannot apply to the next
     * CheckVersionFilter call.
     */
    public void initParseCpaVersionObj() {
        if (WithinVerList != null) {
            WithinVerList.clear();
            WithinVerList = null;
        }

        if (WithoutVerList != null) {
            WithoutVerList.clear();
            WithoutVerList = null;
        }

        if (cpaver != null) {
            cpaver = null;
        }
    }

    /**
     * 解析cpa 版本信息
     *
     * @param verJson
     */
    public void ParseCpaVersionJson(String verJson) {
        // A null or empty string leaves all three fields null, so CheckVersionFilter returns true.
        if (verJson != null && !verJson.equals("")) {
            boolean goodJson = GsonUtils.isGoodJson(verJson);
            try {
                if (goodJson) {
                    JSONObject newsObject = new JSONObject(verJson);

                    // The branch is chosen by a substring search of the raw text, not by key
                    // lookup. The range test comes first, so text containing both "max" and "min"
                    // anywhere takes it. If those keys are then missing, getString throws and
                    // cpaver stays null.
                    if (verJson.contains("max") && verJson.contains("min")) {
                        Log.e(TAG, "最高版本 ： " + newsObject.getString("max"));
                        Log.e(TAG, "最低版本 ： " + newsObject.getString("min"));

                        cpaver = new CpaAdaptVersion();
                        cpaver.setMax(newsObject.getString("max"));
                        cpaver.setMin(newsObject.getString("min"));
                    } else if (verJson.contains("within")) {
                        try {
                            // The list is created before the array is read. If "within" is not an
                            // array, the list stays empty and CheckVersionFilter falls through to
                            // the other, null, rules.
                            WithinVerList = new ArrayList<String>();
                            JSONArray withinlist = newsObject.getJSONArray("within");
                            for (int i = 0; i < withinlist.length(); i++) {
                                Log.e(TAG, "包含： " + withinlist.getString(i));
                                // Duplicate versions are added only once.
                                if (!WithinVerList.contains(withinlist.getString(i))) {
                                    WithinVerList.add(withinlist.getString(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "数据解析失败！！！！");
                        }
                    } else if (verJson.contains("without")) {
                        try {
                            // Same pattern as the "within" branch: an unreadable array leaves an
                            // empty list, which CheckVersionFilter ignores.
                            WithoutVerList = new ArrayList<String>();
                            JSONArray withoutlist = newsObject.getJSONArray("without");
                            for (int i = 0; i < withoutlist.length(); i++) {
                                Log.e(TAG, "不包含： " + withoutlist.getString(i));
                                if (!WithoutVerList.contains(withoutlist.getString(i))) {
                                    WithoutVerList.add(withoutlist.getString(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "数据解析失败！！！！");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
