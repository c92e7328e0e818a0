package com.obvelia.common.model.db.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Helper of the common database db_common (OrmLiteHelper's tables, scan and DAOs). The app's helper
 * (a subclass at a higher version) registers itself as the shared instance when made, so every
 * caller opens the file at one version.
 */
public class BaseOrmLiteHelper extends OrmLiteHelper {

    private static final String TAG = BaseOrmLiteHelper.class.getSimpleName();
    //创建数据库的时候 如果版本号没有改变数据库是不会自动升级的,卸载重装才会
    private static final int DATABASE_VERSION = 4;

    //数据库名称
    private static final String DATABASE_NAME = "db_common";

    private static BaseOrmLiteHelper instance = null;

    private Context context;

    /**
     * Every caller gets the same helper: the app's own (a subclass at a higher version) once it is
     * made, else this one at DATABASE_VERSION.
     */
    public static synchronized BaseOrmLiteHelper getInstance(Context context){
        // a new Application (as in each test) gets its own
        if(instance == null || !instance.isHelperOf(context)){
            // Never below the file's version: the app's helper may have raised it in an earlier run.
            int version = DATABASE_VERSION;
            java.io.File file = context.getDatabasePath(DATABASE_NAME);
            if (file.exists()) {
                try {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                    version = Math.max(version, db.getVersion());
                    db.close();
                } catch (Exception e) {
                    Log.e(TAG, "version of " + file, e);
                }
            }
            new BaseOrmLiteHelper(context, DATABASE_NAME, null, version);
        }
        return instance;
    }


    protected BaseOrmLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        instance = this;
    }

    /**
     * True when this helper was made for the Application of context (tests make a new one each).
     */
    protected boolean isHelperOf(Context context) {
        return this.context.getApplicationContext() == context.getApplicationContext();
    }

    /**
     * Creates the table of clazz when missing and adds the columns of its fields that the table
     * lacks.
     */
    protected void upgradeClazzField(SQLiteDatabase db, Class<?> clazz) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, clazz);
            DatabaseTableConfig<?> config = DatabaseTableConfig.fromClass(connectionSource, clazz);
            java.util.Set<String> columns = new java.util.HashSet<String>();
            android.database.Cursor c = db.rawQuery("PRAGMA table_info('" + config.getTableName() + "')", null);
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndex("name")).toLowerCase());
            }
            c.close();
            for (com.j256.ormlite.field.FieldType fieldType : config.getFieldTypes(connectionSource.getDatabaseType())) {
                if (fieldType.isForeignCollection() || columns.contains(fieldType.getColumnName().toLowerCase())) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                connectionSource.getDatabaseType().appendColumnArg(config.getTableName(), sb, fieldType,
                        new java.util.ArrayList<String>(), new java.util.ArrayList<String>(),
                        new java.util.ArrayList<String>(), new java.util.ArrayList<String>());
                String colDef = sb.toString().replace(" PRIMARY KEY", "").replace(" AUTOINCREMENT", "").replace(" UNIQUE", "").replace(" NOT NULL", "");
                db.execSQL("ALTER TABLE '" + config.getTableName() + "' ADD COLUMN " + colDef);
            }
        } catch (Exception e) {
            Log.e(TAG, "upgradeClazzField " + clazz, e);
        }
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException
    {
        boolean made = DaoManager.lookupDao(connectionSource, clazz) == null;
        D dao = super.getDao(clazz);
        // A table the dex scan did not reach (no dex under tests, or a file made by another
        // helper) is made on first use.
        if (made) {
            TableUtils.createTableIfNotExists(connectionSource, clazz);
        }
        return dao;
    }
}
