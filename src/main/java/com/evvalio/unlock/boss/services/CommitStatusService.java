package com.evvalio.unlock.boss.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.obvelia.tt.task.interfaces.CallBack;

/**
 * 提交状态的服务:
 * "commit_lock_task" 提交解锁任务 ({@link TaskScheduling#commitLockTask}) 后刷新实时用户数据;
 * "update_user_status" 从服务端刷新实时用户数据, 新数据经 BossService 推给锁屏。
 */
public class CommitStatusService extends Service {
    public static final String ACTION_UPDATE_USER_STATUS = "update_user_status";
    public static final String ACTION_COMMIT_LOCK_TASK = "commit_lock_task";

    public static void startServiceOfCommitStatus(Context context, String action) {
        Intent intent = new Intent(context, CommitStatusService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_COMMIT_LOCK_TASK.equals(action)) {
            TaskScheduling.getInstance(this).commitLockTask(new CallBack() {
                @Override
                public void onSuccess(String result) {
                    updateUserStatus(startId);
                }

                @Override
                public void onFailure(String exception) {
                    updateUserStatus(startId);
                }
            });
        } else if (ACTION_UPDATE_USER_STATUS.equals(action)) {
            updateUserStatus(startId);
        } else {
            stopSelfResult(startId);
        }
        return START_NOT_STICKY;
    }

    private void updateUserStatus(final int startId) {
        RealTimeUserLogic.getInstance(this).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
            @Override
            public void onSuccess(RealTimeUser realtime) {
                BossService.notifyRealTimeUser(CommitStatusService.this, realtime);
                stopSelfResult(startId);
            }

            @Override
            public void onFailure(String err) {
                stopSelfResult(startId);
            }
        });
    }
}
