/*
 * Builds file paths for a downloadable app item under one download directory, checks whether those
 * files exist or are complete, downloads the item, and then installs or launches the app. Each
 * path is the directory plus the item name plus ".apk", sometimes with ".ttmp" or "dmTmp" added.
 * TTTaskDownload creates a ".txt" marker file and tries the system download manager first. When
 * that manager is unavailable or throws, it hands the item to downloadBySecond, which uses an
 * HTTP-connection downloader on a new thread. Both paths report to the same listener.
 */
package com.evvalio.unlock.boss.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.obj.GameCPLItem;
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

public class CPLTaskLogic {

    /**
     * DOWNLOAD_INFO is the suffix of the marker file that createTTTaskInfo makes. APK is added to
     * the item name to form the target file name.
     */
    public static final String DOWNLOAD_INFO = ".txt";
    public static final String APK = ".apk";

    /**
     * Public static field, so the shared object can be read or replaced directly. It keeps the
     * context it was first built with.
     */
    public static CPLTaskLogic instance;

    private Context context;
    HttpConnDownloadOperator loader;

    /**
     * Created on the first call. Later calls return the same object and ignore their context
     * argument.
     */
    public static CPLTaskLogic getInstance(Context context) {
        if (instance == null) {
            instance = new CPLTaskLogic(context);
        }
        return instance;
    }

    public CPLTaskLogic(Context context){
        this.context = context;
    }

