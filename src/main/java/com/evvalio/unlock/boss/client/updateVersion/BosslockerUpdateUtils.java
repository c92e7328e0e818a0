/*
 * Offers an update through a dialog and, if the user accepts, installs a cached APK or downloads a
 * new one and installs it after checking its MD5. showUpdateDialog stores the ProgressDialog in a
 * field that nativeDownloadByMine and httpDownloadBossluck show later, so it has to run before
 * either download path. download routes by network type: Wi-Fi goes straight to
 * nativeDownloadByMine, and anything else shows nativeShowNetRemindDialog first.
 * nativeDownloadByMine prefers DownloadManagerOperator and otherwise runs HttpConnDownloadOperator
 * on a worker thread. Both report to the Handler with what=1 and a 0–100 percent, 0 after the
 * installer starts, and 100000 on failure.
 */
package com.evvalio.unlock.boss.client.updateVersion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.UpdateInfoGetFromS;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.galrozo.update.version.UmengUpgradeVersionOperator;

import java.io.File;

/**
 * 自更新工具类
 */
public class BosslockerUpdateUtils {

    private static final String TAG = BosslockerUpdateUtils.class.getSimpleName();

    /**
     * Activity used for the dialogs, network checks, downloads, event logging and the install
     * intent.
     */
    private Activity mContext;

    private DownloadManagerOperator downloadManagerOperator;
    /**
     * Id from DownloadManagerOperator.download, used only to attach the listener through
     * monitorDownloadStatus.
     */
    private long downloadId;

    /**
     * Overwritten by each getInstance call.
     */
    public static BosslockerUpdateUtils instance;
    /**
     * Set only by showUpdateDialog and null until then; showProgressDialog calls setMax on it
     * without a null check.
     */
    private ProgressDialog progressDialog;

    /**
     * Returns a new object on every call instead of reusing instance.
     */
    public static BosslockerUpdateUtils getInstance(Activity context) {
        instance = new BosslockerUpdateUtils(context);
        return instance;
    }

    public BosslockerUpdateUtils(Activity context) {
        this.mContext = context;
    }

