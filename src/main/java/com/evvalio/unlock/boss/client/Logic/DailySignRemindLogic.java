/*
 * Decides when to post a once-a-day notification reminding the user to sign in, using flags kept
 * in the process shared preferences. saveGetTaskDate records that the sign-in task was received
 * today, enables the reminder, and immediately tries showRemind from the main-activity entry.
 * showRemind posts only when all five checks pass: the reminder is enabled, none was shown today,
 * the time gate is open, the task was received today, and the sign-in task's config says not
 * signed. After posting, it stores today's date and resets the random minute. For the
 * main-activity entry the time gate is open from 12:00 onward; for other entries it is open only
 * during hour 12, at or after a random minute.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.Task;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DailySignRemindLogic {
    private static final String TAG = DailySignRemindLogic.class.getSimpleName();
    public static final String KEY_NEED_SHOW_DAILY_SIGN_REMIND = "need_show_daily_sign_remind"; // 是否需要显示提醒
    public static final String KEY_SIGN_GET_TASK_DATE = "daily_sign_get_task_date";    // 记录领取签到任务的时间
    public static final String KEY_SIGN_REMIND_DATE = "daily_sign_remind_date";        // 记录签到提醒日期
    public static final String KEY_TODAY_IS_SIGNED = "daily_today_is_signed";
    public static final String KEY_SHOW_DAILY_SIGN_REMIND_TIME = "show_daily_sign_remind_time";  //12点的随机显示的分钟数

    /**
     * Eagerly created singleton. It holds no instance fields, and all state lives in the process
     * SP.
     */
    private static DailySignRemindLogic ourInstance = new DailySignRemindLogic();

    public static DailySignRemindLogic getInstance() {
        return ourInstance;
    }

    private DailySignRemindLogic() {
    }

    /**
     * 显示签到提醒
     * @param context
     * @param from 显示提醒的入口,为BossMainActivity.TAG时12点后直接显示,否则只在12点的随机分钟后显示
     */
    public void showRemind(Context context, String from) {
        // -1 means no random minute is stored, either initially or after a reminder was posted.
        // One is picked before the checks so isShowingTime can use it.
        if (BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SHOW_DAILY_SIGN_REMIND_TIME, -1) == -1) {
            saveShowRemindRandomTime();
        }
        if (getNeedShowRemind()// 需要显示提醒
                && !isTodayShowedRemind() // 今天未显示提醒
                && isShowingTime(from) // 在显示提醒时间内
                && isTodayGetTask()  // 今天领取了签到任务
                && !isTodaySigned(context)  // 今天未签到
                ) {
            showRemindWithNotification(context);
            setTodayRemindState();
            // Clears the minute so the next call after today picks a fresh one.
            BossApplication.getProcessDataSPOperator().putValue(KEY_SHOW_DAILY_SIGN_REMIND_TIME, -1);

            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance(context).printf("log_file_model_task",
                        "显示签到提醒", "显示",
                        LogType.INFO,
                        "通知栏提醒"
                );
            }
        }
        // Logs every check on every call, whether or not a reminder was posted. The checks run
        // again here, so isTodayShowedRemind reports true right after a post.
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance(context).printf("log_file_model_task",
                    "显示签到提醒", "显示",
                    LogType.INFO,
                    "ShowRemindRandomTime: " + BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SHOW_DAILY_SIGN_REMIND_TIME, -1),
                    "getNeedShowRemind: " + getNeedShowRemind(),
                    "isShowingTime: " + isShowingTime(from),
                    "isTodayGetTask: " + isTodayGetTask(),
                    "isTodaySigned: " + isTodaySigned(context),
                    "isTodayShowedRemind: " + isTodayShowedRemind()
                            );
        }
    }

    /**
     * 存储策略，是否弹出提醒框
     *
     * @param need
     */
    public void saveNeedShowRemind(boolean need) {
        BossApplication.getProcessDataSPOperator().putValue(KEY_NEED_SHOW_DAILY_SIGN_REMIND, need);
    }

    /**
     * 获取策略
     *
     * @return
     */
    public boolean getNeedShowRemind() {
        return BossApplication.getProcessDataSPOperator().getValueByKey(KEY_NEED_SHOW_DAILY_SIGN_REMIND, false);
    }

    /**
     * 随机分钟数， 12点的每分钟里随机显示提醒,存入60分中的一个，统一用进程 的SP保存
     *
     */
    private void saveShowRemindRandomTime() {
        // 当前是12点则不设置随机时间
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // This leaves the stored value at -1. During hour 12, isShowingTime then compares minute
        // >= -1, which is always true, so the reminder can show at once.
        if (currentHour == 12) {
            return;
        }

        int currentMinute = 0;
        // nextInt(60) gives 0 to 59 and the offset is 0. For example, 37 opens the gate at 12:37.
        int randomTime = new Random().nextInt(60) + currentMinute;
        BossApplication.getProcessDataSPOperator().putValue(KEY_SHOW_DAILY_SIGN_REMIND_TIME, randomTime);
    }

    /**
     * 今天是否显示过提醒,显示过就不提醒了！
     *
     * @return
     */
    private boolean isTodayShowedRemind() {
        // Compares the stored date string with today's, both made by the same formatter. Empty
        // means no reminder was ever shown.
        String todayDate = DateUtils.ConverLongToStringDate(System.currentTimeMillis());
        String showRemindDate = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SIGN_REMIND_DATE, "");
        if (!TextUtils.isEmpty(showRemindDate) && todayDate.equals(showRemindDate)) {
            return true;
        }
        return false;
    }

    private boolean isTodaySigned(Context context) {
        // Looks up the sign-in task by type code. If the task is missing, or its config is absent
        // or unparsable, the exception is swallowed and the day counts as signed, which suppresses
        // the reminder.
        Task task = TaskLogic.getInstance(context).queryTaskByType("014");
        boolean isSigned = true;
        try {
            Config config = GsonUtils.loadAs(task.getConfig(), Config.class);
            isSigned = config.isSigned();
        } catch (Exception e) {
        }
        return isSigned;
    }

    private boolean isTodayGetTask() {
        //判断领取签到任务的时间是今天
        long saveTime = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SIGN_GET_TASK_DATE, 0L);
        // 0 is the default when nothing was saved. A gap count of 0 between the saved time and now
        // is taken as today.
        if (saveTime != 0) {
            int count = CtrDateUtils.getGapCount(new Date(saveTime), new Date(System.currentTimeMillis()));
            if (count == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order matters: the date and the enable flag are saved before showRemind, so its
     * isTodayGetTask and getNeedShowRemind checks pass on this call. Passing BossMainActivity.TAG
     * means the reminder can post immediately at any time from 12:00.
     */
    public void saveGetTaskDate() {
        BossApplication.getProcessDataSPOperator().putValue(KEY_SIGN_GET_TASK_DATE, System.currentTimeMillis());
        saveNeedShowRemind(true);
        showRemind(BossApplication.getBossApplication(), BossMainActivity.TAG);
    }

    /**
     * 通知栏提醒
     *
     * @param context
     */
    private void showRemindWithNotification(Context context) {
        // Tapping the notification opens BossMainActivity through the Intent returned by the
        // callback.
        new NotificationUtils(context, R.drawable.ic_launcher).showNotification(NotiType.TYPE_SHOW_S_FIXED, "签到提醒",
                "报告老板，您今天还没签到，快去签到领取奖励吧！", new NotiCallback() {

                    @Override
                    public Intent OnClickCallBack() {
                        return new Intent(context, BossMainActivity.class);
                    }
                });
    }

    private void setTodayRemindState() {
        String todayDate = DateUtils.ConverLongToStringDate(System.currentTimeMillis());
        BossApplication.getProcessDataSPOperator().putValue(KEY_SIGN_REMIND_DATE, todayDate);
    }


    /**
     * 是否是在显示时间段内 今天的当前的12点钟的随机的某分钟
     * @return
     */
    private boolean isShowingTime(String from){
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Before 12:00 the gate is closed for every entry. from must be non-null, since equals is
        // called on it.
        if (currentHour >= 12) {
            if (from.equals(BossMainActivity.TAG)) {
                return true;
            } else {
                // For other entries only hour 12 qualifies, and from 13:00 on they get false. For
                // example, with random minute 20: 12:19 gives false, 12:20 gives true, and 13:05
                // gives false.
                if (currentHour == 12) {
                    int randomTime = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SHOW_DAILY_SIGN_REMIND_TIME, -1);
                    int currentMinute = calendar.get(Calendar.MINUTE);
                    if (LogUtils.isLogSwitch()) {
                        LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_model_task",
                                "显示签到提醒", "isShowingTime",
                                LogType.INFO,
                                "randomTime: " + randomTime,
                                "MINUTE: " + currentMinute,
                                "HOUR_OF_DAY: " + currentHour);
                    }
                    if (currentMinute >= randomTime) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