    /**
     * 判断下载中和下载完成的都有在
     * @param cplItem
     * @return
     */
    public boolean isExistsinFile(GameCPLItem cplItem) {
        // For name "game" the path is the download directory plus "game.apk". This is the same
        // directory and name that both downloaders are given as the save location.
        File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK);
        return file.exists();
    }

    /**
     * 判断下载文件是否完整
     * @param cplItem
     * @return
     */
    public boolean ifCompleteFile(GameCPLItem cplItem) {
        // Delegates to DownloadMd5Util, passing the item's download URL and the finished .apk
        // path.
        return DownloadMd5Util.getInstance().isCompleteFile(cplItem.getDownload(), Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK);
    }

    /**
     * 获取文件
     * @param cplItem
     * @return
     */
    public File getFile(GameCPLItem cplItem){
        return new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK);
    }

    /**
     * 判断另一种方式是否已经在下载了
     * @param cplItem
     * @return
     */
    public boolean isDownloadingBySecond(GameCPLItem cplItem) {
        File taskFile = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK + ".ttmp");
        // Both checks must pass: a temp file with ".ttmp" added to the .apk path, and at least one
        // DownloadEntityDao record stored under the download URL. A leftover file with no record
        // gives false.
        return taskFile.exists() && DownloadEntityDao.getInstance(context).getData(cplItem.getDownload()).size() > 0;
    }

        //判断下载完成文件是否存在
    public boolean isExistsinFileOfDownloadedManager(GameCPLItem cplItem) {
        // "dmTmp" is added without a dot, so "game" gives "game.apkdmTmp".
        File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK+"dmTmp");
        return file.exists();
    }

    /**
     * 判断下载文件是否完整
     * @param cplItem
     * @return
     */
    public boolean ifCompleteFileOfDownloadManager(GameCPLItem cplItem) {
        // Same completeness check as ifCompleteFile, but against the "dmTmp" path.
        return DownloadMd5Util.getInstance().isCompleteFile(cplItem.getDownload(), Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK+"dmTmp");
    }

    /**
     * 获取下载文件
     * @param cplItem
     * @return
     */
    public File getFileOfDownloadManager(GameCPLItem cplItem){
        return new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK+"dmTmp");
    }

    /**
     * 启动应用
     * @param pkName
     */
    public void startActionByPkName(String pkName){
        if(pkName!=null){
            // Uses the app context from NetDataInteraction when this instance was built with a
            // null context.
            PackageManager manager = (context != null ? context : NetDataInteraction.getInstance().getAppContext()).getPackageManager();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent that gets started is the one PackageManager returns. It is null when the
            // package is not installed or has no launcher entry, and then nothing starts.
            intent = manager.getLaunchIntentForPackage(pkName);
            if(intent==null){
                return;
            }
            // NEW_TASK is needed because the start may come from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(context==null){
                NetDataInteraction.getInstance().getAppContext().startActivity(intent);
            }else {
                try {
                    // Start failures on the stored context are caught and printed. The
                    // null-context branch above has no such guard.
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 安装应用
     * @param cplItem
     */
    public  void minstallAPP(GameCPLItem cplItem) {
        try {
            // Swallows any exception that escapes installApp. installApp already catches its own.
            installApp(new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + cplItem.getName() + APK));
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public void installApp(File file) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the package installer read the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 检查SD卡空间
     *
     */
    public boolean isSDFreeDownload(final Activity activity, GameCPLItem cplItem) {
        boolean isDownload = true;
        double size = 0;
        try {
            // getSize is read as megabytes. A null or unparsable value leaves size at 0, so the
            // check below compares 0 bytes.
            size = Double.parseDouble(cplItem.getSize());
        } catch (Exception e) {
        }
        // 单位字节
        double needSize = 1024 * 1024 * size;
        if (needSize > FileUtils.getSDFreeSize()) {
            // 判断SD 空间
            DialogManager dialog = new DialogManager(activity,
                    2,
                    new DialogManager.setOnButtonClick() {
                        @Override
                        public void onRightButtonClick(DialogManager dialog) {
                            // The right button opens the system Settings screen so the user can
                            // free space. The left button only closes the dialog.
                            Intent goClear = new Intent(
                                    Settings.ACTION_SETTINGS);
                            ActivityUtils.startActivity(activity, goClear);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftButtonClick(DialogManager dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCenterButtonClick(DialogManager dialog) {

                        }

                        @Override
                        public void onImageViewClick(DialogManager dialog) {

                        }
                    });
            dialog.setTwoButtonRes(R.drawable.item_botton_bg_selector,
                    activity.getString(R.string.no_clear),
                    R.drawable.item_botton_bg_selector,
                    activity.getString(R.string.go_clear))
                    .setToastRes(activity.getString(R.string.sd_dialog_title),
                            activity.getString(R.string.dialog_need_clear_sd))
                    .showDialog();
            // Returns false once the dialog is shown, so the caller should not start the download.
            isDownload = false;
        } else {
            isDownload = true;
        }
        return isDownload;
    }

    /**
     * 下载中心
     * @param cplItem cplItem
     */
    public long TTTaskDownload(final GameCPLItem cplItem,DownloadManagerOperator.DownloadListener downloadListener) {
        // Stays -1 whenever the fallback downloader runs, because that path reports only through
        // the listener.
        long downloadId = -1;
        createTTTaskInfo(cplItem.getName()); // 创建txt存储信息
        String downloadUrl = cplItem.getDownload();
        final DownloadConfig downloadConfig = new DownloadConfig(downloadUrl,Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK, cplItem.getName() + APK, false);
            //下载管理器是否可用
        if(DownloadManagerOperator.getInstance(context).isCanDownload()) {
            try {
                downloadId = DownloadManagerOperator.getInstance(context).download(downloadConfig);
                // Status for the queued id goes to the same listener the fallback uses.
                DownloadManagerOperator.getInstance(context).monitorDownloadStatus(context, downloadId, downloadListener);
            }catch (DownloadManagerOperator.DownloadException e){
                // When enqueueing throws DownloadException, the same item is downloaded by the
                // HTTP fallback instead.
                downloadBySecond(cplItem,downloadListener);
            }
        }else{
            downloadBySecond(cplItem,downloadListener);
        }

        return downloadId;
    }

    /**
     * 根据自己下载，断点续传
     * @param cplItem
     * @param downloadListener
     */
    public void downloadBySecond(final GameCPLItem cplItem,final DownloadManagerOperator.DownloadListener downloadListener){
        // Setup and startDownload run on a new thread rather than on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createTTTaskInfo(cplItem.getName()); // 创建txt存储信息
                String downloadUrl = cplItem.getDownload();
                final DownloadConfig downloadConfig = new DownloadConfig(downloadUrl,Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK,cplItem.getName() + APK, false);
                // The field is replaced on each call, so it holds the most recent fallback
                // downloader.
                loader = new HttpConnDownloadOperator();
                loader.startDownload(context, downloadConfig.getUrl(),downloadConfig.getSavePath(), downloadConfig.getSaveName(), 3, new HttpConnDownloadOperator.DownloadListener() {
                    @Override
                    public void onDownloadFailed(String fileName, int hasDownSize, int total, String errorMsg) {
                        // Reports the failure first, with a null id, then deletes the file named
                        // by the callback if it exists. When fileName is null, only the failure is
                        // reported.
                        if (fileName != null ) {
                            if(downloadListener!=null) {downloadListener.onFailed(null,errorMsg);}
                            File file = new File(fileName);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }else{
                          if(downloadListener!=null) {downloadListener.onFailed(null,"fileName 为空");}
                        }
                    }

                    @Override
                    public void onDownloadComplete(String fileName, int hasDownSize, int total) {
                        // The first argument is null because no download-manager id exists on this
                        // path.
                        if(downloadListener!=null) {downloadListener.onComplete(null,fileName);}
                    }

                    @Override
                    public void onDownloading(int threadId, int hasDownSize) {
                        if(downloadListener!=null) {downloadListener.onDownloading(null,threadId,hasDownSize);}
                    }
                });
            }
        }).start();

    }

    /**
     * 创建存储下载信息的txt文件
     * @param name
     */
    public void createTTTaskInfo(String name) {
        // The directory must be ready first. If initFilePath returns false, no marker is written.
        if (FileUtils.initFilePath(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK)) {
            File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + name + DOWNLOAD_INFO);
            try {
                // An existing marker is kept as it is.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
