package com.obvelia.common.model.download.httpconnection;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.obvelia.common.model.db.ormlite.BaseOrmLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadEntity rows of the common database: the progress rows of unfinished downloads by url.
 */
public class DownloadEntityDao {

    private static final String TAG = DownloadEntityDao.class.getSimpleName();
    private static DownloadEntityDao instance;
    private final Context context;

    private DownloadEntityDao(Context context) {
        this.context = (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized DownloadEntityDao getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new DownloadEntityDao(context);
        }
        return instance;
    }

    private Dao<DownloadEntity, Integer> getDao() throws Exception {
        return BaseOrmLiteHelper.getInstance(context).getDao(DownloadEntity.class);
    }

    public List<DownloadEntity> getData(String url) {
        try {
            return getDao().queryForEq("url", url);
        } catch (Exception e) {
            Log.e(TAG, "getData", e);
            return new ArrayList<DownloadEntity>();
        }
    }

    public synchronized void save(List<DownloadEntity> entities) {
        try {
            for (DownloadEntity entity : entities) {
                getDao().createOrUpdate(entity);
            }
        } catch (Exception e) {
            Log.e(TAG, "save", e);
        }
    }

    public synchronized void delete(String url) {
        try {
            getDao().delete(getData(url));
        } catch (Exception e) {
            Log.e(TAG, "delete", e);
        }
    }
}
