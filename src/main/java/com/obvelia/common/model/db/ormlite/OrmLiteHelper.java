/*
 * Opens the db_common SQLite file through ORMLite and builds its schema from the app's own
 * classes. On first creation it makes three fixed tables, then walks the class names in the APK's
 * dex and makes a table for each scanned class that carries @DatabaseTable. On upgrade the same
 * scan finds public fields marked @DBVersion newer than the old version and adds each as a column
 * by raw ALTER TABLE. The stored context feeds both the package-name filter and the dex lookup.
 */
package com.obvelia.common.model.db.ormlite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.obvelia.common.model.download.autodownload.AutoDownloadData;
import com.obvelia.common.model.download.httpconnection.DownloadEntity;
import com.obvelia.common.model.processData.entities.LongTextString;

import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Enumeration;

public class OrmLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = OrmLiteHelper.class.getSimpleName();
    //创建数据库的时候 如果版本号没有改变数据库是不会自动升级的,卸载重装才会
    private static final int DATABASE_VERSION = 4;

    //数据库名称
    private static final String DATABASE_NAME = "db_common";

    /**
     * Shared helper handed out by getInstance, made on the first call.
     */
    private static OrmLiteHelper instance = null;

    private Context context;

    /**
     * The first call fixes the context; later calls get the same helper whatever context they
     * pass.
     */
    public static OrmLiteHelper getInstance(Context context){
        if(instance == null){
            instance = new OrmLiteHelper(context);
        }
        return instance;
    }


    private OrmLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** For a helper of another file or version (BaseOrmLiteHelper). */
    protected OrmLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The three fixed tables come first, so they exist even if the scan stops; any exception,
        // such as a scanned class that fails to load, ends the rest of the scan.
        try {
            TableUtils.createTableIfNotExists(connectionSource, LongTextString.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, AutoDownloadData.class);

            // 反射,通过注解来设置创建的表
            Enumeration<String> enume = getDexFileEntries();
            if(enume != null){
                while (enume.hasMoreElements()) {
                    String name = enume.nextElement();
                    // Only names passing isClass are loaded with Class.forName; all other dex
                    // entries are skipped unloaded.
                    if (isClass(name)) {
                        Class clazz = Class.forName(name);
                        if (clazz.isAnnotationPresent(DatabaseTable.class)) {
                            Log.e(TAG, "clazz: " + clazz);
                            TableUtils.createTableIfNotExists(connectionSource, clazz);
                        }

                        Log.e(TAG, "name: " + name);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "数据表创建失败 ", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The scan runs once per upgrade however many versions were skipped; each field's own
        // version decides whether it is added.
        try {
            // 反射,通过 DBVersion 注解给已有的表加字段
            Enumeration<String> enume = getDexFileEntries();
            if(enume != null){
                while (enume.hasMoreElements()) {
                    String name = enume.nextElement();
                    if (isClass(name)){
                        Class clazz = Class.forName(name);
                        if (clazz.isAnnotationPresent(DatabaseTable.class)) {
                            // getFields returns public fields only, inherited ones included, so a
                            // non-public field with @DBVersion is never added.
                            Field[] fields = clazz.getFields();
                            Log.e(TAG,"onUpgrade>>" +  "clazz: " + clazz +" "+ fields.length);

                            for (Field field : fields) {
                                Log.e(TAG, "Field>>" + "name: " + field.getName() + " ,type: " + field.getType().getName());
                                DBVersion dbVersion = field.getAnnotation(DBVersion.class);

                                if (dbVersion != null) {
                                    DatabaseTable dbTable = (DatabaseTable) clazz.getAnnotation(DatabaseTable.class);

                                    // With oldVersion 3, @DBVersion(4) gives 1 and the column is
                                    // added, while @DBVersion(3) gives 0 and is skipped.
                                    if(dbVersion.value() - oldVersion >= 1){

                                        String nameTable = dbTable.tableName();
                                        // An empty tableName, the annotation's default, falls back
                                        // to the simple class name, so class Foo alters table
                                        // 'Foo'.
                                        if(nameTable == null || nameTable.length() == 0){
                                            nameTable = clazz.getSimpleName();
                                        }

                                        com.j256.ormlite.dao.Dao dao = getDao(clazz);

                                        // Integer maps to INTEGER and String to TEXT; any other
                                        // type keeps its full Java class name as the declared
                                        // column type.
                                        String type =  field.getType().getName();
                                        if(type.equals(Integer.class.getName())){
                                            type = "INTEGER";
                                        }else if(type.equals(String.class.getName())){
                                            type = "TEXT";
                                        }

                                        // The column is named after the Java field, not after any
                                        // column name set in the field's ORMLite annotation.
                                        String sql = "ALTER TABLE '" + nameTable + "'" + " ADD COLUMN " + field.getName() + " " + type;

                                        // A failed ALTER (the column is there already, as in a table
                                        // getDao just made) ends only this statement; the scan goes on.
                                        try {
                                            int result = dao.executeRaw(sql);

                                            Log.e(TAG, "result: " + result + " sql>>" + sql );
                                        } catch (SQLException e) {
                                            Log.e(TAG, "更新数据库失败 sql>>" + sql, e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Reached by failures outside the per-statement catch, which stop the rest of the
            // scan.
            Log.e(TAG, "更新数据库失败",e);
        }
    }
    //判断 name 是不是在这里面
    //类名称必须得是 包名  + "obj" 包名必须得是这个 否则是找不到  com.obvelia.tt.task.obj
    private boolean isClass(String name){
        // Plain prefix match: with package com.example.app, both com.example.app.obj.Foo and
        // com.example.app.objects.Bar pass, since no dot is needed after obj.
        return name.startsWith(context.getPackageName() + ".obj") || name.startsWith("com.obvelia.tt.task.obj");
    }

    /**
     * 获取Dex文件的全部entries
     *
     * @return
     */
    private Enumeration<String> getDexFileEntries() {
        // Class names are read from the installed APK at sourceDir; any failure is logged and null
        // returned, which both callers treat as nothing to scan.
        Enumeration<String> enume = null;
        try {
            //从包管理其中拿到应用信息
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            //拿到应用对应的apk文件
            String sourceDir = ai.sourceDir;
            //通过dex文件路径打开dex文件
            DexFile dexfile = new DexFile(sourceDir);
            //拿到dex文件包含的所有的包名.类名
            enume = dexfile.entries();
            dexfile.close();
        } catch (Exception e) {
            Log.e(TAG, "getEnumerationList", e);
        }

        return enume;
    }


    @Override
    public void close(){
        super.close();
    }

    /**
     * Reuses the DAO DaoManager already holds for this connection source; otherwise builds one
     * from the Android table config when one is produced, else from the class itself, and
     * DaoManager keeps it for later calls.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException
    {
        Dao<T, ?> dao = DaoManager.lookupDao(connectionSource, clazz);
        if (dao == null)
        {
            DatabaseTableConfig<T> tableConfig = DatabaseTableConfigUtil.fromClass(connectionSource, clazz);
            if (tableConfig == null)
            {
                dao = DaoManager.createDao(connectionSource, clazz);
            }
            else
            {
                dao = DaoManager.createDao(connectionSource, tableConfig);
            }
        }

        return (D) dao;
    }

}
