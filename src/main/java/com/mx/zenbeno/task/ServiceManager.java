/*
 * A background service polls one shared ad task every second and hands it off by type the first
 * time it sees it. It may download or install an APK, launch an installed package, or open
 * WebActivity. A TaskPoller posted on the same handler then counts how long the target package or
 * activities stay in the foreground, advancing through package steps until the required time is
 * reached. completeTask then submits or releases the task, and the static currentTask,
 * taskListener and BroadcastManager.pendingPackageName are cleared. Those statics are the state
 * shared with other classes, and handleAction lets outside code reset a task's step or type.
 */
package com.mx.zenbeno.task;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.view.Gravity;

import com.mx.zenbeno.config.ErrorMessages;
import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.data.AdTaskModel;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.task.listener.JsonTaskListener;
import com.mx.zenbeno.task.listener.TaskListener;
import com.mx.zenbeno.task.util.AppUtil;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.FileUtils2;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service responsible for monitoring tasks
 */
public class ServiceManager extends Service {
    /**
     * Stores the listener
     */
    public static TaskListener taskListener;
    /**
     * Task currently being executed
     */
    public static AdTaskModel currentTask;

    /**
     * Codes matched against AdTaskModel type, step and action values; typeDownload is also the
     * step set for every launched package, whatever the task type, and equals actionStart.
     */
    public static int typeIdle = 0;
    public static int actionStart = 1;
    public static int actionStop = 2;
    public static int typeDownload = 1;
    public static int typeWeb = 4;
    public static int typeInstall = 7;
    public static int stateWaiting = 2;
    public static int stateRunning = 3;
    public static int requestCode = 10235;
    public static int maxRetry = 100;

    private Context context;
    /**
     * At most one TaskPoller exists; it is set to null whenever its callbacks are removed, so a
     * later startPoller builds a fresh one with zeroed counters.
     */
    private TaskPoller poller;

    /**
     * Created with the service on the main thread, so pollRunnable, the poller and the description
     * toast all run on one looper and never run concurrently with each other.
     */
    private Handler handler = new Handler();

    /**
     * Each poller run adds a fixed 1000 to elapsedMs, matching pollInterval; changing pollInterval
     * changes how real time maps to counted time.
     */
    private long time = 1000;
    private long pollInterval = 1000;
    private long descDelay = 4000;
    /**
     * Run or stop
     */
    private boolean running = true;
    /**
     * Set to 0 each time the completion check runs while the target is on top, so the return
     * prompt below is shown only once per time the target leaves.
     */
    private int lastResult = -1; // 0 while the task is in progress, 1 once completed or prompted

