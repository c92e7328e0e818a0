package com.evvalio.unlock.boss.model.ormLite;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

/**
 * ORM 数据访问基类: 子类以 BossLockerOrmLiteBaseDao&lt;T&gt; 声明表类型, 表在 BossLockerOrmLiteHelper (db_common) 里。
 * 出错时记录日志并返回 null / 0, 与调用方判空的写法一致。
 */
public abstract class BossLockerOrmLiteBaseDao<T> {
    private static final String TAG = BossLockerOrmLiteBaseDao.class.getSimpleName();
    private Dao<T, ?> dao;

    @SuppressWarnings("unchecked")
    protected BossLockerOrmLiteBaseDao(Context context) {
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            dao = BossLockerOrmLiteHelper.getInstance(context).getDao(clazz);
        } catch (SQLException e) {
            Log.e(TAG, "getDao " + clazz, e);
        }
    }

    public Dao.CreateOrUpdateStatus createOrUpdate(T data) {
        try {
            return dao.createOrUpdate(data);
        } catch (Exception e) {
            Log.e(TAG, "createOrUpdate", e);
            return null;
        }
    }

    /**
     * 按列取第一条, 没有时返回 null
     */
    protected T queryByColumn(String column, Object value) {
        try {
            return dao.queryBuilder().where().eq(column, value).queryForFirst();
        } catch (Exception e) {
            Log.e(TAG, "queryByColumn " + column, e);
            return null;
        }
    }

    protected List<T> queryList() {
        try {
            return dao.queryForAll();
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
            return null;
        }
    }

    public int delete(T data) {
        try {
            return dao.delete(data);
        } catch (Exception e) {
            Log.e(TAG, "delete", e);
            return 0;
        }
    }

    public int deleteAll() {
        try {
            return dao.deleteBuilder().delete();
        } catch (Exception e) {
            Log.e(TAG, "deleteAll", e);
            return 0;
        }
    }
}
