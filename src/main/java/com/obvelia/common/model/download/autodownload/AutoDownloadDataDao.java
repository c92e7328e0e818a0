package com.obvelia.common.model.download.autodownload;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.obvelia.common.model.db.ormlite.BaseOrmLiteHelper;

import java.util.List;

/**
 * AutoDownloadData rows of the common database.
 */
public class AutoDownloadDataDao {

    private static final String TAG = AutoDownloadDataDao.class.getSimpleName();
    private static AutoDownloadDataDao instance;
    private final Context context;

    private AutoDownloadDataDao(Context context) {
        this.context = (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized AutoDownloadDataDao getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new AutoDownloadDataDao(context);
        }
        return instance;
    }

    private Dao<AutoDownloadData, String> getDao() throws Exception {
        return BaseOrmLiteHelper.getInstance(context).getDao(AutoDownloadData.class);
    }

    public int save(AutoDownloadData data) {
        try {
            return getDao().createOrUpdate(data).getNumLinesChanged();
        } catch (Exception e) {
            Log.e(TAG, "save", e);
            return 0;
        }
    }

    public int delete(AutoDownloadData data) {
        try {
            return getDao().delete(data);
        } catch (Exception e) {
            Log.e(TAG, "delete", e);
            return 0;
        }
    }

    public int deleteAll() {
        try {
            return getDao().deleteBuilder().delete();
        } catch (Exception e) {
            Log.e(TAG, "deleteAll", e);
            return 0;
        }
    }

    public AutoDownloadData getAutoDownloadDataByUrl(String url) {
        try {
            return getDao().queryForId(url);
        } catch (Exception e) {
            Log.e(TAG, "getAutoDownloadDataByUrl", e);
            return null;
        }
    }

    public List<AutoDownloadData> getAutoDownloadDatasByDownloadType(String downloadType) {
        try {
            return getDao().queryForEq("downloadType", downloadType);
        } catch (Exception e) {
            Log.e(TAG, "getAutoDownloadDatasByDownloadType", e);
            return null;
        }
    }
}
