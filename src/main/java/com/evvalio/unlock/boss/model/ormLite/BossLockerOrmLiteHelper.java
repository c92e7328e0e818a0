/*
 * Defines the app's SQLite database for OrmLite: the file db_common at schema version 15, reached
 * through a cached helper. onCreate creates tables for six entity classes. onUpgrade passes four
 * of them to the base class's upgradeClazzField, then drops and recreates the other two,
 * discarding their rows. Both callbacks call the base class first.
 */
package com.evvalio.unlock.boss.model.ormLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvalio.unlock.boss.obj.BaseSystemInfo;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.obj.UserExtra;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obvelia.common.model.db.ormlite.BaseOrmLiteHelper;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;

import java.sql.SQLException;

/**
 * ORM 数据库操作
 */
public class BossLockerOrmLiteHelper extends BaseOrmLiteHelper {

    // name of the database file
    private static final String DATABASE_NAME = "db_common";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 15;
    private static final String TAG = BossLockerOrmLiteHelper.class.getSimpleName();
    private static BossLockerOrmLiteHelper instance = null;

    private BossLockerOrmLiteHelper(Context context, String name,
                                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Lazy singleton without locking, one per Application. Raising DATABASE_VERSION is what
     * makes onUpgrade run on existing installs.
     */
    public static BossLockerOrmLiteHelper getInstance(Context context) {
        // A new helper is built when none is cached or when isHelperOf reports that the cached
        // helper does not match this context.
        if (instance == null || !instance.isHelperOf(context)) {
            instance = new BossLockerOrmLiteHelper(context, DATABASE_NAME,
                    null, DATABASE_VERSION);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        super.onCreate(sqLiteDatabase, connectionSource);
        // createTableIfNotExists leaves an existing table alone, so repeated calls do no harm. An
        // exception ends the remaining creations without being reported, and any tables after it
        // are not created.
        try {
            TableUtils.createTableIfNotExists(connectionSource, BaseSystemInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, RealTimeUser.class);

            TableUtils.createTableIfNotExists(connectionSource, User.class);

            TableUtils.createTableIfNotExists(connectionSource, Task.class);
            TableUtils.createTableIfNotExists(connectionSource, TTTask.class);
            TableUtils.createTableIfNotExists(connectionSource, UserExtra.class);
        } catch (Exception e) {

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);

        // These four classes go through the base class's upgradeClazzField. They are not dropped
        // here, unlike TTTask and UserExtra below.
        upgradeClazzField(database, BaseSystemInfo.class);
        upgradeClazzField(database, RealTimeUser.class);
        upgradeClazzField(database, User.class);
        upgradeClazzField(database, Task.class);

        try {
            //删除做任务的表，重新生成表
            TableUtils.dropTable(connectionSource, TTTask.class, true);
            TableUtils.createTableIfNotExists(connectionSource, TTTask.class);
            //删除徒弟信息表(重新建表）
            TableUtils.dropTable(connectionSource, UserExtra.class, true);
            TableUtils.createTableIfNotExists(connectionSource, UserExtra.class);
        } catch (SQLException e) {

        }
    }
}
