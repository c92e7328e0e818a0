package com.obvelia.common.model.download.downloadmanager;

import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.Md5Utils;

import java.io.File;
import java.io.IOException;

/**
 * Tells a finished download from a partial or foreign file: when a download of a url completes,
 * the md5 of the file is recorded in its folder under the md5 of the url, so the file may still be
 * renamed within the folder (as a DownloadManager ".apkdmTmp" file is to ".apk").
 */
public class DownloadMd5Util {

    private static DownloadMd5Util instance;

    public static synchronized DownloadMd5Util getInstance() {
        if (instance == null) {
            instance = new DownloadMd5Util();
        }
        return instance;
    }

    private File recordOf(String url, File file) {
        return new File(file.getAbsoluteFile().getParentFile(), "." + Md5Utils.getMD5String(url) + ".md5");
    }

    /**
     * Records that the file at path is the finished download of url.
     */
    public boolean saveCompleteFile(String url, String path) {
        File file = new File(path);
        try {
            return url != null && file.isFile()
                    && FileUtils.saveStrToFile(recordOf(url, file).getPath(), Md5Utils.getFileMD5String(file), "UTF-8");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the file at path is the finished download of url, unchanged since.
     */
    public boolean isCompleteFile(String url, String path) {
        File file = new File(path);
        if (url == null || !file.isFile()) {
            return false;
        }
        String saved = FileUtils.getStringFromTxt(recordOf(url, file).getPath(), "UTF-8");
        try {
            return saved != null && saved.equals(Md5Utils.getFileMD5String(file));
        } catch (IOException e) {
            return false;
        }
    }
}
