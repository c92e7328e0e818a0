/*
 * Acts as the static entry point of a task SDK. It loads credentials, starts a background service
 * once an init-success event arrives, runs app tasks (apply, download, install, open) and submits
 * screenshot-and-text tasks. All methods share static state: a weak application context in
 * InitPrefs.contextRef, the single active task and its listener in ServiceManager, and
 * permissionCheckTask, which start() creates and which startTask and startDeepTask require. The
 * required order is an initAd overload, then the init-success event, then task calls. onExit
 * resets this state and clears every EventBus listener, so initAd must run again afterwards.
 * Submission needs a stored step of "1", then uploads any new screenshots one at a time through a
 * Handler message chain before the final submit.
 */
package com.mx.zenbeno.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mx.zenbeno.R;
import com.mx.zenbeno.config.ErrorMessages;
import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.config.StatusCodes;
import com.mx.zenbeno.data.AdTaskModel;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.data.TaskDetailBean;
import com.mx.zenbeno.data.TaskSubmitBean;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.download.ProgressListener;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.task.listener.JsonTaskListener;
import com.mx.zenbeno.task.listener.PointsChangListener;
import com.mx.zenbeno.task.listener.TaskCallback;
import com.mx.zenbeno.task.listener.TaskListener;
import com.mx.zenbeno.task.listener.TaskResultListener;
import com.mx.zenbeno.task.n.Api;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.task.util.AppUtil;
import com.mx.zenbeno.task.util.Uploader;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.FileUtils2;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.Logger2;
import com.mx.zenbeno.util.StringUtils2;
import com.mx.zenbeno.view.activity.MxTaskDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApptaskManager {

    static {
        // Runs when the class is first initialized; if the library cannot be loaded, the resulting
        // Error surfaces on the first use of any member of this class.
        System.loadLibrary("xmsdklib");
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class
     * and throws if that thread has none; it schedules the PermissionCheckTask retries.
     */
    protected static Handler handler = new Handler();
    /**
     * The single usage-access dialog; while it is showing, checkPermission returns false at once,
     * and it is set back to null on cancel or when the second button finds the permission still
     * missing.
     */
    private static AlertDialog alertDialog;
    /**
     * Starts at true and is only read and written through setDownNotification and
     * getDownNotification.
     */
    private static boolean downNotification = true;

    /**
     * Notified once at the end of each start(); onExit drops it, so it must be set again after a
     * re-init.
     */
    private static TaskCallback taskInitListener;

    /**
     * Non-null only between start() and onExit; startTask and startDeepTask fail without it, and
     * it carries the request to replay after the permission is granted.
     */
    private static PermissionCheckTask permissionCheckTask;

    /**
     * Holds Class.toString() values such as "class a.b.Main" for contexts that began a task;
     * entries are appended on each start and not removed here, so duplicates can build up.
     */
    private static List<String> taskDoing = new ArrayList<>();

    /**
     * Task ids are added when submit begins and removed again when a validation check fails or a
     * submission result arrives.
     */
    private static List<String> submitAll = new ArrayList<>();

    public static int taskState = 0;

    /**
     * Guards regAppLifeCallback so its callbacks are registered at most once per process.
     */
    private static boolean lifeCallbackRegistered;

    //初始化接口
    //context         上下文
    public static boolean initAd(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained through
        // this reference.
        InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        // Resets the cached extra, id and key before new credentials are loaded, so values from an
        // earlier init do not carry over.
        clearData();
        if (StringUtils2.isEmpty(SdkPrefs.getAppId()) || StringUtils2.isEmpty(SdkPrefs.getAppKey())) {
            // Reads the id and key from manifest meta-data under SdkPrefs.idKey and
            // SdkPrefs.keyKey; trim removes surrounding whitespace.
            SdkPrefs.setAppId(AppUtils.getMetaData(context, SdkPrefs.idKey).trim());
            SdkPrefs.setAppKey(AppUtils.getMetaData(context, SdkPrefs.keyKey).trim());
        }
        // TaskManager2.initData runs only when initConfigs accepted the context, id and key.
        if (initConfigs(context)) {
            TaskManager2.initData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same flow as the one-argument overload, and also stores fral as SdkPrefs.invalidId; fral
     * must be non-null because trim is called on it.
     */
    public static boolean initAd(Context context, String fral) {
        InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        clearData();
        if (StringUtils2.isEmpty(SdkPrefs.getAppId()) || StringUtils2.isEmpty(SdkPrefs.getAppKey())) {
            SdkPrefs.setAppId(AppUtils.getMetaData(context, SdkPrefs.idKey).trim());
            SdkPrefs.setAppKey(AppUtils.getMetaData(context, SdkPrefs.keyKey).trim());
        }
        SdkPrefs.invalidId = fral.trim();
        if (initConfigs(context)) {
            TaskManager2.initData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化接口
     */
    public static boolean initAd(Context context, String mxkjid, String mxkjkey) {
        // Uses the id and key given as arguments instead of manifest meta-data; they are applied
        // only when the stored id or key is empty.
        InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        clearData();
        if (StringUtils2.isEmpty(SdkPrefs.getAppId()) || StringUtils2.isEmpty(SdkPrefs.getAppKey())) {
            SdkPrefs.setAppId(mxkjid.trim());
            SdkPrefs.setAppKey(mxkjkey.trim());
        }
        if (initConfigs(context)) {
            TaskManager2.initData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Combines explicit credentials with the fral value; every string argument must be non-null
     * because each is trimmed.
     */
    public static boolean initAd(Context context, String mxkjid, String mxkjkey, String fral) {
        InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        clearData();
        if (StringUtils2.isEmpty(SdkPrefs.getAppId()) || StringUtils2.isEmpty(SdkPrefs.getAppKey())) {
            SdkPrefs.setAppId(mxkjid.trim());
            SdkPrefs.setAppKey(mxkjkey.trim());
        }
        SdkPrefs.invalidId = fral.trim();
        if (initConfigs(context)) {
            TaskManager2.initData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for a null context or an empty id or key. The lifecycle callbacks are
     * registered before the id and key checks, so they are in place even when init fails. On
     * success it registers the listener that calls start() and resets the current task and points
     * info.
     */
    private static boolean initConfigs(Context context) {
        if (context == null) {
            Logger2.error(ApptaskManager.class, "context 传入空");
            return false;
        }
        // 注册生命周期回调
        regAppLifeCallback(context.getApplicationContext());
        // The id and key were reloaded just above, so empty here means the meta-data or the
        // arguments supplied nothing usable.
        if (StringUtils2.isEmpty(SdkPrefs.getAppId())) {
            Logger2.warn(SdkPrefs.sdkName, "id is null,init error");
            return false;
        }
        if (StringUtils2.isEmpty(SdkPrefs.getAppKey())) {
            Logger2.warn(SdkPrefs.sdkName, "key is null,init error");
            return false;
        }
        // 监听初始化成功事件
        EventBus.getInstance().register(EventNames.initSuccessEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object data) {
                // start() runs once per init cycle, because it sets permissionCheckTask; onExit
                // nulls it, so the next success event starts again.
                if (EventNames.initSuccessEvent.equals(data)) {
                    if (permissionCheckTask == null) {
                        start();
                    }
                }
            }
        });
        Logger2.info(SdkPrefs.sdkName, "cpa sdk version:1\nappid:" + SdkPrefs.getAppId());
        // A new init begins with no active task, so startTask cannot take the "already installed,
        // just open it" shortcut for a task from a previous session.
        ServiceManager.currentTask = null;
        // Points info is recreated here and set to null again by onExit.
        TaskManager2.pointsInfo = new InitPrefs();
        return true;
    }

    /**
     * Runs from the init-success event. It starts ServiceManager, creates permissionCheckTask
     * (which unlocks startTask and startDeepTask), initializes the SdkInitializer singleton,
     * points DownloadCache at the download directory and trims that directory by size before it
     * tells taskInitListener.
     */
    private static void start() {
        // Relies on initAd having filled InitPrefs.contextRef; it holds the application context,
        // which lives as long as the process.
        Intent intent = new Intent(InitPrefs.contextRef.get(), ServiceManager.class);
        InitPrefs.contextRef.get().startService(intent);
        // Created before the listener is notified, so code in onComplete can already call
        // startTask.
        permissionCheckTask = new PermissionCheckTask();
        SdkInitializer.getInstance(InitPrefs.contextRef.get());
        DownloadCache.downloadDir = FileUtils2.getDownloadDir(InitPrefs.contextRef.get());
        try {
            // 下载目录超过 500MB 时清空
            if (FileUtils2.getFolderSize(new File(FileUtils2.getDownloadDir(InitPrefs.contextRef.get()))) > 500 * 1024 * 1024) {
                FileUtils2.deleteFolder(new File(FileUtils2.getDownloadDir(InitPrefs.contextRef.get())));
            }
        } catch (Exception e) {

        }
        if (taskInitListener != null) {
            taskInitListener.onComplete();
        }
    }

    /**
     * Must be set before the init-success event arrives; a listener set after start() has run is
     * not called for that cycle.
     */
    public static void setTaskInitListener(TaskCallback callback) {
        taskInitListener = callback;
    }

    /**
     * 是否初始化成功
     *
     * @param context
     * @return
     */
    public static boolean isInitSuccess(@Nullable Context context) {
        // The passed context is read only when the weak reference is empty, and it must then be
        // non-null. The same refill pattern recurs in the public methods below.
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Success is judged only by a non-empty cached extra; clearData and onExit set it back to
        // empty.
        if (!StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取任务列表
     *
     * @param context
     * @param page      分页的页数
     * @param pageCount 每页条数
     */
    public static void getTasksList(@Nullable Context context, int page, int pageCount, TaskResultListener listener) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Paging values go to TaskManager2 unchanged, and the result arrives asynchronously
        // through the listener.
        TaskManager2.getAppList(page, pageCount, listener);
    }

    /**
     * 获取签到任务列表
     *
     * @param context
     * @param page      分页的页数
     * @param pageCount 每页条数
     */
    public static void getSignsList(@Nullable Context context, int page, int pageCount, TaskResultListener listener) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Fetches the sign-in task list with the same paging arguments and listener contract as
        // getTasksList.
        TaskManager2.getSignList(page, pageCount, listener);
    }

    public static void getShList(@Nullable Context context, TaskResultListener listener) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Takes no paging arguments; the listener receives the result from TaskManager2.
        TaskManager2.getShList(listener);
    }

    /**
     * 获取任务状态
     *
     * @param context
     * @param taskId
     * @return 0 正常状态，未下载
     * 1 下载中
     * 2 下载完成
     * 3 已有任务记录
     */
    public static int getTaskStates(@Nullable Context context, String taskId) {
        // Checks run in a fixed order: a ".temp" file gives 1, an ".apk" file gives 2, a stored
        // record with "taskid" gives 3, and anything else gives 0.
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        AdTaskModel adTaskModel = TaskManager.getInstance().getTask(taskId);
        if (adTaskModel != null) {
            // For a source id "abc", this builds downloadDir/abc. If both abc.temp and abc.apk
            // exist, the result is 1 because the temp file is checked first.
            String sourceFilePath = DownloadCache.downloadDir + File.separator + adTaskModel.getSourceId();
            if (new File(sourceFilePath + ".temp").exists()) {
                return 1;
            } else if (new File(sourceFilePath + ".apk").exists()) {
                return 2;
            }
        }
        // Reached when no task is cached or neither file exists; the returned object is used
        // without a null check.
        JSONObject object = SdkInitializer.getInstance(InitPrefs.contextRef.get()).getTaskInfo(taskId);
        if (object.has("taskid")) {
            return 3;
        }
        return 0;
    }

    /**
     * 开始任务
     *
     * @param context
     * @param taskId
     * @param callback
     */
    public static void startTask(@Nullable Context context, String taskId, TaskListener callback) {
        // A null context returns without calling the callback at all, unlike the not-initialized
        // case below, which reports fail.
        if (context == null) {
            Logger2.error(ApptaskManager.class, "context 传入空");
            return;
        }
        if (permissionCheckTask == null) {
            Logger2.error(ApptaskManager.class, "请重新初始化");
            callback.fail();
            return;
        }
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Without usage access, the request is parked in permissionCheckTask as type 1 and
        // replayed after the permission is granted; the callback hears nothing until then.
        if (!checkPermission(context)) {
            permissionCheckTask.setType(1);
            permissionCheckTask.taskKey = taskId;
            permissionCheckTask.taskListener = callback;
            return;
        }
        // Recording the starting context's class lets ActivityLifecycleTracker cancel the task
        // when an activity of that class is destroyed.
        taskDoing.add(context.getClass().toString());
        // The model comes from the cache that the list calls fill; a task id not seen in a list
        // fails here.
        AdTaskModel adTaskModel = TaskManager.getInstance().getTask(taskId);
        if (adTaskModel == null) {
            callback.fail();
            return;
        }
        // 当前任务已安装时直接打开
        if (ServiceManager.currentTask != null &&
                adTaskModel.getTaskId().equals(ServiceManager.currentTask.getTaskId()) &&
                AppUtils.isAppInstalled(context, adTaskModel.getPackNames().get(0))) {
            // The current task is the same one and its first package is already installed, so it
            // is launched without applying again.
            AppUtils.launchApp(context, adTaskModel.getPackNames().get(0));
            callback.start();
            return;
        }
        // Cancels the previous current task's download and clears the downloader state before the
        // new task is applied.
        destory(context);

        TaskDownloader.className = context.getClass().toString();
        // Wraps the caller's listener for ServiceManager. Its start is empty because
        // callback.start is called directly once the apply succeeds. instull launches the
        // installed package before forwarding, and addPoints resets the current task's state to 0.
        final TaskListener finalCallback = new TaskListener() {
            boolean started = false;

            @Override
            public void start() {

            }

            @Override
            public void progress(int percent) {
                callback.progress(percent);
            }

            @Override
            public void instull(String packName) {
                AppUtils.launchApp(context, packName);
                callback.instull(packName);
            }

            @Override
            public void fail() {
                callback.fail();
            }

            @Override
            public void addPoints(double cost) {
                ServiceManager.currentTask.setTaskState(0);
                callback.addPoints(cost);
            }
        };

        // An app id of 0 means the cached entry lacks list data; this returns without any
        // callback, after destory has already cleared the previous task.
        if (adTaskModel.getAppId() == 0) {
            Logger2.warn(SdkPrefs.sdkName, "请先获取列表，再开始任务");
            return;
        }
        // The server response is read from its "Result" object; each field maps onto a fresh model
        // instead of the cached one.
        TaskManager2.applyTask(taskId, adTaskModel.getAppId(), new JsonTaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(JSONObject object) {
                try {
                    JSONObject task = object.getJSONObject("Result");
                    AdTaskModel model = new AdTaskModel();
                    if (task.has("fActivity") && !StringUtils2.isEmpty(task.getString("fActivity"))) {
                        try {
                            // A value such as "a,b" becomes the list [a, b]; a parse failure only
                            // drops the activity list.
                            model.setActivities(Arrays.asList(task.getString("fActivity").split(",")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A missing key throws a JSONException, and the callback gets fail.
                    model.setUrl(task.getString("DownUrl"));
                    model.setTaskType(task.getInt("TaskType"));
                    model.setTime(task.getInt("fUseTime"));
                    model.setDesc(task.getString("Desc"));
                    model.setPrice(task.getString("Points"));
                    model.setSize(task.getLong("AppSize"));
                    model.setAutoSubmit(task.getBoolean("IsAutoSubmit"));
                    model.setTaskId(task.getString("TaskId"));
                    model.setAppId(task.getLong("AppId"));
                    model.setActivityOrder(task.getInt("fActivityOrder"));
                    model.setSourceId(task.getString("DownSourceId"));
                    model.setPackNames(task.getString("PackName"));

                    // Uses the last package name. For PackName values giving [p1, p2], the check
                    // and any uninstall target p2.
                    String packname = model.getPackNames().get(model.getPackNames().size() - 1);
                    if (AppUtils.isAppInstalled(context, model.getPackNames().get(model.getPackNames().size() - 1))) {
                        // A multi-package task with no stored step asks to uninstall p2 first and
                        // marks state 1000, and BroadcastManager.pendingPackageName remembers the
                        // package.
                        if (model.getPackNames().size() > 1 &&
                                !SdkInitializer.getInstance(context).getTaskInfo(taskId).has("step")) {
                            HashUtils.showToast(context, ErrorMessages.uninstallFirstMsg);
                            AppUtils.uninstallPackage(context, packname);
                            model.setTaskState(1000);
                            BroadcastManager.pendingPackageName = packname;
                        } else if (model.getTaskType() < 4 && model.getPackNames().size() < 2) {
                            if (AppUtil.checkPackageChannel(context, model.getPackNames().get(0)) == 1) {
                                HashUtils.showToast(context, ErrorMessages.notOurPackageMsg);
                                AppUtils.uninstallPackage(context, packname);
                                model.setTaskState(1000);
                                BroadcastManager.pendingPackageName = packname;
                            }
                        }

                    } else {
                        // Not installed gives state 0. If the package is installed and neither
                        // branch applies, the state set by AdTaskModel is left as is.
                        model.setTaskState(0);
                    }
                    // With no current task and this source id already downloading, the response is
                    // dropped: nothing is cached and no callback fires.
                    if (ServiceManager.currentTask == null && TaskDownloader.downloadingUrls.contains(model.getSourceId())) {

                    } else {
                        // Types below 4 are collapsed to 1, while type 4 and above are kept;
                        // finshWebActivity looks for type 4.
                        if (model.getTaskType() < 4) {
                            model.setTaskType(1);
                        }
                        // The model is cached first and then becomes the current task with the
                        // wrapped listener, so ServiceManager sees complete data.
                        TaskManager.getInstance().cacheTask(model);
                        callback.start();
                        ServiceManager.currentTask = model;
                        ServiceManager.taskListener = finalCallback;
                        // Step "0": started; reaching the tracked time saves "1", which submit requires.
                        SdkInitializer.getInstance(context).saveStep(taskId, "0");
                    }
                } catch (JSONException e) {
                    // Reached for any missing or mistyped key in the response, including the
                    // required fields above.
                    callback.fail();
                }
            }
        });
    }

    /**
     * 开始深度任务
     *
     * @param context
     * @param taskId
     * @param listener
     */
    public static void startDeepTask(@Nullable Context context, String taskId, TaskListener listener) {
        if (permissionCheckTask == null) {
            Logger2.error(ApptaskManager.class, "请重新初始化");
            listener.fail();
            return;
        }
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        if (!checkPermission(context)) {
            // Type 2 makes the later PermissionCheckTask replay go to startDeepTask instead of
            // startTask.
            permissionCheckTask.setType(2);
            permissionCheckTask.taskKey = taskId;
            permissionCheckTask.taskListener = listener;
            return;
        }
        taskDoing.add(context.getClass().toString());
        TaskDownloader.className = context.getClass().toString();
        // Same wrapper as in startTask, except that start is forwarded, because the later steps
        // run outside this method.
        final TaskListener finalListener = new TaskListener() {
            boolean started = false;

            @Override
            public void start() {
                listener.start();
            }

            @Override
            public void progress(int percent) {
                listener.progress(percent);
            }

            @Override
            public void instull(String packName) {
                AppUtils.launchApp(context, packName);
                listener.instull(packName);
            }

            @Override
            public void fail() {
                listener.fail();
            }

            @Override
            public void addPoints(double cost) {
                ServiceManager.currentTask.setTaskState(0);
                listener.addPoints(cost);
            }
        };

        AdTaskModel adTaskModel = TaskManager.getInstance().getTask(taskId);
        if (adTaskModel == null) {//请先获取签到任务列表
            Logger2.warn(SdkPrefs.sdkName, "请先获取签到任务，再开始任务");
            listener.fail();
        } else if (!adTaskModel.isUse()) {
            Logger2.warn(SdkPrefs.sdkName, "任务不可做");
            listener.fail();
        } else if (ServiceManager.currentTask != null &&
                adTaskModel.getTaskId().equals(ServiceManager.currentTask.getTaskId()) &&
                AppUtils.isAppInstalled(context, adTaskModel.getPackNames().get(0))) {// 当前任务已安装时直接打开
            AppUtils.launchApp(context, adTaskModel.getPackNames().get(0));
            listener.start();
        } else {
            // Only this branch cancels the previous task, so failed lookups leave the current task
            // running.
            destory(context);
            adTaskModel.setTaskState(0);
            ServiceManager.currentTask = adTaskModel;
            ServiceManager.taskListener = finalListener;
        }
    }

    /**
     * Posts webFinishEvent with the task id, only for cached tasks of type 4; other types are
     * ignored.
     */
    public static void finshWebActivity(String taskId) {
        AdTaskModel adTaskModel = TaskManager.getInstance().getTask(taskId);
        if (adTaskModel != null && adTaskModel.getTaskType() == 4) {
            EventBus.getInstance().post(EventNames.webFinishEvent, taskId);
        }
    }

    /**
     * 获取任务详情
     *
     * @param context
     * @param taskId
     * @param appId
     * @param listener
     */
    public static void taskDetail(@Nullable Context context, String taskId, String appId, TaskResultListener listener) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Passes the ids straight to TaskManager2; the result arrives through the listener.
        TaskManager2.getTaskDetail(taskId, appId, listener);
    }

    /**
     * 是否将任务推送的消息直接展示
     *
     * @param show
     */
    public static void setTaskNotification(boolean show) {
        // SdkPrefs.syncEnabled is also read by submit to decide whether to show a toast when a
        // task has not been experienced for long enough.
        SdkPrefs.syncEnabled = show;
    }

    /**
     * 是否将下载的消息直接展示
     *
     * @param show
     */
    public static void setDownNotification(boolean show) {
        downNotification = show;
    }

    /**
     * 当前任务推送开关
     */
    public static boolean getTaskNotification() {

        return SdkPrefs.syncEnabled;
    }

    /**
     * 当前下载通知开关
     */
    public static boolean getDownNotification() {
        return downNotification;
    }


    /**
     * 积分增加
     *
     * @param context
     * @param point
     */
    public static void addPoints(@Nullable Context context, int point) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        // Code 1 is sent for an increase; minusPoints sends 2 for the same call.
        TaskManager2.pointsChange(1, point);
    }

    /**
     * 积分消耗
     *
     * @param context
     * @param point
     */
    public static void minusPoints(@Nullable Context context, int point) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        TaskManager2.pointsChange(2, point);
    }

    /**
     * 获取积分信息
     *
     * @param context
     * @param listener
     */
    public static void getPoints(@Nullable Context context, TaskResultListener listener) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        TaskManager2.getPoints(listener);
    }

    /**
     * Validates the detail and inputs, checks the stored step and returns false with a listener
     * failure on the first problem. Otherwise it returns true, and the outcome arrives later
     * through the listener after any uploads and the submit call.
     */
    public static boolean submit(@Nullable Context context, TaskDetailBean detail, final List<String> paths, final List<String> requires, final TaskResultListener listener) {
        if (InitPrefs.contextRef.get() == null) {
            InitPrefs.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        submitAll.add(detail.getTaskId());
        try {
            // Only types 2 and 3 can be submitted. An exception while reading the type is
            // swallowed, and the count checks below then decide.
            int type = detail.getTaskDetailItemResponse().get(0).getAppTaskType();
            if (type == 2 || type == 3) {

            } else {
                listener.fail(StatusCodes.stateIdle);
                Logger2.warn(SdkPrefs.sdkName, "类型错误不能提交");
                submitAll.remove(detail.getTaskId());
                return false;
            }
        } catch (Exception e) {

        }
        try {
            // Counts come from the first detail item; two screenshot descriptions and one text box
            // require exactly two paths and one text value.
            int picCount = detail.getTaskDetailItemResponse().get(0).getfScreensHotDescs().size();
            int textCount = detail.getTaskDetailItemResponse().get(0).getFTextBoxList().size();
            if (paths.size() != picCount) {
                listener.fail(StatusCodes.stateStarted);
                Logger2.warn(SdkPrefs.sdkName, "图片数量不正确");
                submitAll.remove(detail.getTaskId());
                return false;
            }
            if (requires.size() != textCount) {
                listener.fail(StatusCodes.stateDownloading);
                Logger2.warn(SdkPrefs.sdkName, "填写的数据的数量不正确");
                submitAll.remove(detail.getTaskId());
                return false;
            }
            for (int i = 0; i < paths.size(); i++) {
                if (StringUtils2.isEmpty(paths.get(i))) {
                    listener.fail(StatusCodes.stateInstalled);
                    Logger2.warn(SdkPrefs.sdkName, "数据不能有空");
                    submitAll.remove(detail.getTaskId());
                    return false;
                }
            }
            for (int i = 0; i < requires.size(); i++) {
                if (StringUtils2.isEmpty(requires.get(i))) {
                    listener.fail(StatusCodes.stateOpened);
                    Logger2.warn(SdkPrefs.sdkName, "数据不能有空");
                    submitAll.remove(detail.getTaskId());
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.fail(StatusCodes.stateCompleted);
            Logger2.warn(SdkPrefs.sdkName, "请传入正确的数据");
            submitAll.remove(detail.getTaskId());
            return false;
        }
        // Looks up the locally stored record for this task; the check below reads its "step"
        // value.
        JSONObject object = SdkInitializer.getInstance(InitPrefs.contextRef.get()).getTaskInfo(detail.getTaskId());
        try {
            // Step must be "1", as saved when the tracked time is reached (startTask saves "0"); a
            // missing record fails with stateRewarded.
            if (object == null || !object.has("step") || !object.getString("step").equals("1")) {
                listener.fail(StatusCodes.stateRewarded);
                Logger2.error(ApptaskManager.class, "任务还未体验到相应时间");
                if (SdkPrefs.syncEnabled == true) {
                    HashUtils.showToast(InitPrefs.contextRef.get(), "任务还未体验到相应时间");
                }
                submitAll.remove(detail.getTaskId());
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or "null" Result counts as status 1 and removes the stored task. A Result with
        // "Status" fills status, money and message and also removes the task. A Result without
        // "Status" delivers a default bean and keeps the record.
        final JsonTaskListener finalListener = new JsonTaskListener() {
            @Override
            public void onResult(JSONObject object) {
                try {
                    TaskSubmitBean bean = new TaskSubmitBean();
                    if (object.getString("Result").isEmpty() || object.getString("Result").equals("null")) {
                        SdkInitializer.getInstance(InitPrefs.contextRef.get()).removeTask(detail.getTaskId());
                        bean.setStatus(1);
                    } else {
                        JSONObject result = object.getJSONObject("Result");
                        if (result.has("Status")) {
                            bean.setStatus(result.getInt("Status"));
                            bean.setMoney(result.getDouble("Money"));
                            bean.setMsg(result.getString("Msg"));
                            SdkInitializer.getInstance(InitPrefs.contextRef.get()).removeTask(detail.getTaskId());
                        }
                    }
                    submitAll.remove(detail.getTaskId());
                    if (listener != null) {
                        listener.resultList(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submitAll.remove(detail.getTaskId());
                    if (listener != null) {
                        listener.fail(StatusCodes.stateFailed);
                    }
                }
            }
        };

        // Pairs each text value with its text box by index, for example name "phone" and value
        // "123" give "phone|123"; the earlier count check keeps the indexes aligned.
        List<String> textBoxEntries = new ArrayList<>();
        List<TaskDetailBean.TextBoxListBean> boxListBeans = detail.getTaskDetailItemResponse().get(0).getFTextBoxList();


        for (int i = 0; i < requires.size(); i++) {
            textBoxEntries.add(boxListBeans.get(i).getName() + "|" + requires.get(i));
        }
        // Collects upload ids in order: first the ids reused by the pre-pass below, then those
        // added in message 1.
        final List<String> uploadId = new ArrayList<>();

        final Handler handler = new Handler() {
            Uploader uploader = new Uploader();
            public int index = 0;
            boolean uploading;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (paths.get(index).contains("http://")) {
                            if (index < paths.size() - 1) {
                                index++;
                                obtainMessage(0).sendToTarget();
                            } else {
                                obtainMessage(1).sendToTarget();
                            }
                        } else {
                            uploader.upload(InitPrefs.contextRef.get(), Api.upload(),
                                    new File(paths.get(index)), new ProgressListener() {
                                        @Override
                                        public void onProgress(long currentBytes, long contentLength, boolean done) {
                                            // An upload's progress reports done; until the last
                                            // index this advances to the next path.
                                            if (done && index < paths.size() - 1) {
                                                index++;
                                                obtainMessage(0).sendToTarget();
                                            } else if (done && index == paths.size() - 1 && !uploading) {
                                                uploading = true;
                                                postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        obtainMessage(1).sendToTarget();
                                                    }
                                                }, 500);
                                            }
                                        }
                                    });
                        }

                        break;
                    case 1:
                        // Adds the ids from stored upload info keyed by the md5 of each remaining path;
                        // every path needs an id, or the submission fails with stateFailed.
                        int stored = uploadId.size();
                        try {
                            for (int i = 0; i < paths.size(); i++) {
                                // Unlike the pre-pass, this lookup is keyed by the md5 of the path
                                // string, and it accepts a record only when uploadurl is 0 and
                                // uploadid is non-empty.
                                JSONObject object = SdkInitializer.getInstance(InitPrefs.contextRef.get()).getUploadInfo(HashUtils.md5(paths.get(i)));
                                if (object.has("uploadid") && object.getInt("uploadurl") == 0 && !StringUtils2.isEmpty(object.getString("uploadid"))) {
                                    uploadId.add(object.getString("uploadid"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (uploadId.size() - stored != paths.size()) {
                            Logger2.error(ApptaskManager.class, "上传截图失败");
                            submitAll.remove(detail.getTaskId());
                            listener.fail(StatusCodes.stateFailed);
                            return;
                        }
                        // Submits with the reused and newly uploaded ids plus the "name|value"
                        // text entries.
                        TaskManager2.submitTaskDetail(InitPrefs.contextRef.get(), detail, uploadId, textBoxEntries, finalListener);
                        break;
                }
            }
        };

        // Pre-pass: a path whose stored info, keyed by its absolute path, has a non-empty
        // "sourceid" reuses that id and is not uploaded again.
        if (paths != null && paths.size() > 0) {
            List<Integer> uploadedIndexes = new ArrayList<>();
            try {
                for (int i = 0; i < paths.size(); i++) {
                    JSONObject uploadInfo =
                            SdkInitializer.getInstance(InitPrefs.contextRef.get()).getUploadInfo(new File(paths.get(i)).getAbsolutePath());
                    if (uploadInfo.has("sourceid") && !StringUtils2.isEmpty(uploadInfo.getString("sourceid"))) {
                        uploadId.add(uploadInfo.getString("sourceid"));
                        uploadedIndexes.add(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Removes from the highest index down so earlier removals don't shift later ones, and
            // the int cast selects remove(int). Indexes [0, 2] on [a, b, c] leave [b]. This
            // modifies the caller's list, so it must be mutable.
            for (int i = uploadedIndexes.size() - 1; i >= 0; i--) {
                paths.remove((int) uploadedIndexes.get(i));
            }
            // Only paths still left are uploaded; if every path was reused, submission happens at
            // once.
            if (paths.size() > 0) {
                handler.obtainMessage(0).sendToTarget();
            } else {
                TaskManager2.submitTaskDetail(InitPrefs.contextRef.get(), detail, uploadId, textBoxEntries, finalListener);
            }
        } else {
            // An empty path list submits with no upload ids.
            TaskManager2.submitTaskDetail(InitPrefs.contextRef.get(), detail, null, textBoxEntries, finalListener);
        }
        return true;
    }

    public static void startTaskDetailActivity(@NonNull Context context, @NonNull String appid, @NonNull String taskid, @NonNull final TaskResultListener listener) {
        Intent intent = new Intent(context, MxTaskDetailActivity.class);
        intent.putExtra("appid", appid);
        intent.putExtra("taskid", taskid);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Each call registers another listener; it reports taskid when a selfTaskFinishEvent
        // carries the same id and ignores empty or different ids.
        EventBus.getInstance().register(EventNames.selfTaskFinishEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object data) {
                onTaskFinished((String) data);
            }

            public void onTaskFinished(String data) {
                if (listener == null) return;
                if (StringUtils2.isEmpty(data)) {
                    return;
                }
                if (taskid.equals(data)) {
                    listener.resultList(taskid);
                }
            }
        });
    }

    public static void setPointsListener(PointsChangListener pointsChangListener) {
        // The points listener is kept by TaskManager2, not here.
        TaskManager2.setPointsListener(pointsChangListener);
    }

    /**
     * 测试模式
     */
    public static void setDebug(boolean debug) {
        // The debug switch is stored as SdkPrefs.cacheEnabled, which isDebug reads back.
        SdkPrefs.cacheEnabled = debug;
    }

    public static boolean isDebug() {
        return SdkPrefs.cacheEnabled;
    }

    /**
     * Acts only when a task is current. It posts destroyDownEvent with empty data, cancels that
     * task's download URL, clears the current task, marks the downloader cancelled and empties its
     * class name and URL set.
     */
    public static void destory(@NonNull Context context) {
        if (ServiceManager.currentTask != null) {
            EventBus.getInstance().post(EventNames.destroyDownEvent, "");
            DownloadCache.getInstance().cancel(ServiceManager.currentTask.getUrl());
            ServiceManager.currentTask = null;
            TaskDownloader.markCancelled();
            TaskDownloader.className = null;
            TaskDownloader.downloadingUrls.clear();
        }
    }

    /**
     * Cancels all downloads if a task is current, then resets credentials, points info,
     * permissionCheckTask and the init listener, clears SdkInitializer data and drops every
     * EventBus listener. Tasks fail until a new initAd and success event run start() again.
     */
    public static void onExit(@NonNull Context context) {
        if (ServiceManager.currentTask != null) {
            DownloadCache.getInstance().cancelAll();
            ServiceManager.currentTask = null;
            TaskDownloader.markCancelled();
            TaskDownloader.className = null;
        }
        SdkPrefs.setCachedExtra("");
        SdkPrefs.setAppId("");
        SdkPrefs.setAppKey("");
        // Cleared even when no task is current, unlike in destory.
        TaskDownloader.downloadingUrls.clear();
        TaskManager2.pointsInfo = null;
        permissionCheckTask = null;
        taskInitListener = null;
        SdkInitializer.getInstance(context).clearAll();
        EventBus.getInstance().clear();
    }

    /**
     * Empties the cached extra, id and key that isInitSuccess and initConfigs read.
     */
    private static void clearData() {
        SdkPrefs.setCachedExtra("");
        SdkPrefs.setAppId("");
        SdkPrefs.setAppKey("");
    }

    //检测使用情况统计权限
    private static boolean checkPermission(Context context) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (!AppUtil.hasUsageStatsPermission(context)) {
                    // Shows the dialog that was kept from an earlier call again instead of
                    // building a new one.
                    if (alertDialog != null && !alertDialog.isShowing()) {
                        alertDialog.show();
                        return false;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.deaultDialog);
                    builder.setTitle("权限提醒")
                            .setMessage("打开《" + AppUtils.getPackageInfo2(context).applicationInfo.loadLabel(context.getPackageManager()).toString() + "》权限，方便检测任务完成信息");
                    builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first button opens the system usage-access settings and then
                            // swaps in a second button that checks the result.
                            context.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                            builder.setNegativeButton("完成设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Still no permission: the dialog is dropped and the pending
                                    // listener gets fail. If granted, the parked request is
                                    // replayed.
                                    if (!AppUtil.hasUsageStatsPermission(context)) {
                                        alertDialog = null;
                                        if (permissionCheckTask.taskListener != null) {
                                            permissionCheckTask.taskListener.fail();
                                        }
                                    } else {
                                        handler.post(permissionCheckTask);
                                    }

                                }
                            });
                            // cancel runs the cancel listener below, which nulls alertDialog and
                            // stops the 200 ms polling, so from here the parked request is
                            // replayed only through the second button.
                            dialog.cancel();
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            alertDialog = null;
                            handler.removeCallbacks(permissionCheckTask);
                        }
                    });
                    alertDialog.show();
                    // Starts polling; PermissionCheckTask.run reposts itself every 200 ms until
                    // checkPermission succeeds.
                    handler.postDelayed(permissionCheckTask, 200);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    /**
     * Returns false when accessibility is enabled or when querying the last 60 s (1000 * 60 ms) of
     * usage events succeeds, and true only if something throws.
     */
    private static boolean checkGetError() {
        try {
            if (AppUtils.isAccessibilityEnabled(InitPrefs.contextRef.get())) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) InitPrefs.contextRef.get().getSystemService(Context.USAGE_STATS_SERVICE);
                if (usageStatsManager != null) {
                    long time = System.currentTimeMillis();
                    usageStatsManager.queryEvents(time - 1000 * 60, time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return true;
        }
        return false;
    }

    // 注册Activity生命周期回掉
    private static void regAppLifeCallback(Context context) {
        // 获取ApplicationContext
        Context applicationContext = context.getApplicationContext();
        // Nothing is registered unless the application context is an Application; callbacks are
        // registered only once per process.
        if (applicationContext instanceof Application && !lifeCallbackRegistered) {
            lifeCallbackRegistered = true;
            // 代理ActivityLifecycleCallbacks
            ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker();
            // 注册
            ((Application) applicationContext).
                    registerActivityLifecycleCallbacks(activityLifecycleTracker);
            // 注册内存不足回调
            applicationContext.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {
                    // The captured context is the application context from initConfigs; low memory
                    // triggers killing background apps.
                    if (context != null) {
                        AppUtils.killBackgroundApps(context);
                    }
                }
            });
        }
    }

    /**
     * Holds one deferred start request; type 1 replays startTask and type 2 replays startDeepTask
     * with the saved task id and listener.
     */
    private static class PermissionCheckTask implements Runnable {

        TaskListener taskListener;
        String taskKey;
        //1 任务   2 深度任务
        int type;

        public PermissionCheckTask() {

        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Because checkPermission returns false while the dialog shows, the replay only happens
            // after the dialog is gone.
            if (checkPermission(InitPrefs.contextRef.get())) {
                if (type == 1) {
                    startTask(InitPrefs.contextRef.get(), taskKey, taskListener);
                } else if (type == 2) {
                    startDeepTask(InitPrefs.contextRef.get(), taskKey, taskListener);
                }
                // Drops any queued repeat of this runnable, so the request is replayed once.
                handler.removeCallbacks(permissionCheckTask);
                // Clearing the listener keeps the second dialog button from reporting fail to a
                // request that has already been replayed.
                permissionCheckTask.taskListener = null;
            } else {
                handler.postDelayed(permissionCheckTask, 200);
            }
        }
    }

    /**
     * Only onActivityDestroyed does work; the other callbacks are empty.
     */
    private static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // An activity class that started a download gets destroyDownEvent with its class name.
            if (TaskDownloader.downloadingClasses.contains(activity.getClass().toString())) {
                EventBus.getInstance().post(EventNames.destroyDownEvent, activity.getClass().toString());
            }
            if (taskDoing.contains(activity.getClass().toString())) {
                // destory cancels whichever task is current, not only one that this activity
                // started.
                destory(activity);
            }
        }

    }
}
