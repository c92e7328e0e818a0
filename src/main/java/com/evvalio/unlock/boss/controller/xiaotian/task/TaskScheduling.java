/*
 * Keeps one process-wide instance that forwards task submissions to TTTaskOperator, attaching the
 * current user id and token from UserLogic to each call, and that starts or stops
 * TaskMonitorService through intents. Lock-screen task submission is gated by a daily limit taken
 * from the task and by an hourly counter kept in the process data store as "count&hour".
 * commitLockTask first runs ifCanCommitLockTask, which can reset that counter when the hour has
 * changed. It then commits the task. On success it bumps the counter, shows a reward notification
 * and adds the reward to AvailLogic. On failure code "507" it fills the counter up to the hourly
 * limit.
 */
package com.evvalio.unlock.boss.controller.xiaotian.task;

import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.common.tuple.Tuple;
import com.evvalio.unlock.common.tuple.Tuple2;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.tt.task.Interaction.TaskRelUtils;
import com.obvelia.tt.task.TTTaskOperator;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.monitor.TaskMonitorService;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;

/**
 * 任务调度控制类
 *
 */

public class TaskScheduling {

    /**
     * Log tag used in the error entries written by startTaskService.
     */
    private static final String TAG = TaskScheduling.class.getSimpleName();
    /**
     * The context from the first getInstance call is kept for the life of the instance; contexts
     * passed to later calls are ignored.
     */
    private Context mContext;
    private static TaskScheduling mTaskScheduling;
    /**
     * The stored value has the form "<count>&<hour string>", where the hour string uses the format
     * field, for example "3&" followed by the current hour.
     */
    private String KEY_COMMIT_LOCK_TASK_COUNT_OF_HOUR = "commit_lock_task_count_of_hour";//保存的本小时提交次数(次数&时间)
    /**
     * Hour granularity: two moments in the same clock hour give equal strings, and the per-hour
     * counter depends on that equality to tell whether its count is stale.
     */
    private String format = "yyyy-MM-dd HH";
    /**
     * Set by ifCanCommitLockTask from the stored count of the current hour.
     */
    private int countOfHourFromLocal = 0;

    private TaskScheduling(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates the single instance on the first call and returns the same object on every
     * later call.
     */
    public static TaskScheduling getInstance(Context context) {
        if (mTaskScheduling == null) {
            mTaskScheduling = new TaskScheduling(context);
        }
        return mTaskScheduling;
    }

    //启动 任务监听服务 设置 是否仅开屏
    public void startTaskMonitorService(TTTask ttTask, boolean onlyOpen) {
        startTaskService(mContext, ttTask, onlyOpen);
    }

    //启动 任务监听服务
    public void startTaskMonitorService(TTTask ttTask) {
        startTaskService(mContext, ttTask);
    }

    //停止任务监听服务
    public void stopTaskMonitorService() {
        // Stopping needs only the component; extras do not matter here.
        Intent mService = new Intent(mContext, TaskMonitorService.class);
        mContext.stopService(mService);
    }

    //开启任务监听服务
    public void startTaskService(Context context, TTTask ttTask, boolean onlyOpen) {
        try {
            // The service receives the task and the only-open flag under these extra keys.
            Intent mService = new Intent(context, TaskMonitorService.class);
            mService.putExtra("curr_monitor_tttask", ttTask);
            mService.putExtra("isonly_open", onlyOpen);
            context.startService(mService);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "启动任务服务", LogType.ERROR, "startTaskService " + e.getMessage());
        }

    }

    /**
     * 开启任务服务
     *
     * @param context
     * @param ttTask
     */
    public void startTaskService(Context context, TTTask ttTask) {
        try {
            Intent mService = new Intent(context, TaskMonitorService.class);
            mService.putExtra("curr_monitor_tttask", ttTask);
            // Unlike the three-argument variant, this one always sends isonly_open as false and
            // adds an "extra" flag set to true.
            mService.putExtra("isonly_open", false);
            mService.putExtra("extra", true);
            context.startService(mService);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance(mContext).printf("log_file_model_task", TAG, "启动任务服务", LogType.ERROR, "startTaskService " + e.getMessage());
        }

    }


