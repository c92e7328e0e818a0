/*
 * Manages high-price task APKs in one shared download folder, where every file name comes from the
 * last path segment of the task's name. TTTaskDownload first tries the system download manager and
 * hands the job to downloadBySecond, an HTTP download on its own thread, when the manager cannot
 * download or throws a DownloadException. The query methods check three names in that folder: the
 * finished ".apk", an ".apk.ttmp" file that, together with a stored entry for the URL, marks an
 * HTTP download in progress, and an ".apkdmTmp" file. Once a file is ready, installApp passes it
 * to the package installer and openAPP launches the installed package.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.model.download.httpconnection.DownloadEntityDao;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.tt.task.Interaction.NetDataInteraction;

import java.io.File;
import java.io.IOException;

public class HignPickLogicUtis {

    /**
     * Suffix of the empty marker file that createTTTaskInfo makes before each download starts.
     */
    public static final String DOWNLOAD_INFO = ".txt";
    public static final String APK = ".apk";
    private Context context;
    /**
     * Lazily created singleton. The first caller's context is kept, and contexts passed to later
     * getInstance calls are ignored.
     */
    private static HignPickLogicUtis hignPickLogicUtis = null;

    public static HignPickLogicUtis getInstance(Context context) {
        if (hignPickLogicUtis == null) {
            hignPickLogicUtis = new HignPickLogicUtis(context);
        }
        return hignPickLogicUtis;
    }

    public HignPickLogicUtis(Context context) {
        this.context = context;
    }

    /**
     * 已下载的文件是否在文件夹中
     */
    public boolean isExistsinFile(HighPriceTaskData hightData) {
        // The path is folder + fileName(name) + ".apk". For example, the name "a/b/Game" gives
        // "Game.apk". A null name gives "null.apk" through string concatenation.
        File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + fileName(hightData.getName()) + APK);
        return file.exists();
    }

    // 判断文件是否下载完成
    public boolean ifCompleteFile(HighPriceTaskData hightData) {
        // Passes the task's detail URL and the finished ".apk" path to DownloadMd5Util, which
        // decides whether the file is complete.
        return DownloadMd5Util.getInstance().isCompleteFile(
                hightData.getTaskDataConfig().getDetailUrl(), Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK
                        + fileName(hightData.getName()) + APK);
    }

    // 已下载的文件
    public File getFile(HighPriceTaskData hightData) {
        return new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + fileName(hightData.getName()) + APK);
    }

    /**
     * 是否在下载的状态（并且需要是第二种下载方式）
     */
    public boolean isDownloadingBySecond(HighPriceTaskData hightData) {
        // Both checks must pass: the ".apk.ttmp" file exists and the DAO holds at least one record
        // for the detail URL. If either is missing, the result is false.
        if (new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + fileName(hightData.getName()) + APK + ".ttmp").exists()) {
            if (DownloadEntityDao.getInstance(context).getData(hightData.getTaskDataConfig().getDetailUrl())
                    .size() > 0) {
                return true;
            }
        }
        return false;
    }

    /*** 文件是否存在 */

    public boolean isExistsinFileOfDownloadedManager(HighPriceTaskData hightData) {
        // Same base name as the finished APK, but with the ".apkdmTmp" suffix in place of ".apk".
        File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + fileName(hightData.getName()) + ".apkdmTmp");
        return file.exists();
    }

    // 判断文件是否下载完成
    public boolean ifCompleteFileOfDownloadManager(HighPriceTaskData hightData) {
        return DownloadMd5Util.getInstance().isCompleteFile(
                hightData.getTaskDataConfig().getDetailUrl(), Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK
                        + fileName(hightData.getName()) + ".apkdmTmp");
    }

    // 已下载的文件
    public File getFileOfDownloadManager(HighPriceTaskData hightData) {
        return new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + fileName(hightData.getName()) + ".apkdmTmp");
    }

    /**
     * 安装已经下载的应用
     */
    public void installApp(File file) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a non-Activity context. The read grant lets
            // the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a file outside the provider's paths or no matching activity, is
            // only printed, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 打开应用
     */
    public void openAPP(HighPriceTaskData hightData) {
        startActionByPkName(hightData.getTaskDataConfig().getDetailPackage(), hightData);

    }

    /**
     * 通过包名启动APP
     *
     * @param pkgName
     */
    public void startActionByPkName(String pkgName, HighPriceTaskData hightData) {
        // With a null package name, nothing is launched and nothing is logged.
        if (pkgName != null) {
            // Falls back to the application context from NetDataInteraction when no context was
            // stored.
            PackageManager manager = (context != null ? context : NetDataInteraction.getInstance().getAppContext()).getPackageManager();
            Intent startintent = new Intent();
            startintent.setAction(Intent.ACTION_VIEW);
            startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This replaces the Intent built above with the package's launch intent, so the action
            // and flag set before it are dropped.
            startintent = manager.getLaunchIntentForPackage(pkgName);
            if (context == null) {
                NetDataInteraction.getInstance().getAppContext().startActivity(startintent);
            } else {
                // Only this branch reports a failed launch, logged through YmengLogUtils with the
                // task name and the reason "打开失败".
                try {
                    context.startActivity(startintent);
                } catch (Exception e) {
                    e.printStackTrace();
                    YmengLogUtils.highPriceDetailFailCount(context, hightData.getName(), "打开失败");
                }
            }
        }
    }

    /**
     * 判断SD卡是否有足够的空间来下载文件
     */
    public boolean isSDFreeDownload(final Activity activity, HighPriceTaskData hightData) {
        double appSize = 0.0;
        try {
            // The size is read as text. A null or non-numeric size leaves appSize at 0.0, so the
            // space check passes.
            appSize = Double.parseDouble(hightData.getTaskDataConfig().getDetailSize() + "");
        } catch (Exception e) {
        }
        // The size is treated as megabytes and scaled by 1024*1024. For example, "25.5" becomes
        // 26738688 before it is compared with FileUtils.getSDFreeSize().
        if (appSize * 1024 * 1024 > FileUtils.getSDFreeSize()) {
            // Two-button dialog: the right button opens the system settings screen, and the left
            // button only closes the dialog.
            new DialogManager(activity, 2, new DialogManager.setOnButtonClick() {
                @Override
                public void onRightButtonClick(DialogManager dialog) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    ActivityUtils.startActivity(activity, intent);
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
            }).setTwoButtonRes(R.drawable.item_botton_bg_selector, activity.getString(R.string.no_clear),
                    R.drawable.item_botton_bg_selector, activity.getString(R.string.go_clear))
                    .setToastRes(activity.getString(R.string.sd_dialog_title),
                            activity.getString(R.string.dialog_need_clear_sd)).showDialog();
            // Returns false at once while the dialog is still showing, so the caller should not
            // start the download.
            return false;
        }
        return true;
    }

    /**
     * 创建高价任务的下载，系统下载不可用时改用第二种下载方式
     *
     * @param hightData
     * @param downloadListener
     */
    public long TTTaskDownload(final HighPriceTaskData hightData,
            final DownloadManagerOperator.DownloadListener downloadListener) {
        // Stays -1 whenever the HTTP path is taken, because that route has no download-manager id.
        long taskId = -1;
        // 创建下载信息文件
        createTTTaskInfo(hightData.getName());

        // Saves to the shared folder as "<name>.apk", the same path that isExistsinFile and
        // getFile check.
        DownloadConfig config = new DownloadConfig(hightData.getTaskDataConfig().getDetailUrl(),
                Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK, fileName(hightData.getName()) + APK, false);

        if (DownloadManagerOperator.getInstance(context).isCanDownload()) {
            try {
                taskId = DownloadManagerOperator.getInstance(context).download(config);

                // Status monitoring is tied to the id just returned, and the listener gets its
                // progress through it.
                DownloadManagerOperator.getInstance(context).monitorDownloadStatus(context, taskId, downloadListener);
            } catch (DownloadManagerOperator.DownloadException e) {
                // If the manager throws, the same task is retried over plain HTTP and -1 is
                // returned.
                downloadBySecond(hightData, downloadListener);
            }

        } else {
            downloadBySecond(hightData, downloadListener);
        }
        return taskId;
    }

    public void downloadBySecond(final HighPriceTaskData hightData,
            final DownloadManagerOperator.DownloadListener downloadListener) {
        // Each call starts a new thread, so two calls for one task run two loaders at once.
        new Thread() {

            private HttpConnDownloadOperator loader;

            public void run() {
                // 创建下载信息文件
                createTTTaskInfo(hightData.getName());

                DownloadConfig config = new DownloadConfig(hightData.getTaskDataConfig().getDetailUrl(),
                        Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK, fileName(hightData.getName()) + APK, false);

                // 开始下载
                loader = new HttpConnDownloadOperator();
                loader.startDownload(context, config.getUrl(), config.getSavePath(), config.getSaveName(),
                        3, new HttpConnDownloadOperator.DownloadListener() {

                            @Override
                            public void onDownloading(int downloadSize, int fileSize) {
                                if (downloadListener != null) {
                                    // HTTP callbacks are relayed to the download-manager listener
                                    // with a null first argument, because this route has no task
                                    // id.
                                    downloadListener.onDownloading(null, downloadSize, fileSize);
                                }
                            }

                            @Override
                            public void onDownloadFailed(String fileName, int downloadSize, int fileSize,
                                    String errorCode) {
                                // The listener gets exactly one onFailed either way: with the
                                // loader's error code when a file name exists, otherwise with
                                // "fileName 为空".
                                if (downloadListener != null && fileName != null) {
                                    downloadListener.onFailed(null, errorCode);
                                }

                                // 删除下载失败的文件
                                if (fileName != null) {
                                    // Deletes the partial file so that later checks do not mistake
                                    // it for a finished download.
                                    File savedApp = new File(fileName);
                                    if (savedApp.exists()) {
                                        savedApp.delete();
                                    }
                                } else {
                                    if (downloadListener != null) {
                                        downloadListener.onFailed(null, "fileName 为空");
                                    }
                                }
                            }

                            @Override
                            public void onDownloadComplete(String fileName, int downloadSize, int fileSize) {
                                if (downloadListener != null) {
                                    // Passes on the file name reported by the HTTP loader.
                                    downloadListener.onComplete(null, fileName);
                                }
                            }
                        });
            };
        }.start();
    }

    /**
     * 创建任务的下载信息文件
     *
     * @param hightTaskName
     */
    public void createTTTaskInfo(String hightTaskName) {
        // 创建文件夹
        if (FileUtils.initFilePath(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK)) {
            // Runs only if the folder could be created or already exists. An existing info file is
            // left as it is, and an IOException is only printed.
            File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK + fileName(hightTaskName) + DOWNLOAD_INFO);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes directory parts, so "x/y/App" becomes "App". A null name returns null.
     */
    private static String fileName(String name) {
        return name == null ? null : new File(name).getName();
    }
}