    //初始化内容log
    private String getLog(UpdateInfoGetFromS updateInfo) {
        // Placeholder shown in the dialog body when there is no update info or its log is empty.
        String log = "...";
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateLog())) {
            // Turns the '&'-separated log into one line per entry (see
            // UpdateInfoUtils.initStringMessage).
            log = UpdateInfoUtils.initStringMessage(updateInfo.getUpdateLog());
        }
        return log;
    }

    //    自更新弹出的dialog
    public void showUpdateDialog(final Handler handler, ProgressDialog progressDialog, final UpdateInfoGetFromS updateInfo) {
        // Kept in the field for the download methods, which run later from button callbacks.
        this.progressDialog = progressDialog;
        // The left button only dismisses the dialog; the right button runs the install-or-download
        // logic and then dismisses.
        DialogManager manager = new DialogManager(mContext, 2, new DialogManager.setOnButtonClick() {

            @Override
            public void onRightButtonClick(DialogManager dialog) {
                try {
                    if (updateInfo != null) {
                        // Same directory and file name as the download config, so an APK left by
                        // an earlier attempt is found here.
                        String filePath = Constants.FILE_BOSSLOCK_DOWNLOAD + File.separator + "bosslocker.apk";
                        File file = new File(filePath);
                        // There are three cases. A missing file is downloaded. A file whose MD5
                        // equals the non-empty expected value is installed without downloading.
                        // Any other file, whether mismatched or lacking an expected MD5, is
                        // deleted and downloaded again.
                        if (file == null || file.exists() == false) {
                            download(handler, updateInfo);
                        } else if (!TextUtils.isEmpty(updateInfo.getMd5())
                                && updateInfo.getMd5().equals(Md5Utils.getFileMD5String(file))) {
                            UpdateInfoUtils.installApp(file, mContext);
                        } else {
                            file.delete();
                            download(handler, updateInfo);
                        }
                    } else {
                        // Without update info, UmengUpgradeVersionOperator.checkUpdate is used
                        // instead of this class's own download.
                        UmengUpgradeVersionOperator.getInstance(mContext).checkUpdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached whichever branch ran, including after an exception was printed.
                dialog.dismiss();
            }

            @Override
            public void onLeftButtonClick(DialogManager dialog) {
                dialog.dismiss();
            }

            @Override
            public void onImageViewClick(DialogManager dialog) {

            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {

            }
        });
        manager.setTwoButtonRes(R.drawable.dialog_bt_left_color, "狠心拒绝", R.drawable.item_botton_bg_selector, "马上升级")
                .setToastRes("新版本报道", getLog(updateInfo)).showDialog();

    }

    //下载
    public void download(final Handler handler, UpdateInfoGetFromS updateInfo) {
        // Only Wi-Fi skips the prompt; mobile data or no connection shows the warning dialog.
        boolean netState = NetUtils.getInstance(mContext).isPhoneCurrWifiOpen();
        if (netState) {
            nativeDownloadByMine(handler, updateInfo);
        } else {
            nativeShowNetRemindDialog(handler, updateInfo);
        }
    }

    //非wifi网络时显示对话框提示用户
    public void nativeShowNetRemindDialog(final Handler handler, final UpdateInfoGetFromS updateInfo) {
        // The dialog cannot be cancelled. Its left button dismisses and downloads anyway, and its
        // right button only dismisses, leaving the calling activity open.
        DialogManager dialogManager = new DialogManager(mContext, 2, new DialogManager.setOnButtonClick() {

            @Override
            public void onRightButtonClick(DialogManager dialog) {
                dialog.dismiss();
            }

            @Override
            public void onLeftButtonClick(DialogManager dialog) {
                dialog.dismiss();
                nativeDownloadByMine(handler, updateInfo);
            }

            @Override
            public void onImageViewClick(DialogManager dialog) {

            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {

            }
        });
        dialogManager.setCanCancel(false)
                .setTwoButtonRes(R.drawable.item_botton_bg_selector, "继续下载", R.drawable.dialog_bt_left_color, "退出下载")
                .setToastRes("提示", "您当前处于非WIFI状态下, 继续下载运营商会收取您的流量费.")
                .showDialog();
    }

    //用自己的下载器下载更新的文件
    public void nativeDownloadByMine(final Handler handler, final UpdateInfoGetFromS updateInfo) {
        // Resets and shows the stored progress dialog before either download route starts.
        UpdateInfoUtils.showProgressDialog(progressDialog);
        boolean isCanDownload = DownloadManagerOperator.getInstance(mContext).isCanDownload();
        // When the download manager route is not available, the download goes through
        // httpDownloadBossluck instead.
        if (isCanDownload) {
            DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {

                @Override
                public void onReady(DownloadInfo downloadInfo) {
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                }

                @Override
                public void onDownloading(DownloadInfo info, int count, int pos) {
                    // Percent is count divided by pos, times 100, clamped to 0–100: count 300 and
                    // pos 1200 give 25. pos 0 gives Infinity, which is clamped to 100, or NaN when
                    // count is also 0, which casts to 0.
                    float num = (float)count/pos;
                    int resultPercent = (int)(num * 100);
                    if (resultPercent < 0) {
                        resultPercent = 0;
                    }else if(resultPercent > 100){
                        resultPercent = 100;
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1, resultPercent));
                    }
                }

                @Override
                public void onPause(DownloadInfo downloadInfo) {
                }

                @Override
                public void onComplete(DownloadInfo dinfo, String path) {
                    try {
                        if (updateInfo != null) {
                            File file = new File(path);
                            // Installing needs the file to exist and an expected MD5 to be
                            // present; otherwise 100000 is sent without an error event being
                            // logged.
                            if (file.exists() && !TextUtils.isEmpty(updateInfo.getMd5())) {
                                String encodedHash = Md5Utils.getFileMD5String(file);
                                if (updateInfo.getMd5().equals(encodedHash)) {
                                    UpdateInfoUtils.installApp(file, mContext);
                                    if (handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                } else {
                                    // A hash mismatch is logged as an error event, then the file
                                    // is deleted so the next attempt downloads it again.
                                    YmengLogUtils.update_bl_download_error(mContext, "文件不完整");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    if (handler != null) {
                                        handler.sendEmptyMessage(100000);
                                    }
                                }
                            } else if (handler != null) {
                                handler.sendEmptyMessage(100000);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions while hashing or installing are only printed, and no Handler
                        // message follows.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(DownloadInfo dinfo, String reason) {
                    // Logs the failure, removes any partial file named in DownloadInfo, then sends
                    // 100000.
                    YmengLogUtils.update_bl_download_error(mContext, "下载失败");
                    if (dinfo.getLocal_filename() != null) {
                        File file = new File(dinfo.getLocal_filename());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(100000);
                    }
                }
            };
            // If the update info or its URL is missing, nothing is enqueued and the Handler gets
            // no message, with the progress dialog already showing.
            if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getApkUrl())) {
                DownloadConfig config = new DownloadConfig(updateInfo.getApkUrl(), Constants.FILE_BOSSLOCK_DOWNLOAD,
                        "bosslocker.apk", false);
                downloadManagerOperator = DownloadManagerOperator.getInstance(mContext);
                try {
                    // A failed enqueue sends 100000 and returns before monitoring, since there is
                    // no id to watch.
                    downloadId = downloadManagerOperator.download(config);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(100000);
                    }
                    return;
                }
                downloadManagerOperator.monitorDownloadStatus(mContext, downloadId, downloadListener);
            }
        } else {
            httpDownloadBossluck(handler, updateInfo);
        }
    }

    //用自己的下载器下载更新文件
    public void httpDownloadBossluck(final Handler handler, final UpdateInfoGetFromS updateInfo) {
        UpdateInfoUtils.showProgressDialog(progressDialog);
        // The HTTP downloader's callbacks run on this worker thread, and results reach the UI only
        // through the Handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getApkUrl())) {
                    DownloadConfig config = new DownloadConfig(updateInfo.getApkUrl(), Constants.FILE_BOSSLOCK_DOWNLOAD,
                            "bosslocker.apk", false);
                    HttpConnDownloadOperator loader = new HttpConnDownloadOperator();
                    // Same URL, directory and file name as the download manager route.
                    loader.startDownload(mContext, config.getUrl(), config.getSavePath(), config.getSaveName(), 3, new HttpConnDownloadOperator.DownloadListener() {

                        @Override
                        public void onDownloading(int count, int pos) {
                            float num = (float)count/pos;
                            int resultPercent = (int)(num * 100);
                            if (resultPercent < 0) {
                                resultPercent = 0;
                            }else if(resultPercent > 100){
                                resultPercent = 100;
                            }
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(1, resultPercent));
                            }
                        }

                        @Override
                        public void onDownloadFailed(String path, int count,
                                                     int pos, String msg) {
                            // Unlike the download manager route, this failure path sends 100000
                            // without logging an error event.
                            if (path != null) {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            if (handler != null) {
                                handler.sendEmptyMessage(100000);
                            }
                        }

                        @Override
                        public void onDownloadComplete(String path, int count,
                                                       int pos) {
                            try {
                                if (updateInfo != null) {
                                    File file = new File(path);
                                    // Same checks as the download manager's onComplete, but a hash
                                    // mismatch on this route is not logged.
                                    if (file.exists() && !TextUtils.isEmpty(updateInfo.getMd5())) {
                                        String encodedHash = Md5Utils.getFileMD5String(file);
                                        if (updateInfo.getMd5().equals(encodedHash)) {
                                            UpdateInfoUtils.installApp(file, mContext);
                                            if (handler != null) {
                                                handler.sendEmptyMessage(0);
                                            }
                                        } else {
                                            file.delete();
                                            handler.sendEmptyMessage(100000);
                                        }
                                    } else if (handler != null) {
                                        handler.sendEmptyMessage(100000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();

    }
}
