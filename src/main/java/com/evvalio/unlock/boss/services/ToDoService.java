/*
 * Runs as a background service that listens for screen, clock and connectivity broadcasts and
 * reacts to them. onCreate registers the receiver, starts the share-image downloads driven by the
 * remote "share_pupil" config and writes an open-client log entry; onReceiveSelf then routes each
 * broadcast. Screen-off on Wi-Fi and a detected day change schedule a runnable on the shared
 * handler three seconds later; it starts status, log and task services and the sign-in reminder,
 * and screen-on cancels it. The last seen date is kept in the process-wide data store, so the
 * day-change check holds across restarts. Explicit intents with a log action reach onStartCommand,
 * including one that the runnable sends to this same service.
 */
package com.evvalio.unlock.boss.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.client.Logic.AdDialogConfigLogic;
import com.evvalio.unlock.boss.client.Logic.DailySignRemindLogic;
import com.evvalio.unlock.boss.client.Logic.HomeRecommendLogic;
import com.evvalio.unlock.boss.client.utils.log.LocalLogUtils;
import com.evvalio.unlock.boss.client.utils.log.LockAdLogUtils;
import com.evvalio.unlock.boss.controller.tpad.share.MakeQRCodeUtil;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.NewShareScheduInfo;
import com.evvalio.unlock.boss.utils.BitmapUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.model.processData.ProcessSpDataOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.monitor.TaskService;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.util.List;

/**
 * 该Service用于做一些额外的操作
 * 例如：息屏且处于WIFI时,延迟3秒启动一次任务更新
 *
 */

public class ToDoService extends BaseService {
    private static final String TAG = ToDoService.class.getSimpleName();

    /**
     * Guards register so the receiver is added once per instance; unregister reads it to skip
     * removing a receiver that was never added.
     */
    private boolean isRegister = false;

    /**
     * Created with the default constructor, so it binds to the thread that creates the service,
     * and the download runnable runs there.
     */
    private Handler handler = new Handler();

    /**
     * Forwards every matched broadcast to onReceiveSelf, which holds the dispatch logic.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveSelf(intent);
        }
    };

    /**
     * Entry point for callers; repeated starts reuse the running instance, so the onCreate work
     * happens once and only onStartCommand repeats.
     */
    public static void startToDoService(Context context) {
        Intent intent = new Intent(context, ToDoService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //1.注册广播接收器
        register();
        // Only starts the share-image downloads; their results arrive later through the callbacks
        // in getData.
        getData();
        LocalLogUtils.getInstance(this).writeToLocalLogForOpenClient("open_client");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an action other than the two log actions, falls through to the base
        // handling with no extra work.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("commit_local_log")) {
                // Commits the local log for the current date, whereas UpdateDataWhenDateChanged
                // commits the previous day's log.
                LocalLogUtils.getInstance(this).commitLogToServer(TimeUtils.getDateForCurrent());
            } else if (action != null && action.equals("commit_bosslocklog")) {
                // The scheduled runnable sends this action to this same service, so the lock-ad
                // log upload runs through here.
                LockAdLogUtils.getInstance(this).commitLogToServer();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //下载用户头像并保存到本地
    public void getUserimageUrl() {
        // Without an icon URI nothing is requested; otherwise the stored avatar file is named by
        // the MD5 of the user's TianHao value rather than by the URL.
        if (UserLogic.getInstance(BossApplication.getBossApplication()).getUserIconUri() != null) {
            NetImageOperator.getInstance(this).request(UserLogic.getInstance(BossApplication.getBossApplication()).getUserIconUri(), new NetResponseCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap response) {

                    if (response != null) {
                        File file = new File(com.evvalio.unlock.boss.Constants.FILE_BOSSLOCK_SHARE + Md5Utils.getMD5String(UserLogic.getInstance(BossApplication.getBossApplication()).getTianHao()));
                        // Deleting the old file first lets the exists check pass, so a fresh
                        // download replaces the stored avatar.
                        file.delete();

                        if (!file.exists()) {
                            BitmapUtils.saveBitmap(response, Md5Utils.getMD5String(UserLogic.getInstance(BossApplication.getBossApplication()).getTianHao()), new BitmapUtils.BimapCallBack() {
                                @Override
                                public void bitmapCallback(Bitmap bitmap) {

                                }

                                @Override
                                public void StringCallback(String bitmap) {

                                }
                            });
                        }
                    }
                }

                // Download failures are ignored and the stored avatar is left as it was.
                @Override
                public void onFailure(String error) {

                }
            });

        }
    }

