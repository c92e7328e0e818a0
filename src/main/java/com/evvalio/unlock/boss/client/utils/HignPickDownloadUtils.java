/*
 * Drives the download/install/open button and the submit button on a high-price task screen. The
 * constructor calls initview: an "open" task turns the button into a browser link, while a
 * "download" task posts getStatusRunnable to pick a label from the installed package, the local
 * file or a running download. The label text in tv_download is the state shared by the runnable,
 * the handler and the click listener, whose branch is chosen by comparing that text. Download
 * callbacks go through downloadListener into handler, which updates the label and progress bar.
 * updataCommit then enables submitting only when the label is exactly "打开".
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ui.activities.highprice.EditHighPriceTaskActivity;
import com.evvalio.unlock.boss.obj.BlackList;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.io.File;

/**
 * Holds per-screen view references and download state. Each getInstance call builds a fresh
 * instance, so state is not shared between screens.
 */
public class HignPickDownloadUtils {

    /**
     * Suffix added to the task name to build the file path that the install branch of the click
     * listener installs from.
     */
    public final static String APK = ".apk";
    
    /**
     * Submit button. setCanCommit and setNoCanCommit swap its background and click listener to
     * match the current label.
     */
    private TextView btn_commit_hign;    
    private Activity context;
    
    /**
     * Every field must be assigned before initview runs, because initview and the runnable it
     * posts read taskData, tv_download, btn_commit_hign and context.
     */
    public HignPickDownloadUtils(ProgressBar download_progressBar,
            HighPriceTaskData taskData, TextView tv_download, Activity context, TextView btn_commit_hign) {
        this.download_progressBar = download_progressBar;
        this.taskData = taskData;
        this.tv_download = tv_download;
        this.btn_commit_hign = btn_commit_hign;
        this.context = context;
        initview();
    }
    /**
     * Takes btn_commit_hign before context, the reverse of the constructor's order, and always
     * returns a new object.
     */
    public static HignPickDownloadUtils getInstance(ProgressBar download_progressBar,
            HighPriceTaskData taskData, TextView tv_download,TextView btn_commit_hign, Activity context){
        return new HignPickDownloadUtils(download_progressBar, taskData, tv_download, context, btn_commit_hign);
    }
    private ProgressBar download_progressBar;
    private HighPriceTaskData taskData;
    private TextView tv_download;
    /**
     * Guards one-time background switches. setTextViewDownloadNomalColor acts only when this is
     * false and setTextViewDownloadColor only when it is true, so a stream of progress messages
     * swaps the background once instead of on every update.
     */
    private boolean isCanDownload = false; 
    /**
     * Message codes sent to handler. The first two come from the background file checks and the
     * rest from downloadListener.
     */
    private static final int WAHT_CHECKED_ERROR = 10001;
    private static final int WAHT_CHECKED_SUCCESS = 10002;
    private static final int WHAT_DOWNLOAD_COMPLETE = 10003; 
    private static final int WHAT_DOWNLOAD_FAILED = 10004;
    private static final int WHAT_DOWNLOADING = 10005;

    private DownloadManagerOperator downloadManagerOperator; 
    /**
     * -1 means no tracked download. It is set from a running DownloadManager entry or from
     * TTTaskDownload, and reset on completion or failure.
     */
    private long downloadId = -1;    
    /**
     * Chooses the download path for the next start or retry. Each failure flips it, so retries
     * alternate between TTTaskDownload and downloadBySecond.
     */
    private boolean isDownloadByDownloadManager = true;
        
