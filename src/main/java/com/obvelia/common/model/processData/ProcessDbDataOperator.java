package com.obvelia.common.model.processData;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.obvelia.common.model.db.ormlite.BaseOrmLiteHelper;
import com.obvelia.common.model.processData.entities.LongTextString;

/**
 * ProcessDataOperator kept in the LongTextString table of the common database.
 */
public class ProcessDbDataOperator extends BaseProcessDataOperator {

    private static final String TAG = ProcessDbDataOperator.class.getSimpleName();
    private static ProcessDbDataOperator instance;

    private ProcessDbDataOperator(Context context) {
        super(context, "db");
    }

    public static synchronized ProcessDbDataOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new ProcessDbDataOperator(context);
        }
        return instance;
    }

    private Dao<LongTextString, String> getDao() throws Exception {
        return BaseOrmLiteHelper.getInstance(context).getDao(LongTextString.class);
    }

    @Override
    protected synchronized String read(String key) {
        try {
            LongTextString row = getDao().queryForId(key);
            return row == null ? null : row.getValue();
        } catch (Exception e) {
            Log.e(TAG, "read " + key, e);
            return null;
        }
    }

    @Override
    protected synchronized void write(String key, String value) {
        try {
            getDao().createOrUpdate(new LongTextString(key, value));
        } catch (Exception e) {
            Log.e(TAG, "write " + key, e);
        }
    }

    @Override
    protected synchronized boolean remove(String key) {
        try {
            return getDao().deleteById(key) > 0;
        } catch (Exception e) {
            Log.e(TAG, "remove " + key, e);
            return false;
        }
    }
}