    /**
     * Endless one-second loop: it drops the listener when no task is set, lets processTask
     * dispatch, and reposts itself until onDestroy clears running.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentTask == null) {
                taskListener = null;
            }
            processTask(currentTask);

            if (running) {
                schedulePoll();
            }
        }
    };

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Leaves the service out of the foreground state while keeping any notification it had.
        stopForeground(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Assigned before super.onStartCommand, whose default implementation calls onStart, so
        // context is set before the first poll is scheduled.
        context = getApplicationContext();
        SdkPrefs.sendAction = context.getApplicationInfo().packageName + ".send";
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Repeated start commands do not stack loops, because schedulePoll removes any pending
        // pollRunnable first.
        schedulePoll();
    }

    private void schedulePoll() {
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, time);
    }

    /**
     * Dispatches a task once per state reset: it picks the package for the current pack step,
     * cancels the old poller and runs the branch for the task type, most of which end in
     * startPoller.
     */
    private void processTask(final AdTaskModel task) {
        // getPackStep indexes into this list below, so a task with no package names is ignored.
        if (task == null || task.getPackNames() == null || task.getPackNames().size() < 1) {
            return;
        }
        // State 1000 is set at the top of every handled branch, so each task is dispatched once
        // (and once more after its install, see handleAction).
        // Later one-second ticks of pollRunnable return here while the TaskPoller does the ongoing
        // tracking.
        if (task.getTaskState() == 1000) {
            return;
        }
        // Published before any branch, then overwritten with the same step's package in the web
        // branch.
        BroadcastManager.pendingPackageName = task.getPackNames().get(task.getPackStep());

        // Cancelling here means tracking after a redispatch starts from zero elapsed time and a
        // freshly loaded activity list.
        if (poller != null) {
            handler.removeCallbacks(poller);
            poller = null;
        }

        int taskType = task.getTaskType();
        // Used only by the channel check in the installed-package download branch.
        String lastpack = task.getPackNames().get(task.getPackNames().size() - 1);
        if (taskType == typeDownload) {// download task
            task.setTaskState(1000);

            // A status containing "1" skips the APK and goes straight to tracking; setStatus(2) is
            // what lets TaskPoller count, since it idles while the status lacks "2".
            if (!AppUtils.isAppInstalled(context, BroadcastManager.pendingPackageName)) {// Check if the app is installed
                if (currentTask.getStatus().contains("1")) {
                    task.setTaskStep(typeDownload);
                    task.setStatus(2);
                    startPoller();
                } else {
                    final String url = task.getUrl();
                    String fname = HashUtils.hash(url);
                    try {
                        // The file name is the text between the first "?" and the "/" before it. With
                        // no "?", indexOf gives -1, substring throws, and the hash of the url is
                        // kept. For example ".../game?x=1" gives "game", so the file is
                        // "game.apk".
                        fname = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File targetApkFile = new File(DownloadCache.downloadDir, fname + ".apk");
                    // An existing file that fails verifyApk is treated as not downloaded and
                    // fetched again.
                    boolean isDownloaded = targetApkFile.exists() && AppUtils.verifyApk(targetApkFile.getAbsolutePath());
                    if (isDownloaded) {// download is complete
                        // isOpen limits the installer to one launch per task, even if handleAction
                        // resets the state and the task is dispatched again.
                        if (!task.isOpen()) {
                            task.setOpen(true);
                            AppUtils.installApk(context, targetApkFile);
                        }
                    } else {
                        // Not downloaded yet - start the download
                        TaskManager2.postTaskStep(TaskManager2.stepIds[3]);

                        TaskDownloader downloader = new TaskDownloader();
                        downloader.download(context, task.getUrl(), taskListener).setTotalLength(task.getSize());
                    }
                }
            } else {// Installed packages
                // With exactly two package names, or a channel check of 2 on the first, the
                // current step's package is launched and tracked. Otherwise a last package whose
                // check is not 2 gets a toast and an uninstall, and no poller starts.
                if (task.getPackNames().size() == 2 || AppUtil.checkPackageChannel(context, task.getPackNames().get(0)) == 2) {
                    AppUtils.launchApp(context, task.getPackNames().get(currentTask.getPackStep()));
                    task.setTaskStep(typeDownload);
                    task.setStatus(2);
                    startPoller();
                } else {
                    if (AppUtil.checkPackageChannel(context, lastpack) != 2) {
                        HashUtils.showToast(context, ErrorMessages.notOurPackageMsg);
                        AppUtils.uninstallPackage(context, lastpack);
                    }
                }
            }
        } else if (taskType == typeInstall) {// Install task
            // Same flow as the download branch, except that no channel check is made on installed
            // packages.
            task.setTaskState(1000);

            if (!AppUtils.isAppInstalled(context, BroadcastManager.pendingPackageName)) {// Check if the app is installed
                if (currentTask.getStatus().contains("1")) {
                    task.setTaskStep(typeDownload);
                    task.setStatus(2);
                    startPoller();
                } else {
                    final String url = task.getUrl();
                    String fname = HashUtils.hash(url);
                    try {
                        fname = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File targetApkFile = new File(DownloadCache.downloadDir, fname + ".apk");
                    boolean isDownloaded = targetApkFile.exists() && AppUtils.verifyApk(targetApkFile.getAbsolutePath());
                    if (isDownloaded) {// download is complete
                        // No isOpen check here, so each dispatch that finds a verified file starts
                        // the installer.
                        AppUtils.installApk(context, targetApkFile);
                    } else {
                        // Not downloaded yet - start the download
                        TaskManager2.postTaskStep(TaskManager2.stepIds[3]);

                        TaskDownloader downloader = new TaskDownloader();
                        downloader.download(context, task.getUrl(), taskListener).setTotalLength(task.getSize());
                    }
                }
            } else {// Installed packages
                AppUtils.launchApp(context, task.getPackNames().get(currentTask.getPackStep()));
                task.setTaskStep(typeDownload);
                task.setStatus(2);
                startPoller();
            }
        } else if (taskType == typeWeb) {// web task
            task.setTaskState(1000);

            // The false flag makes isTopActivity compare an activity class name; true, as used
            // elsewhere, compares a package name.
            if (!AppUtils.isTopActivity(context, WebActivity.class.getPackage().getName() + "." + WebActivity.class.getSimpleName(), false)) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("content", task.getUrl());
                intent.putExtra("task", "");
                intent.putExtra("taskid", task.getTaskId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // A package list whose text has no "." holds no real package names, so WebActivity
            // itself is tracked as the only activity with a web step.
            if (!task.getPackNames().toString().contains(".")) {
                List<String> acs = new ArrayList<String>();
                acs.add(WebActivity.class.getPackage().getName() + "." + WebActivity.class.getSimpleName());

                task.setActivities(acs);
                task.setTaskStep(typeWeb);
                task.setStatus(2);
                startPoller();
            } else {
                BroadcastManager.pendingPackageName = task.getPackNames().get(currentTask.getPackStep());
                // If the step's package is not installed nothing is started, and state 1000 keeps
                // the task from being dispatched again.
                if (AppUtils.isAppInstalled(this, task.getPackNames().get(currentTask.getPackStep()))) {
                    AppUtils.launchApp(context, task.getPackNames().get(currentTask.getPackStep()));
                    task.setTaskStep(typeDownload);
                    task.setStatus(2);
                    startPoller();
                    if (!StringUtils2.isEmpty(task.getDesc())) {
                        HashUtils.showToastAt(context, task.getDesc(), Gravity.CENTER);
                    }
                }
            }
        } else if (taskType == 13) {
            // Starts tracking with whatever step the task already carries.
            task.setTaskState(1000);
            startPoller();
        }
    }

    /**
     * One-shot toast after descDelay; it reads currentTask when it fires, so nothing is shown if
     * the task was finished meanwhile, and Html.fromHtml strips markup from the description.
     */
    private void scheduleDescToast() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((currentTask != null) && !StringUtils2.isEmpty(currentTask.getDesc())) {
                    HashUtils.showToastAt(context, Html.fromHtml(currentTask.getDesc()).toString().trim(), Gravity.CENTER);
                }
                handler.removeCallbacks(this);
            }
        }, descDelay);
    }

    /**
     * A reused poller keeps its elapsedMs, index and activity list and only switches to the
     * current task.
     */
    private void startPoller() {
        if (poller == null) {
            poller = new TaskPoller(currentTask);
        } else {
            poller.task = currentTask;
        }

        reschedulePoller();
    }

    private void reschedulePoller() {
        // Removing first keeps a single pending poller run on the handler.
        handler.removeCallbacks(poller);
        handler.postDelayed(poller, pollInterval);
    }

    /**
     * Timed polling task
     */
    class TaskPoller implements Runnable {
        public AdTaskModel task;
        /**
         * Used to record the time and whether it is done accumulatedly
         */
        private long elapsedMs = 0;
        // The package name or activity class name being tracked
        private String currentTarget;
        /**
         * Loaded once on the first tracking run and kept for the life of this poller.
         */
        private List<String> activityList;
        boolean trackingPackage = true;
        private boolean descShown = false;

        public TaskPoller(AdTaskModel t) {
            task = t;
        }

        /**
         * index is the position in the activity list and is compared with getActivityOrder;
         * activityIndex stays -1 until the required time is first reached with activities listed.
         */
        public int index = 0;
        public int activityIndex = -1;

        @Override
        public void run() {
            try {
                // The task was finished or cleared elsewhere, so polling stops and the poller is
                // dropped.
                if (currentTask == null) {
                    handler.removeCallbacks(poller);
                    poller = null;
                } else if (currentTask != null && !currentTask.getStatus().contains("2") && currentTask.getTaskType() != 0) {
                    task = currentTask;
                    reschedulePoller();
                } else {
                    // Reposting before the work keeps polling alive through early returns and
                    // caught exceptions; completion removes the callback explicitly.
                    reschedulePoller();
                    int steptype = task.getTaskStep();

                    if (activityList == null) {
                        activityList = task.getActivities();
                        // trackingPackage true means the current package name is tracked. False means an
                        // entry of the activity list is tracked.
                        if (activityList == null || activityList.size() <= 0 || index != task.getActivityOrder()) {
                            // For example, with activityOrder 0 and activities [A, B], tracking
                            // starts on A; with activityOrder 1 it starts on the package.
                            currentTarget = task.getPackNames().get(currentTask.getPackStep());
                            trackingPackage = true;
                        } else {
                            currentTarget = activityList.get(index);
                            trackingPackage = false;
                        }
                    }

                    // Once activityIndex has started walking, the target follows it through the
                    // activity list.
                    if (index == task.getActivityOrder() && task.getActivities() != null){
                        if(activityList.size() > 0 && activityIndex != -1 && activityIndex < task.getActivities().size()){
                            currentTarget = activityList.get(activityIndex);
                            trackingPackage = false;
                        }
                    }

                    // Step id 6 is reported once each time the first package comes to the
                    // foreground; upStep is reset when it leaves, so a later return reports again.
                    if (AppUtils.isTopActivity(context, task.getPackNames().get(0), true)) {
                        if (!task.isUpStep()) {
                            task.setUpStep(true);
                            TaskManager2.postTaskStep(TaskManager2.stepIds[6]);
                        }
                    } else {
                        task.setUpStep(false);
                    }
                    if (steptype == typeDownload || steptype == typeWeb) { // 1 — download, 4-web pages
                        boolean top = AppUtils.isTopActivity(context, currentTarget, trackingPackage);
                        // A web step only counts once the page has loaded
                        if (steptype != typeWeb || WebActivity.isLoadFinsh || !top) {
                            // A download step counts time whenever the pack step's package is on
                            // top, even while an activity is the target; 30 such runs give 30000.
                            if (steptype == typeDownload && AppUtils.isTopActivity(context, task.getPackNames().get(currentTask.getPackStep()), true)) {
                                elapsedMs += 1000;
                            }

                            // descShown belongs to this poller, and each pack step gets a new
                            // poller, so the delayed description can be shown once per step.
                            if (!descShown) {// Shows the description of the task
                                descShown = true;
                                if (task.getTaskType() == typeDownload || task.getTaskType() == typeInstall) {
                                    scheduleDescToast();
                                }
                            }
                            // Whether the target is in the foreground
                            if (top) {
                                // Accumulate the time
                                if (steptype == typeWeb) {
                                    // A web step counts only while its target is on top.
                                    elapsedMs += 1000;
                                }

                                // Whether to turn in the task
                                if (!trackingPackage && index == activityList.size() - 1) {
                                    // At the last activity, tracking switches back to the step's
                                    // package when the list holds real package names.
                                    if (!task.getPackNames().toString().contains(".")) {
                                        trackingPackage = false;
                                    } else {
                                        currentTarget = task.getPackNames().get(currentTask.getPackStep());
                                        trackingPackage = true;
                                    }
                                } else if (!trackingPackage && index < activityList.size() && activityList.size() > 0) {
                                    // Moves to the next activity and returns without the
                                    // completion check. For [A, B], A on top at index 0 makes B
                                    // the target, and B on top at index 1 then takes the branch
                                    // above.
                                    index += 1;
                                    currentTarget = activityList.get(index);
                                    trackingPackage = false;
                                    return;
                                }
                                if ((!trackingPackage && index == activityList.size() - 1) || activityIndex != -1 || (trackingPackage)) {
                                    // Only targets that reach here can complete: the last
                                    // activity, the package, or any target once activityIndex has
                                    // started walking.
                                    lastResult = 0;
                                    System.out.println(elapsedMs + " --- " + task.getTime() + "----" + (task.getPackNames().size() - 1) + "------" + currentTask.getPackStep());
                                    // Completion needs both the time and the last pack step. With
                                    // packages [a, b] and time 30000, step 0 advances after 30
                                    // counted seconds, and step 1 completes after 30 more.
                                    if (elapsedMs >= task.getTime() && task.getPackNames().size() - 1 == currentTask.getPackStep()) {// Reach a certain length of time
                                        if ((trackingPackage && activityList.size() > 0 && activityIndex < activityList.size()) || (activityIndex != 0 && activityIndex != activityList.size() - 1 && activityList.size() > 0)) {
                                            // When this holds, activityIndex advances (index too
                                            // on the first advance from -1), and the run returns
                                            // while activityIndex is still inside the list, so
                                            // completion waits for a later run.
                                            if (activityIndex == -1) {
                                                index += 1;
                                            }
                                            activityIndex += 1;
                                            if (activityIndex < activityList.size()) {
                                                return;
                                            }
                                        }
                                        // The poller is dropped before submitting, so no further
                                        // runs count time or submit again.
                                        handler.removeCallbacks(poller);
                                        poller = null;
                                        lastResult = 1;
                                        System.out.println("完成-------");
                                        completeTask();
                                    } else if (elapsedMs >= task.getTime()) {// Turn to the next package step
                                        // The new poller created for the next step starts at zero;
                                        // status 1 makes it idle until a redispatch finds the "1"
                                        // and sets status 2.
                                        handler.removeCallbacks(poller);
                                        poller = null;
                                        currentTask.setPackStep(currentTask.getPackStep() + 1);
                                        currentTask.setStatus(1);
                                        startPoller();
                                    }
                                }
                            } else if (lastResult == 0 && task.getTaskType() != typeDownload) {// Return to the interface
                                // not completed yet
                                HashUtils.showToast(context, "请返回完成任务");
                                // Marks the prompt as shown so it does not repeat every second
                                // while the target stays away.
                                lastResult = 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is only printed; a poller that reposted itself above keeps
                // running.
                e.printStackTrace();
            }
        }
    }

    /**
     * Submits the finished task, or releases it when it is not auto-submitted.
     */
    private void completeTask() {
        // Both branches set state 1000, so processTask keeps skipping the task while the
        // asynchronous submit is pending or after release.
        if (currentTask.isAutoSubmit()) {
            currentTask.setTaskState(1000);

            TaskManager2.submitTask(context, currentTask, new JsonTaskListener() {
                @Override
                public void onResult(JSONObject json) {
                    try {
                        int points = 0;
                        // An empty Result finishes the task with 0 points. A missing key throws
                        // JSONException and the listener gets fail; the finally block still clears it.
                        if (StringUtils2.isEmpty(json.getString("Result"))) {
                            taskListener.addPoints(0);
                            currentTask.setPrice("0");
                            finishTask(currentTask);
                            return;
                        }

                        // AddPoints comes from the Result object. With a total of 100 and 20
                        // points, the total becomes 120 and the listener gets 120 and the previous
                        // 100.
                        if (json.getBoolean("Success")) {
                            points = json.getJSONObject("Result").getInt("AddPoints");
                            // change listener
                            if (TaskManager2.pointsListener != null) {
                                TaskManager2.pointsInfo.totalPoints += points;
                                TaskManager2.pointsListener.chang(currentTask.getTaskId(), points, TaskManager2.pointsInfo.totalPoints, TaskManager2.pointsInfo.totalPoints - points);
                            }
                            // The reward toast needs nonzero points and syncEnabled.
                            if (points != 0 && SdkPrefs.syncEnabled) {
                                HashUtils.showToastAt(context, "任务完成获取奖励" + points, Gravity.CENTER);
                            }
                            currentTask.setPrice(points + "");
                            finishTask(currentTask);
                        } else {
                            // On failure currentTask stays set with state 1000, so processTask
                            // keeps skipping it.
                            taskListener.fail();
                            if (SdkPrefs.syncEnabled) {
                                HashUtils.showToastAt(context, "任务失败", Gravity.CENTER);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (taskListener != null) {
                            taskListener.fail();
                        }
                    } finally {
                        // Runs on every outcome, including the early return for an empty Result,
                        // after finishTask has already used the listener.
                        taskListener = null;
                    }
                }

            });
        } else {
            currentTask.setTaskState(1000);
            // Without auto-submit, status "1" is written through SdkInitializer, the listener gets
            // -1 and the shared state is cleared.
            SdkInitializer.getInstance(context).updateTaskStatus(currentTask.getTaskId(), "1");
            taskListener.addPoints(-1);
            currentTask = null;
            taskListener = null;
            BroadcastManager.pendingPackageName = null;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running ends the pollRunnable loop at its next tick, and the null task makes a
        // pending poller drop itself on its next run.
        running = false;
        currentTask = null;
    }

    /**
     * Pays the listener the parsed price unless it is "0" (for example "20" gives 20.0), deletes
     * the file named by HashUtils.toFileName(url) while ignoring errors, and clears the shared
     * state.
     */
    private void finishTask(AdTaskModel task) {
        if(taskListener != null) {
	        if (!currentTask.getPrice().equals("0")){
		        taskListener.addPoints(Double.parseDouble(task.getPrice()));
	        }
        }
        // Delete the downloaded file
        try {
            String url = task.getUrl();
            FileUtils2.deleteFile(new File(DownloadCache.downloadDir, HashUtils.toFileName(url)));
        } catch (Exception e) {
        }
        // With currentTask null, pollRunnable stops dispatching and clears the listener on each
        // tick.
        currentTask = null;
        taskListener = null;
        BroadcastManager.pendingPackageName = null;
    }

    /**
     * 对外接收任务的方法
     *
     * @param task       任务
     * @param taskAction 用户操作指南
     */
    public static void handleAction(Object task, int taskAction) {
        // Only acts when a String is passed and a task is current. Start sets the step to
        // download and lets the next poll dispatch the task again; stop sets the type to download
        // and the status to 0.
        if (task instanceof String && currentTask != null) {
            if (taskAction == actionStart) {
                currentTask.setTaskStep(typeDownload);
                currentTask.setTaskState(0);
            } else if (taskAction == actionStop) {
                // Stop leaves the state as it is, so a task at 1000 is not dispatched again, and
                // the poller idles because the status no longer contains "2".
                currentTask.setTaskType(typeDownload);
                currentTask.setStatus(0);
            }
        }
    }
}
