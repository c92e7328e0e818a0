/*
 * Turns record operations into ContentResolver calls shaped the way AutoDownloadContentProvider
 * parses them.
 */
package com.obvelia.common.model.download.autodownload;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.obvelia.common.utils.GsonUtils;

import java.util.List;

/**
 * 自动下载数据记录的操作类
 */
public class AutoDownloadDataOperator {

    private static AutoDownloadDataOperator instance = null;

    /**
     * The first resolver passed is kept; later arguments are ignored.
     */
    public static AutoDownloadDataOperator getInstance(ContentResolver contentResolver){
        if(instance == null){
            instance = new AutoDownloadDataOperator(contentResolver);
        }
        return instance;
    }

    private ContentResolver contentResolver;//根据uri可以关联到对应的ContentProvider


    private AutoDownloadDataOperator(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }


    /**
     * 删除某一条下载记录:从数据库中删除
     * @param autoDownloadData
     */
    public void deleteDownloadRecord(AutoDownloadData autoDownloadData){
        // Does nothing for a null resolver, record or URL; the provider's delete expects selection
        // url with the URL as first argument.
        if (contentResolver != null && autoDownloadData != null && autoDownloadData.getUrl() != null) {
            contentResolver.delete(Uri.parse(AutoDownloadContentProvider.AUTO_DOWNLOAD_DATA_URI), "url", new String[]{autoDownloadData.getUrl()});
        }
    }

    public void saveAutoDownloadDataList(List<AutoDownloadData> autoDownloadBeanList){
        if(contentResolver != null && autoDownloadBeanList != null && autoDownloadBeanList.size() > 0){
            ContentValues values = new ContentValues();
            // The whole list goes as one JSON array under autoDownloadDatas, the key the
            // provider's list insert reads.
            values.put("autoDownloadDatas", GsonUtils.toJson(autoDownloadBeanList));
            contentResolver.insert(Uri.parse(AutoDownloadContentProvider.AUTO_DOWNLOAD_DATAS_URI), values);
        }
    }

    public void deleteAllAutoDownloadDataList(){
        if(contentResolver != null){
            // Null selection suits the list URI, which the provider clears entirely.
            contentResolver.delete(Uri.parse(AutoDownloadContentProvider.AUTO_DOWNLOAD_DATAS_URI), null, null);
        }
    }

}