    /**
     * Reads the share_pupil online config as a JSON array of NewShareScheduInfo and, for each
     * entry, fetches its image and its icon. A parse error or a null list ends in the empty outer
     * catch, so no downloads start.
     */
    public void getData() {
        String json = OnlineConfigAgent.getInstance().getConfigParams(this, "share_pupil");
        try {
            List<NewShareScheduInfo> shareScheduInfos = GsonUtils.loadAs(json, new TypeToken<List<NewShareScheduInfo>>() {
            }.getType());
            if (shareScheduInfos.size() != 0) {
                for (int i = 0; i < shareScheduInfos.size(); i++) {
                    // Final copies let the anonymous callbacks, which run later, use this entry's
                    // index and URLs.
                    final int j = i;
                    final String imageurl = shareScheduInfos.get(i).getImage();
                    final String iconurl = shareScheduInfos.get(i).getIcon();
                    final String url = shareScheduInfos.get(i).getUrl();


                    NetImageOperator.getInstance(this).request("http://" + imageurl, new NetResponseCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap response) {
                            if (response == null) {
                                return;
                            }
                            try{
                                // The image file is keyed by the MD5 of its URL and deleted first,
                                // so each run rebuilds it.
                                File file = new File(Constants.FILE_BOSSLOCK_SHARE+Md5Utils.getMD5String(imageurl));
                                file.delete();
                                if (!file.exists()){
                                    // Draws a QR code for the entry's url onto the downloaded
                                    // image, post-processes the result with getnewBitmap, then
                                    // saves it under the image URL name.
                                    Bitmap newbitmap= MakeQRCodeUtil.getMakeQRbitmap(response, url);
                                    Bitmap bitmap=MakeQRCodeUtil.getnewBitmap(newbitmap);
                                    BitmapUtils.saveBitmap(bitmap, imageurl, new BitmapUtils.BimapCallBack() {
                                        @Override
                                        public void bitmapCallback(Bitmap bitmap) {
                                        }

                                        @Override
                                        public void StringCallback(String bitmap) {

                                        }
                                    });
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                    // Unlike the image, the icon file is not deleted first; its key appends the
                    // loop index to the icon URL (entry 2 with icon a.png uses the MD5 of
                    // "a.png2"), so an icon already saved for that index is kept.
                    NetImageOperator.getInstance(this).request("http://" + iconurl, new NetResponseCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap response) {
                            if (response == null) {
                                return;
                            }
                            try{
                                File file = new File(Constants.FILE_BOSSLOCK_SHARE+Md5Utils.getMD5String(iconurl + j));
                                if (!file.exists()) {
                                    BitmapUtils.saveBitmap(response, iconurl + j, new BitmapUtils.BimapCallBack() {
                                        @Override
                                        public void bitmapCallback(Bitmap bitmap) {

                                        }

                                        @Override
                                        public void StringCallback(String bitmap) {

                                        }
                                    });
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            // Only the icon request tells the user about a failure; image failures
                            // stay silent.
                            BossApplication.showToast("网络错误");
                        }
                    });

                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册广播接收器
     */
    public void register() {
        if (!isRegister) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            // Screen on/off broadcasts are delivered only to receivers registered at runtime,
            // which is why registration happens here on the service context; onDestroy removes it.
            registerReceiver(broadcastReceiver, intentFilter);
            isRegister = true;
        }
    }

    /**
     * 反注册广播接收器
     */
    public void unregister() {
        // Exceptions from unregistering are swallowed so that onDestroy still finishes.
        try {
            if (isRegister) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister();
        if (handler != null) {
            // Removing the pending runnable stops a queued run from starting other services after
            // this one is destroyed.
            handler.removeCallbacks(startAutoDownloadServiceRunnable);
        }
    }

    /**
     * 定时下载数据
     */
    private Runnable startAutoDownloadServiceRunnable = new Runnable() {
        @Override
        public void run() {

            // Runs three seconds after a qualifying broadcast. It asks CommitStatusService to
            // update user status, sends commit_bosslocklog back to this service's onStartCommand,
            // asks TaskService to update tasks and shows the daily sign-in reminder.
            CommitStatusService.startServiceOfCommitStatus(ToDoService.this, "update_user_status");
            startService(new Intent(ToDoService.this, ToDoService.class).setAction("commit_bosslocklog"));

            // TT数据提交控制
            Intent intent = new Intent(TaskService.ACTION_UPDATE_TASK);
            intent.setClass(ToDoService.this, TaskService.class);
            TaskService.startTaskService(ToDoService.this, intent);

            //启动签到提醒
            DailySignRemindLogic.getInstance().showRemind(ToDoService.this,TAG);


        }
    };

    /**
     * 统一处理收到的广播
     */
    public void onReceiveSelf(Intent intent) {
        String action = intent.getAction();
        // Every action added in register has a case here; connectivity changes are accepted but do
        // nothing.
        switch (action) {

            case Intent.ACTION_SCREEN_ON: // 屏幕变亮的时候停止待执行的数据下载
                if (handler != null) {
                    // Screen-on cancels a pending run, so the work happens only if the screen
                    // stays off for three seconds.
                    handler.removeCallbacks(startAutoDownloadServiceRunnable);
                }
                break;
            case Intent.ACTION_SCREEN_OFF:// 屏幕变为不可见的时候如果是wifi状态，启动数据下载
                if (NetUtils.getInstance(this).isPhoneCurrWifiOpen()) {
                    if (handler != null) {
                        // Removing before posting keeps at most one pending run from screen-off,
                        // so repeated screen-off events restart the three-second delay instead of
                        // stacking.
                        handler.removeCallbacks(startAutoDownloadServiceRunnable);
                        handler.postDelayed(startAutoDownloadServiceRunnable, 3 * 1000);
                    }
                }
                //判断日期是否变化
                if (isDateChanged()) {
                    //如果日期变化了则把日期记录
                    CommonWithProcessDataApp.getProcessDataDBOperator().putValue("boss_client_monitor_date_changed", TimeUtils.getDateForCurrent());
                    //并且刷新数据
                    UpdateDataWhenDateChanged();
                }
                break;
            // All three clock broadcasts run the same check. A time change within the same day
            // leaves the stored date alone and only shows the reminder.
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
                //判断日期是否变化
                if (isDateChanged()) {
                    //如果日期变化了则把日期记录
                    CommonWithProcessDataApp.getProcessDataDBOperator().putValue("boss_client_monitor_date_changed", TimeUtils.getDateForCurrent());

                    //并且刷新数据
                    UpdateDataWhenDateChanged();

                    //清空任务数据并重新下载
                    SyncTTTaskOperator.getInstance(this).clearAllData();

                    // After a day change the task data has just been cleared, and the runnable is
                    // scheduled whatever the screen or Wi-Fi state.
                    if (handler != null) {
                        handler.postDelayed(startAutoDownloadServiceRunnable, 3 * 1000);
                    }
                }

                //启动签到提醒
                DailySignRemindLogic.getInstance().showRemind(ToDoService.this,TAG);

                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:

                break;
        }
    }

    /**
     * 判断日期是否变化
     *
     * @return
     */
    public boolean isDateChanged() {
        // Reads the stored date but never updates it; callers store the new date before
        // refreshing, so the refresh runs once per day change.
        String currDate = TimeUtils.getDateForCurrent();
        //上次得到的有效日期
        String lastValidDate = CommonWithProcessDataApp.getProcessDataDBOperator().getValueByKey("boss_client_monitor_date_changed", "");
        //判断是否日期变了
        return (TimeUtils.judgeIfDateChange(lastValidDate, currDate, "-"));
    }

    /**
     * Per-day reset: clears the shown-today dialog flag, the local ad dialog config and the
     * recommendation cache, then commits yesterday's local log. It runs from both screen-off and
     * clock broadcasts, each time only after isDateChanged returned true.
     */
    public void UpdateDataWhenDateChanged() {
        //重置当天弹窗标记
        ProcessSpDataOperator.getInstance(this).putValue("db_key_is_show_dialog_curr_day", false);
        //清空当地广告弹窗配置数据
        AdDialogConfigLogic.getInstance().cleanLocalAdDialogConfigList();
        // 每天清除本地的推荐缓存
        HomeRecommendLogic.getInstance().cleanLocalRecommendHp();
        //将前一天的本地日志提交
        LocalLogUtils.getInstance(this).commitLogToServer(TimeUtils.getTheDayBeforeDay(1));
    }

}
