/*
 * Fetches task lists from a server, filters them by SIM presence and hands them to UI callbacks or
 * stores them locally. A boolean in process shared preferences marks the local cache as stale.
 * clearAllData deletes stored Task and TTTask data and sets that flag, which also broadcasts
 * ACTION_NEED_TO_SYNC_TTTASKS; completed fetches reset it. getTTTaskCpaList refetches when the
 * flag is set or the local store is empty, and otherwise screens the cached tasks. getInstance
 * swaps in the caller's context each time, so every method uses the most recently passed context.
 */
package com.obvelia.tt.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.Interaction.NetDataInteraction;
import com.obvelia.tt.task.Interaction.TTTaskLogic;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.Interaction.TaskParamsUtils;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.interfaces.onSerialOpenCpaListener;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncTTTaskOperator {

    public static final String TAG = SyncTTTaskOperator.class.getSimpleName();
    public static final boolean DEBUG = true;
    /**
     * Created on first use; its context is replaced on every getInstance call.
     */
    private static SyncTTTaskOperator instance;
    /**
     * Broadcast each time the sync flag is set to true.
     */
    public static final String ACTION_NEED_TO_SYNC_TTTASKS = "com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS";

    private SyncTTTaskOperator() {

    }

    /**
     * Used for every lookup and request; a later getInstance or setmContext call replaces it.
     */
    private Context mContext;

    public static SyncTTTaskOperator getInstance(Context context) {
        if (instance == null) {
            instance = new SyncTTTaskOperator();
        }
        // Runs even when the instance already exists, so the newest caller's context wins.
        instance.setmContext(context);
        return instance;
    }


    /**
     * Three paths: flag set clears and refetches; flag clear with cached tasks screens them
     * offline; flag clear with nothing cached fetches without clearing first.
     */
    public void getTTTaskCpaList(final TTTaskUILogic.TaskCallBack callBack) {

        if (isNeedToSynchronize()) {
            // Clearing first leaves the flag true, so a failed or interrupted fetch is retried on
            // the next call.
            clearAllData();
            SyncTTTasksFromNet(UserLogic.getInstance(mContext).getUserId(), UserLogic
                    .getInstance(mContext).getToken(), new onSerialOpenCpaListener() {

                @Override
                public void onComplete(List<TTTask> serialOpenCpaList) {

                    // The flag is reset for any completed fetch, including an empty one, before
                    // the callback runs.
                    needToSynchronize(false);
                    if (callBack != null) {
                        if (serialOpenCpaList != null && !serialOpenCpaList.isEmpty()) {
                            TTTaskScreenLogic.getInstance().ScreenTTTask(mContext, serialOpenCpaList, callBack);
                        } else {
                            // A null or empty result is reported straight to onSuccess with a null
                            // list instead of going through ScreenTTTask.
                            callBack.onSuccess(null, true);
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (callBack != null)
                        callBack.onFail(msg);
                }
            });
        } else {

            // With no callback and no sync needed, nothing is read or fetched.
            if (callBack != null) {

                // Reads every cached TTTask row; an empty result falls through to a network fetch.
                List<TTTask> ttTasks = GetLocalTTTasks();
                if (ttTasks != null && !ttTasks.isEmpty()) {
                    TTTaskScreenLogic.getInstance().ScreenTTTask(mContext, ttTasks, callBack);

                } else {
                    //网络数据刷新
                    SyncTTTasksFromNet(UserLogic.getInstance(mContext).getUserId(), UserLogic
                            .getInstance(mContext).getToken(), new onSerialOpenCpaListener() {

                        @Override
                        public void onComplete(List<TTTask> serialOpenCpaList) {

                            // The flag is already false on this path; the call still writes false.
                            needToSynchronize(false);
                            if (callBack != null) {
                                if (serialOpenCpaList != null && !serialOpenCpaList.isEmpty()) {
                                    TTTaskScreenLogic.getInstance().ScreenTTTask(mContext, serialOpenCpaList, callBack);
                                } else {
                                    callBack.onSuccess(null, true);
                                }
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            if (callBack != null)
                                callBack.onFail(msg);
                        }
                    });

                }
            }
        }
    }


    public List<TTTask> GetLocalTTTasks() {
        return TTTaskLogic.getInstance(mContext).queryAllTTTask();
    }

    /**
     * Static read that defaults to false when the key was never written, so the first call uses
     * the local path, which fetches if the cache is empty.
     */
    public static boolean isNeedToSynchronize() {
        return BossApplication.getProcessDataSPOperator().getValueByKey(
                "KEY_SP_NEED_TO_SYNC_TTTASK", false);
    }

    /**
     * Only true sends the broadcast; both values are written to process preferences.
     */
    public void needToSynchronize(boolean value) {

        if (value) {
            BossApplication.getBossApplication().sendBroadcast(new Intent(ACTION_NEED_TO_SYNC_TTTASKS));
        }
        BossApplication.getProcessDataSPOperator().putValue(
                "KEY_SP_NEED_TO_SYNC_TTTASK", value);
    }


    /**
     * 都小天上获取数据
     */
    public void SyncTTTasksFromNet(String muid, String mToken) {
        // Without a listener, the parsed TTTask list is dropped and the flag is left as it was;
        // only the Task object is saved.
        SyncTTTasksFromNet(muid, mToken, null);
    }

    private void SyncTTTasksFromNet(String muid, String mToken, final onSerialOpenCpaListener lis) {

        // checkParams fails on an empty user id or token or when there is no network; the same
        // message is shown and passed to onFailed, and no request is made.
        if (!checkParams(muid, mToken)) {

            NetDataInteraction.showToast("用户信息不存在,任务获取失败！");
            if (lis != null) {

                lis.onFailed("用户信息不存在,任务获取失败！");
            }
            return;
        }

        TaskParamsUtils mTaskParamsUtils = TaskParamsUtils.getInstance(mContext);
        String url = "https://tasks.example/boss-locker/task/data/currentTasks";

        // Request parameters are built from the user id and token.
        NetDataInteraction.request(url, mTaskParamsUtils.getBasicParams(muid, mToken), new CallBack() {

            @Override
            public void onSuccess(String jsonData) {
                // A response that passes isGoodJson is parsed; any other response goes to
                // onFailed.
                if (GsonUtils.isGoodJson(jsonData)) {

                    JSONObject mJSONObject = null;

                    List<TTTask> serialOpenCPABeanList = new ArrayList<TTTask>();
                    try {
                        mJSONObject = new JSONObject(jsonData);
                        // A response without "task", or with a result other than "000", still
                        // completes with an empty list rather than failing; a "task" key with no
                        // "result" key throws and goes to onFailed.
                        if (mJSONObject.has("task")) {
                            String result = mJSONObject.getString("result");
                            if (result.equals("000")) {
                                JSONObject taskObject = mJSONObject.getJSONObject("task");
                                if (taskObject.has("data")) {
                                    String data = taskObject.getString("data");
                                    // An absent or "null" data string yields an empty list, but
                                    // the Task object below is still saved.
                                    if (data == null || data.equals("null")) {
                                    } else {
                                        // data is read as a string and parsed again, so a value
                                        // that is not a JSON array throws and reaches onFailed.
                                        JSONArray jsonArray = new JSONArray(data);
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject json = jsonArray.getJSONObject(i);
                                                TTTask bean = TTTaskScreenLogic.
                                                        saveTaskDataFromMap(json);
                                                // An entry is left out only when it asks for SIM
                                                // filtering and the firmware IMSI is empty; every
                                                // other result, including a null from
                                                // saveTaskDataFromMap, is added.
                                                if (bean != null && bean.isFilterBySim()) {
                                                    if (TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance
                                                            (mContext).getFirmware().getImsi())) {

                                                    } else {

                                                        serialOpenCPABeanList.add(bean);
                                                    }
                                                } else {

                                                    serialOpenCPABeanList.add(bean);
                                                }
                                            }
                                        }
                                    }

                                }
                                // The whole task object, data included, is also mapped onto Task
                                // and stored, replacing the local task record.
                                Task cateTask = GsonUtils.loadAs(taskObject.toString(), Task.class);
                                if (cateTask != null) {
                                    TaskLogic.getInstance(mContext).saveTask(cateTask);
                                }
                            } else {
                            }
                        } else {
                        }

                    } catch (Exception ex) {
                        // Any parse or save exception ends the callback here with the exception
                        // text, and onComplete is not called.
                        if (lis != null) {

                            lis.onFailed(ex.toString());
                        }
                        return;
                    }

                    // Reached only when parsing finished without an exception.
                    if (lis != null) {

                        lis.onComplete(serialOpenCPABeanList);
                    }
                } else if (lis != null) {

                    lis.onFailed(jsonData);
                }
            }

            @Override
            public void onFailure(String jsonData) {

                // The toast and onFailed both carry the raw failure text.
                NetDataInteraction.showToast("任务数据获取失败 ： " + jsonData);
                if (lis != null) {

                    lis.onFailed(jsonData);
                }

            }

        });
    }

    /**
     * 小天推荐CPA获取
     */
    public void SycnRecommendCpa(String muid, String mToken) {
        // Clearing here sets the sync flag to true; it is reset once fetched tasks have been
        // saved.
        if (checkParams(muid, mToken)) {
            clearAllData();
            // Request parameters come from getRecommendCPAList; the user id and token only gate
            // the call.
            ParamsUtils mParamsUtils = ParamsUtils.getInstance(mContext);
            String url = "https://tasks.example/boss-locker/task/data/currentTasks";
            NetDataInteraction.request(url, mParamsUtils.getRecommendCPAList(), new CallBack() {
                @Override
                public void onSuccess(String jsonData) {
                    if (GsonUtils.isGoodJson(jsonData)) {
                        JSONObject mJSONObject = null;
                        List<TTTask> serialOpenCPABeanList = new ArrayList<TTTask>();
                        try {
                            mJSONObject = new JSONObject(jsonData);
                            if (mJSONObject.has("task")) {
                                String result = mJSONObject.getString("result");
                                if (result.equals("000")) {
                                    JSONObject taskObject = mJSONObject.getJSONObject("task");
                                    if (taskObject.has("data")) {
                                        String data = taskObject.getString("data");
                                        if (data == null || data.equals("null")) {

                                        } else {
                                            JSONArray jsonArray = new JSONArray(data);
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject json = jsonArray.getJSONObject(i);
                                                    TTTask bean = TTTaskScreenLogic.saveTaskDataFromMap(json);
                                                    if (bean != null && bean.isFilterBySim()) {
                                                        if (TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(mContext).
                                                                getFirmware().getImsi())) {

                                                        } else {

                                                            serialOpenCPABeanList.add(bean);
                                                        }
                                                    } else {

                                                        serialOpenCPABeanList.add(bean);
                                                    }

                                                }
                                                // Tasks are saved and the success broadcast is sent
                                                // only when at least one task is kept. A bad result,
                                                // empty data, request failure or exception leaves
                                                // the store cleared and the flag true, so the next
                                                // getTTTaskCpaList refetches.
                                                if (serialOpenCPABeanList != null && serialOpenCPABeanList.size() > 0) {
                                                    for (TTTask tt : serialOpenCPABeanList) {

                                                        TTTaskLogic.getInstance(mContext).saveTTTask(tt);
                                                    }
                                                    // Reset only after every kept task has been saved.
                                                    needToSynchronize(false);
                                                    mContext.sendBroadcast(new Intent("bc_action_xiaotian_task.get.success"));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                // Nothing is reported on failure, and the data cleared above stays cleared.
                @Override
                public void onFailure(String jsonData) {
                }
            });

        }
    }

    /**
     * True only when both values are non-null and non-empty and NetUtils reports a network
     * connection.
     */
    public boolean checkParams(String muid, String mToken) {
        if (muid != null && !muid.equals("") && mToken != null && !mToken.equals("")
                && NetUtils.getInstance(mContext).hasNetWork()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Deletes stored Task and TTTask data, clears the saved task id, then sets the flag, which
     * also sends the sync broadcast.
     */
    public void clearAllData() {

        TaskLogic.getInstance(mContext).delTask();
        TTTaskLogic.getInstance(mContext).delTTTask();
        NetDataInteraction.getInstance().saveTaskId("");
        needToSynchronize(true);
    }


    /**
     * Public setter; replaces the context that every later lookup and request uses.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }


}