    /**
     * 提交普通任务
     *
     * @param task
     * @param callBack
     */
    public void commitTask(Task task, CallBack callBack) {
        // The user id and token are read from UserLogic at call time, so each submission uses
        // whatever session is current.
        TTTaskOperator.getInstance(mContext).commitTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), task, callBack);
    }

    /**
     * 提交签到任务
     *
     * @param task
     * @param callBack
     */
    public void commitSignTask(Task task, CallBack callBack) {
        TTTaskOperator.getInstance(mContext).commitSignTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), task, callBack);
    }

    /**
     * 提交广告任务
     *
     * @param task
     * @param callBack
     */
    public void commitAdTask(int gain, Task task, CallBack callBack) {
        TTTaskOperator.getInstance(mContext).commitAdTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), gain, task, callBack);
    }

    /**
     * 提交加倍奖励
     *
     * @param extraGain
     * @param task
     * @param callBack
     */
    public void commitExtraGainTask(int extraGain, Task task, CallBack callBack) {
        // Same operator method as commitSignShareTask; only the label differs, "extraGain" here
        // versus "sharedGain" there.
        TTTaskOperator.getInstance(mContext).commitExtraGainTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), "extraGain", extraGain, task, callBack);
    }

    /**
     * 提交分享签到加倍奖励
     *
     * @param extraGain
     * @param task
     * @param callBack
     */
    public void commitSignShareTask(int extraGain, Task task, CallBack callBack) {
        TTTaskOperator.getInstance(mContext).commitExtraGainTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), "sharedGain", extraGain, task, callBack);
    }

    /**
     * 提交天天任务
     *
     * @param broadcast
     * @param ttTask
     * @param callBack
     */
    public void commitTTTask(Broadcast broadcast, TTTask ttTask, CallBack callBack) {
        // The operator takes the task before the broadcast, the reverse of this method's parameter
        // order.
        TTTaskOperator.getInstance(mContext).commitTTTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), ttTask, broadcast, callBack);
    }

    /**
     * 提交天天任务额外奖励
     *
     * @param broadcast
     * @param ttTask
     * @param callBack
     */
    public void commitExtraTTTask(int extra_gain, Broadcast broadcast, TTTask ttTask, CallBack callBack) {
        TTTaskOperator.getInstance(mContext).commitExtraTTTask(UserLogic.getInstance(mContext).getUserId(), UserLogic.getInstance(mContext).getToken(), extra_gain, ttTask, broadcast, callBack);
    }

    /**
     * 更新当前小天任务（暂未实现）
     */
    public void UpdateCurrXiaotianTask() {
    }

    /**
     * 更新客户端任务对应的安装数据
     */
    public void updateClientInstallDateForTask() {
        TaskRelUtils.getInstance(mContext).updateClientInstallDateForTask();
    }

    /**
     * 获取锁屏任务
     *
     * @return
     */
    public Task getLockTask() {
        return TTTaskOperator.getInstance(mContext).getLockTask();
    }

    /**
     * Submits the lock-screen task only when the daily and hourly limits allow it, and reports the
     * outcome through callBack, which may be null.
     */
    public void commitLockTask(final CallBack callBack) {
        final Task task = getLockTask();

        // Runs before any submission; as a side effect it may reset the stored hourly counter to
        // zero for a new hour.
        Tuple2<Boolean, String> ifCanCommitLockTask = ifCanCommitLockTask(task);
        if (ifCanCommitLockTask.v1) {
            commitTask(task, new CallBack() {
                @Override
                public void onSuccess(String message) {
                    // Writes the stored count plus one under the current hour. If the hour rolled
                    // over since the last write, the new hour starts at one.
                    String currentHour = TimeUtils.getDateForCurrent(format);
                    String stored = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_COMMIT_LOCK_TASK_COUNT_OF_HOUR, "0&" + currentHour);
                    // Example: stored "3&H" with H equal to the current hour gives 3 and writes
                    // "4&H". A missing key falls back to "0&" plus the current hour and writes a
                    // count of 1.
                    int storedCount = currentHour.equals(stored.substring(stored.indexOf("&") + 1)) ? Integer.parseInt(stored.substring(0, stored.indexOf("&"))) : 0;
                    BossApplication.getProcessDataSPOperator().putValue(KEY_COMMIT_LOCK_TASK_COUNT_OF_HOUR, (storedCount + 1) + "&" + currentHour);
                    // The caller is notified before the notification and balance update, so an
                    // exception thrown from the caller's callback skips both.
                    if (callBack != null) {
                        callBack.onSuccess(message);
                    }
                    try {
                        NotificationController controller = new NotificationController(mContext, R.mipmap.icon_launcher);
                        // The message is read as a reward amount and divided by 1000 for display;
                        // for example "250" shows as 0.25. A non-numeric message throws and is
                        // caught below, skipping the notification and the balance update.
                        controller.show(NotiType.TYPE_SHOW_S_FIXED, "解锁给钱", "报告老板!" + Float.parseFloat(message) / 1000f + "元解锁收益到手啦", new NotiCallback() {
                            @Override
                            public Intent OnClickCallBack() {
                                // Tapping the notification opens the main activity at its home
                                // tab.
                                Intent intent = new Intent(mContext, BossMainActivity.class);
                                intent.putExtra("open_type", "type_home");
                                return intent;
                            }
                        });
                        int intNewAvail = AvailLogic.getInstance().getIntNewAvail();
                        // Parses the message as an integer this time, so a decimal message throws
                        // here after the notification is already shown.
                        AvailLogic.getInstance().updateNewAvail(Integer.parseInt(message) + intNewAvail);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // For failure code "507", the counter for the current hour is set to the
                    // hourly limit so later checks reject until the hour changes. For example, a
                    // limit of 5 stores "5&" plus the current hour.
                    if (message != null && message.equals("507")) {
                        Config configObj = task.getConfigObj();
                        if (configObj != null) {
                            BossApplication.getProcessDataSPOperator().putValue(KEY_COMMIT_LOCK_TASK_COUNT_OF_HOUR, configObj.getEveryHourTimes() + "&" + TimeUtils.getDateForCurrent(format));
                        }
                    }
                    if (callBack != null) {
                        callBack.onFailure(message);
                    }
                }
            });
        } else {
            if (callBack != null) {
                // The reason text from the check becomes the failure message.
                callBack.onFailure(ifCanCommitLockTask.v2);
            }
        }
    }

    /**
     * Returns (true, null) when submission is allowed and (false, reason) otherwise, checking the
     * daily limit before the hourly one. It also refreshes countOfHourFromLocal.
     */
    private Tuple2<Boolean, String> ifCanCommitLockTask(Task task) {
        Tuple2<Boolean, String> result = Tuple.tuple(true, null);
        if (task != null) {
            // With no config the hourly limit stays 0. A same-hour stored count of 0 or more is
            // then rejected, but an hour rollover resets the counter and the check passes.
            int everyHourTimes = 0;
            Config configObj = task.getConfigObj();
            if (configObj != null) {
                everyHourTimes = configObj.getEveryHourTimes();
            }

            int everyDayTimes = 0;
            // A null repeat count becomes 0, which makes the daily check below reject every time.
            if (task.getRepeated() == null) {
                everyDayTimes = 0;
            } else {
                everyDayTimes = task.getRepeated();
            }

            int alreadyDoneTime = 0;
            if (task.getAlreadyDoneTime() == null) {
                alreadyDoneTime = 0;
            } else {
                alreadyDoneTime = task.getAlreadyDoneTime();
            }

            // Example: repeated 10 and alreadyDoneTime 10 rejects the submission before the hourly
            // counter is read.
            if (alreadyDoneTime >= everyDayTimes) {
                return Tuple.tuple(false, "今天提交的次数已经用完>>everyDayTimes: " + everyDayTimes + " ,alreadyDoneTime: " + alreadyDoneTime);
            } else {


                String dateForCurrent = TimeUtils.getDateForCurrent(format);
                // With no stored value the default carries the current hour, so the same-hour
                // branch runs with a count of 0.
                String stored = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_COMMIT_LOCK_TASK_COUNT_OF_HOUR, "0&" + dateForCurrent);
                String storedHour = stored.substring(stored.indexOf("&") + 1);
                // Parsing assumes the stored value holds "&" with an integer before it, as every
                // write in this class produces.
                countOfHourFromLocal = Integer.parseInt(stored.substring(0, stored.indexOf("&")));

                if (dateForCurrent.equals(storedHour)) {//时间相等
                    // Example: limit 5 with stored "5&" plus the current hour rejects the
                    // submission; a stored count of 4 passes.
                    if (countOfHourFromLocal >= everyHourTimes) {
                        return Tuple.tuple(false, "本小时提交的次数已经用完>>everyHourTimes: " + everyHourTimes + " ,countOfHourFromLocal: " + countOfHourFromLocal);
                    }
                } else {
                    // The stored hour is stale, so the count restarts at zero and is saved; a
                    // later successful commit then writes 1 for the new hour.
                    countOfHourFromLocal = 0;
                    BossApplication.getProcessDataSPOperator().putValue(KEY_COMMIT_LOCK_TASK_COUNT_OF_HOUR, countOfHourFromLocal + "&" + TimeUtils.getDateForCurrent(format));
                }
            }

        } else {
            result = Tuple.tuple(false, "锁屏任务为空");
            // With no lock task the check fails now, and the operator is asked to sync the lock
            // task so a later attempt may find one.
            TTTaskOperator.getInstance(mContext).SycnLockTask();
        }
        return result;
    }

}
