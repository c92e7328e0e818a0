package com.obvelia.common.model.download.downloadmanager;

import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.Md5Utils;

import java.io.File;

/**
 * Tells a finished download from a partial or foreign file: when a download completes, the md5 of
 * its url and of the file are recorded beside it (path + ".md5").
 */
public class DownloadMd5Util {

    private static final String SUFFIX = ".md5";
    private static DownloadMd5Util instance;

    public static synchronized DownloadMd5Util getInstance() {
        if (instance == null) {
            instance = new DownloadMd5Util();
        }
        return instance;
    }

    private String record(String url, File file) {
        return Md5Utils.getMD5String(url) + ":" + Md5Utils.getFileMD5String(file);
    }

    /**
     * Records that the file at path is the finished download of url.
     */
    public boolean saveCompleteFile(String url, String path) {
        File file = new File(path);
        return file.isFile() && FileUtils.saveStrToFile(path + SUFFIX, record(url, file), "UTF-8");
    }

    /**
     * True when the file at path is the finished download of url, unchanged since.
     */
    public boolean isCompleteFile(String url, String path) {
        File file = new File(path);
        if (url == null || !file.isFile()) {
            return false;
        }
        String saved = FileUtils.getStringFromTxt(path + SUFFIX, "UTF-8");
        return saved != null && saved.equals(record(url, file));
    }
}