    /**
     * Created without an explicit Looper, so it is bound to the constructing thread's looper.
     * Worker threads and download callbacks send messages here so the views are only touched on
     * that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // A local file proved incomplete, so the label goes back to the download prompt. For
            // example, a detail size of "12" gives lockmanger_down + "12MB", which the click
            // listener later matches by its "MB" part.
            case WAHT_CHECKED_ERROR:
                if (tv_download != null){
                    tv_download.setText(context.getString(R.string.lockmanger_down) + taskData.getTaskDataConfig().getDetailSize() + "MB");
                }
                break;
            case WAHT_CHECKED_SUCCESS:
                if (tv_download != null){
                    tv_download.setText(context.getString(R.string.lockmanger_anzhuang));
                }
                break;
            case WHAT_DOWNLOAD_COMPLETE:
                // Unlike the two check cases above, this case and the ones below do not null-check
                // tv_download.
                tv_download.setText(context.getString(R.string.lockmanger_anzhuang));
                setTextViewDownloadNomalColor(download_progressBar);
                break;
            case WHAT_DOWNLOADING:
                // obj is the Integer boxed by obtainMessage in onDownloading, already clamped to
                // 0..100.
                int progress = (Integer) msg.obj;
                setTextViewDownloadColor();
                tv_download.setText(progress + "%");
                updateProgress(download_progressBar, progress);
                break;
            case WHAT_DOWNLOAD_FAILED:
                setTextViewDownloadNomalColor(download_progressBar);
                tv_download.setText(context.getString(R.string.lockmanger_downfail));
                
                // The next retry from the failed label uses the other download path.
                if (isDownloadByDownloadManager) {
                    isDownloadByDownloadManager = false;
                } else {
                    isDownloadByDownloadManager = true;
                }
                break;
            }
        }
    };
    
    /**
     * Chooses the label in priority order: package installed gives open; a local file gives
     * install plus a background integrity check; a running DownloadManager entry gives downloading
     * and re-attaches the listener; a second-path partial download gives continue; otherwise the
     * download prompt plus a check for a finished DownloadManager file.
     */
    Runnable getStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (tv_download != null){
                if (BossApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getTaskDataConfig().getDetailPackage())){
                    tv_download.setText(context.getString(R.string.lockmanger_open));
                    updataCommit();
                } else if (HignPickLogicUtis.getInstance(context).isExistsinFile(taskData)){
                    tv_download.setText(context.getString(R.string.lockmanger_anzhuang));
                    
                    // The integrity check runs only when a network is available and off the
                    // handler thread. An incomplete file resets the label through
                    // WAHT_CHECKED_ERROR and is deleted, so the next click starts a new download.
                    if (NetUtils.getInstance(context).hasNetWork()){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!HignPickLogicUtis.getInstance(context).ifCompleteFile(taskData)){
                                    if (handler != null) handler.sendEmptyMessage(WAHT_CHECKED_ERROR);
                                    File file = HignPickLogicUtis.getInstance(context).getFile(taskData);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }).start();
                    }
                    // Recomputes submit state from the label just set; install is not "打开", so
                    // submitting stays blocked until the app is installed.
                    updataCommit();
                } else {
                    DownloadInfo info = downloadManagerOperator.getDownloadingInfoByUrl(taskData.getTaskDataConfig().getDetailUrl());
                    if (info != null){
                        tv_download.setText(context.getString(R.string.lockmanger_downing));
                        downloadId = info.get_id();
                        // Re-registering the listener lets an already running download keep
                        // updating this screen's progress bar and label.
                        downloadManagerOperator.monitorDownloadStatus(context, info.get_id(), downloadListener);
                    } else if (HignPickLogicUtis.getInstance(context).isDownloadingBySecond(taskData)){
                        tv_download.setText(context.getString(R.string.lockmanger_continue_down));
                    } else {
                        tv_download.setText(context.getString(R.string.lockmanger_down) + taskData.getTaskDataConfig().getDetailSize() + "MB");
                        
                        if (HignPickLogicUtis.getInstance(context).isExistsinFileOfDownloadedManager(taskData)){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // A complete DownloadManager copy is moved to the getFile path
                                    // so later status checks find it as a local file, and the
                                    // label switches to install. If the rename fails, the copy is
                                    // deleted. An incomplete copy is left alone.
                                    if (HignPickLogicUtis.getInstance(context).ifCompleteFileOfDownloadManager(taskData)){
                                        File file2 = HignPickLogicUtis.getInstance(context).getFileOfDownloadManager(taskData);
                                        if (file2.exists() && file2.renameTo(HignPickLogicUtis.getInstance(context).getFile(taskData))){
                                            if (handler != null) handler.sendEmptyMessage(WAHT_CHECKED_SUCCESS);
                                        } else{
                                            file2.delete();
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                    // Runs on the handler thread right after the label is set, before either
                    // background check has reported back.
                    updataCommit();
                    
                }
            }
        }
    };

    
    private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
        @Override
        public void onReady(DownloadInfo downloadInfo) {
        }

        @Override
        public void onDownloading(DownloadInfo downloadInfo, int downloadSize, int countSize) {
            // Ratio to percent: 512 of 2048 gives 0.25, which becomes 25. With countSize 0, 0/0 is
            // NaN and casts to 0, while n/0 is Infinity, which casts to Integer.MAX_VALUE and is
            // clamped to 100.
            float progress = (float) downloadSize / countSize;
            int progressValue = (int) (progress * 100f);
            if (progressValue < 0) {
                progressValue = 0;
            } else if (progressValue > 100) {
                progressValue = 100;
            }
            if (handler != null) handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOADING, progressValue));
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
        }

        @Override
        public void onComplete(DownloadInfo downloadInfo, String downloadSavePath) {
            // The label update is queued on handler, while the install starts directly from the
            // path the listener reports.
            if (handler != null) handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_COMPLETE));
            HignPickLogicUtis.getInstance(context).installApp(new File(downloadSavePath));
            downloadId = -1;
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo, String reason) {            
            // Sends the message first; the handler then sets the failed label and flips
            // isDownloadByDownloadManager.
            if (handler != null) handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_FAILED));
            downloadId = -1;            
            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance(context).printf(
                        "log_file_model_task", "高价下载失败",  "失败原因", LogType.ERROR,
                        "reason: "+reason);
            }
        }
    };
    
    /**
     * Assumes getTaskDataConfig() is non-null whenever taskData is. Detail types other than "open"
     * and "download" leave both buttons untouched.
     */
    public void initview() {
        // 下载管理器
        downloadManagerOperator = DownloadManagerOperator.getInstance(context);

        if (taskData != null && taskData.getTaskDataConfig().getDetailType() != null) {
            if (taskData.getTaskDataConfig().getDetailType().equals("open")) {
                // With an empty URL nothing is wired, so the submit button keeps whatever listener
                // the layout gave it.
                if (!TextUtils.isEmpty(taskData.getTaskDataConfig().getDetailUrl())) {
                    openBrowser();                    
                }
            } else if (taskData.getTaskDataConfig().getDetailType().equals("download")) {
                setTextViewDownloadNomalColor(download_progressBar);
                // post defers the status check to a later pass of the looper, after
                // setHignPickButton has read the still-initial label. The runnable's own
                // updataCommit call then corrects the submit state.
                handler.post(getStatusRunnable);
                setHignPickButton();
            }
        }
    } 
    
    /**
     * An open-type task needs no download or install, so submitting is enabled straight away.
     */
    public void openBrowser() {
        tv_download.setText(context.getString(R.string.lockmanger_open));
        tv_download.setBackgroundResource(R.drawable.hign_task_bottombtn);
        setCanCommit();
        tv_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BossApplication.getPhoneUtils().StartDefaultBrower(context, taskData.getTaskDataConfig().getDetailUrl());
            }
        });
    }
    
    /**
     * Each click acts on the label currently shown, so the label doubles as the download state
     * machine.
     */
    public void setHignPickButton(){
        tv_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String txt = tv_download.getText().toString();
                if (txt.equals(context.getString(R.string.lockmanger_open))) {
                    HignPickLogicUtis.getInstance(context).openAPP(taskData);
                } else if (txt.equals(context.getString(R.string.lockmanger_anzhuang))){
                    HignPickLogicUtis.getInstance(context).installApp(new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + taskData.getName() + APK));
                } else if (txt.contains(context.getString(R.string.lockmanger_down)) && txt.contains("MB")) {
                    // The label shows downloading before the free-space check. On failure it is
                    // overwritten with the failed text, so the next click goes to the retry
                    // branch.
                    tv_download.setText(context.getString(R.string.lockmanger_downing));
                    if (!HignPickLogicUtis.getInstance(context).isSDFreeDownload(context, taskData)){
                        tv_download.setText(context.getString(R.string.lockmanger_downfail));                        
                        YmengLogUtils.highPriceDetailFailCount(context, taskData.getName(), "下载失败");
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(context).printf(
                                    "log_file_model_task", "高价下载失败",  "失败原因", LogType.ERROR,
                                    "reason: SD卡空间不足");
                        }
                    } else {
                        if (isDownloadByDownloadManager){
                            // Only the DownloadManager path returns an id; the second path leaves
                            // downloadId unchanged.
                            downloadId = HignPickLogicUtis.getInstance(context).TTTaskDownload(taskData, downloadListener);
                        } else {
                            HignPickLogicUtis.getInstance(context).downloadBySecond(taskData, downloadListener);
                        }
                        
                    }
                } else if (txt.equals(context.getString(R.string.lockmanger_continue_down))){
                    tv_download.setText(context.getString(R.string.lockmanger_downing));
                    if (!HignPickLogicUtis.getInstance(context).isSDFreeDownload(context, taskData)){
                        tv_download.setText(context.getString(R.string.lockmanger_downfail));                        
                        YmengLogUtils.highPriceDetailFailCount(context, taskData.getName(), "下载失败");
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(context).printf(
                                    "log_file_model_task", "高价下载失败",  "失败原因", LogType.ERROR,
                                    "reason: SD卡空间不足");
                        }
                    } else {
                        HignPickLogicUtis.getInstance(context).downloadBySecond(taskData, downloadListener);
                    }
                } else if (txt.equals(context.getString(R.string.lockmanger_downfail))){
                    tv_download.setText(context.getString(R.string.lockmanger_downing));  
                    if (!HignPickLogicUtis.getInstance(context).isSDFreeDownload(context, taskData)){
                        tv_download.setText(context.getString(R.string.lockmanger_downfail));                        
                        YmengLogUtils.highPriceDetailFailCount(context, taskData.getName(), "下载失败");
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(context).printf(
                                    "log_file_model_task", "高价下载失败",  "失败原因", LogType.ERROR,
                                    "reason: SD卡空间不足");
                        }
                    } else {
                        if (isDownloadByDownloadManager){
                            downloadId = HignPickLogicUtis.getInstance(context).TTTaskDownload(taskData, downloadListener);
                        } else {
                            HignPickLogicUtis.getInstance(context).downloadBySecond(taskData, downloadListener);
                        }
                    }
                } else if (txt.equals(context.getString(R.string.lockmanger_downing))){
                    
                }
            }
        });
        
        // Same rule as updataCommit, applied to the label before the posted status check has run.
        String txt = tv_download.getText().toString();
        if (!TextUtils.isEmpty(txt) && txt.equals("打开")) {
            setCanCommit();
        } else {
            setNoCanCommit();
        }
    }
    
    /**
     * Called on every progress message, but only the first after a normal-state reset clears the
     * background.
     */
    public void setTextViewDownloadColor() {
        if (isCanDownload) {
            isCanDownload = false;
            tv_download.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Resets the bar to 0 only when leaving the downloading state. Calling it again while already
     * normal does nothing.
     */
    public void setTextViewDownloadNomalColor(ProgressBar download_progressBar) {
        if (!isCanDownload) {
            isCanDownload = true;
            tv_download.setBackgroundResource(R.drawable.hign_task_download_bottombtn); 
            download_progressBar.setProgress(0);
        }

    }

    /**
     * Null-safe, unlike the other view updates in this class.
     */
    public void updateProgress(ProgressBar download_progressBar, int progress) {
        if (download_progressBar != null) {
            download_progressBar.setProgress(progress);
        }
    }
    
    /**
     * Removes only a status check that has not yet run. It neither cancels a download nor detaches
     * downloadListener.
     */
    public void   removeDownload(){
       handler.removeCallbacks(getStatusRunnable);
    }    
    
    /**
     * The click closes the current activity and opens EditHighPriceTaskActivity with taskData as
     * an extra. It is blocked when isCanCommit returns true.
     */
    public void setCanCommit(){
        btn_commit_hign.setBackgroundResource(R.drawable.item_botton_bg_selector);
        btn_commit_hign.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!isCanCommit()) {
                    ActivityUtils.finishActivity(context);
                    Intent intent = new Intent(context, EditHighPriceTaskActivity.class);
                    intent.putExtra("highPriceTaskData", taskData);
                    ActivityUtils.startActivity(context, intent);
                }
            }
        });
    }
    /**
     * Leaves submitting disabled and explains why with a toast.
     */
    public void setNoCanCommit() {
        btn_commit_hign.setBackgroundResource(R.drawable.dialog_bt_round_type);
        btn_commit_hign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BossApplication.showToast("下载、安装后方可提交任务");
            }
        });
    }
    
    /**
     * Compares against the literal "打开", not a string resource, so a label set from a resource
     * enables submitting only if the two texts match.
     */
    public void updataCommit() {
        
        String txt = tv_download.getText().toString();
        if (!TextUtils.isEmpty(txt) && txt.equals("打开")) {
            setCanCommit();
        } else {            
            setNoCanCommit();
        }
    }
    
    // Returns true (and shows the blacklist notice) when the task is blacklisted
    public boolean isCanCommit() {
        boolean isCanCommit = false;
        if (taskData != null) {
            if (taskData.getTaskDataConfig().getBlackList() != null) {
                BlackList black = taskData.getTaskDataConfig().getBlackList();
                // The mere presence of a BlackList object blocks submitting, whatever its
                // contents. Its message is shown in a one-button dialog that only dismisses
                // itself.
                isCanCommit = true;
                DialogManager dialogManager = new DialogManager(this.context, 1, new DialogManager.setOnButtonClick() {

                    @Override
                    public void onLeftButtonClick(DialogManager dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(DialogManager dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCenterButtonClick(DialogManager dialog) {
                    }

                    @Override
                    public void onImageViewClick(DialogManager dialog) {
                    }
                });
                dialogManager.setToastRes("温馨提示", black.getMessage()).setOneButtonRes(R.drawable.item_botton_bg_selector, "知道了").showDialog();
            }
        }
        return isCanCommit;
    }
}
