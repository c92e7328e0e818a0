/*
 * Watches whether the user opens, installs or registers in a target app for a paid task, keeps
 * that app in use for a countdown, then reports the task to the server and credits the balance.
 * onStartCommand takes a serialized TTTask, parses its Broadcast JSON, and either polls every
 * second through a Timer (when isonly_open is set) or registers a receiver for a package-added or
 * custom action. Timer threads only send message 0 to TaskHandler, which checks the target app on
 * the handler's thread and calls CommitTask. CommitTask runs a one-second countdown of monitorTime
 * ticks that screen-off resets. When the countdown ends, CommitToNet submits the normal or extra
 * task and stopMonitorService stops the service, while a ten-minute post of exitServer ends a
 * watch that never finished.
 */
package com.obvelia.tt.task.monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.SignRecommendLogic;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.services.BaseService;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.tt.task.Interaction.NetDataInteraction;
import com.obvelia.tt.task.TTTaskOperator;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskUILogic;
import com.obvelia.tt.task.utils.TaskUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TaskMonitorService extends BaseService {

    private static final String TAG = TaskMonitorService.class.getSimpleName();
    public static final String TYPE_EXTRA = "type_extra";
    /**
     * Intent extra key for the serialized TTTask read by HandleCpaMonitorEvent; without it the
     * service stops itself.
     */
    public static final String KEY_CURR_MONITOR_TTTASK = "curr_monitor_tttask";
    /**
     * Static, so the watched package name is shared by every instance of the class;
     * stopMonitorService clears it to an empty string but onDestroy does not.
     */
    private static String CurrMonitorPkname = ""; // 要监听的应用
    /**
     * Task from the start intent, kept so the commit and the hand-off broadcast can pass it on.
     */
    private TTTask mTTTtTask; // 当前监听的任务数据
    private TaskReceiver mTaskReceiver;
    /**
     * Type values compared with Broadcast.getType(): BC_INST selects a PACKAGE_ADDED filter and
     * the install wording, BC_REGISTER selects a custom action whose receipt starts the countdown
     * at once.
     */
    public static final String BC_INST = "inst"; // 广播，app安装
    public static final String BC_REGISTER = "reg"; // 广播，app注册
    /**
     * Process flag cleared when the service is created and set in stopMonitorService, which runs
     * after both a successful and a failed commit.
     */
    public static final String SP_IS_ALREADY_COMMIT_SUCCESS = "sp_is_already_commit_success";
    /**
     * Key for the remaining sign-in bonus chances; CommitToNet reads it with a default of 1000 and
     * switches the notification text when it is below zero.
     */
    public static final String KEY_sign_in_bonus_left_chance = "sign_in_bonus_left_chance";
    /**
     * Seconds counted by committaskrunnable toward monitorTime; reset to zero on each CommitTask
     * and on screen-off.
     */
    private int index = 0;
    /**
     * Created with the service, so the receiver path, which restarts polling only when a Timer
     * exists, has one to replace; set to null after each cancel.
     */
    private Timer mTimer = new Timer();
    private TaskUtils mTaskUtils;
    /**
     * Built on the thread that creates the service, so its messages and posted runnables run
     * there, including messages sent from Timer threads.
     */
    private TaskHandler taskHandler = new TaskHandler();
    /**
     * Guards CommitTask so repeated message-0 hits start only one countdown.
     */
    private boolean commitFlag = false;
    private boolean registerFlag = false;// 广播接收器是否已注册
    private String taskDataId = null;
    private String MonitorBcType = null;
    private Broadcast currentBroadcast = null;
    /**
     * Countdown length in seconds, replaced by the parsed hint timeout in showToast.
     */
    private int monitorTime = 60;
    /**
     * Starts at -1 so the first advance in toastTipsRunnable shows entry 0.
     */
    private int tipsIndex = -1;
    /**
     * Set when screen-off interrupts a started countdown, so onScreenWakeup knows to restart it.
     */
    private boolean isReCommitTask = false;
    /**
     * Set on the first handled start and cleared in onDestroy; later start commands while it is
     * true are ignored.
     */
    private boolean isRunning = false;
    /**
     * Selects the extra-reward submission in CommitToNet; changed only when the start intent
     * carries an extra named "extra".
     */
    private boolean extraCommit = false;
    /**
     * Set once the countdown finishes; message 1 leaves the dialog-state key alone when it is
     * true.
     */
    private boolean isSuccess = false;

    private static final String[] allTipsToast = {
            "老板，请保持手机亮屏哦，不然没钱拿啦~",
            "老板，请不要下拉消息通知栏哦，不然没钱拿啦~",
            "老板，请不要最小化软件哦，不然没钱拿啦~",
            "老板，请不要切换到别的软件哦，不然没钱拿啦~"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mTaskUtils = new TaskUtils(this);
        // Each service life starts with the commit-success flag cleared.
        NetDataInteraction.getInstance().saveSpValue(SP_IS_ALREADY_COMMIT_SUCCESS, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start is processed; a second task sent while one is being watched gets no
        // handling until onDestroy clears isRunning.
        if (isRunning) {
            return super.onStartCommand(intent, flags, startId);
        }
        isRunning = true;
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.getInstance(this).printf(
                    "log_file_model_task", TAG, "任务服务监听的action ： ", LogType.INFO,
                    action);
            LogUtils.getInstance(this).printfSpec(TAG, "广播的action", action);
            HandleCpaMonitorEvent(intent);
            // exitServer and onScreenSleep set the handler to null, so it is recreated before use.
            if (taskHandler == null) {
                taskHandler = new TaskHandler();
            }
            // Message 2 posts exitServer ten minutes out, capping how long one task is watched.
            taskHandler.sendEmptyMessage(2);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * CPA任务监听业务流程
     *
     * @param intent
     */
    public void HandleCpaMonitorEvent(Intent intent) {
        // Missing or unreadable task data stops the service at once.
        mTTTtTask = (TTTask) intent
                .getSerializableExtra(KEY_CURR_MONITOR_TTTASK);
        if (mTTTtTask != null) {
            taskDataId = mTTTtTask.getId();
            CurrMonitorPkname = mTTTtTask.getPkg();
            try {
                // getCurrMonitorBc holds a Broadcast as JSON; a parse exception leaves
                // currentBroadcast as it was (null in a new instance) and falls into the stop
                // branch.
                currentBroadcast = GsonUtils.loadAs(mTTTtTask.getCurrMonitorBc(), Broadcast.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentBroadcast == null) {
                if (LogUtils.isLogSwitch()) {
                    LogUtils.getInstance(this)
                            .printf("log_file_model_task",
                                    TAG,
                                    "任务服务监听",
                                    LogType.ERROR,
                                    "curr_monitor_tttask broadcast参数传递为null!!!");
                }
                this.stopSelf();
                return;
            } else {
                MonitorBcType = currentBroadcast.getType();
                LogUtils.getInstance(this).printf(
                        "log_file_model_task", TAG, "任务服务监听",
                        LogType.INFO, "taskDataId: " + taskDataId,
                        "CurrMonitorPkname: " + CurrMonitorPkname,
                        "MonitorBcType: " + MonitorBcType);
                LogUtils.getInstance(this).printfSpec(TAG, "任务服务监听", "taskDataId: " + taskDataId,
                        "CurrMonitorPkname: " + CurrMonitorPkname,
                        "MonitorBcType: " + MonitorBcType);
                // showToast also sets monitorTime and starts the tip cycle, so it runs before
                // either watch path begins.
                showToast(mTTTtTask);
                boolean isOnlyOpen = intent.getBooleanExtra("isonly_open",
                        false);
                // When the extra is absent, extraCommit keeps its earlier value.
                if (intent.hasExtra("extra")) {
                    extraCommit = intent.getBooleanExtra("extra", false);
                }
                LogUtils.getInstance(this).printf(
                        "log_file_model_task", TAG, "任务服务监听 ： ",
                        LogType.INFO, "isOnlyOpen: " + isOnlyOpen);
                // isonly_open means the app only has to be seen running, so poll every second from
                // now on instead of waiting for a broadcast.
                if (isOnlyOpen) {
                    // Cancels any earlier Timer so only one polling thread sends message 0.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTimer = new Timer();
                    // The Timer runs on its own thread, so it only sends message 0 and leaves the
                    // app check to TaskHandler.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            taskHandler.sendEmptyMessage(0);
                            LogUtils.getInstance(TaskMonitorService.this)
                                    .printf("log_file_model_task", TAG, "任务服务监听",
                                            LogType.INFO,
                                            "HandleCpaMonitorEvent()>>mTimer>>taskHandler.sendEmptyMessage(0)");
                        }
                    }, 0, 1000);
                } else {
                    LogUtils.getInstance(this).printf(
                            "log_file_model_task", TAG, "任务服务监听",
                            LogType.INFO, "HandleCpaMonitorEvent()>>register(ActionList)");
                    // Otherwise wait for the install or custom broadcast; the receiver then either
                    // restarts polling or starts the countdown.
                    register(currentBroadcast);
                }
            }
        } else {
            LogUtils.getInstance(this)
                    .printf("log_file_model_task",
                            TAG,
                            "任务服务监听",
                            LogType.ERROR,
                            "curr_monitor_tttask 参数传递为null!!!");
            this.stopSelf();
        }
    }

    /**
     * Sets monitorTime from the hint timeout, then shows either the server's hint text or a built
     * price message. Example: a hintTimeout of "45" gives 45 seconds, while "0", a negative value
     * or a non-numeric value gives 60.
     */
    public void showToast(TTTask taskData) {
        try {
            monitorTime = Integer.parseInt(currentBroadcast.getHintTimeout());
            if (monitorTime <= 0) {
                monitorTime = 60;
            }
        } catch (Exception e) {
            monitorTime = 60;
        }
        String hintMsg = currentBroadcast.getHintMsg();
        if (hintMsg == null || hintMsg.trim().isEmpty()) {
            // Prices are in thousandths of a yuan, so a price of 1500 shows as 1.5; the second
            // figure comes from TTTaskOperator for index 0 and is divided the same way.
            if (currentBroadcast.getType().equals(BC_INST)) {
                NetDataInteraction.showToast("体验2分钟即得"
                        + currentBroadcast.getPrice().intValue() / 1000.0f
                        + "元，隔天签到再得"
                        + TTTaskOperator.getInstance(this)
                        .getSoonPriceOfSerialOpenIndex(
                                taskData, 0) / 1000.0f + "元");
            } else if (currentBroadcast.getType().equals(BC_REGISTER)) {
                NetDataInteraction.showToast("注册后1分钟即得"
                        + currentBroadcast.getPrice().intValue() / 1000.0f
                        + "元，隔天签到再得"
                        + TTTaskOperator.getInstance(this)
                        .getSoonPriceOfSerialOpenIndex(
                                taskData, 0) / 1000.0f + "元");
            } else {
                NetDataInteraction.showToast("体验2分钟即得"
                        + currentBroadcast.getPrice().intValue() / 1000.0f + "元");
            }
        } else {
            NetDataInteraction.showToast(hintMsg);
        }
        // Starts the repeating tip reminders on taskHandler.
        showToastForTips();
        LogUtils.getInstance(this).printfSpec(TAG, "任务服务监听 hintMsg", hintMsg);
    }

    public void showToastForTips() {
        if (taskHandler != null) {
            taskHandler.post(toastTipsRunnable);
        }
    }

    private int tipsIndexSec = 0;
    /**
     * Re-posts itself every second while taskHandler is non-null and shows a new tip every 31
     * runs. With the first run at t=0, tipsIndexSec reaches 30 at t=30 and the tip shows then,
     * with the next at about t=61; after entry 3 it wraps to entry 0.
     */
    private Runnable toastTipsRunnable = new Runnable() {

        @Override
        public void run() {
            if (tipsIndexSec < 30) {
                tipsIndexSec++;
            } else {
                if (tipsIndex < allTipsToast.length - 1) {
                    tipsIndex++;
                } else {
                    // Resets so the increment below lands on entry 0.
                    tipsIndex = -1;
                    tipsIndex++;
                }
                NetDataInteraction.showToast(allTipsToast[tipsIndex]);
                tipsIndexSec = 0;
            }
            // Once onScreenSleep or exitServer nulls the field, the cycle stops at this check.
            if (taskHandler != null) {
                taskHandler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        LogUtils.getInstance(this).printf("log_file_model_task", TAG,
                "任务服务监听", LogType.INFO, "onDestroy()");
        LogUtils.getInstance(this).printfSpec(TAG, "任务服务监听 hintMsg", "onDestroy()");
        // Runs the shared cleanup here so every stop, including a stopSelf call, unregisters the
        // receiver, stops the Timer and clears queued runnables.
        exitServer();
    }

    /**
     * Posted by message 2 ten minutes after start; ends a watch that never reached the reward.
     */
    Runnable exitServer = new Runnable() {

        @Override
        public void run() {
            exitServer();
            // stopSelf leads to onDestroy and a second exitServer call, which finds the receiver,
            // Timer and handler already cleared and only logs.
            stopSelf();
            LogUtils.getInstance(TaskMonitorService.this).printf(
                    "log_file_model_task",
                    TAG,
                    "监听服务定时结束",
                    LogType.INFO,
                    "关闭监听服务");
        }
    };

    /**
     * Each step checks its own state first, so a repeated call only logs.
     */
    public void exitServer() {
        LogUtils.getInstance(this).printf("log_file_model_task", TAG,
                "任务服务监听 ： ", LogType.INFO, "监听服务关闭");
        unregister();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (taskHandler != null) {
            // Message 1 is still delivered after the field is nulled because the Message keeps its
            // own target handler; it records the unfinished state and removes that handler's
            // queued runnables.
            taskHandler.sendEmptyMessage(1);
            taskHandler = null;
        }
    }

    /**
     * 注册广播
     */
    public void register(Broadcast currBroadcast) {
        // registerFlag keeps one receiver per service; a second call does nothing.
        if (!registerFlag) {
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.setPriority(Integer.MAX_VALUE);
            mTaskReceiver = new TaskReceiver();
            if (currBroadcast != null && currBroadcast.getType() != null) {
                // Package broadcasts carry a package: data URI, so the filter needs that scheme to
                // match them; onReceive compares the URI's package with CurrMonitorPkname.
                if (currBroadcast.getType().equals(BC_INST)) {
                    intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
                    intentfilter.addDataScheme("package");
                } else {
                    // For other types, the Broadcast code is used as a custom action name.
                    intentfilter.addAction(currBroadcast.getCode());
                }
            }
            // A null Broadcast or type leaves the filter without actions, so nothing is received.
            registerReceiver(mTaskReceiver, intentfilter);
            registerFlag = true;
            LogUtils.getInstance(this).printf(
                    "log_file_model_task", TAG, "任务服务监听 ： ",
                    LogType.INFO, currBroadcast.getCode() + " 注册成功！！！");
        }
    }

    /**
     * Unregisters only a receiver this service registered, since unregisterReceiver throws
     * IllegalArgumentException for an unknown receiver.
     */
    public void unregister() {
        if (registerFlag) {
            if (mTaskReceiver != null) {
                unregisterReceiver(mTaskReceiver);
                registerFlag = false;
            }
            mTaskReceiver = null;
        }
    }

    /**
     * A matching register action starts the countdown at once through message 3. An install of the
     * watched package, or an intent with no data, restarts the one-second poll, so the installed
     * app must still be seen running.
     */
    public class TaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentBroadcast != null) {
                if (currentBroadcast.getType().equals(BC_REGISTER) && currentBroadcast.getCode().equals(intent.getAction())) {
                    MonitorBcType = BC_REGISTER;
                    if (taskHandler == null) {
                        taskHandler = new TaskHandler();
                    }
                    taskHandler.sendEmptyMessage(3);
                } else if (intent.getData() == null || intent.getData().getSchemeSpecificPart().equals(CurrMonitorPkname)) {
                    // Polling restarts only when a Timer exists; in the broadcast path that is the
                    // one created with the field and never cancelled.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                taskHandler.sendEmptyMessage(0);
                            }
                        }, 0, 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onScreenSleep() {
        super.onScreenSleep();
        if (index > 0) {
            index = 0;
            isReCommitTask = true;
            if (taskHandler == null) {
                taskHandler = new TaskHandler();
            }
            if (taskHandler != null) {
                taskHandler.removeCallbacks(committaskrunnable);
            }
            taskHandler = null;
            commitFlag = false;
        }
    }

    @Override
    public void onScreenWakeup() {
        super.onScreenWakeup();
        // Restarts only a countdown that screen-off interrupted; with 40 of 60 seconds done before
        // sleep, a full 60 more are needed after wake.
        if (isReCommitTask) {
            isReCommitTask = false;
            CommitTask();
        }
    }

    /**
     * Starts the countdown once per commitFlag cycle and cancels polling, so later message-0 or
     * message-3 hits are ignored until stopMonitorService or onScreenSleep clears the flag.
     */
    public void CommitTask() {
        if (!commitFlag) {
            commitFlag = true;
            index = 0;
            if (taskHandler == null) {
                taskHandler = new TaskHandler();
            }
            taskHandler.post(committaskrunnable);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * Counts one tick per second. With monitorTime 60, the first run moves index from 0 to 1, and
     * the 61st run, about 60 seconds later, finds index 60 and commits.
     */
    private Runnable committaskrunnable = new Runnable() {

        @Override
        public void run() {
            LogUtils.getInstance(TaskMonitorService.this).printf(
                    "log_file_model_task", TAG, "任务服务监听",
                    LogType.INFO, "监听计数: " + index,
                    "需要监听: " + monitorTime + "s");
            LogUtils.getInstance(TaskMonitorService.this).printfSpec(
                    TAG, "任务服务监听", "监听计数: " + index,
                    "需要监听: " + monitorTime + "s");
            if (index < monitorTime) {
                index++;
                if (taskHandler != null) {
                    taskHandler.postDelayed(this, 1000);
                }
            } else {
                isSuccess = true;
                LogUtils.getInstance(TaskMonitorService.this).printf(
                        "log_file_model_task",
                        TAG,
                        "任务服务监听",
                        LogType.INFO,
                        "monitorTime: " + monitorTime,
                        "开始提交任务！！！！！！！！！！！！！");
                HandleOnReceiveSuccess();
                if (taskHandler != null) {
                    // Drops any further posting of this runnable after success.
                    taskHandler.removeCallbacks(this);
                }
            }
        }
    };

    /**
     * Unregisters first so no further broadcast restarts the watch. If mTaskUtils.isHome() is
     * true, the service stops without submitting; otherwise the commit result sets the
     * dialog-state keys in the process data store, and the service then stops.
     */
    public void HandleOnReceiveSuccess() {
        LogUtils.getInstance(this).printf("log_file_model_task", TAG,
                "任务服务监听 ： ", LogType.INFO,
                "监测到当前应用已经打开，可以给予奖励" + CurrMonitorPkname, "commitFlag: " + commitFlag);
        unregister();
        if (mTaskUtils.isHome()) {
            LogUtils
                    .getInstance(this)
                    .printf("log_file_model_task",
                            TAG,
                            "任务服务监听 ： ",
                            LogType.ERROR,
                            "isHome 防止客户端意外退出但是监听服务没有关闭的情况，此种情况忽略不予提交");
            this.stopSelf();
            return;
        }
        CommitToNet(TaskMonitorService.this, extraCommit, currentBroadcast,
                mTTTtTask, new CommitCallBack() {

                    @Override
                    public void onSuccess() {
                        BossApplication.getProcessDataSPOperator().putValue(
                                "show_ttdialog_dismiss", "dismiss");
                        BossApplication.getProcessDataSPOperator().delValueByKey(
                                "show_ttdialog_task");
                        stopMonitorService();
                    }

                    @Override
                    public void onFailed(String error) {
                        stopMonitorService();
                        // A NoConnectionError failure is handled like a finished task: the dialog
                        // keys are cleared as on success, a toast is shown and the task data is
                        // broadcast with the commit action.
                        if (error.contains("NoConnectionError")) {
                            BossApplication.getProcessDataSPOperator().putValue(
                                    "show_ttdialog_dismiss", "dismiss");
                            BossApplication.getProcessDataSPOperator().delValueByKey(
                                    "show_ttdialog_task");
                            BossApplication.showToast("任务已完成，返回老板锁屏领取奖励");
                            sendTaskCommitBroad();
                        }
                    }
                });
    }

    /**
     * Packs the three inputs CommitToNet takes (extra flag, Broadcast and TTTask) into the commit
     * action intent.
     */
    private void sendTaskCommitBroad() {
        Intent intent = new Intent("com.evvalio.unlock.boss.commit_ttask_action");
        intent.putExtra("extraCommit", extraCommit);
        intent.putExtra("currentBroadcast", currentBroadcast);
        intent.putExtra("mTTTtTask", mTTTtTask);
        sendBroadcast(intent);
    }

    /**
     * Static, so it needs only a Context. It submits through TaskScheduling and, on a non-null
     * server reply, credits the balance, shows a notification, deletes the stored task info and
     * calls callBack.onSuccess. A null reply calls neither callback, and a failure passes the
     * error string straight to onFailed.
     */
    public static void CommitToNet(final Context context, boolean isExtra, Broadcast currentBroadcast,
                                   TTTask mTTTtTask, final CommitCallBack callBack) {
        // isExtra selects the extra-reward submission, which also sends the task's extra sign
        // gain.
        if (isExtra) {
            TaskScheduling.getInstance(context).commitExtraTTTask(mTTTtTask.getExtraSignGain(),
                    currentBroadcast, mTTTtTask,
                    new CallBack() {

                        @Override
                        public void onSuccess(String jsonData) {
                            if (jsonData != null) {
                                LogUtils.getInstance(context)
                                        .printf("log_file_model_task", TAG, "任务服务监听 ： ",
                                                LogType.INFO,
                                                "额外奖励任务提交成功！服务器返回结果是 ： " + jsonData);
                                // 通知栏显示数据
                                int sign_in_bonus_left_chance = BossApplication.getProcessDataSPOperator()
                                        .getValueByKey(
                                                KEY_sign_in_bonus_left_chance, 1000);
                                // jsonData is read as an amount in thousandths: a reply of "2000"
                                // shows as 2.0, and an extra gain of 500 shows as 0.5.
                                String showTitle = "报告老板，小天任务"
                                        + (Float.parseFloat(jsonData) / 1000)
                                        + "元+额外奖励"
                                        + (mTTTtTask.getExtraSignGain().intValue() / 1000.0f)
                                        + "元已到手！";
                                // A negative remaining-chance count replaces the title with one
                                // saying the extra reward can't be claimed again.
                                if (sign_in_bonus_left_chance < 0) {
                                    showTitle = "报告老板，小天任务"
                                            + (Float.parseFloat(jsonData) / 1000)
                                            + "元已到手！额外奖励不能多次获取哦~";
                                }
                                // The recorded time, balance update and notification share one
                                // try; an exception skips the rest of it, but the task info is
                                // still deleted and the callback still runs.
                                try {
                                    SignRecommendLogic.saveCommitExtraTaskTime();
                                    // 修改余额
                                    int balance = AvailLogic.getInstance().getIntNewAvail();
                                    // The balance uses the same thousandths unit, so the reply is
                                    // rounded and added: 1500.6 adds 1501.
                                    AvailLogic.getInstance().updateNewAvail(
                                            balance + Math.round(Float.parseFloat(jsonData)));
                                    new NotificationController(context, R.mipmap.icon_launcher).show(
                                            NotiType.TYPE_SHOW_S, "任务奖励",
                                            showTitle, new NotiCallback() {
                                                @Override
                                                public Intent OnClickCallBack() {
                                                    // Tapping the notification opens BossMainActivity
                                                    // with open_type set to type_home.
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    intent.putExtra(
                                                            "open_type",
                                                            "type_home");
                                                    intent.setClass(context,
                                                            BossMainActivity.class);
                                                    return intent;
                                                }

                                            });
                                } catch (Exception e) {
                                }
                                // Deletes the stored task info by its name once the reward is
                                // applied.
                                TTTaskUILogic.getInstance(context).deleteTTTaskInfo(
                                        mTTTtTask.getName());
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (callBack != null) {
                                callBack.onFailed(error);
                            }
                        }
                    });
        } else {
            // Normal submission: same flow without the extra gain, the remaining-chance check or
            // the recorded time.
            TaskScheduling.getInstance(context).commitTTTask(currentBroadcast, mTTTtTask, new CallBack() {
                @Override
                public void onSuccess(String jsonData) {
                    if (jsonData != null) {
                        LogUtils.getInstance(context)
                                .printf("log_file_model_task", TAG, "任务服务监听 ： ", LogType.INFO, "任务提交成功！服务器返回结果是 ： " + jsonData);
                        // 通知栏显示数据
                        try {
                            // 修改余额
                            int balance = AvailLogic.getInstance().getIntNewAvail();
                            // Same rounding as above: a reply of 800 adds 800 to the balance and
                            // shows 0.8.
                            AvailLogic.getInstance().updateNewAvail(balance + Math.round(Float.parseFloat(jsonData)));
                            new NotificationController(context, R.mipmap.icon_launcher).show(NotiType.TYPE_SHOW_S,
                                    "任务奖励", (Float.parseFloat(jsonData) / 1000 + "元到手啦！嫌少？快去做高价任务吧！"),
                                    new NotiCallback() {
                                        @Override
                                        public Intent OnClickCallBack() {
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.putExtra(
                                                    "open_type",
                                                    "type_home");
                                            intent.setClass(context, BossMainActivity.class);
                                            return intent;
                                        }
                                    });
                        } catch (Exception e) {
                        }
                        TTTaskUILogic.getInstance(context).deleteTTTaskInfo(
                                mTTTtTask.getName());
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callBack != null) {
                        callBack.onFailed(error);
                    }
                }
            });
        }
    }

    /**
     * Handles four codes: 0 checks the watched app on each poll, 1 cleans up on exit, 2 arms the
     * ten-minute timeout and 3 starts the countdown after a register broadcast.
     */
    @SuppressLint("HandlerLeak")
    class TaskHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Any one of the four checks counts as opened, and the installed-app check applies
                // only to install tasks. A hit calls CommitTask, which cancels polling, so
                // checking ends after the first success.
                case 0:
                    // 监听应用包名是否和当前打开的应用包名一致 commit
                    if (mTaskUtils.isServiceRunning(CurrMonitorPkname)
                            || mTaskUtils.isRunning(CurrMonitorPkname)
                            || mTaskUtils.getTopAppPkName().equals(
                            CurrMonitorPkname)
                            || (BC_INST.equals(MonitorBcType) && mTaskUtils.loadApps(CurrMonitorPkname))) {
                        LogUtils
                                .getInstance(TaskMonitorService.this)
                                .printf("log_file_model_task", TAG, "任务服务监听 ： ", LogType.INFO,"监听成功"+CurrMonitorPkname,"commitFlag: " + commitFlag);
                        CommitTask();
                    } else {
                        LogUtils
                                .getInstance(TaskMonitorService.this)
                                .printf("log_file_model_task", TAG, "任务服务监听失败", LogType.INFO,
                                        CurrMonitorPkname + "服务未运行并且顶层页面不是应用页面， "
                                                + MonitorBcType);
                        // While the app is not seen, each tick marks show_ttdialog_task as istop;
                        // the delete and then put replace any earlier value.
                        BossApplication.getProcessDataSPOperator().delValueByKey(
                                "show_ttdialog_task");
                        BossApplication.getProcessDataSPOperator().putValue(
                                "show_ttdialog_task", "istop");
                    }
                    break;
                case 1:
                    // An unfinished watch leaves show_ttdialog_task as istop on exit.
                    if (!isSuccess) {
                        BossApplication.getProcessDataSPOperator().delValueByKey(
                                "show_ttdialog_task");
                        BossApplication.getProcessDataSPOperator().putValue(
                                "show_ttdialog_task", "istop");
                    }
                    // Removes only runnables queued on this handler instance.
                    removeCallbacks(committaskrunnable);
                    removeCallbacks(exitServer);
                    removeCallbacks(toastTipsRunnable);
                    break;
                case 2:
                    // 600000 ms is ten minutes.
                    postDelayed(exitServer,
                            600000L);// 10分钟监听时间不给予奖励,关闭服务
                    break;
                case 3:
                    LogUtils.getInstance(TaskMonitorService.this).printf(
                            "log_file_model_task", TAG, "任务服务监听失败",
                            LogType.INFO,
                            "监听注册成功，延迟一分钟给予奖励！！！");
                    CommitTask();
                    break;
            }
        }
    }

    /**
     * Result of CommitToNet: onSuccess follows a non-null server reply, and onFailed receives the
     * error text from TaskScheduling.
     */
    public interface CommitCallBack {
        public void onSuccess();

        public void onFailed(String error);
    }

    /**
     * Final step after any commit result: stops polling, sets the commit flag, clears the static
     * package name and the type, and then stopSelf leads to onDestroy and exitServer.
     */
    public void stopMonitorService() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        NetDataInteraction.getInstance().saveSpValue(SP_IS_ALREADY_COMMIT_SUCCESS, true);
        commitFlag = false;
        MonitorBcType = "";
        CurrMonitorPkname = "";
        this.stopSelf();
    }


}
